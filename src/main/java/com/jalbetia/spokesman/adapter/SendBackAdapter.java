/*
 * Binds shop-delivery order rows (recipient, phone, address, date, shop state, picker) from
 * StoreListBean.Data.PageData items. The holder finds its six TextViews once. setListener attaches
 * the adapter's shared onClickListener to the phone and picker views with the row position as a
 * tag, and initValue fills the texts on each bind.
 */
package com.jalbetia.spokesman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.StoreListBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;

public class SendBackAdapter extends ZBaseRecyclerAdapter<StoreListBean.Data.PageData> {

    public SendBackAdapter(Context context) {
        super(context);

    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder() {
        return new MyViewHolder(inflate(R.layout.adapter_send_back));
    }

    public class MyViewHolder extends ItemViewHolder {
        private TextView tv_order_date;
        private TextView tv_order_state;
        private TextView tv_name;
        private TextView tv_tel;
        private TextView tv_address;
        private TextView tv_picker;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_order_date = (TextView) itemView.findViewById(R.id.tv_order_date);
            tv_order_state = (TextView) itemView.findViewById(R.id.tv_order_state);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_tel = (TextView) itemView.findViewById(R.id.tv_tel);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_picker = (TextView) itemView.findViewById(R.id.tv_picker);

        }

        @Override
        protected void setListener(int position) {
            // Each position tag is keyed by its view's own id and rewritten on every bind, so the
            // shared listener reads the current row even after the holder is recycled.
            tv_tel.setOnClickListener(onClickListener);
            tv_picker.setOnClickListener(onClickListener);
            tv_picker.setTag(tv_picker.getId(), position);
            tv_tel.setTag(tv_tel.getId(), position);
        }

        @Override
        protected void initValue(int position, StoreListBean.Data.PageData item) {
            tv_name.setText(item.getRecipient());
            tv_tel.setText(item.getRecTell());
            tv_address.setText(item.getAdress());
            tv_order_date.setText(item.getCreateDate());
            int shopState = item.getShopState();
            // shopState 1 shows before_the_shop in c8 and 2 shows has_been_to_the_shop in c13.
            // Other values set neither text nor color, leaving what the holder last showed.
            switch (shopState) {
                case 1:
                    tv_order_state.setText(R.string.before_the_shop);
                    tv_order_state.setTextColor(context.getResources().getColor(R.color.c8));
                    break;
                case 2:
                    tv_order_state.setText(R.string.has_been_to_the_shop);
                    tv_order_state.setTextColor(context.getResources().getColor(R.color.c13));
                    break;
            }

            // If either field is null or empty the picker shows "--"; only when both are present
            // does it show "name,phone", e.g. "A,123".
            if (TextUtils.isEmpty(item.getTell()) || TextUtils.isEmpty(item.getName())) {
                tv_picker.setText("--");
            } else {
                tv_picker.setText(item.getName() + "," + item.getTell());
            }

        }
    }
}
