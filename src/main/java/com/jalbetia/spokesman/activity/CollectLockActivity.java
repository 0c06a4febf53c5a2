/*
 * Shows a fixed lock notice after the server reports a locked state, with a help button that opens
 * a conversation for the logged-in user and an acknowledge button that calls the stack manager
 * with HomeActivity.class.
 */
package com.jalbetia.spokesman.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.util.MeiqiaUtil;

public class CollectLockActivity extends BaseActivity {

    private ImageView iv_failure_icon;
    private TextView tv_failure_reason;

    private TextView tv_detail_reason;

    private TextView tv_need_help;//需要帮助
    private TextView tv_known;//我知道了


    private TextView tv_tip;

    private MeiqiaUtil meiqiaUtil;
    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_collect_lock;
    }

    @Override
    protected void initView(View view) {
        iv_failure_icon = (ImageView) view.findViewById(R.id.iv_failure_icon);
        tv_failure_reason = (TextView) view.findViewById(R.id.tv_failure_reason);
        tv_detail_reason = (TextView) view.findViewById(R.id.tv_detail_reason);
        tv_need_help = (TextView) view.findViewById(R.id.tv_need_help);
        tv_known = (TextView) view.findViewById(R.id.tv_known);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
    }

    @Override
    protected void setListener() {
        tv_need_help.setOnClickListener(this);
        tv_known.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.lock);
        // The help helper is created here, after the views are bound; the help button depends on
        // it existing.
        meiqiaUtil = new MeiqiaUtil(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_need_help:
                // Reads a value from the login user, so a user must be held, as in
                // CollectFailureActivity.
                meiqiaUtil.conversation(getMyApplication().getLoginUser().getMeiQiaId());
                break;

            case R.id.tv_known:
                getActivityStackManager().finishAllActivityAbove(HomeActivity.class);
                break;
        }

    }
}
