/*
 * Menu screen that opens one of four activities, one per text view: collect before wash, collect
 * list, storage after wash and storage list. The activity itself is the click listener for all
 * four, and onClick picks the target by view id.
 */
package com.jalbetia.spokesman.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalbetia.spokesman.R;

public class CollectedAndStorageActivity extends BaseActivity {
    private TextView tv_collect_before;
    private TextView tv_collect_list;
    private TextView tv_storage_after;
    private TextView tv_storage_list;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_collectedandstorage;
    }

    @Override
    protected void initView(View mainView) {
        tv_collect_before = (TextView) mainView.findViewById(R.id.tv_collect_before);
        tv_collect_list = (TextView) mainView.findViewById(R.id.tv_collect_list);
        tv_storage_after = (TextView) mainView.findViewById(R.id.tv_storage_after);
        tv_storage_list = (TextView) mainView.findViewById(R.id.tv_storage_list);
    }

    @Override
    protected void setListener() {
        // Every view bound in initView gets this activity as its listener, so initView must have
        // run first; a view id without a case in onClick does nothing.
        tv_collect_before.setOnClickListener(this);
        tv_collect_list.setOnClickListener(this);
        tv_storage_after.setOnClickListener(this);
        tv_storage_list.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.collected_storage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_collect_before:
                // Each option starts its activity on top of this one without finishing it, so
                // going back returns to this menu.
                startActivity(new Intent(this, CollectBeforeWashActivity.class));
                break;
            case R.id.tv_collect_list:
                startActivity(new Intent(this, CollectListActivity.class));
                break;
            case R.id.tv_storage_after:
                startActivity(new Intent(this, StorageAfterWashActivity.class));
                break;
            case R.id.tv_storage_list:
                startActivity(new Intent(this, StorageListActivity.class));
                break;
        }
    }

}
