/*
 * Lists banks with an icon and a name and passes the tapped bank to a listener. getView loads each
 * icon by URL with Glide. The fallback is a resource that BankIconMapper picks from the bank code.
 * The click handler is set while binding.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltavo.util.BankIconMapper;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.UnionResult;

import java.util.List;

public class UnionPayAdapter extends BaseAdapter {

    public interface UnionPaySelectListener {
        void onSelected(View view, UnionResult.UnionPay unionPay);
    }

    private Context context;
    private List<UnionResult.UnionPay> payList;

    private UnionPaySelectListener selectListener;

    public UnionPayAdapter(Context context, List<UnionResult.UnionPay> payList) {
        this.context = context;
        this.payList = payList;
    }

    public void setSelectListener(UnionPaySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
        // A null or empty list both give 0 rows.
        if (this.payList != null && this.payList.size() > 0)
            return this.payList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.payList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnionPayViewHolder holder;
        if (convertView == null) {
            holder = new UnionPayViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_unionpay_bank, null);

            holder.bankImage = convertView.findViewById(R.id.bank_image);

            holder.bankName = convertView.findViewById(R.id.back_name);

            convertView.setTag(holder);

        } else {
            holder = (UnionPayViewHolder) convertView.getTag();
        }

        UnionResult.UnionPay unionPay = this.payList.get(position);

        // The same mapped resource is used while loading and on failure; the bank code is trimmed
        // before the lookup.
        Glide.with(context)
                .load(unionPay.getIcon())
                .placeholder(BankIconMapper.getBankIconRes(unionPay.getBankcode().trim()))
                .error(BankIconMapper.getBankIconRes(unionPay.getBankcode().trim()))
                .into(holder.bankImage);

        holder.bankName.setText(unionPay.getBankname());

        // Set only if a listener exists at bind time, so a listener set later reaches a row only
        // after it is bound again.
        if (selectListener != null) {
            convertView.setOnClickListener(view ->
                    selectListener.onSelected(view, unionPay)
            );
        }

        return convertView;
    }

    /**
     * Kept as the row's tag so recycled rows skip findViewById.
     */
    class UnionPayViewHolder {
        ImageView bankImage;
        TextView bankName;
    }
}
