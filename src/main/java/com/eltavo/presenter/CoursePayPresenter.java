/*
 * Decides what the screen shown after a course payment or balance top-up loads, and where it leads
 * next. onNewIntent copies the course id and the buy, recharge, success, commodity and new-order
 * flags from the launching intent into fields. init reads those same fields, so the intent has to
 * be handled first. init then fetches teacher details or the balance through the shared
 * NoteLoader, or shows an empty state. goAfterPayment, openSureOrder and openOrderPage use the
 * same flags to pick the next activity.
 */
package com.eltavo.presenter;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.api.SaleQrAndBalanceApi;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.NoteLoader;
import com.eltavo.mvp.view.NoticeMarker;
import com.eltavo.mvp.view.TeacherView;
import com.eltavo.util.DateUtils;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.bean.BalanceBean;
import com.eltavo.mvp.bean.Teacher;
import com.eltavo.mvp.ui.activity.CommodityDetailActivity;
import com.eltavo.mvp.ui.activity.MainActivity;
import com.eltavo.mvp.ui.activity.MyWalletActivity;
import com.eltavo.mvp.ui.activity.SafePaymentActivity;
import com.eltavo.mvp.ui.activity.SureOrderActivity;
import com.eltavo.mvp.ui.activity.SureOrderNewActivity;
import com.eltavo.ohters.views.LoadingDialog;
import com.eltavo.ohters.views.MessageDialogHelper;

public class CoursePayPresenter extends BasePresenter<TeacherView> implements NoticeMarker {

    private boolean isBuy;
    private String courseId;
    private Teacher teacher;
    private Context context;
    private boolean isNewOrder;
    private boolean isPaySuccess;
    private LoadingDialog loadingDialog;
    private boolean isBuyCommodity , isAccountRecharge;

    private final NoteLoader dataLoader;

