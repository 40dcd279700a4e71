/*
 * Lists study notes in a pull-to-refresh list and opens a course detail screen for a tapped note.
 * The course id is read from the launch intent in createPresenter and later forwarded with each
 * detail request. Refresh gestures ask the presenter for more notes, and the presenter answers
 * through showNotes.
 */
package com.eltavo.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.NotesPresenter;
import com.eltavo.mvp.view.NotesView;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.NotesDataBean;
import com.eltavo.mvp.ui.adapter.StudyNotesAdapter;
import com.eltavo.ohters.views.VpSwipeRefreshLayout;

import java.util.List;

@SuppressLint("NonConstantResourceId")
public class StudyNotesActivity extends BaseActivity<NotesPresenter> implements NotesView {

    ImageView goback;
    ListView mStudyNotesLv;
    VpSwipeRefreshLayout mRefreshLayout;
    private StudyNotesAdapter mAdapter;
    private String mCourseId;

    /**
     * Pull-to-refresh handler; it asks the presenter for its next page rather than restarting, and
     * the reply arrives through showNotes.
     */
    private void reloadNotes() {
        presenter.loadNextPage();
    }

    @Override
    protected void initFromIntent() {
        goback = findViewById(R.id.goback);
        mStudyNotesLv = findViewById(R.id.study_notes_rv);
        mRefreshLayout = findViewById(R.id.study_notes_refresh_layout);
        goback.setOnClickListener(v -> onBackPressed());
        mAdapter = new StudyNotesAdapter();
        mStudyNotesLv.setAdapter(mAdapter);
        // The ListView shows this layout in place of the rows while the adapter reports no items.
        mStudyNotesLv.setEmptyView(findViewById(R.id.no_notes_layout));
        mRefreshLayout.setColorSchemeResources(R.color.theme_bar_title);
        mRefreshLayout.setOnRefreshListener(this::reloadNotes);
        // Each tap builds the detail intent from the tapped note: the catalog title goes into both
        // Title and chapterTitle, type is sent as a string, lock is always "0", and courseId is
        // whatever createPresenter read.
        mAdapter.setOnNoteDetailsClickListener((item, i) -> startActivity(new Intent(this, MyBoughtCourseDetailActivity.class)
                .putExtra("Title", item.getCatalogTitle())
                .putExtra("Id", item.getConfigureId())
                .putExtra("ChildId", item.getConfigureChildId())
                .putExtra("chapterTitle", item.getCatalogTitle())
                .putExtra("type","" + item.getType())
                .putExtra("lock", "0")
                .putExtra("courseId", mCourseId)
                .putExtra("moduleId", item.getModuleId())));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_notes;
    }

    @Override
    protected NotesPresenter createPresenter() {
        // The id is read only when an intent is present; otherwise, or when the extra is absent,
        // mCourseId stays null.
        if (getIntent() != null) {
            mCourseId = getIntent().getStringExtra("courseId");
        }
        return new NotesPresenter(this);
    }

    @Override
    public void showNotes(List<NotesDataBean> data) {
        // Stops the spinner only when a refresh is in progress, then hands the batch to the
        // adapter together with this context.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mAdapter.addNotes(this,data);
    }

    @Override
    public void showNotesEmpty() {

    }
}
