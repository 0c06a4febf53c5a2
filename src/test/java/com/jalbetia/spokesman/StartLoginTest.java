package com.jalbetia.spokesman;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetia.spokesman.activity.HomeActivity;
import com.jalbetia.spokesman.activity.LoginActivity;
import com.jalbetia.spokesman.activity.SplashActivity;
import com.jalbetia.spokesman.global.MyApplication;
import com.drasalin.common.ZSharedPreferences;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartLoginTest extends Harness {

    @Test
    public void startShowsSplashThenLoginWhenNoUserIsStored() {
        SplashActivity splash = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(".activity.LoginActivity", nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startGoesHomeWhenAUserIsStored() {
        logIn();
        SplashActivity splash = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(".activity.HomeActivity", nextStarted(splash));
    }

    @Test
    public void loginWithSmsCodeStoresUserAndGoesHome() {
        reply("Home/GetLoginImg", "{\"content\":\"\"}");
        reply("Home/GetSmsCode", "{}");
        reply("Home/UserLogin", "{\"userId\":\"1001\",\"token\":\"tk\",\"tell\":\"13800000001\",\"meiQiaId\":\"\","
                + "\"stageName\":\"小橙\",\"headImage\":\"\",\"isSetHeadImg\":0,\"isSetStageName\":1}");
        reply("User/UpMeiQiaId", "{\"flag\":1}");
        LoginActivity login = start(LoginActivity.class);
        EditText phone = login.findViewById(R.id.et_phone);
        TextView getCode = login.findViewById(R.id.verifyCodeTextView);

        phone.setText("1380000000");
        click(getCode);
        assertEquals(string(R.string.the_phone_you_enter_is_incorrect), toast());
        assertTrue(requestsTo("Home/GetSmsCode").isEmpty());

        phone.setText("13800000001");
        click(getCode);
        assertEquals("13800000001", param("Home/GetSmsCode", "tell"));
        assertEquals("1", param("Home/GetSmsCode", "type"));
        assertFalse(getCode.isEnabled());

        TextView loginButton = login.findViewById(R.id.tv_login);
        assertFalse(loginButton.isEnabled());
        ((EditText) login.findViewById(R.id.et_verification)).setText("123456");
        assertTrue(loginButton.isEnabled());
        click(loginButton);

        assertEquals("tell=13800000001&code=123456", requestsTo("Home/UserLogin").get(0).getBody().readUtf8());
        assertEquals(".activity.PersonalInfoActivity", nextStarted(login));
        assertEquals(".activity.HomeActivity", nextStarted(login));
        assertTrue(login.isFinishing());
        assertEquals("tk", ((MyApplication) login.getApplication()).getLoginUser().getToken());
        assertTrue(ZSharedPreferences.getInstance(login).getString("user", "").contains("\"token\":\"tk\""));
        String clientId = param("User/UpMeiQiaId", "meiQiaId");
        assertEquals(32, clientId.length());
        assertEquals("tk", param("User/UpMeiQiaId", "token"));
    }
}
