/*
 * Robolectric tests for coupon screens the app never opens, each started directly to show it still
 * works. runFor() advances the paused main looper by a given time so spins, delays and animations
 * finish. Wheel spins are checked against the stub server's coupon count, including a spin the
 * server refuses for lack of points. The other screens are checked for their timed buttons, tab
 * pages and animation end point.
 */
package com.lannotix.egoo.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.model.coupon.Coupon10Activity;
import com.lannotix.egoo.ui.model.coupon.CouponProductDetailActivity;
import com.lannotix.egoo.ui.model.coupon.CreateCouponActivity;
import com.lannotix.egoo.ui.model.coupon.CreateCouponN1Activity;
import com.lannotix.egoo.ui.model.game.SlotMachineActivity;
import com.lannotix.egoo.ui.model.user.treasure.UserCouponsActivity;
import com.lannotix.egoo.ui.model.user.treasure.UserCouponsFragment;
import com.lannotix.egoo.view.WinCoupnDialog;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** N1, N4 and the other coupon screens that nothing in the app starts: they work when started. */
public class CouponScreensWithoutRouteTest extends CouponTestCase {

    /**
     * Runs every main-looper task that falls due within the given time, so delayed work and
     * animations finish without real waiting.
     */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void wheelGeneratorsWinCouponsForPoints() {
        loginAs("13800000016", "123456");
        // Starting count; the new coupon then sits at this index, e.g. 4 before puts it at get(4).
        int coupons = server.coupons("10016").size();
        CreateCouponN1Activity wheel = start(CreateCouponN1Activity.class,
                new Intent(app, CreateCouponN1Activity.class).putExtra("extra_data", "A-001-2-20180622"));
        assertTrue(((ViewGroup) wheel.findViewById(R.id.tagsCloundView)).getChildCount() > 0);
        click(wheel, R.id.ivWheelStart);
        // Three seconds covers the spin animation before the server call.
        runFor(3000);
        waitFor(() -> server.coupons("10016").size() == coupons + 1);
        settle();
        // The win popup shows the rate of the coupon just added.
        assertEquals(String.valueOf(server.coupons("10016").get(coupons).couponInsRate),
                text(popup(), R.id.tvCouponDiscount));

        CreateCouponActivity tabs = start(CreateCouponActivity.class);
        // The tab screen's first fragment holds its own wheel with a start button.
        View tab = tabs.getSupportFragmentManager().getFragments().get(0).getView();
        View wheelStart = tab.findViewById(R.id.tvWheelStart);
        click(wheelStart);
        assertFalse(wheelStart.isEnabled()); // no second spin while this one runs
        runFor(3000);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WinCoupnDialog);
        assertEquals(coupons + 2, server.coupons("10016").size());
        // The button comes back once the win dialog is up.
        waitFor(wheelStart::isEnabled);

        // the server refuses a spin that the points no longer cover: it says so, and the wheel is free again
        double points = server.user("13800000016").points;
        // Zeroed on the server only, so the client still lets the spin start; the finally block
        // puts the balance back for later tests.
        server.user("13800000016").points = 0;
        try {
            click(wheelStart);
            runFor(3000);
            waitFor(() -> "积分不足".equals(lastToast()));
            // A refused spin frees the wheel and adds no coupon.
            assertTrue(wheelStart.isEnabled());
            assertEquals(coupons + 2, server.coupons("10016").size());
        } finally {
            server.user("13800000016").points = points;
        }
    }

    @Test
    public void slotMachineMyCouponTabsAndThePlaceholdersOpen() {
        SlotMachineActivity slot = start(SlotMachineActivity.class);
        View shake = slot.findViewById(R.id.tvShakeProduct);
        click(shake);
        // The shake button stays disabled for the spin and is enabled again within six seconds.
        assertFalse(shake.isEnabled());
        runFor(6000);
        assertTrue(shake.isEnabled());

        loginAs("13800000015", "123456");
        UserCouponsActivity mine = start(UserCouponsActivity.class);
        List<Fragment> pages = mine.getSupportFragmentManager().getFragments();
        // The my-coupons screen holds three tab pages.
        assertEquals(3, pages.size());
        // each tab asks for its coupons (the tabs set no list adapter: their rows stay unshown)
        waitFor(() -> pages.get(0).getView().findViewById(R.id.xrvUserCoupons).getVisibility() == View.VISIBLE);
        // The second tab's list ends hidden, unlike the first and third.
        waitFor(() -> pages.get(1).getView().findViewById(R.id.xrvUserCoupons).getVisibility() == View.GONE);
        assertTrue(pages.get(2) instanceof UserCouponsFragment);
        waitFor(() -> pages.get(2).getView().findViewById(R.id.xrvUserCoupons).getVisibility() == View.VISIBLE);

        Coupon10Activity path = start(Coupon10Activity.class);
        click(path, R.id.button);
        runFor(1000);
        // the button has gone along the path to its end
        assertEquals(400, path.findViewById(R.id.button).getTranslationX(), 1);
        assertEquals(500, path.findViewById(R.id.button).getTranslationY(), 1);
        // This product screen only has to inflate something into its content view.
        assertTrue(((ViewGroup) start(CouponProductDetailActivity.class).findViewById(android.R.id.content))
                .getChildCount() > 0);
    }
}
