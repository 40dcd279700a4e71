/*
 * Renders a user's submitted questions in a ListView, one row per ListBean held in an internal
 * list. setItems replaces that list's contents and refreshes. setShowNoMore only sets a flag that
 * the last row reads on its next bind to show a footer. Each bind builds the row from the bean: an
 * optional reply preview with an unread dot, a normalized timestamp, a state label and color, and
 * a title with inline images reduced to a text label. Taps on the chat area go to the listener
 * given at construction.
 */
package com.eltavo.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.log.Logger;
import com.eltavo.mvp.bean.MyQuestions;
import com.eltavo.ohters.views.HtmlImageGetter;
import com.eltavo.util.TextFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyQuestionsAdapter extends BaseAdapter {
    /**
     * Never reassigned, and setItems copies into it, so later changes to the caller's list do not
     * show until setItems is called again.
     */
    private List<MyQuestions.ListBean> items = new ArrayList<>();
    private Context context;
    /**
     * When true, the last row shows the no-more footer; changing it has no visible effect until
     * rows are redrawn.
     */
    private boolean hasNoMore;
    private OnQuestionChatClickListener listener;

    public MyQuestionsAdapter(Context context, OnQuestionChatClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MyQuestions.ListBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_questions_lists, null);
            holder = new QuestionViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.item_question_title);
            holder.stateView = (TextView) convertView.findViewById(R.id.item_question_state);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_question_time);
            holder.divider = convertView.findViewById(R.id.view_line);
            holder.workerNameView = (TextView) convertView.findViewById(R.id.workername);
            holder.replyContentView = (TextView) convertView.findViewById(R.id.reply_content);
            holder.replyLayout = (FrameLayout) convertView.findViewById(R.id.replayFl);
            holder.unreadDotView = (TextView) convertView.findViewById(R.id.circle_point);
            holder.noMoreLayout = (LinearLayout) convertView.findViewById(R.id.no_more_ll);
            holder.chatLayout = (LinearLayout) convertView.findViewById(R.id.twLy);

            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }

        // Only the last row omits the divider, so with three items the row at position 2 hides it.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if ((position + 1 == items.size()) && hasNoMore) {
            holder.noMoreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.noMoreLayout.setVisibility(View.GONE);
        }

        int waitForFeedbackColor = context.getResources().getColor(R.color.gfc624d);
        context.getResources().getColor(R.color.g175199);
        int resolvedColor = context.getResources().getColor(R.color.g999999);
        int waitForRatingColor = context.getResources().getColor(R.color.gfcb44d);
        // Every row starts with this default color so that states 0 and 1 and unknown states do
        // not inherit a color from a recycled row.
        holder.stateView.setTextColor(context.getResources().getColor(R.color.g175199));

        //显示回复的相关
        final MyQuestions.ListBean item = getItem(position);

        // The reply block shows only when isDefault is "0" and reply content exists; every other
        // row hides it so recycled rows drop an old reply.
        if ("0".equals(item.getIsDefault())) {
            //回复状态的item
            if (!TextUtils.isEmpty(item.getReply_content())) {
                holder.replyLayout.setVisibility(View.VISIBLE);

                try {
                    HtmlImageGetter imageGetter = new HtmlImageGetter(context, holder.replyContentView, item.getReply_content(), false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.replyContentView.setText(Html.fromHtml(holder.replyContentView.getText().toString()));

                // An isRead of "0" marks the reply as unread and shows the dot.
                if ("0".equals(item.getIsRead())) {
                    holder.unreadDotView.setVisibility(View.VISIBLE);
                } else {
                    holder.unreadDotView.setVisibility(View.GONE);
                }

                // This one worker name is rewritten on the bean itself, so the substitute label
                // stays on the list item after the first bind.
                if ("帮考网_老师".equals(item.getWorkername())) {
                    item.setWorkername("答疑老师");
                }
                holder.workerNameView.setText(item.getWorkername() + ":");

            } else {
                holder.replyLayout.setVisibility(View.GONE);
            }
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }

        // Every ".0" substring is removed, then the parse and format round trip normalizes the
        // text to the pattern; if parsing fails the time view is left unchanged.
        String time = item.getAddtime().replace(".0", "");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            holder.timeView.setText(format.format(format.parse(time)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // parseInt throws NumberFormatException for a non-numeric state. States 3 and 4 share one
        // label, and values outside 0 to 5 set no text.
        switch (Integer.parseInt(item.getState())) {
            case 0:
                holder.stateView.setText("等待回复");
                break;
            case 1:
                holder.stateView.setText("正处理中");
                break;
            case 2:
                holder.stateView.setText("待您反馈");
                holder.stateView.setTextColor(waitForFeedbackColor);
                break;
            case 3:
            case 4:
                holder.stateView.setText("待您评价");
                holder.stateView.setTextColor(waitForRatingColor);
                break;
            case 5:
                holder.stateView.setText("已解决");
                holder.stateView.setTextColor(resolvedColor);
                break;
            default:
                break;
        }

        String questionTitle = null;

        // An empty title falls back to the problem description, and either text goes through the
        // formatter before the image checks.
        if (TextUtils.isEmpty(item.getProblem_title())) {
            questionTitle = TextFormatUtils.formatText(item.getProblem_description());
        } else {
            questionTitle = TextFormatUtils.formatText(item.getProblem_title());
        }

        //答疑图片识别优化，以图片开头也直接显示为"图片"
        if (questionTitle.startsWith("<img")) {
            holder.titleView.setText("图片");
        } else {
            //去掉图片保留文字
            if (questionTitle.contains("<img")) {
                // Text before the first image tag is kept and the picture label is appended, so
                // "see this<img src=x>" becomes "see this" plus the label; anything after the tag
                // is dropped.
                questionTitle = questionTitle.substring(0, questionTitle.indexOf("<img")) + "图片";
                Logger.error("截图title", questionTitle);
            }
            holder.titleView.setText(questionTitle);
        }


        holder.chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor must receive a
                // non-null one.
                listener.onChatClick(position, item);
            }
        });

        return convertView;
    }

    /**
     * Copies the given elements into the adapter's own list; a null argument throws from addAll.
     */
    public void setItems(List<MyQuestions.ListBean> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    public void setShowNoMore(boolean hasNoMore) {
        this.hasNoMore = hasNoMore;
    }


    static class QuestionViewHolder {
        TextView workerNameView;
        TextView replyContentView;
        FrameLayout replyLayout;

        TextView titleView;
        TextView stateView;
        TextView timeView;
        TextView unreadDotView;
        View divider;
        LinearLayout noMoreLayout;
        LinearLayout chatLayout;
    }

    public interface OnQuestionChatClickListener {
        void onChatClick(int position, MyQuestions.ListBean item);
    }
}