    public CoursePayPresenter(Context context) {
        this.context = context;
        // The dialog is created once and reused: init shows it before each load and dismisses it
        // in the result callbacks or in the empty branch, and the loader's own callback dismisses
        // it too.
        loadingDialog = LoadingDialog.show(context);
        dataLoader = new SaleQrAndBalanceApi(()->loadingDialog.dismiss(), tag);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            courseId = intent.getStringExtra("courseId");
            // A missing or empty courseId falls back to App.launchTimes as text, for example 3
            // becomes "3".
            if (courseId == null || "".equals(courseId)) {
                courseId = String.valueOf(App.launchTimes);
            }
            // isBuy defaults to true. When the intent sets it false, the four flags below are not
            // read and keep their earlier values.
            isBuy = intent.getBooleanExtra("isBuy", true);
            if (isBuy) {
                isAccountRecharge = intent.getBooleanExtra("accountRecharge", false);
                isPaySuccess = intent.getBooleanExtra("isOk", false);
                isBuyCommodity = intent.getBooleanExtra("isBuyCommodity", false);
                isNewOrder = intent.getBooleanExtra("isNewSureOrder", false);
            }

        }

    }


    /**
     * Reads the contact from teacher, which is only assigned in init's teacher-loading callback,
     * so this is meant to run after that load.
     */
    public void copyWechatId() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("老师微信号", teacher.getTeacherInfo().getTel());
        cm.setPrimaryClip(clipData);
        MessageDialogHelper messageDialogHelper = new MessageDialogHelper(context);
        messageDialogHelper.showTwoButtonsCancelable("提示", "复制微信号成功\n 打开微信搜索老师添加吧", 2, "打开微信", (dialog, view) -> {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK lets the explicit launch work even if context is not an Activity. If
                // the target app is absent, startActivity throws ActivityNotFoundException and the
                // catch shows a toast instead.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.makeText(context, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
            }
        }, "取消", (dialog, view) -> {
        }, true);
    }

    public void goAfterPayment() {
        // Not buying finishes the activity, and context must be a BaseActivity for the cast. A
        // successful top-up goes to the order page or to the wallet with isRefresh. A successful
        // purchase goes to commodity details, and anything unpaid reopens the order screen. For
        // example, isBuy true, accountRecharge true and isOk false reaches openSureOrder and so
        // SafePaymentActivity.
        if (!isBuy) {
            ((BaseActivity) context).finish();
        } else if (isAccountRecharge && isPaySuccess) {
            if (isBuyCommodity) {
                openOrderPage();
            } else {
                Intent intent = new Intent();
                intent.setClass(context, MyWalletActivity.class);
                intent.putExtra("isRefresh", true);
                context.startActivity(intent);
            }
        } else if (!isAccountRecharge && isPaySuccess) {
            Intent intent = new Intent();
            intent.setClass(context, CommodityDetailActivity.class);
            intent.putExtra("isRefresh", true);
            context.startActivity(intent);
        } else {
            openSureOrder();
        }
    }

    public void openSureOrder() {
        Intent intent = new Intent();
        // A top-up always returns to SafePaymentActivity; a purchase picks the new or old
        // confirm-order screen by isNewOrder.
        if (!isAccountRecharge) {
            if (isNewOrder) {
                intent.setClass(context, SureOrderNewActivity.class);
            } else {
                intent.setClass(context, SureOrderActivity.class);
            }
        } else {
            intent.setClass(context, SafePaymentActivity.class);
        }
        context.startActivity(intent);
    }


    public void openOrderPage() {
        Intent intent = new Intent();

        if (isBuyCommodity) {
            if (isNewOrder) {
                intent.setClass(context, SureOrderNewActivity.class);
                intent.putExtra("isRefresh", true);
                context.startActivity(intent);
            } else {
                intent.setClass(context, SureOrderActivity.class);
                intent.putExtra("isRefresh", true);
                context.startActivity(intent);
            }
        } else {
            // The intent carries no extra here; the page index 1 is handed over only through the
            // static App.pendingMainPage.
            App.pendingMainPage = 1;
            intent.setClass(context, MainActivity.class);
            context.startActivity(intent);
        }

    }


    @Override
    public void init() {
        // && binds tighter than ||, so this reads (not recharge and paid) or not buying. With
        // isBuy false the other flags are ignored and the teacher is loaded; e.g. isBuy false with
        // accountRecharge true still takes this branch.
        if (!isAccountRecharge && isPaySuccess || !isBuy) {
            loadingDialog.show();
            dataLoader.loadById(context, courseId, strResult -> {
                loadingDialog.dismiss();
                teacher = new Gson().fromJson(strResult, Teacher.class);
                // The teacher is shown even when errcode is non-zero; the extra dialog then shows
                // errmsg and its button runs goAfterPayment.
                if (teacher.getErrcode() == 0) {
                    viewRef.get().showTeacher(teacher);
                } else {
                    viewRef.get().showTeacher(teacher);
                    MessageDialogHelper messageDialogHelper = new MessageDialogHelper(context);
                    messageDialogHelper.showMessageWithAction("提示", teacher.getErrmsg(), "知道啦", ((which, view) -> {
                        goAfterPayment();
                    }));
                }
            });
        } else if (isAccountRecharge && isPaySuccess) {
            loadingDialog.show();
            dataLoader.loadAll(context, strResult -> {
                loadingDialog.dismiss();
                BalanceBean bean = new Gson().fromJson(strResult, BalanceBean.class);
                if (bean.getErrcode() == 0) {
                    viewRef.get().setTeacherName(DateUtils.formatNumber(Double.valueOf(bean.getBalance())));
                } else {
                    ToastUtil.makeText(context, bean.getErrmsg(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Neither a finished purchase nor a successful top-up: nothing is fetched, so the
            // dialog opened in the constructor is closed here.
            loadingDialog.dismiss();
            viewRef.get().showTeacherEmpty();
        }
    }
}
