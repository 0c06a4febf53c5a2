/*
 * Binds per-day income rows that expand to show a breakdown into fan order royalty, storage and
 * collection awards, platform deposit and platform withholding. initValue fills the summary and
 * the stored breakdown, applies the item's openState without animation, and installs a click
 * handler on the ExpandableItemView's non-expand part. The first tap on a day whose isRequest flag
 * is false fetches that day's breakdown with OkHttpUtils. A successful reply is copied into the
 * item, marks it requested and toggles openState, so later taps and rebinds only toggle locally.
 * The item, not the holder, carries this state between binds, taps and replies.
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
import com.jalbetia.spokesman.bean.MonthIncomeBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.jalbetia.spokesman.util.CalculateUtil;
import com.jalbetia.spokesman.util.RotateAnimUtil;
import com.jalbetia.spokesman.view.ExpandableItemView;
import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.util.PopUtil;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MonthDyAmountAdapter extends ZBaseRecyclerAdapter<MonthIncomeBean.Data.GainsData> {
    public MonthDyAmountAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder() {
        return new MyViewHolder(inflate(R.layout.adapter_income_detail));
    }

    public class MyViewHolder extends ItemViewHolder {
        /**
         * Container whose non-expand part is the tappable header; every breakdown TextView below
         * is looked up through it.
         */
        private ExpandableItemView expandableItemView;

        private TextView tv_time;
        private TextView tv_amount;
        private ImageView iv_arrow;
        private LinearLayout ll_income_title;
        private TextView tv_fans_order_royalty;
        private TextView tv_storage_award;
        private TextView tv_collect_award;
        private TextView tv_platform_deposit;
        private TextView tv_platform_withhold;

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
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, final MonthIncomeBean.Data.GainsData item) {
            // A new RotateAnimUtil for this holder's arrow is made on every bind and captured by
            // the click handler and by any request that handler starts.
            final RotateAnimUtil rotateAnimUtil=new RotateAnimUtil(context,iv_arrow);


            tv_time.setText(item.getCreateDate());
            // Every amount is run through formatMoney2 and prefixed with "+", except withholding,
            // which gets "-". The breakdown lines are then wrapped in the yuan format string, and
            // until a request succeeds they show whatever values the item already holds.
            tv_amount.setText("+" + CalculateUtil.formatMoney2(item.getDyMoney()));
            tv_fans_order_royalty.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(item.getRatio())));
            tv_storage_award.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(item.getStoreReward())));
            tv_collect_award.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(item.getTakeReward())));
            tv_platform_deposit.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(item.getPlatformStore())));
            tv_platform_withhold.setText(context.getString(R.string.yuan, "-" + CalculateUtil.formatMoney2(item.getPlatformDeduct())));

            // openState 1 shows the breakdown with arrow_down and 0 hides it with arrow_up, with
            // no animation, so a recycled holder matches the item it now shows. Any other value
            // changes neither view.
            if (item.getOpenState() == 1) {
                expandableItemView.setExpandViewVisibility();
                iv_arrow.setImageResource(R.mipmap.arrow_down);
            } else if (item.getOpenState() == 0) {
                expandableItemView.setExpandViewGone();
                iv_arrow.setImageResource(R.mipmap.arrow_up);
            }

            // The listener is replaced on every bind and captures this bind's item, so a tap
            // always acts on the item last bound to this holder.
            expandableItemView.getNonExpandView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isRequest()) {//已经请求过，直接显示

                        if (item.getOpenState() == 0) {//打开
                            expandableItemView.expandExpandView();
                            rotateAnimUtil.rotateUp();
                            item.setOpenState(1);
                        } else {//关闭
                            expandableItemView.closeExpandView();
                            rotateAnimUtil.rotateDown();
                            item.setOpenState(0);
                        }
                    } else {
                        // The toggle happens only in the request's success reply, so the row does
                        // not move while the request is in flight and stays as it was if the
                        // request fails.
                        requestCommissionByDay(item, rotateAnimUtil);
                    }
                }
            });
        }

        /**
         * Fetches one day's breakdown, keyed by the item's createDate. On success it stores the
         * breakdown in the item and toggles openState, updating the views directly only if this
         * holder still shows that item. The context must be a BaseActivity, which supplies the
         * user id and token; any other context throws ClassCastException at the cast.
         */
        private void requestCommissionByDay(final MonthIncomeBean.Data.GainsData item, final RotateAnimUtil rotateAnimUtil) {
            OkHttpUtils.get("https://api.spokesman.example/v1/Deposit/GetCommissionByDay")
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
                        public void onResponse(boolean isFromCache, CommissionByDayBean bean, Request request, @Nullable Response response) {
                            // Any codeState other than 1 only toasts the server message. The item
                            // keeps isRequest false, so the next tap requests again.
                            if (bean.getCodeState() == 1) {//请求成功
                                CommissionByDayBean.Data.CommissionData commissionData = bean.getData().getCommissionData();

                                // A second tap's reply: the first one has loaded and opened the row
                                if (item.isRequest()) return;
                                // The holder may show another day by now: then only the item takes the reply,
                                // and the list's rebind shows it
                                boolean bound = getAdapterPosition() > 0 && getItem(getAdapterPosition() - 1) == item;

                                if (bound) {
                                    tv_fans_order_royalty.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(commissionData.getRatio())));
                                    tv_storage_award.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(commissionData.getStoreReward())));
                                    tv_collect_award.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(commissionData.getTakeReward())));
                                    tv_platform_deposit.setText(context.getString(R.string.yuan, "+" + CalculateUtil.formatMoney2(commissionData.getPlatformStore())));
                                    tv_platform_withhold.setText(context.getString(R.string.yuan, "-" + CalculateUtil.formatMoney2(commissionData.getPlatformDeduct())));
                                }

                                // The breakdown is copied into the item whether or not the holder
                                // is bound, so a later initValue shows the loaded values.
                                item.setRatio(commissionData.getRatio());
                                item.setStoreReward(commissionData.getStoreReward());
                                item.setTakeReward(commissionData.getTakeReward());
                                item.setPlatformStore(commissionData.getPlatformStore());
                                item.setPlatformDeduct(commissionData.getPlatformDeduct());
                                // Setting isRequest before the toggle sends every later tap to the
                                // local toggle path and makes any late duplicate reply return
                                // early.
                                item.setRequest(true);

                                // From openState 0 the reply opens the row, and from 1 it closes
                                // it. The animation and arrow rotation run only on a bound holder,
                                // but the item's state flips either way.
                                if (item.getOpenState() == 0) {//打开
                                    if (bound) {
                                        expandableItemView.expandExpandView();
                                        rotateAnimUtil.rotateUp();
                                    }
                                    item.setOpenState(1);
                                } else {//关闭
                                    if (bound) {
                                        expandableItemView.closeExpandView();
                                        rotateAnimUtil.rotateDown();
                                    }
                                    item.setOpenState(0);
                                }
                                // When this holder now shows another item, a full rebind lets
                                // whichever holder displays this item pick up its new values and
                                // openState through initValue.
                                if (!bound) notifyDataSetChanged();


                            } else {//请求失败
                                PopUtil.toast(context, bean.getMessage());
                            }
                        }
                    });
        }
    }
}
