/*
 * Shows one course's title, expiry date and module list. The presenter supplies the header text
 * through showCourseStatus and the modules through showCourse. Tapping a module hands the clicked
 * item back to the presenter's openModuleDetails.
 */
package com.eltavo.mvp.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.MyCourseNew;
import com.eltavo.mvp.ui.adapter.MyCourseModuleAdapter;
import com.eltavo.mvp.view.CourseView;
import com.eltavo.presenter.CourseDetailsPresenter;
import com.eltavo.util.DateUtil;

public class MyCourseActivity extends BaseActivity<CourseDetailsPresenter> implements CourseView {

    private ImageView backButton;
    private TextView titleText, timeText;
    private ListView listView;
    private MyCourseModuleAdapter adapter;

    @Override
    protected CourseDetailsPresenter createPresenter() {
        return new CourseDetailsPresenter<>(this);
    }

    @Override
    protected void initFromIntent() {

        backButton = (ImageView) findViewById(R.id.goback);
        titleText = (TextView) findViewById(R.id.my_course_title);
        timeText = (TextView) findViewById(R.id.my_course_time);
        listView = (ListView) findViewById(R.id.mycourselistview);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The cast assumes the adapter's items are the Videomodulelist entries that
                // showCourse passed to it.
                MyCourseNew.Videomodulelist item = (MyCourseNew.Videomodulelist) parent.getItemAtPosition(position);
                presenter.openModuleDetails(item);

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    public void showCourse(MyCourseNew course) {
        // A new adapter is created and attached on every call, replacing the previous list
        // contents wholesale.
        adapter = new MyCourseModuleAdapter(MyCourseActivity.this, course.getVideomodulelist());
        listView.setAdapter(adapter);
    }

    @Override
    public void showCourseStatus(String title, String timeString) {
        titleText.setText(title);
        // The raw time string is formatted by DateUtil and prefixed with the label 有效期至：.
        timeText.setText("有效期至：" + DateUtil.formatDate(timeString));

    }

}
