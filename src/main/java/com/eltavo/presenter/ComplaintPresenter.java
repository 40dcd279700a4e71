/*
 * Drives a complaint form: it keeps four readiness flags (a type is picked, the text is non-blank,
 * the photo adapter reports ready, the phone field has 11 characters) and turns the submit control
 * on only when all four hold. The photo list always ends with a "paizhao" entry that stands for
 * the add-photo slot, so n chosen photos give a list of n+1. uploadPhotos compresses and uploads
 * each photo on a worker thread and joins the returned ids with commas. Once the expected number
 * of uploads has succeeded, submitComplaint sends the form, shows a success dialog and, one second
 * later, asks the view to submit.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.api.FeedbackApi;
import com.eltavo.mvp.view.AnswerView;
import com.eltavo.mvp.view.ConfirmView;
import com.eltavo.mvp.view.SearchInputView;
import com.eltavo.mvp.view.SwitchView;
import com.eltavo.mvp.view.ToggleView;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.ui.adapter.ComplaintTypeAdapter;
import com.eltavo.mvp.ui.adapter.SubmitImageAdapter;
import com.eltavo.ohters.utils.photopicker.SelectMode;
import com.eltavo.ohters.utils.photopicker.intent.PhotoPickerIntent;
import com.eltavo.ohters.utils.photopicker.intent.PhotoPreviewIntent;
import com.eltavo.ohters.views.CustomDialog;
import com.eltavo.ohters.views.LoadingDialog;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ComplaintPresenter<T extends SearchInputView> extends BasePresenter<SearchInputView> implements AnswerView{

    private Context context;

    private CustomDialog successDialog;

    private SubmitImageAdapter photoAdapter; //sd卡图片列表
    private ComplaintTypeAdapter imageAdapter; //问题类型列表
    /**
     * Holds the chosen paths plus the trailing "paizhao" slot; onPhotoItemClick indexes it with
     * adapter positions.
     */
    private ArrayList<String> photoPaths; //sd卡图片路径集合

    private FeedbackApi complaintModel;

    private LoadingDialog loadingDialog;

    /**
     * Reused between attempts: uploadPhotos clears it rather than replacing it, so ids from an
     * earlier failed attempt do not leak into the next one.
     */
    private StringBuilder uploadedIds;
    /**
     * Sent as the complaint type. It only becomes meaningful after a type is picked, because
     * submitting requires levelSelected.
     */
    private int level = 5;

    private boolean levelSelected = false;

    private boolean contentFilled = false;
    private boolean photosReady = false;
    private boolean phoneFilled = false;

    /**
     * Mirrors the last result of updateSubmitState and is the only gate checked by uploadPhotos.
     */
    private boolean canSubmit = false;

    private int uploadedCount = 0;

    public ComplaintPresenter(Context context) {
        this.context = context;
        this.complaintModel = new FeedbackApi(context,tag);
    }

    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that constructs the
     * presenter. Any message, whatever its what, makes the view submit, but only while the view
     * reference is still alive.
     */
    private Handler callbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (null == viewRef || null == viewRef.get()){
                return false;
            }
            viewRef.get().submit();
            return false;
        }
    });
    /**
     * The ids string must already be trimmed of its trailing comma. On success the delayed message
     * is skipped once releaseHandler has nulled the handler.
     */
    private void submitComplaint(){
        complaintModel.submitFeedback(viewRef.get().getInput(), String.valueOf(level), viewRef.get().getText(), uploadedIds.toString(), new ToggleView() {
            @Override
            public void onToggleResult(boolean result, String des) {
                dismissLoading();
                if (result){
                    View layout = View.inflate(context, R.layout.dialog_complaint_sucesss, null);
                    successDialog = new CustomDialog(context, 0, 0, layout, R.style.MyDialogStyle);
                    successDialog.show();
                    if (null != callbackHandler) callbackHandler.sendEmptyMessageDelayed(1,1000);
                }else {
                    new MessageDialogHelper(context).showMessageWithAction("提示",des,"确定",(dialog, which) -> {});
                }
            }
        });
    }
    /**
     * Needs a live view, because it calls viewRef.get() without a null check.
     */
    private void updateSubmitState() {
        if (levelSelected && contentFilled && photosReady && phoneFilled){
            canSubmit = true;
            viewRef.get().setEnabled(true);
        }else {
            canSubmit = false;
            viewRef.get().setEnabled(false);
        }
    }

    public void dismissLoading(){
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * Does nothing unless canSubmit is set. The count and the ids are reset before the thread
     * starts, so callbacks from this run count from zero.
     */
    public void uploadPhotos() {
        if (canSubmit){
            if (null == uploadedIds){
                uploadedIds = new StringBuilder();
            }else {
                uploadedIds.setLength(0);
            }
            uploadedCount = 0;
            showLoading(context);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Decodes and compresses each photo in list order, stopping at the add-photo
                    // slot.
                    for (int i = 0; i < photoAdapter.getImagePaths().size(); i++) {
                        String imagePath = photoAdapter.getImagePaths().get(i);
                        if (TextUtils.equals("paizhao", imagePath))
                            break;
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        byte[] bytes = compressBitmap(bitmap, imagePath, i);
                        // An empty array means compressBitmap rejected a file over its size limit.
                        // The loop then ends, and uploads already started for earlier photos still
                        // run.
                        if (bytes.length == 0){
                            new Handler(Looper.getMainLooper()).post(() -> dismissLoading());
                            return;
                        }
                        complaintModel.uploadImage(bytes, i, new ConfirmView() {
                            @Override
                            public void onConfirmResult(boolean result, String des) {
                                if (result){
                                    uploadedCount ++;
                                    uploadedIds.append(des);
                                    uploadedIds.append(",");
                                    // The list size includes the slot, so the target is size minus
                                    // one. For example, two photos give [a, b, "paizhao"], size 3,
                                    // and the form is submitted after the 2nd success. A list of
                                    // only the slot never submits.
                                    if (photoAdapter.getImagePaths().size() > 3){
                                        if (uploadedCount == 3){
                                            // Drops the trailing comma, turning "id1,id2," into
                                            // "id1,id2".
                                            if (uploadedIds.toString().length() > 1) uploadedIds.delete(uploadedIds.length()-1,uploadedIds.length());
                                            submitComplaint();
                                        }
                                    }else if (photoAdapter.getImagePaths().size() == 3){
                                        if (uploadedCount == 2){
                                            if (uploadedIds.toString().length() > 1) uploadedIds.delete(uploadedIds.length()-1,uploadedIds.length());
                                            submitComplaint();
                                        }
                                    }else if (photoAdapter.getImagePaths().size() == 2){
                                        if (uploadedCount == 1){
                                            if (uploadedIds.toString().length() > 1) uploadedIds.delete(uploadedIds.length()-1,uploadedIds.length());
                                            submitComplaint();
                                        }
                                    }
                                }else {
                                    // A single failed upload hides the loading dialog and shows
                                    // the server message. Later successes still count toward the
                                    // target.
                                    dismissLoading();
                                    viewRef.get().showText(des);
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }


    /**
     * Call this when the view goes away. It cancels a pending delayed submit and stops any new one
     * from being posted.
     */
    public void releaseHandler(){
        if (null != callbackHandler){
            callbackHandler.removeCallbacksAndMessages(null);
            callbackHandler = null;
        }
    }
    public void dismissSuccess(){
        if (null != successDialog){
            successDialog.dismiss();
        }
    }

    public TextWatcher contentWatcher(){
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty.
                if (s.toString().trim().length()>0){
                    contentFilled = true;
                }else {
                    contentFilled = false;
                }
                updateSubmitState();
            }
        };
        return textWatcher;
    }

    public TextWatcher phoneWatcher(){
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks only the trimmed length of 11, not the characters.
                if (s.toString().trim().length() == 11){
                    phoneFilled = true;
                }else {
                    phoneFilled = false;
                }
                updateSubmitState();
            }
        };
        return textWatcher;
    }

    /**
     * Created lazily with just the slot entry. The count listener set here is the only source of
     * photosReady.
     */
    public SubmitImageAdapter getPhotoAdapter() {
        if (null == photoAdapter){
            photoPaths = new ArrayList<>();
            photoPaths.add("paizhao");
            photoAdapter = new SubmitImageAdapter(context,photoPaths);
            photoAdapter.setCountChangedListener(new SwitchView() {
                @Override
                public void setEnabledState(boolean state) {
                    photosReady = state;
                    updateSubmitState();
                }
            });
        }
        return photoAdapter;
    }

    public ComplaintTypeAdapter getImageAdapter() {
        if (null == imageAdapter){
            imageAdapter = new ComplaintTypeAdapter(context);
            imageAdapter.setOnTypeSelectedListener(new ComplaintTypeAdapter.OnComplaintTypeSelectedListener() {
                @Override
                public void onTypeSelected(int currentPosition) {
                    // Marks the type as chosen and stores a 1-based level, so position 0 is sent
                    // as "1".
                    levelSelected = true;
                    updateSubmitState();
                    level = currentPosition+1;
                    imageAdapter.setSelectedPosition(currentPosition);
                }
            });
        }
        return imageAdapter;
    }

    public void onPhotoItemClick(int position) {
        String s1 = photoPaths.get(position);
        if ("paizhao".equals(s1)){
            // A result of 0 means granted. If any of storage write, storage read or camera is
            // missing, the view's clearText is called instead of opening the picker.
            if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 ||
                    ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") !=0 ||
                    ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") !=0){
                viewRef.get().clearText();
                return;
            }
            // Fewer than 4 entries means at most 2 photos plus the slot, so there is room for
            // another. The picker is capped at 3 selections.
            if (photoPaths.size() < 4){
                PhotoPickerIntent intent = new PhotoPickerIntent(context);
                //设置多选模式
                intent.setSelectCountMode(SelectMode.MULTI);
                //使用相机
                intent.setShowCamera(true);
                intent.setMaxSelectCount(3);
                // Passes the current list, slot included, as the picker's starting selection.
                intent.setDefaultResult(photoPaths);
                // 获取结果
                viewRef.get().openService(intent);
            }else {
                viewRef.get().showText("最多上传3张图片~");
            }
        }else {
            //浏览图片
            PhotoPreviewIntent intent = new PhotoPreviewIntent(context);
            //当前的位置
            intent.setCurrentItem(position);
            //图片路径列表
            intent.setPhotos(photoPaths);
            // Any position other than the slot opens a preview at that index over the whole list.
            viewRef.get().openActivity(intent);
        }
    }

    /**
     * Copies the incoming paths, then appends the slot. An existing adapter gets the new list; if
     * there is none, a new adapter is built here without the count listener set in
     * getPhotoAdapter.
     */
    public void setPhotoPaths(ArrayList<String> photoPaths) {
        if(null == this.photoPaths){
            this.photoPaths = new ArrayList<>(photoPaths);
        }else {
            this.photoPaths.clear();
            this.photoPaths.addAll(photoPaths);
        }
        this.photoPaths.add("paizhao");
        if (null == photoAdapter){
            this.photoAdapter = new SubmitImageAdapter(context,this.photoPaths);
        }else {
            photoAdapter.setImagePaths(this.photoPaths);
        }
    }

    /**
     * Dismisses any previous dialog first so that loaders do not stack. Exceptions from showing it
     * are swallowed.
     */
    public void showLoading(Context context){
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = LoadingDialog.show(context);
            loadingDialog.show();
            loadingDialog.setCancelable(true);
        } catch (Exception e) { }
    }

    /**
     * Picks a JPEG quality from the file's byte size on disk, not from the bitmap. For example, a
     * 3,000,000-byte file falls between 2,080,001 and 5,240,000 and is compressed at 40.
     */
    public byte[] compressBitmap(Bitmap bitmap,String path,int i) {
        //按文件大小选择 JPEG 压缩质量
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        File f = new File(path);
        long length = f.length();
        // 2080000 / 2 is 1,040,000, so files up to 1,040,000 bytes keep quality 100. Because this
        // branch runs first, the next one effectively covers 1,040,001 to 2,080,000.
        if (length < 2080000 / 2 + 1) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        } else if ((length >= 2080000 / 2) && (length < 2080000 + 1)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        } else if ((length > 2080000) && (length < 5240001)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        } else if ((length > 5240000) && (length < 10480001)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        } else if(length > 10480000){
            new Handler(Looper.getMainLooper()).post(() -> viewRef.get().showText("选择的第" + (i + 1) + "张图片过大，无法上传，请重新选择！"));
        }
        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns whatever was written, which is empty when no branch compressed the bitmap.
        return baos.toByteArray();
    }

    /**
     * Nothing to set up; the model and the adapters are created in the constructor or lazily.
     */
    @Override
    public void init() {}
}
