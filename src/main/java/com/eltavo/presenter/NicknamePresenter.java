/*
 * Tracks whether the nickname field holds text and reflects that on the view. It sends an update
 * through NicknameApi only while that flag is set. The flag is written only by the watcher from
 * createNicknameWatcher, so that watcher must be attached to the input before submitNickname can
 * send anything.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.eltavo.App;
import com.eltavo.api.NicknameApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.ExamMarker;
import com.eltavo.mvp.view.ListActionView;
import com.eltavo.mvp.view.OperationCallback;
import com.eltavo.util.ToastUtil;

/**
 * 接口调用层
 */
public class NicknamePresenter<T extends ListActionView> extends BasePresenter<ListActionView> implements ExamMarker {

    private NicknameApi nicknameModel;
    private Context     context;
    /**
     * True exactly when the watched text was non-empty after its last change; it starts false.
     */
    private boolean hasNickname;

    public NicknamePresenter(Context context) {
        hasNickname   = false;
        this.context  = context;
        nicknameModel = new NicknameApi(tag, context);
    }

    public TextWatcher createNicknameWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, including whitespace, counts as a nickname.
                if(s.toString().length()>0){
                    hasNickname = true;
                }else{
                    hasNickname = false;
                }
                // Both view toggles receive the same flag value.
                viewRef.get().setLikeVisible(hasNickname);
                viewRef.get().setCollapsed(hasNickname);

            }
        };
    }

    @Override
    public void init() {
        viewRef.get().showEmpty();
    }

    public void submitNickname(String nickname) {
        // With an empty field the call returns without a request and without any feedback.
        if(hasNickname){
            //走修改昵称的model请求，成功后保存昵称
            nicknameModel.updateNickName(nickname, new OperationCallback() {
                @Override
                public void onOperationResult(boolean success, String extra) {
                    if(success){
                        // The name sent is saved; the toast shows the server's message. A failed
                        // result changes nothing: no toast and no loading state update.
                        App.getAccount(context).setNickname(nickname);
                        ToastUtil.makeText(context,extra,Toast.LENGTH_LONG).show();
                        // Always passes true, since this line runs only in the success branch.
                        viewRef.get().setLoadingState(success);
                    }
                }
            });

        }
    }
}
