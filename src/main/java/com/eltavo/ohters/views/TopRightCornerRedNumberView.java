/*
 * Shows an image with a number badge that starts hidden. addCount adds to a running total and
 * shows it, and reset sets the total to zero and hides the badge.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavo.jrqcn.R;

/**
 * 角标自定义控件
 * <判断传递的num(即角标数字)>
 *
 */
public class TopRightCornerRedNumberView extends RelativeLayout {
    private TextView numberView;
    private ImageView backgroundView;
    /**
     * Running total; it keeps growing past 99 even though the badge text stops there.
     */
    private int count = 0;

    public TopRightCornerRedNumberView(Context context) {
        this(context, null);
    }

    public TopRightCornerRedNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopRightCornerRedNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.top_right_corner_red_number_view, this, true);
        numberView = view.findViewById(R.id.bar_num);
        backgroundView = view.findViewById(R.id.bar_iv);

        numberView.setVisibility(GONE);
    }

    /**
     * <将角标清零并隐藏>
     */
    public void reset() {
        count = 0;
        numberView.setVisibility(GONE);
    }

    public void addCount(int n) throws Exception {
        // A negative n throws a checked Exception that callers must catch or declare. Zero still
        // makes the badge visible.
        if (n < 0) {
            throw new Exception(TopRightCornerRedNumberView.class.getSimpleName() + " add(int n).The param must be a positive num");
        }
        numberView.setVisibility(VISIBLE);
        count = count + n;
        // Below 100 the number is shown at 9 sp; from 100 on the text is "99+" at 6 sp. Example:
        // 95 plus 10 gives 105, which is shown as 99+.
        if (count < 100) {
            numberView.setTextSize(9);
            numberView.setText(count+"");
        } else {
            numberView.setText("99+");
            numberView.setTextSize(6);
        }
    }

    public void setImageViewBackgound(int id) {
        backgroundView.setBackgroundResource(id);
    }

}
