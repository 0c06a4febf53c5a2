/*
 * Confirms a submitted withdrawal. It shows the amount from the "amount" extra, formatted by
 * CalculateUtil.formatMoney2, and replaces the layout's tip text with the "withdrawal_tip" extra
 * when that is non-empty. Its single link sends the "jump_to_wd_record" broadcast, closes every
 * activity except HomeActivity and then finishes itself.
 */
package com.jalbetia.spokesman.activity;

import android.view.View;
import android.widget.TextView;

import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.util.CalculateUtil;
import com.drasalin.util.StringUtil;

/**
 * 名称：WithdrawalSuccessfullyActivity
 * <p/>
 * 描述：提交提现申请成功
 */
public class WithdrawalSuccessfullyActivity extends BaseActivity {
    private TextView tv_apply;
    private TextView tv_tip;
    private TextView tv_withdrawal_record;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_withdrawal_successfully;
    }

    @Override
    protected void initView(View view) {
        tv_apply = (TextView) view.findViewById(R.id.tv_apply);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        tv_withdrawal_record = (TextView) view.findViewById(R.id.tv_withdrawal_record);
    }

    @Override
    protected void setListener() {
        tv_withdrawal_record.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.withdrawal_commit_successfully);
        String money = getIntent().getStringExtra("amount");
        String s = CalculateUtil.formatMoney2(money);
        String tip = getIntent().getStringExtra("withdrawal_tip");
        // An empty tip, which is what the withdrawal screen sends when its settings carried no
        // message, keeps whatever text the layout defines.
        if (!StringUtil.isEmptyOrNull(tip))
            tv_tip.setText(tip);

        tv_apply.setText(getString(R.string.you_have_apply_withdrawal, s));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_withdrawal_record:
                sendCommonBroadcast("jump_to_wd_record");
                // Finishing the other activities leaves HomeActivity underneath, and this screen
                // is then closed explicitly.
                getActivityStackManager().finishAllActivityExceptOne(HomeActivity.class);
                finish();
                break;
        }
    }
}
