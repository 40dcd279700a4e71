/*
 * Backs the account and settings screen. refreshUserInfo loads the cached Account, overwrites it
 * from the server's userInfo and saves it back. uploadAvatar later reads that same account for the
 * session id and uid, so a refresh has to run first. Changing the avatar is a chain:
 * showAvatarDialog records the chosen row in sexType and starts request 0, or request 1 through
 * launchCamera. cropImage then starts request 2 on a given uri, with its output exposed through
 * getPhotoUri. uploadAvatar sends the final bytes from a worker thread that reports back through
 * uiHandler. Other methods handle unbinding, logout or cache clearing, permission help and page
 * navigation.
 */
package com.eltavo.presenter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.eltavo.App;
import com.eltavo.api.UserProfileApi;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.d.api.ResultListener;
import com.eltavo.log.Logger;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.AccountInfoView;
import com.eltavo.mvp.view.BindPhoneView;
import com.eltavo.mvp.view.ProfileView;
import com.eltavo.util.CacheUtils;
import com.eltavo.util.IpUtil;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.Account;
import com.eltavo.mvp.ui.activity.AgreementActivity;
import com.eltavo.mvp.ui.activity.ChangeUserNameActivity;
import com.eltavo.mvp.ui.activity.DestroyAccountActivity;
import com.eltavo.mvp.ui.activity.WXLoginActivity;
import com.eltavo.ohters.views.CommonDialog;
import com.eltavo.ohters.views.CustomDialog;
import com.eltavo.ohters.views.MessageDialogHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePresenter<T extends AccountInfoView> extends BasePresenter<AccountInfoView> implements ProfileView {
    /**
     * Set to 0 by the sex_woman_tv row and to 1 by the sex_man_tv row, which starts the camera. On
     * Android N and later, cropImage grants URI access and crops in place only when it is 1.
     */
    private int sexType = 1;
    /**
     * Output uri of the last capture or crop request, read back through getPhotoUri.
     */
    private Uri photoUri;
    /**
     * Null until refreshUserInfo runs; uploadAvatar and the success message handler dereference
     * it.
     */
    private Account account;
    private Context context;
    private final UserProfileApi profileLoader;
    /**
     * Built with the one-argument constructor, so it binds to the looper of the thread that
     * creates the presenter. The upload worker sends 290 (new icon stored) and 500 (server errmsg
     * in obj) here, so toasts and view calls run on that thread.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 290:
                    ToastUtil.makeText(context, "头像修改成功！", Toast.LENGTH_LONG).show();
                    // The worker has already replaced account's icon before sending 290, so the
                    // view receives the new url.
                    viewRef.get().showWarning(account.getIcon());
                    break;
                case 500:
                    ToastUtil.makeText(context, "头像更新失败，" + msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    public ProfilePresenter(Context context) {
        this.context = context;
        profileLoader = new UserProfileApi(context, tag);

    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (isSdCardMounted()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                photoUri = FileProvider.getUriForFile(context, "com.eltavo.jrqcn.fileProvider", new File(context.getExternalCacheDir(), "icontemp.jpg"));
            } else {
                photoUri = Uri.fromFile(new File(context.getExternalFilesDir(""), "icontemp.jpg"));
            }
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        viewRef.get().startForResult(intent, 1);
    }


    public String getAppVersion() {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to "1.0.0" when the package lookup throws; e.g. versionName "2.3.1" returns
        // "V 2.3.1".
        String version = info == null ? "1.0.0" : info.versionName;
        return "V " + version;
    }


    /**
     * 判断有没有sd卡
     */
    public boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts; read-only media (MEDIA_MOUNTED_READ_ONLY) returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public void refreshUserInfo() {
        // The cached account is loaded first, so the view has something to show even if the
        // request or its JSON fails.
        account = App.getAccount(context);
        profileLoader.getPersonalInfo(new BindPhoneView() {
            @Override
            public void onBindResult(boolean isSuccess, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (isSuccess) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("userInfo");
                        // optString without a default yields an empty string for a missing key, so
                        // every field below is overwritten, absent ones with "".
                        String nickName = jsonObject1.optString("nickName");
                        String sex = jsonObject1.optString("sex");
                        String icon = jsonObject1.optString("icon");
                        String level = jsonObject1.optString("level", "");
                        String validay = jsonObject1.optString("validay", "");
                        String address = jsonObject1.optString("address", "");
                        String newAddress = jsonObject1.optString("newAddress", "");
                        String usertel = jsonObject1.optString("tel", "");
                        account.setTel(usertel);
                        account.setNickname(nickName);
                        account.setSex(sex);
                        account.setIcon(icon);
                        account.setLevel(level);
                        account.setValiday(validay);
                        account.setAddress(address);
                        account.setNewAddress(newAddress);
                        String cardType = jsonObject1.optString("cardType", "");
                        account.setCardType(cardType);
                        //刷新Account信息
                        App.saveAccount(context, account);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Runs after success, server failure and JSON errors alike. onComplete below also
                // calls showAccount, so the view can receive the account twice.
                viewRef.get().showAccount(account);

            }
        }, new ResultListener.Callback() {
            @Override
            public void onComplete() {

                viewRef.get().showAccount(account);

            }
        });


    }

    public void unbindWeChat() {
        this.profileLoader.unbindThirdParty(new BindPhoneView() {
            @Override
            public void onBindResult(boolean isSuccess, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Success is judged by the JSON errcode, not by the isSuccess flag. A body
                    // without errcode reads as 0 and shows the success toast, and a JSONException
                    // shows nothing.
                    int errCode = jsonObject.optInt("errcode");
                    if (errCode == 0) {
                        ToastUtil.makeText(context, "微信绑定解除成功", Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtil.makeText(context, "微信绑定解除失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    public void showPermissionDialog() {

        MessageDialogHelper messageDialogHelper = new MessageDialogHelper(context);
        messageDialogHelper.showTwoButtons("温馨提示", "获取拍摄权限失败,\n请前往设置！", 0, "去设置", new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onButtonClick(int which, View view) {
                // Opens this app's own details page in system settings; the "package:" uri selects
                // which app.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + context.getPackageName());
                // Intent#setData()是设置intent的数据
                intent.setData(uri);
                // 使用Context#startActivity()启动相关联的intent
                context.startActivity(intent);
            }
        }, "取 消", new CommonDialog.OnDialogButtonClickListener() {
            @Override
            public void onButtonClick(int which, View view) {

            }
        });
    }


    public void showAvatarDialog() {
        Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.com_select_popw_layout, null);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // requestWindowFeature must come before content is set, which happens later at
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent decor and zero padding let the MATCH_PARENT width reach both screen edges
        // at the bottom.
        dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        view.findViewById(R.id.sex_woman_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both choices require a network connection, otherwise only a toast appears; the
                // dialog closes in every case.
                if (IpUtil.isNetworkAvailable(context)) {
                    sexType = 0;
                    // Request code 0 with a null intent: the view decides what to launch for this
                    // code.
                    viewRef.get().startForResult(null, 0);
                } else {
                    Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.sex_man_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (IpUtil.isNetworkAvailable(context)) {
                    sexType = 1;
                    launchCamera();
                } else {
                    Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();

    }


    public String getLogTag() {
        return tag;
    }


    public Uri getPhotoUri() {
        // May be null before any capture or crop request has set it.
        return photoUri;
    }


    @Override
    public void init() {

    }

    public void openPage(final String pageState) {
        int state = -1;
        // Maps the key to 0 through 3 and launches from that; an unknown key leaves -1 and nothing
        // opens. Switching on a null String throws NullPointerException, so pageState must be
        // non-null.
        switch (pageState) {
            case "changeUserName":
                state = 0;
                break;
            case "DestroyAccount":
                state = 1;
                break;
            case "agreement":
                state = 2;
                break;
            case "policy":
                state = 3;
                break;
        }
        if (state != -1) {
            switch (state) {
                case 0:
                    //跳转到修改用户名
                    Intent intent = new Intent(context, ChangeUserNameActivity.class);
                    context.startActivity(intent);
                    break;
                case 1:
                    //提交到注销账号
                    Intent intent2 = new Intent(context, DestroyAccountActivity.class);
                    context.startActivity(intent2);
                    break;
                case 2:
                    //跳转到用户协议
                    Intent intent5 = new Intent(context, AgreementActivity.class);
                    // Both documents share AgreementActivity; isUserRpt true selects the user
                    // agreement, false the privacy policy.
                    intent5.putExtra("isUserRpt", true);
                    context.startActivity(intent5);
                    break;
                case 3:
                    //跳转到隐私政策
                    Intent intent6 = new Intent(context, AgreementActivity.class);
                    intent6.putExtra("isUserRpt", false);
                    context.startActivity(intent6);
                    break;
            }
        }
    }


    /**
     * 点击菜单操作之后将图片剪辑保存
     */
    public void cropImage(Uri uri) {
        if (uri == null) {
            Logger.error(tag, "选择图片Uri不能为空------------");
            ToastUtil.makeText(context, "请先选择您想设置的头像后重试~~", Toast.LENGTH_LONG).show();
            return;
        }

        // The request goes to whichever installed app handles this crop action. The extras below
        // follow what such apps read: a 1:1 ratio and a 150 by 150 result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // For a camera shot (sexType 1) on N and later, the read and write grants plus the
            // ClipData entry let the crop app open and overwrite the content uri, so the result
            // replaces the captured file. Every other case writes to clipq.jpg in the external
            // files dir through a file uri.
            if (sexType == 1) {

                //添加这一句表示对目标应用临时授权该Uri所代表的文件

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                //设置要剪切的图片Uri指向的文件

                intent.setClipData(ClipData.newRawUri("output", uri));

                photoUri = uri;

            } else {
                photoUri = Uri.parse("file:///" + context.getExternalFilesDir("").getPath() + "/" + "clipq.jpg");
            }
        } else {
            photoUri = Uri.parse("file:///" + context.getExternalFilesDir("").getPath() + "/" + "clipq.jpg");
        }
        Logger.debug(tag, "uriClipUri:" + photoUri.getPath());
        // 直接将这个uri传入，这样不用cpu的我们自己处理databitmap
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        // return-data false keeps the bitmap out of the result intent; the image is read from
        // photoUri instead, under request code 2.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        viewRef.get().startForResult(intent, 2);

    }

    /**
     * 点击菜单中选择确定按钮后将照片上传到服务器
     */
    public void uploadAvatar(final byte[] imageByte) {

        // Null bytes stop here with a toast; no request is sent.
        if (imageByte == null) {
            Logger.error(tag, "数据错误：imageByte 为空---------");
            ToastUtil.makeText(context, "照片读取失败~", Toast.LENGTH_LONG).show();
            return;
        }
        // execute() blocks until the response arrives, and network calls on the main thread throw
        // NetworkOnMainThreadException, so the upload runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String requestUrl = App.baseUrl + "/userInfo/uploadHeadImg";
                    OkHttpClient httpClient = new OkHttpClient();
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), imageByte);

                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                    multipartBuilder.setType(MultipartBody.FORM);
                    // account must already be loaded by refreshUserInfo; its session id and uid go
                    // in as form fields beside the JPEG part named file.
                    multipartBuilder.addFormDataPart("sessionid", account.getSessionid());
                    multipartBuilder.addFormDataPart("uid", account.getUid());
                    multipartBuilder.addFormDataPart("file", "uploadFile", fileBody);

                    MultipartBody multipartBody = multipartBuilder.build();

                    Request.Builder builder = new Request.Builder();
                    // The session id is masked in the log; only the uid is printed.
                    Logger.info(tag, "Request URL:" + requestUrl + "  params:{sessionid:***,uid:" + account.getUid() + "}");
                    Request request = builder.url(requestUrl).post(multipartBody).build();
                    Response response = httpClient.newCall(request).execute();

                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        Logger.info(tag, "Response：" + body);
                        String errMsg = "";
                        // An empty 2xx body, or errcode 0 with an empty headImg, ends with no
                        // message. errcode 0 with a url updates account's icon and sends 290; any
                        // other errcode sends 500 with errmsg.
                        if (body.length() > 0) {
                            JSONObject object = new JSONObject(body);
                            errMsg = object.optString("errmsg");
                            int errcode = object.optInt("errcode");
                            if (errcode == 0) {
                                String iconUrl = object.optString("headImg");
                                if (!TextUtils.isEmpty(iconUrl)) {
                                    account.setIcon(iconUrl);
                                    uiHandler.obtainMessage(290).sendToTarget();
                                }
                            } else {
                                Logger.error(tag, "头像更新失败：" + errMsg);
                                uiHandler.obtainMessage(500, errMsg).sendToTarget();
                            }

                        }
                    } else {
                        // Non-2xx responses are only logged and closed; the user sees nothing.
                        Logger.error(tag, "post返回码 code<200 ||code>=300 --------------");
                        response.close();
                    }

                } catch (Exception e) {
                    // Any failure, including IO and JSON errors, posts the toast to uiHandler's
                    // thread, since Toast needs a looper the worker thread does not have.
                    uiHandler.post(() ->
                            Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show()
                    );
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * 显示退出登录提示框
     *
     * @param type 1为清除缓存--2为退出登录
     */
    public void showLogoutDialog(final int type) {
        View view = View.inflate(context, R.layout.dialog_clear_cache, null);
        final CustomDialog dialog = new CustomDialog(context, 0, 0, view, R.style.MyDialogStyle);
        // Any type other than 2 keeps the layout's own texts; type 2 rewrites them for logout.
        if (type == 2) {
            ((TextView) dialog.findViewById(R.id.id_tv_content)).setText("确认退出登录吗？");
            ((TextView) dialog.findViewById(R.id.id_tv_commit)).setText("退出登录");
        }
        view.findViewById(R.id.id_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The debounced listener guards the commit button against rapid repeat taps.
        view.findViewById(R.id.id_tv_commit).setOnClickListener(new DebouncedClickListener() {


            @Override
            public void onDebouncedClick(View v) {
                // Type 1 clears the cache, recomputes its size and passes that string to the view;
                // every other type logs out.
                if (type == 1) {
                    try {
                        CacheUtils.clearCache(context);
                        String cacheSize = CacheUtils.getCacheSize(context);
                        viewRef.get().showError(cacheSize);
                        //调用清理缓存的方法
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    profileLoader.logout(new BindPhoneView() {
                        @Override
                        public void onBindResult(boolean isSuccess, String data) {
                            if (isSuccess) {
                                // Only a successful logout changes state. The login flags are
                                // cleared in preferences (apply writes asynchronously) and in
                                // App.isTryLogin, all activities are finished and the login screen
                                // starts. A failure leaves everything as is.
                                SharedPreferences prefsStore = PreferenceManager.getDefaultSharedPreferences(context);
                                SharedPreferences.Editor edit = prefsStore.edit();
                                edit.putBoolean("login_state", false);
                                App.isTryLogin = false;
                                edit.putBoolean("isOpenApp", true);
                                edit.putBoolean("isTryLogin", false);
                                edit.apply();
                                ToastUtil.makeText(context, "退出成功", Toast.LENGTH_LONG).show();
                                App.finishAllActivities();
                                Intent intent = new Intent(context, WXLoginActivity.class);
                                context.startActivity(intent);

                            }
                        }
                    });
                }
                // The dialog closes right after the logout request starts, without waiting for its
                // result.
                dialog.dismiss();

            }
        });

        dialog.show();
    }
}
