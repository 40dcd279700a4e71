/*
 * Renders one question for the explanation pager: a coloured type label before the HTML title, the
 * option list for every type except short answer, the written explanation when there is one, and a
 * share link. The homework travels in the fragment arguments so it can be read back when the
 * fragment is re-created. A share tap is forwarded to whatever OnShareListener the host set.
 */
package com.eltavo.mvp.ui.activity.DoQuestions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltavo.jrqcn.R;

import com.eltavo.mvp.base.BaseFragment;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.HomeworkResult;
import com.eltavo.ohters.views.AnswerParsLinerLayout;
import com.eltavo.ohters.views.HtmlImageGetter;

public class AnswerParsFragment extends BaseFragment {

    private View rootView;
    private HomeworkResult.Homework homework;
    /**
     * Not kept in the arguments, so a re-created fragment has no listener until the host sets one
     * again, and share taps then do nothing.
     */
    private OnShareListener shareListener;

    /**
     * Needed so the system can re-create the fragment, and the homework then comes from the saved
     * arguments.
     */
    public AnswerParsFragment() {
    }

    /**
     * Stores the homework as a Serializable argument under "homework", the key initViews reads
     * back.
     */
    public AnswerParsFragment(HomeworkResult.Homework homework) {
        Bundle args = new Bundle();
        args.putSerializable("homework", homework);
        setArguments(args);
    }

    public interface OnShareListener {
        void onShare();
    }

    public void setOnShareListener(OnShareListener shareListener) {
        this.shareListener = shareListener;
    }


    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter() {
            @Override
            public void init() {
            }
        };
    }

    @Override
    protected void initViews() {
        // A fragment that the system restores comes from the no-argument constructor, so the
        // homework is read back from the arguments.
        homework = (HomeworkResult.Homework) getArguments().getSerializable("homework");

        // rootView is assigned in createView, so these lookups need createView to have run first.
        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        TextView parsView = (TextView) rootView.findViewById(com.eltavo.jrqcn.R.id.pars);
        TextView shareView = (TextView) rootView.findViewById(com.eltavo.jrqcn.R.id.share);
        TextView parsTitle = (TextView) rootView.findViewById(com.eltavo.jrqcn.R.id.pars_title);
        TextView doesNotSupport = (TextView) rootView.findViewById(com.eltavo.jrqcn.R.id.doesNotSupport);

        // For type codes other than 1, 2, 3 and 5, typestr stays empty, so the title has no type
        // prefix.
        String typestr = "";

        if ("1".equals(homework.getType())) {
            typestr = "<font color='#FFD847'>(单选题)</font>";
        } else if ("2".equals(homework.getType())) {
            typestr = "<font color='#FFD847'>(多选题)</font>";
        } else if ("3".equals(homework.getType())) {
            typestr = "<font color='#FFD847'>(判断题)</font>";
        } else if ("5".equals(homework.getType())) {
            typestr = "<font color='#FFD847'>(简答题)</font>";
        }

        // A failure while building the title is caught and printed, so the option list and
        // explanation below still get set up.
        try {
            new HtmlImageGetter(getActivity(), titleView, typestr + homework.getTitle(), false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Type "5" has no option list here: the unsupported notice is shown instead, and the
        // explanation views keep their layout visibility.
        if (!"5".equals(homework.getType())) {
            AnswerParsLinerLayout answerList = (AnswerParsLinerLayout) rootView.findViewById(com.eltavo.jrqcn.R.id.answer_list);
            answerList.setData(homework);
            answerList.setVisibility(View.VISIBLE);
            // The explanation heading and text are hidden together when the explanation is null or
            // empty.
            if (homework.getExplanation() == null || "".equals(homework.getExplanation())) {
                parsTitle.setVisibility(View.GONE);
                parsView.setVisibility(View.GONE);
            } else {
                parsTitle.setVisibility(View.VISIBLE);
                parsView.setVisibility(View.VISIBLE);
                parsView.setText(homework.getExplanation());


            }

        } else {
            doesNotSupport.setVisibility(View.VISIBLE);
        }

        shareView.setOnClickListener(v -> {
            if (this.shareListener != null)
                shareListener.onShare();
        });


    }

    @Override
    public View createView(LayoutInflater layoutInflater, Bundle bundle) {
        // Inflated without a parent, and initViews reads every view from this root.
        rootView = layoutInflater.inflate(com.eltavo.jrqcn.R.layout.fragment_answer_pars, null);
        return rootView;
    }
}
