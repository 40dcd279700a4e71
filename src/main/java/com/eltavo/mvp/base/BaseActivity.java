/*
 * Base activity for the presenter pattern. onCreate inflates the layout, creates and attaches the
 * presenter, binds views and passes on the launch intent, then defers presenter.init until the
 * main queue is idle. Each lifecycle callback is forwarded to the presenter before the framework's
 * own handling. findViewById goes through a per-activity cache, and activity results and new
 * intents go to single optional listeners.
 */
package com.eltavo.mvp.base;

import android.widget.Toast;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eltavo.App;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.util.ToastUtil;

public abstract class BaseActivity<T extends BasePresenter> extends FragmentActivity implements ActivityContract {
    /**
     * Static and overwritten in every onCreate, so it holds the class name of the activity created
     * most recently, shared by all instances.
     */
    public static String activityName = "";

    protected T presenter;
    private SparseArray<View> viewCache;
    private IntentListener intentListener;
    private ActivityResultListener resultListener;
    private Unbinder unbinder;

    public void showToast2(String msg) {
        ToastUtil.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void setIntentListener(IntentListener intentListener) {
        this.intentListener = intentListener;
    }

    protected void initFromIntent() {
        handleNewIntent(getLaunchIntent());
    }

    public void setupStatusBar() {
        StatusBarUtils.setFitsSystemWindows(this, false);
        StatusBarUtils.setTranslucentStatus(this);
        if (!StatusBarUtils.setStatusBarDarkText(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    @Override
    public <V extends View> V findViewById(int id) {
        return findCachedView(id);
    }

    public <V extends View> V findCachedView(int id) {
        // A missing id stores null, which SparseArray.get cannot tell from absent, so it is looked
        // up again next time. viewCache exists only once onCreate has created it.
        View v = viewCache.get(id);
        if (v == null) {
            v = super.findViewById(id);
            viewCache.put(id, v);
        }
        return (V) v;
    }

    public void showCode(int code) {
        showToast2("" + code);
    }

    public void showToastRes(int resId) {
        showToast2(getString(resId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityName = getClass().getSimpleName();

        setContentView(getLayoutId());
        App.addActivity((Activity) this);
        viewCache = new SparseArray<>();
        // The presenter is created and attached before setupStatusBar, the intent hooks and
        // afterCreate, so all of them may use it.
        presenter = createPresenter();
        unbinder = ButterKnife.bind(this);
        presenter.attachView(this);
        setupStatusBar();
        presenter.onNewIntent(getLaunchIntent());
        initFromIntent();
        afterCreate();
        // Returning false removes the idle handler after its first run, so init runs once, after
        // the messages queued during startup have been handled.
        Looper.myQueue().addIdleHandler(() -> {
            presenter.init();
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        // Only this callback tolerates a null presenter; the others require createPresenter to
        // have returned one.
        if (presenter !=null) {
            presenter.onDestroy();
        }
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        presenter.detachView();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Only the listener sees the new intent; getLaunchIntent still returns the original, since
     * setIntent is not called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intentListener != null) intentListener.onIntent(intent);
    }

    @Override
    public void onPause() {
        // Each lifecycle method forwards before calling super, so the presenter sees pause, stop
        // and save before the framework does.
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        presenter.onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        presenter.onResume2();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        presenter.onSaveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        presenter.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        presenter.onStop();
        super.onStop();
    }

    /**
     * Only one result listener is kept; a later call replaces it, and null stops forwarding from
     * onActivityResult.
     */
    public void setPayListener(ActivityResultListener resultListener) {
        this.resultListener = resultListener;
    }

    protected void handleNewIntent(Intent intent) {
    }

    protected void afterCreate() {
    }

    protected abstract int getLayoutId();

    protected abstract T createPresenter();

    public interface IntentListener {
        void onIntent(Intent intent);
    }

    public BaseActivity self() {
        return this;
    }

    public Context asContext() {
        return this;
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
