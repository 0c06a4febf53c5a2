/*
 * Robolectric tests for the home screen, its mine tab, the system-message screen and the
 * personal-info screen, each run against canned JSON replies keyed by action name. The setup
 * method logs in and registers default replies, and a test may call reply again for an action
 * before starting an activity to change what that screen reads on start. Assertions then check
 * rendered text, which activity or service was started, and which requests went out with which
 * parameters. A custom shadow records the result code at back-press so the messages test can
 * replay it into the mine fragment.
 */
package com.jalbetia.spokesman;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drasalin.view.ViewFlow;
import com.jalbetia.spokesman.activity.HomeActivity;
import com.jalbetia.spokesman.activity.PersonalInfoActivity;
import com.jalbetia.spokesman.activity.SystemMessageActivity;
import com.jalbetia.spokesman.fragment.MineFragment;
import com.jalbetia.spokesman.global.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeMineTest extends Harness {

    /**
     * Runs before every test so each screen finds a logged-in user and a reply for every action it
     * calls on start; the values here feed the figures the tests expect.
     */
    @Before
    public void homeReplies() {
        logIn();
        reply("Home/GetVersion", "{\"version\":\"1\",\"url\":\"http://x/u.apk\",\"content\":\"\"}");
        reply("Home/GetLoginImg", "{\"content\":\"http://pages/help.html\"}");
        // The mine-tab dot assertions are made against this user reply: isRead 2 and an empty
        // meiQiaId.
        reply("Account/GetUserInfo", "{\"headImage\":\"\",\"stageName\":\"小橙\",\"meiQiaId\":\"\",\"isRead\":2}");
        reply("User/UpMeiQiaId", "{\"flag\":1}");
        // Amounts come back as bare numbers and the home screen is expected to show them with two
        // decimals, so balance 1234.5 becomes 1234.50元 and amount 281.6 becomes 281.60.
        reply("Account/GetIndex", "{\"stageName\":\"小橙\",\"balance\":1234.5,\"amount\":281.6,\"monthAmount\":131.4,"
                + "\"dayAmount\":8.7,\"ranking\":2,\"headImage\":\"\",\"isDepositary\":1}");
        // Two banners, so the banner flow is expected to report a side buffer of 2, and its first
        // child opens the first bannerUrl.
        reply("Account/GetBanner", "{\"bannerData\":[{\"bannerImage\":\"\",\"bannerUrl\":\"http://pages/b0.html\"},"
                + "{\"bannerImage\":\"\",\"bannerUrl\":\"http://pages/b1.html\"}]}");
        // One fan, whose phone 13900000001 the mine tab is expected to show as 139****0001 and
        // whose dyMoney 36.5 as 36.50.
        reply("User/GetFans", "{\"fansData\":[{\"tell\":\"13900000001\",\"dyMoney\":\"36.5\"}]}");
        reply("User/GetWithDraw", "{\"withDrawData\":[]}");
    }

    /**
     * Reads a view's text by id; it throws ClassCastException if the view isn't a TextView and
     * NullPointerException if the id isn't in the layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first attached fragment of the given class from the platform fragment manager,
     * failing the test with the class's simple name when none matches.
     */
    private static Fragment fragment(Activity activity, Class<?> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void homePageShowsTheFiguresBannersAndNewVersionAndSwitchesTabs() {
        // Version 2 with content brings up the update dialog; the url's trailing space is expected
        // to be trimmed, since the download service is checked for the url without it.
        reply("Home/GetVersion", "{\"version\":\"2\",\"url\":\"http://x/u.apk \",\"content\":\"new\"}");
        HomeActivity home = start(HomeActivity.class);

        assertEquals("您好，小橙", text(home, R.id.tv_hello));
        assertEquals("1234.50元", text(home, R.id.tv_earning));
        assertEquals(string(R.string.accumulated_income, "281.60"), text(home, R.id.tv_all_earning));
        assertEquals("131.40元", text(home, R.id.tv_month_income));
        assertEquals("8.70元", text(home, R.id.tv_today_income));
        assertEquals(string(R.string.your_total_income_rank, 2), text(home, R.id.tv_your_rank));
        // With isDepositary 1 in the index reply, the collect-storage entry is expected to be
        // visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_collect_storage).getVisibility());
        ViewFlow viewFlow = home.findViewById(R.id.viewFlow);
        assertEquals(2, viewFlow.getSideBuffer());

        // Clicking the first banner child should start a web page with that banner's url under the
        // web_view_url extra.
        viewFlow.getChildAt(0).performClick();
        Intent banner = shadowOf(home).getNextStartedActivity();
        assertEquals("http://pages/b0.html", banner.getStringExtra("web_view_url"));
        click(home, R.id.iv_help);
        assertEquals("http://pages/help.html", shadowOf(home).getNextStartedActivity().getStringExtra("web_view_url"));

        // dialog() is expected to return the update prompt shown for this version reply;
        // confirming it starts a download service, not an activity.
        Dialog update = dialog();
        assertEquals(string(R.string.find_new_version), ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
        click(update.findViewById(R.id.tv_confirm));
        assertEquals("http://x/u.apk", shadowOf(home).getNextStartedService().getStringExtra("download_url"));

        // Only the home page is visible at start; clicking the second tab child shows MineFragment
        // and hides HomePageFragment, so tabs switch by hiding and showing fragments that both
        // stay attached.
        Fragment mine = fragment(home, MineFragment.class);
        assertTrue(mine.isHidden());
        click(((ViewGroup) home.findViewById(R.id.myTabWidget)).getChildAt(1));
        assertFalse(mine.isHidden());
        assertTrue(fragment(home, com.jalbetia.spokesman.fragment.HomePageFragment.class).isHidden());

        // Back on the home screen finishes the activity outright.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void collectStorageEntryFollowsTheLockState() {
        // This version reply has no version and an empty url, so no update dialog is expected.
        reply("Home/GetVersion", "{\"url\":\"\",\"content\":\"\"}");
        HomeActivity home = start(HomeActivity.class);
        assertNull(dialog());
        // The lock state is asked for again on each click: flag 0 opens the collected-and-storage
        // screen, flag 1 the lock screen.
        reply("User/GetLockState", "{\"flag\":0}");
        click(home, R.id.tv_collect_storage);
        assertEquals(".activity.CollectedAndStorageActivity", nextStarted(home));
        reply("User/GetLockState", "{\"flag\":1}");
        click(home, R.id.tv_collect_storage);
        assertEquals(".activity.CollectLockActivity", nextStarted(home));
    }

    @Test
    public void minePageShowsGreetingUnreadDotFansAndOpensServiceAndMessages() {
        HomeActivity home = start(HomeActivity.class);
        // The mine tab is shown before its views are looked up by id on the activity.
        click(((ViewGroup) home.findViewById(R.id.myTabWidget)).getChildAt(1));

        assertEquals("您好，小橙", text(home, R.id.tv_hello_mine));
        // Against the user reply from setup, both unread dots are expected visible and the service
        // dot gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_message_ball).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_mine_ball).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_service_ball).getVisibility());
        android.support.design.widget.TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals("粉丝群", tabs.getTabAt(0).getText().toString());
        assertEquals("提现记录", tabs.getTabAt(1).getText().toString());
        // The fan row is found by searching the whole window for its text; the phone keeps only
        // its first three and last four digits.
        assertTrue(viewWithText(home.getWindow().getDecorView(), "139****0001"));
        assertTrue(viewWithText(home.getWindow().getDecorView(), "36.50"));

        click(home, R.id.tv_service);
        Intent chat = shadowOf(home).getNextStartedActivity();
        // The customer-service page url is expected to carry the logged-in user's meiQiaId as
        // clientid.
        assertTrue(chat.getStringExtra("web_view_url").contains("clientid=" + ((MyApplication) home.getApplication()).getLoginUser().getMeiQiaId()));
        click(home, R.id.rl_message);
        // Messages open for a result, which is how the messages test hands its result code back to
        // the mine tab.
        assertEquals(SystemMessageActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Depth-first search of a view tree for any TextView whose text equals the given string; a
     * leaf that isn't a TextView gives false, and IncomeTest also calls it on a single
     * RecyclerView.
     */
    static boolean viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (viewWithText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Keeps the result that Android hands back: the one set when the screen finishes on back. */
    @Implements(Activity.class)
    public static class ShadowBackActivity extends ShadowActivity {
        /**
         * Static so the value can be read after the activity has finished; it holds only the most
         * recent back-press in the process.
         */
        static int resultAtBack;

        @Implementation
        protected void onBackPressed() {
            // Read before calling super so the result the screen set before finishing is captured;
            // the messages test expects 0x11 here.
            resultAtBack = getResultCode();
            super.onBackPressed();
        }
    }

    /**
     * The shadow applies only to this test, so back-presses in other tests are not recorded.
     */
    @Config(shadows = ShadowBackActivity.class)
    @Test
    public void systemMessagesMarkReadDeleteAndHandTheUnreadCountBackToMine() {
        // Two messages, msgId 7 unread and msgId 6 read; the test looks them up at adapter
        // positions 1 and 2.
        reply("User/GetSysMessage", "{\"pageData\":[{\"msgId\":7,\"msgTitle\":\"新订单提醒\",\"msgContent\":\"c\",\"createDate\":\"2026-12-01\",\"isRead\":0},"
                + "{\"msgId\":6,\"msgTitle\":\"平台公告\",\"msgContent\":\"c\",\"createDate\":\"2026-11-30\",\"isRead\":1}]}");
        reply("User/UpMsgRead", "{\"flag\":1}");
        reply("User/DelSysMsg", "{\"flag\":1}");
        SystemMessageActivity messages = start(SystemMessageActivity.class);
        // The first load asks for page 1.
        assertEquals("1", param("User/GetSysMessage", "pageIndex"));
        assertTrue(viewWithText(messages.getWindow().getDecorView(), "新订单提醒"));

        android.support.v7.widget.RecyclerView list = messages.findViewById(R.id.recyclerView);
        // Opening the unread message sends a read request with its msgId 7 and reloads the list,
        // which makes a second GetSysMessage request.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_content));
        assertEquals("7", param("User/UpMsgRead", "msgId"));
        assertEquals(2, requestsTo("User/GetSysMessage").size());
        // Opening the already-read message sends no read request, so the count stays at one.
        click(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_content));
        assertEquals(1, requestsTo("User/UpMsgRead").size());
        // Deleting the second row sends its msgId 6.
        click(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_delete));
        assertEquals("6", param("User/DelSysMsg", "msgId"));
        // The first right-hand header button sends a read request with msgId 0 rather than one
        // message's id.
        click(((ViewGroup) messages.findViewById(R.id.ll_base_right)).getChildAt(0));
        assertEquals("0", param("User/UpMsgRead", "msgId"));

        // The header back button goes through onBackPressed, which the shadow records; the screen
        // is expected to have set result 0x11.
        click(messages, R.id.iv_base_back);
        assertTrue(messages.isFinishing());
        assertEquals(0x11, ShadowBackActivity.resultAtBack);

        HomeActivity home = start(HomeActivity.class);
        int before = requestsTo("Account/GetUserInfo").size();
        // Replaying request code 0x10 with the recorded result into MineFragment should trigger
        // exactly one more user-info request; settle() lets it go out before counting.
        fragment(home, MineFragment.class).onActivityResult(0x10, ShadowBackActivity.resultAtBack, null);
        settle();
        assertEquals(before + 1, requestsTo("Account/GetUserInfo").size());
    }

    @Test
    public void personalInfoSavesStageNameAndCroppedPicture() throws Exception {
        reply("Account/UpUserInfo", "{\"headImg\":\"http://img/h.png\"}");
        PersonalInfoActivity info = start(PersonalInfoActivity.class);
        // The current stage name from the user reply shows as the field's hint, not its text.
        assertEquals("小橙", ((EditText) info.findViewById(R.id.et_stage_name)).getHint().toString());

        click(info, R.id.iv_user_head);
        // The photo picker is reached by reflection through the base activity's private
        // photoPicker field, and openPhotoAndCrop is invoked directly to start the gallery pick.
        Field pickerField = com.drasalin.activity.AbstractBaseActivity.class.getDeclaredField("photoPicker");
        pickerField.setAccessible(true);
        Object picker = pickerField.get(info);
        picker.getClass().getMethod("openPhotoAndCrop").invoke(picker);
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Returning a content Uri from the gallery makes the picker start the crop action next.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // cropFile is the file the upload later names; three bytes are written to it so a
        // non-empty file exists when the crop result arrives with no data.
        Field cropField = picker.getClass().getDeclaredField("cropFile");
        cropField.setAccessible(true);
        File cropped = (File) cropField.get(picker);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

        ((EditText) info.findViewById(R.id.et_stage_name)).setText("橙子");
        // Saving sends a multipart request holding the stageName field and a file part named after
        // cropFile, then updates the logged-in user from the typed name and the reply's headImg,
        // and finishes the screen.
        click(info, R.id.tv_save);
        RecordedRequest upload = requestsTo("Account/UpUserInfo").get(0);
        String body = upload.getBody().readUtf8();
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(body.contains("name=\"stageName\"") && body.contains("橙子"));
        assertTrue(body.contains("name=\"file\"; filename=\"" + cropped.getName() + "\""));
        assertEquals("橙子", ((MyApplication) info.getApplication()).getLoginUser().getStageName());
        assertEquals("http://img/h.png", ((MyApplication) info.getApplication()).getLoginUser().getHeadImage());
        assertTrue(info.isFinishing());
    }
}
