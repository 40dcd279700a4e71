/*
 * Lists UnionPay installment options, each with a check box, and lets the user pick one before
 * confirming. Tapping a row stores its index in the inner adapter and the chosen UnionPay in the
 * dialog, then redraws the list so that only that row is checked. The confirm button shows a toast
 * while nothing is chosen; otherwise it hands the choice to the listener and dismisses the dialog.
 */
package com.eltavo.mvp.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.UnionResult.UnionPay;

import java.util.ArrayList;

public class UnionPayDialog extends Dialog  {

    private Context context;
    private ListView listView;
    private LayoutInflater inflater;
    private UnionPayAdapter adapter;
    private ArrayList<UnionPay> payList;
    /**
     * Null until a row is tapped; the confirm handler refuses to continue while it is null.
     */
    private UnionPay selectedPay;
    /**
     * Must be set through setOnSelectedListener before the user confirms, because the confirm
     * handler calls it directly.
     */
    private OnUnionPaySelectedListener listener;

    public UnionPayDialog(Context context,ArrayList<UnionPay> payList) {
        super(context);
        this.context = context;
        this.payList = payList;
        // Views are built in the constructor, so payList has to be assigned before initView runs.
        initView();
    }

    private void initView(){
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_unionpay_in_installment, null);
        setContentView(view);
        adapter = new UnionPayAdapter(context,payList);

        listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index and the item are updated together so the checked row and the confirmed
                // choice always match; notifyDataSetChanged rebinds every visible row, which
                // unchecks the one picked before.
                adapter.setSelectedPosition(position);
                selectedPay = payList.get(position);
                adapter.notifyDataSetChanged();
        }
        });
        view.findViewById(R.id.surebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedPay==null){
                    ToastUtil.makeText(context,"请选择分期期数",Toast.LENGTH_SHORT).show();
                    return;
                }
                listener.onSelected(selectedPay);
                dismiss();
            }
        });
    }

    public void setOnSelectedListener(OnUnionPaySelectedListener listener){
        this.listener = listener;
    }

    public interface  OnUnionPaySelectedListener{
        void onSelected(UnionPay selectedPay);
    }

    public class UnionPayAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<UnionPay> payList;
        /**
         * -1 marks no choice, so every check box starts unchecked.
         */
        private int selectedPosition = -1;

        public UnionPayAdapter(Context context, ArrayList<UnionPay> payList) {
            this.context = context;
            this.payList = payList;
        }

        @Override
        public int getCount() {
            return payList == null ? 0 : payList.size();
        }

        @Override
        public UnionPay getItem(int position) {
            return payList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnionPayItemViewHolder viewHolder;

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                viewHolder = new UnionPayItemViewHolder();
                convertView = inflater.inflate(R.layout.item_dialog_unionpay_in_installment, null);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_classtype_text);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_classtype_checkBox);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (UnionPayItemViewHolder) convertView.getTag();
            UnionPay payItem = getItem(position);
            // The label is built from the installment count; for example, 12 gives 银联12期免息分期.
            viewHolder.nameText.setText("银联" + payItem.getInstallmentsnumber() + "期免息分期");

            viewHolder.checkBox.setId(position);

            // Checked state is written on every bind because rows are recycled; only the row whose
            // position equals selectedPosition ends up checked.
            if (position != selectedPosition)
                viewHolder.checkBox.setChecked(false);
            else
                viewHolder.checkBox.setChecked(true);
            return convertView;
        }

        /**
         * Private to the adapter but reachable from the enclosing dialog, which calls it from the
         * row click handler before the redraw.
         */
        private void setSelectedPosition(int position){
            selectedPosition = position;
        }


        class UnionPayItemViewHolder {
            TextView nameText;
            CheckBox checkBox;
        }
    }


}
