/*
 * Robolectric tests for the seven-day income, month income and income-rank screens, each fed
 * canned JSON replies before it starts. Each income screen has a money tab and an orders tab,
 * whose totals are read from the custom tab views and whose lists are checked row by row. Tapping
 * a day row fetches that day's commission and expands the row; a shared routine checks that the
 * expansion stays with its day when row views are recycled while scrolling. Private popup fields
 * are read by reflection so the withdrawal menu and the month picker can be clicked.
 */
package com.jalbetia.spokesman;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalin.common.ZSharedPreferences;
import com.jalbetia.spokesman.activity.DaysIncomeActivity;
import com.jalbetia.spokesman.activity.IncomeRankActivity;
import com.jalbetia.spokesman.activity.MonthIncomeActivity;
import com.jalbetia.spokesman.view.WheelView;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class IncomeTest extends Harness {

    /**
     * Two days, newest first; the money list is expected to show dyMoney 8.7 as +8.70 and the
     * orders list orderCount 5 as 5.
     */
    private static final String DAYS = "[{\"createDate\":\"2026-12-17\",\"dyMoney\":\"8.7\",\"orderCount\":\"3\"},"
            + "{\"createDate\":\"2026-12-16\",\"dyMoney\":\"12\",\"orderCount\":\"5\"}]";

    @Before
    public void loggedIn() {
        logIn();
        // An empty opId is the starting account state; the withdrawal check later replies with
        // one.
        reply("Account/GetUserOpId", "{\"opId\":\"\"}");
    }

    /**
     * Reads the tv_bottom text inside a tab's custom view, where each tab shows its total.
     */
    static String tabBottom(Activity activity, int tab) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.tv_bottom)).getText().toString();
    }

    /** The popup an activity keeps in the named field. */
    static View popup(Activity activity, String field) throws Exception {
        // getDeclaredField looks only at the activity's own class, so the field must be declared
        // there, and the popup must already exist or getContentView throws.
        Field f = activity.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return ((PopupWindow) f.get(activity)).getContentView();
    }

    @Test
    public void sevenDayIncomeShowsTotalsExpandsARowAndOffersWithdrawal() throws Exception {
        reply("Account/GetGainsSumByWeek", "{\"moneySum\":\"20.7\",\"orderSum\":\"8\"}");
        reply("Account/GetGainsMoneyByWeek", "{\"weekData\":" + DAYS + "}");
        reply("Account/GetGainsOrderByWeek", "{\"weekData\":" + DAYS + "}");
        reply("Deposit/GetCommissionByDay", "{\"commissionData\":{\"ratio\":\"4.5\",\"storeReward\":\"1.5\",\"takeReward\":\"2\","
                + "\"platformStore\":\"0.5\",\"platformDeduct\":\"0.3\"}}");
        DaysIncomeActivity days = start(DaysIncomeActivity.class);
        // moneySum 20.7 is shown with two decimals as 20.70, while orderSum 8 is a count shown as
        // is.
        assertEquals("20.70", tabBottom(days, 0));
        assertEquals("8", tabBottom(days, 1));

        RecyclerView income = CollectStorageTest.list(days, 0);
        // Adapter position 1 holds the first day.
        View row = income.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("+8.70", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        View panel = ((ViewGroup) row.findViewById(R.id.expandItemView)).getChildAt(1);
        assertEquals(View.GONE, panel.getVisibility());
        // Tapping the title asks for that row's commission by its createDate and opens the hidden
        // second child of expandItemView; ratio 4.5 shows as +4.50元 and platformDeduct 0.3 as
        // -0.30元.
        click(row.findViewById(R.id.ll_income_title));
        assertEquals("2026-12-17", param("Deposit/GetCommissionByDay", "date"));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("+4.50元", ((TextView) row.findViewById(R.id.tv_fans_order_royalty)).getText().toString());
        assertEquals("-0.30元", ((TextView) row.findViewById(R.id.tv_platform_withhold)).getText().toString());
        RecyclerView orders = CollectStorageTest.list(days, 1);
        // In the orders list position 2 is the second day, so its orderCount 5 is shown.
        assertEquals("5", ((TextView) orders.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_amount)).getText().toString());

        // The first right-hand header button opens the withdrawal popup, whose tv_take_picture
        // item leads to WeChat withdrawal and tv_select_picture to Alipay.
        click(((ViewGroup) days.findViewById(R.id.ll_base_right)).getChildAt(0));
        View menu = popup(days, "withdrawalPopupWindow");
        // With no stored have_bind_wx flag and an empty opId, WeChat withdrawal goes to the
        // unbound screen; after setting the flag and replying opId wx1 it goes to the WeChat
        // withdrawal screen.
        click(menu.findViewById(R.id.tv_take_picture));
        assertEquals(".activity.UnboundedWxActivity", nextStarted(days));
        ZSharedPreferences.getInstance(days).putBoolean("have_bind_wx", true);
        reply("Account/GetUserOpId", "{\"opId\":\"wx1\"}");
        click(menu.findViewById(R.id.tv_take_picture));
        assertEquals(".activity.WithdrawalToWxActivity", nextStarted(days));
        click(menu.findViewById(R.id.tv_select_picture));
        assertEquals(".activity.WithdrawalToAlipayActivity", nextStarted(days));

        // Thirty rows are enough to scroll the first day's view off screen; a fresh activity is
        // started so it reads the new reply.
        reply("Account/GetGainsMoneyByWeek", "{\"weekData\":" + thirtyDays() + "}");
        tapTheFirstDayAndScrollAway(CollectStorageTest.list(start(DaysIncomeActivity.class), 0));
    }

    /**
     * Builds a JSON array of thirty entries for days 01 to 30 of one month, zero-padded, each with
     * dyMoney 1 and a comma before every entry but the first.
     */
    static String thirtyDays() {
        StringBuilder days = new StringBuilder("[");
        for (int day = 1; day <= 30; day++) {
            days.append(day == 1 ? "" : ",").append(String.format("{\"createDate\":\"2026-11-%02d\",\"dyMoney\":\"1\"}", day));
        }
        return days.append("]").toString();
    }

    /**
     * Taps the first day and scrolls it away before its breakdown comes back: the row view, now
     * showing a later day, keeps that day's amounts closed; back at the top the first day is open
     * with its breakdown.
     */
    private void tapTheFirstDayAndScrollAway(RecyclerView list) {
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // performClick without settle() leaves the commission request pending while the row
        // scrolls away.
        row.findViewById(R.id.ll_income_title).performClick();
        // 20000 pixels scrolls past all thirty rows, so this row view is reused for a later day.
        list.scrollBy(0, 20000);
        // settle() lets the pending commission reply arrive while the view shows another day.
        settle();
        assertNotEquals("2026-11-01", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        // The reused view must not take the first day's breakdown: the royalty stays +0.00元 and
        // the panel stays closed.
        assertEquals("+0.00元", ((TextView) row.findViewById(R.id.tv_fans_order_royalty)).getText().toString());
        assertEquals(View.GONE, ((ViewGroup) row.findViewById(R.id.expandItemView)).getChildAt(1).getVisibility());
        list.scrollBy(0, -20000);
        settle();
        // The holder at position 1 is looked up again because after scrolling back it may be a
        // different view.
        row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("+4.50元", ((TextView) row.findViewById(R.id.tv_fans_order_royalty)).getText().toString());
        assertEquals(View.VISIBLE, ((ViewGroup) row.findViewById(R.id.expandItemView)).getChildAt(1).getVisibility());
    }

    @Test
    public void monthIncomeFollowsThePickedMonth() throws Exception {
        reply("Account/GetGainsSumByMouth", "{\"moneySum\":\"131.4\",\"orderSum\":\"40\"}");
        reply("Account/GetGainsMoneyByMouth", "{\"gainsData\":" + DAYS + "}");
        reply("Account/GetGainsOrderByMouth", "{\"gainsData\":[]}");
        MonthIncomeActivity month = start(MonthIncomeActivity.class);
        Calendar now = Calendar.getInstance();
        // The label is year dot month with the month zero-padded, while the first request sends
        // the month unpadded, for example 7 rather than 07.
        assertEquals(String.format("%d.%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
                ((TextView) month.findViewById(R.id.tv_month)).getText().toString());
        assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), param("Account/GetGainsSumByMouth", "mouth"));
        assertEquals("131.40", tabBottom(month, 0));
        assertEquals("40", tabBottom(month, 1));
        // An empty gainsData list makes the orders list show the no_record text.
        assertTrue(HomeMineTest.viewWithText(CollectStorageTest.list(month, 1), string(R.string.no_record)));

        click(month, R.id.ll_select_date);
        // The date picker popup is read only after ll_select_date has been clicked.
        View picker = popup(month, "selectDatePopWindow");
        ((WheelView) picker.findViewById(R.id.yearWheelView)).setValue(1);
        ((WheelView) picker.findViewById(R.id.dateWheelView)).setValue(6);
        // The test expects wheel values 1 and 6 to give 2017.07; after completing, all three month
        // requests are sent again with year 2017 and month 07.
        click(picker.findViewById(R.id.tv_complete));
        assertEquals("2017.07", ((TextView) month.findViewById(R.id.tv_month)).getText().toString());
        for (String action : new String[]{"Account/GetGainsSumByMouth", "Account/GetGainsMoneyByMouth", "Account/GetGainsOrderByMouth"}) {
            assertEquals("2017", param(action, "year"));
            assertEquals("07", param(action, "mouth"));
        }

        reply("Account/GetGainsMoneyByMouth", "{\"gainsData\":" + thirtyDays() + "}");
        // A commission reply with only ratio is enough here, as the shared routine checks only the
        // royalty.
        reply("Deposit/GetCommissionByDay", "{\"commissionData\":{\"ratio\":\"4.5\"}}");
        tapTheFirstDayAndScrollAway(CollectStorageTest.list(start(MonthIncomeActivity.class), 0));
    }

    @Test
    public void incomeRankHasThreeTabsAndCrownsTheTopThree() {
        // Four rows ranked 1 to 4, with dyMoney from 99.00 down to 96.00 and phones ending in
        // their rank.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            rows.append(i == 1 ? "" : ",").append("{\"ranking\":\"").append(i).append("\",\"headImage\":\"\",\"stageName\":\"代言人")
                    .append(i).append("\",\"tell\":\"1380000000").append(i).append("\",\"dyMoney\":\"").append(100 - i).append(".00\"}");
        }
        reply("Account/GetGainsRank", "{\"rankData\":[" + rows + "]}");
        IncomeRankActivity rank = start(IncomeRankActivity.class);
        TabLayout tabs = rank.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("七日收益", tabs.getTabAt(1).getText().toString());
        // Each of the three tabs asks for the rank once on start; the types 1, 2 and 3 are
        // compared as a set, so request order does not matter.
        assertEquals(3, requestsTo("Account/GetGainsRank").size());
        RecyclerView accumulated = CollectStorageTest.list(rank, 0);
        java.util.Set<String> types = new java.util.HashSet<>();
        for (okhttp3.mockwebserver.RecordedRequest request : requestsTo("Account/GetGainsRank")) types.add(request.getRequestUrl().queryParameter("type"));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("1", "2", "3")), types);
        // Positions 3 and 4 hold ranks 3 and 4: only the top three show the crown, and the phone
        // keeps its first three and last four digits.
        View third = accumulated.findViewHolderForAdapterPosition(3).itemView;
        View fourth = accumulated.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(View.VISIBLE, third.findViewById(R.id.iv_crown).getVisibility());
        assertEquals(View.GONE, fourth.findViewById(R.id.iv_crown).getVisibility());
        assertEquals("138****0004", ((TextView) fourth.findViewById(R.id.tv_phone_number)).getText().toString());
    }
}
