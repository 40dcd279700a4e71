/*
 * Drives a course-study screen. The course id normally comes from the launch intent
 * ("zyTrainingId"); when it is missing, loadCourse fetches the course list and uses its first
 * entry. For the chosen course it fires a subscription check and a detail request. The detail
 * request stores the enrollment flag and learn time, fills three lazily created adapters with
 * preview, video and live lists, and tells the view which sections have content. init wires clicks
 * in those adapters to PaperLauncher with type codes "1", "2" and "3". enroll retries a
 * subscription after the user returns from notification settings. Call the adapter getters before
 * init and loadCourseDetail, because both use the adapter fields directly.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.eltavo.util.DateUtils;
import com.eltavo.util.PaperLauncher;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.api.CourseApi;
import com.eltavo.mvp.view.AvatarPickerView;
import com.eltavo.mvp.view.ErrorListener;
import com.eltavo.mvp.view.StudyCourseCallback;
import com.eltavo.mvp.view.StudyCourseListCallback;
import com.eltavo.mvp.view.TimedView;
import com.eltavo.mvp.view.ToggleCallback;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MainStudyCourseData;
import com.eltavo.mvp.bean.MainStudyCourseListData;
import com.eltavo.mvp.ui.adapter.MainStudyCourseAdapter;
import com.eltavo.mvp.ui.adapter.MainStudyRemindAdapter;
import com.eltavo.mvp.ui.adapter.StudyLiveAdapter;
import com.eltavo.ohters.views.CustomDialog;

public class CourseDetailPresenter<T extends TimedView> extends BasePresenter<TimedView> implements AvatarPickerView {
    private CourseApi courseModel;
    private Context context;
    private String courseId;
    private MainStudyRemindAdapter enrollManager;
    /**
     * isEnrollment is getIsEnrollment() != 0 from the detail response. isEnrolledLocally is true
     * when the subscribe check reports "1". Both are passed together to every updateStatus call.
     */
    private boolean isEnrollment, isEnrolledLocally;
    private MainStudyCourseAdapter previewAdapter;
    private MainStudyCourseAdapter videoAdapter;
    private StudyLiveAdapter liveAdapter;
    /**
     * Text shown by showListenTimeDialog. It is set only once a detail request succeeds with
     * results, so it is null before then.
     */
    private String syncLearnTime;
    private String courseTitle;

    public CourseDetailPresenter(Context context) {
        this.context = context;
        // Each request's completion dismisses the shared Volley loading dialog, whatever the
        // outcome.
        courseModel = new CourseApi(context, tag, new ResultListener.Callback() {
            @Override
            public void onComplete() {
                VolleyHttpUtil.dismissLoadingDialog();
            }
        });
    }

    public void enroll() {
        // Acts only when the remind adapter says the user opened settings. The flag is cleared
        // before the permission check, so one return from settings triggers at most one subscribe
        // attempt, even when notifications are still off.
        if (enrollManager != null && enrollManager.getOpenedSettings()) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            enrollManager.setOpenedSettings(false);
            if (notificationManagerCompat.areNotificationsEnabled()) {
                courseModel.subscribe(true, courseId, new ToggleCallback() {
                    @Override
                    public void onToggle(boolean isSubscribe) {
                        // On a successful toggle the status is updated with local enrollment
                        // forced to true and the mode "1". The "0" calls elsewhere are used after
                        // server checks.
                        if (isSubscribe) {
                            enrollManager.updateStatus(isEnrollment, true, "1");
                        }
                    }
                });
            }
        }
    }

    public StudyLiveAdapter getLiveAdapter() {
        // Each lazy getter builds its adapter on first call and returns the same instance
        // afterwards, so the view and the presenter share one object. The int argument 1 is for
        // preview and 2 is for video.
        if (liveAdapter == null) {
            liveAdapter = new StudyLiveAdapter(context);
        }
        return liveAdapter;
    }

    public MainStudyCourseAdapter getPreviewAdapter() {
        if (previewAdapter == null) {
            previewAdapter = new MainStudyCourseAdapter(context, 1);
        }
        return previewAdapter;
    }
    public MainStudyRemindAdapter getEnrollManager() {
        if (enrollManager == null) {
            enrollManager = new MainStudyRemindAdapter(context, tag);
        }
        return enrollManager;
    }
    public MainStudyCourseAdapter getVideoAdapter() {
        if (videoAdapter == null) {
            videoAdapter = new MainStudyCourseAdapter(context, 2);
        }
        return videoAdapter;
    }

    public void loadCourse() {
        viewRef.get().showProgress();
        // A course id already set, by init or by an earlier list lookup, is kept; the intent is
        // reread only when none is set.
        if (courseId == null || courseId.isEmpty()) {
            if (viewRef != null) {
                Intent intent = viewRef.get().getLaunchIntent();
                if (intent != null) {
                    courseId = intent.getStringExtra("zyTrainingId");
                    courseTitle = intent.getStringExtra("zyTrainingTitle");
                }
            }
        }
        // With an id, that course is loaded directly (null data). Otherwise the list is fetched
        // and its first entry chosen. A successful but empty or null list goes no further, and a
        // failed list request only dismisses the loading dialog.
        if (courseId != null && !courseId.isEmpty()) {
            loadCourseDetail(null);
        } else {
            courseModel.getCourseList(new StudyCourseListCallback() {
                @Override
                public void onStudyCourseListLoaded(boolean success, MainStudyCourseListData data) {
                    if (success) {
                        if (data != null && data.getData() != null && data.getData().size() > 0) {
                            loadCourseDetail(data);
                        }
                    } else {
                        VolleyHttpUtil.dismissLoadingDialog();
                    }
                }
            });
        }
    }
    /*
    * 收听时长
    * */
    public void showListenTimeDialog() {
        View view = View.inflate(context, R.layout.dialog_listen_time, null);
        TextView timeText = (TextView) view.findViewById(R.id.id_tv_time);
        // Shows whatever syncLearnTime holds; before a detail load it is null.
        timeText.setText(syncLearnTime);
        CustomDialog dialog = new CustomDialog(context, 0, 0, view, R.style.MyDialogStyle);
        dialog.setCancelable(true);
        dialog.show();
        // The close listener is looked up on the dialog after show, so R.id.id_image_close must
        // exist in the inflated layout.
        dialog.findViewById(R.id.id_image_close).setOnClickListener(v -> dialog.dismiss());
    }
    @Override
    public void init() {
        if (viewRef != null) {
            // Reading the extras here means courseId is usually already set when loadCourse runs.
            Intent intent = viewRef.get().getLaunchIntent();
            if (intent != null) {
                courseId = intent.getStringExtra("zyTrainingId");
                courseTitle = intent.getStringExtra("zyTrainingTitle");
            }
        }
        previewAdapter.setPreviewClickListener(new MainStudyCourseAdapter.PreviewClickListener() {
            @Override
            public void onPreviewClick(MainStudyCourseData.PreviewListBean bean) {
                // Each click resumes a paper by the item's uuid, course id and title. Preview
                // passes type "1", video "2" and live homework "3".
                PaperLauncher.resumePublicClassPaper(context, tag, bean.getUuid(), "1", bean.getZy_courseid(), bean.getTitle());
            }
        });
        videoAdapter.setVideoClickListener(new MainStudyCourseAdapter.VideoClickListener() {
            @Override
            public void onVideoClick(MainStudyCourseData.VideoListBean bean) {
                PaperLauncher.resumePublicClassPaper(context, tag, bean.getUuid(), "2", bean.getZy_courseid(), bean.getTitle());
            }
        });
        liveAdapter.setOnHomeworkClickListener(new StudyLiveAdapter.OnLiveHomeworkClickListener() {
            @Override
            public void onHomeworkClick(MainStudyCourseData.LiveListBean liveListBean) {
                PaperLauncher.resumePublicClassPaper(context, tag, liveListBean.getUuid(), "3", liveListBean.getZy_courseid(), liveListBean.getTitle());
            }

        });
    }

    private void loadCourseDetail(MainStudyCourseListData data) {
        // null data means courseId is already known and the title comes from the intent (empty
        // when missing). Otherwise the first list entry supplies both, as the else branch does.
        if (data == null) {
            viewRef.get().showTitle(courseTitle == null ? "" : courseTitle);
            if (enrollManager != null) {
                enrollManager.setSubscribeId(courseId);
            }
            // The check reports through onFailure with a string; only "1" counts as enrolled. This
            // callback and getCourse's can arrive in either order, and each calls updateStatus
            // with the current value of both flags, so whichever arrives last shows the combined
            // state.
            courseModel.checkSubscribe(courseId, new ErrorListener() {
                @Override
                public void onFailure(String error) {
                    if (error.equals("1")) {
                        isEnrolledLocally = true;
                        enrollManager.updateStatus(isEnrollment, isEnrolledLocally, "0");
                    } else {
                        isEnrolledLocally = false;
                        enrollManager.updateStatus(isEnrollment, isEnrolledLocally, "0");
                    }
                }
            });

            courseModel.getCourse(courseId, new StudyCourseCallback() {
                @Override
                public void onStudyCoursesLoaded(boolean success, MainStudyCourseData results) {
                    // Dismissed first, before the success check, so the loading dialog closes on
                    // failure too.
                    VolleyHttpUtil.dismissLoadingDialog();
                    if (success) {
                        if (results != null) {
                            if (results.getSyncLearnTime() != null) {
                                syncLearnTime = results.getSyncLearnTime();
                            } else {
                                // Falls back to the current time when the server sends no sync
                                // time.
                                syncLearnTime = DateUtils.getCurrentTime();
                            }
                            boolean has_preview = false;
                            boolean has_video = false;
                            boolean has_live = false;
                            isEnrollment = (results.getIsEnrollment() != 0);
                            enrollManager.updateStatus(isEnrollment, isEnrolledLocally, "0");
                            viewRef.get().setDuration(results.getLearntime());
                            // A section's flag is set only for a non-empty list. An empty or null
                            // list leaves that adapter's earlier content in place. Example: 2
                            // previews, no videos and 1 live item give setFlags(true, false,
                            // true).
                            if (results.getPreviewList() != null && results.getPreviewList().size() > 0) {
                                has_preview = true;
                                previewAdapter.setPreviewList(results.getPreviewList());
                            }
                            if (results.getVideoList() != null && results.getVideoList().size() > 0) {
                                has_video = true;
                                videoAdapter.setVideoList(results.getVideoList());
                            }
                            if (results.getLiveList() != null && results.getLiveList().size() > 0) {
                                has_live = true;
                                liveAdapter.setLiveList(results.getLiveList());
                            }
                            if (viewRef != null) viewRef.get().setFlags(has_preview, has_video, has_live);
                        } else if(viewRef!=null){
                            viewRef.get().setFlags(false, false, false);
                        }
                    }
                }
            });
        } else {
            // Only the first list entry is used; the rest are ignored.
            viewRef.get().showTitle(data.getData().get(0).getTitle());
            if (enrollManager != null)
                enrollManager.setSubscribeId(data.getData().get(0).getId());
            // courseId is overwritten with the entry's id, so later calls such as enroll work on
            // this course.
            courseId = data.getData().get(0).getId();
            courseModel.checkSubscribe(courseId, new ErrorListener() {
                @Override
                public void onFailure(String error) {
                    if (error.equals("1")) {
                        isEnrolledLocally = true;
                        enrollManager.updateStatus(isEnrollment, isEnrolledLocally, "0");
                    } else {
                        isEnrolledLocally = false;
                        enrollManager.updateStatus(isEnrollment, isEnrolledLocally, "0");
                    }
                }
            });

            courseModel.getCourse(data.getData().get(0).getId(), new StudyCourseCallback() {
                @Override
                public void onStudyCoursesLoaded(boolean success, MainStudyCourseData results) {
                    VolleyHttpUtil.dismissLoadingDialog();
                    if (success) {
                        if (results != null) {
                            if (results.getSyncLearnTime() != null) {
                                syncLearnTime = results.getSyncLearnTime();
                            } else {
                                syncLearnTime = DateUtils.getCurrentTime();
                            }
                            boolean has_preview = false;
                            boolean has_video = false;
                            boolean has_live = false;
                            isEnrollment = (results.getIsEnrollment() != 0);
                            enrollManager.updateStatus(isEnrollment, isEnrolledLocally, "0");
                            viewRef.get().setDuration(results.getLearntime());
                            if (results.getPreviewList() != null && results.getPreviewList().size() > 0) {
                                has_preview = true;
                                previewAdapter.setPreviewList(results.getPreviewList());
                            }
                            if (results.getVideoList() != null && results.getVideoList().size() > 0) {
                                has_video = true;
                                videoAdapter.setVideoList(results.getVideoList());
                            }
                            if (results.getLiveList() != null && results.getLiveList().size() > 0) {
                                has_live = true;
                                liveAdapter.setLiveList(results.getLiveList());
                            }
                            if (viewRef != null) viewRef.get().setFlags(has_preview, has_video, has_live);
                        } else if(viewRef!=null){
                            viewRef.get().setFlags(false, false, false);
                        }
                    }
                }
            });
        }
    }

}
