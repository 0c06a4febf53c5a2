/*
 * Shows a pull-to-refresh list of CollectionListBean rows for the logged-in user and lets the user
 * phone a number from a row. initView builds the RecyclerView, its adapter and an empty view.
 * initValue then hands a paged GET request carrying userId, type "1" and token, together with the
 * refresh layout, list and adapter, to AutoUltraPullToRefreshSign. Button taps inside rows come
 * back to onClick, which finds the row by its stored position and opens a confirm dialog that
 * dials the chosen number.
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

public class CollectPayFragment extends BaseFragment
{
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;
    private CollectPayAdapter adapter;
    /**
     * Built in initValue from the request, the views and the adapter, so it stays null until
     * initValue has run.
     */
    private AutoUltraPullToRefreshSign<CollectionListBean> autoUltraPullToRefresh;

    @Override
    protected int inflateMainLayoutId()
    {
        return R.layout.fragment_collect_pay;
    }

    @Override
    protected void initView(View view)
    {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrClassicFrameLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new LinearLayoutDecoration(context, R.drawable.divider_solid_c4_height_10dp));
        adapter = new CollectPayAdapter(context);
        // The fragment itself is the listener for buttons inside rows; the picker and tel buttons
        // are handled in onClick.
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {

            }
        });
        // The adapter shows this view when it has no rows. Its image and text are set after
        // registering, and this still takes effect because the same view object is changed.
        View emptyView = inflate(R.layout.empty_view);
        adapter.setEmptyView(emptyView);
        ((ImageView) emptyView.findViewById(R.id.iv_empty)).setImageResource(R.mipmap.no_data);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(R.string.no_record);
    }

    @Override
    protected void setListener()
    {

    }

    @Override
    protected void initValue()
    {
        // Reads ptrClassicFrameLayout, recyclerView and adapter further down, so initView must
        // have run first or nulls are handed to the helper.
        GetRequestPage getRequestPage = new GetRequestPage("https://api.example/v1/Deposit/CollectionList");
        getRequestPage.tag(this)
                .params("userId", getUserId())
                .params("type", "1")
                .params("token", getToken());
        autoUltraPullToRefresh = new AutoUltraPullToRefreshSign<CollectionListBean>(context, getRequestPage, CollectionListBean.class, ptrClassicFrameLayout, recyclerView, adapter);
        // Runs the helper's initial data step once all the pieces have been wired together.
        autoUltraPullToRefresh.initData();
    }

    @Override
    public void onClick(View v)
    {
        int position;
        CollectionListBean.Data.PageData item;
        switch (v.getId())
        {
            case R.id.tv_picker:
                // The row index is kept as a keyed tag whose key is the clicked view's own id, and
                // it is unboxed to int here. For example, a picker tap on row 2 yields
                // adapter.getItem(2).
                position = (int) v.getTag(v.getId());
                item = adapter.getItem(position);
                // The picker button offers the item's tell number, while the tel button below
                // offers its rec tell number instead.
                showCustomDialog(item.getTell());
                break;
            case R.id.tv_tel:
                position = (int) v.getTag(v.getId());
                item = adapter.getItem(position);
                showCustomDialog(item.getRecTell());
                break;
            default:
                break;
        }
    }

    /**
     * tell is final so the confirm listener can capture it. Only the confirm button calls
     * PhoneUtil.callPhone with it; the cancel listener adds no action of its own.
     */
    private void showCustomDialog(final String tell)
    {
        CustomDialog customDialog = new CustomDialog.Builder(context, inflate(R.layout.dialog_content_confirm))
                .setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_comfirm)
                .setCancelId(R.id.tv_cancel)
                .build();
        // The dialog body shows the raw number that will be dialled, so the user sees what is
        // being called before confirming.
        customDialog.setContent(tell);
        customDialog.setCancel(R.string.cancel);
        customDialog.setConfirm(R.string.call_right_now);
        customDialog.setOnConfirmClickListener(new OnConfirmClickListener()
        {
            @Override
            public void onConfirmClick(View v)
            {
                PhoneUtil.callPhone(context, tell);
            }
        });
        customDialog.setOnCancelClickListener(new OnCancelClickListener()
        {
            @Override
            public void onCancelClick(View v)
            {

            }
        });
        customDialog.show();
    }
}
