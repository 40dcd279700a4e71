/*
 * Builds a drop-down of the given cards that fills the anchor's width and is as tall as its rows.
 * The constructor wires everything: a plain ListView backed by the inner adapter, whose rows read
 * straight from the shared cards list, becomes the popup's content. A tap on row n hands that
 * row's view and cards.get(n) to the listener. Set the listener before show() or taps are ignored.
 */
package com.eltavo.ohters.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.UserCardInfo;

import java.util.ArrayList;

/**
 * Drop-down list of the user's bound credit cards, shown under an anchor view. Each row reads
 * "bank (last digits)"; tapping a row reports that card to the listener.
 */
public class BankCardPopup extends PopupWindow {

    /**
     * Used by the adapter to inflate rows, so it must be a context that can inflate layouts.
     */
    private final Context context;
    /**
     * Kept as passed, not copied, so edits the caller makes to this list reach rows drawn later.
     */
    private final ArrayList<UserCardInfo.UserCard> cards;
    private OnCardSelectedListener cardSelectedListener;

    public BankCardPopup(Context context, ArrayList<UserCardInfo.UserCard> cards) {
        super(context);
        this.context = context;
        // A null list becomes empty, so getCount returns 0 and the popup shows no rows instead of
        // failing.
        this.cards = cards == null ? new ArrayList<>() : cards;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new CardAdapter());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (cardSelectedListener != null) {
                // The ListView has no header rows, so the click position is also the index into
                // cards.
                cardSelectedListener.onCardSelected(view, this.cards.get(position));
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background lets the outside-touchable setting close the popup on a tap
        // outside it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setOnCardSelectedListener(OnCardSelectedListener listener) {
        this.cardSelectedListener = listener;
    }

    /**
     * Shows the list just below the anchor.
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnCardSelectedListener {
        void onCardSelected(View view, UserCardInfo.UserCard card);
    }

    private class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public UserCardInfo.UserCard getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated against the parent for its layout params but not attached; the ListView
                // attaches the returned row. A recycled row skips this.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_unionpay_bank, parent, false);
            }
            UserCardInfo.UserCard card = getItem(position);
            ImageView bankImage = convertView.findViewById(R.id.bank_image);
            // Hidden on every call, so a recycled row never shows an image either.
            bankImage.setVisibility(View.GONE);
            TextView bankName = convertView.findViewById(R.id.back_name);
            // For example, bank "ICBC" with last digits "1234" shows "ICBC(1234)".
            bankName.setText(card.getBank() + "(" + card.getCreditcardlastbit() + ")");
            return convertView;
        }
    }
}
