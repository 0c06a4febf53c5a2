/*
 * Binds monthly order rows showing each MonthIncomeBean.Data.GainsData item's date and order count
 * in two TextViews looked up once per holder; the rows register no listeners.
 */
package com.jalbetia.spokesman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.MonthIncomeBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;

public class MonthDyOrderAdapter extends ZBaseRecyclerAdapter<MonthIncomeBean.Data.GainsData> {

    public MonthDyOrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder() {
        return new MyViewHolder(inflate(R.layout.adapter_month_order_detail));
    }

    public class MyViewHolder extends ItemViewHolder {
        private TextView tv_time;
        private TextView tv_amount;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
        }

        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, MonthIncomeBean.Data.GainsData item) {
            tv_time.setText(item.getCreateDate());
            // This row shares the GainsData item type with MonthDyAmountAdapter but shows
            // getOrderCount instead of money and has no expandable breakdown.
            tv_amount.setText(item.getOrderCount());
        }
    }
}
