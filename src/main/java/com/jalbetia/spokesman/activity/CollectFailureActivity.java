/*
 * Shows why a collect or storage attempt failed, using two strings passed by the screen that
 * started it. initValue first turns the reason key into a position from 0 to 3, then sets the
 * title, headline and detail text for that position; the collect and storage branches use
 * different wording. Its two buttons open a help conversation for the logged-in user or call the
 * stack manager with HomeActivity.class.
 */
package com.jalbetia.spokesman.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.util.MeiqiaUtil;

public class CollectFailureActivity extends BaseActivity {

    private ImageView iv_failure_icon;
    private TextView tv_failure_reason;

    private TextView tv_detail_reason;

    private TextView tv_need_help;//需要帮助
    private TextView tv_known;//我知道了

    /**
     * Created in initValue, so the help button in onClick relies on initValue having already run.
     */
    private MeiqiaUtil meiqiaUtil;

    private TextView tv_tip;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_collect_failure;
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
        meiqiaUtil = new MeiqiaUtil(this);


        // CollectBeforeWashActivity sends collect_or_storage "collect" along with one of four
        // sorry_classify keys.
        String type = getIntent().getStringExtra("sorry_classify");
        String collect_or_storage = getIntent().getStringExtra("collect_or_storage");
        // -1 marks an unmatched key; neither text switch has a case for it, so the layout's
        // default texts stay in place.
        int position = -1;
        // Only the exact strings "collect" and "storeage" select a branch; any other value leaves
        // the title and texts unset. Inside a branch, type must not be null, because a switch on a
        // String dereferences it.
        if("collect".equals(collect_or_storage)){
            // 揽件状态，0未开放揽件（手机号错误） 1抱歉，无可揽业务 2超出服务范围 3,此用户当天已被揽件，请勿重复揽件
            switch (type){
                case "not_open_collect":
                    position = 0;
                    break;
                case "sorry":
                    position = 1;
                    break;
                case "over_service":
                    position = 2;
                    break;
                case "collet_repeat":
                    position = 3;
                    break;
            }

            // Positions 0 and 1 give the same title and texts here, so server states 0 and 3 look
            // alike to the user.
            switch (position){
                case 0:
                    setTopTitle(R.string.sorry);
                    tv_failure_reason.setText(R.string.sorry_);
                    tv_detail_reason.setText(R.string.currently_not_collecting_the_cell_number_order_or_you__input_mobile_phone_number_is_wrong_please_check_it);
                    break;
                case 1:
                    setTopTitle(R.string.sorry);
                    tv_failure_reason.setText(R.string.sorry_);
                    tv_detail_reason.setText(R.string.currently_not_collecting_the_cell_number_order_or_you__input_mobile_phone_number_is_wrong_please_check_it);
                    break;
                case 2:
                    setTopTitle(R.string.out_of_server_scope);
                    tv_failure_reason.setText(R.string.out_of_server_scope_);
                    tv_detail_reason.setText(R.string.the_order_is_not_in_your_service_radius_position);
                    break;
                case 3:
                    setTopTitle(R.string.repeat_collected);
                    tv_failure_reason.setText(R.string.do_not_repeat_collected);
                    tv_detail_reason.setText(R.string.this_user_has_been_collecting_a_today_please_do_not_repeat_collection);
                    break;
            }
        }else if("storeage".equals(collect_or_storage)){
            //入柜状态
            switch (type){
                // Same key-to-position mapping as the collect branch, listed in a different order.
                case "sorry":
                    position = 1;
                    break;
                case "not_open_collect":
                    position = 0;
                    break;
                case "over_service":
                    position = 2;
                    break;
                case "collet_repeat":
                    position = 3;
                    break;
            }

            // Storage wording differs from collect: position 1 adds a tip about repeated wrong
            // entries, and position 3 uses the storage-specific texts.
            switch (position){
                case 0:
                    setTopTitle(R.string.sorry);
                    tv_failure_reason.setText(R.string.sorry_);
                    tv_detail_reason.setText(R.string.currently_not_collecting_the_cell_number_order_or_you__input_mobile_phone_number_is_wrong_please_check_it);
                    break;
                case 1:
                    setTopTitle(R.string.sorry);
                    tv_failure_reason.setText(R.string.sorry_);
                    tv_tip.setText(R.string.do_not_frequently_input_error_10_consecutive_will_be_locked);
                    tv_detail_reason.setText(R.string.currently_not_storaging_the_cell_number_order_or_you__input_mobile_phone_number_is_wrong_please_check_it);
                    break;
                case 2:
                    setTopTitle(R.string.out_of_server_scope);
                    tv_tip.setText(R.string.do_not_frequently_input_error_10_consecutive_will_be_locked);
                    tv_failure_reason.setText(R.string.out_of_server_scope_);
                    tv_detail_reason.setText(R.string.the_order_is_not_in_your_service_radius_position);
                    // tv_tip is written twice for position 2; this later service-radius text is
                    // the one left showing.
                    tv_tip.setText(R.string.if_you_confirm_this_order_at_your_service_radius_please_record_the_order_a_phone_number_contact_the_customer_service_feedback_processing_during_work_time);
                    break;
                case 3:
                    setTopTitle(R.string.repeat_collected);
                    tv_failure_reason.setText(R.string.do_not_repeat_storage);
                    tv_detail_reason.setText(R.string.this_user_has_been_storage_a_today_please_do_not_repeat_collection);
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_need_help:
                // Reads a value from the login user, so a user must be held when the help button
                // is pressed.
                meiqiaUtil.conversation(getMyApplication().getLoginUser().getMeiQiaId());
                break;

            case R.id.tv_known:
                // The acknowledge button calls the stack manager with HomeActivity.class instead
                // of just finishing this screen; CollectLockActivity does the same.
                getActivityStackManager().finishAllActivityAbove(HomeActivity.class);
                break;
        }
    }
}
