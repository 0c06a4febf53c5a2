/*
 * Shows the earnings ranking screen as three swipeable pages, with tabs for the accumulated,
 * seven-day and monthly ranking fragments. The tab titles come from the first three entries of the
 * rank string array, and the pages are put in the adapter in the same order as those titles. The
 * ViewPager keeps all of its pages alive, and the TabLayout is tied to the ViewPager so that the
 * selected tab and the shown page follow each other.
 */
package com.jalbetia.spokesman.activity;

import android.app.Fragment;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.fragment.AccumulatedEarningFragment;
import com.jalbetia.spokesman.fragment.MonthEarningFragment;
import com.jalbetia.spokesman.fragment.SevenDaysFragment;
import com.drasalin.adapter.ZFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IncomeRankActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_days_income;
    }

    @Override
    protected void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // The rank array must have at least three entries, or get(2) throws
        // IndexOutOfBoundsException.
        List<String> titleList = Arrays.asList(getResources().getStringArray(R.array.rank));

        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(2)));

        AccumulatedEarningFragment accumulatedEarningFragment = new AccumulatedEarningFragment();
        SevenDaysFragment sevenDaysFragment = new SevenDaysFragment();
        MonthEarningFragment monthEarningFragment = new MonthEarningFragment();

        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(accumulatedEarningFragment);
        fragmentList.add(sevenDaysFragment);
        fragmentList.add(monthEarningFragment);

        //viewPager的适配器
        ZFragmentPagerAdapter adapter = new ZFragmentPagerAdapter(getFragmentManager(), fragmentList);
        // The same title list is given to the adapter, so each page's title lines up with its
        // fragment at the same index.
        adapter.setPageTitleList(titleList);
        viewPager.setAdapter(adapter);
        // With the limit equal to the page count of 3, no page is destroyed when swiping away, so
        // each fragment keeps its loaded data.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        //tab和viewPager关联起来
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.earning_rank);
    }

    /**
     * Inflates a custom tab layout and sets its title from a string resource. It is inflated with
     * no parent, so the layout's own root layout parameters are not applied.
     */
    private View getTabView(@StringRes int textTop) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.inflate_income_rank_tabview, null);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        tv_title.setText(textTop);
        return inflate;
    }

    @Override
    public void onClick(View v) {

    }
}
