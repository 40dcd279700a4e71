/*
 * Lists a room's chat messages with a round avatar, nickname and content for each row. setRoom
 * stores the room and subscribes to its chat change notifications, which redraw the adapter on the
 * main thread. The adapter reads the count and each message from the room's chat view model.
 * onCreateView scrolls to the last message and dereferences the room without a check, so setRoom
 * has to come first. onDestroy disposes the subscription.
 */
package com.eltavo.mvp.live.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.util.LPRxUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.eltavo.jrqcn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class PlaybackChatFragment extends Fragment {
    private PBRoom room;
    private Disposable messageSubscription;
    private RecyclerView.Adapter adapter = new RecyclerView.Adapter<ChatViewHolder>() {
        @Override
        public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
            IMessageModel message = room.getChatVM().getMessage(position);
            // The separator is part of the nickname view, and the content goes into its own view,
            // so no span is needed.
            holder.nickname.setText(message.getFrom().getName() + " :");
            holder.content.setText( message.getContent());
            // Loads the sender's avatar with a circle crop, bound to this fragment's context.
            Glide.with(getContext()).load(message.getFrom().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.avatar);
            // Prints the current message count to standard output each time a row is bound.
            System.out.println("回放聊天 size == " +room.getChatVM().getMessageCount());
        }

        @NonNull
        @Override
        public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_user_back_play, parent, false);
            return new ChatViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Zero rows before setRoom keeps binding from reaching a null room.
            return room == null ? 0 : room.getChatVM().getMessageCount();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_back_chat, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.chat_recyclerView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLinearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Unlike the count above, this reads the room unguarded, so a fragment whose view is
        // created before setRoom fails here.
        recyclerView.scrollToPosition(room.getChatVM().getMessageCount() - 1);
        return view;
    }

    private class ChatViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nickname;
        private TextView content;

        /**
         * Looks up the three row views once per holder so binding only sets their contents.
         */
        public ChatViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.chat_avatar_receive);
            nickname = itemView.findViewById(R.id.chat_nickname_receive);
            content = itemView.findViewById(R.id.chat_content_receive);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LPRxUtils.dispose(messageSubscription);
    }

    /**
     * Stores the room for the adapter and subscribes to change notifications; a second call
     * replaces the field, and only that last subscription reaches onDestroy.
     */
    public void setRoom(PBRoom room) {
        this.room = room;
        // Refresh the list on the main thread whenever the chat messages change
        messageSubscription = room.getChatVM().getObservableOfNotifyDataChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<IMessageModel>>) iMessageModels -> adapter.notifyDataSetChanged());
    }
}
