/*
 * Lists the user's bought courses in two groups and opens the screen that fits a tapped course's
 * state. The presenter made in createPresenter hands data to showBought, which reorders the items
 * and builds a new adapter. The item click checks expiry first, then agreement state, then
 * teachType, so only one branch ever runs. onRestart runs presenter.init() again, so the list can
 * be rebuilt each time the screen comes back into view.
 */
package com.eltavo.mvp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltavo.App;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.bean.AlreadyBought;
import com.eltavo.presenter.AlreadyBoughtPresenter;
import com.eltavo.mvp.ui.adapter.AlreadyBoughtAdapter2;
import com.eltavo.mvp.view.BoughtListView;
import com.eltavo.ohters.views.CommonDialog;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class AlreadyBoughtActivity extends BaseActivity<AlreadyBoughtPresenter<BoughtListView>> implements
        BoughtListView {

    private ImageView backButton;//返回

    private ListView boughtListView;
    private AlreadyBoughtAdapter2 adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_already_bought_list;
    }

    @Override
    protected AlreadyBoughtPresenter<BoughtListView> createPresenter() {
        return new AlreadyBoughtPresenter<>(this);
    }

    @Override
    protected void initFromIntent() {
        backButton = (ImageView) findViewById(R.id.goback);
        boughtListView = (ListView) findViewById(R.id.alreadyboughtlistview);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlreadyBoughtActivity.this.onBackPressed();
            }
        });

        // Expiry is checked before the agreement state. An expired course therefore never reaches
        // the agreement or study screens, even when its agreestate is "2".
        boughtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlreadyBought.MyCourseListBean bean = (AlreadyBought.MyCourseListBean) parent.getItemAtPosition(position);
                if(TextUtils.equals("过期", bean.getState())){
                    // An expired course with zyState "1" gets a notice whose button callback does
                    // nothing. Any other expired course gets a notice whose button sets
                    // App.pendingMainPage to 1 and then starts MainActivity.
                    if(TextUtils.equals(bean.getZyState(),"1")){

                        new MessageDialogHelper(AlreadyBoughtActivity.this).showMessageWithButton("提示","体验课程已过期，请支付尾款后学习",0,"确定", new CommonDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(int buttonId, View from) {

                            }
                        });
                    }else{
                        new MessageDialogHelper(AlreadyBoughtActivity.this).showMessageWithButton("提示","您的课程已过期，请重新去购买",0,"确定", new CommonDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(int buttonId, View from) {
                                App.pendingMainPage =1;
                                startActivity(new Intent(AlreadyBoughtActivity.this, MainActivity.class));
                            }
                        });
                    }
                } else if(TextUtils.equals(bean.getAgreestate(), "2")) {
                    startActivity(new Intent(AlreadyBoughtActivity.this, SignAgreementActivity.class).putExtra("courseId", bean.getCourseid()));
                }else{
                    // teachType "1" opens PayResultActivity with isBuy false. "2" opens
                    // OpenClassActivity with the training id and title. Any other value, "0"
                    // included, opens MyCourseNewActivity with the course title, id and validity.
                    if(TextUtils.equals("1",bean.getTeachType())){
                        startActivity(new Intent(AlreadyBoughtActivity.this, PayResultActivity.class).putExtra("isBuy",false).putExtra("courseId", bean.getCourseid()));
                    }else if(TextUtils.equals("2",bean.getTeachType())){
                        startActivity(new Intent(AlreadyBoughtActivity.this,OpenClassActivity.class)
                        .putExtra("zyTrainingId",bean.getZyTrainingId()).putExtra("zyTrainingTitle",bean.getZyTrainingTitle()));
                    }else{
                        startActivity(new Intent(AlreadyBoughtActivity.this, MyCourseNewActivity.class)
                                .putExtra("courseTitle",bean.getCoursename())
                                .putExtra("courseId", bean.getCourseid()).putExtra("courseTime", bean.getValidity()));
                    }
                }
            }
        });

        // The placeholder view shows whenever the adapter is empty. It also shows before
        // showBought has set any adapter.
        boughtListView.setEmptyView(findViewById(R.id.alreadyboughtdefaultpage));
    }

    @Override
    public void showBought(AlreadyBought bought) {

        // This is a stable split: items keep their order within each group. The showState is
        // written onto the beans themselves. For example, teachTypes [1, 0, 2, 0] become [0
        // (showState 2), 0 (showState 0), 1 (showState 1), 2 (showState 0)]. With an empty course
        // list, both groups stay empty and only the placeholder shows.
        List<AlreadyBought.MyCourseListBean> keTangList = new ArrayList<>();
        List<AlreadyBought.MyCourseListBean> classroomlist = new ArrayList<>();
        List<AlreadyBought.MyCourseListBean> list5 = new ArrayList<>();
        for (int i = 0; i < bought.getMyCourseList().size(); i++) {
            // teachType "0" goes first; the first item of each group gets a header state
            if (bought.getMyCourseList().get(i).getTeachType().equals("0")) {
                if (keTangList.size() == 0) {

                    bought.getMyCourseList().get(i).setShowState(2);
                } else {
                    bought.getMyCourseList().get(i).setShowState(0);
                }
                keTangList.add(bought.getMyCourseList().get(i));

            } else {
                if (classroomlist.size() == 0) {
                    bought.getMyCourseList().get(i).setShowState(1);
                }else{
                    bought.getMyCourseList().get(i).setShowState(0);
                }
                classroomlist.add(bought.getMyCourseList().get(i));
            }

        }
        list5.addAll(keTangList);
        list5.addAll(classroomlist);
        // Each call builds a fresh adapter and replaces the old one. A refresh triggered from
        // onRestart therefore redraws the whole list.
        adapter = new AlreadyBoughtAdapter2(this, list5);

        boughtListView.setAdapter(adapter);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This runs each time the activity returns from being stopped. Any showBought call it
        // leads to replaces the current list.
        presenter.init();
    }
}
