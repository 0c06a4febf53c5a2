/*
 * Takes a phone number and submits it as a storage request with type 2, then sends the user to a
 * screen chosen by the returned depositState. The number must be non-empty and pass
 * RegexUtil.checkMobile before any request is made. Every screen it opens gets collect_or_storage
 * set to storeage. Success screens also receive the reward money and a bound-fan marker, and
 * failure screens receive a reason key.
 */
package com.jalbetia.spokesman.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.DepositaryBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.drasalin.util.PopUtil;
import com.drasalin.util.RegexUtil;

import okhttp3.Request;
import okhttp3.Response;

public class StorageAfterWashActivity extends BaseActivity{
    private EditText et_phone;
    private TextView tv_confirm_collect;

    @Override
    protected int inflateMainLayoutId() {
        // Reuses the collect-before-wash layout; initValue replaces its title and button text with
        // the storage wording.
        return R.layout.activity_collect_before_wash;
    }

    @Override
    protected void initView(View view){
        et_phone = (EditText)view.findViewById(R.id.et_phone);
        tv_confirm_collect = (TextView)view.findViewById(R.id.tv_confirm_collect);
    }

    @Override
    protected void setListener() {
        tv_confirm_collect.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.storage_after_wash);
        tv_confirm_collect.setText(R.string.confirm_to_storage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm_collect:
                String phone = et_phone.getText().toString();
                // The empty check runs before the format check, so each case gets its own message:
                // empty text shows the enter-number prompt, and an input like 123 that fails
                // checkMobile shows the incorrect-number prompt.
                if (TextUtils.isEmpty(phone)) {
                    PopUtil.toast(context, R.string.please_input_phone_number);
                } else if (!RegexUtil.checkMobile(phone)) {
                    PopUtil.toast(context, R.string.the_phone_you_enter_is_incorrect);
                }else {
                    requestComfirmCollect(phone);
                }
                break;
        }
    }

    private void requestComfirmCollect(String tell) {
        // The entered number is sent as tell, along with the logged-in user id and token.
        OkHttpUtils.get("https://api.example/v1/Deposit/Depositary")
                .tag(this)
                .params("userId",getLoginUserId())
                .params("tell",tell)
                .params("type","2")   //2：寄存
                .params("token",getToken())
                .execute(new SignJsonCallback<DepositaryBean>(context, DepositaryBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, DepositaryBean depositaryBean,
                                           Request request, @Nullable Response response) {
                        // Any codeState other than 1 shows the server message and opens no screen.
                        if (depositaryBean.getCodeState() == 1){
                            int depositState = depositaryBean.getData().getDepositState();  //0不开放 1成功 2绑定粉丝 3无服务 4上限 5重复 6多笔未完成寄存 7快递柜锁定
                                // The intent is built once before the switch so that the storeage
                                // marker goes with whichever screen is chosen; case 6 only shows a
                                // toast and never uses it.
                                Intent intent = new Intent();
                                intent.putExtra("collect_or_storage","storeage");
                            // States 1 and 2 both open the success screen with the reward money
                            // and differ only in the is_bound_fan extra. States 0, 3, 4 and 5 each
                            // open the failure screen with their own reason key, and 7 opens the
                            // lock screen. Any value outside 0 to 7 opens nothing and shows
                            // nothing.
                            switch (depositState){
                                case 0:
                                    intent.setClass(context,CollectFailureActivity.class)
                                            .putExtra("sorry_classify","not_open_collect");
                                    startActivity(intent);
                                    break;
                                case 1:
                                    intent.setClass(context,CollectSuccessActivity.class)
                                            .putExtra("collect_money",depositaryBean.getData().getRewardMoney())
                                            .putExtra("is_bound_fan","not_bound_fan");
                                    startActivity(intent);
                                    break;
                                case 2:
                                    intent.setClass(context,CollectSuccessActivity.class)
                                            .putExtra("collect_money",depositaryBean.getData().getRewardMoney())
                                            .putExtra("is_bound_fan","bound_fan");
                                    startActivity(intent);
                                    break;
                                case 3:
                                    intent.setClass(context,CollectFailureActivity.class)
                                            .putExtra("sorry_classify","sorry");
                                    startActivity(intent);
                                    break;
                                case 4:
                                    intent.setClass(context,CollectFailureActivity.class)
                                            .putExtra("sorry_classify","over_service");
                                    startActivity(intent);
                                    break;
                                case 5:
                                    intent.setClass(context,CollectFailureActivity.class)
                                            .putExtra("sorry_classify","collet_repeat");
                                    startActivity(intent);
                                    break;
                                case 6:
                                    PopUtil.toast(context,R.string.more_than_one_order);
                                    break;
                                case 7:
                                    intent.setClass(context,CollectLockActivity.class);
                                    startActivity(intent);
                                    break;
                            }
                        }else {
                            PopUtil.toast(context,depositaryBean.getMessage());
                        }
                    }
                });

    }
}
