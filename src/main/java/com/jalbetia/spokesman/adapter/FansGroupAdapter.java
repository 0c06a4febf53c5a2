/*
 * Binds fan rows from FansBean.Data.FansData items, showing the phone number as rewritten by
 * StringUtil.replaceSymbolMiddleAsterisk and the amount as formatted by
 * CalculateUtil.formatMoney2. The two TextViews are looked up once per holder, and the rows
 * register no listeners.
 */
package com.jalbetia.spokesman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.FansBean;
import com.jalbetia.spokesman.util.CalculateUtil;
import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.util.StringUtil;

public class FansGroupAdapter extends ZBaseRecyclerAdapter<FansBean.Data.FansData> {
    public FansGroupAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder() {
        return new MyViewHolder(inflate(R.layout.adapter_fans_group));
    }

    public class MyViewHolder extends ItemViewHolder {
        private TextView tv_phone_number;
        private TextView tv_amount;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_phone_number = (TextView) itemView.findViewById(R.id.tv_phone_number);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
        }

        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, FansBean.Data.FansData item) {
            tv_phone_number.setText(StringUtil.replaceSymbolMiddleAsterisk(item.getTell()));
            // The amount is shown only as formatted by formatMoney2, with no sign prefix and no
            // yuan wrapper, unlike the income rows.
            tv_amount.setText(CalculateUtil.formatMoney2(item.getDyMoney()));
        }
    }
}
