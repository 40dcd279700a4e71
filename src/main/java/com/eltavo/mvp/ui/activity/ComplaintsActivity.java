/*
 * Complaint form screen that collects a text description, a phone number and photos, and hands all
 * of its logic to the presenter. initFromIntent uses `presenter` to fetch both adapters and both
 * text watchers, so the base class must have created it through createPresenter before that method
 * runs. The presenter drives the screen back through the view callbacks. It switches the commit
 * image with setEnabled, opens pickers with openService or openActivity, and receives the chosen
 * paths through onActivityResult. It closes the screen with submit. On destroy, the presenter's
 * handler and success dialog are released.
 */
package com.eltavo.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavo.click.DebouncedClickListener;
import com.eltavo.util.InputMethodUtil;
import com.eltavo.util.SoftInputResizer;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.ComplaintPresenter;
import com.eltavo.mvp.view.SearchInputView;
import com.eltavo.ohters.views.MyScrollView;

public class ComplaintsActivity extends BaseActivity<ComplaintPresenter> implements SearchInputView {

    private ImageView commitImage;
    private EditText taskContent;
    private EditText taskPhoneNum;
    private GridView gridView;
    private RecyclerView recyclerView;
    private MyScrollView scrollView;


    /**
     * 绑定布局资源ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_complaints;
    }


    @Override
    protected void initFromIntent() {
        SoftInputResizer.assist(this);
        commitImage = (ImageView) findViewById(R.id.id_image_commit);
        taskPhoneNum = (EditText) findViewById(R.id.id_et_user_phone);
        taskContent = (EditText) findViewById(R.id.edit_complain);
        gridView = (GridView) findViewById(R.id.id_complaints_grid);
        scrollView = (MyScrollView) findViewById(R.id.id_scroll_view);
        // The grid shows whatever photo list the presenter's adapter holds; taps are sent back to
        // the presenter by position below.
        gridView.setAdapter(presenter.getPhotoAdapter());
        // 设置ImageAdapter的RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        // Three columns stacked vertically, so the first image row holds items 0 to 2 and the
        // second row holds items 3 to 5.
        recyclerView.setLayoutManager(new GridLayoutManager(self(), 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the list does not scroll on its own. It moves with the
        // enclosing MyScrollView, whose listener below depends on those scroll events.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(presenter.getImageAdapter());
        scrollView.setScrollViewListener((scrollView1, x, y, oldx, oldy) -> {
            // oldy > y means the content moved back toward the top. For example, going from y 300
            // to y 250 hides the keyboard, while going from 250 to 300 leaves it open.
            if (oldy > y) {
                InputMethodUtil.hideKeyboard(this);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the adapter position is passed on; the presenter decides what the tapped
                // cell means.
                presenter.onPhotoItemClick(position);
            }
        });

        // Both watchers belong to the presenter, so every edit in either field reaches it without
        // the activity polling the fields.
        taskContent.addTextChangedListener(presenter.contentWatcher());
        taskPhoneNum.addTextChangedListener(presenter.phoneWatcher());

        findViewById(R.id.image_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                finish();
            }
        });
        commitImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {

                // The commit tap only starts the photo upload. The screen closes later, when the
                // presenter calls submit().
                presenter.uploadPhotos();
            }
        });
    }

    @Override
    public void showText(String text) {

        // The toast is posted to the UI thread, so the presenter may call showText from a
        // background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeText(ComplaintsActivity.this, text, Toast.LENGTH_LONG).show();
            }
        });

    }


    @Override
    public String getText() {
        // The value is trimmed, so "  late delivery " is returned as "late delivery".
        return taskContent.getText().toString().trim();
    }

    @Override
    public String getInput() {
        return taskPhoneNum.getText().toString().trim();
    }

    @Override
    public void clearText() {
        // Requests storage write, storage read and camera permissions together under request code
        // 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Chooses between two mipmap backgrounds so the commit image shows whether submitting is
        // currently allowed.
        if (enabled == true) {
            commitImage.setBackgroundResource(R.mipmap.complaints_commit_true);
        } else {
            commitImage.setBackgroundResource(R.mipmap.complaints_commit_false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled, so a cancelled picker leaves the presenter's photo paths as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 10 comes from openService and carries the list in the "select_result"
                // extra. Code 20 comes from openActivity and carries it in "preview_result".
                case 10:
                    if (intent != null) {
                        presenter.setPhotoPaths(intent.getStringArrayListExtra("select_result"));
                    }
                    break;
                case 20:
                    if (intent != null) {
                        presenter.setPhotoPaths(intent.getStringArrayListExtra("preview_result"));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the presenter can drop its pending handler work and
        // close its success dialog along with the activity.
        presenter.releaseHandler();
        presenter.dismissSuccess();
    }

    @Override
    protected ComplaintPresenter createPresenter() {
        return new ComplaintPresenter(this);
    }

    @Override
    public void openService(Intent data) {
        // The request code 10 used here must match the first case in onActivityResult.
        startActivityForResult(data, 10);
    }

    @Override
    public void openActivity(Intent data) {
        // The request code 20 used here must match the second case in onActivityResult.
        startActivityForResult(data, 20);
    }

    @Override
    public void submit() {
        finish();
    }
}
