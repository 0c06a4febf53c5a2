/*
 * Binds earnings-ranking rows showing rank, avatar, stage name, phone and income from
 * EarningRankBean.Data.RankData items. initValue styles the rank by the row's list position, not
 * by the item's ranking value. The avatar is loaded asynchronously through Universal Image Loader
 * with options built from the gray default head resource. No view in the row gets a listener or
 * position tag.
 */
package com.jalbetia.spokesman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.EarningRankBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.util.ImageUtil;
import com.drasalin.util.StringUtil;

public class EarningRankAdapter extends ZBaseRecyclerAdapter<EarningRankBean.Data.RankData> {
    public EarningRankAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder() {
        return new MyViewHolder(inflate(R.layout.adapter_earning_rank));
    }

    public class MyViewHolder extends ItemViewHolder {
        private TextView tv_rank;
        private ImageView iv_user_head;
        private ImageView iv_crown;
        private TextView tv_user_name;
        private TextView tv_phone_number;
        private TextView tv_income;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
            iv_user_head = (ImageView) itemView.findViewById(R.id.iv_user_head);
            iv_crown = (ImageView) itemView.findViewById(R.id.iv_crown);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_phone_number = (TextView) itemView.findViewById(R.id.tv_phone_number);
            tv_income = (TextView) itemView.findViewById(R.id.tv_income);
        }

        /**
         * Left empty, so nothing in this row is wired to the adapter's shared onClickListener.
         */
        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, EarningRankBean.Data.RankData item) {
            tv_rank.setText(item.getRanking());
            // ImageLoader fills the view asynchronously; the display options come from ImageUtil
            // with default_head_gray as the image resource passed in.
            ImageLoader.getInstance().displayImage(item.getHeadImage(), iv_user_head, ImageUtil.getDisplayImageOptions(R.mipmap.default_head_gray, 37, context));
            tv_user_name.setText(item.getStageName());
            // The raw phone from getTell is never shown directly; only the result of
            // replaceSymbolMiddleAsterisk reaches the view.
            tv_phone_number.setText(StringUtil.replaceSymbolMiddleAsterisk(item.getTell()));
            tv_income.setText(item.getDyMoney());
            // Positions 0, 1 and 2 each get their own color, 16sp rank text and a visible crown;
            // every later position gets c1, 12sp and a GONE crown. The default branch must reset
            // all three, or a recycled holder that showed position 0 would keep its crown and
            // large text at, say, position 7.
            switch (position) {
                case 0:
                    tv_rank.setTextColor(context.getResources().getColor(R.color.c9));
                    tv_rank.setTextSize(16);
                    iv_crown.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tv_rank.setTextColor(context.getResources().getColor(R.color.c3));
                    tv_rank.setTextSize(16);
                    iv_crown.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tv_rank.setTextColor(context.getResources().getColor(R.color.c10));
                    tv_rank.setTextSize(16);
                    iv_crown.setVisibility(View.VISIBLE);
                    break;
                default:
                    tv_rank.setTextColor(context.getResources().getColor(R.color.c1));
                    tv_rank.setTextSize(12);
                    iv_crown.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
