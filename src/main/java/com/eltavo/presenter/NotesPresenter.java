/*
 * Loads a course's notes page by page for a NotesView. onNewIntent stores courseId from the
 * launching Intent, and init loads the current pageIndex. loadNextPage advances that shared index
 * before loading, so repeated calls request pages 2, 3 and so on. Each entry of a JSON reply's
 * "list" array is turned into a NotesDataBean with Gson and shown; any other reply shows the empty
 * state.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.base.JsonCallback;
import com.eltavo.mvp.bean.NotesDataBean;
import com.eltavo.api.NoteListApiImpl;
import com.eltavo.mvp.view.NotesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesPresenter extends BasePresenter<NotesView> {

    /**
     * Starts at 1. loadPage(int) never changes it; only loadNextPage advances it.
     */
    public int pageIndex = 1;
    private NoteListApiImpl model;
    private Context context;
    private String courseId;

    public NotesPresenter(Context context) {
        this.context = context;
        model = new NoteListApiImpl();
    }

    public void loadNextPage() {
        loadPage(++this.pageIndex);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        courseId = intent.getStringExtra("courseId");
    }

    @Override
    public void init() {
        loadPage(pageIndex);
    }

    public void loadPage(int index) {
        // Returns silently when the view is gone or the API is missing.
        if (viewRef.get() == null || model == null) return;
        HashMap<String, String> data = new HashMap<>();
        data.put("uid", App.getUid());
        data.put("sessionid", App.getSessionId());
        data.put("market", App.bangkaoChannel);
        data.put("courseId", courseId);
        data.put("pageIndex", index + "");
        // Page size is fixed at 1000 entries per request.
        data.put("pageSize", 1000 + "");
        model.fetchNoteList(context, tag, data, new JsonCallback() {
            @Override
            public void onJsonSuccess(JSONObject result) {
                List<NotesDataBean> notesData = new ArrayList<>();
                JSONArray array = result.optJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    // An entry whose read throws JSONException is printed and skipped, so the
                    // shown list can be shorter than the array.
                    try {
                        JSONObject object = (JSONObject) array.get(i);
                        NotesDataBean bean = new Gson().fromJson(object.toString(), NotesDataBean.class);
                        notesData.add(bean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                viewRef.get().showNotes(notesData);
            }

            @Override
            public void onSuccess(Object result) {
                viewRef.get().showNotesEmpty();
            }
        });
    }
}
