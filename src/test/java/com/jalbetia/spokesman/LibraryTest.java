/*
 * Unit tests for shared helpers: a dot indicator, image-loading listeners, regex and string
 * helpers, money formatting, input filters, MD5, a custom dialog and a list adapter with a header
 * slot. Most tests call a helper directly with small inputs and compare exact outputs, and view
 * tests build a bare Activity for a context. Two private helpers feed filter input one key at a
 * time and force a RecyclerView layout pass so that view holders can be looked up.
 */
package com.jalbetia.spokesman;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drasalin.encryption.MD5Encryption;
import com.drasalin.listener.ProgressImageLoadingListener;
import com.drasalin.listener.ReleaseImageLoadingListener;
import com.drasalin.util.RegexUtil;
import com.drasalin.util.StringUtil;
import com.drasalin.view.CustomDialog;
import com.drasalin.view.LittleDotMulti;
import com.jalbetia.spokesman.adapter.FansGroupAdapter;
import com.jalbetia.spokesman.bean.FansBean;
import com.jalbetia.spokesman.util.CalculateUtil;
import com.jalbetia.spokesman.util.EditInputFilter;
import com.jalbetia.spokesman.util.EditLenthInputFilter;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LibraryTest extends Harness {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void littleDotMultiDrawsTheFocusedDotInItsColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LittleDotMulti dots = new LittleDotMulti(activity);
        dots.setCount(3);
        dots.setFocusIndex(1);
        // Measuring with zero specs, which are UNSPECIFIED, gives the indicator's natural width:
        // 92 for three dots.
        dots.measure(0, 0);
        assertEquals(92, dots.getMeasuredWidth());
        dots.layout(0, 0, dots.getMeasuredWidth(), dots.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(92, 20, Bitmap.Config.ARGB_8888);
        // The bitmap is filled red first, so any pixel the dots do not paint stays red.
        bitmap.eraseColor(Color.RED);
        dots.draw(new Canvas(bitmap));
        // Dot centres at x 10, 46 and 82 are 36 apart; the focused middle dot is black, the others
        // white, and x 28 between two dots stays red.
        assertEquals(Color.WHITE, bitmap.getPixel(10, 10));
        assertEquals(Color.BLACK, bitmap.getPixel(46, 10));
        assertEquals(Color.WHITE, bitmap.getPixel(82, 10));
        assertEquals(Color.RED, bitmap.getPixel(28, 10));
    }

    @Test
    public void imageLoadingListenersShowProgressAndRecycleWhatTheyKept() {
        // An activity that is built but not set up is enough as the context for a plain View.
        View progress = new View(Robolectric.buildActivity(Activity.class).get());
        ProgressImageLoadingListener listener = new ProgressImageLoadingListener(progress);
        // The progress view shows when loading starts and is hidden on failure, with null view and
        // reason passed.
        listener.onLoadingStarted("u", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        listener.onLoadingFailed("u", null, null);
        assertEquals(View.GONE, progress.getVisibility());

        ReleaseImageLoadingListener release = new ReleaseImageLoadingListener();
        Bitmap loaded = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The release listener keeps the bitmap it was handed and recycles it on releaseBitmap.
        release.onLoadingComplete("u", null, loaded);
        release.releaseBitmap();
        assertTrue(loaded.isRecycled());
    }

    @Test
    public void regexChecksMobilesChineseNamesAndEmails() {
        // A mobile must be exactly eleven digits, and one whose second digit is 2 fails; ten and
        // twelve digits fail too.
        assertTrue(RegexUtil.checkMobile("13812345678"));
        assertFalse(RegexUtil.checkMobile("12812345678"));
        assertFalse(RegexUtil.checkMobile("1381234567"));
        assertFalse(RegexUtil.checkMobile("138123456789"));
        assertTrue(RegexUtil.checkChinese("张"));
        assertFalse(RegexUtil.checkChinese("Z"));
        // An email needs a dotted domain: one without a dot fails, as does a bare number.
        assertTrue(RegexUtil.checkEmail("abc.d@mail.example.com"));
        assertFalse(RegexUtil.checkEmail("abc@mail"));
        assertFalse(RegexUtil.checkEmail("13812345678"));
    }

    @Test
    public void stringUtilMasks() {
        // An eleven-character value keeps its first three and last four characters; a
        // six-character value comes back unchanged.
        assertEquals("138****5678", StringUtil.replaceSymbolMiddleAsterisk("13812345678"));
        assertEquals("123456", StringUtil.replaceSymbolMiddleAsterisk("123456"));
        // replaceSymbol masks each character from start up to but not including end, so 3 to 6
        // turns def into three asterisks.
        assertEquals("*三", StringUtil.replaceSymbol("张三", 0, 1, "*"));
        assertEquals("abc***@mail.com", StringUtil.replaceSymbol("abcdef@mail.com", 3, 6, "*"));
        assertTrue(StringUtil.isEmptyOrNull(null));
        assertTrue(StringUtil.isEmptyOrNull(""));
    }

    @Test
    public void calculateUtilFormats() {
        // Results have two decimals, the halfway case 1.005 rounds up to 1.01, and null and empty
        // both give 0.00.
        assertEquals("12.50", CalculateUtil.formatMoney2("12.5"));
        assertEquals("1.01", CalculateUtil.formatMoney2("1.005"));
        assertEquals("0.00", CalculateUtil.formatMoney2(null));
        assertEquals("0.00", CalculateUtil.formatMoney2(""));
        assertEquals("1234.50", CalculateUtil.formatDouble(1234.5, "0.00"));
        assertEquals("07", CalculateUtil.formatInteger(7, "00"));
    }

    /**
     * Appends each key separately, so the filter judges every keystroke against the text already
     * there and drops what it rejects.
     */
    private static String type(InputFilter filter, String... keys) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.setFilters(new InputFilter[]{filter});
        for (String key : keys) text.append(key);
        return text.toString();
    }

    @Test
    public void amountInputKeepsTwoDecimalsAndTheMaximum() {
        EditInputFilter filter = new EditInputFilter(null);
        filter.setMAX_VALUE(100);
        // With maximum 100 a third decimal is dropped, a digit that would pass 100 is dropped, 100
        // itself is kept, letters and minus are dropped, and a leading dot is refused.
        assertEquals("99.99", type(filter, "9", "9", ".", "9", "9", "9"));
        assertEquals("10", type(filter, "1", "0", "1"));
        assertEquals("100", type(filter, "1", "0", "0"));
        assertEquals("1", type(filter, "1", "a", "-"));
        assertEquals("", type(filter, "."));
        // With a maximum of 0 even a single digit is refused.
        filter.setMAX_VALUE(0);
        assertEquals("", type(filter, "1"));
        // With limit 4 the length filter counts a Chinese character as two: after two Chinese
        // characters a third is dropped, and after ab plus one Chinese character the c is dropped.
        assertEquals("张三", type(new EditLenthInputFilter(4), "张", "三", "丰"));
        assertEquals("ab张", type(new EditLenthInputFilter(4), "ab", "张", "c"));
    }

    @Test
    public void md5IsThe32HexDigest() {
        // The digest is 32 lowercase hex characters.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", MD5Encryption.getPassword32("123456"));
        assertEquals("d47674ac2c7e54972b55dccb0338e717", MD5Encryption.getPassword32(""));
    }

    @Test
    public void customDialogButtonsDismissThenCallTheirListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = activity.getLayoutInflater().inflate(R.layout.inflate_cancel_confirm_dialog, null);
        // Confirm and cancel clicks dismiss the dialog before calling their listener, so each
        // listener sees isShowing false; setConfirm with a string id sets the button text before
        // show.
        CustomDialog dialog = new CustomDialog.Builder(activity, R.style.DialogTheme, view)
                .setContentId(R.id.tv_content).setConfirmId(R.id.tv_confirm).setCancelId(R.id.tv_cancel).build();
        dialog.setContent("内容");
        dialog.setConfirm(R.string.yes);
        dialog.setCancel(R.string.no);
        final List<String> calls = new java.util.ArrayList<>();
        dialog.setOnConfirmClickListener(v -> calls.add("confirm " + dialog.isShowing()));
        dialog.setOnCancelClickListener(v -> calls.add("cancel " + dialog.isShowing()));
        assertEquals("是", ((TextView) view.findViewById(R.id.tv_confirm)).getText().toString());
        dialog.show();
        view.findViewById(R.id.tv_confirm).performClick();
        dialog.show();
        view.findViewById(R.id.tv_cancel).performClick();
        assertEquals(Arrays.asList("confirm false", "cancel false"), calls);

        View confirmOnly = activity.getLayoutInflater().inflate(R.layout.inflate_confirm_dialog, null);
        // Built without a theme and with no listener set, the confirm button still dismisses the
        // dialog.
        CustomDialog maxTries = new CustomDialog.Builder(activity, confirmOnly).setContentId(R.id.tv_content).setConfirmId(R.id.tv_confirm).build();
        maxTries.show();
        confirmOnly.findViewById(R.id.tv_confirm).performClick();
        assertFalse(maxTries.isShowing());
    }

    @Test
    public void recyclerAdapterKeepsItsHeaderSlotForTheEmptyView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        FansGroupAdapter adapter = new FansGroupAdapter(activity);
        TextView empty = new TextView(activity);
        adapter.setEmptyView(empty);
        final List<Integer> clicked = new java.util.ArrayList<>();
        adapter.setItemClickListener((v, position) -> clicked.add(position));
        list.setAdapter(adapter);

        // In empty mode the adapter reports only its header slot, and the empty view is placed
        // inside that slot's item view.
        adapter.setEmpty(true);
        settleLayout(list);
        assertEquals(1, adapter.getItemCount());
        assertEquals(empty.getParent(), list.findViewHolderForAdapterPosition(0).itemView);

        FansBean.Data.FansData[] fans = new Gson().fromJson("[{\"tell\":\"13900000001\",\"dyMoney\":\"1\"},{\"tell\":\"13900000002\",\"dyMoney\":\"2\"}]",
                FansBean.Data.FansData[].class);
        // With data the count is the list size plus the header slot, and the header's FrameLayout
        // holds no child.
        adapter.setList(Arrays.asList(fans));
        adapter.setEmpty(false);
        settleLayout(list);
        assertEquals(3, adapter.getItemCount());
        assertEquals(0, ((FrameLayout) list.findViewHolderForAdapterPosition(0).itemView).getChildCount());
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("139****0002", ((TextView) second.findViewById(R.id.tv_phone_number)).getText().toString());
        // Clicking the row at adapter position 2 reports list index 1, its position less the
        // header, and getItem(1) returns the same fan.
        second.performClick();
        assertEquals(Arrays.asList(1), clicked);
        assertEquals("13900000002", adapter.getItem(1).getTell());
    }

    /**
     * Measures and lays out the list at a fixed 480 by 800 so view holders exist, then settles
     * pending work before they are looked up.
     */
    private void settleLayout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        settle();
    }
}
