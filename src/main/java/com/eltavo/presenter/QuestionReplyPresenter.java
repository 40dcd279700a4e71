/*
 * Backs a screen that answers a study question. init reads the question id and reply state from
 * the launch Intent. The presenter keeps the chosen image paths that feed SubmitImageAdapter2;
 * getPhotoAdapter and setImages each put the marker "paizhao" as the last entry, and tapping it
 * opens the picker. On submit, the text is either sent at once or sent after every real image has
 * uploaded, with the returned server paths joined by "|". Results reach the InfoDetailView through
 * showNotice or showInfo.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.eltavo.util.ToastUtil;
import com.eltavo.api.StudyQuestionApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.d.api.PriceFormatter;
import com.eltavo.mvp.view.CommentView;
import com.eltavo.mvp.view.InfoDetailView;
import com.eltavo.mvp.view.LoginResultView;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.ui.adapter.SubmitImageAdapter2;
import com.eltavo.ohters.utils.photopicker.SelectMode;
import com.eltavo.ohters.utils.photopicker.intent.PhotoPickerIntent;
import com.eltavo.ohters.utils.photopicker.intent.PhotoPreviewIntent;
import com.eltavo.ohters.views.CustomDialog;
import com.eltavo.ohters.views.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 回答学习问题
 */
public class QuestionReplyPresenter<T extends InfoDetailView> extends BasePresenter<InfoDetailView> implements CommentView {

    private Context context;
    private StudyQuestionApi questionSubmitter;
    private SubmitImageAdapter2 photoAdapter;
    /**
     * Both come from the launch Intent in init and are passed unchanged to each submitQuestion
     * call.
     */
    private String questionId, replyState;
    private LoadingDialog loadingDialog;
    /**
     * Local image paths followed by the "paizhao" marker; null until getPhotoAdapter or setImages
     * creates it.
     */
    private ArrayList<String> selectedImages;
    private CustomDialog toastDialog;
    /**
     * Set to true once init sees a non-empty questionId and never set back to false.
     */
    private boolean hasQuestionId;
    /**
     * Server paths from successful uploads, in the order their callbacks arrive.
     */
    private ArrayList<String> uploadedPaths = new ArrayList<>();
    /**
     * Cached result of joinUploadedPaths; submitReply resets it so each attempt joins afresh.
     */
    private String joinedImagePaths;

    public QuestionReplyPresenter(Context context) {
        this.context = context;
        questionSubmitter = new StudyQuestionApi(context, tag);
    }

    /**
     * Runs on the thread started by submitReply. For each path it decodes the file, compresses it
     * and starts an upload. The success callback that brings uploadedPaths up to
     * selectedImages.size() - 1 sends the reply. With three photos the list holds four entries, so
     * the third successful upload triggers the submission.
     */
    private void uploadImages(ArrayList<String> paths) {
        for (int index = 0; index < paths.size(); index++) {
            String local = paths.get(index);
            // Stopping at the marker skips it and anything after it.
            if (TextUtils.equals("paizhao", local)) {
                break;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(local);
            byte[] imageBytes = compressImage(bitmap, local, index);
            questionSubmitter.uploadImage(imageBytes, index, new LoginResultView() {
                @Override
                public void onLoginResult(boolean success, String object) {
                    if (success) {
                        uploadedPaths.add(object);
                        // The size minus one excludes the marker, so this matches once there is
                        // one server path per real image.
                        if ((selectedImages.size() - 1) == uploadedPaths.size()) {
                            // "+" is swapped for full-width "＋"; showSuccessDialog is handed the
                            // same text, so the text shown afterwards matches the text sent.
                            String sentText = viewRef.get().getText().replace("+","＋");
                            questionSubmitter.submitQuestion(hasQuestionId, questionId, replyState, sentText,
                                    joinUploadedPaths(), new LoginResultView() {
                                        @Override
                                        public void onLoginResult(boolean success, String object) {
                                            dismissLoading();
                                            if (success) {
                                                showSuccessDialog(sentText);
                                            } else {
                                                viewRef.get().showNotice(object);
                                            }
                                        }
                                    });
                        }
                    } else {
                        // After a failed upload the success count can no longer reach the target,
                        // so no reply is sent for this attempt. Only the message is shown.
                        dismissLoading();
                        viewRef.get().showNotice(object);
                    }
                }
            });
        }
    }

    /**
     * Joins uploadedPaths with "|" between entries, so a, b and c give "a|b|c", and caches the
     * result. With an empty list and no cache it returns joinedImagePaths as it is, which is null
     * right after submitReply.
     */
    private String joinUploadedPaths() {
        if (uploadedPaths == null) {
            return "";
        }
        // The string is built only while the cache is empty. Later calls in the same attempt, such
        // as from showSuccessDialog, return the same string.
        if (TextUtils.isEmpty(joinedImagePaths) && uploadedPaths.size()>0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < uploadedPaths.size(); i++) {
                builder.append(uploadedPaths.get(i));
                if (i != uploadedPaths.size() - 1) {
                    builder.append("|");
                }
            }
            joinedImagePaths = builder.toString();
        }
        return joinedImagePaths;
    }

