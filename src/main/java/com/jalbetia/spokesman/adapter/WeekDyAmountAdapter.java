/*
 * Lists a user's income per day, one row for each day. Each row is an expandable item: the
 * collapsed part shows the date and total, and the expanded part shows five breakdown amounts. The
 * first tap on a row does not toggle it. It requests that day's commission breakdown from the
 * server, keyed by user id, date and token. Only a successful reply stores the values on the item,
 * marks it requested and opens or closes the row. After that, taps toggle locally. The open state
 * lives on the data item, not the holder, so a recycled holder restores it from the item in
 * initValue.
 */
package com.jalbetia.spokesman.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.activity.BaseActivity;
import com.jalbetia.spokesman.bean.CommissionByDayBean;
import com.jalbetia.spokesman.bean.WeekIncomeBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.jalbetia.spokesman.util.CalculateUtil;
import com.jalbetia.spokesman.util.RotateAnimUtil;
import com.jalbetia.spokesman.view.ExpandableItemView;
import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.util.PopUtil;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每周的鸽币收益详情
 */

public class WeekDyAmountAdapter extends ZBaseRecyclerAdapter<WeekIncomeBean.Data.WeekData> {

    public WeekDyAmountAdapter(Context context) {
        super(context);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder() {
        return new MyViewHolder(inflate(R.layout.adapter_income_detail));
    }


    /**
     * Every sub-view is looked up inside the ExpandableItemView, so the header and the breakdown
     * views are found in one place.
     */
    public class MyViewHolder extends ItemViewHolder {
        private ImageView iv_arrow;
        private TextView tv_time, tv_amount;
        private TextView tv_fans_order_royalty, tv_storage_award, tv_collect_award, tv_platform_deposit, tv_platform_withhold;
        private LinearLayout ll_income_title;
        private ExpandableItemView expandableItemView;


        public MyViewHolder(View itemView) {
            super(itemView);
            expandableItemView = (ExpandableItemView) itemView.findViewById(R.id.expandItemView);
            tv_time = (TextView) expandableItemView.findViewById(R.id.tv_time);
            tv_amount = (TextView) expandableItemView.findViewById(R.id.tv_amount);
            iv_arrow = (ImageView) expandableItemView.findViewById(R.id.iv_arrow);
            ll_income_title = (LinearLayout) expandableItemView.findViewById(R.id.ll_income_title);
            tv_fans_order_royalty = (TextView) expandableItemView.findViewById(R.id.tv_fans_order_royalty);
            tv_storage_award = (TextView) expandableItemView.findViewById(R.id.tv_storage_award);
            tv_collect_award = (TextView) expandableItemView.findViewById(R.id.tv_collect_award);
            tv_platform_deposit = (TextView) expandableItemView.findViewById(R.id.tv_platform_deposit);
            tv_platform_withhold = (TextView) expandableItemView.findViewById(R.id.tv_platform_withhold);
        }

        @Override
        protected void initValue(int position, final WeekIncomeBean.Data.WeekData data) {
            // A new rotator is made on each bind for the current arrow view. The click listener
            // and the request callback both capture it, so both animate the arrow of this holder.
            final RotateAnimUtil rotateAnimUtil = new RotateAnimUtil(context, iv_arrow);
            tv_time.setText(data.getCreateDate());
            // Every breakdown amount is formatted with formatMoney2 and signed by hand: four take
            // "+", and the platform withholding takes "-". The last four amounts are also placed
            // into the R.string.yuan format.
            tv_amount.setText("+" + CalculateUtil.formatMoney2(data.getDyMoney()));
            tv_fans_order_royalty.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(data.getRatio())));
            tv_storage_award.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(data.getStoreReward())));
            tv_collect_award.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(data.getTakeReward())));
            tv_platform_deposit.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(data.getPlatformStore())));
            tv_platform_withhold.setText(context.getString(R.string.yuan, "-" + CalculateUtil.formatMoney2(data.getPlatformDeduct())));

            // The stored open state fixes the row's starting look: 1 shows the breakdown with
            // arrow_down, and 0 hides it with arrow_up. The click handler and the reply animate
            // from that starting state.
            if (data.getOpenState() == 1) {
                expandableItemView.setExpandViewVisibility();
                iv_arrow.setImageResource(R.mipmap.arrow_down);
            } else if (data.getOpenState() == 0) {
                expandableItemView.setExpandViewGone();
                iv_arrow.setImageResource(R.mipmap.arrow_up);
            }

            // Only the collapsed header part takes taps, so taps inside the opened breakdown do
            // not toggle the row.
            expandableItemView.getNonExpandView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isRequest tells whether this day's breakdown has already been fetched.
                    // Before that, a tap fetches the data instead of toggling.
                    if (data.isRequest()) {
                        if (data.getOpenState() == 0) {
                            expandableItemView.expandExpandView();
                            rotateAnimUtil.rotateUp();
                            data.setOpenState(1);
                        } else {
                            expandableItemView.closeExpandView();
                            rotateAnimUtil.rotateDown();
                            data.setOpenState(0);
                        }
                    } else {
                        // Here the open or close waits for the reply in onResponse. If the request
                        // fails, the row and its state stay as they were.
                        requestCommissionByDay(data, rotateAnimUtil);
                    }
                }
            });
        }


        @Override
        protected void setListener(int position) {

        }

        /**
         * The context is cast to BaseActivity to read the login user id and token. This means the
         * adapter must be built with a BaseActivity as its context.
         */
        private void requestCommissionByDay(final WeekIncomeBean.Data.WeekData item, final RotateAnimUtil rotateAnimUtil) {
            // The request is tagged with this holder. The item's creation date is the day whose
            // breakdown the server returns.
            OkHttpUtils.get("https://api.example/v1/Deposit/GetCommissionByDay")
                    .tag(this)
                    .params("userId", ((BaseActivity) context).getLoginUserId())
                    .params("date", item.getCreateDate())
                    .params("token", ((BaseActivity) context).getToken())
                    .execute(new SignJsonCallback<CommissionByDayBean>(context, CommissionByDayBean.class) {
                        @Override
                        public void onAfter(boolean isFromCache, @Nullable CommissionByDayBean commissionByDayBean, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onAfter(isFromCache, commissionByDayBean, call, response, e);
                        }

                        @Override
                        public void onResponse(boolean isFromCache, final CommissionByDayBean commissionByDayBean, Request request, @Nullable Response response) {
                            // On codeState 1, the fresh values overwrite the item fields, and the
                            // views while they still show the item. setRequest(true) then makes
                            // later taps toggle without another request. On any other code the server message is toasted and
                            // the item stays unrequested, so the next tap tries again.
                            if (commissionByDayBean.getCodeState() == 1) {
                                // The breakdown is read before the guard below. A reply that
                                // arrives after the item is already requested is then dropped
                                // without touching anything.
                                CommissionByDayBean.Data.CommissionData commissionData = commissionByDayBean.getData().getCommissionData();

                                // A second tap's reply: the first one has loaded and opened the row
                                if (item.isRequest()) return;
                                // The holder may show another day by now: then only the item takes the reply,
                                // and the list's rebind shows it
                                boolean bound = getAdapterPosition() > 0 && getItem(getAdapterPosition() - 1) == item;

                                // Views are written only when this holder still shows the item.
                                // Otherwise the text would land on whatever day the recycled
                                // holder now displays.
                                if (bound) {
                                    tv_fans_order_royalty.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(commissionData.getRatio())));
                                    tv_storage_award.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(commissionData.getStoreReward())));
                                    tv_collect_award.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(commissionData.getTakeReward())));
                                    tv_platform_deposit.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(commissionData.getPlatformStore())));
                                    tv_platform_withhold.setText(context.getString(R.string.yuan, "-" + CalculateUtil.formatMoney2(commissionData.getPlatformDeduct())));
                                }

                                // The item is always updated, whether or not the holder is bound.
                                // Any later initValue on this item then shows the fetched values,
                                // not the weekly ones.
                                item.setRatio(commissionData.getRatio());
                                item.setStoreReward(commissionData.getStoreReward());
                                item.setTakeReward(commissionData.getTakeReward());
                                item.setPlatformStore(commissionData.getPlatformStore());
                                item.setPlatformDeduct(commissionData.getPlatformDeduct());
                                item.setRequest(true);

                                // This toggle mirrors the click handler. For example, with
                                // openState 0 the row expands, the arrow rotates up and the state
                                // becomes 1; with 1 the row closes and the state becomes 0.
                                if (item.getOpenState() == 0) {
                                    if (bound) {
                                        expandableItemView.expandExpandView();
                                        rotateAnimUtil.rotateUp();
                                    }
                                    item.setOpenState(1);
                                } else {
                                    if (bound) {
                                        expandableItemView.closeExpandView();
                                        rotateAnimUtil.rotateDown();
                                    }
                                    item.setOpenState(0);
                                }
                                // When the holder has moved on to another day, a full rebind lets
                                // whichever row now shows this item pick up its new amounts and
                                // open state through initValue.
                                if (!bound) notifyDataSetChanged();
                            } else {
                                // On a failure code the server's message is toasted. isRequest
                                // stays false, so the next tap sends the request again.
                                PopUtil.toast(context, commissionByDayBean.getMessage());
                            }
                        }
                    });
        }
    }
}
