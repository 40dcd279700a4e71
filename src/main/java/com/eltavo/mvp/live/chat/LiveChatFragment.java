/*
 * Shows a chat room's messages as a scrolling list, each row one line of "name : content" with the
 * content greyed. The room is handed in through setRoom, which stores it and subscribes to the
 * room's chat change notifications. Those notifications redraw the adapter on the main thread. The
 * adapter reads each message by position straight from the room's chat view model. onDestroy
 * disposes the stored subscription.
 */
package com.eltavo.mvp.live.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.util.LPRxUtils;
import com.eltavo.jrqcn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class LiveChatFragment extends Fragment {
    private PBRoom room;
    private Disposable messageSubscription;
    /**
     * Holds no data of its own: both the count and each row come from room.getChatVM(), so the
     * list always mirrors the view model.
     */
    private RecyclerView.Adapter adapter = new RecyclerView.Adapter<UserInfoViewHolder>() {
        @Override
        public void onBindViewHolder(@NonNull UserInfoViewHolder holder, int position) {
            IMessageModel message = room.getChatVM().getMessage(position);
            // The span offset below depends on the separator being exactly three characters: name
            // "Ann" with content "hi" gives "Ann : hi", and the grey runs from index 6 to 8.
            String userInfo = message.getFrom().getName() + " : " + message.getContent();
            SpannableStringBuilder style = new SpannableStringBuilder(userInfo);
            // Grey out the message text after the "name : " prefix
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ACADB4")), message.getFrom().getName().length() + 3, userInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.userInfo.setText(style);
        }

        @NonNull
        @Override
        public UserInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_user, parent, false);
            return new UserInfoViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until setRoom is called, so onBindViewHolder never runs with a
            // null room.
            return room == null ? 0 : room.getChatVM().getMessageCount();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_chat, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.chat_recyclerView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps the newest messages pinned to the bottom when the list is
        // shorter than the screen.
        mLinearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(adapter);
        if (room != null) {
            // Jumps to the last message index, count minus one, so an already filled room opens at
            // its latest message.
            recyclerView.scrollToPosition(room.getChatVM().getMessageCount() - 1);
        }

        return view;
    }

    private class UserInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView userInfo;

        public UserInfoViewHolder(View itemView) {
            super(itemView);
            userInfo = itemView.findViewById(R.id.userinfo);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the subscription from the most recent setRoom call is held here, so that is the one
        // passed to LPRxUtils.dispose.
        LPRxUtils.dispose(messageSubscription);
    }

    /**
     * Call this before onCreateView so it can scroll to the last message. Each call stores its
     * subscription for onDestroy to dispose.
     */
    public void setRoom(PBRoom room) {
        this.room = room;
        // Refresh the list on the main thread whenever the chat messages change
        messageSubscription = room.getChatVM().getObservableOfNotifyDataChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<IMessageModel>>) iMessageModels -> adapter.notifyDataSetChanged());

    }
}