    /**
     * Shows a cancellable dialog from layout_toast_question whose id_dismiss view closes it. It
     * then hands the question id, the sent text, PriceFormatter.format() and the joined image
     * paths to the view's showInfo.
     */
    private void showSuccessDialog(String sentText) {
        View dialogView = View.inflate(context, R.layout.layout_toast_question, null);
        // Kept in a field so dismissToast can close it later.
        toastDialog = new CustomDialog(context,0,0,dialogView, R.style.MyDialogStyle);
        toastDialog.setCancelable(true);
        toastDialog.show();

        View dismiss = toastDialog.findViewById(R.id.id_dismiss);
        dismiss.setOnClickListener(v -> toastDialog.dismiss());
        viewRef.get().showInfo(this.questionId, sentText, PriceFormatter.format(),joinUploadedPaths());
    }

    @Override
    public void init(){
        // Without a launch Intent, questionId and replyState stay null and hasQuestionId stays
        // false; showDate still receives questionId.
        Intent intent = viewRef.get().getLaunchIntent();
        if (intent != null) {
            questionId = intent.getStringExtra("questionId");
            replyState = intent.getStringExtra("replyState");
        }
        viewRef.get().showDate(questionId);
        if(questionId!=null && !questionId.isEmpty()){
            hasQuestionId = true;
        }
    }

    public void submitReply() {
        // selectedImages must already exist, created by getPhotoAdapter or setImages, because it
        // is read below.
        showLoading(context);
        // Cleared so the completion count in uploadImages starts from zero for this attempt, and
        // a reply without images sends no paths from an earlier attempt.
        uploadedPaths.clear();
        joinedImagePaths = null;
        // More than one entry means at least one image besides the marker, so uploads run first on
        // a new thread. Otherwise the text goes at once, and joinUploadedPaths returns null
        // because the cache was just reset and the list is empty.
        if (selectedImages.size() > 1) {
            new Thread(() -> uploadImages(selectedImages)).start();
        } else {
            String sentText = viewRef.get().getText();
            questionSubmitter.submitQuestion(hasQuestionId,questionId, replyState, sentText,
                    joinUploadedPaths(), new LoginResultView() {
                        @Override
                        public void onLoginResult(boolean success, String object) {
                            dismissLoading();
                            if (success) {
                                showSuccessDialog(sentText);
                            } else {
                                viewRef.get().showNotice(object);
                            }
                        }
                    });
        }
    }

    public void dismissToast() {
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
    }

