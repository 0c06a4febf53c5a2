/*
 * Runs a withdrawal screen where the user types an amount, proves it with a withdrawal password,
 * and submits the request. When the screen starts it fetches the user's withdrawal settings, which
 * set the balance, the single-withdrawal range, the tip text and whether a password exists. The
 * confirm button opens the password dialog only for an amount inside that range. The password goes
 * to validatePwd, and only the server's "accepted" flag leads on to commit. A successful commit
 * broadcasts a refresh, opens the success screen with the amount and tip, and closes this one. The
 * fields balance, minAmount, maxAmount and tip carry the settings response into the later steps.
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
import com.drasalin.util.StringUtil;
import com.drasalin.view.CustomDialog;
import com.drasalin.view.PasswordEditText;

import okhttp3.Request;
import okhttp3.Response;

public class WithdrawalToWxActivity extends BaseActivity {

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_withdrawal_to_wx;
    }

    private EditText et_input_amount;
    private TextView tv_balance, tv_tip, tv_withdrawal_all, tv_confirm_withdrawal, tv_note;
    private CustomDialog wrongPsdDialog, passwordDialog;
    private EditInputFilter editInputFilter;

    /**
     * All three stay 0 until getSetting succeeds. With maxAmount at 0, any positive input fails
     * the range check in onClick; for example, 10 > 0 gives the over-limit toast.
     */
    private double balance = 0, minAmount = 0, maxAmount = 0;
    /**
     * Sent to the success screen as-is, so it stays "" unless the settings response carries a
     * non-empty message.
     */
    private String tip = "";

    @Override
    protected void initView(View inflate) {
        et_input_amount = (EditText) inflate.findViewById(R.id.et_input_amount);
        tv_balance = (TextView) inflate.findViewById(R.id.tv_balance);
        tv_tip = (TextView) inflate.findViewById(R.id.tv_tip);
        tv_withdrawal_all = (TextView) inflate.findViewById(R.id.tv_withdrawal_all);
        tv_confirm_withdrawal = (TextView) inflate.findViewById(R.id.tv_confirm_withdrawal);
        // Starts disabled; afterTextChanged is what enables it, so an untouched field cannot be
        // submitted.
        tv_confirm_withdrawal.setEnabled(false);
        tv_note = (TextView) inflate.findViewById(R.id.tv_note);
        initWrongDialog();
        initPasswordDialog();
    }

    @Override
    protected void setListener() {
        tv_withdrawal_all.setOnClickListener(this);
        tv_confirm_withdrawal.setOnClickListener(this);
        editInputFilter = new EditInputFilter(context);
        // Uses whatever balance holds at this moment; the getSetting callback sets the cap again
        // once the server balance arrives.
        editInputFilter.setMAX_VALUE(balance);
        InputFilter[] filter = {editInputFilter};
        // setFilters replaces the EditText's filter array, so this filter is the only one on the
        // field.
        et_input_amount.setFilters(filter);
        et_input_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text counts as 0 and keeps the button disabled. A value such as "3.5"
                // parses to 3.5 and enables it.
                double amount = 0;
                if (!StringUtil.isEmptyOrNull(s.toString())) {
                    amount = Double.valueOf(s.toString());
                }
                if (amount > 0) {
                    tv_confirm_withdrawal.setEnabled(true);
                } else {
                    tv_confirm_withdrawal.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.withdrawal_to_wx_account);
        getSetting();
    }

    private void getSetting() {
        // Sends type 2, the same type value that commit sends with the withdrawal itself.
        OkHttpUtils.get("https://api.spokesman.example/v1/User/GetWithDrawSet")
                .tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("token", getMyApplication().getLoginUser().getToken())
                .params("type", "2")
                .execute(new SignJsonCallback<WithdrawalSetBean>(context, WithdrawalSetBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, WithdrawalSetBean wdSetBean, Request request, @Nullable Response response) {
                        // A codeState of 0 is treated as failure: only the server message is
                        // shown, and every limit stays at 0.
                        if (wdSetBean.getCodeState() == 0) {
                            PopUtil.toast(context, wdSetBean.getMessage());
                        } else {
                            WithdrawalSetBean.Data data = wdSetBean.getData();
                            balance = data.getUsableFund();
                            minAmount = data.getOneMinMoney();
                            maxAmount = data.getOneMaxMoney();
                            tv_balance.setText(getString(R.string.yuan, String.valueOf(balance)));
                            // Needs editInputFilter to exist already. It is created in
                            // setListener, so the response must not arrive before that runs.
                            editInputFilter.setMAX_VALUE(balance);

                            // Without a password the user cannot pass validatePwd, so a
                            // non-cancelable prompt steers them to set one or leave.
                            if (data.getIsSetPwd() == 0) {
                                showNoPassWord();
                            }
                            if (!StringUtil.isEmptyOrNull(data.getWithDrawMsg())) {
                                tip = data.getWithDrawMsg();
                                tv_tip.setText(tip);
                            }

                            // String.valueOf on a double keeps the decimal part, so a limit of
                            // 5000 shows as "5000.0" in the hint and in the note.
                            et_input_amount.setHint(getString(R.string.max_5000_once, String.valueOf(maxAmount)));
                            tv_note.setText(getString(R.string.note_min_max, String.valueOf(minAmount), String.valueOf(maxAmount), String.valueOf(data.getTotalMaxMoney())));
                        }
                    }
                });
    }

    private void commit() {
        // The trimmed text is sent unchanged as the amount and is also passed to the success
        // screen, so both show the same figure.
        final String amount = et_input_amount.getText().toString().trim();
        OkHttpUtils.get("https://api.spokesman.example/v1/User/AddWithDraw")
                .tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("payName", "")
                .params("payCard", "")
                .params("amount", amount)
                .params("type", "2")
                .params("token", getMyApplication().getLoginUser().getToken())
                .execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, CommonBean commonBean, Request request, @Nullable Response response) {
                        if (commonBean.getCodeState() == 0) {
                            PopUtil.toast(context, commonBean.getMessage());
                        } else {
                            // The refresh_wd_record broadcast goes out before the activity
                            // finishes, so anything listening for it can reload its records.
                            sendCommonBroadcast("refresh_wd_record");
                            Intent intent = new Intent(context, WithdrawalSuccessfullyActivity.class);
                            intent.putExtra("amount", amount);
                            intent.putExtra("withdrawal_tip", tip);
                            startActivity(intent);
                            // Finishing removes the form, so going back from the success screen
                            // does not return to an already-submitted amount.
                            finish();
                        }
                    }
                });
    }

    /**
     * Only the result of MD5Encryption.getPassword32 goes in the pwd parameter; the raw input is
     * used only for hashing.
     */
    private void validatePwd(String inputPassword) {
        OkHttpUtils.get("https://api.spokesman.example/v1/User/ValidatePwd")
                .tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("pwd", MD5Encryption.getPassword32(inputPassword))
                .params("token", getMyApplication().getLoginUser().getToken())
                .execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, CommonBean commonBean, Request request, @Nullable Response response) {
                        if (commonBean.getCodeState() == 0) {
                            PopUtil.toast(context, commonBean.getMessage());
                        } else {
                            // flag: 0 = too many attempts, 1 = wrong password, 2 = password accepted
                            switch (commonBean.getData().getFlag()) {
                                // A flag outside 0 to 2 matches no case, so nothing visible
                                // happens.
                                case 0:
                                    showMaxTry();
                                    break;
                                case 1:
                                    wrongPsdDialog.show();
                                    break;
                                case 2:
                                    // This is the only path into commit, so every withdrawal needs
                                    // a password the server has accepted.
                                    commit();
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Built once in initView and reused for each wrong attempt. Its cancel button ("try again")
     * reopens passwordDialog, which initView creates right after this method.
     */
    private void initWrongDialog() {
        View view = inflate(R.layout.inflate_cancel_confirm_dialog);
        wrongPsdDialog = new CustomDialog.Builder(context, R.style.DialogTheme, view)
                .setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_confirm)
                .setCancelId(R.id.tv_cancel)
                .build();
        wrongPsdDialog.setContent(R.string.withdrawal_password_is_wrong);
        wrongPsdDialog.setCancel(R.string.try_again);
        // The confirm slot carries the forget-password text and leads to that screen; it does not
        // resubmit.
        wrongPsdDialog.setConfirm(R.string.forget_password);
        wrongPsdDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                Intent intent = new Intent(context, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });
        wrongPsdDialog.setOnCancelClickListener(new OnCancelClickListener() {
            @Override
            public void onCancelClick(View view) {
                passwordDialog.show();
            }
        });
        wrongPsdDialog.setCancelable(true);
        // The back key can close it, but a touch outside cannot, so a stray tap won't dismiss the
        // wrong-password notice.
        wrongPsdDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Builds the reusable password-entry dialog, which works alongside validatePwd.
     */
    private void initPasswordDialog() {
        View inflate = inflate(R.layout.inflate_password_dialog);
        final PasswordEditText passwordEditText = (PasswordEditText) inflate.findViewById(R.id.passwordEditText);
        TextView tv_forget_psd = (TextView) inflate.findViewById(R.id.tv_forget_psd);
        passwordDialog = new CustomDialog.Builder(context, R.style.DialogTheme, inflate)
                .setConfirmId(R.id.tv_confirm)
                .setCancelId(R.id.tv_cancel)
                .build();
        passwordDialog.setCancel(R.string.cancel);
        passwordDialog.setConfirm(R.string.confirm);
        passwordDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // The text is read before it is cleared, so validation gets the typed value and
                // the field is empty the next time the dialog opens.
                validatePwd(passwordEditText.getText().toString().trim());
                passwordEditText.getText().clear();
            }
        });
        passwordDialog.setOnCancelClickListener(new OnCancelClickListener() {
            @Override
            public void onCancelClick(View v) {
                // Cancelling also clears the field, so a half-typed password is not left behind.
                passwordEditText.getText().clear();
            }
        });
        tv_forget_psd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ForgetPasswordActivity.class));
                passwordEditText.getText().clear();
                // Clears the field and dismisses the dialog when leaving for password recovery, so
                // no entry is left on screen.
                passwordDialog.dismiss();
            }
        });
        passwordEditText.setOnInputFinishListener(new OnInputFinishListener() {
            @Override
            public void onInputFinish(String text) {
                // Finishing input only hides the keyboard; nothing is sent until confirm is
                // tapped.
                hideSoftInput(passwordEditText);
            }
        });
    }

    /**
     * Builds a new one-button dialog on each call, telling the user the attempt limit has been
     * reached.
     */
    private void showMaxTry() {
        View inflate = inflate(R.layout.inflate_confirm_dialog);
        CustomDialog dialog = new CustomDialog.Builder(context, R.style.DialogTheme, inflate)
                .setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_confirm)
                .build();
        dialog.setContent(R.string.has_reach_max_try_times);
        dialog.setConfirm(R.string.confirm);
        dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {

            }
        });
        dialog.show();
    }

    /**
     * Called from the settings response when the server reports no withdrawal password.
     */
    private void showNoPassWord() {
        View inflate = inflate(R.layout.inflate_cancel_confirm_dialog);
        CustomDialog noPwdDialog = new CustomDialog.Builder(context, R.style.DialogTheme, inflate)
                .setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_confirm)
                .setCancelId(R.id.tv_cancel)
                .build();
        // Non-cancelable, so back and outside touches are ignored and the user must pick one of
        // the two buttons.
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
                // Cancelling closes the whole screen, since a withdrawal cannot go ahead without a
                // password.
                finish();
            }
        });
        noPwdDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdrawal_all:
                // Fills the field with String.valueOf(balance); for example, 12.5 becomes "12.5".
                // The text then goes through the input filter and afterTextChanged, which enables
                // confirm if it is positive.
                et_input_amount.setText(String.valueOf(balance));
                break;
            case R.id.tv_confirm_withdrawal:
                // The button is enabled only for a positive parsed amount, so the text is
                // non-empty here. Both bounds are inclusive. With min 1 and max 5000, 0.5 gives
                // the lower-limit toast, 5000 opens the password dialog, and 5000.01 gives the
                // over-limit toast.
                double inputAmount = Double.valueOf(et_input_amount.getText().toString());
                if (inputAmount < minAmount) {
                    PopUtil.toast(context, R.string.withdrawal_amount_lower_single_limit);
                } else if (inputAmount > maxAmount) {
                    PopUtil.toast(context, R.string.withdrawal_amount_over_single_limit);
                } else {
                    passwordDialog.show();
                }
                break;
        }
    }
}
