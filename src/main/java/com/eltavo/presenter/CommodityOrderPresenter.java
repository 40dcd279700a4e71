/*
 * Loads one commodity by the id from the launch intent, decodes the reply with Gson and hands it
 * to the chapters view. When the commodity has exactly one video module, it makes a second request
 * for that module's lessons. onNewIntent must run before init, because init sends commodityId as
 * it stands, and openOrderPage needs the commodity that init's callback stores. The loading dialog
 * made in the constructor is shown for the first request and dismissed at the end of its callback;
 * a dismiss lambda is also handed to CommodityApi.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltavo.api.CommodityApi;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.bean.ChaptersAndLessons;
import com.eltavo.mvp.bean.Commodity;
import com.eltavo.mvp.ui.activity.SureOrderNewActivity;
import com.eltavo.mvp.view.CommodityChaptersView;
import com.eltavo.mvp.view.CouponView;
import com.eltavo.mvp.view.VideoFetcher;
import com.eltavo.ohters.views.LoadingDialog;
import com.eltavo.ohters.views.StubDialog;
import com.eltavo.util.ToastUtil;

/**
 * 接口调用层
 */
public class CommodityOrderPresenter extends BasePresenter<CommodityChaptersView> implements CouponView{

    private final VideoFetcher commodityModel;
    private String       commodityId;
    /**
     * Null until init's callback decodes a reply; openOrderPage and loadVideoLessons both read it.
     */
    private Commodity    commodity;
    private LoadingDialog   loadingDialog;
    private StubDialog countdownView;
    private Context context;
    private int countdownSeconds = 60;

    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                countdownSeconds--;
                countdownView.notSupported(countdownSeconds);
                // countdownView 从未赋值，这一分支总会抛出异常
                throw null;
            }
            return false;
        }
    });

    /**
     * Drops every pending message and callback, then nulls the handler so a second call does
     * nothing.
     */
    public void stopCountdown() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    public CommodityOrderPresenter(Context context) {
        this.context = context;
        // The returned dialog is kept and reused by init and by the callbacks.
        loadingDialog = LoadingDialog.show(context);
        // The lambda reads the field when it runs, so it dismisses whatever dialog loadingDialog
        // holds at that moment.
        commodityModel = new CommodityApi(()->loadingDialog.dismiss(),tag);

    }


    /**
     * Precondition: init's callback must already have set commodity, since its price is read here.
     * The id and price reach SureOrderNewActivity as the extras commodityId and commodityPrice.
     */
    public void openOrderPage() {
        Intent    intent = new Intent(context, SureOrderNewActivity.class);
        intent.putExtra("commodityId", commodityId);
        intent.putExtra("commodityPrice", commodity.getPrice());
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // A null intent keeps the previous commodityId.
            commodityId = intent.getStringExtra("commodityId");
        }

    }

    @Override
    public void init() {

        loadingDialog.show();
        commodityModel.fetchWithCallback(context, commodityId, (data)-> {
            // Each reply is decoded into a new object that replaces any earlier commodity.
            commodity = new Gson().fromJson(data, Commodity.class);
            if (commodity.getErrcode() == 0) {
                // Only a list of exactly one module triggers the lesson request. A null list, an
                // empty list or two or more modules show the outline with null lessons.
                if (commodity.getVodModuleList() != null && commodity.getVodModuleList().size() == 1) {
                    //有视频课，需要再次请求课程
                    loadVideoLessons(commodity);
                } else {
                    //直接展示大纲内容
                    if(viewRef!=null){
                        viewRef.get().showChapters(commodity,null);
                    }
                }
            } else {
                // On a non-zero errcode only the server's errmsg is shown, and the view is not
                // updated.
                ToastUtil.makeText(context, commodity.getErrmsg(), Toast.LENGTH_SHORT).show();
            }
            // Runs on every branch once loadVideoLessons has returned, which may be before its
            // lessons reply arrives.
            loadingDialog.dismiss();
         });


    }
    /**
     * Asks for chapters and lessons using the first module's id and course id. With errcode 0 it
     * shows the commodity with those lessons; otherwise it shows null lessons and toasts the
     * errmsg.
     */
    private void loadVideoLessons(Commodity commodity) {
        if (commodity.getVodModuleList() != null && commodity.getVodModuleList().size() > 0) {
            commodityModel.fetchWithExtra(context, commodity.getVodModuleList().get(0).getId(), commodity.getVodModuleList().get(0).getCourseId(),(data)->{
                ChaptersAndLessons lessons = new Gson().fromJson(data, ChaptersAndLessons.class);
                if (lessons.getErrcode() == 0) {
                    viewRef.get().showChapters(commodity,lessons);
                } else {
                    viewRef.get().showChapters(commodity,null);
                    ToastUtil.makeText(context, lessons.getErrmsg(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // Uses the field rather than the parameter; when init is the caller they are the same
            // object.
            viewRef.get().showChapters(this.commodity,null);
        }
    }
}
