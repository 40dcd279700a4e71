/*
 * Shows a full-width popup that lists class-period strings in a ListView and reports the chosen
 * one. Tapping a row calls selectPosition, which highlights the row through the adapter, scrolls
 * to it and stores its index. The submit button is wired to onSubmitClick by the generated binding
 * class. onSubmitClick passes the index and string to the listener, or shows a toast when nothing
 * is selected. setItems swaps in a new list and clears a selection that would fall past its end.
 */
package com.eltavo.ohters.views;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.eltavo.App;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.ui.adapter.CourseIdentifierAdapter;
import com.eltavo.jrqcn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示开班期数的PopupWindow
 */
public class ClassOpenedNumPopwin extends PopupWindow {
    private View contentView;
    ListView classOpenedNumLv;
    TextView SubmitBtn;
    private CourseIdentifierAdapter adapter;
    /**
     * -1 means nothing is selected yet. setItems resets it when it falls outside the new list.
     */
    private int selectedPosition = -1;

    private OnNumSelectedListener listener;
    //开班期数集合
    private List<String> items;

    public ClassOpenedNumPopwin() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //这两个是为了点击弹窗以外的位置能消失弹窗
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setTouchable(true);
        // Focusable lets the popup take input focus while it is shown.
        setFocusable(true);

        // Inflated with the application context and no parent, so the root's own layout params are
        // not applied.
        contentView = LayoutInflater.from(App.getAppContext()).inflate(R.layout.pop_class_opened_list, null);
        setContentView(contentView);
        // Binding must run before initAdapter and initListeners, because both use
        // classOpenedNumLv.
        ButterKnife.bind(this, contentView);
        setAnimationStyle(R.style.pop_animation);

        initAdapter();
        initListeners();
    }

    private void initListeners() {
        classOpenedNumLv.setOnItemClickListener((adapterView, view, position, id) -> {
            selectPosition(position);
        });
    }

    private void initAdapter() {
        adapter = new CourseIdentifierAdapter();
        classOpenedNumLv.setAdapter(adapter);
    }

    /**
     * With no listener set, a click does nothing, not even the toast. items.get relies on setItems
     * having kept selectedPosition inside the list.
     */
    public void onSubmitClick(View view) {
        if (listener != null) {
            if (selectedPosition == -1) {
                ToastUtil.makeText(App.getAppContext(), "请选择开班期数", Toast.LENGTH_SHORT).show();
                return;
            }
            listener.onNumSelected(selectedPosition, items.get(selectedPosition));
        }
    }


    /**
     * 设置开班期数
     *
     * @param items 开班期数
     */
    public void setItems(ArrayList<String> items) {
        if (adapter != null) {
            this.items = items;
            // If the selection was 5 and the new list holds 3 entries, it becomes -1. A smaller
            // index is kept and now names whatever string sits at that position in the new list.
            if (items == null || selectedPosition >= items.size()) {
                selectedPosition = -1;
            }
            adapter.setItems(items);
        }
    }

    /**
     * 选中某一开班期数
     *
     * @param position 开班期数
     */
    public void selectPosition(int position) {
        // The position is not range-checked here; the adapter, the scroll and the stored index all
        // receive it as given.
        if (adapter != null) {
            adapter.setSelectedPosition(position);
            classOpenedNumLv.smoothScrollToPosition(position);
            selectedPosition = position;
        }
    }

    public interface OnNumSelectedListener {
        void onNumSelected(int pos, String name);
    }

    public void setNumSelectedListener(OnNumSelectedListener listener) {
        this.listener = listener;
    }

}
