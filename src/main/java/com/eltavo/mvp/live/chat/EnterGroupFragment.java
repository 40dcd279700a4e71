package com.eltavo.mvp.live.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltavo.click.DebouncedClickListener;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.ui.adapter.MainStudyRemindAdapter;

/**
 * The "join the group" button of the live and playback rooms. Tapping it shows the WeChat official
 * account dialog of the study reminders: the account name is copied and WeChat can be opened to add it.
 */
public class EnterGroupFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_enter_group, null);
        rootView.findViewById(R.id.enterGroupButton).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MainStudyRemindAdapter.showWechatDialog(getContext());
            }
        });
        return rootView;
    }
}
