/*
 * Keeps the chosen paths in resultList. The grid adapter is kept in step with it through
 * setSelectedPaths and toggleSelection, and the commit button shows its size. Images are queried
 * on a worker thread and handed to the adapter on the UI thread. A result is returned in three
 * ways: a tap in single mode, the commit button in multi mode, or a photo taken with the camera.
 * The camera helper's state is saved and restored with the activity, so the pending photo path
 * survives recreation while the camera app is open.
 */
package com.eltavo.ohters.utils.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.Image;
import com.eltavo.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the device's media store, or takes one with the camera, and returns the
 * chosen paths as the "select_result" extra. Started through PhotoPickerIntent, whose extras
 * set the camera cell, the mode (0 single, 1 multi), the most images and the paths already chosen.
 */
public class PhotoPickerActivity extends AppCompatActivity {
    /**
     * Request code checked in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Used both for the grid's column count and for working out the cell width.
     */
    private static final int COLUMNS = 3;

    private PhotoGridAdapter adapter;
    private CameraIntentHelper cameraHelper;
    private TextView commitButton;
    /**
     * Paths in the order chosen; this same list is returned as "select_result".
     */
    private final ArrayList<String> resultList = new ArrayList<>();
    /**
     * Any mode value other than 1 means single mode; without the extra the default is multi.
     */
    private boolean multiMode;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);

        Intent intent = getIntent();
        boolean showCamera = intent.getBooleanExtra("show_camera", true);
        maxCount = intent.getIntExtra("max_select_count", 9);
        multiMode = intent.getIntExtra("select_count_mode", 1) == 1;
        ArrayList<String> defaults = intent.getStringArrayListExtra("default_result");
        // Preset paths are used only in multi mode, so single mode always starts with nothing
        // chosen.
        if (defaults != null && multiMode) {
            // The callers may pass their list with its "+" placeholder; only real files count.
            for (String path : defaults) {
                if (path != null && new File(path).exists()) {
                    resultList.add(path);
                }
            }
        }

        cameraHelper = new CameraIntentHelper(this);
        // Restored before any camera result can arrive, so onActivityResult can still find the
        // photo path.
        cameraHelper.restoreState(savedInstanceState);

        GridView gridView = (GridView) findViewById(R.id.photo_picker_grid);
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        int width = getResources().getDisplayMetrics().widthPixels;
        gridView.setNumColumns(COLUMNS);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        // Cell width example: a 1080 px wide screen at density 3 has 6 px spacing, so (1080 - 6 *
        // 2) / 3 = 356 px.
        adapter = new PhotoGridAdapter(this, showCamera, (width - spacing * (COLUMNS - 1)) / COLUMNS);
        adapter.setShowCheckmark(multiMode);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the camera only while the camera cell is shown; every other tap
                // goes to selectImage.
                if (adapter.isShowCamera() && position == 0) {
                    openCamera();
                } else {
                    selectImage(adapter.getItem(position));
                }
            }
        });

        findViewById(R.id.photo_picker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
            }
        });
        commitButton = (TextView) findViewById(R.id.photo_picker_commit);
        // The commit button is only for multi mode; single mode returns on the first tap.
        commitButton.setVisibility(multiMode ? View.VISIBLE : View.GONE);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        // Called before the images load, so preset paths already show in the count.
        updateCommitButton();
        loadImages();
    }

    /**
     * Reads the images of the media store, newest first, off the main thread.
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Image> images = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The query can finish after the page has closed; the adapter is left
                        // alone then.
                        if (isFinishing()) {
                            return;
                        }
                        adapter.setImages(images);
                        adapter.setSelectedPaths(resultList);
                    }
                });
            }
        }).start();
    }

    private List<Image> queryImages() {
        List<Image> images = new ArrayList<>();
        // The order of the projection gives the column indices 0, 1 and 2 read below.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            // Entries with size 0 are left out, and the rest are sorted newest first by
            // DATE_ADDED.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Entries whose file is gone are skipped.
                    if (path != null && new File(path).exists()) {
                        images.add(new Image(path, cursor.getString(1), cursor.getLong(2)));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure returns the images read so far, possibly none, and the grid shows only
            // those.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    /**
     * Single mode returns the tapped image at once; multi mode toggles it, up to maxCount.
     */
    private void selectImage(Image image) {
        if (image == null) {
            return;
        }
        // Single mode replaces any earlier choice with this one path.
        if (!multiMode) {
            resultList.clear();
            resultList.add(image.path);
            finishWithResult();
            return;
        }
        // Tapping a chosen image deselects it, which is allowed even at the limit.
        if (resultList.contains(image.path)) {
            resultList.remove(image.path);
        } else {
            // At the limit, for example 9 of 9 chosen, a new image is refused with a toast and
            // neither the list nor the adapter changes.
            if (resultList.size() >= maxCount) {
                ToastUtil.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            resultList.add(image.path);
        }
        // The adapter is toggled only after the list has changed, so both always hold the same
        // choice.
        adapter.toggleSelection(image);
        updateCommitButton();
    }

    private void updateCommitButton() {
        // An empty choice disables the button, so multi mode cannot return an empty list through
        // it.
        if (resultList.isEmpty()) {
            commitButton.setText("完成");
            commitButton.setEnabled(false);
        } else {
            // For example, "完成(3/9)" when 3 of 9 are chosen.
            commitButton.setText("完成(" + resultList.size() + "/" + maxCount + ")");
            commitButton.setEnabled(true);
        }
    }

    private void openCamera() {
        // The camera photo is added without any limit check, so the camera is blocked here once
        // the limit is reached; this keeps the list within maxCount.
        if (multiMode && resultList.size() >= maxCount) {
            ToastUtil.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = cameraHelper.createCaptureIntent();
            // No app can handle the capture intent.
            if (intent.resolveActivity(getPackageManager()) == null) {
                ToastUtil.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.makeText(this, "无法创建照片文件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A photo just taken is added to the choice and returned at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one with no photo path, leaves the picker open and the choice
        // unchanged.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && cameraHelper.getPhotoPath() != null) {
            cameraHelper.notifyMediaScanner();
            // In multi mode the new photo is added to the earlier choice, and the whole list is
            // returned without going through the commit button.
            if (!multiMode) {
                resultList.clear();
            }
            resultList.add(cameraHelper.getPhotoPath());
            finishWithResult();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera helper's photo path for the restore in onCreate.
        cameraHelper.saveState(outState);
    }

    /**
     * Returns resultList with RESULT_OK and closes the picker.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", resultList);
        setResult(RESULT_OK, data);
        finish();
    }
}
