/*
 * Shows banner slides: each slide inflates adapter_view_flow, and its holder loads the banner
 * item's image into the slide's ImageView through the shared ImageLoader. The holder's findView
 * caches the ImageView, and initValue needs it, so findView has to run on the inflated item first.
 * Slides get no click handling.
 */
package com.jalbetia.spokesman.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.BannerBean;
import com.drasalin.adapter.BaseViewFlowAdapter;
import com.drasalin.adapter.ZBaseAdapterAdvance;
import com.drasalin.util.ImageUtil;

public class ViewFlowAdapter extends BaseViewFlowAdapter<BannerBean.Data.BannerData> {

    public ViewFlowAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.adapter_view_flow;
    }

    @Override
    protected ZBaseAdapterAdvance<BannerBean.Data.BannerData>.ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    private class MyViewHolder extends ZBaseAdapterAdvance<BannerBean.Data.BannerData>.ViewHolder {
        private ImageView iv_ad_pic;

        @Override
        protected void findView(View itemView) {
            iv_ad_pic = (ImageView) itemView.findViewById(R.id.iv_ad_pic);
        }

        @Override
        protected void initValue(int position, BannerBean.Data.BannerData item) {
            // The image is fetched by the item's banner URL. The display options are built from
            // banner_default, and the result goes into the view cached by findView.
            ImageLoader.getInstance().displayImage(item.getBannerImage(), iv_ad_pic, ImageUtil.getDisplayImageOptions(R.mipmap.banner_default));
        }

        @Override
        protected void setListener(int position) {

        }
    }
}
