/*
 * Shows a loading bar that fills over three seconds and then opens a live or playback classroom.
 * The "flag" extra ("LIVE" or "BACK_PLAY") decides which extras are read into fields and which
 * launch method runs. The "type" extra ("0" or "1") then picks one of two activities for that
 * mode. The saved extras are forwarded under the same keys, and the loader finishes so it leaves
 * the back stack.
 */
package com.eltavo.mvp.live.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.EmptyPresenter;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.live.activity.backplay.PlaybackActivity;
import com.eltavo.mvp.live.activity.backplay.PlaybackCourseActivity;
import com.eltavo.mvp.live.activity.live.LiveActivity;
import com.eltavo.mvp.live.activity.live.LiveCourseActivity;
import com.eltavo.mvp.live.view.progressbar.LineBottomProView;

public class LiveProgressbarActivity extends BaseActivity<EmptyPresenter>{

    private LineBottomProView progressView;

    private String type;
    private String flag;
    //直播与回放共用的参数
    private String roomId;
    private String title;
    private String channelNumber;
    private String courseId;
    //观看直播课的参数
    private String sign;
    private String bjyUid;
    private String cover;
    private String username;
    private String avatar;
    //回放的参数
    private String token;

    /**
     * Kept as a field so that a back press can pause it.
     */
    private ValueAnimator progressAnimator;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_progress_bar;
    }

    @Override
    protected EmptyPresenter createPresenter() {
        return new EmptyPresenter<>();
    }

    @Override
    protected void initFromIntent() {
        super.initFromIntent();

        progressView = (LineBottomProView) findViewById(R.id.bottom_pro_view);

        progressView.setBoxRadius(30);

        type = getIntent().getStringExtra("type");    //"0" 或 "1"，决定进入哪种教室
        flag = getIntent().getStringExtra("flag");    //"LIVE"  - 直播课  "BACK_PLAY" - 回放课

        // 观看部分
        switch (flag){
            // A live room needs the sign, user id, cover, user name and avatar as well as the
            // shared room fields.
            case "LIVE":
                roomId    = getIntent().getStringExtra("roomid");
                sign      = getIntent().getStringExtra("sign");
                bjyUid    = getIntent().getStringExtra("bjy_uid");
                cover     = getIntent().getStringExtra("cover");
                username  = getIntent().getStringExtra("username");
                avatar    = getIntent().getStringExtra("avatar");
                channelNumber = getIntent().getStringExtra("channelnumber");
                courseId      = getIntent().getStringExtra("zy_courseid");
                title         = getIntent().getStringExtra("title");
                break;
            // Playback reads only the token and the shared fields; the live-only fields stay null.
            case "BACK_PLAY":
                token = getIntent().getStringExtra("token");
                roomId = getIntent().getStringExtra("roomid");
                channelNumber = getIntent().getStringExtra("channelnumber");
                courseId = getIntent().getStringExtra("zy_courseid");
                title = getIntent().getStringExtra("title");
                break;
        }

        //开始加载进度条
        startProgressAnimation();
    }

    private void startProgressAnimation(){

        // Runs from 0 to 100 over 3000 ms, slow at both ends. Each frame feeds the bar, and the
        // frame whose value is exactly 100 triggers navigation based on flag.
        progressAnimator = ValueAnimator.ofFloat(0,100);

        progressAnimator.setDuration(3000);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressView.setProgress((Float)animation.getAnimatedValue());

                if((Float)animation.getAnimatedValue() == 100){
                    switch (flag){
                        case "LIVE":
                            startLiveActivity();
                            break;
                        case "BACK_PLAY":
                            startPlaybackActivity();
                            break;
                    }
                }
            }
        });
        progressAnimator.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pausing stops further update frames, so the last frame, which launches the room, is not
        // delivered while the animator is paused.
        progressAnimator.pause();
    }

    /**
     * 进入直播间
     */
    private void startLiveActivity(){
        // The SDK domain is set before the room activity starts. type "0" opens LiveCourseActivity
        // and "1" opens LiveActivity, each with the same nine extras.
        BJYPlayerSDK.CUSTOM_DOMAIN = "live-school.example";
        switch (type){
            case "0":
                startActivity(new Intent(LiveProgressbarActivity.this,LiveCourseActivity.class)
                        .putExtra("roomid",roomId)
                        .putExtra("sign",sign)
                        .putExtra("bjy_uid",bjyUid)
                        .putExtra("cover",cover)
                        .putExtra("username",username)
                        .putExtra("avatar",avatar)
                        .putExtra("channelnumber",channelNumber)
                        .putExtra("zy_courseid",courseId)
                        .putExtra("title",title)
                );
                break;
            case "1":
                startActivity(new Intent(LiveProgressbarActivity.this,LiveActivity.class)
                        .putExtra("roomid",roomId)
                        .putExtra("sign",sign)
                        .putExtra("bjy_uid",bjyUid)
                        .putExtra("cover",cover)
                        .putExtra("username",username)
                        .putExtra("avatar",avatar)
                        .putExtra("channelnumber",channelNumber)
                        .putExtra("zy_courseid",courseId)
                        .putExtra("title",title)
                );
                break;
            // Any other type launches nothing, but the loader still finishes below.
            default:

                break;
        }
        finish();
    }

    /**
     * 进入回放
     */
    private void startPlaybackActivity(){
        // Playback also sets the deploy type to Product before launching. type "0" opens
        // PlaybackCourseActivity and "1" opens PlaybackActivity, each with five extras.
        BJYPlayerSDK.CUSTOM_DOMAIN = "live-school.example";
        LiveSDK.deployType = LPConstants.LPDeployType.Product;
        switch (type){
            case "0":
                startActivity(new Intent(LiveProgressbarActivity.this,PlaybackCourseActivity.class)
                        .putExtra("token",token)
                        .putExtra("roomid",roomId)
                        .putExtra("channelnumber",channelNumber)
                        .putExtra("zy_courseid",courseId)
                        .putExtra("title",title)
                );
                LiveSDK.deployType = LPConstants.LPDeployType.Product;
                break;
            case "1":
                startActivity(new Intent(LiveProgressbarActivity.this,PlaybackActivity.class)
                        .putExtra("token",token)
                        .putExtra("roomid",roomId)
                        .putExtra("title",title)
                        .putExtra("channelnumber",channelNumber)
                        .putExtra("zy_courseid",courseId)
                );
                LiveSDK.deployType = LPConstants.LPDeployType.Product;
                break;
            default:

                break;
        }
        // Finishing here removes the loader, so going back from the room does not return to it.
        finish();
    }
}
