/*
 * Shows the result screen after a collect or storage action, choosing the title, tip, message and
 * amount format from three string extras of the launching Intent. initView binds the four text
 * views that setListener and initValue then use, so it has to run before them. The only action is
 * the confirm text, which closes every activity above HomeActivity.
 */
package com.jalbetia.spokesman.activity;

import android.view.View;
import android.widget.TextView;

import com.jalbetia.spokesman.R;

public class CollectSuccessActivity extends BaseActivity {
    private TextView tv_award_not;
    private TextView tv_success_tip;
    private TextView tv_amount;
    private TextView tv_known;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_collect_success;
    }

    @Override
    protected void initView(View mainView) {
        tv_award_not = (TextView) mainView.findViewById(R.id.tv_award_not);
        tv_success_tip = (TextView) mainView.findViewById(R.id.tv_success_tip);
        tv_amount = (TextView) mainView.findViewById(R.id.tv_amount);
        tv_known = (TextView) mainView.findViewById(R.id.tv_known);
    }

    @Override
    protected void setListener() {
        tv_known.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        String isBundFan = getIntent().getStringExtra("is_bound_fan");
        String money = getIntent().getStringExtra("collect_money");
        String collectOrStorage = getIntent().getStringExtra("collect_or_storage");
        // Only "collect" and "storeage" are handled; any other value leaves the views with their
        // layout text.
        switch (collectOrStorage) {
            case "collect":
                setTopTitle(R.string.collect_success);
                tv_success_tip.setText(R.string.collect_success);
                // "not_bound_fan" shows the amount through the yuan string; "bound_fan" formats it
                // with the percent string and appends "%". Any other value leaves the message and
                // amount unchanged.
                if ("not_bound_fan".equals(isBundFan)) {
                    tv_award_not.setText(getString(R.string.please_wait_to_send_member_to_come_and_check_the_pick_up));
                    tv_amount.setText(getString(R.string.yuan, money));
                } else if ("bound_fan".equals(isBundFan)) {
                    tv_award_not.setText(getString(R.string.the_fans_have_with_you_the_face_of_accounts_automatic_cut_each_order));
                    tv_amount.setText(getString(R.string.percent, money) + "%");
                }
                break;
            case "storeage":
                setTopTitle(R.string.storage_success);
                tv_success_tip.setText(R.string.storage_success_);
                if ("not_bound_fan".equals(isBundFan)) {
                    tv_award_not.setText(getString(R.string.congratulations_you_are_rewarded));
                    tv_amount.setText(getString(R.string.yuan, money));
                } else if ("bound_fan".equals(isBundFan)) {
                    tv_award_not.setText(getString(R.string.the_fans_have_with_you_the_face_of_accounts_automatic_cut_each_order));
                    tv_amount.setText(getString(R.string.percent, money) + "%");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_known:
                // Returns to HomeActivity by closing every activity stacked above it, not only
                // this one.
                getActivityStackManager().finishAllActivityAbove(HomeActivity.class);
                break;
        }
    }
}
