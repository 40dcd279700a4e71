/*
 * Shows agreements in a RecyclerView, with each row titled by its course type. Tapping a row opens
 * the details screen when the agreement's state is "1", and the signing screen for any other
 * state. setAgreements replaces the whole backing list and refreshes every row. The Context used
 * to start those screens is captured in onCreateViewHolder, so it is set before any row can be
 * tapped.
 */
package com.eltavo.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.AgreementBean;
import com.eltavo.mvp.ui.activity.AgreementDetailsActivity;
import com.eltavo.mvp.ui.activity.SignAgreementActivity;

import java.util.ArrayList;
import java.util.List;

public class AgreementListAdapter extends RecyclerView.Adapter<AgreementListAdapter.AgreementViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder, not from a constructor, so it stays null until
     * the first holder is inflated.
     */
    private Context context;
    /**
     * The adapter owns this list, and setAgreements copies into it. Later changes to the caller's
     * list do not show until setAgreements is called again.
     */
    private List<AgreementBean> agreements = new ArrayList<>();

    // 更新数据的方法
    public void setAgreements(List<AgreementBean> agreements) {
        // Clears and refills the same list instance rather than keeping the caller's list.
        // notifyDataSetChanged then rebinds every row, because no finer change is reported.
        this.agreements.clear();
        this.agreements.addAll(agreements);
        notifyDataSetChanged();
    }

    @Override
    public AgreementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_agreement, parent, false);
        return new AgreementViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(AgreementViewHolder holder, int position) {
        holder.titleView.setText(agreements.get(position).getCoursetype());

        holder.signRow.setOnClickListener(v -> {
            Intent intent;
            // Only the exact string "1" counts as signed, so any other value, including null,
            // opens the signing screen. Only the signed case adds the agreement id. Both cases get
            // the supplement id, the course id and "from" = "list".
            if ("1".equals(agreements.get(position).getAgreestate())) {   //已签订
                intent = new Intent(context, AgreementDetailsActivity.class);
                intent.putExtra("agreementId", agreements.get(position).getAgreementid());   //协议编号
            } else {
                intent = new Intent(context, SignAgreementActivity.class);
            }
            intent.putExtra("supplementId", agreements.get(position).getSuplementid());   //补充协议编号
            intent.putExtra("courseId", agreements.get(position).getCourseid());  //课程编号
            intent.putExtra("from", "list");
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return agreements.size();
    }

    // ViewHolder 类
    static class AgreementViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RelativeLayout signRow;

        public AgreementViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.agreement_title_tv);
            signRow = itemView.findViewById(R.id.signe_rl);
        }
    }
}
