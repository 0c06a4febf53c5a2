/*
 * Shows two pages under swipeable tabs. The first entry of the storage_list string array sits over
 * an ArriveYetFragment and the second over an ArriveFragment. initView builds the tabs, the
 * fragments and a ZFragmentPagerAdapter, then links the TabLayout to the ViewPager, and initValue
 * only sets the top title. A private helper builds a cancel/confirm dialog that places a phone
 * call for a given number.
 */
package com.jalbetia.spokesman.activity;

import android.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.fragment.ArriveFragment;
import com.jalbetia.spokesman.fragment.ArriveYetFragment;
import com.drasalin.adapter.ZFragmentPagerAdapter;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.util.PhoneUtil;
import com.drasalin.util.StringUtil;
import com.drasalin.view.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageListActivity extends BaseActivity {


  private TabLayout tabLayout;
  private ViewPager viewPager;

  @Override protected int inflateMainLayoutId() {
    return R.layout.activity_collect_list;
  }

  @Override protected void initView(View view) {
    tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
    viewPager = (ViewPager) view.findViewById(R.id.viewPager);

    // The array must hold at least two entries, because indexes 0 and 1 are read directly. The
    // same list also supplies the adapter's page titles, so tab order and page order match.
    List<String> titleList = Arrays.asList(getResources().getStringArray(R.array.storage_list));
    tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));
    tabLayout.addTab(tabLayout.newTab().setText(titleList.get(1)));
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    ArriveYetFragment arriveYetFragment = new ArriveYetFragment();
    ArriveFragment arriveFragment = new ArriveFragment();

    fragmentList.add(arriveYetFragment);
    fragmentList.add(arriveFragment);
    ZFragmentPagerAdapter zFragmentPagerAdapter = new ZFragmentPagerAdapter(getFragmentManager(),
        fragmentList);
    zFragmentPagerAdapter.setPageTitleList(titleList);
    viewPager.setAdapter(zFragmentPagerAdapter);
    // The limit equals the page count (2), so both fragments stay alive when the user switches
    // tabs instead of being rebuilt.
    viewPager.setOffscreenPageLimit(fragmentList.size());
    // setupWithViewPager repopulates the tab strip from the adapter's page titles, which is why
    // the titles are also handed to the adapter above.
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override protected void setListener() {

  }

  @Override protected void initValue() {

    setTopTitle(R.string.storage_list);
  }



  @Override public void onClick(View v) {

  }

  private void showDialog(String telNumber) {
    final View view = inflate(R.layout.inflate_cancel_confirm_dialog);
    final CustomDialog customDialog = new CustomDialog.Builder(context, R.style.DialogTheme, view)
        .setContentId(R.id.tv_content)
        .setConfirmId(R.id.tv_confirm)
        .setCancelId(R.id.tv_cancel)
        .build();
    customDialog.setContent(telNumber);

    customDialog.setCancel(R.string.cancel);
    customDialog.setConfirm(R.string.call_right_now);

    customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
      @Override public void onConfirmClick(View v) {

        // A null or empty number is ignored, so confirming places no call in that case.
        if (!StringUtil.isEmptyOrNull(telNumber)) {
          PhoneUtil.callPhone(context, telNumber);
        }
      }
    });

    customDialog.show();
  }
}
