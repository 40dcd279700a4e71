/*
 * Builds a video player view on ExoPlayer's PlayerView and stacks its own overlays above the stock
 * controller: toast, gesture, settings, cover, live countdown, loading and network prompt. It
 * reacts to touches, device rotation, network changes and player state. The constructor creates
 * the player, inflates and adds the overlays in a fixed order, and binds click listeners; play()
 * then prepares a progressive media source and may seek to a start or saved position. Player
 * callbacks arrive in onPlayerStateChanged, which toggles the loading overlay, gestures and cover
 * and reports a PlaybackState to the PlaybackControlListener. Watch progress is written as JSON
 * into SharedPreferences, keyed by URL, on pause, end and release. One Handler hides the toast on
 * message 4 and repeats the buffering speed refresh.
 */
package com.eltavo.ohters.exoplayer;

import android.content.SharedPreferences;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.log.Logger;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.VideoHistory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * Description 播放器UI：基于(基于ExoPlayer)
 */
public class ExoVideoView extends PlayerView implements View.OnClickListener, Player.EventListener,
    OrientationHelper.OrientationListener, PlayerControlView.VisibilityListener, NetworkSpeedMonitor.NetworkChangeListener {
  /**
   * Margin in milliseconds used when saving the watch progress
   */
  private static final int PROGRESS_TIME_MARGIN = 5000;

  /**
   * Maximum STREAM_MUSIC volume, read once in the constructor; it stays 0 if the audio service is
   * unavailable.
   */
  private int maxVolume;
  /**
   * Current music volume as a 0–100 percentage, kept in step with vertical swipes on the right
   * half; e.g. volume 5 of a maximum of 15 starts it at about 33.3.
   */
  private float volumePercent;
  /**
   * Created once in the constructor; after that createDataSourceFactory hands back this same
   * instance instead of building a new one.
   */
  private DataSource.Factory dataSourceFactory;
  /**
   * Scratch buffer shared with formatter; Util.getStringForTime clears and refills it each time
   * the gesture overlay formats a time.
   */
  private StringBuilder formatBuilder;
  private AudioManager audioManager;
  private Formatter formatter;
  private GestureDetector gestureDetector;
  private NetworkSpeedMonitor speedMonitor;
  private OrientationHelper orientationHelper;
  private SimpleExoPlayer player;
  private Context context;
  private Activity activity;
  /**
   * The activity window's attribute object; the brightness gesture changes its screenBrightness
   * and writes it back with setAttributes.
   */
  private WindowManager.LayoutParams windowLayoutParams;
  /**
   * Target of an ongoing horizontal swipe in milliseconds; it builds up across onScroll calls
   * while isSeeking is true and is applied to the player only when the finger lifts.
   */
  private long seekPosition;
  /**
   * Embedded height of this view before the first switch to fullscreen; 0 means it has not been
   * captured yet.
   */
  private int originalHeight;

  /**
   * The video History
   */
  private VideoHistory videoHistory;
  /**
   * Watch-history store whose keys are video URLs and whose values are VideoHistory JSON.
   */
  private SharedPreferences preferences;

  /**
   * The video Url
   */
  private Uri videoUri;

  /**
   * The Tag id
   */
  private final String TAG = ExoVideoView.class.getSimpleName();

  /**
   * The Listener
   */
  private PlaybackControlListener controlListener;

  /**
   * The Message to show when the end of video is reached
   */
  private CharSequence endMessage = "视频已播放完成，点击重新播放";

  /**
   * The titleText Info
   */
  private TextView titleText;

  /**
   * Show speed info
   */
  private TextView speedText;
  /**
   * Speed text inside the loading overlay, refreshed every second by progressRunnable while the
   * player buffers.
   */
  private TextView loadingSpeedText;
  /**
   * Countdown texts of the live overlay, filled by setLiveCountDownTxt.
   */
  private TextView liveStartTip, hourText, minuteText, secondText, dayText;
  /**
   * The Content Flags
   */
  private boolean isLocked = false;
  /**
   * Set only through setFullscreenMode; while true, rotation callbacks are ignored and the
   * fullscreen toggle button is hidden.
   */
  private boolean isFullscreenMode = false;
  /**
   * Gates the swipe gestures in GestureListener.onScroll; cleared while idle or locked and set
   * again once the player is ready.
   */
  private boolean isGestureEnabled = true;
  /**
   * True from the first horizontal scroll of a touch until the finger lifts, when seekPosition is
   * committed.
   */
  private boolean isSeeking = false;
  /**
   * Stays false until the network monitor reports a connection; download, share, speed and
   * definition taps do nothing while it is false.
   */
  private boolean isNetworkAvailable = false;
  private boolean hasCover = false;
  /**
   * When true, resetPanels hides the definition label, the loading speed text is suppressed and
   * play() seeks to the saved history position.
   */
  private boolean isReplayEnabled = false;
  /**
   * Set from onNetworkChange when the type is 1 and passed to the listener with a download
   * request.
   */
  private boolean isMobileNetwork = false;
  private boolean controlsEnabled = true;
  /**
   * Chooses between the live and on-demand definition label and fullscreen button throughout the
   * view.
   */
  private boolean isLive = false;
  /**
   * Set on the first countdown call; from then on getDefinitionLabel returns different English
   * codes for indices 1 to 3.
   */
  private boolean isLiveStarted = false;
  /**
   * Makes setLiveCountDownTxt build the countdown screen only on its first call.
   */
  private boolean isFirstCountdown = true;
  /**
   * Always one of the six steps 0.75, 1, 1.25, 1.5, 1.75 or 2, because setPlaybackSpeed snaps
   * every request onto them.
   */
  private float playbackSpeed = 1.0f;

  /**
   * 0 原画, 1 超清, 2 高清, 3 标清, 4 普清
   */
  private int definitionIndex = 4;

  /**
   * Picked on the first scroll of a touch and reset to None on finger up or cancel, so a single
   * touch only ever drives one of seek, volume or brightness.
   */
  private GestureType gestureType = GestureType.None;

  /**
   * Starts at DEFAULT, matching the frame marker that bindViews selects.
   */
  private ScaleMode scaleMode = ScaleMode.DEFAULT;

  /**
   * The Selected Views
   */
  private View fullscreenLiveButton, liveBackButton, selectedDefinitionView, selectedScaleView, selectedSpeedView;

  /**
   * Download icon in the controller; resetPanels hides it in both replay branches.
   */
  private ImageView downloadButton;

  /**
   * The clickable control views
   */
  private View fullscreenButton, shareButton, moreButton, lockButton, playButton, speed075View, speed1View,
      speed125View, speed15View, speed175View, speed2View, definitionOriginalView, definitionFhdView,
      definitionHdView, definitionSdView, definitionNormalView, fullscreenMarker, fixXyView, centerCropView,
      countdownView, liveToastView;

  /**
   * The Definition View
   */
  private TextView definitionText, liveDefinitionText;

  /**
   * The Back View Id
   */
  private View backButton, bottomBackButton, topBackButton, coverBackButton;

  /**
   * Cover image loaded through the app's Volley image loader once setCoverUrl receives a non-empty
   * URL.
   */
  private NetworkImageView coverImage;

  /**
   * The bottom/top Container View
   */
  private View bottomBarLandscape, bottomBarLoadingLandscape, bottomBarLocked, topPanelContainer,
      bottomPanelContainer, definitionContainer, speedContainer, frameRatioContainer, gestureTextContainer;

  /**
   * The View to show Toasts
   */
  private View toastView, loadingView, coverView, bottomControlView, moreView, liveCountdownView, replayTip;

  /**
   * The View for gesture
   */
  private View gestureView;

  /**
   * The standardView for gesture
   */
  private AppCompatSeekBar gestureSeekBar;

  /**
   * Icon of the gesture overlay, swapped between seek, volume and brightness drawables.
   */
  private ImageView gestureIcon;
  /**
   * Optional leading icon of the toast; showToast hides it when the resource id is 0.
   */
  private ImageView toastIcon;

  /**
   * The standardText for gesture
   */
  private TextView gesturePositionText, gestureDurationText;

  /**
   * The standardText for toast
   */
  private TextView toastText;

  /**
   * Message 4 hides the toast
   */
  @SuppressLint("HandlerLeak")
  private Handler messageHandler = new Handler() {
    // Runs on the thread that created the view; posted runnables such as progressRunnable also run
    // here, and messages other than 4 are ignored.
    @Override
    public void handleMessage(Message message) {
      // Message 4 is sent both immediately and delayed by showToast, so the same what value serves
      // for instant hiding and for timed hiding.
      if (message.what == 4 && toastView != null) {
        toastView.setVisibility(View.GONE);
      }
    }
  };

  private void scheduleEmptyTask() {
    messageHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
      }
    }, 10000);
  }

  /**
   * Updates the loading speed text every second while buffering
   */
  Runnable progressRunnable = new Runnable() {
    // Posted by setBottomBarVisibility one second after the loading overlay appears, and removed
    // again when it hides.
    @Override
    public void run() {
      // The displayed text comes from the network speed monitor; nothing else in this view
      // computes it.
      if (loadingSpeedText != null && speedMonitor != null) {
        loadingSpeedText.setText(speedMonitor.getSpeedText());
      }
      // 2 = buffering
      if (getPlayState() == 2)
        messageHandler.postDelayed(this, 1000);
    }
  };


  /**
   * Code-side constructor; chains down with no attributes, so the built-in overlay layouts are
   * used.
   */
  public ExoVideoView(Context context) {
    this(context, null);
  }

  /**
   * Inflation constructor; chains to the three-argument form with a default style of 0.
   */
  public ExoVideoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The context must be an Activity: it is cast for the window, brightness, orientation and back
   * handling, and any other context throws ClassCastException here.
   */
  public ExoVideoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Default overlay layouts; the XML attributes below may replace each of them.
    int loadingLayoutRes = R.layout.exo_layout_play_load;
    int toastLayoutRes = R.layout.exo_layout_play_toast;
    int bottomBarLayoutRes = R.layout.exo_layout_play_network;
    int gestureTextLayoutRes = R.layout.exo_layout_play_gesture;
    if (attrs != null) {
      TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayerViewLayout,
          0, 0);

      try {
        // The indices follow the order of the attributes in R.styleable.PlayerViewLayout. Each
        // one falls back to the built-in layout when the attribute is absent.
        loadingLayoutRes = typedArray.getResourceId(1, R.layout.exo_layout_play_load);
        toastLayoutRes = typedArray.getResourceId(3, R.layout.exo_layout_play_toast);
        bottomBarLayoutRes = typedArray.getResourceId(2, R.layout.exo_layout_play_network);
        gestureTextLayoutRes = typedArray.getResourceId(0, R.layout.exo_layout_play_gesture);
      } finally {
        // Recycling in finally returns the TypedArray even if one of the lookups throws.
        typedArray.recycle();
      }
    }
    this.context = context;
    this.activity = (Activity) this.context;
    // The player exists from construction on; release() is the only place it is released.
    this.player = ExoPlayerFactory.newSimpleInstance(this.context);
    preferences = VideoHistory.getSharedPreferences(this.context, false);
    dataSourceFactory = createDataSourceFactory(context);
    gestureDetector = new GestureDetector(this.context, new GestureListener());
    orientationHelper = new OrientationHelper(this.context, this);
    // Enabled right away so rotation callbacks start before any video is played; setFullscreenMode
    // and the countdown disable it again.
    orientationHelper.enable();
    formatBuilder = new StringBuilder();
    formatter = new Formatter(formatBuilder, Locale.getDefault());
    speedMonitor = new NetworkSpeedMonitor(this.context, this);
    windowLayoutParams = ((Activity) this.context).getWindow().getAttributes();
    // The system brightness setting (0–255) is scaled to the 0–1 window range; e.g. 128 gives
    // about 0.502, and a failed read gives 0.
    windowLayoutParams.screenBrightness = readScreenBrightness((Activity) this.context) / 255f;
    audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager != null) {
      maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      // Turns the current volume into a percentage; e.g. 7 of a maximum of 15 gives 46.67.
      volumePercent = ((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / maxVolume * 100f;
    }
    // Attaching the player and registering this view as listener routes every player event to
    // onPlayerStateChanged and onPlayerError below.
    setPlayer(player);
    player.addListener(this);
    setControllerVisibilityListener(this);
    bottomBarLandscape = findViewById(R.id.exo_status_bar);
    // The landscape status bar starts hidden; showControls and setFullscreen show it only in
    // landscape.
    bottomBarLandscape.setVisibility(GONE);
    topPanelContainer = findViewById(R.id.exo_controller_top_container);
    bottomPanelContainer = findViewById(R.id.exo_controller_bottom_container);
    findViewById(R.id.exo_bottom);
    findViewById(R.id.exo_bottom_live);
    titleText = findViewById(R.id.exo_title_text);

    // Overlays are inflated without a parent and added as children further down, so their own root
    // layout params are replaced by the parent's defaults.
    loadingView = inflate(this.context, loadingLayoutRes, null);
    loadingView.setClickable(true);
    loadingSpeedText = loadingView.findViewById(R.id.exo_loading_speed_text);
    View toastLayout = inflate(this.context, toastLayoutRes, null);
    toastView = toastLayout.findViewById(R.id.exo_toast);
    toastIcon = toastLayout.findViewById(R.id.exo_toast_icon_20dp);
    toastText = toastLayout.findViewById(R.id.exo_toast_text);
    gestureView = inflate(this.context, gestureTextLayoutRes, null);
    gestureTextContainer = gestureView.findViewById(R.id.exo_gesture_txt_container);
    gestureSeekBar = gestureView.findViewById(R.id.exo_gesture_seek);
    gestureSeekBar.setEnabled(false);
    gestureSeekBar.setMax(100);
    gestureIcon = gestureView.findViewById(R.id.exo_gesture_icon);
    gesturePositionText = gestureView.findViewById(R.id.exo_gesture_text_curposition);
    gestureDurationText = gestureView.findViewById(R.id.exo_gesture_text_duration);
    bottomControlView = inflate(this.context, bottomBarLayoutRes, null);
    bottomControlView.setClickable(true);
    moreView = inflate(this.context, R.layout.exo_layout_play_more, null);
    speedContainer = moreView.findViewById(R.id.exo_speed_container);
    frameRatioContainer = moreView.findViewById(R.id.exo_frame_ratio);
    definitionContainer = moreView.findViewById(R.id.exo_definition_container);
    coverView = inflate(this.context, R.layout.exo_layout_cover, null);
    coverView.setClickable(true);
    liveCountdownView = inflate(this.context, R.layout.exo_layout_live_countdown, null);
    liveCountdownView.setClickable(true);
    replayTip = liveCountdownView.findViewById(R.id.live_replay_tip);
    liveStartTip = liveCountdownView.findViewById(R.id.live_start_tip);
    countdownView = liveCountdownView.findViewById(R.id.live_countdown);
    dayText = liveCountdownView.findViewById(R.id.live_day);
    hourText = liveCountdownView.findViewById(R.id.live_hour);
    minuteText = liveCountdownView.findViewById(R.id.live_minute);
    secondText = liveCountdownView.findViewById(R.id.live_seconds);
    // Each addView appends at the top of the child list, so later overlays draw over earlier ones:
    // the network prompt ends up on top, then loading, countdown, cover, settings, gesture and
    // toast.
    addView(toastLayout, getChildCount());
    addView(gestureView, getChildCount());
    addView(moreView, getChildCount());
    addView(coverView, getChildCount());
    addView(liveCountdownView, getChildCount());
    addView(loadingView, getChildCount());
    addView(bottomControlView, getChildCount());
    // bindViews must run before resetPanels, which dereferences the download button and definition
    // labels it looks up.
    bindViews();
    resetPanels();
  }

  /**
   * Find the control views and register the click listeners
   */
  private void bindViews() {
    // Several overlays share the id exo_back; each is looked up inside its own layout so each copy
    // gets its own reference and all route to onClick.
    backButton = findViewById(R.id.exo_back);
    if (backButton != null) {
      backButton.setOnClickListener(this);
    }
    downloadButton = findViewById(R.id.exo_download);
    if (downloadButton != null) {
      downloadButton.setOnClickListener(this);
    }
    shareButton = findViewById(R.id.exo_share);
    if (shareButton != null) {
      shareButton.setOnClickListener(this);
    }
    moreButton = findViewById(R.id.exo_more);
    if (moreButton != null) {
      moreButton.setOnClickListener(this);
    }
    fullscreenButton = findViewById(R.id.exo_fullscreen);
    if (fullscreenButton != null) {
      fullscreenButton.setOnClickListener(this);
    }
    fullscreenLiveButton = findViewById(R.id.exo_fullscreen_live);
    if (fullscreenLiveButton != null) {
      fullscreenLiveButton.setOnClickListener(this);
    }
    lockButton = findViewById(R.id.exo_lock);
    if (lockButton != null) {
      lockButton.setOnClickListener(this);
    }
    speedText = findViewById(R.id.exo_speed);
    if (speedText != null) {
      speedText.setOnClickListener(this);
    }
    definitionText = findViewById(R.id.exo_definition);
    if (definitionText != null) {
      definitionText.setOnClickListener(this);
    }
    liveDefinitionText = findViewById(R.id.exo_definition_live);
    if (liveDefinitionText != null) {
      liveDefinitionText.setOnClickListener(this);
    }

    // Set up the loading views
    if (loadingView != null) {
      // The loading overlay has its own status bar with the shared id; setBottomBarVisibility
      // shows it only in landscape.
      bottomBarLoadingLandscape = loadingView.findViewById(R.id.exo_status_bar);
      topBackButton = loadingView.findViewById(R.id.exo_back);
      if (topBackButton != null) {
        topBackButton.setOnClickListener(this);
      }
    }

    // Set up the network views
    if (bottomControlView != null) {
      // Status bar inside the network prompt, shown only in landscape by setLockPanelVisibility.
      bottomBarLocked = bottomControlView.findViewById(R.id.exo_status_bar);
      playButton = bottomControlView.findViewById(R.id.exo_btn_play);
      if (playButton != null) {
        playButton.setOnClickListener(this);
      }
      bottomBackButton = bottomControlView.findViewById(R.id.exo_back);
      if (bottomBackButton != null) {
        bottomBackButton.setOnClickListener(this);
      }
    }
    if (moreView != null) {
      fullscreenMarker = moreView.findViewById(R.id.exo_frame_default);
      // The default scale marker starts selected, matching scaleMode DEFAULT; setScaleMode later
      // moves the selection.
      selectedScaleView = fullscreenMarker;
      if (fullscreenMarker != null) {
        selectedScaleView.setSelected(true);
        fullscreenMarker.setOnClickListener(this);
      }
      fixXyView = moreView.findViewById(R.id.exo_frame_fixXY);
      if (fixXyView != null) {
        fixXyView.setOnClickListener(this);
      }
      centerCropView = moreView.findViewById(R.id.exo_frame_centerCrop);
      if (centerCropView != null) {
        centerCropView.setOnClickListener(this);
      }
    }
    if (coverView != null) {
      coverImage = coverView.findViewById(R.id.exo_video_cover);
      liveToastView = coverView.findViewById(R.id.exo_toast);
      if (liveToastView != null) {
        liveToastView.setOnClickListener(this);
      }
      coverBackButton = coverView.findViewById(R.id.exo_back);
      if (coverBackButton != null) {
        coverBackButton.setOnClickListener(this);
      }
    }
    if (liveCountdownView != null) {
      liveBackButton = liveCountdownView.findViewById(R.id.exo_back);
      if (liveBackButton != null) {
        liveBackButton.setOnClickListener(this);
      }
    }
    // Speed and definition views live in the settings panel; their bind methods assert that the
    // panel was inflated.
    bindSpeedViews();
    bindDefinitionViews();
  }

  /**
   * Show the back buttons and the top toolbar
   */
  private void showBackButtons() {
    // Called when entering fullscreen to re-show what disableControls hid; each of the four back
    // buttons and the top container must be non-null.
    backButton.setVisibility(VISIBLE);
    bottomBackButton.setVisibility(VISIBLE);
    topBackButton.setVisibility(VISIBLE);
    coverBackButton.setVisibility(VISIBLE);
    topPanelContainer.setVisibility(VISIBLE);
  }

  /**
   * Reset Loading,Toast,showLocked Panels
   */
  private void resetPanels() {
    // Hides every overlay; the cover is left as it is and play() controls it.
    toastView.setVisibility(GONE);
    gestureView.setVisibility(GONE);
    loadingView.setVisibility(GONE);
    bottomControlView.setVisibility(GONE);
    moreView.setVisibility(GONE);
    liveCountdownView.setVisibility(GONE);
    // Both branches hide the download icon; they differ only in the definition label, which is
    // hidden when replay is enabled and shown otherwise, using the live or on-demand label per
    // isLive.
    if (isReplayEnabled) {
      downloadButton.setVisibility(GONE);
      if (isLive) {
        liveDefinitionText.setVisibility(GONE);
      } else {
        definitionText.setVisibility(GONE);
      }
    } else {
      downloadButton.setVisibility(GONE);
      if (isLive) {
        liveDefinitionText.setVisibility(VISIBLE);
      } else {
        definitionText.setVisibility(VISIBLE);
      }
    }
    // Ends with the toolbars and status bar visible, so a freshly built view shows its controls.
    showControls();
  }

  /**
   * Find the definition views of the settings panel
   */
  private void bindDefinitionViews() {
    // Throws IllegalStateException if the settings panel was not inflated.
    Assertions.checkState(moreView != null);
    definitionOriginalView = moreView.findViewById(R.id.exo_definition_original_text);
    if (definitionOriginalView != null) {
      definitionOriginalView.setOnClickListener(this);
    }
    definitionFhdView = moreView.findViewById(R.id.exo_definition_fhd_text);
    if (definitionFhdView != null) {
      definitionFhdView.setOnClickListener(this);
    }
    definitionHdView = moreView.findViewById(R.id.exo_definition_hd_text);
    if (definitionHdView != null) {
      definitionHdView.setOnClickListener(this);
    }
    definitionSdView = moreView.findViewById(R.id.exo_definition_sd_text);
    if (definitionSdView != null) {
      definitionSdView.setOnClickListener(this);
    }
    definitionNormalView = moreView.findViewById(R.id.exo_definition_normal_text);
    // Normal definition starts selected, matching the initial definitionIndex of 4.
    selectedDefinitionView = definitionNormalView;
    if (definitionNormalView != null) {
      definitionNormalView.setOnClickListener(this);
    }
  }

  /**
   * Update the indication of the selected Definition
   */
  private void updateDefinitionSelection() {
    // Moves the highlight: the old view loses selection, the current index is mapped to its view,
    // and that view gains selection; nothing happens if no view was ever set.
    if (selectedDefinitionView != null) {
      selectedDefinitionView.setSelected(false);
      setPreviousDefinitionView(this.definitionIndex);
      selectedDefinitionView.setSelected(true);
    }
  }

  /**
   * 0 原画, 1 超清, 2 高清, 3 标清, 4 普清
   *
   * @param definitionIndex
   */
  private void setPreviousDefinitionView(int definitionIndex) {
    // All five definition views must exist; the mapping cannot fall back to a missing one.
    Assertions.checkState(definitionNormalView != null
            && definitionSdView != null
            && definitionHdView != null
            && definitionFhdView != null
            && definitionOriginalView != null);
    switch (definitionIndex) {
      case 0:
        selectedDefinitionView = definitionOriginalView;
        break;
      case 1:
        selectedDefinitionView = definitionFhdView;
        break;
      case 2:
        selectedDefinitionView = definitionHdView;
        break;
      case 3:
        selectedDefinitionView = definitionSdView;
        break;
      case 4:
      // Any index outside 0 to 3 lands here, as index 4 does.
      default:
        selectedDefinitionView = definitionNormalView;
        break;
    }
  }

  /**
   * Switch to another definition and notify the listener
   */
  private void setPlayingDefinition(int definitionIndex) {
    // Does nothing when the index is unchanged or no listener is set, so the choice cannot change
    // without a listener.
    if (this.definitionIndex != definitionIndex && controlListener != null) {
      // Steps: close the panel, store the index, tell the listener, pause without the paused
      // toast, show the loading overlay, relabel. E.g. tapping HD at index 4 stores 2, the label
      // becomes 高清 and is highlighted because 2 != 4.
      showSettingsPanel(GONE);
      this.definitionIndex = definitionIndex;
      controlListener.onDefinitionChanged(this.definitionIndex);
      pausePlayback(false);
      setBottomBarVisibility(VISIBLE);
      updateDefinitionText();
    }
  }


  /**
   * Find the speed views of the settings panel
   */
  private void bindSpeedViews() {
    Assertions.checkState(moreView != null);
    speed075View = moreView.findViewById(R.id.exo_speed_0_75);
    if (speed075View != null) {
      speed075View.setOnClickListener(this);
    }
    speed1View = moreView.findViewById(R.id.exo_speed_1);
    // 1x starts selected, matching the initial playbackSpeed of 1.0.
    selectedSpeedView = speed1View;
    if (speed1View != null) {
      speed1View.setOnClickListener(this);
    }
    speed125View = moreView.findViewById(R.id.exo_speed_1_25);
    if (speed125View != null) {
      speed125View.setOnClickListener(this);
    }
    speed15View = moreView.findViewById(R.id.exo_speed_1_5);
    if (speed15View != null) {
      speed15View.setOnClickListener(this);
    }
    speed175View = moreView.findViewById(R.id.exo_speed_1_75);
    if (speed175View != null) {
      speed175View.setOnClickListener(this);
    }
    speed2View = moreView.findViewById(R.id.exo_speed_2);
    if (speed2View != null) {
      speed2View.setOnClickListener(this);
    }
  }

  /**
   * Update the indication of the selected speed
   */
  private void updateSpeedSelection() {
    // Same deselect, remap, select pattern as the definition panel, driven by playbackSpeed.
    if (selectedSpeedView != null) {
      selectedSpeedView.setSelected(false);
      selectSpeedView();
      selectedSpeedView.setSelected(true);
    }
  }

  /**
   * Maps playbackSpeed to its panel view; every value other than the five listed steps maps to 1x.
   */
  private void selectSpeedView() {
    Assertions.checkState(speed075View != null
            && speed1View != null
            && speed125View != null
            && speed15View != null
            && speed175View != null
            && speed2View != null);
    // Exact equality works because setPlaybackSpeed stores only 0.75, 1.25, 1.5, 1.75 or 2, all
    // exactly representable in binary floating point.
    if (playbackSpeed == 0.75) {
      selectedSpeedView = speed075View;
    } else if (playbackSpeed == 1.25) {
      selectedSpeedView = speed125View;
    } else if (playbackSpeed == 1.5) {
      selectedSpeedView = speed15View;
    } else if (playbackSpeed == 1.75) {
      selectedSpeedView = speed175View;
    } else if (playbackSpeed == 2) {
      selectedSpeedView = speed2View;
    } else {
      selectedSpeedView = speed1View;
    }
  }


  /**
   * 横竖屏切换
   */
  private void toggleOrientation() {
    // In landscape this asks for portrait, and in portrait for landscape fullscreen, so each call
    // flips the current state.
    setFullscreenState(isLandscape());
  }

  /**
   * Toggle locked state
   */
  private void toggleLock() {
    // Locking turns off gestures and hides the toolbars; onTouchEvent also skips the gesture
    // detector while locked. Nothing happens if there is no lock button.
    if (lockButton != null) {
      if (isLocked) {
        setGestureEnabled(true);
        lockButton.setSelected(false);
        isLocked = false;
        showControls();
      } else {
        setGestureEnabled(false);
        lockButton.setSelected(true);
        isLocked = true;
        hideControls();
      }
    }
  }

  /**
   * Shows or hides the network prompt, then adjusts playback whatever the visibility: an idle
   * player (state 1) is retried, a ready player that is playing is paused with the paused toast.
   */
  private void setLockPanelVisibility(int visibility) {
    if (bottomControlView != null && bottomBarLocked != null) {
      bottomControlView.setVisibility(visibility);
      // The prompt's own status bar appears only in landscape, like the other landscape bars.
      bottomBarLocked.setVisibility(isLandscape() ? VISIBLE : GONE);
      // 1 = idle, 3 = ready
      if (getPlayState() == 1) {
        retryOrResume();
      } else if (getPlayState() == 3 && getIsPlaying()) {
        pausePlayback();
      }
    }
  }


  /**
   * Show the system bar and the top and bottom toolbars
   */
  private void showControls() {
    // Clearing FLAG_FULLSCREEN brings the status bar back together with the toolbars.
    setFullscreenWindowFlag(true);
    if (isLandscape()) {
      bottomBarLandscape.setVisibility(VISIBLE);
    }
    topPanelContainer.setVisibility(VISIBLE);
    bottomPanelContainer.setVisibility(VISIBLE);
    animateControls(true);
  }

  /**
   * Update the orientation depending on the orientation of the display
   *
   * @param orientation Plain relative orientation
   * @param direction   Human Orientation enum
   */
  @Override
  public void onOrientationChanged(int orientation, OrientationHelper.Orientation direction) {
    Logger.info(TAG, "--onOrientationChanged ---- direction：" + direction);
    // Rotation is ignored in fullscreen mode. A portrait direction returns to portrait unless
    // locked; any other direction passes the raw orientation value to setFullscreen as the
    // activity's requested orientation.
    if (isFullscreenMode) return;
    switch (direction) {
      case PORTRAIT:
      case REVERSE_PORTRAIT:
        if (!isLocked) {
          setFullscreenState(true);
        }
        break;
      default:
        setFullscreen(orientation, true);
    }
  }

  /**
   * Call back for gesture detector,动作被解析时调用
   *
   * @param distanceX 横向滑动距离
   * @param distanceY 纵向滑动距离
   * @return false if the seek gesture can not be applied
   */
  private boolean applyGesture(float distanceX, float distanceY) {
    // Returns false only for a seek gesture with no player or no positive duration; every other
    // case, including None, reports the scroll as consumed.
    switch (gestureType) {
      case SeekToForwardOrBackward:// 快进 倒退
        if (player == null) {
          return false;
        }

        // GestureDetector's distanceX is the previous X minus the current X, so a swipe to the
        // right gives a negative value and the sign flip below turns it into forward movement.
        float percentage = (distanceX / getWidth());
        long duration = player.getDuration();
        if (duration <= 0) {
          return false;
        }
        // The first event of a swipe starts from the player position; later ones build on the
        // accumulated seekPosition.
        long currentPos = (!isSeeking) ? player.getCurrentPosition() : seekPosition;
        // E.g. duration 600000 ms, width 1000 px and a 50 px right swipe in one event: percentage
        // -0.05, move 30000, so 30 s forward.
        int move = (int) (duration * percentage * -1);
        seekPosition = currentPos + move;
        // Clamped to at least 0 and, for clips longer than one second, to no more than one second
        // before the end.
        if (seekPosition < 0) {
          seekPosition = 0;
        } else if (duration > 1000 && seekPosition > duration - 1000) {
          seekPosition = duration - 1000;
        }
        isSeeking = true;
        // The icon follows the direction of this step only, while the time shown is the
        // accumulated target.
        showSeekOverlay(move > 0 ? R.drawable.exo_icon_fastforward
            : R.drawable.exo_icon_rewind, seekPosition, true);
        break;
      case Volume:// 调节音量
        float percentageY = distanceY / getHeight();
        // distanceY is positive when swiping up. E.g. maximum 15, height 1000 px, 10 px up: 15 *
        // 0.01 * 100 * 0.4 adds 6 points.
        volumePercent += (maxVolume * percentageY * 100f * 0.4f);// alter the factor to change volume-change-ratio
        if (volumePercent < 0) {
          volumePercent = 0;
        } else if (volumePercent > 100) {
          volumePercent = 100;
        }
        // Converts the percentage back to a whole volume step; e.g. 50% of 15 truncates to 7. The
        // last argument 0 requests no system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (volumePercent * maxVolume / 100),
            0);
        showSeekOverlay(volumePercent == 0 ? R.drawable.exo_ic_volume_mute
            : R.drawable.exo_ic_volume, (long) volumePercent, false);
        break;
      case Brightness:// 调节亮度
        float percentageX = distanceY / getHeight();
        // E.g. a 10 px upward swipe on a 1000 px tall view raises the window brightness by 0.03.
        windowLayoutParams.screenBrightness += (percentageX * 3);
        // Held within 0.01 to 1 on the window's 0–1 scale.
        if (windowLayoutParams.screenBrightness < 0.01) {
          windowLayoutParams.screenBrightness = 0.01f;
        } else if (windowLayoutParams.screenBrightness > 1) {
          windowLayoutParams.screenBrightness = 1f;
        }
        ((Activity) context).getWindow().setAttributes(windowLayoutParams);
        // Shows brightness as 0–100 on the overlay's seek bar, whose maximum the constructor sets
        // to 100.
        showSeekOverlay(R.drawable.exo_ic_sunny,
            (long) (windowLayoutParams.screenBrightness * 100), false);
        break;
      case None:
      default:
        break;
    }
    return true;
  }


  /**
   * Hide the gesture overlay shortly after the gesture ended
   */
  private void hideGestureOverlay() {
    // Only acts on a visible overlay; the short delay lets the last update be seen before the
    // overlay disappears.
    if (gestureView == null || gestureView.getVisibility() != VISIBLE) {
      return;
    }
    messageHandler.postDelayed(() -> gestureView.setVisibility(GONE), 50);
  }

  /**
   * Controls the visibility of the system status bar
   *
   * @param showSystemBar true clears the fullscreen window flag, false sets it
   */
  private void setFullscreenWindowFlag(boolean showSystemBar) {
    // Only the activity's window flag changes; the toolbars are handled by the callers.
    Assertions.checkState(activity != null);
    if (showSystemBar) {
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  /**
   * Hide the top and bottom toolbars
   */
  private void hideControls() {
    // The status bar is hidden only in landscape; in portrait it stays.
    if (isLandscape()) {
      setFullscreenWindowFlag(false);
    }
    bottomBarLandscape.setVisibility(GONE);
    topPanelContainer.setVisibility(GONE);
    bottomPanelContainer.setVisibility(GONE);
    animateControls(false);
  }

  /**
   * Hide the system bars during fullscreen mode
   */
  private void enterImmersiveMode() {
    activity.getWindow().getDecorView()
        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    // Whenever the system UI visibility changes, e.g. after the user reveals the bars, the
    // listener applies the immersive flags again; setFullscreen removes this listener when leaving
    // fullscreen.
    activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
      // combined SYSTEM_UI_FLAG_* values for immersive fullscreen
      int vis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 5890 : 1795;
      activity.getWindow().getDecorView().setSystemUiVisibility(vis);
    });
  }

  /**
   * Check if the orientation is set fullscreen
   *
   * @return true if the screen is landscape
   */
  private boolean isLandscape() {
    // Reads the current configuration, not the sensor, so it reports what the activity is showing.
    Assertions.checkState(context != null);
    return context.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE;
  }

  /**
   * Check if the toast is currently visible
   */
  private boolean isToastShowing() {
    return toastView != null && toastView.getVisibility() == View.VISIBLE;
  }

  /**
   * Retry the playback after an error
   */
  private void retryOrResume() {
    // The listener hears the request first. An ended player (state 4) restarts from its default
    // position; any other state calls retry(), which prepares the player again after an error.
    // Neither call changes playWhenReady.
    if (player != null) {
      if (controlListener != null) {
        controlListener.onPlayRequested();
      }
      // 4 = ended
      if (getPlayState() == 4) {
        player.seekToDefaultPosition();
      } else {
        player.retry();
      }
    }
  }

  /**
   * Update the content based on the playing Definition
   */
  private void updateDefinitionText() {
    // The live label is updated and the method returns, so only one label changes per call; each
    // is highlighted when the definition is not the default index 4.
    if (isLive && liveDefinitionText != null) {
      liveDefinitionText.setSelected(definitionIndex != 4);
      liveDefinitionText.setText(getDefinitionLabel(true));
      return;
    }
    if (definitionText != null) {
      definitionText.setSelected(definitionIndex != 4);
      definitionText.setText(getDefinitionLabel(true));
    }
  }

  /**
   * Save the current watch History
   */
  private void saveWatchHistory() {
    // Any exception is caught and printed, so a failed save never interrupts pause, end or
    // release.
    try {
      if (preferences != null) { //保存播放进度点
        long playerProgress = getCurrentPosition();
        // Reuses the record kept in memory, or starts a new one, and refreshes its title and URL
        // each time.
        videoHistory = getLocalVideoHistory();
        videoHistory.setTitle(getTitle());
        videoHistory.setUrl(videoUri.toString());
        int playbackState = getPlayState();
        // 3 = ready, 4 = ended
        if (playbackState == 3 || playbackState == 4) {
          // Only checked when ready or ended. E.g. duration 600000 and position 597000 give 602000
          // >= 600000, so -1 marks it finished; position 3000 stores 0. The finish test runs
          // first, so a clip of 5 s or less is always stored as -1.
          if (getCurrentPosition() + PROGRESS_TIME_MARGIN >= getDuration()) {
            playerProgress = -1L; // 已完成播放
          } else if (playerProgress <= PROGRESS_TIME_MARGIN) {
            playerProgress = 0L; // 大概率未播放
          }
        }
        videoHistory.setProgress(playerProgress);
        videoHistory.setWatchTime(new Date());
        SharedPreferences.Editor editor = preferences.edit();
        // One entry per URL, so a later save for the same video replaces the earlier one; apply
        // writes in the background.
        editor.putString(videoHistory.getUrl(), videoHistory.toJson());
        editor.apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 0 when there is no player, like the other getters below.
   */
  public long getBufferedPosition() {
    return player != null ? player.getBufferedPosition() : 0;
  }

  public long getCurrentPosition() {
    return player != null ? player.getCurrentPosition() : 0;
  }

  /**
   * Get the data source factory used for fetching the content
   */
  public DataSource.Factory getDataSourceFactory() {
    // After construction this returns the factory made in the constructor.
    return createDataSourceFactory(getContext());
  }

  /**
   * English definition code, whose values for indices 1 to 3 depend on isLiveStarted.
   */
  public String getDefinition() {
    return getDefinitionLabel(false);
  }

  /**
   * The current video's URI as text, or an empty string before anything was played.
   */
  public String getDownloadUrl() {
    return videoUri != null ? videoUri.toString() : "";
  }

  public long getDuration() {
    return player != null ? player.getDuration() : 0;
  }

  public SimpleExoPlayer getExoPlayer() {
    return player;
  }

  /**
   * Returns a new record when none is held; that record is not stored in the field.
   */
  public VideoHistory getLocalVideoHistory() {
    return videoHistory == null ? new VideoHistory() : videoHistory;
  }

  /**
   * ExoPlayer's Player state constants: 1 idle, 2 buffering, 3 ready, 4 ended. Throws
   * IllegalStateException without a player.
   */
  public int getPlayState() {
    Assertions.checkState(player != null);
    return player.getPlaybackState();
  }

  /**
   * playWhenReady, not actual playback: it is also true while buffering.
   */
  private boolean getIsPlaying() {
    Assertions.checkState(player != null);
    return player.getPlayWhenReady();
  }

  /**
   * @return state of player.
   */
  public boolean getPlayWhenReady() {
    return getIsPlaying();
  }

  /**
   * Reads back whatever setTitleText last placed in the title view.
   */
  public String getTitle() {
    return titleText.getText().toString();
  }

  /**
   * Pause the playback and show the paused toast
   */
  public void pausePlayback() {
    // The no-argument form treats the pause as system-initiated and shows the paused toast.
    pausePlayback(true);
  }

  /**
   * Start or continue the playback
   */
  public void play() {
    // Only sets playWhenReady; the media must already be prepared by play(uri, ...). The listener
    // is notified first.
    if (player != null) {
      if (controlListener != null) {
        controlListener.onPlayRequested();
      }
      player.setPlayWhenReady(true);
    }
  }

  /**
   * History is saved first, while the player still reports a position; then the player is released
   * and every pending handler task, including toast hiding and the speed refresh, is dropped.
   */
  public void release() {
    saveWatchHistory();
    if (player != null) {
      player.release();
    }
    messageHandler.removeCallbacksAndMessages(null);
    releaseSpeedMonitor();
    releaseOrientationHelper();
  }

  /**
   * Pauses with the paused toast, which also saves history.
   */
  public void onPause() {
    pausePlayback();
  }

  @Override
  public void onClick(View view) {
    // All five back buttons share this branch: in landscape outside fullscreen mode the first
    // press returns to portrait; otherwise the activity handles back.
    if (backButton == view || bottomBackButton == view || topBackButton == view || liveBackButton == view
        || coverBackButton == view) {
      Assertions.checkState(context != null);
      if (!isFullscreenMode && isLandscape()) {
        toggleOrientation();
      } else {
        ((Activity) context).onBackPressed();
      }
    } else if (downloadButton == view && isNetworkAvailable) {
      if (controlListener != null) {
        controlListener.onDownloadRequested(isMobileNetwork);
        scheduleEmptyTask();
      }
    } else if (shareButton == view && isNetworkAvailable) {
      if (controlListener != null) {
        controlListener.onShareRequested();
      }
    } else if (moreButton == view) {
      showSettingsPanel(VISIBLE);
    } else if (fullscreenButton == view || fullscreenLiveButton == view) {
      toggleOrientation();
    } else if (lockButton == view) {
      toggleLock();
    } else if (speedText == view && isNetworkAvailable) {
      // The speed panel, like download, share and definition, opens only while a network is known.
      showPanel(VISIBLE, ControlPanel.SPEED);
    } else if (speed075View == view) {
      // Speed taps pass exact steps, so setPlaybackSpeed stores them as given and shows a toast.
      setPlaybackSpeed(0.75f, true);
    } else if (speed1View == view) {
      setPlaybackSpeed(1.0f, true);
    } else if (speed125View == view) {
      setPlaybackSpeed(1.25f, true);
    } else if (speed15View == view) {
      setPlaybackSpeed(1.5f, true);
    } else if (speed175View == view) {
      setPlaybackSpeed(1.75f, true);
    } else if (speed2View == view) {
      setPlaybackSpeed(2.0f, true);
    } else if (definitionText == view || liveDefinitionText == view) {
      if (isNetworkAvailable) {
        showPanel(VISIBLE, ControlPanel.DEFINITION);
      }
    } else if (definitionOriginalView == view) {
      // Definition indices: 0 original, 1 FHD view, 2 HD view, 3 SD view, 4 normal.
      setPlayingDefinition(0);
    } else if (definitionFhdView == view) {
      setPlayingDefinition(1);
    } else if (definitionHdView == view) {
      setPlayingDefinition(2);
    } else if (definitionSdView == view) {
      setPlayingDefinition(3);
    } else if (definitionNormalView == view) {
      setPlayingDefinition(4);
    } else if (playButton == view) {
      // Hiding the network prompt also retries an idle player or pauses a playing one before
      // play() sets playWhenReady again.
      setLockPanelVisibility(GONE);
      play();
    } else if (fullscreenMarker == view) {
      // Each scale choice maps to one ScaleMode and confirms with a 1.5 s toast.
      setScaleMode(ScaleMode.DEFAULT);
      showTimedToast(R.drawable.exo_ic_ratio, "画面尺寸已调整为默认", 1500L);
    } else if (fixXyView == view) {
      showTimedToast(R.drawable.exo_ic_ratio, "画面尺寸已调整为满屏", 1500L);
      setScaleMode(ScaleMode.FILL);
    } else if (centerCropView == view) {
      showTimedToast(R.drawable.exo_ic_ratio, "画面尺寸已调整为拉伸", 1500L);
      setScaleMode(ScaleMode.CENTER);
    } else if (liveToastView == view) {
      // The cover tip tells the listener before starting playback.
      if (controlListener != null) {
        controlListener.onLiveToastClicked();
      }
      play();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // While locked the detector is skipped, so no double tap or swipe is recognised; the
    // superclass still gets every event, so taps keep toggling the stock controller.
    if (gestureDetector != null && !isLocked) {
      gestureDetector.onTouchEvent(event);
      // The end of a touch resets the gesture type, commits a pending seek once and fades the
      // overlay.
      if (event.getActionMasked() == MotionEvent.ACTION_UP
          || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
        gestureType = GestureType.None;
        if (isSeeking) {
          if (player != null) {
            player.seekTo(seekPosition);
          }
          isSeeking = false;
        }
        hideGestureOverlay();
      }
    }
    return super.onTouchEvent(event);
  }

  /**
   * Change the Content scale(CenterInside、FitXY、CenterCrop)
   *
   * @param scaleMode
   */
  public ExoVideoView setScaleMode(ScaleMode scaleMode) {
    // Same mode does nothing. Resize modes are PlayerView's: 3 fill, 2 fixed height, 0 fit.
    // Returns this for chaining.
    if (this.scaleMode != scaleMode) { //Has scaleMode been the same ?
      this.scaleMode = scaleMode;
      selectedScaleView.setSelected(false);
      switch (scaleMode) {
        case FILL:
          this.selectedScaleView = fixXyView;
          this.setResizeMode(3);
          break;
        case CENTER:
          this.setResizeMode(2);
          this.selectedScaleView = centerCropView;
          break;
        case DEFAULT:
        default:
          this.selectedScaleView = fullscreenMarker;
          this.setResizeMode(0);
          break;
      }
      selectedScaleView.setSelected(true);
    }
    return this;
  }

  /**
   * Hide the back buttons and the top toolbar
   */
  public ExoVideoView disableControls() {
    // controlsEnabled = false makes setFullscreen call this again on every return to portrait,
    // hiding what showBackButtons revealed.
    controlsEnabled = false;
    backButton.setVisibility(GONE);
    bottomBackButton.setVisibility(GONE);
    topBackButton.setVisibility(GONE);
    coverBackButton.setVisibility(GONE);
    topPanelContainer.setVisibility(GONE);
    return this;
  }

  /**
   * Set in to fullscreen or smallscreen,and change the UI(小窗口模式)
   *
   * @param mode
   */
  public ExoVideoView setFullscreenMode(boolean mode) {
    // Does nothing when the mode is unchanged or no orientation helper exists.
    if (isFullscreenMode != mode && orientationHelper != null) {
      // Turning this mode on requests landscape fullscreen and disables the orientation helper;
      // turning it off returns to portrait and enables the helper again.
      isFullscreenMode = mode;
      setFullscreenState(!mode);
      if (mode) {
        orientationHelper.disable();
      } else {
        orientationHelper.enable();
      }
    }
    return this;
  }

  /**
   * Switch to landscape fullscreen or back to portrait
   */
  public ExoVideoView setLandscape(boolean landscape) {
    // True asks for landscape fullscreen, false for portrait; the call maps straight onto
    // setFullscreenState's portrait flag.
    setFullscreenState(!landscape);
    return this;
  }

  /**
   * Disabling also fades a visible gesture overlay; enabling only sets the flag.
   */
  public ExoVideoView setGestureEnabled(boolean gestureEnabled) {
    if (isGestureEnabled != gestureEnabled) {
      isGestureEnabled = gestureEnabled;
      if (!isGestureEnabled) {
        hideGestureOverlay();
      }
    }
    return this;
  }

  /**
   * Public view of the current configuration orientation.
   */
  public boolean isInLandscape() {
    return isLandscape();
  }


  /**
   * Set the video cover url
   */
  public ExoVideoView setCoverUrl(String url) {
    // An empty URL leaves hasCover as it was; hasCover decides whether play() shows the cover.
    if (coverImage != null && !TextUtils.isEmpty(url)) {
      coverImage.setImageUrl(url, App.imageLoader);
      hasCover = true;
    }
    return this;
  }

  /**
   * Show or hide the loading view and the updating of the loading speed
   */
  private void setBottomBarVisibility(int visibility) {
    // Despite its name this toggles the loading overlay. The early return when unchanged keeps
    // progressRunnable from being posted twice.
    Assertions.checkState(loadingView != null && messageHandler != null && bottomBarLoadingLandscape != null);
    if (loadingView.getVisibility() == visibility) {
      return;
    }
    bottomBarLoadingLandscape.setVisibility(isLandscape() ? VISIBLE: GONE);
    loadingView.setVisibility(visibility);
    // With replay enabled the speed text is hidden and its refresh never starts; otherwise the
    // refresh starts one second after showing and stops on hiding.
    if (isReplayEnabled && loadingSpeedText != null) {
      messageHandler.removeCallbacks(progressRunnable);
      loadingSpeedText.setVisibility(GONE);
    } else {
      if (visibility == VISIBLE) {
        messageHandler.postDelayed(progressRunnable, 1000);
      } else {
        messageHandler.removeCallbacks(progressRunnable);
      }
    }
  }

  /**
   * Top bars slide from or to the top and the bottom bar from or to the bottom; the start time set
   * by the creators makes them run at once.
   */
  private void animateControls(boolean isShow) {
    if (topPanelContainer != null && bottomPanelContainer != null && context != null) {
      if (isShow) {
        bottomBarLandscape.setAnimation(createControlsInAnimation(context, true));
        topPanelContainer.setAnimation(createControlsInAnimation(context, true));
        bottomPanelContainer.setAnimation(createControlsInAnimation(context, false));
      } else {
        bottomBarLandscape.setAnimation(createControlsOutAnimation(context, true));
        topPanelContainer.setAnimation(createControlsOutAnimation(context, true));
        bottomPanelContainer.setAnimation(createControlsOutAnimation(context, false));
      }
    }
  }

  /**
   * @param requestedOrientation the orientation requested from the activity
   * @param isNeedFullScreen     是否全屏
   */
  @SuppressLint("SourceLockedOrientationActivity")
  private void setFullscreen(int requestedOrientation, boolean isNeedFullScreen) {
    // Entering fullscreen shows back and lock buttons, marks the toggle selected, fills the
    // parent, keeps the screen on, goes immersive and reports LANDSCAPE. Leaving reverses each
    // step and reports PORTRAIT.
    Assertions.checkState(lockButton != null && fullscreenButton != null && activity != null && bottomBarLandscape != null && fullscreenLiveButton != null);
    ViewGroup.LayoutParams params = getLayoutParams();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    // The embedded height is captured only once, before it is replaced by MATCH_PARENT; a zero
    // height is captured again on the next call. Leaving fullscreen restores this value.
    if (originalHeight == 0) {
      originalHeight = params.height;
    }
    // The loading overlay's status bar follows fullscreen here, not the configuration.
    bottomBarLoadingLandscape.setVisibility(isNeedFullScreen ? VISIBLE : GONE);
    // 全屏
    if (isNeedFullScreen) {
      showBackButtons();
      lockButton.setVisibility(VISIBLE);
      if (isLive) {
        fullscreenLiveButton.setSelected(true);
      } else {
        fullscreenButton.setSelected(true);
      }
      params.height = ViewGroup.LayoutParams.MATCH_PARENT;
      setLayoutParams(params);
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      enterImmersiveMode();
      // The requested orientation is applied after the layout changes, so the view already fills
      // the parent when the activity rotates.
      activity.setRequestedOrientation(requestedOrientation);
      bottomBarLandscape.setVisibility(VISIBLE);
      if (controlListener != null) {
        controlListener.onOrientationChanged(OrientationHelper.Orientation.LANDSCAPE);
      }
    } else {
      // Re-hides back buttons and top bar for views whose controls were disabled.
      if (!controlsEnabled) {
        disableControls();
      }
      lockButton.setVisibility(GONE);
      if (isLive) {
        fullscreenLiveButton.setSelected(false);
      } else {
        fullscreenButton.setSelected(false);
      }
      // Restores the height captured before the first switch to fullscreen.
      params.height = originalHeight;
      setLayoutParams(params);
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      setFullscreenWindowFlag(true);
      // Immersive mode ends with fullscreen: its listener goes and the system bars show again.
      activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
      activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
      activity.setRequestedOrientation(requestedOrientation);
      bottomBarLandscape.setVisibility(GONE);
      if (controlListener != null) {
        controlListener.onOrientationChanged(OrientationHelper.Orientation.PORTRAIT);
      }
    }
  }

  /**
   * @param isPortrait true switches to portrait, false to landscape fullscreen
   */
  private void setFullscreenState(boolean isPortrait) {
    // In fullscreen mode the visible toggle is hidden, so the user cannot leave it through the
    // button.
    Assertions.checkState(fullscreenButton != null && fullscreenLiveButton != null);
    if (isLive) {
      if (isFullscreenMode && fullscreenLiveButton.getVisibility() == VISIBLE) {
        fullscreenLiveButton.setVisibility(GONE);
      }
    } else {
      if (isFullscreenMode && fullscreenButton.getVisibility() == VISIBLE) {
        fullscreenButton.setVisibility(GONE);
      }
    }
    // E.g. true requests SCREEN_ORIENTATION_PORTRAIT and no fullscreen; false requests landscape
    // with fullscreen.
    setFullscreen(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, !isPortrait);
  }

  /**
   * Chinese labels feed the on-screen text; English codes feed getDefinition. Once isLiveStarted
   * is set, indices 1 to 3 shift down one code, e.g. index 2 gives sd instead of hd. Indices
   * outside 0 to 4 read as 4.
   */
  public String getDefinitionLabel(boolean isChinese) {
    String label;
    switch (definitionIndex) {
      case 0:
        label = isChinese ? "原画" : "od";
        break;
      case 1:
        if (isChinese){
          label = "超清";
        } else {
          label = isLiveStarted ? "hd" : "fhd";
        }
        break;
      case 2:
        if (isChinese){
          label = "高清";
        } else {
          label = isLiveStarted ? "sd" : "hd";
        }
        break;
      case 3:
        if (isChinese){
          label = "标清";
        } else {
          label = isLiveStarted ? "bd" : "sd";
        }
        break;
      case 4:
        label = isChinese ? "普清" : "ld";
        break;
      default:
        label = isChinese ? "普清" : "ld";
        break;
    }
    return label;
  }

  /**
   * Notify the player to stop the playback
   */
  public void pausePlayback(boolean isStopBySystem) {
    // History is saved before playWhenReady is cleared. Only a system pause (true) hides the
    // controller and shows the paused toast.
    if (player != null) {
      saveWatchHistory();
      player.setPlayWhenReady(false);
      if (isStopBySystem) {
        showActionPanel(true);
      }
    }
  }

  /**
   * Autoplays from the start or from the saved position.
   */
  public void play(String url, CharSequence title) {
    play(url, title, null, true);
  }

  /**
   * Autoplays, seeking first to startPosition when it is positive.
   */
  public void play(String url, CharSequence title, Long startPosition) {
    play(url, title, startPosition, true);
  }

  /**
   * Silently returns without a factory or player; an empty URL shows error 3.
   */
  public void play(String url, CharSequence title, Long startPosition, boolean isAutoPlay) {
    if (dataSourceFactory == null || player == null) return;
    if (TextUtils.isEmpty(url)) {
      showPlayError(3);
      return;
    }
    try {
      // The URL is decoded once; if decoding fails the error is logged and the raw URL is used
      // unchanged.
      url = URLDecoder.decode(url, "UTF-8");
    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      Logger.error("VolleyHttp", "------- 视频链接URL解码错误 --- VideoView.java："
          + e.getStackTrace()[0].getLineNumber());
      e.printStackTrace();
    }
    final Uri uri = Uri.parse(url);
    play(uri, title, startPosition, isAutoPlay);
  }

  /**
   * A null Uri shows error 4; any visible toast is hidden at once through message 4.
   */
  public void play(Uri uri, CharSequence title, Long startPosition, boolean isAutoPlay) {
    if (player == null || messageHandler == null) return;
    if (uri == null) {
      showPlayError(4);
      return;
    }
    messageHandler.obtainMessage(4).sendToTarget();// 隐藏提示
    // The cover is shown only if setCoverUrl set one earlier.
    setCoverVisibility(hasCover ? VISIBLE : GONE);
    this.videoUri = uri;
    setTitleText(title);
    // Every call prepares a new progressive source through the shared factory, replacing whatever
    // played before.
    player.prepare(new ProgressiveMediaSource.Factory(getDataSourceFactory()).createMediaSource(uri));
    // A start position of null or 0 leaves the player at its default position.
    if (startPosition != null && startPosition > 0) {
      player.seekTo(startPosition);
    }
    if (isAutoPlay) {
      // 断点续播
      if (isReplayEnabled) {
        VideoHistory selectedHistory = loadHistory(uri.toString());
        player.seekTo(selectedHistory.getProgress());
      }
      play();
    } else {
      // Without autoplay the media is prepared but not started; only the tip on the cover appears.
      showCover();
    }
  }

  /**
   * Load the saved VideoHistory for the given url
   */
  private VideoHistory loadHistory(String videoUrl) {
    // A missing key yields an empty string, which Gson turns into null, so a new record with
    // default values is returned; malformed JSON is caught and also yields the new record.
    VideoHistory selectedHistory = new VideoHistory();
    if (preferences != null) {
      try {
        final String cacheData = preferences.getString(videoUrl, "");
        VideoHistory history = new Gson().fromJson(cacheData, VideoHistory.class);
        if (history != null) {
          selectedHistory = history;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return selectedHistory;
  }


  /**
   * 显示封面上的提示
   */
  private void showCover() {
    // Reveals the tip on the cover; tapping it reaches the liveToastView branch of onClick, which
    // starts playback.
    if (liveToastView != null) {
      liveToastView.setVisibility(VISIBLE);
    }
  }


  /**
   * 设置封面
   */
  private void setCoverVisibility(int visibility) {
    // Visibility of the whole cover layer, image and tip included.
    if (coverView != null) {
      coverView.setVisibility(visibility);
    }
  }


  /**
   * Set the title shown in the top toolbar
   */
  public ExoVideoView setTitleText(CharSequence title) {
    // An empty or null title keeps the previous text.
    if (!TextUtils.isEmpty(title)) {
      if (titleText != null) {
        titleText.setText(title);
      }
    }
    return this;
  }

  /**
   * Replaces any earlier listener; without one, definition changes and download or share taps do
   * nothing.
   */
  public ExoVideoView setControlListener(PlaybackControlListener listener) {
    this.controlListener = listener;
    return this;
  }


  /**
   * Show the view for settings
   */
  private void showSettingsPanel(int visibility) {
    // Opens or closes the panel showing only the frame-ratio choices.
    showPanel(visibility, ControlPanel.VIDEO_SETTING);
  }

  private void showPanel(int visibility, ControlPanel panelView) {
    // Showing resets all three containers, reveals the chosen one with its selection refreshed,
    // hides the toolbars and slides in. Hiding hides the stock controller, restores the toolbars
    // and slides out.
    Assertions.checkState(moreView != null && context != null && frameRatioContainer != null);
    if (visibility == VISIBLE) {
      frameRatioContainer.setVisibility(GONE);
      speedContainer.setVisibility(GONE);
      definitionContainer.setVisibility(GONE);
      switch (panelView) {
        case DEFINITION:
          updateDefinitionSelection();
          definitionContainer.setVisibility(VISIBLE);
          break;
        case SPEED:
          updateSpeedSelection();
          speedContainer.setVisibility(VISIBLE);
          break;
        case VIDEO_SETTING:
        default:
          frameRatioContainer.setVisibility(VISIBLE);
          break;
      }
      hideControls();
      moreView.setAnimation(AnimationUtils.makeInAnimation(context, false));
    }else {
      hideController();
      showControls();
      moreView.setAnimation(AnimationUtils.makeOutAnimation(context, true));
    }
    moreView.setVisibility(visibility);
  }

  /**
   * Change the playback speed to the nearest supported step
   */
  @SuppressLint("SetTextI18n")
  private void setPlaybackSpeed(float speed, boolean showToast) {
    // Same speed or no player does nothing. Requests snap up to the next step: 0.5 becomes 0.75,
    // 1.1 becomes 1.25; negatives and anything above 2 fall back to 1.0.
    if (playbackSpeed != speed && player != null) {
      showSettingsPanel(GONE);
      if (speed >= 0.0f && speed <= 0.75) {
        playbackSpeed = 0.75f;
      } else if (speed > 0.75 && speed <= 1.0) {
        playbackSpeed = 1.0f;
      } else if (speed > 1.0 && speed <= 1.25) {
        playbackSpeed = 1.25f;
      } else if (speed > 1.25 && speed <= 1.5) {
        playbackSpeed = 1.5f;
      } else if (speed > 1.5 && speed <= 1.75) {
        playbackSpeed = 1.75f;
      } else if (speed > 1.75 && speed <= 2.0) {
        playbackSpeed = 2.0f;
      } else {
        playbackSpeed = 1.0f;
      }
      player.setPlaybackParameters(new PlaybackParameters(playbackSpeed));
      // The label is highlighted for any speed other than 1.0 and reads e.g. 1.25X.
      speedText.setSelected(playbackSpeed != 1.0f);
      speedText.setText(playbackSpeed + "X");
      // UI taps get a toast; silent calls only refresh the panel selection.
      if (showToast) {
        showTimedToast(R.drawable.exo_ic_speed, "倍速播放已调整为" + playbackSpeed + "倍", 1500L);
      } else {
        selectSpeedView();
      }
    }
  }

  /**
   * The GestureListener for all motion events while playback
   */
  private class GestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Double tap toggles play and pause only when the player is ready; otherwise it is ignored.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
      // 3 = ready
      if (getPlayState() == 3) {
        if (player.getPlayWhenReady()) {
          pausePlayback();
        } else {
          play();
        }
      }
      return super.onDoubleTap(e);
    }

    /**
     * The gesture type is fixed on the first scroll: a mostly horizontal motion seeks; a vertical
     * one on the left half changes brightness and on the right half volume.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      boolean consume = false;
      if (isGestureEnabled) {
        // Determine which motion is intended
        if (gestureType == GestureType.None) {
          if (Math.abs(distanceX) > Math.abs(distanceY)) {
            gestureType = GestureType.SeekToForwardOrBackward;
          } else {
            if (e1.getX() < getWidth() / 2) {
              gestureType = GestureType.Brightness;
            } else {
              gestureType = GestureType.Volume;
            }
          }
        }
        consume = applyGesture(distanceX, distanceY);
      }
      return consume;
    }
  }

  /**
   * Show the gesture overlay with seek position or a progress value
   */
  private void showSeekOverlay(int drawable, long progress, boolean isSeek) {
    // A visible toast is hidden so the two do not overlap.
    if (gestureView == null) {
      return;
    }
    if (isToastShowing()) {
      toastView.setVisibility(GONE);
    }
    Assertions.checkState(gestureTextContainer != null && gestureSeekBar != null && gestureIcon != null);
    // Seeks show position and duration texts with no bar; volume and brightness show the 0–100 bar
    // with no texts.
    gestureTextContainer.setVisibility(isSeek ? VISIBLE : GONE);
    gestureSeekBar.setVisibility(isSeek ? GONE : VISIBLE);
    if (isSeek) {
      Assertions.checkState(gesturePositionText != null && gestureDurationText != null);
      gesturePositionText.setVisibility(VISIBLE);
      gesturePositionText.setText(Util.getStringForTime(
          formatBuilder, formatter, progress));
      gestureDurationText.setVisibility(VISIBLE);
      gestureDurationText.setText(Util.getStringForTime(
          formatBuilder, formatter, player.getDuration()));
    } else {
      gestureSeekBar.setProgress((int) progress);
    }
    gestureIcon.setVisibility(VISIBLE);
    gestureIcon.setImageResource(drawable);
    gestureView.setVisibility(VISIBLE);
  }


  /**
   * Just read the current brightness from the system settings
   */
  private int readScreenBrightness(Activity activity) {
    // Reads the system brightness setting; any failure returns 0.
    ContentResolver contentResolver = activity.getContentResolver();
    int brightness;
    try {
      brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
    } catch (Exception localException) {
      localException.printStackTrace();
      brightness = 0;
    }
    return brightness;
  }


  /**
   * Create the data source factory unless one already exists
   */
  private DataSource.Factory createDataSourceFactory(Context context) {
    // Returns the stored factory when present; otherwise builds a default one whose user agent is
    // derived from the app id.
    DataSource.Factory factory = dataSourceFactory;
    if (factory == null) {
      return new DefaultDataSourceFactory(context,
          Util.getUserAgent(context, "com.eltavo.jrqcn"));
    } else {
      return factory;
    }
  }

  /**
   * Shows a playback error message depending on the error code
   */
  public void showPlayError(int errorCode) {
    // Code 0 shows the network text; codes 3 and 4, which play() uses for an empty URL and a null
    // Uri, show the source-error text; any other code shows a tappable retry toast with the code.
    // A delay of 0 keeps all of them until hidden.
    hideController();
    if (errorCode == 0) {
      showTimedToast(R.drawable.exo_ic_play_20dip,
          context.getText(R.string.network_error), 0);
    } else if (errorCode != 3 && errorCode != 4) {
      showActionToast(R.drawable.exo_ic_error,
          "发生错误了~（错误码：" + errorCode +"）点击重试",
          v -> retryOrResume());
    } else {
      showTimedToast(R.drawable.exo_ic_error,
          "视频源错误，请联系客服处理~",0);
    }
  }


  /**
   * The view will be hide automatically
   */
  public void showTimedToast(int iconRes, CharSequence msg, long mDelayedTime) {
    // Hides itself after mDelayedTime ms; 0 or less never hides.
    showToast(iconRes, msg, mDelayedTime, null);
  }

  /**
   * The view must be hide manually
   */
  public void showActionToast(int iconRes, CharSequence msg, View.OnClickListener clickListener) {
    // Never hides by time; it goes when its action runs or another toast or message 4 replaces it.
    showToast(iconRes, msg, 0, clickListener);
  }

  /**
   * Show view text
   */
  public void showToast(int iconRes, CharSequence msg, long mDelayedTime, View.OnClickListener clickListener) {
    // Silently returns if the toast views or handler are missing.
    if (toastView == null || toastIcon == null || toastText == null || messageHandler == null) {
      return;
    }
    toastView.setVisibility(VISIBLE);
    if (iconRes == 0) {
      toastIcon.setVisibility(GONE);
    } else {
      toastIcon.setImageResource(iconRes);
      toastIcon.setVisibility(VISIBLE);
    }
    toastText.setText(msg);
    // A pending hide from an earlier toast is cancelled so it cannot cut this one short.
    messageHandler.removeMessages(4);
    if (mDelayedTime > 0)
      messageHandler.sendEmptyMessageDelayed(4, mDelayedTime);
    // The click listener is replaced on every call; without an action a tap does nothing, with one
    // it runs and then hides the toast.
    toastView.setOnClickListener(view -> {
      if (clickListener != null) {
        clickListener.onClick(view);
        messageHandler.obtainMessage(4).sendToTarget();
      }
    });
  }

  /**
   * Hide animations for the toolbars
   */
  private Animation createControlsOutAnimation(Context context, boolean isTop) {
    // Out animations use an accelerate interpolator and start now, so they play as soon as they
    // are set on a view.
    Animation animation;
    if (isTop) {
      animation = AnimationUtils.loadAnimation(context, R.anim.vitamio_media_out_to_top);
    } else {
      animation = AnimationUtils.loadAnimation(context, R.anim.vitamio_media_out_to_bottom);
    }
    animation.setInterpolator(new AccelerateInterpolator());
    animation.setStartTime(SystemClock.uptimeMillis());
    return animation;
  }

  /**
   * Show animations for the toolbars
   */
  private Animation createControlsInAnimation(Context context, boolean isTop) {
    // Same set-up as the out animations, with the matching in resources.
    Animation animation;
    if (isTop) {
      animation = AnimationUtils.loadAnimation(context, R.anim.vitamio_media_in_from_top);
    } else {
      animation = AnimationUtils.loadAnimation(context, R.anim.vitamio_media_in_from_bottom);
    }
    animation.setInterpolator(new AccelerateInterpolator());
    animation.setStartTime(SystemClock.uptimeMillis());
    return animation;
  }

  /**
   * Called when the controller visibility changes
   *
   * @param visibility the new controller visibility
   */
  @Override
  public void onVisibilityChange(int visibility) {
    // Unlocked in landscape, the status bar follows the controller: shown with it and hidden
    // without it.
    if (!isLocked && isLandscape()) {
      if (visibility == VISIBLE) {
        setFullscreenWindowFlag(true);
      } else {
        setFullscreenWindowFlag(false);
      }
    }
    // Any controller visibility change closes an open settings panel.
    if (moreView.getVisibility() == VISIBLE) {
      showSettingsPanel(GONE);
    }
  }

  @Override
  public void onResume() {
    // Delegates to PlayerView.onResume.
    super.onResume();
  }


  /**
   * Called by the network monitor when the network type changes
   *
   * @param networkType the network type, -1 for none and 1 for mobile
   */
  @Override
  public void onNetworkChange(int networkType) {
      // Type -1 only clears the network flag and leaves the prompt alone. Any other type hides a
      // visible toast; type 1 hides the network prompt and every other type shows it, each with
      // the playback adjustment of setLockPanelVisibility.
      Logger.info(TAG, "onNetworkChange-- networkType：" + networkType);
    if (networkType != -1 && messageHandler != null) {
      isNetworkAvailable = true;
      if (isToastShowing()) {
        messageHandler.obtainMessage(4).sendToTarget();
      }
      if(networkType == 1){
        isMobileNetwork = true;
        setLockPanelVisibility(GONE);
      } else {
        isMobileNetwork = false;
        setLockPanelVisibility(VISIBLE);
      }
    } else {
      isNetworkAvailable = false;
    }
  }

  /**
   * 显示暂停提示
   */
  private void showActionPanel(boolean isDisableHidden) {
    // Shows the paused toast with no timeout; tapping it resumes through play(). True also hides
    // the stock controller.
    if (toastView != null && lockButton != null && player != null) {
      if (isDisableHidden) {
        hideController();
      }
      toastView.setVisibility(VISIBLE);
      showToast(R.drawable.exo_ic_play_20dip, "已暂停", 0, view -> play());
    }
  }


  /**
   * Stops rotation callbacks; setFullscreenMode(false) can enable them again.
   */
  public void releaseOrientationHelper() {
    if (orientationHelper != null) {
      orientationHelper.disable();
    }
  }

  /**
   * Stops network monitoring, after which no more network changes reach onNetworkChange.
   */
  public void releaseSpeedMonitor() {
    if (speedMonitor != null) {
      speedMonitor.stop();
    }
  }

  /**
   * True makes the definition label invisible while keeping its space; false changes nothing.
   */
  public void setDefinition(boolean available) {
    if(definitionText != null && available) {
      definitionText.setVisibility(INVISIBLE);
    }
  }

  public void setChannelNumber(String number){

  }

  @SuppressLint("SetTextI18n")
  public void setLiveCountDownTxt(long[] timeArray) {
    // The first call builds the countdown screen once: it hides the toast, stops rotation, marks
    // the live as started and shows the tip, digits and back button.
    if (isFirstCountdown) {
      if (toastView.getVisibility() == VISIBLE) {
        messageHandler.obtainMessage(4).sendToTarget();
      }
      if (orientationHelper != null) {
        orientationHelper.disable();
      }
      isLiveStarted = true;
      liveCountdownView.setVisibility(VISIBLE);
      replayTip.setVisibility(GONE);
      liveStartTip.setText("距直播开始还有");
      liveStartTip.setVisibility(VISIBLE);
      countdownView.setVisibility(VISIBLE);
      liveBackButton.setVisibility(VISIBLE);
      isFirstCountdown = false;
    }
    // Expects days, hours, minutes and seconds in that order; e.g. {1, 2, 3, 4} shows 1天 2时 3分 4秒.
    // Null or any other length shows the no-time text and hides the digits.
    if (timeArray != null && timeArray.length == 4) {
      orientationHelper.disable();
      dayText.setText(timeArray[0] + "天");
      hourText.setText(timeArray[1] + "时");
      minuteText.setText(timeArray[2] + "分");
      secondText.setText(timeArray[3] + "秒");
    } else {
      liveStartTip.setText("未获取时间");
      countdownView.setVisibility(GONE);
    }
  }

  /**
   * Set by onScroll and reset on finger up; None means no gesture has been chosen yet.
   */
  public enum GestureType {
    None, Volume, Brightness, SeekToForwardOrBackward
  }

  /**
   * Maps in setScaleMode to PlayerView resize modes 0, 3 and 2 respectively.
   */
  public enum ScaleMode {
    DEFAULT, FILL, CENTER
  }

  /**
   * Picks which container showPanel reveals inside the settings panel.
   */
  public enum ControlPanel {
    VIDEO_SETTING, DEFINITION, SPEED
  }

  /**
   * Callbacks from this view to its host; all run on the view's thread, from clicks, gestures or
   * player events.
   */
  public interface PlaybackControlListener {

    void onPlayRequested();

    void onLiveToastClicked();

    void onShareRequested();

    /**
     * Receives the translated player state from onPlayerStateChanged.
     */
    void onStateChanged(PlaybackState state);

    void onOrientationChanged(OrientationHelper.Orientation orientation);

    /**
     * Receives the index from 0 to 4 chosen in the definition panel.
     */
    void onDefinitionChanged(int definitionIndex);

    /**
     * The flag is true when the last network report was type 1.
     */
    void onDownloadRequested(boolean isMobileNetwork);
  }

  /**
   * Simplified states reported to the listener; PLAYING and PAUSE both come from the ready state,
   * split by playWhenReady.
   */
  public enum PlaybackState {
    IDLE, BUFFERING, PLAYING, PAUSE, ENDED
  }

  /**
   * Hides loading and gesture overlays before showing an error toast for the exception type.
   */
  @Override public void onPlayerError(ExoPlaybackException error) {
    setBottomBarVisibility(GONE);
    hideGestureOverlay();
    showPlayError(error.type);
  }

  @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    // While the network prompt is visible, a request to play is turned into a pause without the
    // paused toast.
    if (playWhenReady && bottomControlView != null && bottomControlView.getVisibility() == VISIBLE) {
      pausePlayback(false);
    }
    // Idle disables gestures; buffering shows the loading overlay; ready re-enables gestures,
    // hides loading and, if playing, hides the cover and toast; ended saves history and shows the
    // end state. Each reports a PlaybackState.
    switch (playbackState) {
      case 1: // idle
        setGestureEnabled(false);
        if (controlListener != null) {
          controlListener.onStateChanged(PlaybackState.IDLE);
        }
        break;
      case 2: // buffering
        setBottomBarVisibility(VISIBLE);
        if (controlListener != null) {
          controlListener.onStateChanged(PlaybackState.BUFFERING);
        }
        break;
      case 3: // ready
        if (!isGestureEnabled) {
          setGestureEnabled(true);
        }
        setBottomBarVisibility(GONE);
        if (messageHandler != null && playWhenReady && isToastShowing()) {
          messageHandler.obtainMessage(4).sendToTarget();
        }
        if (playWhenReady) {
          setCoverVisibility(GONE);
          messageHandler.obtainMessage(4).sendToTarget();
          if (controlListener != null) {
            controlListener.onStateChanged(PlaybackState.PLAYING);
          }
        } else {
          if (controlListener != null) {
            controlListener.onStateChanged(PlaybackState.PAUSE);
          }
        }
        break;
      case 4: // ended
        saveWatchHistory();
        showEndState();
        if (controlListener != null) {
          controlListener.onStateChanged(PlaybackState.ENDED);
        }
        break;
    }
  }

  /**
   * Show the end view when the playback has ended
   */
  private void showEndState() {
    // Live streams switch the countdown overlay to its ended text; on-demand videos show a replay
    // toast whose tap restarts through retryOrResume.
    if (isLive) {
      liveCountdownView.setVisibility(VISIBLE);
      countdownView.setVisibility(GONE);
      liveStartTip.setVisibility(VISIBLE);
      liveStartTip.setText("当前直播将在");
      replayTip.setVisibility(VISIBLE);
    } else if (toastView != null && lockButton != null && player != null) {
      hideController();
      setBottomBarVisibility(GONE);
      toastView.setVisibility(VISIBLE);
      showActionToast(R.drawable.exo_ic_replay, endMessage,
              v -> retryOrResume());
    }
  }

  /**
   * The remaining Player.EventListener callbacks are empty; this view reacts only to state changes
   * and errors.
   */
  @Override public void onSeekProcessed() {
  }

  @Override public void onPositionDiscontinuity(int reason) {
  }

  @Override public void onTimelineChanged(Timeline timeline, int reason) {
  }

  @Override
  @Deprecated
  public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
  }

  @Override public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
  }

  @Override public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
  }

  @Override public void onLoadingChanged(boolean enabled) {
  }

  @Override public void onPlaybackSuppressionReasonChanged(int reason) {
  }

  @Override public void onShuffleModeEnabledChanged(boolean enabled) {
  }

  @Override public void onIsPlayingChanged(boolean enabled) {
  }

  @Override public void onRepeatModeChanged(int repeatMode) {
  }
}
