/*
 * Drives the clerk's home screen through Robolectric against the test server, whose order data the
 * tests read and edit in place. The private helpers switch tabs and wait for a list's row count,
 * map a row back to its server order by the shown address, send vertical drags, and open and close
 * the order detail that a row starts. Each test logs in with the seeded phone and password and
 * then checks listing, paging, accepting, delivering, calling, resting or a failure path. The
 * seeded tabs for states 1, 2 and 4 hold 10, 2 and 2 rows. A test that stops the server restarts
 * it in a finally block, so later tests find it running.
 */
package com.seldenix.space3721.delivery.clerk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seldenix.space3721.delivery.clerk.fragment.DeliveryOrderFragment;
import com.seldenix.space3721.delivery.clerk.ui.home.MainActivity;
import com.seldenix.space3721.delivery.clerk.ui.order.OrderDetailActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /** Taps the tab headed by title and waits for that tab's list to hold count rows. */
    private static DeliveryOrderFragment showTab(MainActivity main, String title, int state, int count) {
        // The tab is chosen by its shown title, but the fragment is then looked up by its order
        // state number, so both arguments must name the same tab.
        clickText(main.findViewById(R.id.tl_main), title);
        DeliveryOrderFragment tab = tab(main, state);
        waitFor(() -> rows(tab) == count);
        // The extra idle lets any late answer land, so the assert proves the count stayed put: for
        // example exactly 10 rows on state 1, not 10 that then grow to 12.
        idle(300);
        assertEquals(count, rows(tab));
        return tab;
    }

    /** The row view at position (after the list has laid out). */
    private static View row(DeliveryOrderFragment tab, int position) {
        idle(100);
        // findViewByPosition returns null for a position that is not laid out, so callers ask only
        // for rows on screen, such as position 0.
        return list(tab).getLayoutManager().findViewByPosition(position);
    }

    /** The server's order shown at position (the server changes its orders in place). */
    private static JSONObject orderAt(DeliveryOrderFragment tab, int position) {
        // The address text is the key that ties a row to its order, so addresses must differ among
        // server orders; the first match wins. The JSON returned is the server's live object, so a
        // put on it changes what the server answers next.
        String address = text(row(tab, position).findViewById(R.id.tv_addressDetail));
        for (Object o : server.data().getJSONArray("orders")) {
            if (address.equals(((JSONObject) o).getString("addressDetail"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no order at " + address);
    }

    /** A finger drawn over the view from y0 to y1 (a swipe up when y1 < y0). */
    private static void drag(View v, float y0, float y1) {
        // All events share the down time t, so the view sees one gesture. Ten moves 10 ms apart
        // split the distance evenly: from 350 to 20 they go 317, 284 and so on to 20. The up at
        // t+120 ends the gesture, and the 500 ms idle lets scrolling or refreshing settle.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y1, 0));
        idle(500);
    }

    /** Taps the row, opens the detail the fragment starts and waits for the order to load. */
    private static OrderDetailActivity openDetail(MainActivity main, DeliveryOrderFragment tab, int position) {
        // The info area is clicked rather than the operate button. Robolectric only records the
        // started activity, so the detail is built from the peeked intent. A non-empty phone text
        // shows that the detail's order request has answered.
        row(tab, position).findViewById(R.id.ll_order_info).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(main).peekNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> !text(detail.findViewById(R.id.tv_phone)).isEmpty());
        return detail;
    }

    /** Leaves the detail by its back arrow and hands its result to the home screen. */
    private static void back(MainActivity main, OrderDetailActivity detail) {
        click(detail, R.id.ib_back_left);
        // The built detail is not tied to main by Robolectric, so returnTo carries its result
        // over; the delivery test needs this to see the row leave the list.
        returnTo(main, detail);
        idle(100);
    }

    @Test
    public void theNewTabListsTheCommunitysNewOrdersLoadsMoreAndRefreshes() {
        MainActivity main = loginWithPassword("13800000001", "abc123");
        assertEquals("幸福小区", text(main.findViewById(R.id.tv_title)));
        DeliveryOrderFragment news = showTab(main, "新订单", 1, 10);
        assertEquals(1, orderAt(news, 0).getIntValue("orderState"));
        assertEquals("接单", text(row(news, 0).findViewById(R.id.btn_operate)));
        // Leaving the tab and coming back checks that the state-1 list still holds 10 rows after
        // it was hidden and shown again.
        showTab(main, "待取货", 2, 2);
        showTab(main, "新订单", 1, 10);

        SwipeMenuRecyclerView rv = list(news);
        // Each drag moves 330 px up until 12 rows show or the list can scroll no further. The
        // assert then wants exactly 12: the second page adds 2 and no third page follows.
        while (rows(news) < 12 && rv.canScrollVertically(1)) {
            drag(rv, 350, 20);
        }
        waitFor(() -> rows(news) >= 12);
        idle(500);
        assertEquals(12, rows(news));

        View pull = news.getView().findViewById(R.id.swipeToLoadLayout);
        // The drags go down on the refresh layout until the list is back at its top; only the drag
        // after that, made at the top, triggers the refresh that brings the list back to its first
        // page of 10.
        while (rv.canScrollVertically(-1)) {
            drag(pull, 20, 350);
        }
        drag(pull, 20, 350);
        waitFor(() -> rows(news) == 10);
    }

    @Test
    public void anOrderAcceptedFromTheListMovesToTheAcceptedTabOnce() {
        MainActivity main = loginWithPassword("13800000001", "abc123");
        DeliveryOrderFragment news = showTab(main, "新订单", 1, 10);
        showTab(main, "待取货", 2, 2);
        showTab(main, "新订单", 1, 10);

        // The positive button of the confirm dialog sends the accept. The row leaves the new list
        // (10 to 9) and the accepted tab grows from 2 to 3. The tabs are then switched back and
        // forth so the counts are seen to stay at 9 and 3, which means the order shows in one tab
        // only.
        row(news, 0).findViewById(R.id.btn_operate).performClick();
        assertEquals("\n请仔细查看订单信息，接单后请务必按照平台规定完成配送。", alertMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> rows(news) == 9);

        DeliveryOrderFragment accepted = showTab(main, "待取货", 2, 3);
        showTab(main, "新订单", 1, 9);
        showTab(main, "待取货", 2, 3);
        assertEquals(View.VISIBLE, list(accepted).getVisibility());
    }

    @Test
    public void aDeliveryDoneInTheDetailLeavesTheList() {
        MainActivity main = loginWithPassword("13800000001", "abc123");
        DeliveryOrderFragment delivering = showTab(main, "配送中", 4, 2);
        // o is the live server order, so the wait below on its orderState reaching 6 watches the
        // server record the delivery.
        JSONObject o = orderAt(delivering, 0);

        OrderDetailActivity detail = openDetail(main, delivering, 0);
        assertEquals(o.getString("contactCellPhone"), text(detail.findViewById(R.id.tv_phone)));
        ListView goods = detail.findViewById(R.id.lv_order_info);
        // The goods adapter holds two rows besides the items, so the item count is the adapter
        // count minus 2. Its last row is the footer that holds the delivery time.
        assertEquals(o.getJSONArray("items").size(), goods.getAdapter().getCount() - 2);
        // The amount is shown with two decimals, so 12.5 is expected as "12.50".
        assertEquals(String.format("%.2f", o.getDoubleValue("transferAmount")),
                text(detail.findViewById(R.id.tv_transferAmount)));
        assertEquals("送达", text(detail.findViewById(R.id.btn_operate)));
        // the order is not delivered yet: no delivery time row
        View foot = goods.getAdapter().getView(goods.getAdapter().getCount() - 1, null, goods);
        assertEquals(View.GONE, foot.findViewById(R.id.ll_payment_time).getVisibility());

        click(detail, R.id.btn_operate);
        assertEquals("\n请确认货物已经送达用户手中。", alertMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> o.getIntValue("orderState") == 6);
        idle(600);
        waitFor(() -> detail.findViewById(R.id.btn_operate).getVisibility() != View.VISIBLE);
        // These asserts read the footer fetched before delivery, so they hold only if the adapter
        // updates that same footer view.
        assertEquals(View.VISIBLE, foot.findViewById(R.id.ll_payment_time).getVisibility());
        assertEquals(o.getString("realSendDate"), text(foot.findViewById(R.id.tv_order_detail_payment_time)));

        back(main, detail);
        // The delivered order leaves the list, which drops from 2 rows to 1.
        assertEquals(1, rows(delivering));
    }

    @Test
    public void aDetailThatCannotReachTheServerSaysSoInPlaceOfTheWaitDialog() {
        MainActivity main = loginWithPassword("13800000001", "abc123");
        DeliveryOrderFragment news = showTab(main, "新订单", 1, 10);
        // The server is stopped only after the list has loaded, so it is the detail's own request
        // that fails. The finally block restarts the server even when the wait fails.
        server.stop();
        try {
            row(news, 0).findViewById(R.id.ll_order_info).performClick();
            Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(main).peekNextStartedActivityForResult().intent).setup();
            waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                    && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "网络不佳"));
        } finally {
            server.start();
        }
    }

    @Test
    public void aListAnswerArrivingAfterTheTabIsGoneIsDropped() {
        MainActivity main = loginWithPassword("13800000001", "abc123");
        DeliveryOrderFragment news = showTab(main, "新订单", 1, 10);
        // onRefresh starts a request, and commitNow removes the fragment at once, before the
        // answer comes. finishRequests then delivers that answer, and the test passes if nothing
        // throws on the removed fragment.
        news.onRefresh();
        main.getSupportFragmentManager().beginTransaction().remove(news).commitNow();
        finishRequests();
    }

    /** Whether a TextView under root shows the text. */
    private static boolean shows(View root, String text) {
        // The search is depth first and stops at the first TextView that matches; a leaf that is
        // not a TextView gives false.
        if (root instanceof TextView && text.equals(text(root))) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void theCustomerIsCalledFromTheDetail() {
        // The call permission is granted before login, so the dial is expected straight after the
        // confirm dialog. The dialog shows the phone after a newline, and its positive button
        // starts ACTION_DIAL with a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = loginWithPassword("13800000001", "abc123");
        DeliveryOrderFragment news = showTab(main, "新订单", 1, 10);
        String phone = orderAt(news, 0).getString("contactCellPhone");
        OrderDetailActivity detail = openDetail(main, news, 0);

        click(detail, R.id.iv_phone);
        assertEquals("\n" + phone, alertMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getData().toString());
    }

    @Test
    public void restingShowsTheSleepingViewAndWorkingBringsTheOrdersBack() {
        MainActivity main = loginWithPassword("13800000001", "abc123");
        DeliveryOrderFragment news = showTab(main, "新订单", 1, 10);

        // The title-right text and then the negative button switch the clerk to resting. The first
        // wait checks the server's user record and the second the app's stored copy, both for
        // receiptType 0.
        click(main, R.id.tv_title_right);
        press(AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> user("U1001").getIntValue("receiptType") == 0);
        waitFor(() -> appData().getUserInfoBean().getReceiptType() == 0);
        assertEquals("休息中", text(main.findViewById(R.id.tv_title_right)));
        // Each of the three tabs, states 1, 2 and 4, shows the empty view with its tip and no
        // rows.
        for (int state : new int[]{1, 2, 4}) {
            View page = tab(main, state).getView();
            assertEquals(View.VISIBLE, page.findViewById(R.id.rl_empt_show).getVisibility());
            assertEquals("您当前是休息中，无法接单～", text(page.findViewById(R.id.tv_tips)));
            assertEquals(0, rows(tab(main, state)));
        }
        DeliveryOrderFragment accepted = showTab(main, "待取货", 2, 0);
        // A pull while resting still brings no rows.
        drag(accepted.getView().findViewById(R.id.swipeToLoadLayout), 20, 350);
        idle(1000);
        assertEquals(0, rows(accepted));

        // The operate button of the empty view, confirmed, sets the clerk to work again. Both
        // lists then reload (2 and 10 rows) and receiptType goes back to 1.
        accepted.getView().findViewById(R.id.btn_operate).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> rows(accepted) == 2 && rows(news) == 10);
        assertEquals(1, appData().getUserInfoBean().getReceiptType());
        assertEquals(View.GONE, accepted.getView().findViewById(R.id.rl_empt_show).getVisibility());
    }

    @Test
    public void anOrderTakenByAnotherClerkIsRefusedAndDropped() {
        MainActivity main = loginWithPassword("13800000001", "abc123");
        DeliveryOrderFragment news = showTab(main, "新订单", 1, 10);
        JSONObject o = orderAt(news, 0);
        // The order is marked as taken by another clerk in the server data before the accept is
        // sent, so the server refuses it. The list drops the row anyway, from 10 to 9.
        o.put("orderState", 2);
        o.put("userCode", "U1003");

        row(news, 0).findViewById(R.id.btn_operate).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("订单已被接走", alertMessage());
        assertEquals(9, rows(news));
    }
}
