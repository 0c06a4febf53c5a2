/*
 * Collects an Alipay payee name, account and amount, and submits a withdrawal after the withdrawal
 * password is checked on the server. getSetting loads the usable balance, the single-withdrawal
 * limits, the stored payee and a tip; these feed the input cap, the masked hints, the empty-field
 * fallbacks and the enable rule. The flow starts with the local checks in onClick, then opens
 * passwordDialog, then calls validatePwd, whose flag either shows a dialog or calls commit. On
 * success commit opens WithdrawalSuccessfullyActivity and finishes. Each text field's watcher
 * re-evaluates whether the confirm button is enabled.
 */
package com.jalbetia.spokesman.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.CommonBean;
import com.jalbetia.spokesman.bean.WithdrawalSetBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.jalbetia.spokesman.util.EditInputFilter;
import com.drasalin.encryption.MD5Encryption;
import com.drasalin.listener.OnCancelClickListener;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.listener.OnInputFinishListener;
import com.drasalin.util.PopUtil;
import com.drasalin.util.RegexUtil;
import com.drasalin.util.StringUtil;
import com.drasalin.view.CustomDialog;
import com.drasalin.view.PasswordEditText;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 名称：WithdrawalToAlipayActivity
 * <p/>
 * 描述：提现到支付宝
 */
public class WithdrawalToAlipayActivity extends BaseActivity {
    private EditText et_input_name;
    private EditText et_input_account;
    private EditText et_input_amount;
    private TextView tv_balance;
    private TextView tv_tip;
    private TextView tv_withdrawal_all;
    private TextView tv_confirm_withdrawal;
    private TextView tv_note;

    /**
     * Usable fund and single-withdrawal limits from getSetting; all stay 0 until its response
     * arrives.
     */
    private double balance = 0;
    private double minAmount = 0;
    private double maxAmount = 0;
    /**
     * Server withdrawal message that is forwarded to the success screen; it stays empty when the
     * server sends none.
     */
    private String tip = "";
    /**
     * Payee name and account from the previous withdrawal, trimmed. They are shown masked as hints
     * and used in place of an empty field.
     */
    private String oldName;
    private String oldPayCard;
    private EditInputFilter editInputFilter;

