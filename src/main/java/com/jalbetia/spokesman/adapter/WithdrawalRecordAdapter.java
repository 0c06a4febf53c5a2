/*
 * Lists withdrawal records, one row each, in adapter_withdrawal_record. Each row shows the
 * creation time, the amount as a negative sum and a text status. The status view's selected state
 * marks state code 1, so a selector in the layout can style that status apart from the others. The
 * holder caches its three text views in the constructor, and initValue fills them on each bind.
 */
package com.jalbetia.spokesman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.WithdrawalBean;
import com.jalbetia.spokesman.util.CalculateUtil;
import com.drasalin.adapter.ZBaseRecyclerAdapter;

public class WithdrawalRecordAdapter extends ZBaseRecyclerAdapter<WithdrawalBean.Data.WithDrawData> {

    public WithdrawalRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder() {
        return new MyViewHolder(inflate(R.layout.adapter_withdrawal_record));
    }

    public class MyViewHolder extends ItemViewHolder {
        private TextView tv_time, tv_record, tv_state;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_record = (TextView) itemView.findViewById(R.id.tv_record);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
        }

        @Override
        protected void initValue(int position, WithdrawalBean.Data.WithDrawData item) {
            tv_time.setText(item.getCreateTime());
            // A withdrawal is money going out, so the formatted amount always gets a leading "-".
            // For example, an amount formatted as 50.00 shows as -50.00.
            tv_record.setText("-" + CalculateUtil.formatMoney2(item.getAmount()));
            tv_state.setText(item.getStatesCh());

            // Both branches set the selected flag. A recycled holder that last showed state 1
            // would otherwise keep the selected look for a record in another state.
            if (item.getStates() == 1) {
                tv_state.setSelected(true);
            } else {
                tv_state.setSelected(false);
            }
        }

        @Override
        protected void setListener(int position) {
        }
    }
}
