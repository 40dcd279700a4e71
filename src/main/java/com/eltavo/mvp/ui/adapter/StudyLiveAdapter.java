/*
 * Binds each live session of a study list to a row that shows its title, weekday, a day label,
 * time range, teacher and an action button styled from the session's state string. setLiveList
 * supplies the data, and homework taps go to the listener set through setOnHomeworkClickListener.
 * Tapping the action button posts a live-detail request with the user's session values. The
 * response is parsed with Gson, several fields are saved to default shared preferences, and the
 * row's state then decides between a toast and starting LiveProgressbarActivity in live or replay
 * mode. formatDate and compareDays work together to decide whether the day label reads as today.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiayun.livecore.LiveSDK;
import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.util.DateUtils;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.LiveDetailsBean;
import com.eltavo.mvp.bean.MainStudyCourseData;
import com.eltavo.mvp.live.activity.LiveProgressbarActivity;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.ohters.views.CircleNetworkImage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyLiveAdapter extends BaseAdapter {

    /**
     * Built from the constructor's context; rows are inflated without a parent.
     */
    private LayoutInflater inflater;

    /**
     * Null until setLiveList is called, and getCount reports 0 in that state. getView reads the
     * list's size to detect the last row.
     */
    private List<MainStudyCourseData.LiveListBean> liveList;
    /**
     * Called without a null check when a homework label is tapped, so it must be set before such
     * rows can be tapped.
     */
    private OnLiveHomeworkClickListener listener;
    /**
     * Used for colours, drawables, the account lookup, the request and startActivity.
     */
    private Context context;

    public StudyLiveAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return liveList == null ? 0 : liveList.size();
    }

    @Override
    public Object getItem(int position) {
        return liveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LiveViewHolder viewHolder;

        // The first use of a row inflates the layout and caches every lookup in a holder kept in
        // the tag. Recycled rows reuse that holder, so each field is set again below.
        if (convertView == null) {
            viewHolder = new LiveViewHolder();
            convertView = inflater.inflate(R.layout.adapter_main_study_live, null);
            viewHolder.bottomDivider = convertView.findViewById(R.id.id_list_bottom_line);
            viewHolder.topDivider = convertView.findViewById(R.id.id_tv_list_top);
            viewHolder.topLineContainer = convertView.findViewById(R.id.id_tv_line_top);
            viewHolder.lineContainer = convertView.findViewById(R.id.id_tv_line);
            viewHolder.titleView = convertView.findViewById(R.id.id_tv_title);
            viewHolder.timeView = convertView.findViewById(R.id.id_time);
            viewHolder.avatarView = convertView.findViewById(R.id.id_head_portrait);
            viewHolder.teacherView = convertView.findViewById(R.id.id_tv_teacher_name);
            viewHolder.todayView = convertView.findViewById(R.id.id_tv_today);
            viewHolder.dateView = convertView.findViewById(R.id.id_tv_date);
            viewHolder.actionButton = convertView.findViewById(R.id.id_to_listen_class);
            viewHolder.homeworkView = convertView.findViewById(R.id.id_class_work);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (LiveViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(liveList.get(position).getTitle());
        viewHolder.dateView.setText(liveList.get(position).getDayOfWeek());
        String today = "";
        // formatDate reduces the start time to year-month-day, and compareDays returns 0 only when
        // that date equals today's. If parsing fails, formatDate returns an empty string,
        // compareDays then returns -1, and the label falls through to DateUtils.formatDayLabel.
        if (compareDays(DateUtils.getCurrentDate(), formatDate(liveList.get(position).getStarttime())) == 0) {
            today =  "今天";
        }else
            today = DateUtils.formatDayLabel(formatDate(liveList.get(position).getStarttime()));

        viewHolder.todayView.setText(today);
        viewHolder.timeView.setText(DateUtils.formatTimeRange(liveList.get(position).getStarttime(), liveList.get(position).getEndtime()));

        // The not-started state and the editing state share one grey style and show the state text
        // itself. The replay and live states each get their own background, text colour and left
        // icon.
        if (liveList.get(position).getState().equals("未开始") || liveList.get(position).getState().equals("剪辑中")){
            viewHolder.actionButton.setText(liveList.get(position).getState());
            viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.gaca9a9));
            viewHolder.actionButton.setBackgroundResource(R.drawable.activity_main_study_remind_btn_bg);
            // Clears any left icon that a recycled row may have kept from a replay or live state.
            viewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        } else if(liveList.get(position).getState().equals("看回放")){
            viewHolder.actionButton.setText("看回放");
            viewHolder.actionButton.setBackgroundResource(R.drawable.fragment_main_study_btn_bg);
            viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.gff9c00));
            viewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.main_study_icon_replay),null,null,null);
        } else if(liveList.get(position).getState().equals("直播中")){
            viewHolder.actionButton.setText("直播中");
            viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.actionButton.setBackgroundResource(R.drawable.main_study_live_btn_bg);
            viewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.main_find_live_icon),null,null,null);
        }
        // A hasHomework value of 0 hides the label. Any other value shows it and binds a listener
        // that captures this row's position and passes its bean on.
        if (liveList.get(position).getHasHomework() == 0) {
            viewHolder.homeworkView.setVisibility(View.GONE);
        } else {
            viewHolder.homeworkView.setVisibility(View.VISIBLE);
            viewHolder.homeworkView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    listener.onHomeworkClick(liveList.get(position));
                }
            });
        }

        //点击进去直播
        viewHolder.actionButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                openLiveDetails();
            }
            // Builds the request from app-wide session values, the current account's avatar and
            // nickname, this row's live id and a fixed definition value.
            private void openLiveDetails() {

                HashMap<String, String> params = new HashMap<>();
                params.put("uid", App.getUid());
                params.put("sessionid", App.getSessionId());
                params.put("avatar", App.getAccount(context).getIcon());
                params.put("name", App.getAccount(context).getNickname());
                params.put("liveId", liveList.get(position).getId());
                params.put("definition", "hd");

                // The request is tagged with the context's class name. The lambda handles the
                // response body, and the second callback's onComplete has an empty body.
                VolleyHttpUtil.sendRequest(context, context.getClass().getName(), App.baseUrl + "/zypublicclass/getlivedetail",
                        "【公开课】获取直播课程详情", params, true, (success, result) -> {

                            // The parsed data and its parameters are used without null checks, so
                            // the response must contain both.
                            LiveDetailsBean liveDetailsBean = new Gson().fromJson(result, LiveDetailsBean.class);
                            LiveDetailsBean.LiveDetails data = liveDetailsBean.getData();
                            data.getTeacherInfo();
                            LiveDetailsBean.LiveDetails.Parameters parameters = data.getParameters();
                            // Sets the SDK's static environment prefix before either activity
                            // launch below.
                            LiveSDK.customEnvironmentPrefix = "tenant.example";

                            // Saves the live id, room identifiers, title, channel number and the
                            // number of live goods to default shared preferences; apply writes
                            // them in the background.
                            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            edit.putString("liveid", liveList.get(position).getId());
                            edit.putString("uuid", data.getUuid());
                            edit.putString("talk_roomid", data.getTalkroomid());
                            edit.putString("title", data.getTitle());
                            edit.putString("channelnumber", data.getChannelnumber());
                            edit.putString("bjy_uid",parameters.getBjy_uid());
                            edit.putInt("goodsSize", data.getLiveGoods().size());
                            edit.apply();

                            // The state is read from the row again when the response arrives. Not
                            // started and editing show a toast, live passes the room id, sign and
                            // user values with flag LIVE, and replay passes the token and room id
                            // with flag BACK_PLAY.
                            String state = liveList.get(position).getState();
                            switch (state) {
                                case "未开始":
                                    ToastUtil.makeText(context, "直播未开始", Toast.LENGTH_SHORT).show();
                                    break;
                                case "直播中": {
                                    String roomid = parameters.getRoomid();
                                    String sign = parameters.getSign();
                                    String bjy_uid = parameters.getBjy_uid();
                                    context.startActivity(new Intent(context, LiveProgressbarActivity.class)
                                            .putExtra("roomid", roomid)
                                            .putExtra("sign", sign)
                                            .putExtra("bjy_uid",bjy_uid)
                                            .putExtra("cover", data.getCover())
                                            .putExtra("username", parameters.getUsername())
                                            .putExtra("avatar", parameters.getAvatar())
                                            .putExtra("channelnumber", data.getChannelnumber())
                                            .putExtra("zy_courseid", data.getZy_courseid())
                                            .putExtra("title", data.getTitle())
                                            .putExtra("type", data.getType())
                                            .putExtra("flag", "LIVE"));
                                    break;
                                }
                                case "看回放": {
                                    context.startActivity(new Intent(context, LiveProgressbarActivity.class)
                                            .putExtra("token", parameters.getToken())
                                            .putExtra("roomid", parameters.getRoomid())
                                            .putExtra("title", data.getTitle())
                                            .putExtra("channelnumber", data.getChannelnumber())
                                            .putExtra("zy_courseid", data.getZy_courseid())
                                            .putExtra("type", data.getType())
                                            .putExtra("flag", "BACK_PLAY"));
                                    break;
                                }
                                case "剪辑中":
                                    ToastUtil.makeText(context, "剪辑中，请稍后在尝试", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }, new ResultListener.Callback() {
                            @Override
                            public void onComplete() {
                            }
                        });
            }

        });

        // Rows without teacher info clear the name and the avatar.
        if (liveList.get(position).getTeacherInfo() != null) {
            viewHolder.teacherView.setText(liveList.get(position).getTeacherInfo().getTeachername());
            viewHolder.avatarView.setImageUrl(liveList.get(position).getTeacherInfo().getTeachericon(), App.imageLoader);
        } else {
            // Clearing matters because a recycled view would otherwise keep the previous row's
            // teacher name and avatar.
            viewHolder.teacherView.setText("");
            viewHolder.avatarView.setImageUrl(null, App.imageLoader);
        }

        // Row 0 hides the upper connector and uses the top background. Every later row shows the
        // connector and uses the other background.
        if (position == 0) {
            viewHolder.topLineContainer.setVisibility(View.GONE);
            viewHolder.topDivider.setBackgroundResource(R.drawable.fragment_study_list_top_bg);
        } else {
            viewHolder.topLineContainer.setVisibility(View.VISIBLE);
            viewHolder.topDivider.setBackgroundResource(R.drawable.fragment_study_list_bottom_bg);
        }

        // The last row hides the lower connector and divider. In a one-item list, position 0 meets
        // both this case and the first-row case.
        if (position == liveList.size() - 1) {
            viewHolder.lineContainer.setVisibility(View.GONE);
            viewHolder.bottomDivider.setVisibility(View.GONE);
        } else {
            viewHolder.lineContainer.setVisibility(View.VISIBLE);
            viewHolder.bottomDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's view lookups so recycled rows skip findViewById.
     */
    class LiveViewHolder {
        TextView titleView;
        TextView timeView;
        CircleNetworkImage avatarView;
        TextView teacherView;
        TextView todayView;
        TextView dateView;
        TextView actionButton;
        TextView homeworkView;
        TextView bottomDivider;
        TextView topDivider;
        FrameLayout topLineContainer;
        FrameLayout lineContainer;
    }

    /**
     * Keeps the given list itself, not a copy, and triggers a redraw.
     */
    public void setLiveList(List<MainStudyCourseData.LiveListBean> items) {
        this.liveList = items;
        notifyDataSetChanged();
    }

    /**
     * 将时间字符串转为 年-月-日 格式的日期字符串
     */
    private String formatDate(String formatDate) {
        // Returns an empty string when the input does not match the pattern, which the caller then
        // compares as a date.
        String sdate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return sdate;
        }
        GregorianCalendar time = new GregorianCalendar();
        time.setTime(date);
        // Calendar.MONTH counts from 0, so 1 is added. The month and day are not zero-padded: the
        // third month gives 3, not 03.
        sdate = time.get(Calendar.YEAR) + "-" + (time.get(Calendar.MONTH) + 1) + "-" + time.get(Calendar.DATE);
        return sdate;
    }

    /**
     * 比较两个日期的先后，解析失败时返回 -1
     *
     * @param date1     格式 yyyy-MM-dd
     * @param date2     格式 yyyy-MM-dd
     */
    public int compareDays(String date1, String date2 ) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Compares the two parsed Date values, giving a negative number, 0 or a positive
            // number. A parse failure returns -1, the same sign as date1 being earlier; getView
            // only tests for 0.
            return sdf.parse(date1).compareTo(sdf.parse(date2));
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }
    public void setOnHomeworkClickListener(OnLiveHomeworkClickListener listener){
        this.listener = listener;
    }
    /**
     * Receives the bean of the row whose homework label was tapped.
     */
    public interface OnLiveHomeworkClickListener{
        void onHomeworkClick(MainStudyCourseData.LiveListBean item);
    }

}
