/*
 * Shows a full-width message box at the bottom of the screen, with an emoji panel that swaps with
 * the keyboard. Setup runs in initFromIntent through initViews: the window is sized, the emoji
 * preference is applied, and SoftKeyboardHelper is given the panel, bottom view, edit text and
 * toggle. A text watcher switches between two send buttons depending on whether text is present.
 * Pressing send returns the trimmed text under "msg" with RESULT_OK and closes the activity. Emoji
 * picks and backspace from the emoji fragment are passed back to that fragment to edit the field.
 */
package com.eltavo.mvp.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavo.util.StatusBarUtils;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.EmptyPresenter;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.emojiutil.EmojiconEditText;
import com.eltavo.mvp.emojiutil.EmojiconListeners;
import com.eltavo.mvp.emojiutil.EmojiconModels;
import com.eltavo.mvp.emojiutil.EmojiconsFragment;
import com.eltavo.mvp.live.SoftKeyboardHelper;

public class ChatDialogActivity extends BaseActivity<EmptyPresenter> implements
        View.OnClickListener, EmojiconsFragment.EmojiconBackspaceListener,  EmojiconListeners.EmojiconSelectedListener {

    private TextView sendButton;
    private TextView noContentSendButton;

    private EmojiconEditText emojiEditText;
    private ImageView emojiButton;


    private SoftKeyboardHelper keyboardHelper;
    private EmojiconsFragment emojiconsFragment;
    private SharedPreferences recentEmojiPrefs;

    private String message;
    private void initViews(){

        // Setting the window width to the display width with bottom gravity makes the activity sit
        // as a full-width strip along the bottom of the screen.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        // The "useSystemDefault" flag in this store decides whether the edit text draws system
        // emoji; it defaults to false when the flag is absent.
        recentEmojiPrefs = getSharedPreferences("RECENT_EMOJI", Context.MODE_PRIVATE);

        emojiEditText = (EmojiconEditText)findViewById(R.id.etContent_act_chat_room);

        if(recentEmojiPrefs != null)
            emojiEditText.setUseSystemDefault(recentEmojiPrefs.getBoolean("useSystemDefault", false));
        //监听输入框，改变按钮内容
        emojiEditText.addTextChangedListener(textWatcher);

        emojiButton = (ImageView)findViewById(R.id.btnEmoji_act_chat_room);

        sendButton = (TextView) findViewById(R.id.content_send_msg);
        sendButton.setOnClickListener(this);

        noContentSendButton = (TextView)findViewById(R.id.no_content_send_msg);

        // The panel and bottom view are set before the edit text and toggle are bound, because
        // those handlers use both views.
        SoftKeyboardHelper helper = SoftKeyboardHelper.create(this);
        helper.setPanelView(findViewById(R.id.act_chat_room_footer_for_emojiicons));
        helper.setBottomView(findViewById(R.id.zhanshi_chat_popuwindowlinearlayout));
        helper.bindEditText(emojiEditText);
        helper.bindToggleButton(emojiButton);
        keyboardHelper = helper;
        // Shows the pressed face icon while the panel is open and the plain emoji icon otherwise.
        keyboardHelper.setListener(new SoftKeyboardHelper.SoftInputListener() {
            @Override
            public void onSoftInputChanged(View toggleButton, boolean toShowPanel) {
                if (toShowPanel) {
                    emojiButton.setImageResource(R.drawable.icon_dialogue_face_pre);
                } else {
                    emojiButton.setImageResource(R.drawable.act_chat_room_emoji);
                }
            }
        });

        // The fragment comes from the layout by id. Its system-default switch re-sets the existing
        // text so every emoji already typed is redrawn with the new setting, and then moves the
        // cursor to the end.
        emojiconsFragment = (EmojiconsFragment) getSupportFragmentManager().findFragmentById(R.id.act_chat_room_emoji_layout);
        emojiconsFragment.setOnSystemDefaultChangedListener(new EmojiconsFragment.OnSystemDefaultChangedListener() {

            @Override
            public void onSystemDefaultChanged(View rootView, boolean isUseSystemDefault) {

                if (emojiEditText != null) {
                    emojiEditText.setUseSystemDefault(isUseSystemDefault);
                    emojiEditText.setText(emojiEditText.getText()+"");
                    emojiEditText.setSelection(emojiEditText.getText().length());
                }
            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Only afterTextChanged acts. Any text shows the working send button; an empty field shows
        // noContentSendButton instead, and this class gives that button no click listener.
        @Override
        public void afterTextChanged(Editable s) {
            if (emojiEditText.getText().length()>0){
                sendButton.setVisibility(View.VISIBLE);
                noContentSendButton.setVisibility(View.GONE);
            }else {
                sendButton.setVisibility(View.GONE);
                noContentSendButton.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void initFromIntent() {
        // Views are looked up only after the base class step has run.
        super.initFromIntent();
        initViews();
    }

    @Override
    public void setupStatusBar() {
        StatusBarUtils.setStatusBarMode(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chat_enter;
    }

    @Override
    protected EmptyPresenter createPresenter() {
        return new EmptyPresenter<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.content_send_msg:
                // Surrounding spaces are trimmed, so "  hi " is returned as "hi". Only the send
                // button is registered with this listener.
                message = emojiEditText.getText().toString().trim();
                System.out.println("chat log msg == "+message);
                Intent intent = new Intent();
                intent.putExtra("msg",message);
                setResult(RESULT_OK,intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onEmojiconSelected(EmojiconModels.Emojicon emojicon) {

        // Guarded by a null check because both fields are assigned in initViews.
        if (emojiEditText != null && emojiconsFragment != null) {
            emojiconsFragment.input(emojiEditText, emojicon);
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        if (emojiEditText != null && emojiconsFragment != null) {
            emojiconsFragment.backspace(emojiEditText);
        }
    }
}
