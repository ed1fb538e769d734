/*
 * Walks the order flow against the shop state held by the test server. A product is bought through
 * the confirm screen, and the created order is paid, cancelled or picked up. The list tabs are
 * counted, and a received order is tracked and confirmed. Assertions read the screens and also the
 * server's order records, which order() looks up by user id and order id. Screens the app starts
 * for a result are built by hand from the captured intent, and their result is handed back with
 * receiveResult. One test sets an order's status on the server directly to reach the
 * repeat-payment toast.
 */
package com.lannotix.egoo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.model.order.OrderConfirmActivity;
import com.lannotix.egoo.ui.model.order.UserOrdersActivity;
import com.lannotix.egoo.ui.model.type.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stub.shop.ShopState;

/** O1-O5: order confirm, the order screen (pay, cancel, pick-up), the order list, tracking, rating. */
public class OrderTest extends OrderTestCase {

    private static final String ADDRESS_1 = "浙江省杭州市滨江区长河街道江南大道21号";
    private static final String ADDRESS_2 = "浙江省杭州市西湖区文新街道学院路22号";

    /**
     * A linear search over the user's orders. A missing id throws an AssertionError carrying that
     * id, so a failed lookup names the order.
     */
    private ShopState.Order order(String userId, String orderId) {
        for (ShopState.Order o : server.orders(userId)) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        throw new AssertionError(orderId);
    }

    /** Starts the screen the app asked for with startActivityForResult and hands its answer back. */
    private void pickSecondAddress(Activity caller) {
        // The picker was started for a result. Its intent is taken and the activity is built from
        // the intent's class. Adapter position 2 is the second address, because position 0 is the
        // list header.
        Intent pick = nextStarted();
        Activity picker = start(cls(pick), pick);
        click(row((RecyclerView) picker.findViewById(R.id.xrvUserAddress), 2));
        // The picker's result code and intent are delivered to the caller's shadow, which passes
        // them to the caller as an activity result for the captured request.
        shadowOf(caller).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> cls(Intent intent) {
        try {
            // Resolves the started intent's component to its class. An unknown class fails the
            // test instead of returning null.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates the order on the confirm screen and opens the order screen the app goes on to. */
    private Activity create(final Activity confirm) {
        // Creating the order finishes the confirm screen, so isFinishing marks the point where the
        // order screen has been started. A non-empty order number then shows its details have
        // loaded.
        click(confirm.findViewById(R.id.tvCreateOrder));
        waitFor(confirm::isFinishing);
        final Activity order = follow();
        waitFor(() -> text(order, R.id.tvOrderNo).length() > 0);
        return order;
    }

    private static RecyclerView tab(Activity orders, String type) {
        // Each tab is a fragment whose arguments carry its state key. The first fragment with a
        // matching key gives its list, and no match fails with the key.
        for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("argument_bundle_data"))) {
                return f.getView().findViewById(R.id.xrvUserOrders);
            }
        }
        throw new AssertionError(type);
    }

    private Activity myOrders(int entry) {
        click(meTab().findViewById(entry));
        Activity orders = follow();
        // settle after follow lets the tab fragments load before tab() reads them.
        settle();
        return orders;
    }

    @Test
    public void confirmedOrderGoesToThePickedAddressOnceAndCanBeCancelled() {
        loginAs("13800000021", "123456");
        ProductDetailActivity detail = product("100003");
        click(detail.findViewById(R.id.rlSelectDiscount));
        // The voucher list in the dialog is read from position 0, which is the first voucher.
        final View voucher = row((RecyclerView) dialog(detail).findViewById(R.id.rvDiscount), 0);
        waitFor(() -> text(voucher, R.id.tvPrice).startsWith("¥")); // the calculated price
        click(voucher.findViewById(R.id.tvNowUse));
        click(detail.findViewById(R.id.tvBuyNow));
        // The buy intent is kept so the same confirmation can be started again further down, to
        // try a duplicate order.
        Intent buy = nextStarted();

        final Activity confirm = start(OrderConfirmActivity.class, buy);
        // The default address is awaited before picking, so the picked address is the last one set
        // on the screen.
        waitFor(() -> ADDRESS_1.equals(text(confirm, R.id.tvConsigneeDetail)));
        click(confirm.findViewById(R.id.rlConsigneeDetail));
        pickSecondAddress(confirm);
        assertEquals("王小订", text(confirm, R.id.tvConsigneeName));
        Activity order = create(confirm);
        assertEquals("待付款", text(order, R.id.tvOrderStatus));
        assertEquals("¥79.20", text(order, R.id.tvOrderPayPrice)); // 99.00 at 8.00
        assertEquals(ADDRESS_2, text(order, R.id.tvOrderConsigneeAddress));

        // A second confirm screen from the same intent must get the repeat-order toast instead of
        // creating another order.
        Activity again = start(OrderConfirmActivity.class, buy);
        click(again.findViewById(R.id.tvCreateOrder));
        waitFor(() -> app.getString(R.string.order_generate_repeate).equals(lastToast()));

        // The order number text has label characters around the digits; removing every non-digit
        // leaves the id the server stores.
        String orderId = text(order, R.id.tvOrderNo).replaceAll("\\D", "");
        click(order.findViewById(R.id.tvOrderCancel));
        waitFor(() -> "已取消".equals(text(order, R.id.tvOrderStatus)));
        // Cancelling sets the server's record to status 25.
        assertEquals("25", order("10021", orderId).status);
    }

