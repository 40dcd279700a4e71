/*
 * Shows a course module's sections as a tree inside a pull-to-refresh list that sits in one of two
 * video playback activities. createView reads the fragment arguments and keeps a typed reference
 * to the host activity, and onResume asks the presenter for the chapters. showItemsPage and
 * appendItems install a new adapter together with a click handler. When an unlocked item is
 * clicked, its vid is stored and sent to presenter.submitAnswer along with a definition.
 * showItemError takes a JSON reply, sends it to the host player and marks the list node whose vid
 * equals currentVid as playing.
 */
package com.eltavo.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.eltavo.mvp.base.BaseFragment;
import com.eltavo.mvp.base.TreeAdapter;
import com.eltavo.presenter.CoursePresenter2;
import com.eltavo.util.CourseNode;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MotionVideoData;
import com.eltavo.mvp.bean.MyCourseDetails;
import com.eltavo.mvp.ui.activity.BJYVideoPlaybackPageActivity;
import com.eltavo.mvp.ui.activity.VideoPlaybackPageActivity;
import com.eltavo.mvp.ui.adapter.VideoPlayListAdapter;
import com.eltavo.mvp.view.ItemPageView;
import com.eltavo.ohters.views.VpSwipeRefreshLayout;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayFragment extends BaseFragment<CoursePresenter2> implements ItemPageView {
    private View rootView;
    private ListView listView;
    private VpSwipeRefreshLayout refreshLayout;
    private VideoPlayListAdapter adapter;
    private String courseId;
    private String moduleId;
    /**
     * Vid treated as current. It starts as the kpid argument and is replaced on each unlocked-item
     * click; showItemError highlights it and playVideoByDefinition requests it again.
     */
    private String currentVid;
    /**
     * At most one of the two host fields is set, based on the activityname argument; if neither
     * name matches, both stay null and clicks and replies reach no player.
     */
    private VideoPlaybackPageActivity videoActivity;
    private BJYVideoPlaybackPageActivity bjyVideoActivity;
    private MotionVideoData videoData = null;

    @Override
    protected void initViews() {
        listView = rootView.findViewById(R.id.videoplaylistview);
        refreshLayout = rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.theme_bar_title);
        // The spinner this starts is cleared only by setRefreshing(false) in showItemsPage or
        // appendItems.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新课程章节列表
                presenter.loadSection(false, courseId, moduleId, currentVid);

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Pull-to-refresh is enabled only when the list is scrolled fully to the top:
                // first visible position 0 and first child's top at 0. An empty list disables it,
                // and so does any scroll, e.g. first visible position 2 or a first child whose top
                // is -15.
                boolean topRowVerticalPosition =
                        (listView == null || listView.getChildCount() == 0) ? false
                                : ((listView.getFirstVisiblePosition() == 0) && (listView.getChildAt(0).getTop() == 0));
                refreshLayout.setEnabled(topRowVerticalPosition);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the fragment reloads the chapters for the
        // current vid.
        presenter.loadChapters(courseId, moduleId, currentVid);
    }

    @Override
    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_play_page, null);
        // Arguments are dereferenced without a check, so the fragment must be created with a
        // Bundle; the activityname value must also match the real host class, or the cast throws
        // ClassCastException.
        Bundle args = getArguments();
        String activityName = args.getString("activityname");
        if (TextUtils.equals("VideoPlaybackPageActivity", activityName)) {
            videoActivity = (VideoPlaybackPageActivity) getActivity();
        } else if (TextUtils.equals("BJYVideoPlaybackPageActivity", activityName)) {
            bjyVideoActivity = (BJYVideoPlaybackPageActivity) getActivity();
        }
        currentVid = args.getString("kpid");
        courseId = args.getString("courseId");
        moduleId = args.getString("moduleId");
        return rootView;
    }

    @Override
    protected CoursePresenter2 createPresenter() {
        return new CoursePresenter2<>(getActivity());
    }

    @Override
    public void showItemError(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            // optInt returns 0 when errcode is absent, so a reply with no errcode is handled as
            // success; any non-zero code is silently ignored.
            if (jobj.optInt("errcode") == 0) {
                videoData = new Gson().fromJson(json, MotionVideoData.class);
                // Source "1" with an empty videocode shows a "video source not found" toast, and
                // source "3" with an empty parameters field returns silently; in both cases the
                // player and the highlight stay unchanged.
                if (TextUtils.equals(videoData.getVideosource(), "1") && TextUtils.isEmpty(videoData.getVideocode())) {
                    ToastUtil.makeText(getActivity(), "未找到视频源", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.equals(videoData.getVideosource(), "3") && TextUtils.isEmpty(jobj.optString("parameters"))) {
                    return;
                }
                // The plain host gets the parsed MotionVideoData, while the BJY host gets the raw
                // JSON string.
                if (videoActivity != null) {
                    videoActivity.playVideo(videoData);
                } else if (bjyVideoActivity != null) {
                    bjyVideoActivity.loadMotionVideo(json);
                }
                // adapter must already have been set by showItemsPage or appendItems. Nodes
                // without data are skipped; every other node's MyCourseDetails is flagged playing
                // only when its vid equals currentVid, so a click on vid "b" clears the flag on
                // "a" and sets it on "b".
                List<CourseNode> nodes = adapter.getNodes();
                for (int i = 0; i < nodes.size(); i++) {
                    CourseNode node = nodes.get(i);
                    if (node.data != null) {
                        MyCourseDetails details = (MyCourseDetails) node.data;
                        if (TextUtils.equals(currentVid, details.getVid())) {
                            details.setPlay(true);
                        }else{
                            details.setPlay(false);
                        }
                    }
                }
                adapter.rebuild();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showItemsPage(int _id, List<CourseNode> nodes) {
        // Each call builds a fresh adapter and replaces the previous one, together with its click
        // listener.
        adapter = new VideoPlayListAdapter(_id, listView, getActivity(), nodes, _id, false);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        adapter.setItemClickListener(new TreeAdapter.ItemClickListener() {
            @Override
            public void onNodeClick(CourseNode node, int position) {
                Object data = node.data;
                if (data != null) {
                    MyCourseDetails details = (MyCourseDetails) data;
                    // An isUnlock value of "1" only shows a dialog. It gives the unlock date when
                    // one is present, otherwise the number of days until unlock; nothing is
                    // requested.
                    if (TextUtils.equals("1", details.getIsUnlock())) {
                        if (!TextUtils.isEmpty(details.getUnLockDate())) {
                            new MessageDialogHelper(getActivity()).showMessageWithAction("提示", "本课程将于" + details.getUnLockDate() + "解锁", "知道啦", null);
                        } else {
                            new MessageDialogHelper(getActivity()).showMessageWithAction("提示", "本课程将于" + details.getUnlockDays() + "天后解锁", "知道啦", null);
                        }
                    } else {
                        // currentVid is set before the request so a later showItemError highlights
                        // the clicked item. The plain host passes its player's current definition,
                        // while the BJY host always uses "ld".
                        if (videoActivity != null) {
                            currentVid = videoActivity.kpid = details.getVid();
                            presenter.submitAnswer(courseId, moduleId, details.getVid(), videoActivity.exoVideoView.getDefinition());
                        } else if (bjyVideoActivity != null) {
                            currentVid = bjyVideoActivity.kpid = details.getVid();
                            presenter.submitAnswer(courseId, moduleId, details.getVid(), "ld");
                        }
                    }

                }
            }
        });
    }

    @Override
    public void appendItems(final int _id, List<CourseNode> nodes) {
        // Sets up the list and click handling exactly as showItemsPage does.
        adapter = new VideoPlayListAdapter(_id, listView, getActivity(), nodes, _id, false);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        adapter.setItemClickListener(new TreeAdapter.ItemClickListener() {
            @Override
            public void onNodeClick(CourseNode node, int position) {
                Object data = node.data;
                if (data != null) {
                    MyCourseDetails details = (MyCourseDetails) data;
                    if (TextUtils.equals("1", details.getIsUnlock())) {
                        if (!TextUtils.isEmpty(details.getUnLockDate())) {
                            new MessageDialogHelper(getActivity()).showMessageWithAction("提示", "本课程将于" + details.getUnLockDate() + "解锁", "知道啦", null);
                        } else {
                            new MessageDialogHelper(getActivity()).showMessageWithAction("提示", "本课程将于" + details.getUnlockDays() + "天后解锁", "知道啦", null);
                        }
                    } else {
                        if (videoActivity != null) {
                            currentVid = videoActivity.kpid = details.getVid();
                            presenter.submitAnswer(courseId, moduleId, details.getVid(), videoActivity.exoVideoView.getDefinition());
                        } else if (bjyVideoActivity != null) {
                            currentVid = bjyVideoActivity.kpid = details.getVid();
                            presenter.submitAnswer(courseId, moduleId, details.getVid(), "ld");
                        }
                    }

                }
            }
        });
        // Then requests currentVid at definition "ld" whatever the host is; with the kpid argument
        // unchanged, that vid is the one passed in.
        presenter.submitAnswer(courseId, moduleId, currentVid, "ld");
    }

    /**
     * Requests the current vid again at another definition, e.g. switching quality for the item
     * already selected.
     */
    public void playVideoByDefinition(String definition) {
        presenter.submitAnswer(courseId, moduleId, currentVid, definition);
    }
}
