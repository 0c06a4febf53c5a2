/*
 * Binds system messages into sliding-menu rows, each holding a SlidingMenu, a content area, a
 * delete button and an unread dot. The SlidingMenu's id is given to BaseSlidingMenuAdapter through
 * findSlidingMenuId. setListener routes taps on the content area and the delete button to the
 * adapter's shared onClickListener with the row position as a tag. initValue shows the title,
 * date, body and the unread dot.
 */
package com.jalbetia.spokesman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.SystemMessageBean;
import com.drasalin.adapter.BaseSlidingMenuAdapter;
import com.drasalin.view.SlidingMenu;

public class SystemMessageAdapter extends BaseSlidingMenuAdapter<SystemMessageBean.Data.PageData> {
    public SystemMessageAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder() {
        return new MyViewHolder(inflate(R.layout.adapter_system_message));
    }

    public class MyViewHolder extends SlidingMenuItemViewHolder {
        private SlidingMenu slidingMenu;
        private LinearLayout ll_content;
        private TextView tv_title;
        private TextView tv_date;
        private TextView tv_content;
        private ImageView iv_delete;
        private ImageView iv_red_ball;

        public MyViewHolder(View itemView) {
            super(itemView);
            slidingMenu = (SlidingMenu) itemView.findViewById(R.id.slidingMenu);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            iv_red_ball = (ImageView) itemView.findViewById(R.id.iv_red_ball);
        }

        @Override
        protected int findSlidingMenuId() {
            return R.id.slidingMenu;
        }

        @Override
        protected void setListener(int position) {
            // Content and delete taps go to one listener. Each tag is keyed by its view's own id,
            // so the listener can tell the two apart and read the row position from either.
            ll_content.setTag(R.id.ll_content, position);
            ll_content.setOnClickListener(onClickListener);
            iv_delete.setTag(R.id.iv_delete, position);
            iv_delete.setOnClickListener(onClickListener);
        }

        @Override
        protected void initValue(int position, SystemMessageBean.Data.PageData item) {
            tv_title.setText(item.getMsgTitle());
            tv_date.setText(item.getCreateDate());
            tv_content.setText(item.getMsgContent());
            // isRead 0 shows the red dot and 1 hides it; any other value leaves the dot as the
            // recycled holder last had it.
            if (item.getIsRead() == 0) {//未读红点显示
                iv_red_ball.setVisibility(View.VISIBLE);
            } else if (item.getIsRead() == 1) {//已读
                iv_red_ball.setVisibility(View.GONE);
            }
        }


    }
}
