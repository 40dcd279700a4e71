/*
 * Shows a full-width popup listing strings from which the user picks one. Tapping a row highlights
 * it through the adapter and records its index; the submit button, wired by the generated binding,
 * then hands the index and its string to the listener. Views are bound with ButterKnife right
 * after inflation, before the adapter and item listener are attached. setItems must have been
 * called before submit, since the chosen string is read from the stored list.
 */
package com.eltavo.ohters.views;

import android.graphics.Color;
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
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.ui.adapter.CourseIdentifierAdapter;

import java.util.List;

public class IdentifierSelectPopwin extends PopupWindow {
    private View contentView;

    ListView identifierTypeLv;
    TextView identifierSubmitBtn;

    private CourseIdentifierAdapter adapter;
    /**
     * -1 means nothing chosen yet, and submit then shows a toast instead of calling the listener.
     */
    private int selectedIndex = -1;

    private List<String> items;

    private OnSelectListener listener;

    public IdentifierSelectPopwin() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background is set so the outside-touch setting below can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setOutsideTouchable(true);

        setTouchable(true);

        setFocusable(true);

        contentView = LayoutInflater.from(App.getAppContext())
                .inflate(R.layout.pop_identifier_type_list, null);

        setContentView(contentView);
        // Must run before initAdapter and bindListeners, which use the list view assigned here.
        ButterKnife.bind(this, contentView);
        setAnimationStyle(R.style.pop_animation);
        initAdapter();
        bindListeners();
    }

    private void bindListeners() {
        identifierTypeLv.setOnItemClickListener((parent, view, position, id) -> {
            selectItem(position);
        });
    }

    private void initAdapter() {
        adapter = new CourseIdentifierAdapter();
        identifierTypeLv.setAdapter(adapter);

    }

    public void onSubmitClick(View view) {
        // Without a listener a submit click does nothing, not even the validation toast.
        if (null != listener) {
            //验证是否选择了类型
            if (selectedIndex == -1) {
                ToastUtil.makeText(App.getAppContext(), "请选择有效身份证件类型", Toast.LENGTH_SHORT).show();
                return;
            }
            // The index comes from a list row, so it matches items as long as the adapter shows
            // the same list passed to setItems.
            listener.onSelect(selectedIndex, items.get(selectedIndex));
        }
    }

    public void setItems(List<String> items) {
        if (null != adapter) {
            this.items = items;
            adapter.setItems(items);
        }
    }

    /**
     * Also usable by callers to preselect a row; it scrolls the row into view.
     */
    public void selectItem(int position) {
        if (null != adapter) {
            adapter.setSelectedPosition(position);
            identifierTypeLv.smoothScrollToPosition(position);
            selectedIndex = position;
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(int position, String data);
    }
}
