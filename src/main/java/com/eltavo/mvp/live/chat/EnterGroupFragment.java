package com.eltavo.mvp.live.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltavo.App;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.jrqcn.R;
import com.eltavo.ohters.views.CustomDialog;
import com.eltavo.ohters.views.MessageDialogHelper;
import com.eltavo.util.ToastUtil;

/**
 * The "join the group" button of the live and playback rooms. Tapping it shows the WeChat official
 * account dialog: the account name is copied and WeChat can be opened to add it.
 */
public class EnterGroupFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_enter_group, null);
        rootView.findViewById(R.id.enterGroupButton).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showGroupDialog();
            }
        });
        return rootView;
    }

    /**
     * Builds a new dialog on every tap.
     */
    private void showGroupDialog() {
        final Context context = getContext();
        View dialogView = View.inflate(context, R.layout.dialog_to_material, null);
        CustomDialog dialog = new CustomDialog(context, 0, 0, dialogView, R.style.MyDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.findViewById(R.id.id_image_close).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.id_to_wx).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("公众号", "示例账号"));
                new MessageDialogHelper(context).showTwoButtonsCancelable("提示", "公众号已复制\n 前往微信搜索添加吧", 2, "打开微信", (which, view) -> {
                    if (App.wxApi != null && App.wxApi.isWXAppInstalled()) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
                        context.startActivity(intent);
                    } else {
                        ToastUtil.makeText(context, "请安装微信~", Toast.LENGTH_SHORT).show();
                    }
                }, "取消", (which, view) -> {
                }, true);
            }
        });
    }
}
