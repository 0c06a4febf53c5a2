package com.jalbetia.spokesman;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drasalin.encryption.MD5Encryption;
import com.drasalin.view.CustomDialog;
import com.drasalin.view.PasswordEditText;
import com.jalbetia.spokesman.activity.ForgetPasswordActivity;
import com.jalbetia.spokesman.activity.HomeActivity;
import com.jalbetia.spokesman.activity.ModifyWithdrawalPsdActivity;
import com.jalbetia.spokesman.activity.SetWithdrawalPsdActivity;
import com.jalbetia.spokesman.activity.UnboundedWxActivity;
import com.jalbetia.spokesman.activity.VerifyPasswordActivity;
import com.jalbetia.spokesman.activity.WithdrawalSuccessfullyActivity;
import com.jalbetia.spokesman.activity.WithdrawalToAlipayActivity;
import com.jalbetia.spokesman.activity.WithdrawalToWxActivity;
import com.jalbetia.spokesman.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawalTest extends Harness {

    private static final String SET = "{\"usableFund\":100,\"oneMinMoney\":10,\"oneMaxMoney\":50,\"totalMaxMoney\":200,\"isSetPwd\":1,"
            + "\"withDrawMsg\":\"1-3个工作日到账\",\"oldUserName\":\"张三\",\"oldPayCard\":\"abcdef@mail.com\"}";

    @Before
    public void loggedIn() {
        logIn();
        reply("User/GetWithDrawSet", SET);
        reply("User/AddWithDraw", "{}");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the amount key by key. */
    private void typeAmount(Activity activity, String amount) {
        EditText input = activity.findViewById(R.id.et_input_amount);
        input.setText("");
        for (char c : amount.toCharArray()) input.append(String.valueOf(c));
    }

    /** Types the password into the password dialog and confirms. */
    private void confirmPassword(String password) {
        CustomDialog passwordDialog = dialog();
        ((PasswordEditText) passwordDialog.findViewById(R.id.passwordEditText)).setText(password);
        click(passwordDialog.findViewById(R.id.tv_confirm));
    }

    @Test
    public void withdrawToWeChatChecksTheAmountAndThePasswordThenShowsTheRecord() throws Exception {
        reply("User/ValidatePwd", "{\"flag\":2}");
        WithdrawalToWxActivity wx = start(WithdrawalToWxActivity.class);
        assertEquals("2", param("User/GetWithDrawSet", "type"));
        assertEquals("100.0元", text(wx, R.id.tv_balance));
        assertEquals("1-3个工作日到账", text(wx, R.id.tv_tip));
        assertEquals(string(R.string.note_min_max, "10.0", "50.0", "200.0"), text(wx, R.id.tv_note));
        assertFalse(wx.findViewById(R.id.tv_confirm_withdrawal).isEnabled());

        typeAmount(wx, "150");
        assertEquals("15", text(wx, R.id.et_input_amount));
        typeAmount(wx, "5.678");
        assertEquals("5.67", text(wx, R.id.et_input_amount));
        click(wx, R.id.tv_withdrawal_all);
        assertEquals("100.0", text(wx, R.id.et_input_amount));
        click(wx, R.id.tv_confirm_withdrawal);
        assertEquals(string(R.string.withdrawal_amount_over_single_limit), toast());
        typeAmount(wx, "5");
        click(wx, R.id.tv_confirm_withdrawal);
        assertEquals(string(R.string.withdrawal_amount_lower_single_limit), toast());

        typeAmount(wx, "20.5");
        click(wx, R.id.tv_confirm_withdrawal);
        confirmPassword("123456");
        assertEquals(MD5Encryption.getPassword32("123456"), param("User/ValidatePwd", "pwd"));
        assertEquals("20.5", param("User/AddWithDraw", "amount"));
        assertEquals("2", param("User/AddWithDraw", "type"));
        assertTrue(wx.isFinishing());

        HomeActivity home = start(HomeActivity.class);
        Activity success = follow(wx);
        assertEquals(string(R.string.you_have_apply_withdrawal, "20.50"), text(success, R.id.tv_apply));
        assertEquals("1-3个工作日到账", text(success, R.id.tv_tip));
        click(success, R.id.tv_withdrawal_record);
        assertTrue(success.isFinishing());
        assertFalse(home.isFinishing());
        for (android.app.Fragment fragment : home.getFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) assertFalse(fragment.isHidden());
        }
        assertEquals(1, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void withdrawToAlipayChecksNameAndAccountAndFallsBackToTheLastPayee() {
        reply("User/ValidatePwd", "{\"flag\":2}");
        WithdrawalToAlipayActivity alipay = start(WithdrawalToAlipayActivity.class);
        assertEquals("1", param("User/GetWithDrawSet", "type"));
        assertEquals("*三", ((EditText) alipay.findViewById(R.id.et_input_name)).getHint().toString());
        assertEquals("abc***@mail.com", ((EditText) alipay.findViewById(R.id.et_input_account)).getHint().toString());
        typeAmount(alipay, "20");

        ((EditText) alipay.findViewById(R.id.et_input_name)).setText("张三丰丰丰");
        click(alipay, R.id.tv_confirm_withdrawal);
        assertEquals(string(R.string.your_enter_account_name_is_wrong), toast());
        ((EditText) alipay.findViewById(R.id.et_input_name)).setText("Tom");
        click(alipay, R.id.tv_confirm_withdrawal);
        assertEquals(string(R.string.your_enter_account_name_is_wrong), toast());
        ((EditText) alipay.findViewById(R.id.et_input_name)).setText("");
        ((EditText) alipay.findViewById(R.id.et_input_account)).setText("abc");
        click(alipay, R.id.tv_confirm_withdrawal);
        assertEquals(string(R.string.your_enter_alipay_account_is_wrong), toast());

        ((EditText) alipay.findViewById(R.id.et_input_account)).setText("13812345678");
        click(alipay, R.id.tv_confirm_withdrawal);
        confirmPassword("123456");
        assertEquals("张三", param("User/AddWithDraw", "payName"));
        assertEquals("13812345678", param("User/AddWithDraw", "payCard"));
        assertEquals("1", param("User/AddWithDraw", "type"));
        assertEquals(".activity.WithdrawalSuccessfullyActivity", nextStarted(alipay));
    }

    /** What each ValidatePwd flag leads to, on the withdrawal screen. */
    @Test
    public void passwordFlagsLeadToMaxTriesWrongPasswordOrWithdrawal() {
        WithdrawalToWxActivity wx = start(WithdrawalToWxActivity.class);
        typeAmount(wx, "20");

        reply("User/ValidatePwd", "{\"flag\":0}");
        click(wx, R.id.tv_confirm_withdrawal);
        confirmPassword("111111");
        assertEquals(string(R.string.has_reach_max_try_times), ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        click(dialog().findViewById(R.id.tv_confirm));

        reply("User/ValidatePwd", "{\"flag\":1}");
        click(wx, R.id.tv_confirm_withdrawal);
        confirmPassword("111111");
        CustomDialog wrong = dialog();
        assertEquals(string(R.string.withdrawal_password_is_wrong), ((TextView) wrong.findViewById(R.id.tv_content)).getText().toString());
        click(wrong.findViewById(R.id.tv_cancel));
        assertTrue(dialog().isShowing());
        assertTrue(dialog().findViewById(R.id.passwordEditText) != null);
        assertTrue(requestsTo("User/AddWithDraw").isEmpty());

        reply("User/ValidatePwd", "{\"flag\":2}");
        confirmPassword("123456");
        assertEquals(1, requestsTo("User/AddWithDraw").size());
    }

    @Test
    public void noPasswordYetOffersToSetOne() {
        reply("User/GetWithDrawSet", SET.replace("\"isSetPwd\":1", "\"isSetPwd\":0"));
        WithdrawalToWxActivity wx = start(WithdrawalToWxActivity.class);
        assertEquals(string(R.string.you_have_not_set_withdrawal_password), ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        click(dialog().findViewById(R.id.tv_confirm));
        assertEquals(".activity.SetWithdrawalPsdActivity", nextStarted(wx));
    }

    @Test
    public void withdrawalPasswordIsSetVerifiedAndChangedAfterAnSmsCode() {
        reply("User/SetPwd", "{}");
        SetWithdrawalPsdActivity set = start(SetWithdrawalPsdActivity.class);
        ((PasswordEditText) set.findViewById(R.id.passwordEditText1)).setText("123456");
        ((PasswordEditText) set.findViewById(R.id.passwordEditText2)).setText("123457");
        click(((android.view.ViewGroup) set.findViewById(R.id.ll_base_right)).getChildAt(0));
        assertEquals(string(R.string.password_is_not_same), toast());
        ((PasswordEditText) set.findViewById(R.id.passwordEditText2)).setText("123456");
        click(((android.view.ViewGroup) set.findViewById(R.id.ll_base_right)).getChildAt(0));
        assertEquals(MD5Encryption.getPassword32("123456"), param("User/SetPwd", "pwd"));
        assertEquals(MD5Encryption.getPassword32("123456"), param("User/SetPwd", "truePwd"));
        assertEquals(string(R.string.set_successfully), toast());
        assertTrue(set.isFinishing());

        reply("User/ValidatePwd", "{\"flag\":2}");
        VerifyPasswordActivity verify = start(VerifyPasswordActivity.class);
        ((PasswordEditText) verify.findViewById(R.id.passwordEditText)).setText("123456");
        settle();
        assertEquals(".activity.ModifyWithdrawalPsdActivity", nextStarted(verify));

        reply("Home/GetSmsCode", "{}");
        reply("User/ForgetPwdSMS", "{}");
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        assertEquals(string(R.string.need_password_confirm, "138****0001"), ((TextView) forget.findViewById(R.id.tv_need_msm)).getText().toString());
        click(forget, R.id.verifyCodeTextView);
        assertEquals("2", param("Home/GetSmsCode", "type"));
        ((EditText) forget.findViewById(R.id.et_verification_code)).setText("654321");
        click(forget, R.id.tv_next);
        assertEquals("654321", param("User/ForgetPwdSMS", "code"));
        assertEquals(".activity.ModifyWithdrawalPsdActivity", nextStarted(forget));

        ModifyWithdrawalPsdActivity modify = start(ModifyWithdrawalPsdActivity.class);
        click(modify, R.id.tv_cancel);
        assertEquals(string(R.string.confirm_to_cancel_the_modify), ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        click(dialog().findViewById(R.id.tv_cancel));
        assertFalse(modify.isFinishing());
        ((PasswordEditText) modify.findViewById(R.id.passwordEditText1)).setText("654321");
        ((PasswordEditText) modify.findViewById(R.id.passwordEditText2)).setText("654321");
        click(modify, R.id.tv_confirm);
        assertEquals(MD5Encryption.getPassword32("654321"), param("User/SetPwd", "pwd"));
        assertEquals(string(R.string.modify_successfully), toast());
        assertTrue(modify.isFinishing());
    }

    @Test
    public void weChatBindingShowsQrCodeServicePhoneAndDetailPages() {
        reply("Account/SetPage", "{\"tell\":\"4008008800\",\"isSetPwd\":1,\"onLineUrl\":\"\"}");
        reply("User/GetWeiXinQrImg", "{\"wxQrImg\":\"http://img/qr.png\"}");
        reply("Home/GetLoginImg", "{\"content\":\"http://pages/bind.html\"}");
        UnboundedWxActivity bind = start(UnboundedWxActivity.class);
        assertEquals("13800000001", param("User/GetWeiXinQrImg", "tell"));
        assertEquals("4008008800", ((TextView) bind.findViewById(R.id.tv_phone_service)).getText().toString());
        click(bind, R.id.tv_phone_service);
        assertEquals("tel:4008008800", shadowOf(bind.getApplication()).getNextStartedActivity().getDataString());
        click(bind, R.id.btn_look_detail);
        assertEquals("8", param("Home/GetLoginImg", "type"));
        assertEquals("http://pages/bind.html", shadowOf(bind).getNextStartedActivity().getStringExtra("web_view_url"));

        TextView help = bind.findViewById(R.id.tv_string_color);
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) help.getText()).getSpans(7, 11, android.text.style.ClickableSpan.class);
        links[0].onClick(help);
        Intent chat = shadowOf(bind.getApplication()).getNextStartedActivity();
        assertTrue(chat.getStringExtra("web_view_url").startsWith("https://static.meiqia.com/"));

        bind.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }
}
