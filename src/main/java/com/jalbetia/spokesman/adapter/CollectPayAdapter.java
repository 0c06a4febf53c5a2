/*
 * Binds order rows showing date, payment state, recipient, phone, address and picker from
 * CollectionListBean.Data.PageData items. onCreateItemViewHolder inflates adapter_collect_pay, and
 * the holder looks up its six TextViews once. On each bind, setListener hands the phone and picker
 * views to the adapter's shared onClickListener, and initValue fills the texts. The state label is
 * chosen from the item's isArrive flag, and the picker line falls back to a placeholder when
 * contact details are missing.
 */
package com.jalbetia.spokesman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.CollectionListBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;

public class CollectPayAdapter extends ZBaseRecyclerAdapter<CollectionListBean.Data.PageData> {
    public CollectPayAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder() {
        return new MyViewHolder(inflate(R.layout.adapter_collect_pay));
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
            // Both clickable views share one listener, so the row position is stored as a tag
            // keyed by each view's own id, letting the listener tell which row was tapped. The tag
            // is rewritten on every bind because recycled holders move between positions.
            tv_tel.setOnClickListener(onClickListener);
            tv_tel.setTag(tv_tel.getId(), position);

            tv_picker.setOnClickListener(onClickListener);
            tv_picker.setTag(tv_picker.getId(), position);
        }

        @Override
        protected void initValue(int position, CollectionListBean.Data.PageData item) {
            tv_name.setText(item.getRecipient());
            tv_order_date.setText(item.getCreateDate());
            // isArrive 0 shows pay_yet in c8 and 1 shows already_pay in c13. Any other value
            // matches no case, so the label keeps the text and color the holder last had.
            int isArrive = item.getIsArrive();
            switch (isArrive) {
                case 0:
                    tv_order_state.setText(R.string.pay_yet);
                    tv_order_state.setTextColor(context.getResources().getColor(R.color.c8));
                    break;
                case 1:
                    tv_order_state.setText(R.string.already_pay);
                    tv_order_state.setTextColor(context.getResources().getColor(R.color.c13));
                    break;
            }
            tv_tel.setText(item.getRecTell());
            tv_address.setText(item.getAdress());
            // TextUtils.isEmpty is true for null or "", so a picker is shown only when name and
            // phone are both present: name "A" with phone "123" gives "A,123", while a missing
            // phone gives "--".
            if (TextUtils.isEmpty(item.getName()) || TextUtils.isEmpty(item.getTell())) {
                tv_picker.setText("--");
            } else {
                tv_picker.setText(item.getName() + "," + item.getTell());
            }
        }
    }
}
