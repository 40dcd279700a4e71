/*
 * Shows the emoji panel as a seven-column grid of the 80 face emoji of EmojiconModels.PEOPLE plus
 * a backspace button, and passes taps on either to the hosting activity through the listener
 * interfaces it implements. The fragment never edits text itself; the static input and backspace
 * helpers edit whatever EditText is passed to them.
 */
package com.eltavo.mvp.emojiutil;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltavo.jrqcn.R;

/**
 * The emoji panel: a grid of emoji and a backspace button. The activity holding it implements
 * EmojiconListeners.EmojiconSelectedListener and EmojiconBackspaceListener, and types with
 * input and backspace.
 */
public class EmojiconsFragment extends Fragment {

    public interface EmojiconBackspaceListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public interface OnSystemDefaultChangedListener {
        void onSystemDefaultChanged(View rootView, boolean isUseSystemDefault);
    }

    private EmojiconListeners.EmojiconSelectedListener selectedListener;
    private EmojiconBackspaceListener backspaceListener;
    private OnSystemDefaultChangedListener systemDefaultChangedListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Listeners come only from the host context; a host that implements neither still shows
        // the panel, but taps and backspace then do nothing.
        if (context instanceof EmojiconListeners.EmojiconSelectedListener) {
            selectedListener = (EmojiconListeners.EmojiconSelectedListener) context;
        }
        if (context instanceof EmojiconBackspaceListener) {
            backspaceListener = (EmojiconBackspaceListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to an activity it has left; the click
        // handlers check for null and do nothing after this.
        selectedListener = null;
        backspaceListener = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emojicons_fragment, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.emojicons_grid);
        // 80 emoji over 7 columns make 12 rows, the last holding 3.
        gridView.setNumColumns(7);
        gridView.setAdapter(new EmojiAdapter(EmojiconModels.PEOPLE));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (selectedListener != null) {
                    // getItemAtPosition returns the adapter's getItem value, an Emojicon, so the
                    // cast holds.
                    selectedListener.onEmojiconSelected((EmojiconModels.Emojicon) parent.getItemAtPosition(position));
                }
            }
        });
        ImageView backspaceView = (ImageView) view.findViewById(R.id.emojicons_backspace);
        backspaceView.setImageResource(android.R.drawable.ic_input_delete);
        backspaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backspaceListener != null) {
                    backspaceListener.onEmojiconBackspaceClicked(v);
                }
            }
        });
        return view;
    }

    /**
     * Kept for the activity; emoji are always drawn by the system font here, so the panel never
     * changes that setting.
     */
    public void setOnSystemDefaultChangedListener(OnSystemDefaultChangedListener listener) {
        this.systemDefaultChangedListener = listener;
    }

    /**
     * Types the emoji at the cursor, replacing any selected text.
     */
    public static void input(EditText editText, EmojiconModels.Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        // A selection of -1 (no cursor) is clamped to 0, so the emoji then goes at the start of
        // the text.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        String emoji = emojicon.getEmoji();
        // Start can lie after end for a backwards selection, hence min and max; with "ab" and the
        // cursor at 2, replace(2, 2, emoji) appends it.
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji, 0, emoji.length());
    }

    /**
     * Deletes the selected text, or else the character before the cursor; an emoji, with a
     * variation selector after it, goes as a whole.
     */
    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        CharSequence text = editText.getText();
        // A selection is removed as a whole, ordered as in input.
        if (start != end) {
            editText.getText().delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        // At the start of the text there is nothing before the cursor to delete.
        if (end == 0) {
            return;
        }
        int from = end;
        // A trailing U+FE0F goes with the code point before it: for "a" + U+2764 + U+FE0F with the
        // cursor at 3, from steps back to 2, then to 1, and delete(1, 3) leaves "a".
        if (text.charAt(from - 1) == '\uFE0F') {
            from--;
        }
        if (from > 0) {
            // codePointBefore reads a surrogate pair as one code point, so for "a" plus U+1F600
            // (two chars) and cursor 3 the count is 2 and delete(1, 3) removes the whole emoji.
            from -= Character.charCount(Character.codePointBefore(text, from));
        }
        editText.getText().delete(from, end);
    }

    private static class EmojiAdapter extends BaseAdapter {
        private final EmojiconModels.Emojicon[] emojicons;

        EmojiAdapter(EmojiconModels.Emojicon[] emojicons) {
            this.emojicons = emojicons;
        }

        @Override
        public int getCount() {
            return emojicons.length;
        }

        @Override
        public EmojiconModels.Emojicon getItem(int position) {
            return emojicons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells arrive as convertView and are already TextViews built here, so only
            // new ones get the gravity, 26sp size and 6dp vertical padding, converted to pixels
            // for the screen.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, parent.getResources().getDisplayMetrics());
                textView.setPadding(0, padding, 0, padding);
            }
            // Set on every call, because a recycled cell still shows the emoji of its old
            // position.
            textView.setText(getItem(position).getEmoji());
            return textView;
        }
    }
}
