/*
 * Fragment that shows one advertised product card over the live view. While started, a timer polls
 * the advert endpoint after 1 second and then every 30 seconds. Each reply picks an advert group,
 * stores its taskId and times, and either fills the card from the group's first product or hides
 * it. Tapping the card opens that product's detail page. The close button reports the close with
 * the stored taskId and times and hides the card once the reply comes back. The timer is replaced
 * in onStart and cancelled in onStop and onDestroy.
 */
package com.eltavo.mvp.live.chat;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.live.bean.AdvertResponse;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveShopCartFragment extends Fragment {
    /**
     * Read from default preferences under "uuid" when the view is created; null if absent.
     */
    private String uuid;
    private LinearLayout shopCartContainer;
    private ImageView productImage;
    private ImageView closeButton;
    private TextView productName;
    private TextView productPrice;
    /**
     * The first onStart cancels this initial instance before ever scheduling on it; the timer's
     * own thread runs each poll.
     */
    private Timer timer = new Timer();
    /**
     * Set from the chosen group by each poll reply and sent back by recordAdClosed; null until the
     * first reply arrives.
     */
    private String taskId;
    private String times;

    // 记录广告关闭
    private void recordAdClosed() {
        // If close is tapped before any poll has replied, taskId and times are sent as null.
        HashMap<String,String> params = new HashMap<>();
        params.put("uid",App.getUid());
        params.put("sessionid",App.getSessionId());
        params.put("taskId",taskId);
        params.put("times",times);
        VolleyHttpUtil.sendRequestWithLoading(
                getContext(),
                getContext().getClass().getName(),
                App.baseUrl + "/zypublicclass/addadvert",
                "【公开课】直播广告添加关闭广告记录",
                params,
                true,
                false,
                (success, response) -> {

                    // The card is hidden only inside the response handler, once the request
                    // completes, not at the moment of the tap.
                    shopCartContainer.setVisibility(View.GONE);
                },
                new ResultListener.Callback() {
                    @Override
                    public void onComplete() {
                    }
                }
        );


    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_shop_cart,null);

        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer created by the last onStart; cancelling a Timer that is already
        // cancelled has no effect.
        timer.cancel();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onStart() {
        super.onStart();
        // 已取消的 Timer 不能再调度，每次启动时重建
        timer.cancel();
        timer = new Timer();
        // Fixed-rate schedule: the first fetch runs 1000 ms after onStart, then every 30000 ms
        // (for example at 1 s, 31 s and 61 s). Late runs are caught up rather than skipped.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, not the main thread.
                fetchShopCart();
            }
        },1000,30000);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Stops polling once the fragment is no longer started; the next onStart builds a new
        // timer.
        timer.cancel();
    }
    @Override
    public void onViewCreated(@NonNull  View view, @Nullable  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before the first poll reply uses them; onStart, which starts the
        // timer, runs after onViewCreated.
        bindViews(view);
        SharedPreferences store = PreferenceManager.getDefaultSharedPreferences(getContext());
        uuid = store.getString("uuid",null);
        System.out.println("uuid == "+uuid);
        bindViews(view);
    }
    private void bindViews(View view) {
        shopCartContainer = view.findViewById(R.id.shopCartContainer);
        closeButton = view.findViewById(R.id.ivCloseShopCart);
        closeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                recordAdClosed();
            }
        });

        productImage = view.findViewById(R.id.iv_shop_cart_image);
        productName = view.findViewById(R.id.tv_product_name);
        productPrice = view.findViewById(R.id.tv_product_price);
    }
    /**
     * Uses the same endpoint and parameters as the share fragment's request. Which group drives
     * the card depends on how many groups come back.
     */
    private void fetchShopCart() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("uuid", uuid);
        VolleyHttpUtil.sendRequestWithLoading(
                getContext(),
                "LiveShopCartFragment",
                App.baseUrl + "/zypublicclass/getadvertising",
                "【公开课】获取直播广告",
                params,
                true,
                false,

                (success, response) -> {
                    // getAdverts() is used without a null check, so the reply must contain an
                    // adverts array.
                    AdvertResponse adertresponst = new Gson().fromJson(response, AdvertResponse.class);
                    List<AdvertResponse.AdvertGroup> adertGroups;
                    adertGroups = adertresponst.getAdverts();

                    // With two or more groups, the second group (index 1) drives the card. For
                    // example, with groups [A, B, C], B's taskId and times are stored and B's
                    // first product is shown; A and C are ignored.
                    if (adertGroups.size()>1) {
                        List<AdvertResponse.AdvertGroup.AdvertProduct> adertProducts = adertGroups.get(1).getGoods();
                        taskId = adertGroups.get(1).getTaskId();
                        times = adertGroups.get(1).getTimes();

                        if (adertProducts.size() > 0) {
                            // 有广告 显示广告
                            shopCartContainer.setVisibility(View.VISIBLE);
                            Log.i("LiveShopCartFragment", "getShopCartData: " + adertProducts.get(0).getTitle());
                            Glide.with(getActivity()).load(adertProducts.get(0).getImageUrl()).into(productImage);
                            productName.setText(adertProducts.get(0).getTitle());
                            // The price is shown as a yuan sign followed by the raw price string,
                            // so "12.80" becomes "￥12.80".
                            productPrice.setText("￥" + adertProducts.get(0).getPrice());

                            // The listener keeps this reply's product list, so a tap opens the
                            // product that the latest poll displayed.
                            shopCartContainer.setOnClickListener(new FirstProductClickListener(this, adertProducts));
                        }
                        // 无广告 不显示 图片
                        else {
                            //没有广告，不显示
                            shopCartContainer.setVisibility(View.GONE);
                        }
                    }else if (adertGroups.size() == 0){
                        // With zero groups the card is hidden, and taskId and times keep the
                        // values from the last poll that had groups.
                        shopCartContainer.setVisibility(View.GONE);
                    }else if (adertGroups.size()==1){
                        List<AdvertResponse.AdvertGroup.AdvertProduct> adertProducts = adertGroups.get(0).getGoods();
                        taskId = adertGroups.get(0).getTaskId();
                        times = adertGroups.get(0).getTimes();

                        if (adertProducts.size()>0){
                            shopCartContainer.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(adertProducts.get(0).getImageUrl()).into(productImage);
                            productName.setText(adertProducts.get(0).getTitle());
                            productPrice.setText("￥" + adertProducts.get(0).getPrice());
                            shopCartContainer.setOnClickListener(new SecondProductClickListener(this, adertProducts));
                        }
                        else {
                            shopCartContainer.setVisibility(View.GONE);
                        }
                    }
                },
                new ResultListener.Callback() {
                    @Override
                    public void onComplete() {
                    }
                }
        );
    }
}