    /**
     * 返回点击监听
     */
    public AdapterView.OnItemClickListener createItemClickListener() {
        // Tapping the marker checks storage-write, storage-read and camera permissions and calls
        // reload on the view if any is missing. Tapping any other item opens a preview at that
        // position over the whole list.
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                if ("paizhao".equals(item)) {
                    int permission_check = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
                    int permission_check1 = ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
                    int permission_check2 = ContextCompat.checkSelfPermission(context, "android.permission.CAMERA");
                    if ((permission_check) != PackageManager.PERMISSION_GRANTED
                            || (permission_check1) != PackageManager.PERMISSION_GRANTED
                            || (permission_check2) != PackageManager.PERMISSION_GRANTED) {
                        viewRef.get().reload();   // 有的权限没有通过
                    } else {
                        // The size includes the marker, so below 10 means at most 8 real images
                        // are already chosen. With 9 photos the list holds 10 entries and the
                        // toast is shown instead.
                        if (selectedImages.size() < 10) {
                            PhotoPickerIntent intent = new PhotoPickerIntent(context);
                            intent.setSelectCountMode(SelectMode.MULTI);
                            intent.setShowCamera(true);
                            intent.setMaxSelectCount(9);
                            // The current list, marker included, is given to the picker as its
                            // starting selection.
                            intent.setDefaultResult(selectedImages);
                            viewRef.get().setResultIntent(intent);
                        } else {
                            ToastUtil.makeText(context, "最多上传9张图片~", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(context);
                    intent.setCurrentItem(position);
                    intent.setPhotos(selectedImages);
                    viewRef.get().openIntent(intent);
                }
            }
        };
    }

    public SubmitImageAdapter2 getPhotoAdapter() {
        // The first call also creates selectedImages holding only the marker, so the grid starts
        // with just that cell.
        if (photoAdapter == null) {
            //加上最后+号的特殊符号
            selectedImages = new ArrayList<>();
            String tag = "paizhao";
            selectedImages.add(tag);
            photoAdapter = new SubmitImageAdapter2(context, selectedImages, 9);
        }
        return photoAdapter;
    }

    public void dismissLoading() {
        // Does nothing when no loading dialog has been shown yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Replaces the contents with the picker result and re-appends the marker. When the list
     * already exists, the same list object is kept and passed again through setPaths.
     */
    public void setImages(ArrayList<String> stringArrayListExtra) {
        if(selectedImages==null){
            selectedImages = new ArrayList<>(stringArrayListExtra);
        }else{
            selectedImages.clear();
            selectedImages.addAll(stringArrayListExtra);
        }
        String tag = "paizhao";
        selectedImages.add(tag);
        if (photoAdapter == null) {
            photoAdapter = new SubmitImageAdapter2(context, selectedImages, 9);
        } else {
            photoAdapter.setPaths(selectedImages);
        }
    }

    /**
     * 上传图片前压缩图片
     */
    public byte[] compressImage(Bitmap bitmap, String path, int index) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        File file = new File(path);
        // The JPEG quality depends on the file size on disk. Up to 1,040,000 bytes gets 100, up to
        // 2,080,000 gets 50, up to 5,240,000 gets 40, and up to 10,480,000 gets 20; anything
        // larger returns null. A 3,000,000-byte file falls in the third band and is encoded at
        // quality 40.
        long length = file.length();
        if (length < 1040001) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        } else if (length < 2080001 && length > 1040000) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
        } else if (length > 2080000 && length < 5240001) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, output);
        } else if (length > 5240000 && length < 10480001) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, output);
        } else if (length > 10480000) {
            //长度过大的不参与上传
            return null;
        }
        // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray still returns
        // the written bytes.
        try {
            output.flush();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output.toByteArray();
    }

    public void showLoading(Context context) {
        try {
            // Dismisses any earlier loading dialog first, so loadingDialog always refers to the
            // newest one.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Any exception while showing the dialog is swallowed, and the caller goes on as if it
            // had appeared.
            loadingDialog = LoadingDialog.show(context);
            loadingDialog.show();
            loadingDialog.setCancelable(true);
        } catch (Exception e) {

        }
    }
}
