/*
 * Base fragment that owns a presenter from attach to detach. onAttach creates and attaches the
 * presenter, and onCreateView builds and binds the view. onActivityCreated queues presenter.init
 * for the next idle moment and calls onViewReady. Start, stop and visibility changes are forwarded
 * to the presenter, and arguments are saved and restored under the "bundle" key.
 */
package com.eltavo.mvp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements FragmentContract {
    private View rootView;
    protected Bundle arguments;
    protected Context context;
    private Unbinder unbinder;
    protected T presenter;

    @Override
    public Context getContext() {
        // Returns the context stored by onAttach, so it is null before the first attach.
        return context;
    }

    /**
     * A fragment has no intent of its own, so this is the host activity's; null when detached.
     */
    @Override
    public Intent getLaunchIntent() {
        return getActivity() != null ? getActivity().getIntent() : null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    presenter.init();
                    return false;
                }
            });
        }
        onViewReady();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Created here, before onCreate and onCreateView, so every later callback can use the
        // presenter.
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A restored fragment reads the bundle saved by onSaveInstanceState; a fresh one falls
            // back to an empty Bundle when no arguments were set.
            arguments = savedInstanceState.getBundle("bundle");
        } else {
            arguments = getArguments() == null ? new Bundle() : getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView(inflater, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Disposables are released together with the view, while detachView waits for onDetach.
        presenter.onDestroy();
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        presenter.detachView();
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null != arguments) {
            outState.putBundle("bundle", arguments);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        presenter.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onAttach has created the presenter, hence the null check;
        // true maps to onResume2 and false to onPause.
        if (null == presenter) return;
        if (isVisibleToUser) {
            presenter.onResume2();
        } else {
            presenter.onPause();
        }
    }

    public void onViewReady(){}

    protected abstract void initViews();

    protected abstract T createPresenter();

    public abstract View createView(LayoutInflater inflater, Bundle savedInstanceState);
}
