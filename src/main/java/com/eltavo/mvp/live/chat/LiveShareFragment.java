/*
 * Fragment showing a share button. When its view is created, it reads the stored uuid, wires the
 * button and requests the advert list, keeping the first group's image URL. Tapping the button
 * builds a dialog with the account avatar, the nickname, a fixed course title and that advert
 * image in the QR-code slot. Long-pressing the dialog content hands it to ShareLongClickListener.
 * That listener lets the user send or save a snapshot, and the snapshot bitmap is stored back in
 * shareBitmap.
 */
package com.eltavo.mvp.live.chat;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.live.bean.AdvertResponse;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.ohters.views.CustomDialog;

import java.util.HashMap;
import java.util.List;

public class LiveShareFragment extends Fragment implements View.OnClickListener {
    /**
     * Package-private so ShareImageSaveListener can write the rendered dialog snapshot here; each
     * share or save action replaces it.
     */
    Bitmap shareBitmap;
    /**
     * Stays null until an advert reply with at least one group arrives. If the dialog opens
     * earlier, Glide is given null for the QR-code image.
     */
    private String adImageUrl;
    private String uuid;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_share,null);

        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences store = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Null if the "uuid" key is absent; the value is sent unchanged as the uuid request
        // parameter.
        uuid = store.getString("uuid",null);
        System.out.println("uuid == "+uuid);
        // The button is wired before the request is sent, so the dialog can open even while the
        // advert is still loading.
        bindShareButton(view);
        fetchShareAdvert();
    }
    private void bindShareButton(View view) {
        ImageView shareButton = view.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only the share button routes here; clicks with any other id fall through and do nothing.
        switch (v.getId()) {
            case R.id.shareButton:
                showShareDialog();
                break;
        }
    }
    private void fetchShareAdvert() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("uuid", uuid);
        // Uses the same endpoint and parameters as the shop cart fragment's poll, but only the
        // first group is used here.
        VolleyHttpUtil.sendRequestWithLoading(
                getContext(),
                "LiveShareFragment",
                App.baseUrl + "/zypublicclass/getadvertising",
                "【公开课】获取直播广告",
                params,
                true,
                false,

                (success, response) -> {
                    AdvertResponse adertresponst = new Gson().fromJson(response, AdvertResponse.class);
                    List<AdvertResponse.AdvertGroup> adertGroups;
                    adertGroups = adertresponst.getAdverts();

                    // Only the first group is read. For example, with groups [A, B], A's image
                    // becomes the QR-code image. With zero groups, adImageUrl keeps its earlier
                    // value.
                    if (adertGroups.size() > 0) {
                        String taskId = adertGroups.get(0).getTaskId();
                        String times = adertGroups.get(0).getTimes();
                        adImageUrl = adertGroups.get(0).getImageUrl();
                    }
                },
                new ResultListener.Callback() {
                    @Override
                    public void onComplete() {
                    }
                }
        );
    }
    /**
     * A fresh dialog view is inflated on every tap, so the avatar, nickname and advert image are
     * loaded again each time.
     */
    private void showShareDialog() {
        View view = View.inflate(getContext(), R.layout.dialog_live_share, null);
        ImageView imgClose = view.findViewById(R.id.share_close);
        ImageView img_QR_code = view.findViewById(R.id.share_erweima);
        ImageView img_avatar = view.findViewById(R.id.share_avatar);
        TextView tv_nickname = view.findViewById(R.id.share_nickname);
        TextView tv_course_title = view.findViewById(R.id.share_course_title);

        Glide.with(getContext())
                .load(App.getAccount(getContext()).getIcon())
                .into(img_avatar);
        tv_nickname.setText(App.getAccount(getContext()).getNickname());
        // The course title is a fixed string, not a value taken from the room or the advert.
        tv_course_title.setText("示例学院");
        Glide.with(getContext())
                .load(adImageUrl)
                .into(img_QR_code);

        CustomDialog dialog = new CustomDialog(getContext(), 0, 0, view, R.style.MyDialogStyle);
        dialog.setCancelable(true);
        dialog.show();
        // The close icon cancels the dialog; setCancelable(true) also lets the back key dismiss
        // it.
        imgClose.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.cancel();
            }
        });
        // The long-press target is the whole inflated content. That same view is later drawn into
        // the share bitmap.
        view.setOnLongClickListener(new ShareLongClickListener(this, view));
    }
}
