/*
 * Takes a customer phone number, checks it on the device, and asks the server to record a
 * collection for it. A click on the confirm view runs the checks in order and only then starts the
 * request. The server's depositState in the reply picks the next screen: a failure screen with a
 * reason key, a success screen with the reward and bound state, or a lock screen. A few states
 * show only a toast. Every screen started from here is told it came from the collect flow.
 */
package com.jalbetia.spokesman.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class CollectBeforeWashActivity extends BaseActivity {


    private EditText et_phone;
    private TextView tv_confirm_collect;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_collect_before_wash;
    }

    @Override
    protected void initView(View view) {
        et_phone = (EditText)view.findViewById(R.id.et_phone);
        tv_confirm_collect = (TextView)view.findViewById(R.id.tv_confirm_collect);
    }

    @Override
    protected void setListener() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_confirm_collect.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.collect_before_wash);
        tv_confirm_collect.setText(R.string.confirm_collect);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm_collect:
                // Checks run in order: an empty field asks for a number, a value failing
                // RegexUtil.checkMobile is reported as wrong, and only a value passing both
                // reaches the request.
                String phone = et_phone.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    PopUtil.toast(context,R.string.please_input_phone_number);
                }else if(!RegexUtil.checkMobile(phone)) {
                    PopUtil.toast(context,R.string.the_phone_you_enter_is_incorrect);
                }else {
                    requestComfirmCollect(phone);
                }
                break;
        }
    }

    private void requestComfirmCollect(String tell) {
        // A GET with the logged-in user id and token, the entered phone as tell and type fixed at
        // "1", tagged with this activity; getLoginUserId and getToken need a held user.
        OkHttpUtils.get("https://api.example/v1/Deposit/Depositary")
                .tag(this)
                .params("userId",getLoginUserId())
                .params("tell",tell)
                .params("type", "1")
                .params("token",getToken())
                .execute(new SignJsonCallback<DepositaryBean>(context,DepositaryBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, final DepositaryBean depositaryBean, Request request, @Nullable Response response) {
                        // Only codeState 1 counts as success; any other value shows the server
                        // message as a toast and stays on this screen.
                        if(depositaryBean.getCodeState() == 1) {
                            int type = depositaryBean.getData().getDepositState();
                            Intent intent = new Intent();
                            // Every screen started below gets collect_or_storage "collect", which
                            // CollectFailureActivity needs to pick its collect texts.
                            intent.putExtra("collect_or_storage","collect");
                            // States 0, 3, 4 and 5 map to the failure keys not_open_collect,
                            // sorry, over_service and collet_repeat; 1 and 2 go to the success
                            // screen; 7 opens the lock screen; any other value matches no case and
                            // nothing happens.
                            switch (type) {
                                case 0:
                                    //暂未开放揽件
                                    intent.setClass(context,CollectFailureActivity.class);
                                    intent.putExtra("sorry_classify","not_open_collect");
                                    startActivity(intent);
                                    break;
                                case 1:
                                    //未绑定
                                    intent.setClass(context,CollectSuccessActivity.class);
                                    // States 1 and 2 both pass the reward amount and differ only
                                    // in the is_bound_fan value, "not_bound_fan" or "bound_fan".
                                    intent.putExtra("collect_money",depositaryBean.getData().getRewardMoney());
                                    intent.putExtra("is_bound_fan","not_bound_fan");
                                    startActivity(intent);
                                    break;
                                case 2:
                                    //已绑定
                                    intent.setClass(context,CollectSuccessActivity.class);
                                    intent.putExtra("collect_money",depositaryBean.getData().getRewardMoney());
                                    intent.putExtra("is_bound_fan","bound_fan");
                                    startActivity(intent);
                                    break;
                                case 3:
                                    //抱歉(暂无可揽业务)
                                    intent.setClass(context,CollectFailureActivity.class);
                                    intent.putExtra("sorry_classify","sorry");
                                    startActivity(intent);
                                    break;
                                case 4:
                                    //超出服务范围
                                    intent.setClass(context,CollectFailureActivity.class);
                                    intent.putExtra("sorry_classify","over_service");
                                    startActivity(intent);
                                    break;
                                case 5:
                                    //此用户当天已被揽件，请勿重复揽件
                                    intent.setClass(context,CollectFailureActivity.class);
                                    intent.putExtra("sorry_classify","collet_repeat");
                                    startActivity(intent);
                                    break;
                                case 6:
                                    //订单超过一个
                                    PopUtil.toast(context,R.string.more_than_one_order);
                                    break;
                                case 7:
                                    //锁定
                                    intent.setClass(context,CollectLockActivity.class);
                                    startActivity(intent);
                                    break;
                            }
                        }else{
                            PopUtil.toast(context,depositaryBean.getMessage());
                        }
                    }




        });
    }


}
