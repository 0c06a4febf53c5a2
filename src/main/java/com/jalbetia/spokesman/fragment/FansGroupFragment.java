/*
 * Shows the logged-in user's fans from GetFans through FansGroupAdapter and asks for them again
 * whenever the fragment returns to view. initView sets up the list, the adapter and the empty
 * view. initValue makes the first request with isShow true, while onResume after its first call
 * and setUserVisibleHint on becoming visible repeat it with isShow false. Each response either
 * fills the adapter or clears it and shows the empty view.
 */
package com.jalbetia.spokesman.fragment;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okhttputils.OkHttpUtils;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.adapter.FansGroupAdapter;
import com.jalbetia.spokesman.bean.FansBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class FansGroupFragment extends BaseFragment
{
    private RecyclerView recyclerView;
    private FansGroupAdapter adapter;
    /**
     * Stays true until the first onResume, which only flips it. Only later resumes send a request,
     * so that first resume adds no call of its own.
     */
    private boolean isInitFragment = true;

    @Override
    protected int inflateMainLayoutId()
    {
        return R.layout.fragment_month_income;
    }

    @Override
    protected void initView(View view)
    {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new LinearLayoutDecoration(context));
        adapter = new FansGroupAdapter(context);
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {

            }
        });
        View emptyView = inflate(R.layout.empty_view);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener()
    {

    }

    @Override
    protected void initValue()
    {
        // This is the only call that passes true; every refresh after it passes false.
        requestFans(true);
    }

    /**
     * isShow is handed to the SignJsonCallback constructor as its third argument. userId and token
     * are read from the application's login user on every call.
     */
    private void requestFans(boolean isShow)
    {
        OkHttpUtils.get("https://api.example/v1/User/GetFans")
                .tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("token", getMyApplication().getLoginUser().getToken())
                .execute(new SignJsonCallback<FansBean>(context, FansBean.class, isShow)
                {
                    @Override
                    public void onResponse(boolean isFromCache, FansBean responseBean, Request request, @Nullable Response response)
                    {
                        // A codeState of 0 clears the rows, shows the empty view and toasts the
                        // server message. Any other code is success, where for example 3 fans
                        // replace the list and an empty list clears it and shows the empty view.
                        if (responseBean.getCodeState() == 0)
                        {
                            adapter.clear();
                            adapter.setEmpty(true);
                            PopUtil.toast(context, responseBean.getMessage());
                        } else
                        {
                            List<FansBean.Data.FansData> list = responseBean.getData().getFansData();
                            if (list.size() > 0)
                            {
                                adapter.setList(list);
                                adapter.setEmpty(false);
                            } else
                            {
                                adapter.clear();
                                adapter.setEmpty(true);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (isInitFragment)
        {
            // Flips true to false. Nothing shown sets it back to true, so the second resume and
            // every later one take the else branch.
            isInitFragment = !isInitFragment;
        } else
        {
            // A later resume, such as returning from another screen, reloads the fans with isShow
            // false.
            requestFans(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // 视图都初始化好了，并且是在前台时才进行数据初始化
        if (isVisibleToUser && isVisible())
        {
            // isVisible() also guards against a hint that arrives before the view exists. That
            // case matters because requestFans writes to the adapter built in initView.
            requestFans(false);
        }
    }
}
