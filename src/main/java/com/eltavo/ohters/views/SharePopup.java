/*
 * Full-screen transparent popup with two share buttons and a cancel button. Both share buttons
 * save the bundled main_wx_gzh image under "/SignShare.png" through ImageSaver and pass the result
 * to WeChatShare.shareWebpage; the two calls differ only in their first argument. A tap on the
 * backdrop or on cancel dismisses the popup.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.eltavo.App;
import com.eltavo.util.ImageSaver;
import com.eltavo.util.WeChatShare;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;

public class SharePopup extends PopupWindow implements View.OnClickListener {

    public SharePopup(final Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_layout, null);
        view.findViewById(R.id.vitamio_media_controller_share_wx).setOnClickListener(this);
        view.findViewById(R.id.vitamio_media_controller_share_wxfriend_circle).setOnClickListener(this);
        view.findViewById(R.id.diss_tv).setOnClickListener(this);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.pop_animation);
        // Focusable, so the popup takes focus while it is open.
        this.setFocusable(true);
        // Fully transparent background, which together with outside touchability lets an outside
        // touch dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The root view fills the screen, so a tap beside the buttons dismisses; the buttons
        // handle their own clicks.
        view.setOnClickListener(v -> dismiss());
        this.setContentView(view);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.vitamio_media_controller_share_wx:
                    // The first argument is 0 here and 1 for the other button; the remaining
                    // arguments are two empty strings and 0 in both calls.
                    WeChatShare.shareWebpage(
                            0,
                            ImageSaver.saveBitmap(BitmapFactory.decodeResource(App.getAppContext().getResources(),
                                    R.mipmap.main_wx_gzh, null), "/SignShare.png"), "", "", 0);
                    // Dismiss runs only after sharing returns; if decoding, saving or sharing
                    // throws, the popup stays open and the catch shows a toast.
                    dismiss();
                    break;
                case R.id.vitamio_media_controller_share_wxfriend_circle:
                    WeChatShare.shareWebpage(
                            1,
                            ImageSaver.saveBitmap(BitmapFactory.decodeResource(App.getAppContext().getResources(),
                                    R.mipmap.main_wx_gzh, null), "/SignShare.png"), "", "", 0);
                    dismiss();
                    break;
                case R.id.diss_tv:
                    dismiss();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Catches any exception from decoding, saving or sharing in either branch.
            ToastUtil.makeText(App.getAppContext(), "分享失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
