/*
 * Text entry screen with file attachments, driven by ExerciseSubmitPresenter. The presenter
 * supplies the text watcher, the attachment list adapter and its item click listener. It reads the
 * launch intent through getLaunchIntent and shapes the screen through saveCredentials, showHint,
 * setFormVisible and setChecked. Attachments go through a permission gate, then one of several
 * pickers started by startActivityForResult2; onActivityResult turns each result into a file path
 * for presenter.addFile. clearInput returns the typed text to the caller in the "content" extra
 * and closes the screen.
 */
package com.eltavo.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltavo.click.DebouncedClickListener;
import com.eltavo.util.FileOpenUtils;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.ExerciseSubmitPresenter;
import com.eltavo.mvp.view.InputFormView;
import com.eltavo.ohters.views.MyListView;

public class EditBoxActivity extends BaseActivity<ExerciseSubmitPresenter> implements InputFormView {

    private TextView titleTextView;
    private TextView commitTextView;
    private EditText contentEditText;
    private LinearLayout tipLayout;
    private MyListView upDataList;
    private RelativeLayout rootLayout;
    // 选择文件
    String[] mimeTypes =
            {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/pdf", "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                    "application/vnd.ms-excel application/x-excel", // .xls
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xlsx
                    "application/zip", "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.slideshow",
                    "application/octet-stream", "image/png", "image/jpeg", "text/plain"};// .txt

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_box;
    }

    @Override
    protected void initFromIntent() {
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The screen closes only when the presenter reports that it did not handle back
                // itself; the hardware back key in onKeyDown follows the same rule.
                if (!presenter.handleBackPressed()) {
                    EditBoxActivity.this.finish();
                }
            }
        });
        findViewById(R.id.id_show_format).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                presenter.showTipDialog();
            }
        });
        titleTextView = (TextView) findViewById(R.id.id_tv_title);
        contentEditText = (EditText) findViewById(R.id.id_et_content);
        contentEditText.addTextChangedListener(presenter.getTextWatcher());
        tipLayout = (LinearLayout) findViewById(R.id.id_ll_tip);
        commitTextView = (TextView) findViewById(R.id.id_tv_commit);
        upDataList = (MyListView) findViewById(R.id.up_data_list);
        rootLayout = (RelativeLayout) findViewById(R.id.id_rl_one);

        upDataList.setAdapter(presenter.getAdapter());
        upDataList.setOnItemClickListener(presenter.getItemClickListener());
        commitTextView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                presenter.submit();
            }
        });
        findViewById(R.id.id_rl_one).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {

                // isValid is true when a permission is missing. For example, with storage granted
                // and camera denied, it returns true and permissions are requested under code 10.
                // With all three granted, the attachment dialog opens directly.
                if (isValid()) {
                    requestAttachmentPermissions(10);
                } else {
                    presenter.showAttachmentDialog();
                }
            }
        });

    }

    @Override
    public void requestAttachmentPermissions(int flag) {
        // The flag becomes the request code. onRequestPermissionsResult treats 10 and 11
        // differently; any other value goes to super.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, flag);
    }

    @Override
    public String getInputText() {
        return contentEditText.getText().toString().trim();
    }

    @Override
    public void setChecked(boolean State) {
        // Switches both the background shape and the text color, so the two states can be told
        // apart by color as well as by shape.
        if (State) {
            commitTextView.setBackgroundResource(R.drawable.shape_activity_edit_box_commit_true);
            commitTextView.setTextColor(getResources().getColor(R.color.g333333));
        } else {
            commitTextView.setBackgroundResource(R.drawable.shape_activity_edit_box_commit);
            commitTextView.setTextColor(getResources().getColor(R.color.g666666));
        }
    }

    @Override
    public void clearInput() {
        Intent intent = new Intent();
        // The trimmed text is read before finishing. The result code 0 is the value of
        // RESULT_CANCELED, and the text travels only in the "content" extra.
        intent.putExtra("content", getInputText());
        setResult(0, intent);
        this.finish();
    }

    @Override
    public void showLabel(String msg) {
        // Posted to the UI thread so the presenter may call showLabel from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeText(EditBoxActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Cases 7 and 11 rely on the null-data check to skip a
        // cancelled pick.
        switch (requestCode) {
            // Code 7 is the gallery pick and code 11 is the document pick; both return a content
            // URI that FileOpenUtils converts to a file path.
            case 7:
            case 11:
                if (data != null && data.getData() != null) {
                    String path = FileOpenUtils.getPathFromUri(this, data.getData());
                    presenter.addFile(path);
                }
                break;
            // Code 8 is the capture intent. The capture returns no data here, so the file path
            // comes from the presenter, but only while external storage is mounted.
            case 8:
                if (presenter.isSdCardMounted()) {
                    presenter.addFile(presenter.getCapturePath());
                } else {
                    ToastUtil.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumed whether or not the presenter handled it, so the default back behavior never
        // runs for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!presenter.handleBackPressed()) {
                EditBoxActivity.this.finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10) {
            // Only the first entry, WRITE_EXTERNAL_STORAGE, is checked, even though three
            // permissions were requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.showAttachmentDialog();
            } else {
                presenter.showPermissionDialog();
            }
        } else if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.openSelectedAttachment();
            } else {
                presenter.showPermissionDialog();
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setFormVisible(boolean visible) {
        if (visible) {
            // GONE removes the area from the layout instead of just hiding it.
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected ExerciseSubmitPresenter createPresenter() {
        return new ExerciseSubmitPresenter(this);
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    @Override
    public void startActivityForResult2(Intent intent, int type) {
        // Type 0 builds its own gallery intent and ignores the one passed in. Types 1 and 3 start
        // the given intent as is. Type 2 builds a document picker. Any other type does nothing.
        if (type == 0) {
            final Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(galleryIntent, 7);
        } else if (type == 1) {
            startActivityForResult(intent, 8);
        } else if (type == 2) {
            Intent all = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // CATEGORY_OPENABLE limits results to documents whose content can be opened as a
            // stream, which getPathFromUri then reads.
            all.addCategory(Intent.CATEGORY_OPENABLE);
            all.setType("*/*");
            all.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            startActivityForResult(all, 11);
        } else if (type == 3) {
            startActivityForResult(intent, 9);
        }
    }

    @Override
    public void saveCredentials(String ModuleFlag, String answer) {
        // Only branch "2" shows the tip layout, and only branch "3" sets its own hint text. Any
        // other flag leaves the views as the layout defined them.
        if (ModuleFlag.equals("1")) {
            if (answer != null && answer.length() > 0) {
                commitTextView.setText("");
            } else {
                commitTextView.setText("");
            }
            titleTextView.setText("");
            contentEditText.setHint("");
        } else if (ModuleFlag.equals("2")) {
            if (answer != null && answer.length() > 0) {
                commitTextView.setText("");
            } else {
                commitTextView.setText("");
            }
            titleTextView.setText("");
            contentEditText.setHint("");
            tipLayout.setVisibility(View.VISIBLE);
        } else if (ModuleFlag.equals("3")) {
            if (answer != null && answer.length() > 0) {
                commitTextView.setText("");
            } else {
                commitTextView.setText("");
            }
            titleTextView.setText("");
            contentEditText.setHint("写下你的新感悟吧~");
        }
    }

    @Override
    public boolean isValid() {

        // The three checks are joined with OR, so this is true if any one of the permissions is
        // missing.
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void showHint(String content) {
        // Html.fromHtml turns the markup into styled text before it is put into the editable
        // field.
        contentEditText.setText(Html.fromHtml(content));
    }
}
