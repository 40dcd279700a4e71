package com.eltavo.mvp.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.click.DebouncedClickListener;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseFragment;
import com.eltavo.mvp.bean.LiCaiItemBean;
import com.eltavo.mvp.ui.adapter.LiCaiAdapter;
import com.eltavo.mvp.view.LiCaiListView;
import com.eltavo.presenter.LiCaiDialogPresenter;

import java.util.List;

/**
 * Finance tab: a fixed list of partner services and the service hotline. Tapping a service or the
 * hotline opens the call dialog; its call button dials the hotline.
 */
public class MainLiCaiFragment extends BaseFragment<LiCaiDialogPresenter> implements LiCaiListView {

    private View rootView;
    private LiCaiAdapter adapter;
    private TextView phoneView;
    private String phoneNumber = "";

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_licai, null);
        return rootView;
    }

    @Override
    protected void initViews() {
        ListView listView = rootView.findViewById(R.id.id_licai_list);
        adapter = new LiCaiAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> presenter.showDialog());

        phoneView = rootView.findViewById(R.id.id_licai_phone);
        phoneView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                presenter.showDialog();
            }
        });
    }

    @Override
    protected LiCaiDialogPresenter createPresenter() {
        return new LiCaiDialogPresenter(getActivity());
    }

    /**
     * Called by the call dialog's dial button: opens the dialer with the hotline filled in.
     */
    @Override
    public void showEmptyList() {
        if (phoneNumber.length() == 0) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    /**
     * source is the hotline line as HTML, e.g. "客服电话: 023-12345678"; the number is what
     * follows the colon.
     */
    @Override
    public void showLiCai(List<LiCaiItemBean> bean, String source) {
        adapter.setItems(bean);
        CharSequence text = Html.fromHtml(source);
        phoneView.setText(text);
        String line = text.toString();
        int colon = line.lastIndexOf(':');
        phoneNumber = (colon >= 0 ? line.substring(colon + 1) : line).trim();
    }
}
