/*
 * Feeds a ListView with study-course rows taken from one of two lists, chosen by the type passed
 * to the constructor: 1 selects the preview list, and any other value selects the video list. Both
 * kinds share one row layout and one holder. getView fills the title, teacher name and avatar. At
 * rate 100 it styles the listen button as finished; below that it makes it a link that starts the
 * course video. The homework button forwards the tapped item to the listener matching the list
 * type. Each list setter refreshes the view.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltavo.App;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.util.VideoJumpUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MainStudyCourseData;
import com.eltavo.ohters.views.CircleNetworkImage;

import java.util.List;

public class MainStudyCourseAdapter extends BaseAdapter {
    private List<MainStudyCourseData.PreviewListBean> previewList;
    private List<MainStudyCourseData.VideoListBean> videoList;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Overwritten by the constructor and never changed afterwards, so one adapter instance only
     * ever shows one of the two lists.
     */
    private int listType = 1;

    /**
     * May stay null, and homework taps are then ignored. The field is read at tap time, so a
     * listener set after binding still takes effect.
     */
    private PreviewClickListener previewClickListener = null;
    private VideoClickListener videoClickListener = null;

    public MainStudyCourseAdapter(Context context, int type) {
        listType = type;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A list that has not been set yet counts as empty, so the ListView can be attached before
        // data arrives.
        int count = 0;
        if (listType == 1){
            if (previewList != null){
                count = previewList.size();
            }
        }else {
            if (videoList != null){
                count = videoList.size();
            }
        }

        return count;
    }

    @Override
    public Object getItem(int i) {
        // No null check here, but while the active list is unset getCount returns 0, so there is
        // no valid position to ask for.
        if (listType == 1){
            return previewList.get(i);
        }else {
            return videoList.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow positions rather than items when a list is
        // replaced.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        PreviewViewHolder holder;
        // Inflates only when no recycled row is given, and keeps the holder in the tag so later
        // binds skip findViewById.
        if (convertView == null){
            holder = new PreviewViewHolder();
            // Inflated with a null parent, so the row's root layout params are not resolved
            // against the ListView.
            convertView = inflater.inflate(R.layout.adapter_main_study_preview,null);
            holder.titleView = convertView.findViewById(R.id.id_tv_title);
            holder.teacherNameView = convertView.findViewById(R.id.id_tv_teacher_name);
            holder.teacherAvatar = convertView.findViewById(R.id.id_head_portrait);
            holder.listenButton = convertView.findViewById(R.id.id_to_listen_class);
            holder.homeworkButton = convertView.findViewById(R.id.id_home_work);
            convertView.setTag(holder);
        }else {
            holder = (PreviewViewHolder) convertView.getTag();
        }

        if (listType == 1){
            holder.titleView.setText(previewList.get(position).getTitle());
            holder.teacherNameView.setText(previewList.get(position).getTeacherInfo().getTeachername());
            holder.teacherAvatar.setImageUrl(previewList.get(position).getTeacherInfo().getTeachericon(),App.imageLoader);
            // The rate is compared to exactly 100, so a rate of 99 still shows the listen link.
            // Each branch sets the text, icon, background, color and listener, because a recycled
            // row may still carry the other state.
            if (previewList.get(position).getRate() == 100){
                holder.listenButton.setText("已完成");
                holder.listenButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.main_study_icon_right),null,null,null);
                holder.listenButton.setBackgroundResource(R.drawable.activity_main_study_remind_btn_bg);
                holder.listenButton.setTextColor(context.getResources().getColor(R.color.g65b71b));
                // 复用的视图可能还带着其他课程的点击事件
                holder.listenButton.setOnClickListener(null);
            }else {
                holder.listenButton.setText("去听课");
                holder.listenButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.listenButton.setBackgroundResource(R.drawable.fragment_main_study_btn_bg);
                holder.listenButton.setTextColor(context.getResources().getColor(R.color.gff9c00));
                holder.listenButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // Starts the video for this row's course id with the fixed type "ld".
                        VideoJumpUtil.startPublicCourseVideo(context,"ld", previewList.get(position).getId());
                    }
                });
            }
            // Reassigned on every bind, which replaces the listener left on the recycled row by
            // its previous item.
            holder.homeworkButton.setOnClickListener(v -> {
                if (previewClickListener != null){
                    previewClickListener.onPreviewClick(previewList.get(position));
                }
            });
        }else {
            // Same binding as the preview branch, but read from the video list and routed to the
            // video listener.
            holder.titleView.setText(videoList.get(position).getTitle());
            holder.teacherNameView.setText(videoList.get(position).getTeacherInfo().getTeachername());
            holder.teacherAvatar.setImageUrl(videoList.get(position).getTeacherInfo().getTeachericon(),App.imageLoader);
            if (videoList.get(position).getRate() == 100){
                holder.listenButton.setText("已完成");
                holder.listenButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.main_study_icon_right),null,null,null);
                holder.listenButton.setBackgroundResource(R.drawable.activity_main_study_remind_btn_bg);
                holder.listenButton.setTextColor(context.getResources().getColor(R.color.g65b71b));
                // 复用的视图可能还带着其他课程的点击事件
                holder.listenButton.setOnClickListener(null);
            }else {
                holder.listenButton.setText("去听课");
                holder.listenButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.listenButton.setBackgroundResource(R.drawable.fragment_main_study_btn_bg);
                holder.listenButton.setTextColor(context.getResources().getColor(R.color.gff9c00));
                holder.listenButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        VideoJumpUtil.startPublicCourseVideo(context,"ld", videoList.get(position).getId());
                    }
                });
            }
            holder.homeworkButton.setOnClickListener(v -> {
                if (videoClickListener != null){
                    videoClickListener.onVideoClick(videoList.get(position));
                }
            });
        }

        return convertView;
    }

    /**
     * One holder serves both list types, because both inflate the same row layout.
     */
    class PreviewViewHolder {
        TextView titleView; //标题
        TextView teacherNameView; //老师名字
        CircleNetworkImage teacherAvatar; //老师头像
        TextView listenButton; //听课按钮
        TextView homeworkButton; //作业按钮
    }

    /**
     * Stores the caller's list by reference and refreshes. Its rows only show when listType is 1.
     */
    public void setPreviewList(List<MainStudyCourseData.PreviewListBean> list){
        previewList = list;
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list by reference and refreshes. Its rows only show when listType is not
     * 1.
     */
    public void setVideoList(List<MainStudyCourseData.VideoListBean> list){
        videoList = list;
        notifyDataSetChanged();
    }

    public void setPreviewClickListener(PreviewClickListener clickListener) {
        previewClickListener = clickListener;
    }

    public void setVideoClickListener(VideoClickListener clickListener) {
        videoClickListener = clickListener;
    }

    public interface PreviewClickListener{
        void onPreviewClick(MainStudyCourseData.PreviewListBean preview);
    }

    public interface VideoClickListener{
        void onVideoClick(MainStudyCourseData.VideoListBean video);
    }
}
