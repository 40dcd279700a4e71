/*
 * Backs an input screen whose mode comes from the "state" extra: "1" saves a note, "2" saves an
 * exercise answer with up to three attachments, and "3" adds a perception. init reads the extras
 * and, in mode "2", rebuilds the attachment list from the enclosures string. submit rebuilds that
 * string as "name,url;name,url" and calls the matching StudyApi2 method, whose result callback
 * opens the success dialog. Attachments come from a recent-images strip, a file picker, the
 * gallery or the camera. addFile copies each one into the external cache "zy" folder and uploads
 * it on a new thread whose results are posted to messageHandler. The modified and submitted flags
 * decide whether back shows a leave-confirm dialog, and getAdapter must run before init and
 * showAttachmentDialog.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavo.click.DebouncedClickListener;
import com.eltavo.util.FileOpenUtils;
import com.eltavo.util.IpUtil;
import com.eltavo.course.tree.download.DownloadListener2;
import com.eltavo.course.tree.download.FileDownloader;
import com.eltavo.api.StudyApi2;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.InputFormView;
import com.eltavo.mvp.view.PaymentResultView;
import com.eltavo.mvp.view.ProgressView;
import com.eltavo.mvp.view.VersionUpdateView;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.EditBoxData;
import com.eltavo.mvp.ui.adapter.EditBoxAdapter;
import com.eltavo.mvp.ui.adapter.EditBoxFileAdapter;
import com.eltavo.ohters.views.CommonDialog;
import com.eltavo.ohters.views.CustomDialog;
import com.eltavo.ohters.views.MessageDialogHelper;
import com.eltavo.ohters.views.SaveDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ExerciseSubmitPresenter<T extends InputFormView> extends BasePresenter<InputFormView> implements ProgressView {
    private Context context;
    /**
     * True while the input text is non-empty; submit does nothing while it is false.
     */
    private boolean hasContent;
    /**
     * "1", "2" or "3" from the launch intent. submit, handleBackPressed and
     * showSubmitSuccessDialog call state.equals, so init must have set it first.
     */
    private String state;
    private String catalogId;
    private String courseId;
    private String paperId;
    private String questionId;
    private String wasteTime;
    private String totalWasteTime;
    private String lastQuestionId;
    /**
     * Filled from the intent in mode "2", then rebuilt from the attachment list by each submit.
     */
    private String enclosures;
    private String configureId;
    /**
     * selectedItem and selectedIndex are set by a list click and read by openSelectedAttachment.
     */
    private EditBoxData selectedItem;
    private int selectedIndex;
    private CustomDialog tipDialog;
    private String capturePath;
    /**
     * Set only when storage is mounted, so otherwise the camera intent gets the previous value,
     * which is null on first use.
     */
    private Uri captureUri;
    private AlertDialog attachmentDialog;
    private EditBoxAdapter recentAdapter;
    /**
     * Reused by each chooser dialog: cleared and refilled with at most 20 images.
     */
    private List<EditBoxData> recentImages;
    /**
     * Shared by the file adapter and the upload callbacks; the positions carried in handler
     * messages are indexes into this list.
     */
    private List<EditBoxData> attachments = new ArrayList<>();
    private StudyApi2 uploader;
    private EditBoxFileAdapter attachmentAdapter;
    /**
     * 1 before the camera is opened and 0 before the gallery.
     */
    private int pictureSource;
    /**
     * Set by text edits, file removals and successful uploads; init resets it after showing the
     * saved content.
     */
    private boolean modified;
    /**
     * Set once a save succeeds, which stops the back-press prompt.
     */
    private boolean submitted;
    private String errorMessage;
    /**
     * Upload callbacks run on a worker thread and post here, so the attachment list and adapter
     * change only on the thread that built the presenter. Each message carries the callback's
     * values: message 1001 applies the url and progress, and 1002 removes the entry at the
     * position in arg1.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // upload finished: store the returned url and progress
                case 1001:
                    // arg1 is the position given to uploadFile, and arg2 is the reported progress.
                    attachments.get(msg.arg1).setFileUrl((String) msg.obj);
                    attachments.get(msg.arg1).setPro(msg.arg2);
                    attachmentAdapter.setFiles(attachments);
                    break;
                // upload failed: drop the attachment and tell the user
                case 1002:
                    attachments.remove(msg.arg1);
                    attachmentAdapter.setFiles(attachments);
                    showTipDialog();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    public ExerciseSubmitPresenter(Context context) {
        this.context = context;
        // One result callback serves all three save calls; only success opens the dialog.
        uploader = new StudyApi2(this.context, this.tag, new PaymentResultView() {
            @Override
            public void onPaymentResult(boolean success, String message) {
                if (success) {
                    showSubmitSuccessDialog();
                }
            }
        });
    }

    private void loadRecentImages() {
        // Sorted by _ID DESC, so the newest images come first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media._ID + " DESC");
        // The size check stops the loop at 20 entries; a library of 50 images yields the 20
        // newest.
        while (cursor != null && cursor.moveToNext() && recentImages.size() < 20) {
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            byte[] _dataBytes = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Drops the last byte of the DATA blob before decoding it as the file path.
            String data = new String(_dataBytes, 0, _dataBytes.length - 1);
            recentImages.add(new EditBoxData(fileName, data, 0));
        }
        if (cursor != null) {
            cursor.close();
        }
        // The adapter is given the same list object that was just filled.
        recentAdapter.setItems(recentImages);
    }

    private void openCamera() {
        // 采用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (isSdCardMounted()) {
            // The photo goes to externalCacheDir/zy/<current millis>.jpg; the folder is created if
            // it is missing.
            File file = new File(context.getExternalCacheDir(), "/zy/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            this.capturePath = file.getPath();
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                this.captureUri = FileProvider.getUriForFile(context, "com.eltavo.jrqcn.fileProvider", file);
            } else {
                this.captureUri = Uri.fromFile(file);
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.captureUri);
        // Request codes tell results apart: 0 for the gallery, 1 for the camera and 2 for the file
        // picker.
        viewRef.get().startActivityForResult2(intent, 1);
    }

    public void submit() {
        if (hasContent) {
            if (state.equals("3")) {
                uploader.addPerception(catalogId, viewRef.get().getInputText(), courseId);
            } else if (state.equals("1")) {
                uploader.addOrUpdateNote(configureId, viewRef.get().getInputText());
            } else if (state.equals("2")) {
                // Worked example: attachments a.jpg/u1 and b.pdf/u2 build "a.jpg,u1;b.pdf,u2;",
                // and the trailing ';' is then cut. An entry still uploading has an empty url and
                // adds "a.jpg,". With no attachments the string stays empty.
                enclosures = "";
                if (attachments != null && attachments.size() > 0) {
                    for (int index = 0; index < this.attachments.size(); index++) {
                        enclosures = enclosures + this.attachments.get(index).getFileName() + ",";
                        enclosures = enclosures + this.attachments.get(index).getFileUrl() + ";";
                    }
                    enclosures = enclosures.substring(0, enclosures.length() - 1);
                }
                // The paper, question and time values are the ones init read from the intent.
                uploader.saveAnswer(paperId, questionId, wasteTime, viewRef.get().getInputText(), totalWasteTime, lastQuestionId, enclosures);
            }
        }
    }

    public TextWatcher getTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including clearing the text, counts as a change for the back-press
                // prompt.
                modified = true;
                if (s.toString().length() > 0) {
                    hasContent = true;
                    if (viewRef != null) {
                        viewRef.get().setChecked(true);
                    }
                } else {
                    hasContent = false;
                    viewRef.get().setChecked(false);
                }
            }
        };
    }

    public EditBoxFileAdapter getAdapter() {
        // Created once on first call; its removal listener only marks the form as modified.
        if (attachmentAdapter == null) {
            attachmentAdapter = new EditBoxFileAdapter(context, new EditBoxFileAdapter.OnFileRemoveListener() {
                @Override
                public void onFileRemoved() {
                    modified = true;
                }
            });
        }
        return attachmentAdapter;
    }

    public String getCapturePath() {
        return capturePath;
    }

    public boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED means the external storage is present and readable and writable.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public void openSelectedAttachment() {
        // Runs only for an entry with a non-empty name; selectedItem must already be set by a
        // click.
        if (selectedItem.getFileName() != null && selectedItem.getFileName().length() > 0) {
            downloadAndOpen(selectedItem.getFileName(), selectedItem.getFileUrl(), selectedIndex);
        }
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedItem = (EditBoxData) parent.getItemAtPosition(position);
                selectedIndex = position;
                if (viewRef != null) {
                    // When isValid holds, the view is asked for permissions with request code 11;
                    // otherwise the attachment opens at once.
                    if (viewRef.get().isValid()) {
                        viewRef.get().requestAttachmentPermissions(11);
                    } else {
                        openSelectedAttachment();
                    }
                }
            }
        };
    }

    public boolean handleBackPressed() {
        // Only an answer (state "2") that has changed and is not yet saved consumes the back press
        // by returning true. Any other case returns false, leaving back to the caller.
        if (state.equals("2") && !submitted && modified) {
            // While a prompt is already showing, no second one is built, but back is still
            // consumed.
            if (tipDialog == null || !tipDialog.isShowing()) {
                View cartoonView = android.view.View.inflate(context, R.layout.dialog_show_back, null);
                tipDialog = new CustomDialog(context, 0, 0, cartoonView, R.style.MyDialogStyle);
                tipDialog.setCancelable(true);
                tipDialog.show();
                tipDialog.findViewById(R.id.id_tv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                });
                tipDialog.findViewById(R.id.id_tv_commit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        if (viewRef != null) {
                            // Confirming leaving clears the view's input.
                            viewRef.get().clearInput();
                        }
                    }
                });
            }
            return true;
        } else {
            return false;
        }
    }

    public void showAttachmentDialog() {
        // Counts 0 to 2 open the chooser; at 3 the view shows a limit label instead.
        int count = attachmentAdapter.getCount();
        if (count < 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = View.inflate(context, R.layout.dialog_choose_file, null);
            if (recentImages == null) {
                recentImages = new ArrayList<>();
            } else {
                recentImages.clear();
            }
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.id_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // A new adapter is built for each dialog, and loadRecentImages fills it through
            // recentAdapter.
            recentAdapter = new EditBoxAdapter(context);
            recentAdapter.setItemClickListener(new EditBoxAdapter.EditBoxItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // Adds the tapped image by its DATA path, then closes the chooser.
                    addFile(recentImages.get(pos).getFileUrl());
                    if (attachmentDialog != null) {
                        attachmentDialog.dismiss();
                    }
                }
            });
            recyclerView.setAdapter(recentAdapter);
            loadRecentImages();
            view.findViewById(R.id.id_tv_cancel).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if (attachmentDialog != null) {
                        attachmentDialog.dismiss();
                    }
                }
            });
            view.findViewById(R.id.id_tv_file).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (viewRef != null) {
                        // The view builds the picker intent itself when given null, and sends it
                        // with request code 2.
                        viewRef.get().startActivityForResult2(null, 2);
                    }
                    if (attachmentDialog != null) {
                        attachmentDialog.dismiss();
                    }
                }
            });
            view.findViewById(R.id.id_tv_pictures).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The camera and gallery choices need a network connection; the file picker
                    // does not check.
                    if (IpUtil.isNetworkConnected(context)) {
                        pictureSource = 1;
                        openCamera();
                    } else {
                        Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                    if (attachmentDialog != null) {
                        attachmentDialog.dismiss();
                    }
                }
            });
            view.findViewById(R.id.id_tv_photo).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (IpUtil.isNetworkConnected(context)) {
                        pictureSource = 0;
                        viewRef.get().startActivityForResult2(null, 0);
                    } else {
                        Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                    if (attachmentDialog != null) {
                        attachmentDialog.dismiss();
                    }
                }
            });
            attachmentDialog = builder.create();
            attachmentDialog.setView(view);
            attachmentDialog.setCanceledOnTouchOutside(true);
            attachmentDialog.show();
            // The window is only available after show, so it is then placed at the bottom, full
            // width, on a grey background.
            Window window = attachmentDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                attachmentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#656565")));
                attachmentDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            viewRef.get().showLabel("最多只能上传三个附件");
        }
    }

    public void showSubmitSuccessDialog() {
        // Set before the dialog appears, so back no longer prompts even before the user confirms.
        submitted = true;
        SaveDialog dialog = new SaveDialog(context);
        // Answers (state "2") get a submitted title; notes and perceptions get a saved title.
        if (state.equals("2")) {
            dialog.setTitle("提交成功~");
        } else {
            dialog.setTitle("保存成功~");
        }
        dialog.showDialog();
        dialog.setCallback(new SaveDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dismissDialog();
                if (viewRef != null) {
                    viewRef.get().clearInput();
                }
            }
        });
    }

    public void showTipDialog() {
        android.view.View cartoonView = android.view.View.inflate(context, R.layout.dialog_show_tip, null);
        CustomDialog dialog = new CustomDialog(context, 0, 0, cartoonView, R.style.MyDialogStyle);
        dialog.setCancelable(true);
        dialog.show();
        dialog.findViewById(R.id.id_tv_close).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });
    }

    public void showPermissionDialog() {
        MessageDialogHelper messageDialogHelper = new MessageDialogHelper(context);
        // The confirm button opens this app's system settings page through a "package:" Uri.
        messageDialogHelper.showTwoButtons("温馨提示", "获取拍摄权限失败,\n请前往设置！", 0, "去设置", new CommonDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(int btn_id, android.view.View v) {
                        // go settings
                        Intent mIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        mIntent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(mIntent);
                    }
                }, "取 消",
                new CommonDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(int btn_id, android.view.View v) {

                    }
                });

    }

    @Override
    public void init() {
        // Without a launch intent nothing is read and state stays null.
        Intent intent = viewRef.get().getLaunchIntent();
        if (intent != null) {
            state = intent.getStringExtra("state");
            catalogId = intent.getStringExtra("catalogId");
            courseId = intent.getStringExtra("courseId");
            configureId = intent.getStringExtra("configureId");
            String content = intent.getStringExtra("content");
            if (content != null && content.length() > 0) {
                if (viewRef != null) {
                    viewRef.get().showHint(content);
                    // Resets modified after the saved content is shown, so that content alone does
                    // not trigger the back-press prompt.
                    modified = false;
                }
            }
            if (viewRef != null) {
                viewRef.get().saveCredentials(state, content);
            }
            // Only answers read the paper fields and restore the attachments.
            if (state != null && state.equals("2")) {
                if (viewRef != null) {
                    viewRef.get().setFormVisible(true);
                }
                paperId = intent.getStringExtra("paperid");
                questionId = intent.getStringExtra("qid");
                wasteTime = intent.getStringExtra("wastetime");
                totalWasteTime = intent.getStringExtra("totalwastetime");
                lastQuestionId = intent.getStringExtra("lastqid");
                enclosures = intent.getStringExtra("enclosures");
                attachments.addAll(parseEnclosures(enclosures));
                // attachmentAdapter must already exist here, so getAdapter has to be called before
                // init.
                attachmentAdapter.setFiles(attachments);
            }
        }
    }

    // entries are separated by ';', each entry is "name,url" or just a url
    private List<EditBoxData> parseEnclosures(String enclosures) {
        // An empty or null input gives an empty list.
        List<EditBoxData> data = new ArrayList<>();
        if (!TextUtils.isEmpty(enclosures)) {
            String[] arr1 = enclosures.split(";");
            for (int index = 0; index < arr1.length; index++) {
                String name = "";
                String url = "";
                if (arr1[index].split(",").length >= 2) {
                    if (arr1[index].split(",")[0].contains("http")) {
                        name = arr1[index].substring(arr1[index].lastIndexOf("/") + 1);
                        url = arr1[index];
                    } else {
                        name = arr1[index].split(",")[0];
                        url = arr1[index].split(",")[1];
                    }
                } else {
                    name = arr1[index].split(",")[0];
                    name = name.substring(name.lastIndexOf("/") + 1);
                    url = arr1[index].split(",")[0];
                }
                // Restored entries start with progress 0.
                data.add(new EditBoxData(name, url, 0));
            }
        }
        return data;
    }

    public void addFile(String filePath) {
        File file = new File(filePath);
        // The copy is synchronous and happens on the calling thread. The upload still uses the
        // original file. Because downloadAndOpen looks in zy by file name, reopening this
        // attachment finds the local copy.
        copyToCacheAndUpload(file, filePath);
        // A placeholder entry with an empty url; message 1001 fills in the url later.
        attachments.add(new EditBoxData(file.getName(), "", 0));
        attachmentAdapter.setFiles(attachments);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The position is size()-1, read when the thread starts, which is the entry just
                // appended if the list has not changed since.
                uploader.uploadFile(file, attachments.size() - 1, new VersionUpdateView() {
                    @Override
                    public void showVersionInfo(boolean success, String message, String fileUrl, int pos, int pro) {
                        if (success) {
                            messageHandler.obtainMessage(1001, pos, pro, fileUrl).sendToTarget();
                            modified = true;
                        } else {
                            // The message is kept in errorMessage, and 1002 removes the entry at
                            // pos on the handler's thread.
                            errorMessage = message;
                            messageHandler.obtainMessage(1002, pos, 0).sendToTarget();
                        }
                    }
                });
            }
        }).start();
    }

    private void copyToCacheAndUpload(File file, String imagePath) {
        // The copy is named only by file name, so a later file with the same name is not copied
        // again.
        File toFile = new File(context.getExternalCacheDir(), "/zy/" + file.getName());
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        if (!fileExists(toFile)) {
            copyFile(imagePath, toFile.getPath());
        }
    }

    /**
     * Returns File.exists, and false if the check throws.
     */
    public boolean fileExists(File file) {
        boolean badfile = false;
        try {
            File f = file;
            if (f.exists()) {
                badfile = true;
            } else {
                badfile = false;
            }
        } catch (Exception e) {
            badfile = false;
        }
        return badfile;
    }

    /**
     * A missing source is skipped silently, and any I/O error is caught and printed, so the caller
     * never sees a failure.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int byteSum = 0;
            int byteRead = 0;
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { //文件存在时
                // try-with-resources closes both streams even when a read or write fails.
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    // Copies in 1444-byte chunks and prints the running byte total after each one.
                    byte[] buffer = new byte[1444];
                    while ((byteRead = inStream.read(buffer)) != -1) {
                        byteSum += byteRead; //字节数 文件大小
                        System.out.println(byteSum);
                        fs.write(buffer, 0, byteRead);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadAndOpen(String filename, String fileUrl, int pos) {
        File targetFile = new File(context.getExternalCacheDir(), "/zy/" + filename);
        // A name such as "../x" resolves outside zy, so the method returns without downloading or
        // opening anything.
        if (!isInsideFolder(new File(context.getExternalCacheDir(), "/zy/"), targetFile)) {
            return;
        }
        // A cached file opens at once. Otherwise it is downloaded there, with progress reported to
        // the adapter row at pos, and opened when the download ends.
        if (!targetFile.exists()) {
            FileDownloader downloader = new FileDownloader(fileUrl, targetFile, new DownloadListener2() {
                @Override
                public void onProgress(int progress) {
                    attachmentAdapter.setProgress(pos, progress);
                }

                @Override
                public void onSuccess(File downloadedFile) {
                    context.startActivity(FileOpenUtils.getOpenFileIntent(context, downloadedFile.getPath()));
                }

                @Override
                public void onError(String msg) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
            downloader.start();
        } else {
            context.startActivity(FileOpenUtils.getOpenFileIntent(context, targetFile.getPath()));
        }
    }

    private boolean isInsideFolder(File folder, File file) {
        try {
            // The trailing separator stops a sibling folder such as "zy2" from matching the "zy"
            // prefix.
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
