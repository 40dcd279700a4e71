/*
 * Course video player screen: an ExoVideoView with a header and two tabs (video and work) in a
 * ViewPager whose adapter comes from CourseDetailTabPresenter. createPresenter reads fromWhere,
 * courseId, moduleId and kpid from the intent. These feed the tab bundle, the channel number and a
 * polling task that StudyLogger runs on a timer started in getLayoutId. The task logs watch
 * progress only while kpid is set and onStateChanged reports PLAYING. Tab styling stays in step
 * with both header clicks and swipes. Landscape hides the header, and back leaves landscape before
 * leaving the screen. Player pause and resume follow the activity lifecycle, and onDestroy
 * releases the player and stops the timer.
 */
package com.eltavo.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.MotionVideoData;
import com.eltavo.mvp.ui.fragment.VideoPlayFragment;
import com.eltavo.mvp.view.KeyValueView;
import com.eltavo.ohters.exoplayer.ExoPlayerHelper;
import com.eltavo.ohters.exoplayer.ExoVideoView;
import com.eltavo.ohters.exoplayer.OrientationHelper;
import com.eltavo.ohters.views.StatusBarHeightView;
import com.eltavo.presenter.CourseDetailTabPresenter;
import com.eltavo.util.StudyLogger;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;

import java.util.Objects;
import java.util.TimerTask;

public class VideoPlaybackPageActivity extends BaseActivity<CourseDetailTabPresenter<KeyValueView>> implements ExoVideoView.PlaybackControlListener, KeyValueView, View.OnClickListener
{
    private StatusBarHeightView statusBarView;
    private TextView courseTitleText;

    private View titleLayout;
    private View tabLayout;
    private TextView shipingTabText;
    private TextView workTabText;
    private View shipingLine;
    private View workLine;
    private ViewPager viewPager;
    private VideoPlayFragment videoFragment;

    public ExoVideoView exoVideoView;

    // 日志上报
    private StudyLogger pollHelper;

    // 是否显示视频课程
    private boolean showShipingTab = true;

    // 是否正在播放
    public boolean isPlaying = false;

    private String fromWhere;

    private String courseId;

    private String moduleId;

    public String kpid;

    // 轮询任务
    private final TimerTask pollTask = new TimerTask()
    {
        @Override
        public void run()
        {
            // With no kpid, or while playback is not running, this round logs nothing.
            if (!TextUtils.isEmpty(kpid) && isPlaying)
            {
                // The literal comes first, so a null fromWhere takes the else branch instead of
                // throwing.
                if ("yitiku".equals(fromWhere))
                {
                    pollHelper.setCourseId(courseId);
                    pollHelper.logWatchVod(kpid, moduleId);
                }
                else
                {
                    pollHelper.logVideoWatchDetail(kpid, moduleId, courseId);
                }
            }
        }
    };

    @Override
    protected int getLayoutId()
    {
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 初始化日志上报器
        pollHelper = new StudyLogger(this);
        pollHelper.startTimer(pollTask);

        return R.layout.activity_video_play_exoplayer;
    }

