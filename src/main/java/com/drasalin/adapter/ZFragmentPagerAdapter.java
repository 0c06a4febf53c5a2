/*
 * Pages framework Fragments in a ViewPager. instantiateItem and destroyItem gather add, attach and
 * detach steps in one pending transaction, which finishUpdate commits and executes; setPrimaryItem
 * moves menu visibility and the user-visible hint to the current page. A detached fragment stays
 * in the list and only loses its view.
 */
package com.drasalin.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per framework Fragment (support-v13 is not at hand): a page that leaves the window is
 * detached and comes back attached.
 */
public class ZFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    /**
     * Optional; without it every page title is null.
     */
    private List<String> pageTitleList;
    /**
     * Open from the first instantiateItem or destroyItem of an update until finishUpdate; null
     * otherwise.
     */
    private FragmentTransaction transaction;
    /**
     * The page currently shown to the user, or null before the first setPrimaryItem.
     */
    private Fragment primary;

    public ZFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    public void setPageTitleList(List<String> pageTitleList) {
        this.pageTitleList = pageTitleList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitleList == null ? null : pageTitleList.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragments.get(position);
        // A fragment added before is reattached, which builds its view anew; a new one is added
        // into the pager by its id, so the pager needs an id.
        if (fragment.isAdded()) {
            transaction.attach(fragment);
        } else {
            transaction.add(container.getId(), fragment);
        }
        // Pages start hidden, so only setPrimaryItem can mark one visible.
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Allowing state loss keeps paging after state saving from throwing; executing at once
            // gives the fragments views before isViewFromObject compares them.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A detached fragment has no view and so matches none.
        return ((Fragment) object).getView() == view;
    }
}
