/*
 * Shows the result report for a finished test paper. createPresenter copies the module, uuid and
 * paper from the launching intent, and initFromIntent wires the buttons, the window-dimming
 * animators, the title bar that fades in on scroll, and the share popup. onDataLoaded replaces the
 * paper with the presenter's result and calls showResult, which fills in the counts, the
 * answer-card grid and the accuracy tip. Grid taps and the two filter buttons go through
 * openQuestionPage, which stores the chosen paper on the App instance and opens ZyQuestionActivity
 * in analysis mode.
 */
package com.eltavo.mvp.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavo.App;
import com.eltavo.util.StatusBarUtils;
import com.eltavo.util.ToastUtil;
import com.eltavo.util.WxFunctionUtil;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.TestPaperPresenter;
import com.eltavo.mvp.view.DataView;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.SelectCourseGridData;
import com.eltavo.mvp.bean.ZyTestPaperBean;
import com.eltavo.mvp.ui.adapter.SelectCourseGridAdapter;
import com.eltavo.ohters.ZyQuestion.ZyQuestionActivity;
import com.eltavo.ohters.views.MessageDialogHelper;
import com.eltavo.ohters.views.MyGridView;
import com.eltavo.ohters.views.MyScrollView;
import com.eltavo.ohters.views.SharePopup;
import com.eltavo.ohters.views.StatusBarHeightView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class ZyReportActivity extends BaseActivity<TestPaperPresenter> implements DataView, View.OnClickListener {
    TextView toRight;
    TextView toWrong;
    TextView notDone;
    TextView notSupport;
    TextView tipCount;
    MyGridView gridView;
    TextView resultTitle;
    RelativeLayout rl;
    TextView tvTip;
    TextView tipText;
    TextView accuracy;

    StatusBarHeightView statusBarHeightView;
    ImageView shareIv;
    ImageView goback;

    ImageView commitBtn;

    SelectCourseGridAdapter adapter;
    public ZyTestPaperBean testPaper;
    public String module;
    public String uuid;

    TextView mAll;
    TextView mWrong;

    private SharePopup shareWindow;

    MyScrollView mScrollView;

    private ValueAnimator shrinkAnimator;
    private ValueAnimator restoreAnimator;

    /**
     * Each animator changes the window alpha over 500 ms: shrinkAnimator dims it from 1.0 to 0.7
     * while the share popup opens, and restoreAnimator brings it back to 1.0 when the popup is
     * dismissed.
     */
    private void initAnimators() {
        shrinkAnimator = ValueAnimator.ofFloat(1.0f, 0.7f);
        shrinkAnimator.setDuration(500);
        shrinkAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            setWindowAlpha(alpha);
        });

        restoreAnimator = ValueAnimator.ofFloat(0.7f, 1.0f);
        restoreAnimator.setDuration(500);
        restoreAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            setWindowAlpha(alpha);
        });
    }

    @SuppressLint("SetTextI18n")
    private void showResult() {
        List<SelectCourseGridData> list = new ArrayList<>();
        int correctCount = 0;
        int wrongCount = 0;
        int skipCount = 0;
        // Each question's isRight code maps to a grid state. "0" gives state 2 and is not counted,
        // "1" counts as correct with state 3, "2" counts as wrong with state 4, and "3" counts as
        // not gradable with state 1. Any other code adds no cell, so the grid can be shorter than
        // the list, while each label keeps its 1-based question number.
        for (int i = 0; i < testPaper.getList().size(); i++) {
            if ("0".equals(testPaper.getList().get(i).getIsRight())) {
                list.add(new SelectCourseGridData("" + (i + 1), "2"));
            } else if ("1".equals(testPaper.getList().get(i).getIsRight())) {
                correctCount++;
                list.add(new SelectCourseGridData("" + (i + 1), "3"));
            } else if ("2".equals(testPaper.getList().get(i).getIsRight())) {
                wrongCount++;
                list.add(new SelectCourseGridData("" + (i + 1), "4"));
            } else if ("3".equals(testPaper.getList().get(i).getIsRight())) {
                skipCount++;
                list.add(new SelectCourseGridData("" + (i + 1), "1"));
            }
        }
        // 更新各项统计信息
        toRight.setText("做对(" + correctCount + ")");
        toWrong.setText("做错(" + wrongCount + ")");
        // The not-done count is always shown as zero; the loop does not count it.
        notDone.setText("未做(" + 0 + ")");
        notSupport.setText("不支持判分(" + skipCount + ")");

        adapter = new SelectCourseGridAdapter(3, this, list);
        gridView.setAdapter(adapter);

        // 计算并显示正确率
        if (testPaper.getTotalNum() != 0) {
            // The rate divides by the paper's total, not by the list size. For example, 7 correct
            // out of 9 gives 77.77…, shown as 77% because the cast truncates, while
            // updateTipByAccuracy gets the unrounded value. The else branch avoids dividing by
            // zero.
            double correctRate = (double) correctCount / testPaper.getTotalNum() * 100;
            accuracy.setText((int) correctRate + "%");
            updateTipByAccuracy(correctRate);
        } else {
            accuracy.setText("0%");
            updateTipByAccuracy(0.0);
        }

        // 答题卡点击事件
        gridView.setOnItemClickListener((adapterView, view, i, l) -> openQuestionPage(false, i));
    }

    // 初始化滚动监听
    private void initScrollListener() {
        // 初始化状态栏和标题样式
        rl.getBackground().mutate().setAlpha(0);
        statusBarHeightView.getBackground().mutate().setAlpha(0);
        
        // 获取标题文字颜色并解析RGB值
        int color = getResources().getColor(R.color.g333333);
        // The title colour is split into RGB so the title can be redrawn at any alpha with the
        // same hue. Alpha starts at 0, so the bar and title are invisible at the top.
        int[] colorRGB = {(color & 0xff0000) >> 16, (color & 0x00ff00) >> 8, (color & 0x0000ff)};
        resultTitle.setTextColor(Color.argb(0, colorRGB[0], colorRGB[1], colorRGB[2]));

        // 设置滚动监听器
        mScrollView.setScrollViewListener((scrollView, l, t, oldl, oldt) -> {
            // Opacity follows min(2t, 255). For example, t = 50 gives alpha 100, and from t = 128
            // upward the value already caps at 255 before the t >= 160 branch sets it directly.
            if (t == 0) {
                // 顶部状态
                rl.getBackground().mutate().setAlpha(0);
                statusBarHeightView.getBackground().mutate().setAlpha(0);
                resultTitle.setTextColor(Color.argb(0, colorRGB[0], colorRGB[1], colorRGB[2]));
                
                // Only at the very top is a translucent black status bar colour applied, and only
                // when hasStatusBarFlag returns false.
                if (!StatusBarUtils.hasStatusBarFlag(this, true)) {
                    StatusBarUtils.setStatusBarColor(this, 0x55000000);
                }
                goback.setImageResource(R.mipmap.black_left);
            } else if (t >= 0 && t < 160) {
                // 滑动中状态
                Drawable background = rl.getBackground().mutate();
                background.setAlpha(Math.min(t * 2, 255));
                statusBarHeightView.getBackground().mutate().setAlpha(Math.min(t * 2, 255));
                resultTitle.setTextColor(Color.argb(Math.min(t * 2, 255), colorRGB[0], colorRGB[1], colorRGB[2]));
                goback.setImageResource(R.mipmap.black_left);
            } else if (t >= 160) {
                // 完全滑动状态
                rl.getBackground().mutate().setAlpha(255);
                statusBarHeightView.getBackground().mutate().setAlpha(255);
                resultTitle.setTextColor(color);
                goback.setImageResource(R.mipmap.black_left);
            }
        });
    }

    @Override
    protected void initFromIntent() {
        initAnimators();
        // 初始化分享按钮
        if (WxFunctionUtil.isFunctionDisabledByDefault(0)) {
            shareIv.setVisibility(View.GONE);
        }
        shareIv.setOnClickListener(this);
        // This line hides the share icon whatever the check above returned, and the click listener
        // stays attached.
        shareIv.setVisibility(View.GONE);
        // 初始化返回按钮
        goback.setOnClickListener(this);

        mAll.setOnClickListener(this);
        mWrong.setOnClickListener(this);

        // 初始化重新练习按钮
        commitBtn.setOnClickListener(v -> new MessageDialogHelper(ZyReportActivity.this).showMessageWithAction("确认重新练习？", "重新练习将会清空答题记录,确认重新练习？", "确认", (dialog, which) -> {
            // The presenter is called only when the dialog is confirmed; it receives this activity
            // plus the uuid and module read in createPresenter.
            presenter.openAnalysis(ZyReportActivity.this, uuid, module);
        }));
        // The accuracy text stays blank until onDataLoaded runs showResult.
        accuracy.setText("");
        // 初始化滚动监听
        initScrollListener();
        
        // 初始化分享弹窗
        shareWindow = new SharePopup(this);
        // Each dismissal starts the restore animation, undoing the dimming started when the popup
        // is shown.
        shareWindow.setOnDismissListener(() -> restoreAnimator.start());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_iv:
                shareWindow.showAsDropDown(rl);
                shareWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                shrinkAnimator.start(); //缩小alpha
                break;
            case R.id.gobcak_iv:
                finish();
                break;
            case R.id.id_answer_card:
                // The answer-card button passes true and the error-correction button passes false,
                // both with index -1 rather than a grid position.
                openQuestionPage(true, -1);
                break;
            case R.id.id_error_correction:
                openQuestionPage(false, -1);
                break;
            default:
                break;
        }
    }

    @Override
    protected TestPaperPresenter createPresenter() {
        // Module and uuid copied here are later passed to the presenter and the question page.
        // testPaper stays null if the extra is absent, and onDataLoaded overwrites it later.
        if (getIntent() != null) {
            Intent intent = getIntent();
            module = intent.getStringExtra("module");
            uuid = intent.getStringExtra("uuid");
            intent.getStringExtra("reportPaperId");
            testPaper = (ZyTestPaperBean) intent.getSerializableExtra("testPaper");
        }
        return new TestPaperPresenter(this);
    }

    /**
     * 置窗口透明度
     *
     * @param val
     */
    public void setWindowAlpha(float val) {
        // The window's layout params are fetched, changed and written back, because a changed
        // alpha takes effect only when setAttributes is called.
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = val;
        window.setAttributes(wl);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDataLoaded(Object result) {
        // The result is cast without a check, so the presenter must deliver a ZyTestPaperBean
        // here.
        testPaper = (ZyTestPaperBean) result;
        tipText.setText("正确率");
        tipCount.setText("正确率=做对试题量/总试题量");
        showResult();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    /**
     * 根据正确率更新提示文字
     *
     * @param accuracy 正确率百分比
     */
    private void updateTipByAccuracy(Double accuracy) {
        // The unrounded rate falls into one of three bands: below 50, from 50 up to under 80, or
        // 80 and above. For example, 77.77 picks the middle tip.
        if (accuracy < 50.0) {
            tvTip.setText("再接再励，继续努力刷题吧~");
        } else if (accuracy < 80.0) {
            tvTip.setText("继续努力，天才出于勤奋哦~");
        } else if (accuracy >= 80.0) {
            tvTip.setText("继续努力，越努力越幸运哦~");
        }
    }

    /**
     * 打开题目页面
     * @param wrongOnly 是否只显示错题
     * @param index 要定位到的题目索引
     */
    private void openQuestionPage(boolean wrongOnly, int index) {
        // Wrong-only mode asks the paper for its wrong questions and stops with a toast when there
        // is no paper or it is empty.
        if (wrongOnly) {
            ZyTestPaperBean zyTestPaperBean = null;
            if(testPaper != null){
                zyTestPaperBean = testPaper.getWrongQuestionPaper();
            }
            
            // 判断该试卷是否没有错题
            if (zyTestPaperBean == null || zyTestPaperBean.getList().size() <= 0) {
                ToastUtil.makeText(App.getAppContext(), "该试卷没有错题", Toast.LENGTH_SHORT).show();
                return;
            }
            // 设置试卷数据
            App.getInstance().zyTestPaper = zyTestPaperBean;
        } else {
            // 设置完整试卷数据
            App.getInstance().zyTestPaper = testPaper;
        }
        // 跳转到问题页
        Intent intent = new Intent(this, ZyQuestionActivity.class);
        // The full testPaper travels as an extra in both modes, while the selected paper reaches
        // the next screen only through App.getInstance().zyTestPaper. Index -1 is passed when no
        // grid cell was tapped.
        intent.putExtra("isAnalysisMode", true);
        intent.putExtra("question_index", index);
        intent.putExtra("testpaper", testPaper);
        intent.putExtra("module", module);
        intent.putExtra("uuid", uuid);
        startActivity(intent);
    }
}
