/*
 * Loads the consumption record for the view, showing a loading dialog while the request runs. The
 * JSON reply is turned into a Consumpotion bean; an errcode of 0 passes it to the view, and any
 * other code shows errmsg as a toast.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.util.ToastUtil;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.ConsumptionView;
import com.eltavo.mvp.view.ListFetchApi;
import com.eltavo.mvp.view.ReminderMarker;
import com.eltavo.api.ConsumeRecordApi;
import com.eltavo.mvp.bean.Consumpotion;
import com.eltavo.ohters.views.LoadingDialog;

public class ConsumptionPresenter extends BasePresenter<ConsumptionView> implements ReminderMarker {
    private Context context;
    private final ListFetchApi consumptionRequest;
    private LoadingDialog loadingDialog;
    public ConsumptionPresenter(Context context) {
        this.context = context;
        loadingDialog=LoadingDialog.show(this.context);
        // The ConsumeRecordApi gets a callback that dismisses the loading dialog, and the
        // presenter's tag, so the dialog is created first.
        consumptionRequest = new ConsumeRecordApi(() -> loadingDialog.dismiss(),tag);
    }

    @Override
    public void init() {
        loadingDialog.show();
        consumptionRequest.fetchList(context, s -> {
            Consumpotion consumpotion=new Gson().fromJson(s,Consumpotion.class);
            // Both branches dismiss the dialog, so it closes whether the server reports success or
            // an error.
            if (consumpotion.getErrcode()==0){
                viewRef.get().showConsumption(consumpotion);
                loadingDialog.dismiss();
            }else {
                 loadingDialog.dismiss();
                ToastUtil.makeText(context,consumpotion.getErrmsg(),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