    @Override
    protected void initFromIntent()
    {
        View backButton = findViewById(R.id.goback);
        backButton.setOnClickListener((v) -> VideoPlaybackPageActivity.this.onBackPressed());

        // 播放器
        exoVideoView = (ExoVideoView)findViewById(R.id.exo_video_player);
        exoVideoView.setControlListener(this);

        // 播放器顶部布局
        statusBarView = (StatusBarHeightView)findViewById(R.id.id_statu);
        titleLayout = findViewById(R.id.titlelayout);
        tabLayout = findViewById(R.id.tablayout);

        LinearLayout shipingLayout = (LinearLayout)findViewById(R.id.shipinglayout);
        LinearLayout workLayout = (LinearLayout)findViewById(R.id.worklayout);
        courseTitleText = (TextView) findViewById(R.id.mycoursetitle);
        shipingTabText = (TextView)findViewById(R.id.txt_shiping);
        workTabText = (TextView)findViewById(R.id.txt_work);
        shipingLine = findViewById(R.id.line_shiping);
        workLine = findViewById(R.id.line_work);

        shipingLayout.setOnClickListener(this);
        workLayout.setOnClickListener(this);

        // tab 页
        viewPager = (ViewPager)findViewById(R.id.viewpager);

        // The bundle gives the tab fragments the ids read from the intent, plus the name of this
        // activity.
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("moduleId", moduleId);
        bundle.putString("kpid", kpid);
        bundle.putString("activityname", "VideoPlaybackPageActivity");

        viewPager.setAdapter(presenter.createTabAdapter(getSupportFragmentManager(), bundle));

        // The underline and text colours are set by hand here, because the page listener added
        // below only fires on later page changes.
        if (showShipingTab)
        {
            selectShipingTab();
            viewPager.setCurrentItem(0);
        }
        else
        {
            selectWorkTab();
            viewPager.setCurrentItem(1);
        }

        // 监听用户滑动
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Positions 0 and 1 map to the video and work tabs; any other position leaves the
                // styling as it is.
                switch (position)
                {
                    case 0:
                    {
                        selectShipingTab();
                        break;
                    }
                    case 1:
                    {
                        selectWorkTab();
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // 获取选项卡页
        videoFragment = (VideoPlayFragment)Objects.requireNonNull(viewPager.getAdapter()).instantiateItem(viewPager, 0);
    }

    /**
     * 选择视频选项卡
     */
    private void selectShipingTab()
    {
        // 字体加深
        shipingTabText.setTextColor(getResources().getColor(R.color.g333333));
        // 显示下划线
        shipingLine.setVisibility(View.VISIBLE);
        // 字体变浅
        workTabText.setTextColor(getResources().getColor(R.color.g999999));
        // 隐藏下划线
        workLine.setVisibility(View.INVISIBLE);
    }

    /**
     * 选择第二个选项卡
     */
    private void selectWorkTab()
    {
        // 字体加深
        workTabText.setTextColor(getResources().getColor(R.color.g333333));
        // 显示下划线
        workLine.setVisibility(View.VISIBLE);
        // 字体变浅
        shipingTabText.setTextColor(getResources().getColor(R.color.g999999));
        // 去掉下划线
        shipingLine.setVisibility(View.INVISIBLE);
    }

    /**
     * 清晰度改变
     */
    @Override
    public void onDefinitionChanged(int definition)
    {
        // The video is switched first, and then the toast names the new definition using the
        // player's label.
        updateDefinition();
        ToastUtil.makeText(this, "正在为您切换" + exoVideoView.getDefinitionLabel(true), Toast.LENGTH_SHORT).show();
    }

    /**
     * 更新播放器清晰度
     */
    private void updateDefinition()
    {
        videoFragment.playVideoByDefinition(exoVideoView.getDefinition());
    }

    /**
     * 屏幕横竖屏
     */
    @Override
    public void onOrientationChanged(OrientationHelper.Orientation orientation)
    {
        // 横屏隐藏顶部
        if (orientation == OrientationHelper.Orientation.LANDSCAPE)
        {
            statusBarView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }
        // 竖屏显示顶部
        else
        {
            statusBarView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);

            // When the screen returns to portrait, the header comes back and the player's controls
            // are turned off.
            exoVideoView.disableControls();
        }
    }

    @Override
    public void onPlayRequested()
    {
        ExoPlayerHelper.handlePlayRequest(this);
    }

    @Override
    public void onLiveToastClicked()
    {
        ExoPlayerHelper.handleStopRequest(this);
    }

    @Override
    public void onShareRequested()
    {
        ExoPlayerHelper.handleShareRequest(this);
    }

    @Override
    public void onDownloadRequested(boolean isVr)
    {
        ExoPlayerHelper.handleDownloadRequest(this, isVr);
    }

    @Override
    public void onBackPressed()
    {
        // In landscape, back does not leave the screen; it calls setLandscape(false)
        // instead.
        if(exoVideoView != null && exoVideoView.isInLandscape())
        {
            exoVideoView.setLandscape(false);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.shipinglayout:
            {
                // The flag is stored so it matches the tab that is shown; setCurrentItem then also
                // triggers onPageSelected.
                showShipingTab = true;

                selectShipingTab();
                viewPager.setCurrentItem(0);

                break;
            }
            case R.id.worklayout:
            {
                showShipingTab = false;

                selectWorkTab();
                viewPager.setCurrentItem(1);

                break;
            }
            default:
                break;
        }
    }

    /**
     * 销毁时释放播放器并停止计时
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Both checks allow for the player or logger never having been created.
        if (exoVideoView != null)
        {
            exoVideoView.release();
        }

        if (pollHelper != null)
        {
            pollHelper.stopTimer();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (exoVideoView != null)
        {
            exoVideoView.onPause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (exoVideoView != null)
        {
            exoVideoView.onResume();
        }

        // Logging is turned back on when the screen resumes, if the logger has it off.
        if(pollHelper != null && !pollHelper.getEnabled())
        {
            pollHelper.setEnabled(true);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (exoVideoView != null)
        {
            // onStop pauses the player as well, just as onPause does.
            exoVideoView.onPause();
        }
    }

    @Override
    protected CourseDetailTabPresenter<KeyValueView> createPresenter()
    {
        // 获取参数
        Intent intent = getIntent();
        // Any missing extra comes back as null, and pollTask then treats kpid as empty.
        fromWhere = intent.getStringExtra("fromWhere");
        courseId = intent.getStringExtra("courseId");
        moduleId = intent.getStringExtra("moduleId");
        kpid = intent.getStringExtra("kpid");

        return new CourseDetailTabPresenter<>(this);
    }

    @Override
    public void showKeyValue(String key, String value)
    {
        // Only the value is shown, as the course title; the key is not used.
        courseTitleText.setText(value);
    }

    public void playVideo(MotionVideoData videoData)
    {
        // lastposition is multiplied by 1000 as a long before it goes to play, so 90 becomes 90000
        // with no risk of int overflow.
        exoVideoView.setCoverUrl(videoData.getCover())
                .disableControls()
                .play(videoData.getVideocode(), videoData.getTitle(), videoData.getLastposition() * 1000L);
        // The channel number is set after play has been called.
        exoVideoView.setChannelNumber(kpid);
    }

    @Override
    public void onStateChanged(ExoVideoView.PlaybackState state)
    {
        // Any state other than PLAYING, such as paused or buffering, stops pollTask from logging.
        isPlaying = state == ExoVideoView.PlaybackState.PLAYING;
    }
}
