/*
 * Drives the collect and storage screens against stubbed Deposit replies. A phone number is typed
 * and confirmed, and the tests check the request's tell and type, the screen each depositState
 * leads to with its extras, and which screens finish on the way home. The list tests feed pages of
 * JSON rows, then check tab titles, row texts, paging on scroll, reloading on a pull, and the dial
 * intent a row's phone number offers. Every test starts with a logged-in user, after Harness's own
 * setup has started the server.
 */
package com.jalbetia.spokesman;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drasalin.view.CustomDialog;
import com.jalbetia.spokesman.activity.CollectBeforeWashActivity;
import com.jalbetia.spokesman.activity.CollectFailureActivity;
import com.jalbetia.spokesman.activity.CollectListActivity;
import com.jalbetia.spokesman.activity.CollectSuccessActivity;
import com.jalbetia.spokesman.activity.HomeActivity;
import com.jalbetia.spokesman.activity.StorageAfterWashActivity;
import com.jalbetia.spokesman.activity.StorageListActivity;
import com.lzy.okhttputils.OkHttpUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectStorageTest extends Harness {

    @Before
    public void loggedIn() {
        logIn();
    }

    private void deposit(int state, String reward) {
        // The reward is sent as a JSON string; state picks the next screen.
        reply("Deposit/Depositary", "{\"depositState\":" + state + ",\"rewardMoney\":\"" + reward + "\"}");
    }

    private void enter(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        // click settles, so the request and any screen change are done when this returns.
        click(screen, R.id.tv_confirm_collect);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void collectBeforeWashRewardsAndGoesBackHome() throws Exception {
        // Home is only created and the menu fully set up, so the screens behind the collect screen
        // exist and can be checked for finishing.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        Activity menu = Robolectric.buildActivity(com.jalbetia.spokesman.activity.CollectedAndStorageActivity.class).setup().get();
        CollectBeforeWashActivity collect = start(CollectBeforeWashActivity.class);
        assertEquals(string(R.string.confirm_collect), text(collect, R.id.tv_confirm_collect));

        deposit(1, "2.00");
        enter(collect, "");
        assertEquals(string(R.string.please_input_phone_number), toast());
        enter(collect, "12345");
        assertEquals(string(R.string.the_phone_you_enter_is_incorrect), toast());
        // Both bad numbers are refused on the screen, before any request is made.
        assertTrue(requestsTo("Deposit/Depositary").isEmpty());
        enter(collect, "13900000002");
        assertEquals("13900000002", param("Deposit/Depositary", "tell"));
        // type 1 marks a collect and 2 a storage.
        assertEquals("1", param("Deposit/Depositary", "type"));

        Activity success = follow(collect);
        assertEquals(string(R.string.collect_success), text(success, R.id.tv_base_title));
        assertEquals("2.00元", text(success, R.id.tv_amount));
        click(success, R.id.tv_known);
        // The known button closes the success, collect and menu screens, while home stays.
        assertTrue(success.isFinishing() && collect.isFinishing() && menu.isFinishing());
        assertTrue(!home.isFinishing());
    }

    @Test
    public void storageAfterWashExplainsARefusalAndOffersHelp() throws Exception {
        StorageAfterWashActivity storage = start(StorageAfterWashActivity.class);
        assertEquals(string(R.string.confirm_to_storage), text(storage, R.id.tv_confirm_collect));
        deposit(4, "");
        enter(storage, "13900000004");
        assertEquals("2", param("Deposit/Depositary", "type"));

        Activity failure = follow(storage);
        assertEquals(string(R.string.out_of_server_scope), text(failure, R.id.tv_base_title));
        assertEquals(string(R.string.the_order_is_not_in_your_service_radius_position), text(failure, R.id.tv_detail_reason));
        assertEquals(string(R.string.if_you_confirm_this_order_at_your_service_radius_please_record_the_order_a_phone_number_contact_the_customer_service_feedback_processing_during_work_time),
                text(failure, R.id.tv_tip));
        click(failure, R.id.tv_need_help);
        assertEquals(".activity.WebViewActivity", nextStarted(failure));
    }

    /** Where each deposit state leads, for collect ("collect") and storage ("storeage"). */
    @Test
    public void depositStatesRouteToTheirScreens() {
        // Each row holds a depositState, the short class of the screen it starts, and the
        // sorry_classify extra for failure screens or is_bound_fan for success ones; a null screen
        // means nothing starts and a more_than_one_order toast shows.
        String[][] expected = {
                {"0", ".activity.CollectFailureActivity", "not_open_collect"},
                {"1", ".activity.CollectSuccessActivity", "not_bound_fan"},
                {"2", ".activity.CollectSuccessActivity", "bound_fan"},
                {"3", ".activity.CollectFailureActivity", "sorry"},
                {"4", ".activity.CollectFailureActivity", "over_service"},
                {"5", ".activity.CollectFailureActivity", "collet_repeat"},
                {"6", null, null},
                {"7", ".activity.CollectLockActivity", null}};
        Activity collect = start(CollectBeforeWashActivity.class);
        Activity storage = start(StorageAfterWashActivity.class);
        for (String[] row : expected) {
            // Stubbed once per state so both screens get the same reply; the reward 5 must come
            // back as collect_money.
            deposit(Integer.parseInt(row[0]), "5");
            for (Activity screen : new Activity[]{collect, storage}) {
                enter(screen, "13900000001");
                // getNextStartedActivity takes the intent off the queue, so each check sees only
                // the intent from its own click.
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (row[1] == null) {
                    assertNull(next);
                    assertEquals(string(R.string.more_than_one_order), toast());
                    continue;
                }
                // The state is the assertion message, naming the row that failed.
                assertEquals(row[0], row[1], next.getComponent().getShortClassName());
                // Storage screens send "storeage", spelled that way.
                assertEquals(screen == collect ? "collect" : "storeage", next.getStringExtra("collect_or_storage"));
                if (row[1].endsWith("FailureActivity")) assertEquals(row[2], next.getStringExtra("sorry_classify"));
                if (row[1].endsWith("SuccessActivity")) {
                    assertEquals(row[2], next.getStringExtra("is_bound_fan"));
                    assertEquals("5", next.getStringExtra("collect_money"));
                }
            }
        }
        // A codeState 0 reply shows its message as the toast.
        refuse("Deposit/Depositary", "登录已失效");
        enter(collect, "13900000001");
        assertEquals("登录已失效", toast());
    }

    /** The list on the given page of the screen's pager. */
    static RecyclerView list(Activity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Switching pages and idling lets the pager create that page's view first.
        pager.setCurrentItem(page);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return pager.getChildAt(page).findViewById(R.id.recyclerView);
    }

    /** A finger pulls the list down from its top past the refresh offset and lifts. */
    private void pullDown(RecyclerView list) throws InterruptedException {
        // Touches go to the list's parent frame, which is the view that reacts to a pull.
        View frame = (View) list.getParent();
        // Lets earlier loading and scrolling finish before the gesture starts.
        letTimePass();
        long time = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves from y 40 to 640 in steps of 30, 21 moves, all stamped with the same time.
        for (int y = 40; y <= 640; y += 30) {
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 640, 0));
        letTimePass();
    }

    /**
     * Runs the main looper a task at a time with the clock moving on, so that ultra-ptr's header
     * stays its least loading time and its scroller finishes, until the replies are in.
     */
    private static void letTimePass() throws InterruptedException {
        // quiet resets whenever an OkHttp call is running; the loop ends after 300 turns in a row
        // with none, at least 3 s of fake clock, so the header's least loading time has passed.
        for (int quiet = 0; quiet < 300; quiet = OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0 ? 0 : quiet + 1) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            // Real time for the network threads to answer between tasks.
            Thread.sleep(5);
        }
    }

    private static String row(String recipient, int isArrive, String recTell, String name) {
        // shopState is always isArrive + 1; createDate, address and tell are fixed, and an empty
        // name makes the picker column show "--".
        return "{\"recipient\":\"" + recipient + "\",\"createDate\":\"2026-12-01\",\"isArrive\":" + isArrive + ",\"shopState\":" + (isArrive + 1)
                + ",\"recTell\":\"" + recTell + "\",\"adress\":\"幸福路12号\",\"name\":\"" + name + "\",\"tell\":\"13700000001\"}";
    }

    @Test
    public void collectListPagesRefreshesAndOffersACall() throws Exception {
        StringBuilder page = new StringBuilder();
        // Ten unpaid rows; only the first row's name is empty.
        for (int i = 0; i < 10; i++) page.append(i == 0 ? "" : ",").append(row("张先生" + i, 0, "1390001000" + i, i == 0 ? "" : "李师傅"));
        reply("Deposit/CollectionList?type=0", "{\"pageData\":[" + page + "]}");
        reply("Deposit/CollectionList?type=1", "{\"pageData\":[]}");
        CollectListActivity collectList = start(CollectListActivity.class);
        TabLayout tabs = collectList.findViewById(R.id.tabLayout);
        assertEquals("未支付", tabs.getTabAt(0).getText().toString());
        assertEquals("已支付", tabs.getTabAt(1).getText().toString());

        RecyclerView unpaid = list(collectList, 0);
        // The adapter holds one more item than there are rows, the rows starting at position 1.
        assertEquals(11, unpaid.getAdapter().getItemCount());
        TextView state = unpaid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_order_state);
        assertEquals(string(R.string.pay_yet), state.getText().toString());
        assertEquals("--", ((TextView) unpaid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_picker)).getText().toString());

        int before = requestsTo("Deposit/CollectionList").size();
        // Page 2 gets one row; this reply also serves every later type 0 request.
        reply("Deposit/CollectionList?type=0", "{\"pageData\":[" + row("王先生", 0, "13900020000", "周师傅") + "]}");
        unpaid.scrollToPosition(10);
        // Showing the last row loads the next page, asked for with pageIndex 2.
        settle();
        assertEquals("2", param("Deposit/CollectionList", "pageIndex"));
        assertEquals(12, unpaid.getAdapter().getItemCount());
        unpaid.scrollToPosition(11);
        // Scrolling to the new last row does not ask again, as the request count rises by only one
        // across both scrolls.
        settle();
        assertEquals(before + 1, requestsTo("Deposit/CollectionList").size());
        unpaid.scrollToPosition(0);
        settle();
        // A pull reloads page 1, which now gets the one-row reply, leaving 2 items.
        pullDown(unpaid);
        assertEquals(before + 2, requestsTo("Deposit/CollectionList").size());
        assertEquals("1", param("Deposit/CollectionList", "pageIndex"));
        assertEquals(2, unpaid.getAdapter().getItemCount());
        click(unpaid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_tel));
        CustomDialog call = dialog();
        assertEquals("13900020000", ((TextView) call.findViewById(R.id.tv_content)).getText().toString());
        // Confirming dials the row's recTell.
        click(call.findViewById(R.id.tv_comfirm));
        // The dial intent is looked up on the application rather than on the activity.
        Intent dial = shadowOf(collectList.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900020000", dial.getDataString());
    }

    @Test
    public void storageListShowsShopStateOrEmpty() {
        // Type 1 feeds the not-arrived tab and type 2 the arrived one.
        reply("Deposit/StoreList?type=1", "{\"pageData\":[" + row("李女士", 0, "13900030000", "李师傅") + "]}");
        reply("Deposit/StoreList?type=2", "{\"pageData\":[]}");
        StorageListActivity storageList = start(StorageListActivity.class);
        TabLayout tabs = storageList.findViewById(R.id.tabLayout);
        assertEquals("未到店", tabs.getTabAt(0).getText().toString());
        RecyclerView notArrived = list(storageList, 0);
        TextView state = notArrived.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_order_state);
        assertEquals(string(R.string.before_the_shop), state.getText().toString());
        // A named row shows the name and the fixed tell joined by a comma.
        assertEquals("李师傅,13700000001", ((TextView) notArrived.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_picker)).getText().toString());

        RecyclerView arrived = list(storageList, 1);
        // An empty page still has one item, the no_record text.
        assertEquals(1, arrived.getAdapter().getItemCount());
        assertTrue(HomeMineTest.viewWithText(arrived, string(R.string.no_record)));
    }
}
