/*
 * Drives a fixed two-row ListView of study tasks: row 0 is enrollment registration and row 1 is a
 * class-reminder subscription. Both rows are styled from the enrolled and subscribed flags.
 * updateStatus sets these flags, and a successful subscribe call also sets subscribed to true.
 * Tapping the reminder row does one of three things: it shows the WeChat account dialog when
 * already subscribed, calls the subscribe API when notifications are on, and otherwise opens
 * system notification settings and raises openedSettings. Tapping the unfilled registration row
 * launches a WeChat mini program that carries the session id and uid.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.eltavo.App;
import com.eltavo.api.CourseApi;
import com.eltavo.mvp.view.ToggleCallback;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.config.MiniProgramPaths;
import com.eltavo.jrqcn.R;
import com.eltavo.ohters.views.CustomDialog;
import com.eltavo.ohters.views.MessageDialogHelper;
import com.eltavo.util.ToastUtil;

public class MainStudyRemindAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Both flags start false until updateStatus runs.
     */
    private boolean subscribed;
    private boolean enrolled;
    /**
     * Set when the settings page is launched. The adapter never clears it by itself; only
     * setOpenedSettings resets it.
     */
    private boolean openedSettings;
    /**
     * Passed unchanged to CourseApi.subscribe. It is read at tap time, so it can be set at any
     * point before the subscribe tap, and it stays null until then.
     */
    private String subscribeId;
    private String studentId;

    public MainStudyRemindAdapter(Context context, String studentId) {
        this.context = context;
        this.studentId = studentId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Always exactly two rows. getItem and getItemId just echo the position.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RemindViewHolder holder;
        if (convertView == null) {
            holder = new RemindViewHolder();
            convertView = inflater.inflate(R.layout.adapter_main_study_remind, null);
            holder.divider = convertView.findViewById(R.id.id_view);
            holder.actionView = convertView.findViewById(R.id.id_tv_to_remind);
            holder.titleView = convertView.findViewById(R.id.id_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (RemindViewHolder) convertView.getTag();
        }
        // Row 1 hides the divider and row 0 shows it. Each branch sets every styled property, so a
        // recycled view never keeps the other row's look.
        if (position == 1) {
            holder.divider.setVisibility(View.GONE);
            // The title is the same in both states; only the action button's text, icon,
            // background and color change.
            if (subscribed) {
                holder.titleView.setText("订阅上课提醒");
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.main_study_remind), null, null, null);
                holder.actionView.setText("已订阅");
                holder.actionView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.main_study_icon_right), null, null, null);
                holder.actionView.setBackgroundResource(R.drawable.activity_main_study_remind_btn_bg);
                holder.actionView.setTextColor(context.getResources().getColor(R.color.g65b71b));
            } else {
                holder.titleView.setText("订阅上课提醒");
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.main_study_remind), null, null, null);
                holder.actionView.setText("去订阅");
                holder.actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.actionView.setBackgroundResource(R.drawable.activity_main_study_remind_btn_bg_one);
                holder.actionView.setTextColor(context.getResources().getColor(R.color.g333333));
            }
            // Rebuilt on each bind, and it reads subscribed at tap time, so a state change made
            // after binding is still honored.
            holder.actionView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // 如果已经订阅了，就显示公众号对话框
                    if (subscribed) {
                        showWechatDialog(context); // 显示公众号对话框
                    } else if (areNotificationsEnabled()) {
                        // 如果通知开启了但未订阅，则调用订阅接口
                        CourseApi api = new CourseApi(context, studentId, null);
                        // A false result leaves both the flag and the row unchanged. On success,
                        // the dialog opens first and then the list refreshes to show the
                        // subscribed state.
                        api.subscribe(true, subscribeId, new ToggleCallback() {
                            @Override
                            public void onToggle(boolean result) {
                                // result 为 true 表示订阅成功，标记已订阅
                                if (result) {
                                    subscribed = true;
                                    showWechatDialog(context); // 显示公众号对话框
                                    notifyDataSetChanged(); // 刷新 ListView UI
                                }
                            }
                        });
                    } else {
                        // Raised before either settings launch is tried, so it is true even if
                        // both launches below throw.
                        openedSettings = true;
                        try {
                            // 尝试直接打开通知设置页
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                            intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
                            intent.putExtra("app_package", context.getPackageName());
                            intent.putExtra("app_uid", context.getApplicationInfo().uid);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 打不开就打开应用详情页
                            Intent intent = new Intent();
                            // If the notification-settings launch throws, this falls back to the
                            // app-details settings page for this package.
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            if (enrolled) {
                holder.divider.setVisibility(View.VISIBLE);
                holder.titleView.setText("入学学籍登记");
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.main_study_subscribe), null, null, null);
                holder.actionView.setText("已填写");
                holder.actionView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.main_study_icon_right), null, null, null);
                holder.actionView.setBackgroundResource(R.drawable.activity_main_study_remind_btn_bg);
                holder.actionView.setTextColor(context.getResources().getColor(R.color.g65b71b));
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.titleView.setText("入学学籍登记");
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.main_study_subscribe), null, null, null);
                holder.actionView.setText("去填写");
                holder.actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.actionView.setBackgroundResource(R.drawable.activity_main_study_remind_btn_bg_one);
                holder.actionView.setTextColor(context.getResources().getColor(R.color.g333333));
            }
            holder.actionView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Once enrolled, the button stays clickable but taps do nothing.
                    if (!enrolled) {
                        launchMiniProgram();
                    }
                }
            });
        }
        return convertView;
    }

    class RemindViewHolder {
        private View divider;
        private TextView actionView;
        private TextView titleView;
    }

    /**
     * Builds a new dialog on every call, so two calls show two dialogs. The live rooms' "join the
     * group" button (EnterGroupFragment) shows it too.
     */
    public static void showWechatDialog(Context context) {
        // Inflated with no parent and wrapped in a CustomDialog using the MyDialogStyle theme.
        // Back press and outside taps both dismiss it.
        View dialogView = View.inflate(context, R.layout.dialog_to_material, null);
        CustomDialog dialog = new CustomDialog(context, 0, 0, dialogView, R.style.MyDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.findViewById(R.id.id_image_close).setOnClickListener(v -> dialog.dismiss());
        // Copies the account name to the clipboard, then asks whether to open WeChat. Confirming
        // starts WeChat's launcher activity if it is installed and shows a toast otherwise;
        // cancelling does nothing.
        dialog.findViewById(R.id.id_to_wx).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("公众号", "示例账号");
                clipboard.setPrimaryClip(clip);
                MessageDialogHelper dialogHelper = new MessageDialogHelper(context);
                dialogHelper.showTwoButtonsCancelable("提示", "公众号已复制\n 前往微信搜索添加吧", 2, "打开微信", (dialogInterface, i) -> {
                    if (App.wxApi.isWXAppInstalled()) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // NEW_TASK lets startActivity succeed even when the given context is not
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        context.startActivity(intent);
                    } else {
                        ToastUtil.makeText(context, "请安装微信~", Toast.LENGTH_SHORT).show();
                    }

                }, "取消", (dialogInterface, i) -> {
                }, true);
            }
        });
    }

    private void launchMiniProgram() {
        // App.wxApi may be null, and then a toast is shown instead of a launch.
        if (App.wxApi != null) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = MiniProgramPaths.miniProgramId; // 微信小程序 id
            // Session id and uid are appended as-is. For example, session "abc" and uid "42" give
            // registrationPagePath followed by "?sessionid=abc&uid=42".
            req.path = MiniProgramPaths.registrationPagePath + "?sessionid=" + App.getSessionId() + "&uid=" + App.getUid();  // 微信小程序 页面地址

            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
            App.wxApi.sendReq(req);
        } else {
            ToastUtil.makeText(context, "初始化失败,微信唤起失败", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean areNotificationsEnabled() {
        // Checks the app-wide notification switch, not any single channel.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Sets both flags and refreshes the rows. When from equals "1", it shows the WeChat dialog
     * first. from must not be null, since equals is called on it.
     */
    public void updateStatus(boolean enrolled, boolean subscribed, String from) {
        this.enrolled = enrolled;
        this.subscribed = subscribed;
        if (from.equals("1")) {
            showWechatDialog(context);
        }
        notifyDataSetChanged();
    }

    public boolean getOpenedSettings() {
        return openedSettings;
    }

    /**
     * The Boolean parameter is auto-unboxed into the boolean field, so passing null throws.
     */
    public void setOpenedSettings(Boolean openedSettings) {
        this.openedSettings = openedSettings;
    }

    public void setSubscribeId(String subscribeId) {
        this.subscribeId = subscribeId;
    }
}
