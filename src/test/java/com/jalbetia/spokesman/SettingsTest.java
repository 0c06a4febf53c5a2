/*
 * Robolectric tests of the settings screen, version update, web page, promotion screen and WeChat
 * helpers. Most tests start a real activity against replies registered per endpoint path, click
 * its views, then check texts, dialogs, toasts and the next started activity or service. The
 * @Before method logs in first and registers the three replies the settings screen and its share
 * menu read. Later calls to reply within a test register a different reply for the same path.
 */
package com.jalbetia.spokesman;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drasalin.common.ZSharedPreferences;
import com.jalbetia.spokesman.activity.ExtensionInfoActivity;
import com.jalbetia.spokesman.activity.HomeActivity;
import com.jalbetia.spokesman.activity.SettingActivity;
import com.jalbetia.spokesman.activity.VersionUpdateActivity;
import com.jalbetia.spokesman.activity.WebViewActivity;
import com.jalbetia.spokesman.global.MyApplication;
import com.jalbetia.spokesman.service.AppUpgradeService;
import com.jalbetia.spokesman.wxapi.WxAuthUtil;
import com.jalbetia.spokesman.wxapi.WxPayUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends Harness {

    @Before
    public void loggedIn() {
        logIn();
        // The phone and help page given here come back in the assertions on the dialog text, the
        // dialed number and the web_view_url extra.
        reply("Account/SetPage", "{\"tell\":\"4008008800\",\"isSetPwd\":1,\"onLineUrl\":\"\"}");
        reply("Home/GetLoginImg", "{\"content\":\"http://pages/help.html\"}");
        reply("Home/ShareFriend", "{\"title\":\"橙小二洗衣\",\"remark\":\"r\",\"srfUrl\":\"http://pages/share.html\",\"imgUrl\":\"\"}");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsCleanCacheRouteAndLogOut() throws Exception {
        // A file of 1536 bytes in the cache folder. Under 1024 * 1024 bytes,
        // FileUtil.FormetFileSize divides by 1024 and formats with "#0.00", so 1536 shows as
        // "1.50KB".
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1536]);
        }
        // Created before the settings screen so that logging out has a second activity to finish;
        // the final assertion checks both.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        SettingActivity settings = start(SettingActivity.class);
        assertEquals("1.50KB", text(settings, R.id.tv_cache_size));

        click(settings, R.id.ll_clean_cache);
        assertEquals(string(R.string.confirm_to_clean_cache), ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        // After the cache is cleaned, the file is gone and the size is 0 bytes, which the same
        // format shows as "0.00B".
        click(dialog().findViewById(R.id.tv_confirm));
        assertFalse(cached.exists());
        assertEquals("0.00B", text(settings, R.id.tv_cache_size));

        click(settings, R.id.tv_phone_service);
        assertEquals(string(R.string.customer_service_phone, "4008008800"), ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        click(dialog().findViewById(R.id.tv_confirm));
        // The number in the dial intent is the tell field from the Account/SetPage reply.
        assertEquals("tel:4008008800", shadowOf(settings.getApplication()).getNextStartedActivity().getDataString());

        click(settings, R.id.tv_set_password);
        assertEquals(".activity.VerifyPasswordActivity", nextStarted(settings));
        click(settings, R.id.tv_normal_question);
        // The help page address is the content field of the Home/GetLoginImg reply.
        assertEquals("http://pages/help.html", shadowOf(settings).getNextStartedActivity().getStringExtra("web_view_url"));
        click(settings, R.id.tv_online_service);
        assertEquals(".activity.WebViewActivity", nextStarted(settings));
        click(settings, R.id.tv_version_update);
        assertEquals(".activity.VersionUpdateActivity", nextStarted(settings));

        click(settings, R.id.tv_recommed_friend);
        View shareMenu = IncomeTest.popup(settings, "alphaPopupWindow");
        click(shareMenu.findViewById(R.id.tv_wechat));
        assertEquals(string(R.string.share_success), toast());

        click(settings, R.id.tv_login_out);
        assertEquals(string(R.string.confirm_to_login_out), ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        click(dialog().findViewById(R.id.tv_confirm));
        // Logging out stores "" as the user, and MyApplication.onCreate reads an empty string as
        // no user, so a later start is logged out too.
        assertEquals("", ZSharedPreferences.getInstance(settings).getString("user", null));
        assertNull(((MyApplication) settings.getApplication()).getLoginUser());
        assertTrue(settings.isFinishing() && home.isFinishing());
        assertEquals(".activity.SplashActivity", nextStarted(settings));
    }

    @Test
    public void versionUpdateOffersTheNewerVersionAndTheServiceInstallsIt() {
        // Offers version 2 while the app reports 1.0, so the update button must show; the download
        // address points at the test server, where the next line serves some bytes.
        reply("Home/GetVersion", "{\"version\":\"2\",\"url\":\"" + server.url("/files/update.apk") + "\",\"content\":\"修复已知问题\"}");
        replies.put("/files/update.apk", "APK-BYTES");
        VersionUpdateActivity version = start(VersionUpdateActivity.class);
        assertEquals(string(R.string.current_version, "1.0"), text(version, R.id.tv_version));
        assertEquals("修复已知问题", text(version, R.id.tv_instruction));
        // The update button is the first child of the title bar's right-hand area.
        View update = ((ViewGroup) version.findViewById(R.id.ll_base_right)).getChildAt(0);
        assertEquals(View.VISIBLE, update.getVisibility());
        click(update);
        Intent download = shadowOf(version).getNextStartedService();
        assertEquals(AppUpgradeService.class.getName(), download.getComponent().getClassName());

        // The service gets the intent the activity started it with, plus flags 0 and start id 1;
        // the install intent is looked for only after settle().
        AppUpgradeService service = Robolectric.buildService(AppUpgradeService.class, download).create().startCommand(0, 1).get();
        settle();
        Intent install = shadowOf(service.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void versionUpdateHidesUpdateWhenUpToDateOrUnknown() {
        // Version 1 is not newer than 1.0, so the update button stays hidden.
        reply("Home/GetVersion", "{\"version\":\"1\",\"url\":\"u\",\"content\":\"c\"}");
        VersionUpdateActivity version = start(VersionUpdateActivity.class);
        assertEquals(View.GONE, ((ViewGroup) version.findViewById(R.id.ll_base_right)).getChildAt(0).getVisibility());

        // Without a version field the button also stays hidden, while the notes still show.
        reply("Home/GetVersion", "{\"url\":\"u\",\"content\":\"c\"}");
        version = start(VersionUpdateActivity.class);
        assertEquals("c", text(version, R.id.tv_instruction));
        assertEquals(View.GONE, ((ViewGroup) version.findViewById(R.id.ll_base_right)).getChildAt(0).getVisibility());
    }

    @Test
    public void webViewShowsTheGivenTitleAndPage() {
        // The page's title and address arrive only as these two extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("web_view_title", "代言人").putExtra("web_view_url", "http://pages/help.html");
        WebViewActivity web = start(WebViewActivity.class, intent);
        assertEquals("代言人", text(web, R.id.tv_base_title));
        assertEquals("http://pages/help.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void promotionShowsTheWaysQrCodeAndSharesAndCopiesTheLink() throws Exception {
        // A real 8x8 PNG, so the image served at /qr.png decodes into a drawable.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        files.put("/qr.png", png.toByteArray());
        String qrUrl = server.url("/qr.png").toString();
        reply("Account/Market", "{\"marketUrl\":\"http://m/1001\",\"qrCodeImg\":\"" + qrUrl + "\",\"topText\":\"洗衣就用橙小二\","
                + "\"typeOne\":\"方式一\",\"typeTwo\":\"方式二\",\"typeThree\":\"方式三\",\"stageName\":\"小橙\"}");
        ExtensionInfoActivity promotion = start(ExtensionInfoActivity.class);
        // The request to Account/Market must carry the stage name as its stageName parameter.
        assertEquals("小橙", param("Account/Market", "stageName"));
        assertEquals("洗衣就用橙小二", text(promotion, R.id.tv_slogan));
        assertEquals("方式三", text(promotion, R.id.tv_way3));
        assertEquals(string(R.string.wash_cloth_use_chengxiaoer, "小橙"), text(promotion, R.id.tv_name));

        click(promotion, R.id.iv_qr_code);
        Intent qr = shadowOf(promotion).getNextStartedActivity();
        // The QR screen is started with the intent the promotion screen produced, so it gets the
        // same qr_code_url.
        assertEquals(qrUrl, qr.getStringExtra("qr_code_url"));
        Activity myQr = start(com.jalbetia.spokesman.activity.MyQrCodeActivity.class, qr);
        assertEquals(string(R.string.wash_cloth_use_chengxiaoer, "小橙"), text(myQr, R.id.tv_name));
        // Waits for the QR image to load, settling at most 100 times so that a failed load fails
        // the test instead of hanging it.
        for (int i = 0; i < 100 && ((android.widget.ImageView) myQr.findViewById(R.id.iv_qr_code)).getDrawable() == null; i++) settle();
        click(((ViewGroup) myQr.findViewById(R.id.ll_base_right)).getChildAt(0));
        // Formatting picture_saved_to with an empty argument gives the fixed prefix of the toast;
        // the rest of the toast is the saved file's path, which must hold data.
        assertTrue(toast().startsWith(string(R.string.picture_saved_to, "")));
        assertTrue(new File(toast().substring(string(R.string.picture_saved_to, "").length())).length() > 0);

        click(promotion, R.id.tv_extension_wx);
        click(IncomeTest.popup(promotion, "alphaPopupWindow").findViewById(R.id.tv_wx_circle));
        assertEquals(string(R.string.share_success), toast());
        click(promotion, R.id.tv_click_copy);
        ClipboardManager clipboard = (ClipboardManager) promotion.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the marketUrl of the reply.
        assertEquals("http://m/1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string(R.string.copy_the_link_successfully), toast());
        click(promotion, R.id.iv_close);
        assertTrue(promotion.isFinishing());
    }

    @Test
    public void weChatLoginAndPayAskToInstallWeChatWhenItIsMissing() {
        // A plain activity, with WeChat not installed, so both helpers fall back to the same
        // toast.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new WxAuthUtil(activity).authorization();
        assertEquals("请升级或安装微信", toast());
        // Clears the first toast, so the next assertion checks the toast from pay and not the one
        // from authorization.
        org.robolectric.shadows.ShadowToast.reset();
        new WxPayUtils(activity).pay("{\"appid\":\"a\"}");
        assertEquals("请升级或安装微信", toast());
    }
}
