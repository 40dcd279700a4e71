/*
 * Shows the user's course page: a header with name and avatar, the total study time, and lists of
 * enrolled, preview, video and live courses. All four list adapters come from the presenter. Each
 * onResume asks the presenter to reload courses and enrollment. The presenter answers through the
 * view callbacks, which fill the header, the study time and the section visibility. The back
 * button closes the screen, and the listen-time row opens a presenter dialog.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavo.App;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.util.DateUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.Account;
import com.eltavo.presenter.CourseDetailPresenter;
import com.eltavo.mvp.view.TimedView;
import com.eltavo.ohters.views.CircleNetworkImage;
import com.eltavo.ohters.views.MyListView;

public class OpenClassActivity extends BaseActivity<CourseDetailPresenter> implements TimedView {

    //学习时间
    private TextView studyTimeText;
    //时间单位
    private TextView timeUnitText;
    //用户名
    private TextView userName;
    //自己的图像
    private CircleNetworkImage headImage;
    /**
     * Three course sections that setFlags shows or hides; noClassLayout appears in their place
     * when all three are hidden.
     */
    private LinearLayout oneLayout, twoLayout, threeLayout;
    //暂无任何班级
    private RelativeLayout noClassLayout;
    //列表
    private MyListView videoList;
    private MyListView liveList;
    private MyListView previewList;
    private MyListView myList;
    private TextView contentText;

    /**
     * Exposes the launching intent through the view interface.
     */
    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs on every resume, not only on first creation, so returning from another
        // screen refreshes the lists.
        presenter.loadCourse();
        presenter.enroll();
    }

    @Override
    protected void initFromIntent() {
        myList = (MyListView) findViewById(R.id.id_my_list);
        myList.setAdapter(presenter.getEnrollManager());
        // Only the enrolled list stays focusable; the other three lists are made non-focusable.
        myList.setFocusable(true);
        previewList = (MyListView) findViewById(R.id.id_my_list_preview);//试听课
        previewList.setAdapter(presenter.getPreviewAdapter());
        previewList.setFocusable(false);
        videoList = (MyListView) findViewById(R.id.id_my_list_video_course);//视频课
        videoList.setAdapter(presenter.getVideoAdapter());
        videoList.setFocusable(false);
        liveList = (MyListView) findViewById(R.id.id_my_list_live_course);//直播课
        liveList.setAdapter(presenter.getLiveAdapter());
        liveList.setFocusable(false);

        headImage = (CircleNetworkImage) findViewById(R.id.myfragment_head_portrait_cnwi);
        userName = (TextView) findViewById(R.id.id_tv_user_name);
        contentText = (TextView) findViewById(R.id.id_tv_content);
        studyTimeText = (TextView) findViewById(R.id.id_study_time);
        timeUnitText = (TextView) findViewById(R.id.id_tv_seconds);
        oneLayout = (LinearLayout) findViewById(R.id.id_ll_one);
        twoLayout = (LinearLayout) findViewById(R.id.id_ll_two);
        threeLayout = (LinearLayout) findViewById(R.id.id_ll_three);
        noClassLayout = (RelativeLayout) findViewById(R.id.id_rl_no_class);

        // These two views are looked up only to attach the shared listener; no field keeps them.
        findViewById(R.id.id_listen_time).setOnClickListener(clickListener);
        findViewById(R.id.image_back).setOnClickListener(clickListener);
    }

    @Override
    protected CourseDetailPresenter createPresenter() {
        return new CourseDetailPresenter(this);
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                case R.id.image_back:
                    finish();
                    break;
                case R.id.id_listen_time:
                    presenter.showListenTimeDialog();
                    break;
            }
        }
    };

    @Override
    public void setDuration(long value) {

        // Picks a unit by size. Below 300 the raw number is shown with 秒. From 300 to 3599 it is
        // divided by 60 with truncation, so 1250 shows as 20 分钟. From 3600 up, the text comes from
        // DateUtils.formatDuration and is labelled 小时.
        if (value < 300) {
            studyTimeText.setText(String.valueOf(value));
            timeUnitText.setText("秒");
        } else if (value < 3600) {
            long totalSeconds = value / 60;
            studyTimeText.setText(String.valueOf(totalSeconds));
            timeUnitText.setText("分钟");
        } else {
            String s = DateUtils.formatDuration(value);
            studyTimeText.setText(s);
            timeUnitText.setText("小时");
        }
    }

    @Override
    public void setFlags(boolean one, boolean two, boolean three) {
        if (one) {
            oneLayout.setVisibility(View.VISIBLE);
        } else {
            oneLayout.setVisibility(View.GONE);
        }

        if (two) {
            twoLayout.setVisibility(View.VISIBLE);
        } else {
            twoLayout.setVisibility(View.GONE);
        }
        if (three) {
            threeLayout.setVisibility(View.VISIBLE);
        } else {
            threeLayout.setVisibility(View.GONE);
        }
        // The placeholder appears only when all three flags are false; a single true flag hides
        // it.
        if (!one && !two && !three) {
            noClassLayout.setVisibility(View.VISIBLE);
        } else {
            noClassLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_class;
    }

    @Override
    public void showTitle(String title) {
        // The title goes into the content text view; this screen has no title bar text of its own.
        contentText.setText(title);
    }

    /**
     * Fills the user header. With App.isTryLogin set, a fixed guest name and the default icon
     * are used. Otherwise the stored account's nickname and icon are shown, and nothing changes
     * when no account is stored.
     */
    @Override
    public void showProgress() {
        if (!App.isTryLogin) {
            Account account = App.getAccount(self());
            if (account != null) {
                userName.setText(account.getNickname());
                headImage.setImageUrl(account.getIcon(), App.imageLoader);
            }

        } else {
            userName.setText("游客");
            headImage.setDefaultImageResId(R.mipmap.default_icon);
        }
    }
}
