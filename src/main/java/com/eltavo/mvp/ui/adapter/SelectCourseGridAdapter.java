/*
 * Draws a grid of numbered cells, such as an answer card, from a list of SelectCourseGridData.
 * Each cell's background and text colour follow its cardState string. The type given to the
 * constructor picks the scheme: type 2 only separates undone from answered cells, and type 3 gives
 * each answer result its own look. For any other type, getView returns the inflated cell without
 * setting its text or style. The course list is fixed at construction; no method replaces it.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.SelectCourseGridData;

import java.util.List;

public class SelectCourseGridAdapter extends BaseAdapter {

    private List<SelectCourseGridData> courses;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The default of 1 is always overwritten by the constructor argument.
     */
    private int type = 1;

    public SelectCourseGridAdapter(int type, Context context, List<SelectCourseGridData> courses) {
        this.courses = courses;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        if (courses != null) {
            return courses.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the position itself, boxed as an Integer, instead of a
        // course.
        return courses != null ? courses.get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells reuse their CourseViewHolder from the tag instead of looking views up
        // again.
        CourseViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_select_course_choose_fragment, null);
            holder = new CourseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CourseViewHolder) convertView.getTag();
        }

        // Type 2 treats "2" and an empty state as undone. Every other state, such as "1" or "3",
        // gets the answered look with white text. Both types hide the tools layout and show only
        // the number cell.
        if(type==2){
            holder.toolsLayout.setVisibility(View.GONE);
            holder.numView.setVisibility(View.VISIBLE);
            holder.numView.setText(courses.get(position).getTitle());
            if(courses.get(position).getCardState().equals("2")||courses.get(position).getCardState().equals("")){ //未做
                holder.numView.setBackgroundResource(R.drawable.shape_adapter_choose_radio);
                holder.numView.setTextColor(context.getResources().getColor(R.color.g333333));
            }else{
                holder.numView.setBackgroundResource(R.drawable.shape_adapter_answer_card);
                holder.numView.setTextColor(context.getResources().getColor(R.color.gffffff));
            }
        }else if(type==3){
            holder.toolsLayout.setVisibility(View.GONE);
            holder.numView.setVisibility(View.VISIBLE);
            holder.numView.setText(courses.get(position).getTitle());
            // Type 3 styles the states "", "2", "3", "4" and "1" separately. Any other value
            // leaves the background and colour untouched.
            if(courses.get(position).getCardState().equals("2")||courses.get(position).getCardState().equals("")){ //未做
                holder.numView.setBackgroundResource(R.drawable.shape_adapter_choose_radio);
                holder.numView.setTextColor(context.getResources().getColor(R.color.g333333));
            }else if(courses.get(position).getCardState().equals("3")){ //答错一次
                holder.numView.setBackgroundResource(R.drawable.shape_adapter_choose_card_one);
                holder.numView.setTextColor(context.getResources().getColor(R.color.gffffff));
            }else if(courses.get(position).getCardState().equals("4")){ //答错两次
                holder.numView.setBackgroundResource(R.drawable.shape_adapter_choose_card_two);
                holder.numView.setTextColor(context.getResources().getColor(R.color.gffffff));
            }else if(courses.get(position).getCardState().equals("1")){ //答对
                holder.numView.setBackgroundResource(R.drawable.shape_adapter_choose_card_three);
                holder.numView.setTextColor(context.getResources().getColor(R.color.ge93434));
            }
        }

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. It is built once per inflated cell and
     * stored as the cell's tag.
     */
    static class CourseViewHolder {
        TextView numView;
        RelativeLayout toolsLayout;

        /**
         * Looks up the number cell and tools layout once, so getView only updates text and style
         * on each bind.
         */
        public CourseViewHolder(View convertView) {
            numView = (TextView) convertView.findViewById(R.id.id_num);
            toolsLayout = (RelativeLayout) convertView.findViewById(R.id.id_rl_tools);
            TextView textView = (TextView) convertView.findViewById(R.id.id_context);
        }

    }
}
