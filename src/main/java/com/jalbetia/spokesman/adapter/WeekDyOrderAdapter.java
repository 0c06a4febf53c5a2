/*
 * Lists order counts per day, one row for each day, in adapter_week_order_detail. The holder looks
 * up its two text views once in its constructor. initValue then fills them with the day's creation
 * date and order count on each bind, and rows get no listeners.
 */
package com.jalbetia.spokesman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.WeekIncomeBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;

/**
 * 每周的鸽币订单详情
 */

public class WeekDyOrderAdapter extends ZBaseRecyclerAdapter<WeekIncomeBean.Data.WeekData> {

    public WeekDyOrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder() {
        return new MyViewHolder(inflate(R.layout.adapter_week_order_detail));
    }

    public class MyViewHolder extends ItemViewHolder {
        private TextView tv_time, tv_amount;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
        }

        @Override
        protected void initValue(int position, WeekIncomeBean.Data.WeekData item) {
            tv_time.setText(item.getCreateDate());
            // The order count is passed to setText as the bean returns it, with no formatting or
            // sign.
            tv_amount.setText(item.getOrderCount());
        }

        @Override
        protected void setListener(int position) {

        }

    }
}
