/*
 * Shows the collect list as two swipeable tabs, titled from a string array and each backed by its
 * own fragment. initView builds the tabs, the fragment list and the pager adapter, then links the
 * tab bar to the pager. A dialog helper shows a phone number and places a call when the user
 * confirms.
 */
package com.jalbetia.spokesman.activity;

import android.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.fragment.CollectNoPayFragment;
import com.jalbetia.spokesman.fragment.CollectPayFragment;
import com.drasalin.adapter.ZFragmentPagerAdapter;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.util.PhoneUtil;
import com.drasalin.util.StringUtil;
import com.drasalin.view.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectListActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_collect_list;
    }

    @Override
    protected void initView(View view) {
        tabLayout = (TabLayout)view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager)view.findViewById(R.id.viewPager);

        // The collect_list array needs at least two entries; get(0) and get(1) pair with the two
        // fragments below by index.
        List<String> titleList = Arrays.asList(getResources().getStringArray(R.array.collect_list));

        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(1)));

        // Order matters: page 0 is the no-pay fragment and page 1 the pay fragment, matching the
        // titles in titleList.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        CollectNoPayFragment collectNoPayFragment = new CollectNoPayFragment();
        CollectPayFragment collectPayFragment = new CollectPayFragment();

        fragmentList.add(collectNoPayFragment);
        fragmentList.add(collectPayFragment);

        ZFragmentPagerAdapter pagerAdapter = new ZFragmentPagerAdapter(getFragmentManager(),fragmentList);
        pagerAdapter.setPageTitleList(titleList);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, 2, so both fragments stay created while the user swipes
        // instead of being rebuilt.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Links the two ways of switching page, so a tab tap moves the pager and a swipe moves the
        // tab selection.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.collect_list);
    }

    @Override
    public void onClick(View v) {

    }

    private void showDialog(final String tel) {

        // The custom view must contain tv_content, tv_confirm and tv_cancel, since the builder is
        // given those ids.
        View customView = inflate(R.layout.inflate_cancel_confirm_dialog);
        CustomDialog customDialog = new CustomDialog.Builder(context,R.style.DialogTheme,customView)
                .setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_confirm)
                .setCancelId(R.id.tv_cancel)
                .build();
        customDialog.setContent(tel);
        customDialog.setCancel(R.string.cancel);
        customDialog.setConfirm(R.string.call_right_now);
        customDialog.setOnConfirmClickListener(new OnConfirmClickListener(){
            @Override
            public void onConfirmClick(View v) {
                // Dials only when tel is neither empty nor null; otherwise confirm places no call.
                if(!StringUtil.isEmptyOrNull(tel)){
                    PhoneUtil.callPhone(context,tel);
                }
            }
        });
        customDialog.show();
    }
}
