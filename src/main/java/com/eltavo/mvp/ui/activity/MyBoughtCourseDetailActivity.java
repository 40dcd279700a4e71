/*
 * Shows one purchased lesson as a column of cards, and the tab type decides which ones: an article
 * or video card followed by optional practice, note and rating cards, a homework card, the
 * practice, note and rating cards alone, or a reflection card. The presenter drives the screen
 * through the view callbacks. showDetail stores the title, tab type and lock state, showName
 * parses the lesson JSON and builds the cards, and showUrl parses fresh JSON and updates cards
 * that already exist, so building must come before any refresh. On the video tab, the player's
 * status and time listeners drive the media controller, and fullscreen works by moving one video
 * frame between two layouts. Homework attachments are cached under a zy folder and are downloaded
 * or opened on tap, while a study timer logs watch time only while video plays.
 */
package com.eltavo.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.render.AspectRatio;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltavo.util.DateUtils;
import com.eltavo.util.DensityUtils;
import com.eltavo.util.FileOpenUtils;
import com.eltavo.util.StudyLogger;
import com.eltavo.util.ToastUtil;
import com.eltavo.course.tree.download.FileDownloader;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.ExerciseDetailPresenter;
import com.eltavo.mvp.view.AttachmentView;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.Attachment;
import com.eltavo.mvp.bean.MyBoughtCourseDetail;
import com.eltavo.mvp.bean.MyCourseListBean;
import com.eltavo.ohters.baijiayun.BJYVideoMediaController;
import com.eltavo.ohters.views.CommonDialog;
import com.eltavo.ohters.views.FullRatingBar;
import com.eltavo.ohters.views.MessageDialogHelper;
import com.eltavo.ohters.views.RoundAnyImageView;
import com.eltavo.ohters.views.VpSwipeRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我购买的课程详情页面
 */
public class MyBoughtCourseDetailActivity extends BaseActivity<ExerciseDetailPresenter> implements BJYVideoMediaController.OnScaleChangeListener, BJYVideoMediaController.OnNetworkChangeListener, AttachmentView, View.OnClickListener, FullRatingBar.OnRatingChangeListener, BJYVideoMediaController.OnLockChangeListener {
    /**
     * Holds the controller's lock state and is written only by onLockChanged. While it is true,
     * onBackPressed returns at once, so a locked player cannot be left with the back key.
     */
    private boolean fullscreen = false;
    private TextView titleView;
    private String courseId;
    private String moduleId;
    private LinearLayout detailContainer;
    /**
     * List entry from the intent, which may be null. Each completion-label check tests it first
     * and hides the label when it is absent.
     */
    private MyCourseListBean.ListBean courseItem;
    /**
     * Set by showDetail and used to pick which cards are built and refreshed ("0" to "5" are
     * handled). It must be non-null before showCardsForType or showUrl runs, because a switch on a
     * null String throws NullPointerException.
     */
    private String tabType;
    /**
     * Parsed lesson data, replaced on each showName or showUrl. The add and update methods read
     * lock flags, score and rating from it, so none of them may run before it is set.
     */
    private MyBoughtCourseDetail courseDetail;
    /**
     * "0" takes the open branch in each update method and in onClick for the article, homework,
     * reflection and video cards. Any other value shows the locked state.
     */
    private String courseState = "0";

    private RelativeLayout fullLayout;
    private RelativeLayout playRelayout;
    private FrameLayout videoLayout;
    private IBJYVideoPlayer videoPlayer;
    private BJYPlayerView playerView;
    /**
     * Cover-image width captured by the first showTip; 0 means it has not been measured yet. Later
     * plays and the return from fullscreen reuse it so the inline video keeps one size.
     */
    private int savedVideoWidth = 0;
    private BJYVideoMediaController mediaController;
    /**
     * Makes the first onResume skip reloadCourse; every later resume refreshes the lesson data.
     */
    private boolean firstResume = true;
    private VpSwipeRefreshLayout swipeRefresh;

    /**
     * On the reflection tab ("5") only the reflection card is refreshed, through
     * updateFeelingCard. Every other tab asks the presenter for fresh data with loadExtra. Called
     * from onResume, from pull-to-refresh and when playback completes.
     */
    private void reloadCourse() {
        if (!TextUtils.equals("5",tabType)) {
            presenter.loadExtra();
        } else {
            updateFeelingCard();
        }
    }

    private void initPlayerListeners() {
        // The seek bar and formatTime take the reported times as they are, while the controller's
        // seekTargetPosition and duration fields get them multiplied by 1000. For example,
        // currentTime 125 sets progress 125, seekTargetPosition 125000 and the label 00:02:05.
        videoPlayer.addOnPlayingTimeChangeListener((currentTime, duration) -> {
            mediaController.seekTargetPosition = currentTime * 1000;
            mediaController.duration = duration * 1000;
            mediaController.progressSeekBar.setMax(duration);
            mediaController.progressSeekBar.setProgress(currentTime);
            mediaController.currentTimeView.setText(formatTime(currentTime));
            mediaController.totalTimeView.setText(formatTime(duration));
        });

        // Player state drives the controller overlay. Controls and the loading view appear on
        // initialization, loading hides once prepared or started, and the play/pause icon follows
        // the paused and started states.
        videoPlayer.addOnPlayerStatusChangeListener(state -> {
            switch (state) {
                case STATE_PREPARED:
                    // When the controller's isFlowWarning flag is set, the prepared video is
                    // paused at once, playState becomes 1 and the cover image returns. Otherwise
                    // the cover is hidden so the picture shows.
                    if (mediaController.isFlowWarning) {
                        videoPlayer.pause();
                        mediaController.playState = 1;
                        mediaController.firstPlayButton.setVisibility(View.GONE);
                        mediaController.showCoverImage();
                    } else {
                        mediaController.firstPlayButton.setVisibility(View.GONE);
                        mediaController.coverImageView.setVisibility(View.GONE);
                    }
                    mediaController.loadingLayout.setVisibility(View.GONE);
                    break;
                case STATE_PAUSED:
                    mediaController.playPauseButton.setImageResource(R.mipmap.zhanshi_icon_play);
                    break;
                case STATE_STARTED:
                    mediaController.loadingLayout.setVisibility(View.GONE);
                    mediaController.playPauseButton.setImageResource(R.drawable.zhanshi_icon_pause);
                    break;
                case STATE_PLAYBACK_COMPLETED:
                    // On completion the lesson data is reloaded first. Then playback is paused and
                    // the complete layout replaces the control bar.
                    reloadCourse();
                    videoPlayer.pause();
                    mediaController.completeLayout.setVisibility(View.VISIBLE);
                    mediaController.controllerLayout.setVisibility(View.GONE);
                    break;
                case STATE_INITIALIZED:
                    mediaController.controllerLayout.setVisibility(View.VISIBLE);
                    mediaController.loadingLayout.setVisibility(View.VISIBLE);
                    break;
            }
        });
    }


