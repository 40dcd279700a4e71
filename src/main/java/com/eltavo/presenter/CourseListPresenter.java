/*
 * Backs the purchased-course list: it keeps one lazily created AlreadyBoughtAdapter, fills it from
 * CourseApi.getMyCourses, and turns taps on rows into dialogs or activity launches. loadCourses
 * puts courses with teachType "0" ahead of all others and gives the first course of each group its
 * own showState value. The click listener reads the same MyCourseListBean items back through the
 * AdapterView. The context is cast to MainActivity on the expired-course dialog and on a failed
 * load, so this presenter expects to be created from that activity.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.eltavo.d.api.ResultListener;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.AlreadyBought;
import com.eltavo.api.CourseApi;
import com.eltavo.mvp.ui.activity.MainActivity;
import com.eltavo.mvp.ui.activity.MyCourseNewActivity;
import com.eltavo.mvp.ui.activity.OpenClassActivity;
import com.eltavo.mvp.ui.activity.PayResultActivity;
import com.eltavo.mvp.ui.activity.SignAgreementActivity;
import com.eltavo.mvp.ui.adapter.AlreadyBoughtAdapter;
import com.eltavo.mvp.view.ChatMarker;
import com.eltavo.mvp.view.LoadingView2;
import com.eltavo.mvp.view.PurchaseCallback;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseListPresenter<T extends LoadingView2> extends BasePresenter<LoadingView2>
        implements ChatMarker {

    private Context context;
    private AlreadyBoughtAdapter courseAdapter;
    private CourseApi courseModel;

    public CourseListPresenter(Context context) {
        this.context = context;
        courseModel = new CourseApi(context, tag, null);
    }

    public AlreadyBoughtAdapter getAdapter() {
        // The adapter is created on the first call and reused after that. loadCourses writes into
        // this same field, so getAdapter must have been called before a course response arrives.
        if (courseAdapter == null)
            courseAdapter = new AlreadyBoughtAdapter(context);

        return courseAdapter;
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlreadyBought.MyCourseListBean courseItem ;

                // Items come from the adapter bound to the parent view, which loadCourses fills
                // with MyCourseListBean objects.
                courseItem =(AlreadyBought.MyCourseListBean) parent.getItemAtPosition(position);
                // An expired course only shows a dialog and launches nothing. If zyState is "1",
                // the dialog's button does nothing; for any other zyState, confirming switches
                // MainActivity to page 1.
                if (TextUtils.equals("过期", courseItem.getState())) {
                    if(TextUtils.equals(courseItem.getZyState(),"1")){
                        new MessageDialogHelper(context).showMessageWithButton("提示",
                                "体验课程已过期，请支付尾款后学习", 0,"确定",
                                (buttonIndex, v) -> {

                                });
                    }else{
                        new MessageDialogHelper(context).showMessageWithButton("提示",
                                "您的课程已过期，请重新去购买", 0,"确定",
                                (buttonIndex, v) -> {
                                    ((MainActivity) context).setPage(1);
                                });
                    }

                } else {
                    // The checks run in this order, so an unsigned agreement wins over any
                    // teachType. For example, a course with agreestate "2" and teachType "2" opens
                    // SignAgreementActivity, not OpenClassActivity.
                    if(TextUtils.equals(courseItem.getAgreestate(), "2")){
                        context.startActivity(new Intent(context, SignAgreementActivity.class)
                                .putExtra("courseId", courseItem.getCourseid()));
                    } else if(TextUtils.equals("1",courseItem.getTeachType())){
                        // teachType "1" opens the pay result screen with isBuy set to false.
                        context.startActivity(new Intent(context, PayResultActivity.class).putExtra("isBuy",false)
                                .putExtra("courseId",courseItem.getCourseid()));
                    } else if(TextUtils.equals("2",courseItem.getTeachType())){ //公开课
                        context.startActivity(new Intent(context, OpenClassActivity.class)
                                .putExtra("zyTrainingId",courseItem.getZyTrainingId())
                                .putExtra("zyTrainingTitle",courseItem.getZyTrainingTitle()));
                    }else{         //其他
                        // Any teachType other than "1" or "2", including "0" and null, lands here
                        // and passes the title, id and validity.
                        context.startActivity(new Intent(context, MyCourseNewActivity.class)
                                .putExtra("courseTitle", courseItem.getCoursename())
                                .putExtra("courseId", courseItem.getCourseid())
                                .putExtra("courseTime", courseItem.getValidity()));
                    }
                }
            }

        };
    }

    public void loadCourses() {
        courseModel.getMyCourses(new PurchaseCallback() {
            @Override
            public void onPurchaseChecked(boolean success, AlreadyBought purchaseData) {
                // A failed call, a null body, a null list or an empty list all go to the else
                // branch, which re-runs MainActivity.onResume and leaves the adapter untouched.
                if (success && purchaseData != null
                        && purchaseData.getMyCourseList() != null &&
                        purchaseData.getMyCourseList().size() > 0) {
                    viewRef.get().setLoadingVisible(false);
                    List<AlreadyBought.MyCourseListBean> studyCourses = new ArrayList<>();
                    List<AlreadyBought.MyCourseListBean> weekCourse = new ArrayList<>();
                    List<AlreadyBought.MyCourseListBean> data;
                    // A single pass splits the courses by teachType and sets showState: the first
                    // "0" course gets 2, the first non-"0" course gets 1, and all later ones get
                    // 0. Example: teachTypes 0,1,0,2 for a,b,c,d give a=2, b=1, c=0, d=0 and the
                    // final order a,c,b,d.
                    for (int i = 0; i < purchaseData.getMyCourseList().size(); i++) {
                        if (purchaseData.getMyCourseList().get(i).getTeachType().equals("0")) {
                            if(studyCourses.size()==0){
                                purchaseData.getMyCourseList().get(i).setShowState(2);
                            }else{
                                purchaseData.getMyCourseList().get(i).setShowState(0);
                            }
                            studyCourses.add(purchaseData.getMyCourseList().get(i));
                        }else{
                            if(weekCourse.size()==0){
                                purchaseData.getMyCourseList().get(i).setShowState(1);
                            }else{
                                purchaseData.getMyCourseList().get(i).setShowState(0);
                            }
                            weekCourse.add(purchaseData.getMyCourseList().get(i));
                        }
                    }
                    // Joining the two lists keeps each group in server order, with the teachType
                    // "0" group first.
                    data = new ArrayList<>();
                    data.addAll(studyCourses);
                    data.addAll(weekCourse);
                    courseAdapter.setCourses(data);
                }else{
                    ((MainActivity)context).onResume();
                }
            }
        }, new ResultListener.Callback() {
            @Override
            public void onComplete() {
                // The completion callback sets the loading view visible, while the success branch
                // hides it.
                viewRef.get().setLoadingVisible(true);
            }
        });
    }

/**
 * Empty; all setup happens in the constructor, and loading starts in loadCourses.
 */
@Override
public void init() {

}
}
