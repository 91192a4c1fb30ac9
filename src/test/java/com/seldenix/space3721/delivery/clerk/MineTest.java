/*
 * Exercises the clerk's account area: balance and today's income, the recent-orders list, the
 * paged all-orders list, the account details by month, and withdrawals. Expected values come from
 * the test server's live data: serverRecords keeps the records of clerk U1001 and newest sorts
 * them newest first, so row i can be compared with record i. Tests change that data in place
 * (balance, owners, image paths, extra records) and then pull or page to see the change. Scrolling
 * to the end drives paging, and rows are read either from views on screen or by binding the
 * adapter directly.
 */
package com.seldenix.space3721.delivery.clerk;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldenix.space3721.delivery.clerk.ui.account.AccountDetailActivity;
import com.seldenix.space3721.delivery.clerk.ui.mine.CashWithdrawalActivity;
import com.seldenix.space3721.delivery.clerk.ui.mine.CashWithdrawalSuccessActivity;
import com.seldenix.space3721.delivery.clerk.ui.mine.MineActivity;
import com.seldenix.space3721.delivery.clerk.ui.order.AllOrderActivity;
import com.seldenix.space3721.delivery.clerk.ui.order.OrderDetailActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {

    @Test
    public void mineShowsTheClerksAccountAndRecentOrdersAndPullRefreshes() {
        MineActivity mine = openMine(loginWithPassword("13800000001", "abc123"));
        // The seeded balance is 100.00; today's income is the sum todayIncome builds, shown with a
        // plus sign in front.
        assertEquals("100.00", text(mine.findViewById(R.id.tv_me_balance)));
        assertEquals("+" + todayIncome(), text(mine.findViewById(R.id.tv_me_taday_income)));
        ListView list = mine.findViewById(R.id.swipe_target);
        // The list has one leading row before the orders, so the first page of 10 orders gives 11
        // adapter rows, and order i is found at row 1+i.
        waitFor(() -> list.getAdapter().getCount() == 1 + 10);
        List<JSONObject> orders = newest(serverRecords("orders"), "orderDate");
        for (int i = 0; i < 10; i++) {
            View row = list.getAdapter().getView(1 + i, null, list);
            // Prices show two decimals, so a transferAmount of 8.5 is expected as "¥8.50".
            assertEquals("¥" + orders.get(i).getBigDecimal("transferAmount").setScale(2), text(row.findViewById(R.id.tv_goog_price)));
        }

        finishRequests(); // the second load (its refresh spinner starts a refresh) is over: a pull is taken
        // The new balance is put straight into the server's user record, so only the pull that
        // follows can bring 123.45 onto the screen.
        user("U1001").put("accountAmount", new BigDecimal("123.45"));
        pull(mine);
        waitFor(() -> "123.45".equals(text(mine.findViewById(R.id.tv_me_balance))));

        // Scrolling to row 10 makes the list recycle row views, which tests that a rebound row
        // shows the right name.
        list.smoothScrollToPosition(10);
        idle(1000);
        assertSingleItemNamesShown(list, orders);

        // the clerk's orders are all gone: a pull leaves only the row that says so
        for (JSONObject o : orders) o.put("userCode", "U1003");
        list.setSelection(0);
        idle(100);
        pull(mine);
        // With no orders, the adapter holds the leading row plus one tip row. That row shows the
        // tip and keeps its content INVISIBLE.
        waitFor(() -> list.getAdapter().getCount() == 1 + 1);
        View tip = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, tip.findViewById(R.id.tv_show_tip).getVisibility());
        assertEquals(View.INVISIBLE, tip.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void allOrdersListsEveryOrderPageByPageAndARowOpensItsDetail() {
        MineActivity mine = openMine(loginWithPassword("13800000001", "abc123"));
        click(mine, R.id.tv_all_order);
        AllOrderActivity all = next(mine, AllOrderActivity.class);
        SwipeRecyclerView rv = all.findViewById(R.id.swipe_target);
        // The first page holds 10 orders; the helper then fails the next page once and expects it
        // to bring the total to 14 on the retry.
        waitFor(() -> rv.getOriginAdapter().getItemCount() == 10);
        nextPageFailsAndComesOnTheNextScroll(rv, 14);
        List<JSONObject> orders = newest(serverRecords("orders"), "orderDate");
        assertEquals(14, orders.size());
        // one row holder shows each order in turn, as scrolling reuses it
        RecyclerView.ViewHolder holder = rv.getOriginAdapter().createViewHolder(rv, 0);
        for (int i = 0; i < 14; i++) {
            rv.getOriginAdapter().bindViewHolder(holder, i);
            assertEquals("¥" + orders.get(i).getBigDecimal("transferAmount").setScale(2), text(holder.itemView.findViewById(R.id.tv_goog_price)));
            int items = orders.get(i).getJSONArray("items").size();
            // An order's single product name is hidden (INVISIBLE) when the order has 2 or 3 items
            // and shown otherwise; for example, an order with 1 item shows its name.
            assertEquals("row " + i, items == 2 || items == 3 ? View.INVISIBLE : View.VISIBLE,
                    holder.itemView.findViewById(R.id.tv_good_name).getVisibility());
        }

        scrollToEnd(rv);
        RecyclerView.ViewHolder last = rv.findViewHolderForAdapterPosition(13);
        // The row at position 13, the oldest order, opens its detail, which must show that order's
        // code.
        last.itemView.findViewById(R.id.ll_item).performClick();
        OrderDetailActivity detail = next(all, OrderDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.tv_order_detail_order_no) != null
                && orders.get(13).getString("orderCode").equals(text(detail.findViewById(R.id.tv_order_detail_order_no))));
    }

    @Test
    public void aRowReusedForAnOrderWhosePictureIsMissingShowsTheDefaultIcon() {
        List<JSONObject> orders = newest(serverRecords("orders"), "orderDate");
        // Order 0's second item and order 1's first item get an image path that loads nothing.
        orders.get(0).getJSONArray("items").getJSONObject(1).put("imageUrl", "product/none.png");
        orders.get(1).getJSONArray("items").getJSONObject(0).put("imageUrl", "product/none.png");
        MineActivity mine = openMine(loginWithPassword("13800000001", "abc123"));
        ListView list = mine.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getCount() == 1 + 10);
        finishRequests(); // Mine loads twice (its refresh spinner starts a refresh): no later answer rebinds the rows
        list.setSelection(1);
        waitAsTimePasses(() -> list.getFirstVisiblePosition() == 1 && showsPicture(list.getChildAt(0), R.id.iv_pic1));
        View row = list.getChildAt(0);
        // Row 1 of the list is order 0, whose first picture loads. Rebinding that same view as row
        // 2, order 1, must replace the old picture with the default icon rather than keep it.
        list.getAdapter().getView(2, row, list);
        waitAsTimePasses(() -> showsDefaultIcon(row, R.id.iv_pic1));

        click(mine, R.id.tv_all_order);
        AllOrderActivity all = next(mine, AllOrderActivity.class);
        SwipeRecyclerView rv = all.findViewById(R.id.swipe_target);
        waitFor(() -> rv.getOriginAdapter().getItemCount() == 10);
        finishRequests();
        idle(100);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(0);
        waitAsTimePasses(() -> showsPicture(holder.itemView, R.id.iv_pic1));
        // The same check is made on the all-orders holder, bound first as order 0 and then as
        // order 1.
        rv.getOriginAdapter().bindViewHolder(holder, 1);
        waitAsTimePasses(() -> showsDefaultIcon(holder.itemView, R.id.iv_pic1));

        rv.getOriginAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.ll_item).performClick();
        OrderDetailActivity detail = next(all, OrderDetailActivity.class);
        ListView goods = detail.findViewById(R.id.lv_order_info);
        waitFor(() -> goods.getAdapter().getCount() == 2 + orders.get(0).getJSONArray("items").size());
        finishRequests();
        goods.setSelection(1);
        waitAsTimePasses(() -> goods.getFirstVisiblePosition() == 1 && showsPicture(goods.getChildAt(0), R.id.iv_pic));
        View item = goods.getChildAt(0);
        // In the detail, item j of order 0 sits at goods position j+1. Position 1 shows a loaded
        // picture, and reusing its view for position 2, the item with the missing image, must show
        // the default icon.
        goods.getAdapter().getView(2, item, goods);
        waitAsTimePasses(() -> showsDefaultIcon(item, R.id.iv_pic));
    }

    /** Whether the row's image view shows a loaded picture. */
    private static boolean showsPicture(View row, int id) {
        // A null drawable means nothing has loaded yet, so it counts neither as a picture nor as
        // the default icon.
        return ((ImageView) row.findViewById(id)).getDrawable() != null && !showsDefaultIcon(row, id);
    }

    private static boolean showsDefaultIcon(View row, int id) {
        Drawable d = ((ImageView) row.findViewById(id)).getDrawable();
        // The Robolectric shadow records the resource id a drawable was made from, and that id is
        // how the default icon is recognised.
        return d != null && shadowOf(d).getCreatedFromResId() == R.mipmap.default_icon_new;
    }

    @Test
    public void accountDetailsListIncomeByMonthAndTheWithdrawals() {
        AccountDetailActivity detail = openAccountDetails();
        // income tab: 10 + 2 records, a month header over the first record of each month
        SwipeRecyclerView income = accountList(detail, 0);
        waitAsTimePasses(() -> income.getOriginAdapter().getItemCount() == 10);
        scrollToEnd(income);
        // Scrolling to the end loads the second page, which brings the clerk's 12 income records
        // to the screen.
        waitAsTimePasses(() -> income.getOriginAdapter().getItemCount() == 12);
        assertRowsByMonth(income, newest(serverRecords("incomes"), "createTime"), "orderCode");
        // a new record on top moves this month's end one row down; a pull shows the first page again
        addLaterCopyOfNewest("incomes", "createTime");
        // The copy sorts first, so after the pull the first page is the newest 10 of the now 13
        // records.
        pullToTop(detail, income);
        waitAsTimePasses(() -> income.getOriginAdapter().getItemCount() == 10);
        assertRowsByMonth(income, newest(serverRecords("incomes"), "createTime").subList(0, 10), "orderCode");

        // withdrawal tab
        SwipeRecyclerView withdrawals = accountList(detail, 1);
        waitAsTimePasses(() -> withdrawals.getOriginAdapter().getItemCount() == 3);
        assertRowsByMonth(withdrawals, newest(serverRecords("withdrawals"), "withdrawTime"), "aliAccount");
        addLaterCopyOfNewest("withdrawals", "withdrawTime");
        pullToTop(detail, withdrawals);
        // Withdrawals fit on one page, so the pull shows all of them, 3 and then 4.
        waitAsTimePasses(() -> withdrawals.getOriginAdapter().getItemCount() == 4);
        assertRowsByMonth(withdrawals, newest(serverRecords("withdrawals"), "withdrawTime"), "aliAccount");
    }

    @Test
    public void aFailedNextPageOfEitherAccountListIsAskedForAgain() {
        JSONArray withdrawals = server.data().getJSONArray("withdrawals");
        // Eight copies of the record at index 2, with ids 100 to 107, bring the clerk's
        // withdrawals to 11, one more than a page of 10, so a second page exists.
        for (int i = 0; i < 8; i++) {
            JSONObject copy = (JSONObject) withdrawals.getJSONObject(2).clone();
            copy.put("id", 100 + i);
            withdrawals.add(copy);
        }
        AccountDetailActivity detail = openAccountDetails();
        SwipeRecyclerView income = accountList(detail, 0);
        waitAsTimePasses(() -> income.getOriginAdapter().getItemCount() == 10);
        nextPageFailsAndComesOnTheNextScroll(income, 12);

        SwipeRecyclerView withdrawn = accountList(detail, 1);
        waitAsTimePasses(() -> withdrawn.getOriginAdapter().getItemCount() == 10);
        nextPageFailsAndComesOnTheNextScroll(withdrawn, 11);
    }

    @Test
    public void leavingAccountDetailsBeforeItsListsShowIsSafe() {
        MineActivity mine = openMine(loginWithPassword("13800000001", "abc123"));
        click(mine, R.id.lin_me_account_details);
        ActivityController<AccountDetailActivity> detail = Robolectric.buildActivity(AccountDetailActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup();
        // Choosing the withdrawals tab starts its request, and finishRequests then delivers both
        // tabs' answers.
        clickText(detail.get().findViewById(R.id.tl_2), "提现记录");
        // both answers are in; each list shows its answer 500 ms later, after the screen is gone
        finishRequests();
        detail.pause().stop().destroy();
        // The 600 ms idle runs past the 500 ms display delay after the screen is destroyed; the
        // test passes if nothing throws.
        idle(600);
    }

    /** Mine -> 账户明细 of the seeded clerk. */
    private static AccountDetailActivity openAccountDetails() {
        MineActivity mine = openMine(loginWithPassword("13800000001", "abc123"));
        click(mine, R.id.lin_me_account_details);
        return next(mine, AccountDetailActivity.class);
    }

    /** The list of the tab at index (0 income, 1 withdrawals), the withdrawals shown by a tap on their title. */
    private static SwipeRecyclerView accountList(AccountDetailActivity detail, int index) {
        if (index == 1) {
            // Tab 1 is chosen by a tap on its title before its page in the pager is searched for
            // the list.
            clickText(detail.findViewById(R.id.tl_2), "提现记录");
            idle(100);
        }
        return find(((ViewGroup) detail.findViewById(R.id.vp)).getChildAt(index), SwipeRecyclerView.class);
    }

    /** A later copy of the clerk's newest record of that kind, the same day, on the server. */
    private static void addLaterCopyOfNewest(String key, String timeKey) {
        // The copy keeps the record's date and gets id 99. Keeping the first 11 characters (the
        // date and the space) turns a time such as "D 08:30:00" into "D 23:59:59", so the copy
        // sorts first that day; if times are equal, the higher id wins.
        JSONObject copy = (JSONObject) newest(serverRecords(key), timeKey).get(0).clone();
        copy.put("id", 99);
        copy.put(timeKey, copy.getString(timeKey).substring(0, 11) + "23:59:59");
        server.data().getJSONArray(key).add(copy);
    }

    /** Scrolls the list back to its first row and pulls the screen down to refresh it. */
    private static void pullToTop(Activity screen, RecyclerView rv) {
        rv.scrollToPosition(0);
        idle(100);
        pull(screen);
    }

    /** The next page fails on the network and is asked for again on the next scroll to the end. */
    private void nextPageFailsAndComesOnTheNextScroll(SwipeRecyclerView rv, int all) {
        // The count shown before the failure is remembered so the assert can prove that the failed
        // page added nothing. The finally block restarts the server even when the scroll or the
        // requests throw.
        int shown = rv.getOriginAdapter().getItemCount();
        server.stop();
        try {
            scrollToEnd(rv);
            finishRequests();
        } finally {
            server.start();
        }
        assertEquals(shown, rv.getOriginAdapter().getItemCount());
        // Going back to the top and then to the end again is what asks for the page a second time,
        // until the adapter reaches the expected total.
        rv.scrollToPosition(0);
        idle(100);
        scrollToEnd(rv);
        waitAsTimePasses(() -> rv.getOriginAdapter().getItemCount() == all);
    }

    /** Row i shows record i (by the key's text), under a month header where its month begins. */
    private static void assertRowsByMonth(SwipeRecyclerView rv, List<JSONObject> records, String key) {
        assertEquals(records.size(), rv.getOriginAdapter().getItemCount());
        for (int i = 0; i < records.size(); i++) {
            View row = bind(rv, i);
            String month = records.get(i).getString("month");
            // A month header shows on row 0 and on each row whose month differs from the row
            // above. The header text is checked on every row, hidden or not, so each row holds its
            // own month.
            boolean starts = i == 0 || !month.equals(records.get(i - 1).getString("month"));
            assertEquals(starts, row.findViewById(R.id.tv_show_time).getVisibility() == View.VISIBLE);
            assertEquals(month, text(row.findViewById(R.id.tv_show_time)));
            assertTrue(text(row.findViewById(R.id.tv_order_number)).contains(records.get(i).getString(key)));
        }
    }

    @Test
    public void withdrawingWithTheRightPayPasswordLowersTheBalanceOnMine() {
        MineActivity mine = openMine(loginWithPassword("13800000001", "abc123"));
        click(mine, R.id.ll_me_withdraw);
        CashWithdrawalActivity cash = next(mine, CashWithdrawalActivity.class);
        // The amount available must end in ¥100.00. After 30 is withdrawn with the pay password
        // typed on the dialog's keypad, the success screen names the sum.
        waitFor(() -> text(cash.findViewById(R.id.tv_canWithAmount)).endsWith("¥100.00"));
        type(cash, R.id.et_request_alipay_money, "30");
        click(cash, R.id.btn_request_money_confirm);
        keypad(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "123456");
        waitFor(() -> shadowOf(cash).peekNextStartedActivity() != null);
        CashWithdrawalSuccessActivity success = next(cash, CashWithdrawalSuccessActivity.class);
        assertEquals("成功转出30元至支付宝账号", text(success.findViewById(R.id.tv_show_money)));

        // The success screen's title-right action finishes it. Each result is passed back in turn,
        // and Mine must then show 70.00, which is 100.00 minus 30.
        success.getTvtitleRight().performClick();
        returnTo(cash, success);
        returnTo(mine, cash);
        waitFor(() -> "70.00".equals(text(mine.findViewById(R.id.tv_me_balance))));
    }

    @Test
    public void withdrawRefusesAWrongPayPasswordTooMuchAndNoAmount() {
        MineActivity mine = openMine(loginWithPassword("13800000001", "abc123"));
        click(mine, R.id.ll_me_withdraw);
        CashWithdrawalActivity cash = next(mine, CashWithdrawalActivity.class);
        waitFor(() -> text(cash.findViewById(R.id.tv_canWithAmount)).endsWith("¥100.00"));

        // With no amount entered, only a toast shows.
        click(cash, R.id.btn_request_money_confirm);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        // 100.01 is one cent more than the 100.00 balance, so the screen refuses it before asking
        // for the pay password.
        type(cash, R.id.et_request_alipay_money, "100.01");
        click(cash, R.id.btn_request_money_confirm);
        assertEquals("提现金额不能大于账户余额！", ShadowToast.getTextOfLatestToast());

        type(cash, R.id.et_request_alipay_money, "30");
        click(cash, R.id.btn_request_money_confirm);
        keypad(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "654321");
        // The message is trimmed because alert texts can start with a newline. A wrong pay
        // password must start no screen.
        assertEquals("支付密码错误", alertMessage().trim());
        assertNull(shadowOf(cash).peekNextStartedActivity());
    }

    /** Each order row on screen with one product shows that product's name (recycled rows too). */
    private static void assertSingleItemNamesShown(ListView list, List<JSONObject> orders) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The position is reduced by 1 to skip the leading row. Positions before it or past
            // the last order, and orders without exactly one item, are skipped.
            int at = list.getPositionForView(row) - 1;
            if (at < 0 || at >= orders.size() || orders.get(at).getJSONArray("items").size() != 1) continue;
            TextView name = row.findViewById(R.id.tv_good_name);
            assertEquals(orders.get(at).getJSONArray("items").getJSONObject(0).getString("productName"), text(name));
            assertEquals("row " + at, View.VISIBLE, name.getVisibility());
        }
    }

    /** The user scrolls to the list's end, where its load-more footer asks for the next page. */
    private static void scrollToEnd(RecyclerView rv) {
        // The scroll goes to the last position of the list's adapter. The 1000 ms idle gives the
        // scroll and any page request time to finish.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle(1000);
    }

    /** The row at position i as the list's own adapter draws it. */
    @SuppressWarnings("unchecked")
    private static View bind(SwipeRecyclerView rv, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getOriginAdapter();
        // The holder is made for the view type of that position, so header and record rows get
        // matching holders. A fresh holder keeps no state from an earlier bind.
        RecyclerView.ViewHolder holder = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** A finger drags the screen down by 300 px and lets go. */
    private static void pull(Activity a) {
        View v = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The drag starts at y 150 and moves 10 px at a time from 160 to 450, 30 moves in all, so
        // the pull is 300 px. Nothing idles here, so callers wait for the result.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
        for (int y = 160; y <= 450; y += 10) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));
    }

    private static List<JSONObject> serverRecords(String key) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : server.data().getJSONArray(key)) {
            // The list holds the server's live objects, so a put on one changes the server's data.
            if ("U1001".equals(((JSONObject) o).getString("userCode"))) list.add((JSONObject) o);
        }
        return list;
    }

    /** The records, newest first by that time, as the server lists them. */
    private static List<JSONObject> newest(List<JSONObject> list, String timeKey) {
        list.sort((a, b) -> {
            // Times are compared as strings, newest first; this orders by time because every value
            // has the same fixed format. Equal times sort by id descending, so id 99 comes before
            // id 5. The list given is sorted in place and returned.
            int byTime = b.getString(timeKey).compareTo(a.getString(timeKey));
            return byTime != 0 ? byTime : b.getIntValue("id") - a.getIntValue("id");
        });
        return list;
    }

    /** The seeded clerk's income booked today on the server. */
    private static String todayIncome() {
        // Today's date is formatted in the default time zone to match the start of createTime.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The sum starts at scale 2, so a day with no income gives "0.00" rather than "0".
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JSONObject in : serverRecords("incomes")) {
            if (in.getString("createTime").startsWith(today)) sum = sum.add(in.getBigDecimal("receiptAmount"));
        }
        return sum.toPlainString();
    }
}