    @Test
    public void orderAndPickUpNeedAnAddress() {
        loginAs("13800000022", "123456");
        // The order count is taken before trying to create, so an unchanged count shows the
        // missing address stopped the request.
        int orders = server.orders("10022").size();
        click(product("100003").findViewById(R.id.tvBuyNow));
        Activity confirm = follow();
        click(confirm.findViewById(R.id.tvCreateOrder));
        assertEquals(app.getString(R.string.select_consignee_address), lastToast());
        assertEquals(orders, server.orders("10022").size());

        View won = row(tab(myOrders(R.id.llWaitPay), "WAIT_PAY"), 1); // the seckill prize 900000027
        click(won.findViewById(R.id.tvOrderOpt));
        final Activity order = follow();
        waitFor(() -> text(order, R.id.tvOrderNo).length() > 0);
        // Paying a won order without an address only toasts the request to add one.
        click(order.findViewById(R.id.tvOrderPay));
        assertEquals(app.getString(R.string.p_add_consignee_address), lastToast());
    }

    @Test
    public void orderPaidWithPointsGoesToWeChatPayAndItsNumberCopied() {
        loginAs("13800000021", "123456");
        click(product("100003").findViewById(R.id.tvBuyNow));
        final Activity order = create(follow());
        // The time-out line is matched as a pattern, because the remaining time in it changes as
        // the test runs.
        assertTrue(text(order, R.id.tvOrderTimeOut).matches("剩.*订单自动取消"));
        // A long press copies the order number to the clipboard. The clip holds only the number,
        // and the screen shows it inside the s_order_no format.
        order.findViewById(R.id.tvOrderNo).performLongClick();
        String orderId = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(app.getString(R.string.s_order_no, orderId), text(order, R.id.tvOrderNo));

        // Points are read before paying, so the later check can show that none were taken.
        double points = server.user("13800000021").points;
        click(order.findViewById(R.id.tvOrderPay));
        PopupWindow pay = shadowOf(app).getLatestPopupWindow();
        click(pay.getContentView().findViewById(R.id.tvPay)); // points are the preset way
        // points plus money go on to WeChat Pay, which finds no WeChat app here: the order stays unpaid
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq")));
        // Status 5 is the one the WAIT_PAY tab lists, so the order is still unpaid.
        assertEquals("5", order("10021", orderId).status);
        // A delta of 0.001 compares the double point balances without requiring exact equality.
        assertEquals(points, server.user("13800000021").points, 0.001);

        order("10021", orderId).status = "10"; // paid meanwhile
        // After the server's record says paid, a second payment attempt must get the
        // repeat-payment toast.
        click(order.findViewById(R.id.tvOrderPay));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvPay));
        waitFor(() -> app.getString(R.string.pay_repeat).equals(lastToast()));
    }

    @Test
    public void tooFewPointsAreRefusedAndWeChatPayLeavesTheOrderUnpaid() {
        loginAs("13800000022", "123456");
        View row = row(tab(myOrders(R.id.llWaitPay), "WAIT_PAY"), 2); // 900000026, below the prize
        click(row.findViewById(R.id.tvOrderOpt));
        View pay = shadowOf(app).getLatestPopupWindow().getContentView();
        // The pay popup shows this order's points shortfall with two decimals, here 50.00.
        assertEquals(app.getString(R.string.s_lose_score_purchase, "50.00"), text(pay, R.id.tvScoreLess));
        click(pay.findViewById(R.id.tvPay));
        // With too few points, the pay button only toasts and leaves the popup open for the WeChat
        // choice that follows.
        assertEquals(app.getString(R.string.score_less), lastToast());

        click(pay.findViewById(R.id.rlWechat));
        click(pay.findViewById(R.id.tvPay)); // the prepay goes to WeChat, which this phone lacks
        settle();
        // After the WeChat attempt the order keeps status 5, unpaid.
        assertEquals("5", order("10022", "900000026").status);
    }

    @Test
    public void pickUpGoesToTheChangedAddress() {
        loginAs("13800000021", "123456");
        Activity orders = myOrders(R.id.llWaitPay);
        View row = row(tab(orders, "WAIT_PAY"), 1);
        // A won order's action button reads pick instead of pay.
        assertEquals(app.getString(R.string.pick), text(row, R.id.tvOrderOpt));
        click(row.findViewById(R.id.tvOrderOpt));
        final Activity order = follow();
        // The order screen first shows the default address, which is awaited before another is
        // picked.
        waitFor(() -> ADDRESS_1.equals(text(order, R.id.tvOrderConsigneeAddress)));
        assertEquals(app.getString(R.string.waiting_pick), text(order, R.id.tvOrderStatus));

        click(order.findViewById(R.id.rlDisplayAddress));
        pickSecondAddress(order);
        // On this order the pay button carries out the pick-up. Once its toast appears, the server
        // holds the second address and status 10, the status the WAIT_SEND_GOODS tab lists.
        click(order.findViewById(R.id.tvOrderPay));
        waitFor(() -> app.getString(R.string.pick_success).equals(lastToast()));
        assertEquals(ADDRESS_2, order("10021", "900000024").address);
        assertEquals("10", order("10021", "900000024").status);
    }

    @Test
    public void tabsListTheOrdersOfTheirState() {
        loginAs("13800000021", "123456");
        Activity orders = myOrders(R.id.rlMyOrder);
        // Each pair is a tab key and the server status that tab lists; null for ALL means every
        // order is counted.
        String[][] tabs = {{"ALL", null}, {"WAIT_PAY", "5"}, {"WAIT_SEND_GOODS", "10"}, {"WAIT_RECE", "15"}, {"DONE", "20"}};
        for (String[] tab : tabs) {
            int count = 0;
            for (ShopState.Order o : server.orders("10021")) {
                // An order counts when the tab lists every status or when its status matches
                // exactly.
                count += tab[1] == null || tab[1].equals(o.status) ? 1 : 0;
            }
            final int rows = count + 2; // and the header and footer
            final RecyclerView list = tab(orders, tab[0]);
            // Each tab's list is polled until its adapter holds the counted orders plus the header
            // and footer.
            waitFor(() -> list.getAdapter().getItemCount() == rows);
        }
    }

    @Test
    public void myOrdersTurnedListTheTabPickedNext() {
        loginAs("13800000021", "123456");
        // setup runs the activity up to resumed. recreate then destroys and rebuilds it as on a
        // configuration change, and the tab chosen afterwards must still load.
        ActivityController<UserOrdersActivity> turned = Robolectric.buildActivity(UserOrdersActivity.class).setup();
        settle();
        turned.recreate();
        ((ViewPager) turned.get().findViewById(R.id.vpTabContainer)).setCurrentItem(2);
        settle();
        int count = 0;
        for (ShopState.Order o : server.orders("10021")) {
            count += "10".equals(o.status) ? 1 : 0;
        }
        final int rows = count + 2;
        final RecyclerView list = tab(turned.get(), "WAIT_SEND_GOODS");
        waitFor(() -> list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void receivedOrderIsTrackedThenConfirmed() {
        loginAs("13800000021", "123456");
        Activity orders = myOrders(R.id.llWaitReceiver);
        RecyclerView list = tab(orders, "WAIT_RECE");
        View row = row(list, 1);
        click(row.findViewById(R.id.tvOrderExpress));
        final Activity express = follow();
        assertEquals("中通快递", text(express, R.id.tvExpressName));
        assertEquals(app.getString(R.string.express_way), text(express, R.id.tvExpressStatus));
        // Two tracking steps plus one header row.
        assertEquals(2 + 1, ((RecyclerView) express.findViewById(R.id.xrvExpress)).getAdapter().getItemCount());
        // Position 1, the first step after the header, is expected to be the latest event.
        View latest = row((RecyclerView) express.findViewById(R.id.xrvExpress), 1);
        assertEquals("快件派送中", text(latest, R.id.tvItemExpressStatus));
        click(express.findViewById(R.id.tvExpressPhone));
        // The courier's phone button starts an intent whose data is a tel: URI.
        assertEquals("tel:95311", nextStarted().getData().toString());

        // The row's action confirms receipt. The server then holds status 20, the DONE status, and
        // the same list drops to 1 + 1 items.
        click(row.findViewById(R.id.tvOrderOpt));
        waitFor(() -> app.getString(R.string.confirm_receiver_success).equals(lastToast()));
        assertEquals("20", order("10021", "900000021").status);
        assertEquals(1 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void doneOrderOpensItsRatingWithStars() {
        loginAs("13800000021", "123456");
        Activity orders = myOrders(R.id.llWaitEvaluate);
        View row = row(tab(orders, "DONE"), 1);
        // the adapter hides the rate button of done orders (UserOrderAdapter); it is pressed as bound
        click(row.findViewById(R.id.tvOrderOpt));
        Activity rating = follow();
        assertEquals(app.getString(R.string.comment), text(rating, R.id.tvCommonTitle));
        assertEquals(app.getString(R.string.best), text(rating, R.id.tvStarText));
        View stars = rating.findViewById(R.id.starBar);
        // A touch at 30 percent of the bar's width is expected to set a low rating, shown by the
        // bad label in place of the best label the screen opened with.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.3f, 1, 0));
        assertEquals(app.getString(R.string.bad), text(rating, R.id.tvStarText));
    }
}
