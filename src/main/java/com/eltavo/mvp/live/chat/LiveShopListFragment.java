/*
 * Fragment with a shop button that opens a bottom-sheet list of the live room's goods. The button
 * shows only when the stored goodsSize preference is above zero. The dialog is built once, on the
 * first tap. Building it sends a live-detail request, and the returned goods list is pushed into
 * GoodsAdapter on the UI thread through UpdateGoodsRunnable. Each row shows the cover, a 1-based
 * index, the title and the price. Its buy button opens the commodity detail screen for that item's
 * id.
 */
package com.eltavo.mvp.live.chat;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltavo.App;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.LiveDetailsBean;
import com.eltavo.mvp.ui.activity.CommodityDetailActivity;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;

public class LiveShopListFragment extends Fragment {
    private String liveId;
    /**
     * Disposed in onDestroyView. The same instance is kept afterwards, and a disposed
     * CompositeDisposable disposes anything added to it later.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Built lazily on the first tap and then reused, so the goods request runs once per fragment
     * instance.
     */
    private Dialog shopDialog;
    private RecyclerView recyclerView;
    private ImageView shopButton;
    /**
     * Read from preferences under "goodsSize" with a default of 0; it only decides button
     * visibility, not the list contents.
     */
    private int goodsSize;
    /**
     * Package-private so UpdateGoodsRunnable can hand it new goods; null until the dialog is first
     * built.
     */
    GoodsAdapter goodsAdapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_shop_list,null);

        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.dispose();
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences store = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Null if "liveid" is absent; the value is sent as the liveId request parameter.
        liveId = store.getString("liveid",null);
        goodsSize = store.getInt("goodsSize",0);
        System.out.println("liveid == "+liveId);
        System.out.println("goodsSize == "+goodsSize);
        shopButton = view.findViewById(R.id.shopButton);
        // For example, a goodsSize of 3 shows the button, while 0 or a missing key hides it.
        if (goodsSize>0){
            shopButton.setVisibility(View.VISIBLE);
        }else {
            shopButton.setVisibility(View.GONE);
        }
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShopDialog();
            }
        });

    }
    private void showShopDialog() {
        if (shopDialog==null) {
            initShopDialog();
        }
        // Later taps re-show the same dialog with whatever goods were loaded the first time.
        shopDialog.show();
    }
    private void initShopDialog() {
        shopDialog = new Dialog(getContext(),R.style.dialog_bottom_full);
        shopDialog.setCanceledOnTouchOutside(true);
        shopDialog.setCancelable(true);
        Window window = shopDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.shop_animation);
        View view = View.inflate(getContext(),R.layout.dialog_shop,null);
        recyclerView = view.findViewById(R.id.recyclerView);
        goodsAdapter = new GoodsAdapter(getContext());
        //LinearLayoutManager A RecyclerView.LayoutManager which layouts and reuses item views in a vertical or horizontal list
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));//布局管理器 线性布局
        recyclerView.setAdapter(goodsAdapter);
        // The goods request is sent while the dialog is still being built, before it is first
        // shown.
        loadLiveGoods();
        window.setContentView(view);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the sheet is full width, and its height
        // fits the list.
        window.setLayout(-1,-2);
    }
    public void loadLiveGoods() {

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUid());
        params.put("sessionid", App.getSessionId());
        params.put("avatar", App.getAccount(getContext()).getIcon());
        params.put("name", App.getAccount(getContext()).getNickname());
        params.put("liveId", liveId);
        params.put("definition", "ld");

        VolleyHttpUtil.sendRequestWithLoading(
                getContext(),
                getContext().getClass().getName(),
                App.baseUrl + "/zypublicclass/getlivedetail",
                "【公开课】获取直播课程详情",
                params,
                true,
                false,
                (success, response) -> {
                    // getData() and getLiveGoods() are used without checks, so the reply must
                    // carry both.
                    LiveDetailsBean liveDetailsBean = new Gson().fromJson(response, LiveDetailsBean.class);
                    List<LiveDetailsBean.LiveDetails.LiveGoods> liveGoods = liveDetailsBean.getData().getLiveGoods();
                    FragmentActivity activity = getActivity();
                    // If the fragment has detached by the time the reply arrives, the update is
                    // dropped.
                    if (activity == null) {
                        return;
                    }
                    // Posting to the UI thread keeps the adapter change on the main thread,
                    // whichever thread delivers this callback.
                    activity.runOnUiThread(new UpdateGoodsRunnable(this, liveGoods));

                },
                new ResultListener.Callback() {
                    @Override
                    public void onComplete() {
                    }
                }
        );

    }

    /**
     * Static, so it holds no fragment reference. It keeps the Context given at construction for
     * loading images and starting activities.
     */
    public static class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {
        private Context context;
        private List<LiveDetailsBean.LiveDetails.LiveGoods> goods;//实体类中的LiveGoods类
        public GoodsAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the list reference and refreshes every row.
         */
        public void setGoods(List<LiveDetailsBean.LiveDetails.LiveGoods> goods) {
            this.goods = goods;
            notifyDataSetChanged();
        }
        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
            // position is the adapter position at bind time, and both click handlers below capture
            // it.
            final LiveDetailsBean.LiveDetails.LiveGoods liveGoods = goods.get(position);
            Glide.with(context)
                    .load(liveGoods.getCover())
                    .into(holder.coverImage);
            holder.titleText.setText(liveGoods.getTitle());
            // Shows a 1-based index: the int sum is computed before the string is joined, so
            // position 2 displays "3".
            holder.countText.setText(position+1+"");
            holder.priceText.setText("￥"+liveGoods.getPrice());

            //购买按钮点击之后 跳转到购买页
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommodityDetailActivity.class);
                    // The item's id goes into the "commodityId" extra, the same key the advert
                    // click listeners use.
                    intent.putExtra("commodityId", liveGoods.getId());
                    context.startActivity(intent);
                }
            });
            //item整体点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whole-row taps are forwarded only when a listener has been assigned;
                    // otherwise only the buy button reacts.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, goods.get(position));
                    }
                }
            });
        }
        @NonNull
        @Override
        public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_product, parent, false);
            return new GoodsViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Returns zero rows until goods arrive, so the list is empty before the request
            // replies.
            return goods != null ? goods.size() : 0;
        }

        class GoodsViewHolder extends RecyclerView.ViewHolder{
            ImageView coverImage;//商品图标
            TextView countText;//商品序号
            TextView buyButton;//商品购买按钮
            TextView titleText;//商品名称
            TextView priceText;//商品价格
            public GoodsViewHolder(@NonNull View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.iv_product);
                titleText = itemView.findViewById(R.id.tv_product_name);
                buyButton = itemView.findViewById(R.id.tv_buy);
                countText = itemView.findViewById(R.id.tv_count);
                priceText = itemView.findViewById((R.id.tv_price));
            }
        }

        //自定义接口
        private OnItemClickListener itemClickListener;
        /**
         * Callback for whole-row taps; it receives the row view, its position and the goods item
         * at that position.
         */
        public interface OnItemClickListener {
            void onItemClick(View view, int position, LiveDetailsBean.LiveDetails.LiveGoods liveGoods);
        }
        private View itemView;
    }
}
