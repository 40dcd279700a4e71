package com.eltavo.presenter;

import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.NoticeListView;
import com.eltavo.mvp.view.ShareView;

public class PathSelectPresenter<T extends ShareView> extends BasePresenter<ShareView> implements NoticeListView {
    @Override
    public void init() {
        // viewRef stays null until a view is attached, so init does nothing before then.
        if (viewRef == null) {
            return;
        }
        if (viewRef.get().getLaunchIntent() != null) {
            String data = viewRef.get().getLaunchIntent().getStringExtra("path");
            // The screen only stays open with a non-empty "path" extra, which is the image it shows. A
            // missing intent or an empty path closes it.
            if (data != null && !data.isEmpty()) {
                viewRef.get().loadImage(data);
            } else {
                viewRef.get().finishView();
            }
        } else {
            viewRef.get().finishView();
        }
    }
}