    /**
     * Must run after the video card has been added to detailContainer, because the player view and
     * controller are found with the activity's findViewById, which only searches attached views.
     * Builds a player with looping and background audio off, break-point play on, SD preferred and
     * tied to the activity lifecycle, then wires the controller to it.
     */
    private void initPlayer() {
        playerView = findViewById(R.id.activity_new_video_fl);
        mediaController = findViewById(R.id.fragment_video_alivc_controller);
        playerView.setAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT);
        playerView.setBackgroundResource(R.color.black);
        videoPlayer = new VideoPlayerFactory.Builder().setSupportLooping(false).setSupportBackgroundAudio(false).setSupportBreakPointPlay(true, asContext()).setPreferredDefinitions(new ArrayList<VideoDefinition>() {
            {
                add(VideoDefinition.SD);
            }
        }).setLifecycle(getLifecycle()).build();
        videoPlayer.bindPlayerView(playerView);
        playerView.setRenderType(0);
        // 设置回调，可通过mediaController设置播放网络切换
        mediaController.setOnScaleChangeListener(this);
        mediaController.setNetWorkChangeListener(this);
        mediaController.setOnLockChangeListener(this);
        // The controller gets videoLayout as its parent layout; onScaleChanged later moves this
        // same frame in and out of fullLayout.
        mediaController.setParentLayout(videoLayout);
        mediaController.setPlayer(videoPlayer);
        // Listeners are attached only after videoPlayer is built and mediaController is found,
        // because both callbacks dereference these two fields.
        initPlayerListeners();
        videoPlayer.supportLooping(false);
    }

    private TextView feelingLock;
    private TextView feelingLockText;
    private TextView feelingContent;
    private View feelingCard;
    private ImageView feelingCompleteLabel;

    // 添加感悟卡片
    private void addFeelingCard() {
        // The card is inflated without a parent and then appended to the container. Its child
        // views are looked up before updateFeelingCard, which dereferences them.
        feelingCard = LayoutInflater.from(this).inflate(R.layout.view_coursedetail_ganwu, null);
        detailContainer.addView(feelingCard);
        feelingLock = feelingCard.findViewById(R.id.ganwusuo);
        feelingLockText = feelingCard.findViewById(R.id.lockganwu);
        feelingCompleteLabel = feelingCard.findViewById(R.id.ic_complete_label_ganwu);
        feelingContent = feelingCard.findViewById(R.id.ganwu_content);
        // The whole card is clickable. onClick opens the "ganwu" card through the presenter only
        // while courseState is "0".
        feelingCard.setOnClickListener(this);
        updateFeelingCard();
    }

    /**
     * When unlocked, this shows the text label, requests the "ganwu" content that showCode later
     * fills in, and shows the done label when courseItem reports a nonzero getIsAddPerception.
     * When locked, the lock icon replaces the label and the content.
     */
    private void updateFeelingCard() {
        if (TextUtils.equals(courseState, "0")) {
            feelingLock.setVisibility(View.GONE);
            feelingLockText.setVisibility(View.VISIBLE);
            presenter.loadCardContent("ganwu");
            if (courseItem != null && courseItem.getIsAddPerception() != 0) {
                feelingCompleteLabel.setVisibility(View.VISIBLE);
            } else {
                feelingCompleteLabel.setVisibility(View.GONE);
            }
        } else {
            feelingLock.setVisibility(View.VISIBLE);
            feelingLockText.setVisibility(View.GONE);
            feelingContent.setVisibility(View.GONE);
        }
    }

    // 练习卡片
    private View exerciseCard;
    private View exerciseView;
    private ImageView exerciseCompleteLabel;
    private TextView exerciseNumber;
    private TextView exerciseLock;
    private TextView exerciseReport;
    private TextView exerciseScore;
    private LinearLayout exerciseUnlockLayout;

    // 笔记卡片
    private View noteCard;
    private LinearLayout noteNumberLayout;
    private TextView noteNumber;
    private TextView noteLock;
    private TextView noteLockLabel;
    private TextView noteContent;

    // 评价卡片
    private View evaluationCard;
    TextView evaluationNumber;
    FullRatingBar ratingBar;
    TextView evaluationTip;

    // 文章卡片
    private View articleCard;
    private TextView articleNumber;
    private TextView articleLock;
    private TextView articleTitle;
    private TextView articleContent;
    private LinearLayout articleContentLayout;
    private ImageView articleCompleteLabel;
    private ImageView articleJoinLabel;

    // 作业卡片
    private View homeworkCard;
    private ImageView homeworkCompleteLabel;
    private TextView homeworkLock;
    private TextView homeworkTitle;
    private TextView homeworkEditButton;
    private LinearLayout homeworkAnswerLayout;

    // 视频卡片
    private View videoCard;
    private RoundAnyImageView coverImage;
    private ImageView playButton;
    private TextView videoNumber;
    private TextView videoLock;
    private ImageView videoCompleteLabel;

    /**
     * Builds the practice tab. The exercise card is inflated only when getIsShowTask is "1", then
     * the note and rating cards follow, and every card is attached before its views are looked up.
     * Later code tests exerciseCard for null to learn whether the exercise card exists.
     */
    private void addPracticeCards() {
        if (TextUtils.equals("1", courseDetail.getIsShowTask())) {
            exerciseCard = LayoutInflater.from(this).inflate(R.layout.view_coursedetail_lianxi, null);
        }
        noteCard = LayoutInflater.from(this).inflate(R.layout.view_coursedetail_biji, null);
        evaluationCard = LayoutInflater.from(this).inflate(R.layout.view_coursedetail_evaluation, null);

        if (exerciseCard != null) detailContainer.addView(exerciseCard);
        detailContainer.addView(noteCard);
        detailContainer.addView(evaluationCard);

        if (exerciseCard != null) {
            exerciseView = exerciseCard.findViewById(R.id.lianixiview1);
            View exerciseView2 = exerciseCard.findViewById(R.id.lianixiview2);
            exerciseNumber = exerciseCard.findViewById(R.id.lianxinumber);
            exerciseLock = exerciseCard.findViewById(R.id.lianxisuo);
            exerciseCompleteLabel = exerciseCard.findViewById(R.id.ic_complete_label_lianxi);
            exerciseReport = exerciseCard.findViewById(R.id.doworkorlockreport);
            exerciseScore = exerciseCard.findViewById(R.id.lianxi_score);
            exerciseUnlockLayout = exerciseCard.findViewById(R.id.lianxijiesuolayout);
            exerciseCard.setOnClickListener(this);
            // On this tab the exercise card's first inner view is made INVISIBLE, which keeps its
            // space in the row.
            exerciseView.setVisibility(View.INVISIBLE);
        }

        noteNumberLayout = noteCard.findViewById(R.id.numberlayout);
        View noteView1 = noteCard.findViewById(R.id.bijiview1);
        noteNumber = noteCard.findViewById(R.id.bijiumber);
        noteLock = noteCard.findViewById(R.id.bijisuo);
        noteLockLabel = noteCard.findViewById(R.id.lockbiji);
        noteContent = noteCard.findViewById(R.id.biji_content);
        noteCard.setOnClickListener(this);

        View evaluationView = evaluationCard.findViewById(R.id.evaluation_view1);
        evaluationNumber = evaluationCard.findViewById(R.id.evaluation_number);
        ratingBar = evaluationCard.findViewById(R.id.evaluation_start);
        evaluationTip = evaluationCard.findViewById(R.id.is_evaluation_tv);
        // Star taps go to onRatingChanged, which asks for confirmation before submitting.
        ratingBar.setOnRatingChangeListener(this);

        updatePracticeCards();
    }

    /**
     * Refreshes the practice tab from courseDetail, numbering the cards exercise 1, note 2 and
     * rating 3. It runs once from addPracticeCards and again from showUrl, so each branch sets
     * every view's visibility and text explicitly instead of relying on the previous run.
     */
    private void updatePracticeCards() {
        // 实操练习卡片的状态更新
        if (exerciseCard != null) {
            exerciseNumber.setText("1");
            // A task lock of "0" opens the exercise: gold number badge, report row shown, and the
            // done label when getTaskFinish is 1.
            if (TextUtils.equals(courseDetail.getTaskLock(), "0")) {
                exerciseNumber.setBackgroundResource(R.mipmap.course_detail_huangyuan);
                exerciseLock.setVisibility(View.GONE);
                exerciseReport.setVisibility(View.VISIBLE);
                if (courseDetail.getTaskFinish() == 1) {
                    exerciseCompleteLabel.setVisibility(View.VISIBLE);
                } else {
                    exerciseCompleteLabel.setVisibility(View.GONE);
                }
                // The score row needs a numeric accuracy, since Double.parseDouble throws on null
                // or non-numeric text. The value, after DateUtils.toIntegerString, must be at
                // least 0, and getIsShowScore must be "1". Otherwise the report label is emptied
                // and given a grey arrow.
                if (Integer.valueOf(DateUtils.toIntegerString(Double.parseDouble(courseDetail.getAccuracy()))) >= 0 && TextUtils.equals("1", courseDetail.getIsShowScore())) {
                    exerciseUnlockLayout.setVisibility(View.VISIBLE);
                    SpannableString spannableString = new SpannableString(courseDetail.getAccuracy() + "分");
                    // Only the digits are enlarged. For accuracy "85" the text is "85分":
                    // characters 0 to 2 are drawn at 1.8 times size and 分 at normal size.
                    spannableString.setSpan(new RelativeSizeSpan(1.8f), 0, courseDetail.getAccuracy().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // set size
                    exerciseScore.setText(spannableString);
                    String s = "查看报告";
                    exerciseReport.setText(s);
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.course_detail_jiantou_huang);
                    exerciseReport.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
                } else {
                    exerciseUnlockLayout.setVisibility(View.GONE);
                    exerciseReport.setText("");
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.course_detail_jiantou_hui);
                    exerciseReport.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
                }
            } else {
                exerciseNumber.setBackgroundResource(R.mipmap.course_detail_huiyuan);
                exerciseLock.setVisibility(View.VISIBLE);
                exerciseReport.setVisibility(View.GONE);
                exerciseUnlockLayout.setVisibility(View.GONE);
            }
        }

        // 笔记卡片状态更新
        noteNumber.setText("2");
        // Without an exercise card, the note's number layout is made INVISIBLE rather than GONE,
        // so the row keeps its indent but shows no number.
        if (exerciseCard == null) {
            noteNumberLayout.setVisibility(View.INVISIBLE);
        }
        // A note lock of "0" opens the note card and requests the "biji" content that
        // showMessageText fills in. Otherwise the lock icon replaces the label and content.
        if (TextUtils.equals(courseDetail.getNoteLock(), "0")) {
            noteNumber.setBackgroundResource(R.mipmap.course_detail_huangyuan);
            noteLock.setVisibility(View.GONE);
            noteLockLabel.setVisibility(View.VISIBLE);
            presenter.loadCardContent("biji");
        } else {
            noteNumber.setBackgroundResource(R.mipmap.course_detail_huiyuan);
            noteLock.setVisibility(View.VISIBLE);
            noteLockLabel.setVisibility(View.GONE);
            noteContent.setVisibility(View.GONE);
        }

        // 评分状态更新
        evaluationNumber.setText("3");
        // An empty or "0" star value means the lesson is not rated yet: the bar is cleared and
        // clickable, and rated is false so onRatingChanged will ask. Any other value must parse as
        // a float and is shown read-only with a gold badge.
        if (TextUtils.isEmpty(courseDetail.getEvaluateStar()) || TextUtils.equals(courseDetail.getEvaluateStar(), "0")) {
            rated = false;
            ratingBar.setClickable(true);
            ratingBar.setStar(0);
            evaluationTip.setText("轻点评分");
            evaluationNumber.setBackgroundResource(R.mipmap.course_detail_huiyuan);
        } else {
            rated = true;
            ratingBar.setClickable(false);
            ratingBar.setStar(Float.parseFloat(courseDetail.getEvaluateStar()));
            evaluationTip.setText("本节已评价");
            evaluationNumber.setBackgroundResource(R.mipmap.course_detail_huangyuan);
        }
    }

    /**
     * Builds the video tab: video card, optional exercise card, note card and rating card. All of
     * them are attached to detailContainer before initPlayer runs, because initPlayer finds the
     * player view and controller through the activity.
     */
    private void addVideoCard() {
        videoCard = LayoutInflater.from(this).inflate(R.layout.view_coursedetail_video, null);
        if (TextUtils.equals("1", courseDetail.getIsShowTask())) {
            exerciseCard = LayoutInflater.from(this).inflate(R.layout.view_coursedetail_lianxi, null);
        }
        noteCard = LayoutInflater.from(this).inflate(R.layout.view_coursedetail_biji, null);
        evaluationCard = LayoutInflater.from(this).inflate(R.layout.view_coursedetail_evaluation, null);

        detailContainer.addView(videoCard);
        if (exerciseCard != null) detailContainer.addView(exerciseCard);
        detailContainer.addView(noteCard);
        detailContainer.addView(evaluationCard);

        coverImage = videoCard.findViewById(R.id.course_detail_shiping_cover);
        mediaController = videoCard.findViewById(R.id.fragment_video_alivc_controller);
        playButton = videoCard.findViewById(R.id.play_video);
        LinearLayout shipingNumberLayout = videoCard.findViewById(R.id.numberlayout);
        LinearLayout shipingtubiaoLayout = videoCard.findViewById(R.id.shipingtubiaolayout);
        videoNumber = videoCard.findViewById(R.id.shipingnumber);
        videoLock = videoCard.findViewById(R.id.shipingsuo);

        playRelayout = videoCard.findViewById(R.id.play_relayout);
        // videoLayout is the frame that holds the player. showTip sizes it, and onScaleChanged
        // moves it between playRelayout and fullLayout.
        videoLayout = videoCard.findViewById(R.id.fragment_video_layout);

        videoCompleteLabel = videoCard.findViewById(R.id.ic_complete_label_shipin);
        // The play button does not start the player itself; onClick sends it to
        // presenter.loadDetail.
        playButton.setOnClickListener(this);
        videoCard.setOnClickListener(this);
        initPlayer();

        if (exerciseCard != null) {
            exerciseView = exerciseCard.findViewById(R.id.lianixiview1);
            View exerciseView2 = exerciseCard.findViewById(R.id.lianixiview2);
            exerciseNumber = exerciseCard.findViewById(R.id.lianxinumber);
            exerciseLock = exerciseCard.findViewById(R.id.lianxisuo);
            exerciseCompleteLabel = exerciseCard.findViewById(R.id.ic_complete_label_lianxi);
            exerciseReport = exerciseCard.findViewById(R.id.doworkorlockreport);
            exerciseScore = exerciseCard.findViewById(R.id.lianxi_score);
            exerciseUnlockLayout = exerciseCard.findViewById(R.id.lianxijiesuolayout);
            exerciseCard.setOnClickListener(this);
        }

        noteNumber = noteCard.findViewById(R.id.bijiumber);
        noteLock = noteCard.findViewById(R.id.bijisuo);
        noteLockLabel = noteCard.findViewById(R.id.lockbiji);
        noteContent = noteCard.findViewById(R.id.biji_content);
        noteCard.setOnClickListener(this);

        View evaluationView = evaluationCard.findViewById(R.id.evaluation_view1);
        evaluationNumber = evaluationCard.findViewById(R.id.evaluation_number);
        ratingBar = evaluationCard.findViewById(R.id.evaluation_start);
        evaluationTip = evaluationCard.findViewById(R.id.is_evaluation_tv);
        ratingBar.setOnRatingChangeListener(this);
        // Besides the rating listener, the same listener object is also registered through
        // setOnRateChangeListener on this tab only.
        ratingBar.setOnRateChangeListener(this);

        updateVideoCard();
    }

    /**
     * Card numbers shift with the exercise card. With it the order is exercise 2, note 3, rating
     * 4; without it the note is 2 and the rating 3.
     */
    private void updateVideoCard() {
        if (TextUtils.equals(courseState, "0")) {
            videoNumber.setBackgroundResource(R.mipmap.course_detail_huangyuan);
            videoLock.setVisibility(View.GONE);
            playRelayout.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            // Glide uses the default lesson image both as placeholder and as error image, so a
            // failed cover load still shows a picture.
            Glide.with(asContext())
                    .load(courseDetail.getCover())
                    .placeholder(R.mipmap.course_detail_default)
                    .error(R.mipmap.course_detail_default)
                    .into(coverImage);
            // A watch rate above 79 marks the video done: 80 shows the label, while 79 hides it.
            if (courseItem != null && courseItem.getRate() > 79) {
                videoCompleteLabel.setVisibility(View.VISIBLE);
            } else {
                videoCompleteLabel.setVisibility(View.GONE);
            }
        } else {
            // When locked, collapsing playRelayout hides the cover, the play button and the player
            // frame together.
            videoLock.setVisibility(View.VISIBLE);
            videoNumber.setBackgroundResource(R.mipmap.course_detail_huiyuan);
            playRelayout.setVisibility(View.GONE);

        }

        // 实操练习卡片的状态更新
        if (exerciseCard != null) {
            exerciseNumber.setText("2");
            if (TextUtils.equals(courseDetail.getTaskLock(), "0")) {
                exerciseNumber.setBackgroundResource(R.mipmap.course_detail_huangyuan);
                exerciseLock.setVisibility(View.GONE);
                exerciseReport.setVisibility(View.VISIBLE);
                if (courseDetail.getTaskFinish() == 1) {
                    exerciseCompleteLabel.setVisibility(View.VISIBLE);
                } else {
                    exerciseCompleteLabel.setVisibility(View.GONE);
                }
                if (Integer.valueOf(DateUtils.toIntegerString(Double.parseDouble(courseDetail.getAccuracy()))) >= 0 && TextUtils.equals("1", courseDetail.getIsShowScore())) {
                    exerciseUnlockLayout.setVisibility(View.VISIBLE);
                    SpannableString spannableString = new SpannableString(courseDetail.getAccuracy() + "分");
                    spannableString.setSpan(new RelativeSizeSpan(1.8f), 0, courseDetail.getAccuracy().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // set size
                    exerciseScore.setText(spannableString);
                    String s = "查看报告";
                    exerciseReport.setText(s);
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.course_detail_jiantou_huang);
                    exerciseReport.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
                } else {
                    exerciseUnlockLayout.setVisibility(View.GONE);
                    exerciseReport.setText("");
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.course_detail_jiantou_hui);
                    exerciseReport.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
                }
            } else {
                exerciseNumber.setBackgroundResource(R.mipmap.course_detail_huiyuan);
                exerciseLock.setVisibility(View.VISIBLE);
                exerciseReport.setVisibility(View.GONE);
                exerciseUnlockLayout.setVisibility(View.GONE);
            }
        }

        // 笔记卡片状态更新
        if (exerciseCard == null) {
            noteNumber.setText("2");
        } else {
            noteNumber.setText("3");
        }

        if (TextUtils.equals(courseDetail.getNoteLock(), "0")) {
            noteNumber.setBackgroundResource(R.mipmap.course_detail_huangyuan);
            noteLock.setVisibility(View.GONE);
            noteLockLabel.setVisibility(View.VISIBLE);
            presenter.loadCardContent("biji");
        } else {
            noteNumber.setBackgroundResource(R.mipmap.course_detail_huiyuan);
            noteLock.setVisibility(View.VISIBLE);
            noteLockLabel.setVisibility(View.GONE);
            noteContent.setVisibility(View.GONE);
        }
        // 评分状态更新
        if (exerciseCard == null) {
            evaluationNumber.setText("3");
        } else {
            evaluationNumber.setText("4");
        }
        if (TextUtils.isEmpty(courseDetail.getEvaluateStar()) || TextUtils.equals(courseDetail.getEvaluateStar(), "0")) {
            rated = false;
            ratingBar.setClickable(true);
            ratingBar.setStar(0);
            evaluationTip.setText("轻点评分");
            evaluationNumber.setBackgroundResource(R.mipmap.course_detail_huiyuan);
        } else {
            rated = true;
            ratingBar.setClickable(false);
            ratingBar.setStar(Float.parseFloat(courseDetail.getEvaluateStar()));
            evaluationTip.setText("本节已评价");
            evaluationNumber.setBackgroundResource(R.mipmap.course_detail_huangyuan);
        }
    }

    /**
     * Builds the article tab like the video tab but without a player: article card, optional
     * exercise card, note card and rating card, each attached before lookup, then filled by
     * updateArticleCard.
     */
    private void addArticleCard() {
        articleCard = LayoutInflater.from(this).inflate(R.layout.view_coursedetail_wenzhang, null);
        if (TextUtils.equals("1", courseDetail.getIsShowTask())) {
            exerciseCard = LayoutInflater.from(this).inflate(R.layout.view_coursedetail_lianxi, null);
        }
        noteCard = LayoutInflater.from(this).inflate(R.layout.view_coursedetail_biji, null);
        evaluationCard = LayoutInflater.from(this).inflate(R.layout.view_coursedetail_evaluation, null);

        detailContainer.addView(articleCard);
        if (exerciseCard != null) detailContainer.addView(exerciseCard);
        detailContainer.addView(noteCard);
        detailContainer.addView(evaluationCard);
        articleNumber = articleCard.findViewById(R.id.wenzhangnumber);
        articleLock = articleCard.findViewById(R.id.wenzhangsuo);
        articleTitle = articleCard.findViewById(R.id.wenzhang_title);
        articleContent = articleCard.findViewById(R.id.wenzhang_content);
        articleContentLayout = articleCard.findViewById(R.id.wenzhangcontentlayout);
        articleCompleteLabel = articleCard.findViewById(R.id.ic_complete_label_wenzhang);
        articleJoinLabel = articleCard.findViewById(R.id.ic_join_label);
        articleCard.setOnClickListener(this);

        if (exerciseCard != null) {
            exerciseView = exerciseCard.findViewById(R.id.lianixiview1);
            View exerciseView2 = exerciseCard.findViewById(R.id.lianixiview2);
            exerciseNumber = exerciseCard.findViewById(R.id.lianxinumber);
            exerciseLock = exerciseCard.findViewById(R.id.lianxisuo);
            exerciseCompleteLabel = exerciseCard.findViewById(R.id.ic_complete_label_lianxi);
            exerciseReport = exerciseCard.findViewById(R.id.doworkorlockreport);
            exerciseScore = exerciseCard.findViewById(R.id.lianxi_score);
            exerciseUnlockLayout = exerciseCard.findViewById(R.id.lianxijiesuolayout);
            exerciseCard.setOnClickListener(this);
        }

        noteNumber = noteCard.findViewById(R.id.bijiumber);
        noteLock = noteCard.findViewById(R.id.bijisuo);
        noteLockLabel = noteCard.findViewById(R.id.lockbiji);
        noteContent = noteCard.findViewById(R.id.biji_content);
        noteCard.setOnClickListener(this);

        View evaluationView = evaluationCard.findViewById(R.id.evaluation_view1);
        evaluationNumber = evaluationCard.findViewById(R.id.evaluation_number);
        ratingBar = evaluationCard.findViewById(R.id.evaluation_start);
        evaluationTip = evaluationCard.findViewById(R.id.is_evaluation_tv);
        ratingBar.setOnRatingChangeListener(this);

        updateArticleCard();
    }

    /**
     * When unlocked, this shows the title and subtitle from courseDetail, and both the complete
     * and join labels follow courseItem.getIsComplete() == 1. The exercise, note and rating blocks
     * below use the same numbering as the video tab.
     */
    private void updateArticleCard() {
        if (TextUtils.equals(courseState, "0")) {
            articleNumber.setBackgroundResource(R.mipmap.course_detail_huangyuan);
            articleLock.setVisibility(View.GONE);
            articleContentLayout.setVisibility(View.VISIBLE);
            articleTitle.setText(courseDetail.getTitle());
            articleContent.setText(courseDetail.getSub_title());
            if (courseItem != null && courseItem.getIsComplete() == 1) {
                articleCompleteLabel.setVisibility(View.VISIBLE);
                articleJoinLabel.setVisibility(View.VISIBLE);
            } else {
                articleCompleteLabel.setVisibility(View.GONE);
                articleJoinLabel.setVisibility(View.GONE);
            }
        } else {
            articleNumber.setBackgroundResource(R.mipmap.course_detail_huiyuan);
            articleLock.setVisibility(View.VISIBLE);
            articleContentLayout.setVisibility(View.GONE);
        }

        // 实操练习卡片的状态更新
        if (exerciseCard != null) {
            exerciseNumber.setText("2");
            if (TextUtils.equals(courseDetail.getTaskLock(), "0")) {
                exerciseNumber.setBackgroundResource(R.mipmap.course_detail_huangyuan);
                exerciseLock.setVisibility(View.GONE);
                exerciseReport.setVisibility(View.VISIBLE);
                if (courseDetail.getTaskFinish() == 1) {
                    exerciseCompleteLabel.setVisibility(View.VISIBLE);
                } else {
                    exerciseCompleteLabel.setVisibility(View.GONE);
                }
                if (Integer.valueOf(DateUtils.toIntegerString(Double.parseDouble(courseDetail.getAccuracy()))) >= 0 && TextUtils.equals("1", courseDetail.getIsShowScore())) {
                    exerciseUnlockLayout.setVisibility(View.VISIBLE);
                    SpannableString spannableString = new SpannableString(courseDetail.getAccuracy() + "分");
                    spannableString.setSpan(new RelativeSizeSpan(1.8f), 0, courseDetail.getAccuracy().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // set size
                    exerciseScore.setText(spannableString);
                    String s = "查看报告";
                    exerciseReport.setText(s);
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.course_detail_jiantou_huang);
                    exerciseReport.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
                } else {
                    exerciseUnlockLayout.setVisibility(View.GONE);
                    exerciseReport.setText("");
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.course_detail_jiantou_hui);
                    exerciseReport.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
                }
            } else {
                exerciseNumber.setBackgroundResource(R.mipmap.course_detail_huiyuan);
                exerciseLock.setVisibility(View.VISIBLE);
                exerciseReport.setVisibility(View.GONE);
                exerciseUnlockLayout.setVisibility(View.GONE);
            }
        }

        // 笔记卡片状态更新
        if (exerciseCard == null) {
            noteNumber.setText("2");
        } else {
            noteNumber.setText("3");
        }
        if (TextUtils.equals(courseDetail.getNoteLock(), "0")) {
            noteNumber.setBackgroundResource(R.mipmap.course_detail_huangyuan);
            noteLock.setVisibility(View.GONE);
            noteLockLabel.setVisibility(View.VISIBLE);
            presenter.loadCardContent("biji");
        } else {
            noteNumber.setBackgroundResource(R.mipmap.course_detail_huiyuan);
            noteLock.setVisibility(View.VISIBLE);
            noteLockLabel.setVisibility(View.GONE);
            noteContent.setVisibility(View.GONE);
        }
        // 评分状态更新
        if (exerciseCard == null) {
            evaluationNumber.setText("3");
        } else {
            evaluationNumber.setText("4");
        }
        if (TextUtils.isEmpty(courseDetail.getEvaluateStar()) || TextUtils.equals(courseDetail.getEvaluateStar(), "0")) {
            rated = false;
            ratingBar.setClickable(true);
            ratingBar.setStar(0);
            evaluationTip.setText("轻点评分");
            evaluationNumber.setBackgroundResource(R.mipmap.course_detail_huiyuan);
        } else {
            rated = true;
            ratingBar.setClickable(false);
            ratingBar.setStar(Float.parseFloat(courseDetail.getEvaluateStar()));
            evaluationTip.setText("本节已评价");
            evaluationNumber.setBackgroundResource(R.mipmap.course_detail_huangyuan);
        }
    }

    // 作业卡片
    private TextView homeworkContent;
    private TextView showMoreHomework;
    private LinearLayout homeworkAttachments;
    private View teacherReviews;
    private TextView teacherReviewsContent;
    private TextView teacherReviewsShowMore;
    private LinearLayout teacherReviewsAttachments;

    /**
     * Builds the homework tab as a single card. Both show-more toggles start with the Boolean tag
     * false, which the click handlers in updateHomeworkCard cast back, so the tags must exist
     * before those handlers can fire.
     */
    private void addHomeworkCard() {
        homeworkCard = LayoutInflater.from(this).inflate(R.layout.view_coursedetail_zuoye, null);
        detailContainer.addView(homeworkCard);
        homeworkContent = homeworkCard.findViewById(R.id.zuoye_edit);
        showMoreHomework = homeworkCard.findViewById(R.id.zuoye_show_more);
        showMoreHomework.setTag(false);
        homeworkLock = homeworkCard.findViewById(R.id.zuoyesuo);
        homeworkTitle = homeworkCard.findViewById(R.id.zuoye_title);
        homeworkEditButton = homeworkCard.findViewById(R.id.lockzuoye);
        homeworkAnswerLayout = homeworkCard.findViewById(R.id.answerlayout);
        homeworkCompleteLabel = homeworkCard.findViewById(R.id.ic_complete_label_zuoye);
        homeworkEditButton.setOnClickListener(this);

        homeworkAttachments = homeworkCard.findViewById(R.id.zuoye_attachment);
        teacherReviews = homeworkCard.findViewById(R.id.teacher_reviews);
        teacherReviewsContent = homeworkCard.findViewById(R.id.teacher_reviews_edit);
        teacherReviewsShowMore = homeworkCard.findViewById(R.id.teacher_reviews_shwo_more);
        teacherReviewsShowMore.setTag(false);
        teacherReviewsAttachments = homeworkCard.findViewById(R.id.teacher_reviews_attachment);
        updateHomeworkCard();
    }

    /**
     * When unlocked, this shows the title, asks the presenter for the last paper with
     * loadLastPaper, and installs the two expand toggles; showPair, appendAttachments and
     * showAttachments are the callbacks that fill this card. When locked, the answer area is
     * hidden and the lock itself becomes clickable so onClick can show the dialog.
     */
    private void updateHomeworkCard() {
        if (TextUtils.equals(courseState, "0")) {
            homeworkLock.setVisibility(View.GONE);
            homeworkAnswerLayout.setVisibility(View.VISIBLE);
            homeworkTitle.setVisibility(View.VISIBLE);
            homeworkTitle.setText(courseDetail.getTitle());

            presenter.loadLastPaper();
            // Each toggle flips its tag. False to true removes the line limit and shows 收起 with an
            // up arrow. True to false restores the 7-line limit that showPair also uses to decide
            // whether the toggle appears.
            showMoreHomework.setOnClickListener(view -> {
                boolean tag = (boolean) view.getTag();
                if (!tag) {
                    view.setTag(true);
                    showMoreHomework.setText("收起");
                    Drawable drawable2 = getDrawable(R.mipmap.course_detail_jiantou_huang_up);
                    // setCompoundDrawables draws with the drawable's own bounds, which start
                    // empty, so they are set to its minimum size first or the arrow would not
                    // appear.
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    showMoreHomework.setCompoundDrawables(null, null, drawable2, null);
                    homeworkContent.setMaxLines(Integer.MAX_VALUE);
                } else {
                    view.setTag(false);
                    showMoreHomework.setText("展开更多");
                    Drawable drawable2 = getDrawable(R.mipmap.course_detail_jiantou_huang_xia);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    showMoreHomework.setCompoundDrawables(null, null, drawable2, null);
                    homeworkContent.setMaxLines(7);
                }
            });

            teacherReviewsShowMore.setOnClickListener(view -> {
                boolean tag = (boolean) view.getTag();
                if (!tag) {
                    view.setTag(true);
                    teacherReviewsShowMore.setText("收起");
                    Drawable drawable2 = getDrawable(R.mipmap.course_detail_jiantou_huang_up);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    teacherReviewsShowMore.setCompoundDrawables(null, null, drawable2, null);
                    teacherReviewsContent.setMaxLines(Integer.MAX_VALUE);
                } else {
                    view.setTag(false);
                    teacherReviewsShowMore.setText("展开更多");
                    Drawable drawable2 = getDrawable(R.mipmap.course_detail_jiantou_huang_xia);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    teacherReviewsShowMore.setCompoundDrawables(null, null, drawable2, null);
                    teacherReviewsContent.setMaxLines(7);
                }
            });
            // The done label follows a nonzero homework id on courseItem.
            if (courseItem != null && courseItem.getHomeworkId() != 0) {
                homeworkCompleteLabel.setVisibility(View.VISIBLE);
            } else {
                homeworkCompleteLabel.setVisibility(View.GONE);
            }
        } else {
            homeworkLock.setVisibility(View.VISIBLE);
            // In the locked state, a tap on the lock reaches onClick's zuoyesuo case, which shows
            // the homework-locked dialog.
            homeworkLock.setOnClickListener(this);
            homeworkAnswerLayout.setVisibility(View.GONE);
            homeworkTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Receives a JSON string holding channelnumber and a nested JSON string named parameters that
     * carries vid and token. It reveals the player frame, sizes it to 16:9 of the cover width,
     * keeps the channel for the study timer and starts online playback. A 1080-pixel cover gives a
     * 1080 by 607 frame, since 1080*9/16 truncates 607.5.
     */
    @Override
    public void showTip(String url) {
        playButton.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        // The first call reads the cover's laid-out width and stores it; later calls reuse the
        // stored width instead of measuring again.
        if (savedVideoWidth == 0) {
            savedVideoWidth = layoutParams.width = coverImage.getWidth();
        } else {
            layoutParams.width = savedVideoWidth;
        }
        layoutParams.height = layoutParams.width * 9 / 16;
        videoLayout.setLayoutParams(layoutParams);
        try {
            // 解析 JSON 数据
            JSONObject jsonObject = new JSONObject(url);
            // Once this is non-empty, progressTask starts logging while the video plays.
            channelNumber = jsonObject.optString("channelnumber");
            JSONObject jsonObjectParam = new JSONObject(jsonObject.optString("parameters"));
            String vid = jsonObjectParam.optString("vid");
            String token = jsonObjectParam.optString("token");
            mediaController.setVodId(vid);
            setupOnlineVideo(vid, token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the rating card into its rated, read-only state without touching the stars.
     * showProgress does the same and also redraws the stored star count.
     */
    @Override
    public void hideLoading() {
        rated = true;
        ratingBar.setClickable(false);
        evaluationTip.setText("本节已评价");
        evaluationNumber.setBackgroundResource(R.mipmap.course_detail_huangyuan);
    }

    /**
     * Builds the cards from whatever courseDetail already holds; the article, video, homework and
     * practice builders all read it.
     */
    @Override
    public void showEmpty() {
        showCardsForType();
    }

    /**
     * Besides returning the layout, this keeps the screen on and starts the study logger with
     * progressTask under the action zywatchvod. The timer is stopped in onDestroy.
     */
    @Override
    protected int getLayoutId() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        studyTimeReporter = new StudyLogger(this);
        studyTimeReporter.startTimer(progressTask);
        studyTimeReporter.setAction("zywatchvod");
        return R.layout.activity_my_bought_course_detail;
    }

    @Override
    protected void initFromIntent() {
        super.initFromIntent();
        courseId = getIntent().getStringExtra("courseId");
        moduleId = getIntent().getStringExtra("moduleId");
        // The list entry may be absent, in which case courseItem stays null and the completion
        // labels stay hidden.
        courseItem = (MyCourseListBean.ListBean) getIntent().getSerializableExtra("myCourseListBean");
        findViewById(R.id.goback).setOnClickListener(this);
        titleView = findViewById(R.id.title);
        detailContainer = findViewById(R.id.linear_detail);
        fullLayout = findViewById(R.id.full_layout);
        swipeRefresh = findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeResources(R.color.theme_bar_title);
        // Pull-to-refresh reloads the lesson on every tab except the reflection tab, where the
        // spinner is simply stopped; on the other tabs showUrl stops it when data arrives.
        swipeRefresh.setOnRefreshListener(() -> {
            if (!TextUtils.equals("5",tabType)) {
                reloadCourse();
            } else {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Maps tabType to a builder: "0" article, "1" video, "3" homework, "4" practice set, "5"
     * reflection. "2" builds nothing, and an unknown value leaves v at -1 and also builds nothing.
     * Each builder appends views to detailContainer; later refreshes go through showUrl, which
     * only updates existing cards.
     */
    public void showCardsForType() {
        int v = -1;
        switch (tabType) {
            case "0":
                v = 0;
                break;
            case "1":
                v = 1;
                break;
            case "2":
                v = 2;
                break;
            case "3":
                v = 3;
                break;
            case "4":
                v = 4;
                break;
            case "5":
                v = 5;
                break;
        }
        switch (v) {
            case 0:
                addArticleCard();
                break;
            case 1:
                addVideoCard();
                break;
            case 2:
                break;
            case 3:
                addHomeworkCard();
                break;
            case 4:
                addPracticeCards();
                break;
            case 5:
                addFeelingCard();
                break;
        }
    }

    @Override
    public void showName(String name) {
        // Gson parses the lesson JSON into courseDetail, then the cards for the current tab are
        // built. showDetail must already have set tabType and courseState.
        courseDetail = new Gson().fromJson(name, MyBoughtCourseDetail.class);
        showCardsForType();
    }

    /**
     * Fills the reflection card. Empty text hides the content and leaves a bare grey arrow;
     * otherwise the text is shown under an 编辑感悟 label with a gold arrow.
     */
    @Override
    public void showCode(String code) {
        if (TextUtils.isEmpty(code)) {
            feelingContent.setVisibility(View.GONE);
            feelingLockText.setText("");
            Drawable drawable2 = getResources().getDrawable(R.mipmap.course_detail_jiantou_hui);
            feelingLockText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
        } else {
            feelingContent.setVisibility(View.VISIBLE);
            feelingLockText.setText("编辑感悟");
            Drawable drawable2 = getResources().getDrawable(R.mipmap.course_detail_jiantou_huang);
            feelingLockText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
            feelingContent.setText(code);
        }
    }

    /**
     * Fills the note card in the same way, except that noteContent is made visible only when there
     * is text; an empty result leaves its visibility as it was.
     */
    @Override
    public void showMessageText(String messageText) {
        if (TextUtils.isEmpty(messageText)) {
            noteLockLabel.setText("");
            Drawable drawable2 = getResources().getDrawable(R.mipmap.course_detail_jiantou_hui);
            noteLockLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
        } else {
            noteLockLabel.setText("查看笔记");
            Drawable drawable2 = getResources().getDrawable(R.mipmap.course_detail_jiantou_huang);
            noteLockLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
            noteContent.setVisibility(View.VISIBLE);
            noteContent.setText(messageText);
        }
    }

    /**
     * The order matters. A locked controller swallows the key, a fullscreen player only leaves
     * fullscreen, and only otherwise does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (fullscreen) return;
        if (videoPlayer != null) {
            if (mediaController.isFullscreen()) {
                mediaController.setFullscreen(false);
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Article, homework and reflection cards check courseState, while exercise and note cards
     * check their own lock flags in courseDetail. Open cards go to presenter.openCard with a card
     * key and courseDetail, and locked ones show a one-button dialog. Tapping an open video card
     * does nothing here, because playback starts from the play button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                onBackPressed();
                break;
            case R.id.play_video:
                presenter.loadDetail();
                break;
            case R.id.zuoyesuo:
            case R.id.lockzuoye:
                if (TextUtils.equals(courseState, "0")) {
                    presenter.openCard("zuoye",courseDetail);
                } else {
                    new MessageDialogHelper(asContext()).showMessageWithAction(null, "课后作业尚未解锁", "确定", null);
                }
                break;
            case R.id.view_coursedetail_video:
                if (!TextUtils.equals(courseState, "0")) {
                    new MessageDialogHelper(asContext()).showMessageWithAction(null, "精讲视频尚未解锁", "确定", null);
                }
                break;
            case R.id.view_coursedetail_lianxi:
                if (TextUtils.equals(courseDetail.getTaskLock(), "0")) {
                    presenter.openCard("lianxi",courseDetail);
                } else {
                    new MessageDialogHelper(asContext()).showMessageWithAction(null, "随堂练习尚未解锁", "确定", null);
                }
                break;
            case R.id.view_coursedetail_ganwu:
                if (TextUtils.equals(courseState, "0")) {
                    presenter.openCard("ganwu",courseDetail);
                } else {
                    new MessageDialogHelper(asContext()).showMessageWithAction(null, "学习感悟尚未解锁", "确定", null);
                }
                break;
            case R.id.view_coursedetail_biji:
                if (TextUtils.equals(courseDetail.getNoteLock(), "0")) {
                    presenter.openCard("biji",courseDetail);
                } else {
                    new MessageDialogHelper(asContext()).showMessageWithAction(null, "学习笔记尚未解锁", "确定", null);
                }
                break;
            case R.id.view_coursedetail_wenzhang:
                if (TextUtils.equals(courseState, "0")) {
                    presenter.openCard("wenzhang",courseDetail);
                } else {
                    new MessageDialogHelper(asContext()).showMessageWithAction(null, "文章阅读尚未解锁", "确定", null);
                }
                break;
        }
    }

    /**
     * Releases the player and stops the study timer. The player is null-checked because only the
     * video tab creates it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (studyTimeReporter != null) {
            studyTimeReporter.stopTimer();
        }
    }

    /**
     * Pauses playback when the screen leaves the foreground; progressTask then stops logging
     * because it checks isPlaying.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Re-enables the study logger if it was disabled, then reloads lesson data on every resume
     * except the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (studyTimeReporter != null && !studyTimeReporter.getEnabled()) {
            studyTimeReporter.setEnabled(true);
        }
        if (!firstResume) {
            reloadCourse();
        }
        firstResume = false;
    }

    @Override
    protected ExerciseDetailPresenter<AttachmentView> createPresenter() {
        return new ExerciseDetailPresenter<>(this);
    }

    /**
     * Refresh path: stops the pull-to-refresh spinner, replaces courseDetail with the newly parsed
     * JSON, and reruns the current tab's update method on the views built earlier by
     * showCardsForType. Tab "2" and unknown tabs update nothing.
     */
    @Override
    public void showUrl(String url) {
        swipeRefresh.setRefreshing(false);
        courseDetail = new Gson().fromJson(url, MyBoughtCourseDetail.class);

        int index = -1;
        switch (tabType) {
            case "0":
                index = 0;
                break;
            case "1":
                index = 1;
                break;
            case "2":
                index = 2;
                break;
            case "3":
                index = 3;
                break;
            case "4":
                index = 4;
                break;
            case "5":
                index = 5;
                break;
        }

        switch (index) {
            case 0:
                updateArticleCard();
                break;
            case 1:
                updateVideoCard();
                break;
            case 2:
                break;
            case 3:
                updateHomeworkCard();
                break;
            case 4:
                updatePracticeCards();
                break;
            case 5:
                updateFeelingCard();
                break;
        }

    }

    /**
     * Locks the rating card after a rating is accepted and shows the star count from courseDetail,
     * which must parse as a float at this point.
     */
    @Override
    public void showProgress() {
        ratingBar.setClickable(false);
        rated = true;
        ratingBar.setStar(Float.parseFloat(courseDetail.getEvaluateStar()));
        evaluationTip.setText("本节已评价");
        evaluationNumber.setBackgroundResource(R.mipmap.course_detail_huangyuan);
    }

    /**
     * Stores the controller's lock state for onBackPressed.
     */
    @Override
    public void onLockChanged(boolean isLocked) {
        fullscreen = isLocked;
    }

    /**
     * Rebuilds the teacher-review attachment list. Clearing first makes repeated calls replace the
     * rows rather than append to them. A row's download icon shows when its file is not yet in the
     * local cache.
     */
    @Override
    public void showAttachments(List<Attachment> attachments) {
        teacherReviewsAttachments.removeAllViews();
        for (Attachment attachment : attachments) {
            File file = attachmentFile(attachment.getTitle());
            teacherReviewsAttachments.addView(createAttachmentView(attachment, !file.exists()));
        }
    }

    /**
     * Fills the homework answer and teacher review with HTML-rendered text. An empty answer sets
     * the button to 去写作业, otherwise 编辑作业. Line counts are read in a posted runnable because
     * getLineCount is only meaningful after layout. A toggle appears when its text exceeds 7
     * lines, and an empty review leaves the review block as it was.
     */
    @Override
    public void showPair(String content, String reviewContent) {
        if (TextUtils.isEmpty(content)) {
            homeworkEditButton.setText("去写作业");
        } else {
            homeworkEditButton.setText("编辑作业");
            homeworkContent.setText(Html.fromHtml(content));
            homeworkContent.post(() -> {
                if (homeworkContent.getLineCount() > 7) {
                    showMoreHomework.setVisibility(View.VISIBLE);
                }
            });
        }
        if (!TextUtils.isEmpty(reviewContent)) {
            teacherReviews.setVisibility(View.VISIBLE);
            teacherReviewsContent.setText(Html.fromHtml(reviewContent));

            teacherReviewsContent.post(() -> {
                if (teacherReviewsContent.getLineCount() > 7) {
                    teacherReviewsShowMore.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Same as showAttachments, but for the homework's own attachment list.
     */
    @Override
    public void appendAttachments(List<Attachment> attachments) {
        homeworkAttachments.removeAllViews();
        for (Attachment attachment : attachments) {
            File file = attachmentFile(attachment.getTitle());
            homeworkAttachments.addView(createAttachmentView(attachment, !file.exists()));
        }
    }

    /**
     * Maps an attachment title to a file in the zy folder of the external cache. The direct path
     * is used only when its canonical form stays inside that folder; otherwise only the last path
     * component is kept, and an empty, "." or ".." name becomes "attachment". For example, "a.pdf"
     * stays zy/a.pdf, while "../b.pdf" resolves outside and becomes zy/b.pdf.
     */
    private File attachmentFile(String title) {
        File base = new File(getExternalCacheDir(), "/zy/");
        File target = new File(getExternalCacheDir(), "/zy/" + title);
        try {
            if (target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String name = new File("/zy/" + title).getName();
        if (TextUtils.isEmpty(name) || name.equals(".") || name.equals("..")) {
            name = "attachment";
        }
        return new File(base, name);
    }

    /**
     * Formats seconds as HH:MM:SS with two-digit fields. 3725 becomes 01:02:05: 3725/3600 is 1
     * hour, 125 seconds remain, and those are 2 minutes and 5 seconds. Hours are not capped, so
     * 360000 seconds prints 100:00:00.
     */
    @SuppressLint("DefaultLocale")
    private String formatTime(int second) {
        String strHour = String.format("%02d", second / 3600);
        second %= 3600;
        String strMinute = String.format("%02d", second / 60);
        String strSecond = String.format("%02d", second % 60);
        return strHour + ":" + strMinute + ":" + strSecond;
    }

    /**
     * Taken from showTip's JSON; while it stays empty, progressTask does nothing.
     */
    private String channelNumber;
    /**
     * Run by the study logger's timer. It logs watch detail for the channel, module and lesson
     * only while a channel is known and the player is actually playing, so paused or unstarted
     * video adds no time.
     */
    private final TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(channelNumber) || videoPlayer == null || !videoPlayer.isPlaying())
                return;
            studyTimeReporter.logVideoWatchDetail(channelNumber, moduleId, courseId);
        }
    };
    private StudyLogger studyTimeReporter;

    /**
     * Stores the lock state and tab type and sets the title. It must come before showName or
     * showUrl, whose card logic depends on both values.
     */
    @Override
    public void showDetail(String title, String tabType, String courseState) {
        this.courseState = courseState;
        this.tabType = tabType;
        titleView.setText(title);
    }

    /**
     * Builds one attachment row with 1dp side margins and 5dp vertical margins. The undownloaded
     * flag only sets the icon at creation; the click handler checks the file again. A missing file
     * is downloaded into the cache with the row's progress bar shown, and an existing one is
     * opened with an intent from FileOpenUtils.
     */
    private View createAttachmentView(Attachment file, boolean undownloaded) {
        View view = LinearLayout.inflate(this, R.layout.attachment_list_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 5)
                , DensityUtils.dpToPx(this, 1), DensityUtils.dpToPx(this, 5));
        view.setLayoutParams(layoutParams);
        ProgressBar progressOne = view.findViewById(R.id.study_loading_progress_one);
        ImageView icon = view.findViewById(R.id.icon);
        TextView title = view.findViewById(R.id.title);
        ImageView download = view.findViewById(R.id.download);
        icon.setImageResource(file.getIconId());
        title.setText(file.getTitle());
        if (undownloaded) {
            download.setVisibility(View.VISIBLE);
        } else {
            download.setVisibility(View.GONE);
        }
        view.setOnClickListener(view1 -> {
            File file1 = attachmentFile(file.getTitle());
            // The zy folder, plus any subfolder kept from the title, is created before downloading
            // so the downloader has a directory to write into.
            if (!(file1.getParentFile().exists())) {
                file1.getParentFile().mkdirs();
            }
            if (!file1.exists()) {
                progressOne.setVisibility(View.VISIBLE);
                ToastUtil.makeText(this, "正在下载", Toast.LENGTH_SHORT).show();
                new FileDownloader(file.getUrl(), file1, new BoughtCourseDownloadCallback(this, progressOne)).start();
            } else {
                startActivity(FileOpenUtils.getOpenFileIntent(this, file1.getPath()));
            }
        });
        return view;
    }

    // 开始播放在线视频
    private void setupOnlineVideo(String vid, String token) {
        // vid must be a decimal number. Long.parseLong throws NumberFormatException otherwise, and
        // showTip catches only JSONException.
        videoPlayer.setupOnlineVideoWithId(Long.parseLong(vid), token);
    }

    /**
     * Fullscreen moves the single videoLayout frame from playRelayout into fullLayout and back. It
     * is removed before it is added because a view can have only one parent. On return, its size
     * is restored from savedVideoWidth at 16:9.
     */
    @Override
    public void onScaleChanged(boolean isFullscreen) {
        if (isFullscreen) {
            playRelayout.removeView(videoLayout);
            fullLayout.addView(videoLayout);
            fullLayout.setVisibility(View.VISIBLE);
        } else {
            fullLayout.removeView(videoLayout);
            playRelayout.addView(videoLayout);
            fullLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
            layoutParams.width = savedVideoWidth;
            layoutParams.height = layoutParams.width * 9 / 16;
            videoLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Part of the controller's network listener; a network change triggers nothing on this screen.
     */
    @Override
    public void onNetworkChanged(boolean is4G) {

    }

    /**
     * True once the lesson has a rating or one has been confirmed. onRatingChanged opens the
     * confirmation dialog only while it is false.
     */
    private boolean rated = false;

    // 评分
    @Override
    public void onRatingChanged(float star) {
        // A zero-star value is never submitted.
        if (star == 0) return;
        if (!rated) {
            MessageDialogHelper helper = new MessageDialogHelper(this);
            // Confirming marks the lesson rated, locks the bar and submits the star value cast to
            // int, so 3.5 stars is sent as 3. Cancelling clears the bar and leaves it clickable
            // for another try.
            helper.showTwoButtons("提示", "请确认是否给出该评价？", 0, "确定", new CommonDialog.OnDialogButtonClickListener() {
                @Override
                public void onButtonClick(int i, View view) {
                    rated = true;
                    presenter.submitRating((int) star);
                    ratingBar.setClickable(false);
                }
            }, "取消", new CommonDialog.OnDialogButtonClickListener() {
                @Override
                public void onButtonClick(int i, View view) {
                    rated = false;
                    ratingBar.setStar(0);
                    ratingBar.setClickable(true);
                }
            });
        }
    }
}
