/*
 * Drives the Me-tab coupon screens against the stub shop server. Each test logs in as a seeded
 * user, reaches a list through meTab and open, and acts on rows that rowWith finds by title. It
 * then waits for the matching success toast and checks the coupon or user state the server holds.
 * open clicks on the main field, so meTab (or a test's own start of MainActivity) must come first.
 * Rows are worked through popups and dialogs taken from the CouponTestCase helpers, and swipeLeft
 * opens a swipeable row with synthetic touches.
 */
package com.lannotix.egoo.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.SplashActivity;
import com.lannotix.egoo.ui.model.coupon.CouponUnExchangeActivity;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
import com.lannotix.egoo.ui.model.main.TabDiscoveryFragment;
import com.lannotix.egoo.ui.model.product.CouponProductDetailActivity;
import com.lannotix.egoo.ui.model.type.ProductDetailActivity;
import com.lannotix.egoo.ui.model.user.UserCollectionActivity;
import com.lannotix.egoo.view.swipe.SwipeLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.shop.ShopState;

/** K4-K12: my coupons (unused, on sale, bought, sold, given up, exchanged, collected) and vouchers. */
public class MyCouponsTest extends CouponTestCase {

    /**
     * The main screen of the running test, set by meTab or by the voucher tests themselves; open
     * clicks on it, so it must be set before open is called.
     */
    private MainActivity main;

    /** Logs in, caches the categories as the splash does, and opens the Me tab. */
    private void meTab(String phone) {
        loginAs(phone, "123456");
        start(SplashActivity.class);
        // Takes the intent the splash started, so it does not come before the intents this test
        // reads later through nextStarted and follow.
        nextStarted();
        main = start(MainActivity.class);
        click(main, R.id.btn_main_user);
    }

    /** Opens a Me tab entry and gives its list. */
    private <T extends View> T open(int entry, int list) {
        // The entry is tapped on the main screen, and follow() gives the screen it opened. The
        // list is found there by id, and T is inferred from the caller's variable, so callers need
        // no cast.
        click(main, entry);
        return follow().findViewById(list);
    }

