/*
 * Drives a course-detail screen. onNewIntent copies the course id, module id, titles and time from
 * the launching Intent into fields. init shows the header and loads the module list, and the other
 * methods open homework or a video for the same course. Each of these methods reads the fields as
 * onNewIntent left them, so they are null if it has not run.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eltavo.util.CourseNode;
import com.eltavo.util.VideoJumpUtil;
import com.eltavo.api.VideoListApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.PagedItemView;
import com.eltavo.mvp.view.PagedListView;
import com.eltavo.mvp.bean.MyCourseDetails;
import com.eltavo.mvp.ui.activity.AfterClassWorkActivity;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.List;

public class CourseDetailPresenter3<T extends PagedItemView> extends BasePresenter<PagedItemView> {

    private VideoListApi courseModel;
    private Context context;
    String courseId;
    String detailTitle;
    String courseTitle;
    String detailTime;
    String moduleId;

    public CourseDetailPresenter3(Context context) {
        this.context = context;
        courseModel = new VideoListApi(tag);
    }

    public void openHomework() {
        context.startActivity(new Intent(context, AfterClassWorkActivity.class)
                .putExtra("courseId", courseId)
                .putExtra("moduleId", moduleId));
    }

    @Override
    public void init(){
        viewRef.get().showInfo(courseTitle, detailTitle, detailTime);
        // Passing true requests the video-type list first.
        loadCourseModules(true);
    }

    public void loadCourseModules(boolean isVideoType){
        // The anonymous PagedListView only forwards status code, count and nodes to the attached
        // view. isVideoType goes to VideoListApi unchanged.
        courseModel.getVideoList(context,courseId, moduleId,isVideoType, new PagedListView() {
            @Override
            public void showPage(int statusCode, int count, List<CourseNode> nodes) {
                viewRef.get().showPage(statusCode,count,nodes);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each value is read with getStringExtra, so a missing key sets its field to null and
        // overwrites any earlier value.
        courseId = intent.getStringExtra("courseId");
        courseTitle = intent.getStringExtra("courseTitle");
        detailTitle = intent.getStringExtra("detailTitle");
        detailTime = intent.getStringExtra("detailTime");
        moduleId = intent.getStringExtra("moduleId");
    }

    public void showUnlockTip(MyCourseDetails detail) {
        // An isUnlock of "1" shows a dialog saying when the course unlocks: the unlock date if one
        // is set, otherwise the number of days. Any other value starts the video with the detail's
        // vid.
        if(TextUtils.equals("1",detail.getIsUnlock())){
            if(!TextUtils.isEmpty(detail.getUnLockDate())){
                new MessageDialogHelper(context).showMessageWithAction("提示",
                        "本课程将于"+detail.getUnLockDate()+"解锁","知道啦",null);
            }else{
                new MessageDialogHelper(context).showMessageWithAction("提示",
                        "本课程将于"+detail.getUnlockDays()+"天后解锁","知道啦",null);
            }
        }else{
            VideoJumpUtil.startClassVideo(context, "yitiku", courseId, moduleId
                    , courseTitle, detailTitle, detail.getVid());
        }
    }
}
