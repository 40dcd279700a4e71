/*
 * Lets the user write a question description with attached pictures and submit it through the
 * presenter. The presenter supplies the picture grid's adapter and item handler, starts the picker
 * and preview screens through setResultIntent and openIntent, and gets the chosen paths back in
 * onActivityResult. It reads the text through getText. After showInfo reports a reply, the screen
 * waits, optionally returns the reply to its caller, and finishes.
 */
package com.eltavo.mvp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.presenter.QuestionReplyPresenter;
import com.eltavo.mvp.view.InfoDetailView;
import com.eltavo.mvp.emojiutil.EmojiFilter;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.util.SoftInputResizer;
import com.eltavo.util.InputMethodUtil;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;

public class SubmitQuestionsActivity extends BaseActivity<QuestionReplyPresenter> implements InfoDetailView {
	private EditText describeEditText;
	private GridView picGridView;
	private TextView submitButton;
	private TextView titleView;

	private DebouncedClickListener clickListener = new DebouncedClickListener() {
		@Override
		public void onDebouncedClick(View view) {
			// Submit refuses to call the presenter while the description is empty, showing a toast
			// instead.
			switch (view.getId()) {
			case R.id.gobcak_iv:
				finish();
				break;
			case R.id.submit_btn:
				if (TextUtils.isEmpty(describeEditText.getText().toString())) {
					ToastUtil.makeText(SubmitQuestionsActivity.this, "", Toast.LENGTH_SHORT).show();
					return;
				}
				presenter.submitReply();
				break;
			}
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Marks the submit button selected while any text is present and unselected once the
			// text is cleared.
			if (s.length() > 0) {
				submitButton.setSelected(true);
				// Cap the description at 500 characters
				if (InputMethodUtil.isInputMethodActive(SubmitQuestionsActivity.this, describeEditText) && s.length() >= 500) {
					ToastUtil.makeText(SubmitQuestionsActivity.this, "", Toast.LENGTH_SHORT).show();
					s.replace(500, s.length(), "");
				}
			} else {
				submitButton.setSelected(false);
			}
		}
	};
	/**
	 * The callback handles nothing and returns false; the handler is used only to post the delayed
	 * close in showInfo.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {

			return false;
		}
	});

	@Override
	protected void initFromIntent() {
		SoftInputResizer.assist(this);
		titleView = (TextView) findViewById(R.id.act_submit_title);
		describeEditText = (EditText) findViewById(R.id.describe_et);
		picGridView = (GridView) findViewById(R.id.pic_view_mgv);
		submitButton = (TextView) findViewById(R.id.submit_btn);

		describeEditText.addTextChangedListener(textWatcher);
		submitButton.setOnClickListener(clickListener);
		findViewById(R.id.gobcak_iv).setOnClickListener(clickListener);
		describeEditText.setOnClickListener(v -> describeEditText.setCursorVisible(true));
		// Every typed or pasted change passes through EmojiFilter before it lands in the text.
		describeEditText.setFilters(new InputFilter[]{new EmojiFilter()});

		picGridView.setAdapter(presenter.getPhotoAdapter());
		picGridView.setOnItemClickListener(presenter.createItemClickListener());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_submit_questions;
	}

	@Override
	protected QuestionReplyPresenter createPresenter() {
		return new QuestionReplyPresenter<>(this);
	}

	@Override
	public void showDate(String data) {
		if (!TextUtils.isEmpty(data)) {
			titleView.setText("");
		} else {
			titleView.setText("");
		}
	}

	@Override
	public void showNotice(final String notice) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.makeText(SubmitQuestionsActivity.this, notice, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public String getText() {
		return describeEditText.getText().toString();
	}

	@Override
	public void reload() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
	}

	@Override
	public Intent getLaunchIntent() {
		return getIntent();
	}

	@Override
	public void setResultIntent(Intent intent) {
		// Request code 10 marks the picker launch; onActivityResult reads its "select_result"
		// list.
		startActivityForResult(intent, 10);
	}

	@Override
	public void openIntent(Intent intent) {
		// Request code 20 marks the preview launch, whose result comes back as "preview_result".
		startActivityForResult(intent, 20);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled picker, leave the presenter's images
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10:
				presenter.setImages(data.getStringArrayListExtra("select_result"));
				break;
			case 20:
				presenter.setImages(data.getStringArrayListExtra("preview_result"));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void showInfo(String replycode, final String content, String addtime, String attachment) {
		// Waits 1300 ms and then dismisses the presenter's toast. Only a non-empty reply code sets
		// RESULT_OK, with the content, time and attachment extras added to the launch intent. The
		// screen finishes either way.
		handler.postDelayed(() -> {
			presenter.dismissToast();
			if (!TextUtils.isEmpty(replycode)) {
				setResult(Activity.RESULT_OK, getIntent().putExtra("content", content).
					putExtra("addTime", addtime).putExtra("attachment", attachment));
			}
			finish();
		}, 1300);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending posts keeps the delayed finish from running after the activity is
		// destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
}
