/*
 * Runs the profile screen. It turns taps into presenter calls and handles the Android side itself:
 * permissions, activity results and filling the views. initFromIntent looks up the views and gives
 * all tappable rows one debounced listener. onResume asks the presenter to refresh, and
 * showAccount fills the screen from an Account. Changing the avatar goes from a camera permission
 * check to the presenter's avatar dialog, then through startForResult and onActivityResult to a
 * crop, and ends with JPEG bytes passed to uploadAvatar.
 */
package com.eltavo.mvp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.OnClick;

import com.eltavo.App;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.log.Logger;
import com.eltavo.util.CacheUtils;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.ProfilePresenter;
import com.eltavo.mvp.view.AccountInfoView;
import com.eltavo.ohters.views.CircleNetworkImage;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.Account;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PersonaDataActivity extends BaseActivity<ProfilePresenter> implements AccountInfoView {
    private CircleNetworkImage avatarView;
    private TextView nicknameView;
    private TextView telView;
    private TextView cacheSizeView;
    private TextView versionView;

    /**
     * Counts taps on the version row in the current batch of five; reset to 0 when the fifth tap
     * lands.
     */
    private int clickCount = 0;// 连续点击次数
    /**
     * Time of the first tap in the current batch, not of the latest tap.
     */
    private long lastClickTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_persona_data;
    }

    @Override
    protected ProfilePresenter createPresenter() {
        return new ProfilePresenter<>(this);
    }

    @Override
    protected void initFromIntent() {
        avatarView = findViewById(R.id.head_icon_cni);
        nicknameView = findViewById(R.id.nickname_modify_tv);
        telView = findViewById(R.id.id_tv_tel);
        cacheSizeView = findViewById(R.id.text_cache_size);
        versionView = findViewById(R.id.id_tv_version);
        RelativeLayout serviceAgreement = findViewById(R.id.id_rl_service_agreement);
        RelativeLayout privacyPolicy = findViewById(R.id.id_rl_privacy_policy);


        findViewById(R.id.image_back).setOnClickListener(clickListener);
        findViewById(R.id.id_rl_nickname_rl).setOnClickListener(clickListener);
        findViewById(R.id.modify_head_icon_rl).setOnClickListener(clickListener);
        findViewById(R.id.id_rl_clear_cache).setOnClickListener(clickListener);
        findViewById(R.id.id_login_out).setOnClickListener(clickListener);
        findViewById(R.id.id_rl_destroy_account).setOnClickListener(clickListener);
        findViewById(R.id.id_rl_service_agreement).setOnClickListener(clickListener);
        findViewById(R.id.id_rl_privacy_policy).setOnClickListener(clickListener);

    }


    /**
     * One listener serves every row and dispatches on the view id; an id not listed falls through
     * with no action.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            switch (view.getId()) {
                case R.id.image_back:
                    finish();
                    break;
                case R.id.id_rl_nickname_rl:
                    presenter.openPage("changeUserName");
                    break;
                case R.id.id_login_out:
                    // The argument picks the dialog: 2 here for logging out, 1 below for clearing
                    // the cache.
                    presenter.showLogoutDialog(2);
                    break;
                case R.id.id_rl_clear_cache:
                    presenter.showLogoutDialog(1);
                    break;
                case R.id.id_rl_destroy_account:
                    presenter.openPage("DestroyAccount");
                    break;
                case R.id.modify_head_icon_rl:
                    // Without camera permission, the rationale dialog is shown when the system
                    // says one is due, otherwise the permission is requested directly. Request
                    // code 10 is matched in onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(PersonaDataActivity.this, Manifest.permission.CAMERA) !=
                            PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(PersonaDataActivity.this, Manifest.permission.CAMERA)) {
                            presenter.showPermissionDialog();
                        } else {
                            ActivityCompat.requestPermissions(PersonaDataActivity.this, new String[]{Manifest.permission.CAMERA}, 10);
                        }
                    } else {
                        presenter.showAvatarDialog();
                    }
                    break;
                case R.id.id_rl_service_agreement:
                    presenter.openPage("agreement");
                    break;
                case R.id.id_rl_privacy_policy:
                    presenter.openPage("policy");
                    break;
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped for every request code, so backing out of the gallery,
        // camera or crop leaves the avatar unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        // Codes 7, 8 and 9 are the ones issued by startForResult. Gallery (7) and camera
        // (8) both lead to a crop, and the crop result (9) is uploaded.
        switch (requestCode) {
            case 7:
                //相册选图
                if (data != null) {
                    Uri uri = data.getData();
                    presenter.cropImage(uri);
                }
                break;
            case 8:
                //照相
                if (presenter.isSdCardMounted()) {
                    presenter.cropImage(presenter.getPhotoUri());
                } else {
                    ToastUtil.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                }
                break;
            case 9:
                // The cropped image is read back from the presenter's photo URI;
                // try-with-resources closes the stream on every path, including decode failure.
                try (InputStream in = this.getContentResolver().openInputStream(presenter.getPhotoUri())) {
                    Bitmap headicon = BitmapFactory.decodeStream(in);
                    if (headicon != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Re-encoding as JPEG at quality 100 gives uploadAvatar JPEG bytes
                        // whatever format the crop wrote.
                        headicon.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        presenter.uploadAvatar(baos.toByteArray());
                    } else {
                        Logger.error(presenter.getLogTag(), "Bitmap headicon 为空！-------------");
                        showToast2("请先选取图片后重试~~");
                    }
                } catch (FileNotFoundException e) {
                    Logger.error(presenter.getLogTag(), "文件 uriClipUri：" + presenter.getPhotoUri() + "未找到！-------");
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }

    }


    /**
     * 请求权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10) {//权限申请
            // An empty grant array, as after an interrupted request, counts as denial and shows
            // the permission dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //允许
                presenter.showAvatarDialog();
            } else {//拒绝
                presenter.showPermissionDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume brings back any change made on pages opened from this screen,
        // such as the nickname page.
        presenter.refreshUserInfo();
    }

    @Override
    public void showError(String msg) {
        cacheSizeView.setText(msg);
    }

    @Override
    public void showWarning(String msg) {
        avatarView.setImageUrl(msg, App.imageLoader);
    }

    @Override
    public void showAccount(Account account) {
        avatarView.setImageUrl(account.getIcon(), App.imageLoader);
        nicknameView.setText(account.getNickname());
        versionView.setText(presenter.getAppVersion());
        // Only an 11-character number is shown, split 3-4-4: "13812345678" becomes "138 1234
        // 5678". Any other length, or null, leaves the phone view as it was.
        if (null != account.getTel() && account.getTel().length() == 11) {
            String tel = account.getTel().substring(0, 3) + " " + account.getTel().substring(3, 7) + " " + account.getTel().substring(7);
            telView.setText(tel);
        }
        try {
            // Cache size is recomputed on each showAccount; if it throws, the error is only
            // printed and the old text stays.
            String cacheSize = CacheUtils.getCacheSize(this);
            cacheSizeView.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startForResult(Intent intent, int code) {
        // Maps the presenter's codes to the request codes handled in onActivityResult. For 0 the
        // given intent is replaced by an image pick from external storage. For 1 and 2 the
        // caller's intent is used as given. Any other code starts nothing.
        if (code == 0) {//相册
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 7);
        } else if (code == 1) {//照相
            startActivityForResult(intent, 8);
        } else if (code == 2) {
            startActivityForResult(intent, 9);
        }
    }

    //2秒内连续点击5次显示渠道
    @OnClick(R.id.cur_version_rl)
    public void onVersionClick() {
        presenter.unbindWeChat();

        // Example: taps at 0, 400, 800, 1200 and 1900 ms make 1900 − 0 ≤ 2000, so the toast shows.
        // With the fifth tap at 2500 ms nothing shows, and the count still resets to 0.
        long currentTime = System.currentTimeMillis();

        clickCount++;
        if (clickCount == 1) {
            lastClickTime = currentTime;
        }
        if (clickCount == 5) {
            if (currentTime - lastClickTime <= 2000) {
                ToastUtil.makeText(this, App.bangkaoChannel, Toast.LENGTH_LONG).show();
            }
            clickCount = 0;
        }
    }
}
