/*
 * Renders a question-and-answer thread as one list of mixed rows. The asker's text and picture
 * messages appear on the right and staff replies on the left; there is also a star-rating row and
 * status tips for a confirmed or closed question. getView picks each row's kind from its
 * QuestionDetailsList fields: a closeState above -1 gives a tip or reply row, a starRank above 0
 * gives the rating row, and a workerid of "-1" marks the asker. setQuestionsAndTip loads and sorts
 * the history through prepareItems. The add and append methods then insert rows, and each change
 * calls notifyDataSetInvalidated. All row kinds share one layout whose sections bindItem shows or
 * hides.
 */
package com.eltavo.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eltavo.App;
import com.eltavo.util.DateUtils;
import com.eltavo.util.DensityUtils;
import com.eltavo.util.TextFormatUtils;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.QuestionDetailsList;
import com.eltavo.mvp.bean.TiWenStar;
import com.eltavo.ohters.views.AutoLineSpaceTextView;
import com.eltavo.ohters.views.CircleNetworkImage;
import com.eltavo.ohters.views.FullRatingBar;
import com.eltavo.ohters.views.MyGridView;
import com.eltavo.ohters.views.SelectNetWorkImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionDetailsAdapter extends BaseAdapter {
    /**
     * Rows in display order. This stays null until a set method runs: addReply and addStarRank
     * then return early, while appendQuestion creates an empty list.
     */
    private ArrayList<QuestionDetailsList> questions;
    /**
     * Assigned from the parent only when getView inflates a row. It is then used for resources,
     * the account icon and dp conversion while binding.
     */
    private Context context;
    /**
     * Star tags passed to the rating row's TiWenStarAdapter; replaced by setQuestionsAndTip and
     * addStarRank.
     */
    private List<TiWenStar> stars;
    private OnReplyClickListener clickListener;

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.clickListener = listener;
    }

    //问题确认的提示
    public void addConfirmedTip() {
        // closeState 1 makes getView bind this row as a tip with the confirmed text; it is
        // appended after all other rows.
        QuestionDetailsList value = new QuestionDetailsList();
        value.setCloseState(1);
        questions.add(value);
        notifyDataSetInvalidated();
    }

    //问题关闭的提示
    public void addClosedTip() {
        // closeState 0 selects the closed text in the tip row.
        QuestionDetailsList value = new QuestionDetailsList();
        value.setCloseState(0);
        questions.add(value);
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public QuestionDetailsList getItem(int position) {
        return questions == null ? null : questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inserts before the current last row, so a closing tip or other final row stays last.
     * Example: with 5 rows the reply goes to index 4. At least one row must exist. closeState 2
     * makes getView bind it as a reply row.
     */
    public void addReply(QuestionDetailsList q) {
        if (questions == null || q == null) {
            return;
        }
        q.setCloseState(2);
        questions.add(questions.size() - 1, q);
        notifyDataSetInvalidated();
    }

    /**
     * Also inserts before the last row. The new item carries only rank and time, and a rank of 0
     * or less would not be bound as a rating row.
     */
    public void addStarRank(int starRank, List<TiWenStar> stars, String addTime) {
        if (questions == null) {
            return;
        }
        QuestionDetailsList item = new QuestionDetailsList();
        item.setStarRank(starRank);
        item.setAddtime(addTime);
        questions.add(questions.size() - 1, item);
        this.stars = stars;
        notifyDataSetInvalidated();
    }

    public void setQuestions(ArrayList<QuestionDetailsList> questions, boolean isClosed) {
        // No rating row and no star tags are added in this path.
        setQuestionsAndTip(questions, isClosed, null, null);
    }

    public void setQuestionsAndTip(ArrayList<QuestionDetailsList> questions,
                                   boolean isClosed,
                                   QuestionDetailsList starRank,
                                   List<TiWenStar> stars) {
        // prepareItems sorts and edits the caller's list in place and returns that same list.
        this.questions = prepareItems(questions);
        this.stars = stars;
        if (this.questions == null) {
            return;
        }
        if (starRank != null) {
            // A rating row without a time takes the addtime of the current last row, so the time
            // header has a value to show.
            if (starRank.isEmptyTime()) {
                starRank.setAddtime(getItem(getCount() - 1).getAddtime());
            }
            this.questions.add(starRank);
        }
        // A closed question ends with the confirmed tip row (closeState 1).
        if (isClosed) {
            QuestionDetailsList item = new QuestionDetailsList();
            item.setCloseState(1);
            this.questions.add(item);
        }
        notifyDataSetInvalidated();
    }

    /**
     * Sorts by addtime as strings, so the order matches time order only when all times share one
     * fixed-width format. An empty time sorts first.
     */
    private ArrayList<QuestionDetailsList> prepareItems(ArrayList<QuestionDetailsList> questions) {
        Collections.sort(questions, (o1, o2) -> {
            boolean empty1 = TextUtils.isEmpty(o1.getAddtime());
            boolean empty2 = TextUtils.isEmpty(o2.getAddtime());
            if (empty1 || empty2) {
                return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
            }
            return o1.getAddtime().compareTo(o2.getAddtime());
        });
        // Only interior rows (not first, not last) are checked. When such a row and the row before
        // it are both from staff, and the earlier one holds the fixed acknowledgement text, that
        // earlier row is dropped. i then steps back so the current row is handled at its new
        // index.
        for (int i = 0; i < questions.size(); i++) {
            if (i != 0 && i < questions.size() - 1) {
                if (!"-1".equals(questions.get(i).getWorkerid())) {
                    if (!"-1".equals(questions.get(i - 1).getWorkerid())) {
                        if ("您的问题已经收到，会尽快为您解答，请您耐心等待，谢谢！".equals(questions.get(i - 1).getReply_content())) {
                            questions.remove(i - 1);
                            i--;
                        }
                    }
                }
            }
            // A row with an attachment gets a copy inserted right after it, carrying only the
            // attachment and identity fields and no reply_content. i is moved onto the copy, so
            // the copy is not copied again. Example: [A with attachment, B] becomes [A, A copy,
            // B].
            if (!questions.get(i).isEmptyReplyAttachment()) {
                QuestionDetailsList item = new QuestionDetailsList();
                item.setWorkerid(questions.get(i).getWorkerid());
                item.setReply_attachment(questions.get(i).getReply_attachment());
                item.setUsername(questions.get(i).getUsername());
                item.setUserid(questions.get(i).getUserid());
                item.setWorkername(questions.get(i).getWorkername());
                i++;
                questions.add(i, item);
            }
        }
        return questions;
    }

    /**
     * Unlike addReply, this appends at the very end with no sorting. The attachment copy follows
     * the question, and replacedItem, when given, is added after both.
     */
    public void appendQuestion(QuestionDetailsList question, QuestionDetailsList replacedItem) {
        if (questions == null) {
            questions = new ArrayList<>();
        }
        questions.add(question);
        if (!question.isEmptyReplyAttachment()) {//存在回复的附件  就在再回复后创建一个item展示
            QuestionDetailsList item = new QuestionDetailsList();
            item.setWorkerid(question.getWorkerid());
            item.setReply_attachment(question.getReply_attachment());
            item.setUsername(question.getUsername());
            item.setUserid(question.getUserid());
            item.setWorkername(question.getWorkername());
            questions.add(item);
        }
        if (replacedItem != null) {
            questions.add(replacedItem);
        }
        notifyDataSetInvalidated();
    }

    /**
     * Chooses the row kind from the item and hands it to bindItem. A recycled row may have shown
     * any other kind, so each branch of bindItem sets the visibility of the sections it uses.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        ItemViewHolder holder = null;
        if (itemView == null) {
            // Context is captured only on inflation; bindItem relies on it having been set by a
            // first inflated row.
            context = parent.getContext();
            holder = new ItemViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.item_my_question_details, null);
            holder.timeView = (TextView) itemView.findViewById(R.id.time_tv);
            holder.sureView = (TextView) itemView.findViewById(R.id.sure_tv);
            holder.selectGridView = (MyGridView) itemView.findViewById(R.id.select_grid_view);
            holder.starBar = (FullRatingBar) itemView.findViewById(R.id.question_star);

            //老师问
            holder.leftLayout = itemView.findViewById(R.id.layout_left);
            holder.leftIcon = (CircleNetworkImage) itemView.findViewById(R.id.left_icon);
            holder.leftNameView = (TextView) itemView.findViewById(R.id.left_name_tv);
            holder.leftContentView = (AutoLineSpaceTextView) itemView.findViewById(R.id.left_content_tv);

            //学生问
            holder.rightLayout = itemView.findViewById(R.id.layout_right);
            holder.rightIcon = (CircleNetworkImage) itemView.findViewById(R.id.right_icon);
            holder.rightNameView = (TextView) itemView.findViewById(R.id.right_name_tv);
            holder.rightContentView = (AutoLineSpaceTextView) itemView.findViewById(R.id.right_content_tv);

            //回复图片在右方
            holder.rightPicLayout = itemView.findViewById(R.id.right_pic_layout);
            holder.rightPicView = (SelectNetWorkImage) itemView.findViewById(R.id.right_pic_iv);
            holder.rightPicNumView = (TextView) itemView.findViewById(R.id.right_pic_num_tv);

            //回复图片在左方
            holder.leftPicLayout = itemView.findViewById(R.id.left_pic_layout);
            holder.leftPicView = (SelectNetWorkImage) itemView.findViewById(R.id.left_pic_iv);
            holder.leftPicNumView = (TextView) itemView.findViewById(R.id.left_pic_num_tv);

            itemView.setTag(holder);
        } else {
            holder = (ItemViewHolder) itemView.getTag();
        }
        QuestionDetailsList item = getItem(position);
        // closeState is tested before starRank, so a tip or reply row is never bound as a rating
        // row. A value of 2 means a reply row; 0 or 1 means a tip.
        if (item.getCloseState() > -1) {
            if (item.getCloseState() == 2) {
                bindItem(TYPE_LEFT_REPLY, holder, position, item);
            } else {
                bindItem(TYPE_LEFT_TIP, holder, position, item);
            }
        } else if (item.getStarRank() > 0) {
            bindItem(TYPE_STAR_RANK, holder, position, item);
        } else {
            // A workerid of "-1" puts the row on the asker's right side. An empty reply content
            // makes it a picture row on either side.
            if (TextUtils.equals("-1", item.getWorkerid())) {
                if (item.isEmptyReplyContent()) {
                    bindItem(TYPE_RIGHT_PICTURE, holder, position, item);
                } else {
                    bindItem(TYPE_RIGHT_TEXT, holder, position, item);
                }
            } else {
                if (item.isEmptyReplyContent()) {
                    bindItem(TYPE_LEFT_PICTURE, holder, position, item);
                } else {
                    bindItem(TYPE_LEFT_TEXT, holder, position, item);
                }
            }
        }
        return itemView;
    }

    /**
     * Row kinds for bindItem only. They are not reported to the ListView as view types, so any
     * recycled row can be rebound as any kind.
     */
    private static final int TYPE_RIGHT_TEXT = 0;
    private static final int TYPE_RIGHT_PICTURE = 1;

    private static final int TYPE_LEFT_TEXT = 2;
    private static final int TYPE_LEFT_PICTURE = 3;

    private static final int TYPE_STAR_RANK = 4;

    private static final int TYPE_LEFT_TIP = 5;

    private static final int TYPE_LEFT_REPLY = 6;

    @SuppressLint("DefaultLocale")
    private void bindItem(int type, ItemViewHolder holder, int position, QuestionDetailsList item) {
        // A position at or past the list size, a null holder or item, or a negative type binds
        // nothing.
        if (type <= -1 || holder == null || position >= questions.size() || item == null) {
            return;
        }
        // The time header always shows on the first row, the rating row and reply rows. It is
        // hidden on picture and tip rows. Other rows show it only when the interval DateUtils
        // gives between the previous row's addtime and this one exceeds 3 * 60 * 1000 = 180000.
        if (position == 0 || type == TYPE_STAR_RANK || type == TYPE_LEFT_REPLY) {
            holder.timeView.setText(item.getTime());
            holder.timeView.setVisibility(View.VISIBLE);
        }else if(type==TYPE_RIGHT_PICTURE||type==TYPE_LEFT_PICTURE||type==TYPE_LEFT_TIP){
            holder.timeView.setVisibility(View.GONE);
        }else {
            long time = DateUtils.getTimeInterval(getItem(position - 1).getAddtime(), item.getAddtime());//两个回复的时间间隔
                if (time > 3 * 60 * 1000) {
                    holder.timeView.setText(item.getTime());
                    holder.timeView.setVisibility(View.VISIBLE);
                } else {
                    holder.timeView.setVisibility(View.GONE);
                }

        }
        // The listeners are attached only when one is registered. Both picture views report the
        // item this row was bound with.
        if (clickListener != null) {
            holder.leftPicView.setOnClickListener(v -> clickListener.onClick(v, item));
            holder.rightPicView.setOnClickListener(v -> clickListener.onClick(v, item));
        }
        // Without a header, the left bubble gets 12 dp at the left, 14 dp at the top and 60 dp at
        // the right; the right bubble gets the same margins mirrored.
        if (holder.timeView.getVisibility() == View.GONE) {
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            leftParams.setMargins(DensityUtils.dp2px(context, 12.0F), DensityUtils.dp2px(context, 14.0F), DensityUtils.dp2px(context, 60.0F), 0);
            LinearLayout.LayoutParams rightrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rightrams.setMargins(DensityUtils.dp2px(context, 60.0F), DensityUtils.dp2px(context, 14.0F), DensityUtils.dp2px(context, 12.0F), 0);
            holder.leftLayout.setLayoutParams(leftParams);
            holder.rightLayout.setLayoutParams(rightrams);
        }

        // The staff name is rewritten on the item itself, so the new label stays in the list for
        // later binds.
        if ("示例学堂_老师".equals(item.getWorkername())) {
            item.setWorkername("答疑老师");
        }
        switch (type) {
            case TYPE_RIGHT_TEXT:
            // Reply rows reuse the asker's right-side text bubble, showing the signed-in account's
            // icon and the item's username.
            case TYPE_LEFT_REPLY: {
                holder.leftLayout.setVisibility(View.GONE);
                holder.rightPicLayout.setVisibility(View.GONE);
                holder.starBar.setVisibility(View.GONE);
                holder.selectGridView.setVisibility(View.GONE);
                holder.sureView.setVisibility(View.GONE);
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.rightContentView.setVisibility(View.VISIBLE);
                holder.rightIcon.setImageUrl(App.getAccount(context).getIcon(), App.imageLoader);
                holder.rightNameView.setText(item.getUsername());
                Spanned spanned;
                // Html.FROM_HTML_MODE_LEGACY exists from API 24 (N); older devices use the
                // single-argument fromHtml.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(TextFormatUtils.toHtml(item.getReply_content()), Html.FROM_HTML_MODE_LEGACY);
                } else {
                    spanned = Html.fromHtml(TextFormatUtils.toHtml(item.getReply_content()));
                }
                // In reply rows, everything from the first 【 to the last 】 inclusive is coloured.
                // Example: "a【b】c" gives start 1 and end 3, and the span covers indices 1 to 4
                // exclusive, which is "【b】".
                if (type == TYPE_LEFT_REPLY) {
                    SpannableString spannableString = new SpannableString(spanned);
                    int start = spannableString.toString().indexOf("【");
                    int end = spannableString.toString().lastIndexOf("】");
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gFE3E24)),
                            start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.rightContentView.setText(spannableString);
                } else {
                    holder.rightContentView.setText(spanned);
                }
                break;
            }
            case TYPE_RIGHT_PICTURE:
                holder.leftLayout.setVisibility(View.GONE);
                holder.starBar.setVisibility(View.GONE);
                holder.selectGridView.setVisibility(View.GONE);
                holder.sureView.setVisibility(View.GONE);
                holder.rightContentView.setVisibility(View.GONE);
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.rightPicLayout.setVisibility(View.VISIBLE);
                holder.rightIcon.setImageUrl(App.getAccount(context).getIcon(), App.imageLoader);
                holder.rightNameView.setText(item.getUsername());
                holder.rightPicView.setImageUrl(item.getFirstPicUrl(), App.imageLoader);
                // Shows the first picture plus a count such as "共3张" from getPicCount.
                holder.rightPicNumView.setText(String.format("共%d张", item.getPicCount()));
                break;
            case TYPE_LEFT_TEXT:
                holder.rightLayout.setVisibility(View.GONE);
                holder.starBar.setVisibility(View.GONE);
                holder.selectGridView.setVisibility(View.GONE);
                holder.sureView.setVisibility(View.GONE);
                holder.leftPicLayout.setVisibility(View.GONE);
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.leftContentView.setVisibility(View.VISIBLE);
                // Staff rows use the app icon as the avatar placeholder and the item's workername
                // as the label.
                holder.leftIcon.setDefaultImageResId(R.mipmap.app_icon);
                holder.leftNameView.setText(item.getWorkername());
                Spanned spanned;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(TextFormatUtils.toHtml(item.getReply_content()), Html.FROM_HTML_MODE_LEGACY);
                } else {
                    spanned = Html.fromHtml(TextFormatUtils.toHtml(item.getReply_content()));
                }
                holder.leftContentView.setText(spanned);
                break;
            case TYPE_LEFT_PICTURE:
                holder.rightLayout.setVisibility(View.GONE);
                holder.starBar.setVisibility(View.GONE);
                holder.selectGridView.setVisibility(View.GONE);
                holder.sureView.setVisibility(View.GONE);
                holder.leftContentView.setVisibility(View.GONE);
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.leftPicLayout.setVisibility(View.VISIBLE);
                holder.leftIcon.setDefaultImageResId(R.mipmap.app_icon);
                holder.leftNameView.setText(item.getWorkername());
                holder.leftPicView.setImageUrl(item.getFirstPicUrl(), App.imageLoader);
                holder.leftPicNumView.setText(String.format("共%d张", item.getPicCount()));
                break;
            case TYPE_STAR_RANK:
                holder.rightLayout.setVisibility(View.GONE);
                holder.leftLayout.setVisibility(View.GONE);
                holder.sureView.setVisibility(View.GONE);
                holder.starBar.setVisibility(View.VISIBLE);
                // The rating bar is display only. The grid gets a new TiWenStarAdapter over the
                // current star list on every bind.
                holder.starBar.setClickable(false);
                holder.starBar.setStar(item.getStarRank());
                holder.selectGridView.setVisibility(View.VISIBLE);
                holder.selectGridView.setAdapter(new TiWenStarAdapter(context, stars));
                break;
            case TYPE_LEFT_TIP:
                holder.rightLayout.setVisibility(View.GONE);
                holder.leftLayout.setVisibility(View.GONE);
                holder.starBar.setVisibility(View.GONE);
                holder.selectGridView.setVisibility(View.GONE);
                holder.sureView.setVisibility(View.VISIBLE);
                // closeState 1 shows the confirmed text and 0 shows the closed text. Any other
                // value leaves the previous text in place.
                if (item.getCloseState() == 1) {
                    holder.sureView.setText("我已确认完成此提问");
                } else if (item.getCloseState() == 0) {
                    holder.sureView.setText("我已关闭本次提问");
                }
                break;
        }
    }

    /**
     * Receives the tapped picture view and the item of the row it belongs to.
     */
    public interface OnReplyClickListener {
        void onClick(View v, QuestionDetailsList item);
    }

    /**
     * Caches every section of the shared row layout; each bind toggles these sections for the
     * chosen row kind.
     */
    class ItemViewHolder {
        private View leftLayout, rightLayout, rightPicLayout, leftPicLayout;
        private TextView timeView, sureView, rightPicNumView, leftPicNumView;
        private TextView leftNameView, rightNameView;
        private CircleNetworkImage leftIcon, rightIcon;
        private SelectNetWorkImage rightPicView, leftPicView;
        private MyGridView selectGridView;
        private FullRatingBar starBar;
        private AutoLineSpaceTextView leftContentView, rightContentView;
    }

}
