/*
 * Lists collection records of type "0" in a pull-to-refresh list and lets the user phone a number
 * from a row. initView creates a CollectPayAdapter with an empty view and registers this fragment
 * as its click listener. initValue builds a paged GET request and gives it, with the refresh
 * layout, the RecyclerView and the adapter, to AutoUltraPullToRefreshSign, then calls initData, so
 * the adapter from initView must already exist. Tapping a row's tv_tel or tv_picker view looks up
 * that row's item and opens a dialog that dials the number on confirm.
 */
package com.jalbetia.spokesman.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.adapter.CollectPayAdapter;
import com.jalbetia.spokesman.bean.CollectionListBean;
import com.jalbetia.spokesman.global.AutoUltraPullToRefreshSign;
import com.jalbetia.spokesman.global.GetRequestPage;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.listener.OnCancelClickListener;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.util.PhoneUtil;
import com.drasalin.view.CustomDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CollectNoPayFragment extends BaseFragment {

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;
    private CollectPayAdapter adapter;
    private AutoUltraPullToRefreshSign autoUltraPullToRefresh;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.fragment_collect_pay;
    }

    @Override
    protected void initView(View view) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrClassicFrameLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Uses the 10dp solid divider drawable to space rows.
        recyclerView.addItemDecoration(new LinearLayoutDecoration(context, R.drawable.divider_solid_c4_height_10dp));
        adapter = new CollectPayAdapter(context);
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        final View emptyView = inflate(R.layout.empty_view);
        adapter.setEmptyView(emptyView);

        // Swaps the shared empty view's image and text for the no-data picture and the no-record
        // message.
        ImageView iv_empty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        iv_empty.setImageResource(R.mipmap.no_data);
        final TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText(R.string.no_record);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        GetRequestPage page = new GetRequestPage("https://api.service.example/v1/Deposit/CollectionList");
        // type "0" selects which collection records the CollectionList endpoint returns. userId
        // and token require a logged-in user, or getLoginUser() yields null and this throws.
        page.tag(this).params("userId", getUserId()).params("type", "0").params("token", getToken());
        // CollectionListBean.class tells the helper how to parse each page into the adapter's
        // items.
        autoUltraPullToRefresh = new AutoUltraPullToRefreshSign(context, page, CollectionListBean.class, ptrClassicFrameLayout, recyclerView, adapter);
        autoUltraPullToRefresh.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tel:
                // The position comes from a tag that the adapter must set on the view under the
                // view's own id. If the tag is absent, unboxing null into an int throws a
                // NullPointerException.
                int position_tel = (int) v.getTag(v.getId());
                CollectionListBean.Data.PageData item_tel = adapter.getItem(position_tel);
                // tv_tel offers the item's getRecTell() number, while tv_picker offers getTell().
                showCustomDialog(item_tel.getRecTell());
                break;
            case R.id.tv_picker:
                int position_picker = (int) v.getTag(v.getId());
                CollectionListBean.Data.PageData item_picker = adapter.getItem(position_picker);
                showCustomDialog(item_picker.getTell());
                break;
        }
    }

    /**
     * Builds a confirm dialog from dialog_content_confirm by binding its content, confirm and
     * cancel ids. It shows the number as content and calls PhoneUtil.callPhone only on confirm.
     * The cancel listener is empty.
     */
    private void showCustomDialog(final String tell) {
        CustomDialog customDialog = new CustomDialog.Builder(context, inflate(R.layout.dialog_content_confirm)).setContentId(R.id.tv_content).setConfirmId(R.id.tv_comfirm).setCancelId(R.id.tv_cancel).build();
        customDialog.setContent(tell);
        customDialog.setCancel(R.string.cancel);
        customDialog.setConfirm(R.string.call_right_now);
        customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                PhoneUtil.callPhone(context, tell);
            }
        });
        customDialog.setOnCancelClickListener(new OnCancelClickListener() {
            @Override
            public void onCancelClick(View v) {

            }
        });
        customDialog.show();
    }
}
