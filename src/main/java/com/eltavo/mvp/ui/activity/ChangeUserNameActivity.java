/*
 * Edits the user's nickname. The presenter's text watcher reports back through the ListActionView
 * callbacks, which toggle the clear icon and recolour the save button. Submitting passes the
 * trimmed text to the presenter. setLoadingState then always finishes the activity, returning
 * RESULT_OK only on success. showEmpty pre-fills the field from the stored user info and applies
 * the input filters.
 */
package com.eltavo.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavo.App;
import com.eltavo.presenter.NicknamePresenter;
import com.eltavo.mvp.base.BaseActivity;
import com.eltavo.mvp.view.ListActionView;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.common.util.InputFilterUtils;
import com.eltavo.jrqcn.R;

public class ChangeUserNameActivity extends BaseActivity<NicknamePresenter> implements ListActionView {

    private EditText nameEditText;
    private ImageView clearIcon;
    private TextView saveButton;

    @Override
    protected void initFromIntent() {
        saveButton =findViewById(R.id.id_tv_save);
        nameEditText =  findViewById(R.id.id_et_change_user_name);
        nameEditText.addTextChangedListener(presenter.createNicknameWatcher());

        clearIcon =findViewById(R.id.id_clear_nickname);
        clearIcon.setOnClickListener(clickListener);
        findViewById(R.id.image_back).setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
    }

    /**
     * Shows or hides the clear icon; the presenter calls it as text changes, and the clear button
     * calls it directly after emptying the field.
     */
    @Override
    public void setLikeVisible(boolean visible) {
        if (visible) {
            clearIcon.setVisibility(View.VISIBLE);
        }else{
            clearIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A true value gives the save button its highlight colour; false greys it out.
     */
    @Override
    public void setCollapsed(boolean hasChanged) {
        if (hasChanged) {
            saveButton.setTextColor(getResources().getColor(R.color.gffd72c));
        } else {
            saveButton.setTextColor(getResources().getColor(R.color.gcccccc));
        }
    }

    /**
     * The activity always finishes here; RESULT_OK is set only when state is true, otherwise the
     * caller gets the default result.
     */
    @Override
    public void setLoadingState(boolean state) {
        if (state) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * Debounced so that rapid taps, such as a double save, are handled once; the nickname is
     * trimmed before it is submitted.
     */
    private DebouncedClickListener clickListener =new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            switch (view.getId()) {
                case R.id.id_clear_nickname:
                    nameEditText.setText("");
                    setLikeVisible(false);
                    break;
                case R.id.id_tv_save:
                    presenter.submitNickname(nameEditText.getText().toString().trim());
                    break;
                case R.id.image_back:
                    finish();
                    break;
            }
        }
    };


    /**
     * Pre-fills at most the first 12 characters of the stored nickname and puts the cursor after
     * them; a 15-character name shows its first 12 with the cursor at 12. The filters are set
     * after the pre-fill, so they govern only later edits. The clear icon appears when the trimmed
     * text is not empty.
     */
    @Override
    public void showEmpty() {
        if (!TextUtils.isEmpty(App.getUserInfo(this).getNickname())) {
            nameEditText.setText(App.getUserInfo(this).getNickname().substring(0, App.getUserInfo(this).getNickname().length() > 12 ? 12 : App.getUserInfo(this).getNickname().length()));
            nameEditText.setSelection((App.getUserInfo(this).getNickname().length() > 12) ? 12 : App.getUserInfo(this).getNickname().length());
        }
        nameEditText.setFilters(InputFilterUtils.createInputFilters((Context) this));
        if (nameEditText.getText().toString().trim().length() > 0) {
            clearIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected NicknamePresenter createPresenter() {
        return new NicknamePresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_user_name;
    }
}