    private static void swipeLeft(View view) {
        // Every event shares the down time t and spans only 20 ms, so the gesture reads as a fast
        // drag to the left.
        long t = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        // Starts 5 px inside the right edge at mid height. For a view 1080 px wide: down at
        // x=1075, then moves at 1055, 1035, … 375 (the loop stops once x is not above 360), and up
        // at 360.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() - 5, y, 0));
        for (int x = view.getWidth() - 25; x > view.getWidth() / 3; x -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, view.getWidth() / 3, y, 0));
        // Thirty 20 ms frames (600 ms of clock) let the swipe layout finish settling into its open
        // state before the test reads it.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private boolean toast(int id) {
        // False when no toast has been shown yet, since String.equals(null) is false; waitFor
        // keeps polling until the expected text is the latest toast.
        return app.getString(id).equals(lastToast());
    }

    @Test
    public void unusedCouponsAreSoldGivenUpAndExchangedAndShowInTheirLists() {
        meTab("13800000014");
        RecyclerView unused = open(R.id.llCouponWaitUse, R.id.xrvCouponUnuse);
        // (three of the user's own, and one taken off sale if that test ran first)
        waitFor(() -> items(unused) >= 3);
        // The count is taken after loading, so the final check is relative to it and holds whether
        // or not a fourth coupon is present.
        int count = items(unused);
        click(rowWith(unused, R.id.tvTitle, "蓝牙耳机 Pro").findViewById(R.id.tvLeft));
        // Confirming with no price entered gives the h_sell_price toast and leaves the popup open,
        // so the price can be typed into the same popup.
        click(popup().findViewById(R.id.tvConfirm));
        assertTrue(toast(R.string.h_sell_price));
        type(popup(), R.id.etContext, "30");
        click(popup().findViewById(R.id.tvConfirm));
        waitFor(() -> toast(R.string.up_success));
        // The server marks the coupon as UP and stores the typed price as its transaction money.
        ShopState.Coupon sold = server.coupon("100000000141");
        assertEquals("UP", sold.status);
        assertEquals("30", sold.transactionMoney);
        assertEquals(99, server.user("13800000014").points, 0.001);

        // the row slides open under a finger moving left, showing the give-up button
        SwipeLayout row = rowWith(unused, R.id.tvTitle, "无线充电器").findViewById(R.id.swipe);
        // The row must show as Open before its give-up button is tapped.
        swipeLeft(row);
        assertEquals(SwipeLayout.Status.Open, row.getOpenStatus());
        click(row.findViewById(R.id.tvTrash));
        waitFor(() -> toast(R.string.drop_success));
        assertEquals("OUT", server.coupon("100000000142").status);

        click(rowWith(unused, R.id.tvTitle, "充电宝").findViewById(R.id.tvExchange));
        // The exchange popup lists categories, and the tap goes to the exchange button in the row
        // that names the wanted category.
        click(rowWith((RecyclerView) popup().findViewById(R.id.recyclerView), R.id.tvCatName, "数码家电")
                .findViewById(R.id.tvExchange));
        waitFor(() -> toast(R.string.exchange_success));
        assertEquals("EXCHANGE", server.coupon("100000000143").status);
        // The voucher the exchange creates carries the category id of the chosen row.
        assertEquals("1", server.user("13800000014").vouchers.get(0).catId);
        // Sold, given-up and exchanged coupons each leave the unused list, so it shrinks by
        // exactly three.
        assertEquals(count - 3, items(unused));

        RecyclerView onSale = open(R.id.llCouponSellUp, R.id.xrvMyCouponExchange);
        waitFor(() -> items(onSale) > 0);
        // rowWith throws AssertionError when no row matches, so these calls are the checks that
        // each coupon reached its new list.
        rowWith(onSale, R.id.tvTitle, "蓝牙耳机 Pro");
        RecyclerView givenUp = open(R.id.llCouponGiveUp, R.id.xrvCouponUsed);
        waitFor(() -> items(givenUp) == 1);
        rowWith(givenUp, R.id.tvTitle, "无线充电器");
        RecyclerView exchanged = open(R.id.llMyExchange, R.id.xrvCouponExchange);
        waitFor(() -> items(exchanged) == 1);
        rowWith(exchanged, R.id.tvTitle, "充电宝");
    }

    @Test
    public void couponsOnSaleAreTakenDownAndRepriced() {
        meTab("13800000014");
        RecyclerView onSale = open(R.id.llCouponSellUp, R.id.xrvMyCouponExchange);
        waitFor(() -> items(onSale) > 1);
        click(rowWith(onSale, R.id.tvTitle, "每日坚果礼盒").findViewById(R.id.tvRight));
        click(popup().findViewById(R.id.tvConfirm));
        waitFor(() -> toast(R.string.down_success));
        // Taking a coupon off sale returns it to USABLE on the server.
        assertEquals("USABLE", server.coupon("100000000144").status);

        click(rowWith(onSale, R.id.tvTitle, "无线充电器").findViewById(R.id.tvLeft));
        // The popup first shows the current price before a new one is entered.
        assertEquals("50", text(popup(), R.id.tvCurSoltPrice));
        click(popup().findViewById(R.id.tvConfirm));
        // As with selling, a confirm without a price only shows the h_sell_price toast.
        assertTrue(toast(R.string.h_sell_price));
        type(popup(), R.id.etContext, "45");
        click(popup().findViewById(R.id.tvConfirm));
        waitFor(() -> toast(R.string.update_transaction_money_success));
        assertEquals("45", server.coupon("100000000145").transactionMoney);
        // rowWith lays the list out again on each poll, so the wait ends once the rebound row
        // shows the new price.
        waitFor(() -> "45".equals(text(rowWith(onSale, R.id.tvTitle, "无线充电器"), R.id.tvLostScore)));
    }

    @Test
    public void historyListsBoughtSoldGivenUpAndExchangedCoupons() {
        meTab("13800000015");
        RecyclerView bought = open(R.id.llCouponMyBuy, R.id.xrvUserMessages);
        waitFor(() -> items(bought) == 1);
        rowWith(bought, R.id.tvTitle, "您购买了玩家的优惠券：充电宝 10000mAh");
        // The bought and sold screens use the same list id, so the lookup relies on open reading
        // it from the screen just opened.
        RecyclerView sold = open(R.id.llCouponSelled, R.id.xrvUserMessages);
        waitFor(() -> items(sold) == 1);
        rowWith(sold, R.id.tvTitle, "小券购买了您的优惠券：西湖龙井 明前茶");
        RecyclerView givenUp = open(R.id.llCouponGiveUp, R.id.xrvCouponUsed);
        waitFor(() -> items(givenUp) == 1);
        click(rowWith(givenUp, R.id.tvTitle, "蓝牙耳机 Pro"));
        Intent detail = nextStarted();
        assertEquals(UseCouponActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("100000000153", detail.getStringExtra("extra_data"));
        // getIntExtra falls back to 0 here, so passing requires the given-up list to set -1
        // explicitly.
        assertEquals(-1, detail.getIntExtra("extra_src", 0));
        RecyclerView exchanged = open(R.id.llMyExchange, R.id.xrvCouponExchange);
        waitFor(() -> items(exchanged) == 3);
    }

    @Test
    public void collectedCouponsAreOpenedUncollectedAndBought() {
        meTab("13800000012");
        RecyclerView collected = open(R.id.llMyCollection, R.id.xrvUserCollection);
        waitFor(() -> items(collected) == 2);
        click(rowWith(collected, R.id.tvTitle, "无线充电器"));
        UseCouponActivity detail = (UseCouponActivity) follow();
        assertEquals("100000000127", detail.getIntent().getStringExtra("extra_data"));
        click(detail, R.id.llColStatus);
        waitFor(() -> toast(R.string.cancel_collection_success));
        // No refresh comes between the uncollect and this check, so the list must drop the row
        // when the detail screen reports the change.
        assertEquals(1, items(collected));
        assertTrue(server.coupon("100000000127").followers.isEmpty());
        // collected and uncollected once more there: the list has no row left to drop for it
        click(detail, R.id.llColStatus);
        waitFor(() -> toast(R.string.add_collection_success));
        // Clears the recorded toasts so the next wait is judged only on what the following tap
        // shows.
        ShadowToast.reset();
        click(detail, R.id.llColStatus);
        waitFor(() -> toast(R.string.cancel_collection_success));
        // The count stays at one after the second collect and uncollect on the same detail screen.
        assertEquals(1, items(collected));
        // the list still follows the detail screen: the other row, uncollected there, goes
        click(rowWith(collected, R.id.tvTitle, "西湖龙井"));
        UseCouponActivity other = (UseCouponActivity) follow();
        // Without this reset the latest toast would still be the cancel from the earlier
        // uncollect, and the next wait would pass before this tap is answered.
        ShadowToast.reset();
        click(other, R.id.llColStatus);
        waitFor(() -> toast(R.string.cancel_collection_success));
        assertEquals(0, items(collected));
        click(other, R.id.llColStatus);
        waitFor(() -> toast(R.string.add_collection_success));
        ((XRecyclerView) collected).refresh();
        waitFor(() -> items(collected) == 1);

        // The list's context is the screen that hosts it, and dialog looks up its fragment under
        // that class's simple name.
        UserCollectionActivity list = (UserCollectionActivity) collected.getContext();
        click(rowWith(collected, R.id.tvTitle, "西湖龙井").findViewById(R.id.tvRight));
        click(dialog(list, UserCollectionActivity.class).findViewById(R.id.tvBuyNow));
        waitFor(() -> toast(R.string.coupon_purchase_success));
        // After the purchase the server gives the coupon the buyer as its owner.
        assertEquals("10012", server.coupon("100000000128").ownerId);
        Intent product = nextStarted();
        assertEquals(CouponProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("100000000128", product.getStringExtra("coupon_ins_no"));
        // The bought coupon leaves the collected list.
        assertEquals(0, items(collected));
    }

    @Test
    public void couponBecomesAVoucherForTheCategoryOfTheProductInHand() {
        loginAs("13800000012", "123456");
        start(SplashActivity.class);
        main = start(MainActivity.class);
        click(main, R.id.btn_main_seckill);
        // Lets the tab switch and its content load finish before the pager is read.
        settle();
        ViewPager pager = main.getCurrentFragment().getView().findViewById(R.id.vpTabContainer);
        RecyclerView products = pager.findViewById(R.id.xrvDiscovery);
        click(rowWith(products, R.id.tvTitle, "蓝牙耳机 Pro"));
        ProductDetailActivity product = (ProductDetailActivity) follow();
        click(product, R.id.rlSelectDiscount);
        click(dialog(product, ProductDetailActivity.class).findViewById(R.id.tvGoExchange));
        CouponUnExchangeActivity coupons = (CouponUnExchangeActivity) follow();
        // The coupon list is opened with the product's category id, and the voucher made below
        // must carry the same id.
        assertEquals("1", coupons.getIntent().getStringExtra("extra_data"));
        RecyclerView list = coupons.findViewById(R.id.xrvCouponUnExchange);
        waitFor(() -> items(list) > 0);
        click(rowWith(list, R.id.tvTitle, "充电宝").findViewById(R.id.tvExchange));
        assertEquals("数码家电", text(popup(), R.id.tvCatName));
        click(popup().findViewById(R.id.tvExchange));
        waitFor(() -> toast(R.string.exchange_success));
        assertEquals("EXCHANGE", server.coupon("100000000129").status);
        ShopState.User user = server.user("13800000012");
        // The new voucher is checked at the end of the list, since the user may already hold
        // others.
        assertEquals("1", user.vouchers.get(user.vouchers.size() - 1).catId);
    }

    @Test
    public void vouchersByCategoryOpenTheirCategoryInTheDiscoveryTab() throws Exception {
        loginAs("13800000015", "123456");
        start(SplashActivity.class);
        // The controller is kept so the jump can be delivered with newIntent later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        // (the discovery tab takes a category when it is shown again, not on its first show)
        click(main, R.id.btn_main_seckill);
        click(main, R.id.btn_main_user);
        ExpandableListView groups = open(R.id.llMyTypeCouponMore, R.id.expandableList);
        waitFor(() -> groups.getExpandableListAdapter() != null);
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(1));
        // The child view is built straight from the adapter with no recycled view, so the tap
        // works without laying out the list.
        groups.expandGroup(1);
        View child = groups.getExpandableListAdapter().getChildView(1, 0, true, null, groups);
        click(child.findViewById(R.id.tvNowUse));
        Intent jump = nextStarted();
        assertEquals("DISCOVERY", jump.getStringExtra("extra_data"));
        // the running main screen takes the jump (it is the task's single main screen)
        ActivityInfo info = app.getPackageManager().getActivityInfo(jump.getComponent(), 0);
        // Because the launch mode is single task, delivering the intent to the running screen
        // through newIntent matches what the platform would do.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        home.newIntent(jump);
        settle();
        assertTrue(main.getCurrentFragment() instanceof TabDiscoveryFragment);
        ViewPager pager = main.getCurrentFragment().getView().findViewById(R.id.vpTabContainer);
        // The jump opens the discovery tab on its second page.
        assertEquals(1, pager.getCurrentItem());
    }
}