    /**
     * Both dialogs are built once in initView and reused, and they reopen each other.
     */
    private CustomDialog wrongPsdDialog;
    private CustomDialog passwordDialog;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_withdrawal_to_alipay;
    }

    @Override
    protected void initView(View view) {
        et_input_name = (EditText) view.findViewById(R.id.et_input_name);
        et_input_account = (EditText) view.findViewById(R.id.et_input_account);
        et_input_amount = (EditText) view.findViewById(R.id.et_input_amount);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        tv_withdrawal_all = (TextView) view.findViewById(R.id.tv_withdrawal_all);
        tv_confirm_withdrawal = (TextView) view.findViewById(R.id.tv_confirm_withdrawal);
        // Starts disabled; updateConfirmEnabled turns it on once an amount, an account and a name
        // are all available.
        tv_confirm_withdrawal.setEnabled(false);
        tv_note = (TextView) view.findViewById(R.id.tv_note);
        initWrongDialog();
        initPasswordDialog();
    }

    @Override
    protected void setListener() {
        tv_withdrawal_all.setOnClickListener(this);
        tv_confirm_withdrawal.setOnClickListener(this);

        //限制提现金额的输入
        editInputFilter = new EditInputFilter(context);
        // Caps the typed amount at the balance known at this point; getSetting resets the cap when
        // the server balance arrives.
        editInputFilter.setMAX_VALUE(balance);
        InputFilter[] filter = {editInputFilter};
        et_input_amount.setFilters(filter);

        // Each field gets its own watcher, and each watcher only recomputes the confirm button
        // state.
        et_input_name.addTextChangedListener(new MyTextWatcher());
        et_input_account.addTextChangedListener(new MyTextWatcher());
        et_input_amount.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.withdrawal_to_alipay_account);
        //获取提现设置
        getSetting();
    }

    /**
     * 获取提现设置
     */
    private void getSetting() {
        // Requests the settings for type "1" with the logged-in user's id and token.
        OkHttpUtils.get("https://api.example/v1/User/GetWithDrawSet").tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("token", getMyApplication().getLoginUser().getToken())
                .params("type", "1").execute(new SignJsonCallback<WithdrawalSetBean>(context, WithdrawalSetBean.class) {
            @Override
            public void onResponse(boolean isFromCache, WithdrawalSetBean responseBean,
                                   Request request, @Nullable Response response) {
                // A codeState of 0 means failure: the server message is toasted and nothing else
                // is loaded.
                if (responseBean.getCodeState() == 0) {
                    PopUtil.toast(context, responseBean.getMessage());
                    return;
                }

                WithdrawalSetBean.Data data = responseBean.getData();
                balance = data.getUsableFund();
                minAmount = data.getOneMinMoney();
                maxAmount = data.getOneMaxMoney();
                tv_balance.setText(getString(R.string.yuan, String.valueOf(balance)));
                editInputFilter.setMAX_VALUE(balance);
                // A getIsSetPwd value of 0 blocks the screen with a dialog that either opens
                // password setup or finishes this activity.
                if (data.getIsSetPwd() == 0)
                    showNoPassWord();

                oldName = data.getOldUserName().trim();
                oldPayCard = data.getOldPayCard().trim();
                // The stored name appears only as a hint, with StringUtil.replaceSymbol applied
                // over range 0 to 1 using "*". The field itself stays empty, so the stored value
                // acts only as a fallback.
                if (!StringUtil.isEmptyOrNull(oldName))
                    et_input_name.setHint(StringUtil.replaceSymbol(oldName, 0, 1, "*"));
                if (!StringUtil.isEmptyOrNull(oldPayCard)) {
                    String inputHint;
                    if (oldPayCard.contains("@")) {
                        inputHint = StringUtil.replaceSymbol(oldPayCard, 3,
                                oldPayCard.indexOf("@"), "*");
                    } else {
                        inputHint = oldPayCard.length() >= 7 ? StringUtil.replaceSymbolMiddleAsterisk(oldPayCard) : oldPayCard;
                    }

                    et_input_account.setHint(inputHint);
                }
                if (!StringUtil.isEmptyOrNull(data.getWithDrawMsg())) {
                    tip = data.getWithDrawMsg();
                    tv_tip.setText(tip);
                }
                // The hint and the note use the server's single limits and total limit rather than
                // fixed numbers.
                et_input_amount.setHint(getString(R.string.max_5000_once, String.valueOf(maxAmount)));
                tv_note.setText(getString(R.string.note_min_max,
                        String.valueOf(minAmount), String.valueOf(maxAmount), String.valueOf(data.getTotalMaxMoney())));
            }
        });
    }

    /**
     * 提交提现申请
     */
    private void commit() {
        // Final because the callback forwards this exact typed text to the success screen.
        final String amount = et_input_amount.getText().toString().trim();
        String payName = et_input_name.getText().toString().trim();
        String payCard = et_input_account.getText().toString().trim();

        // An empty name or account falls back to the stored payee. If neither the field nor the
        // stored value exists, the method returns without sending a request.
        if (StringUtil.isEmptyOrNull(payName))
            if (StringUtil.isEmptyOrNull(oldName))
                return;
            else
                payName = oldName;

        if (StringUtil.isEmptyOrNull(payCard))
            if (StringUtil.isEmptyOrNull(oldPayCard))
                return;
            else
                payCard = oldPayCard;

        OkHttpUtils.get("https://api.example/v1/User/AddWithDraw").tag(this).params("userId",
                getMyApplication().getLoginUser().getUserId()).params("payName", payName)
                .params("payCard", payCard).params("amount", amount)
                .params("type", "1")
                .params("token", getMyApplication().getLoginUser().getToken())
                .execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, CommonBean responseBean,
                                           Request request, @Nullable Response response) {
                        if (responseBean.getCodeState() == 0) {
                            PopUtil.toast(context, responseBean.getMessage());
                            return;
                        }

                        // On success the record list is told to refresh, the success screen
                        // receives the amount and the tip, and this activity finishes.
                        sendCommonBroadcast("refresh_wd_record");
                        Intent intent = new Intent(context, WithdrawalSuccessfullyActivity.class);
                        intent.putExtra("amount", amount);
                        intent.putExtra("withdrawal_tip", tip);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * 密码验证
     *
     * @param pwd String
     */
    private void validatePwd(String pwd) {
        // The password is sent as the MD5Encryption.getPassword32 digest, not as typed, along with
        // the user id and token.
        OkHttpUtils.get("https://api.example/v1/User/ValidatePwd").tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("pwd", MD5Encryption.getPassword32(pwd))
                .params("token",getMyApplication().getLoginUser().getToken())
                .execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, CommonBean responseBean,
                                           Request request, @Nullable Response response) {
                        if (responseBean.getCodeState() == 0) {
                            PopUtil.toast(context, responseBean.getMessage());
                            return;
                        }

                        // Flag 0 means the try limit is reached, 1 means a wrong password, and 2
                        // means a match, which triggers commit. Any other flag does nothing.
                        switch (responseBean.getData().getFlag()) {
                            case 0:
                                showMaxTry();
                                break;
                            case 1:
                                wrongPsdDialog.show();
                                break;
                            case 2:
                                commit();
                                break;
                        }
                    }
                });
    }

    /**
     * 提现密码错误的弹框
     */
    private void initWrongDialog() {
        View view = inflate(R.layout.inflate_cancel_confirm_dialog);
        wrongPsdDialog = new CustomDialog.Builder(context, R.style.DialogTheme, view).setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_confirm).setCancelId(R.id.tv_cancel).build();
        wrongPsdDialog.setContent(R.string.withdrawal_password_is_wrong);
        // The cancel button, labelled try again, reopens passwordDialog. The confirm button,
        // labelled forget password, opens ForgetPasswordActivity.
        wrongPsdDialog.setCancel(R.string.try_again);
        wrongPsdDialog.setConfirm(R.string.forget_password);
        wrongPsdDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                startActivity(new Intent(context, ForgetPasswordActivity.class));
            }
        });
        wrongPsdDialog.setOnCancelClickListener(new OnCancelClickListener() {
            @Override
            public void onCancelClick(View view) {
                passwordDialog.show();
            }
        });
        // The back key dismisses this dialog, but touches outside it do not.
        wrongPsdDialog.setCancelable(true);
        wrongPsdDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 输入提现密码的弹框
     */
    private void initPasswordDialog() {
        View view = inflate(R.layout.inflate_password_dialog);
        final PasswordEditText passwordEditText = (PasswordEditText) view.findViewById(R.id.passwordEditText);
        TextView tv_forget_psd = (TextView) view.findViewById(R.id.tv_forget_psd);

        passwordDialog = new CustomDialog.Builder(context, R.style.DialogTheme, view).setConfirmId(R.id.tv_confirm)
                .setCancelId(R.id.tv_cancel).build();
        passwordDialog.setCancel(R.string.cancel);
        passwordDialog.setConfirm(R.string.confirm);
        passwordDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                // The field is cleared after its trimmed text is handed to validatePwd, so a
                // reopened dialog starts empty; cancel and the forget link clear it too.
                validatePwd(passwordEditText.getText().toString().trim());
                passwordEditText.getText().clear();
            }
        });
        passwordDialog.setOnCancelClickListener(new OnCancelClickListener() {
            @Override
            public void onCancelClick(View view) {
                passwordEditText.getText().clear();
            }
        });
        tv_forget_psd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ForgetPasswordActivity.class));
                passwordEditText.getText().clear();
                passwordDialog.dismiss();
            }
        });
        passwordEditText.setOnInputFinishListener(new OnInputFinishListener() {
            @Override
            public void onInputFinish(String content) {
                // Completing the input only hides the soft keyboard; submitting still needs the
                // confirm button.
                hideSoftInput(passwordEditText);
            }
        });
    }

    /**
     * 已达到最大尝试次数
     */
    private void showMaxTry(){
        // A new one-button dialog is built on every call, and its confirm handler is empty.
        View view = inflate(R.layout.inflate_confirm_dialog);
        CustomDialog maxTryDialog = new CustomDialog.Builder(context, R.style.DialogTheme, view).setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_confirm).build();
        maxTryDialog.setContent(R.string.has_reach_max_try_times);
        maxTryDialog.setConfirm(R.string.confirm);
        maxTryDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {

            }
        });
        maxTryDialog.show();
    }

    /**
     * 提现密码未设置
     */
    private void showNoPassWord() {
        View view = inflate(R.layout.inflate_cancel_confirm_dialog);
        CustomDialog noPwdDialog = new CustomDialog.Builder(context, R.style.DialogTheme,
                view).setContentId(R.id.tv_content).setConfirmId(R.id.tv_confirm)
                .setCancelId(R.id.tv_cancel).build();
        // Not cancelable, so the user must choose: confirm opens SetWithdrawalPsdActivity and
        // cancel finishes this screen.
        noPwdDialog.setCancelable(false);
        noPwdDialog.setContent(R.string.you_have_not_set_withdrawal_password);
        noPwdDialog.setCancel(R.string.cancel);
        noPwdDialog.setConfirm(R.string.confirm);
        noPwdDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                Intent intent = new Intent(context, SetWithdrawalPsdActivity.class);
                startActivity(intent);
            }
        });
        noPwdDialog.setOnCancelClickListener(new OnCancelClickListener() {
            @Override
            public void onCancelClick(View view) {
                finish();
            }
        });
        noPwdDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdrawal_all:
                // Fills the amount with the full balance as String.valueOf prints it; for example,
                // 120.5 becomes "120.5".
                et_input_amount.setText(String.valueOf(balance));
                break;
            case R.id.tv_confirm_withdrawal:
                String account = et_input_account.getText().toString().trim();
                String name = et_input_name.getText().toString().trim();
                // An empty name or account falls back to the stored payee, matching what commit
                // will send.
                if (StringUtil.isEmptyOrNull(name) && !StringUtil.isEmptyOrNull(oldName)){
                    name = oldName;
                }

                if (StringUtil.isEmptyOrNull(account) && !StringUtil.isEmptyOrNull(oldPayCard)){
                    account = oldPayCard;
                }

                // The button is only enabled when this field parses to more than 0, so text is
                // present here.
                double inputAmount = Double.valueOf(et_input_amount.getText().toString());

                // The name must be at most four characters, and each character must pass
                // RegexUtil.checkChinese. The first failure toasts and stops.
                if (name.length() > 4){
                    PopUtil.toast(context, R.string.your_enter_account_name_is_wrong);
                    return;
                }
                for (int i = 0; i < name.length(); i++){
                    if (!RegexUtil.checkChinese(name.substring(i, i + 1))){
                        PopUtil.toast(context, R.string.your_enter_account_name_is_wrong);
                        return;
                    }
                }

                // The account must pass either the mobile check or the email check.
                if (!RegexUtil.checkMobile(account) && !RegexUtil.checkEmail(account)){
                    PopUtil.toast(context, R.string.your_enter_alipay_account_is_wrong);
                    return;
                }

                // The amount must lie within the server's single limits. For example, with limits
                // of 10 and 5000, an amount of 9.5 is rejected as too low and 5000 passes.
                if (inputAmount < minAmount){
                    PopUtil.toast(context, R.string.withdrawal_amount_lower_single_limit);
                    return;
                }

                if (inputAmount > maxAmount){
                    PopUtil.toast(context, R.string.withdrawal_amount_over_single_limit);
                    return;
                }

                // The password dialog opens only after every check has passed; commit runs later,
                // from validatePwd.
                passwordDialog.show();
                break;
        }
    }

    /**
     * 判断提交申请按钮是否可点击
     */
    private void updateConfirmEnabled(){
        // Enabled when the amount parses above 0 and both the account and the name are either
        // typed or available from the stored payee. For example, empty fields with a stored payee
        // and an amount of "50" enable the button, while an amount of "0" disables it.
        String s = et_input_amount.getText().toString();
        double amount = 0;
        if (!StringUtil.isEmptyOrNull(s))
            amount = Double.valueOf(s);

        if (amount > 0 && (et_input_account.length() > 0 || !StringUtil.isEmptyOrNull(oldPayCard))
                && (et_input_name.length() > 0 || !StringUtil.isEmptyOrNull(oldName)))
            tv_confirm_withdrawal.setEnabled(true);
        else
            tv_confirm_withdrawal.setEnabled(false);
    }

    /**
     * Shared watcher type in which only afterTextChanged does any work.
     */
    private class MyTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmEnabled();
        }
    }
}
