/*
 * Screen shown after an account is deleted. Tapping the acknowledge button or the back image
 * clears the login state and starts WXLoginActivity. Tapping the phone text opens the presenter's
 * phone dialog and also clears the login state. The presenter later calls onRefresh to place the
 * call. onRefresh requests CALL_PHONE under code 1 if it is missing, and the permission callback
 * reruns onRefresh once the permission is granted.
 */
package com.eltavo.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltavo.click.DebouncedClickListener;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.LogoutPresenter;
import com.eltavo.mvp.view.RefreshView;

public class DestroyAccountSuccessActivity extends BaseActivity<LogoutPresenter> implements RefreshView {

    private TextView telTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_destroy_account_success;
    }

    @Override
    protected void initFromIntent() {
        telTextView = findViewById(R.id.tv_tel);
        telTextView.setOnClickListener(clickListener);
        findViewById(R.id.know).setOnClickListener(clickListener);
        findViewById(R.id.image_back).setOnClickListener(clickListener);
    }

    /**
     * 获取联系方式
     */
    public String getTelNumber() {
        // The number dialled is the trimmed text currently shown in tv_tel, not a separate stored
        // value.
        return telTextView.getText().toString().trim();
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                case R.id.know:
                // Falls through so that acknowledging and going back behave the same way.
                case R.id.image_back:
                    presenter.clearLoginState();
                    Intent intent = new Intent(DestroyAccountSuccessActivity.this, WXLoginActivity.class);
                    // finish() is not called, so this activity itself is not closed by this
                    // branch.
                    startActivity(intent);
                    break;
                case R.id.tv_tel:
                    presenter.showPhoneDialog();
                    presenter.clearLoginState();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Without CALL_PHONE, no call is attempted; the permission request result returns to
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            Intent intent = new Intent();
            // ACTION_CALL dials immediately rather than just opening the dialer, which is why
            // CALL_PHONE is checked first.
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + getTelNumber());
            intent.setData(data);
            startActivity(intent);
        }
    }

    @Override
    protected LogoutPresenter createPresenter() {
        return new LogoutPresenter(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested under code 1, so checking grantResults[0] is enough. An
        // empty array, which is delivered when the request is interrupted, does nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            onRefresh();
    }

}
