/*
 * Builds a score card to share: the account avatar drawn as a circle, the nickname or else the
 * username, the heading text and the accuracy. The result and heading arrive as the
 * "HomeworkResult" and "headingStr" extras, which the presenter's onNewIntent stores in fields for
 * initFromIntent. A long press on the card opens the share dialog.
 */
package com.eltavo.mvp.ui.activity.DoQuestions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.eltavo.App;
import com.eltavo.util.DateUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.HomeworkResult;
import com.eltavo.ohters.views.ShareWeixinDialog;

public class QuestionsShareActivity extends BaseActivity {

    Bitmap shareBitmap;

    private HomeworkResult homework;
    private String headingText;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter() {
            @Override
            protected void onNewIntent(Intent intent) {
                // The extra must be present: homework is used without a null check when the card
                // is filled.
                homework = (HomeworkResult) intent.getSerializableExtra("HomeworkResult");
                headingText = intent.getStringExtra("headingStr");
            }

            @Override
            public void init() {
            }
        };
    }

    @Override
    protected void initFromIntent() {

        View view_box = findCachedView(R.id.view_box);
        TextView contentView = (TextView) findCachedView(R.id.content);
        TextView score = (TextView) findCachedView(R.id.score);
        TextView userName = (TextView) findCachedView(R.id.user_name);

        ImageView userIcon = (ImageView) findCachedView(R.id.user_icon);


        RequestBuilder<Bitmap> iBuilder = Glide.with(this).asBitmap();
        iBuilder.load(App.getAccount(this).getIcon());
        // Glide loads the avatar centre-cropped, and setResource shows it as a circular drawable
        // instead of the plain bitmap.
        iBuilder.centerCrop().into(new BitmapImageViewTarget(userIcon) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(contentView.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                // view is the target's ImageView, that is, userIcon.
                view.setImageDrawable(circularBitmapDrawable);
            }
        });


        String nickName = App.getAccount(this).getNickname();
        // A null or empty nickname falls back to the username.
        userName.setText(nickName == null || "".equals(nickName) ? App.getAccount(this).getUsername() : nickName);
        contentView.setText(headingText);
        // Same rule as the explanation screen: null or empty accuracy shows "0", and any other
        // value must parse as a double.
        if (homework.getAccuracy() != null && !"".equals(homework.getAccuracy())) {
            score.setText(DateUtils.formatDecimal(Double.valueOf(homework.getAccuracy())));
        } else {
            score.setText("0");
        }

        view_box.setOnLongClickListener(v -> {

            ShareWeixinDialog shareWeixinDialog = new ShareWeixinDialog(QuestionsShareActivity.this);
            shareWeixinDialog.setCallback(new ShareDialogListener(QuestionsShareActivity.this,shareWeixinDialog));
            shareWeixinDialog.showDialog();
            // Returning false reports the long click as not consumed.
            return false;
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questions_share;
    }
}
