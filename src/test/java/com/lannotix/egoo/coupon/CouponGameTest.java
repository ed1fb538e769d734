/*
 * Robolectric tests for the two point-costing coupon games, driven through their screens against a
 * stub shop server. game() logs in and opens a game from the home screen, and newest() reads a
 * user's last coupon from the server. Each test reads the user's points first, then plays, and
 * checks the screen header and the server's coupon and point records against that starting
 * balance. The last test covers the login and points gate for both games.
 */
package com.lannotix.egoo.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.model.Coupon2Activity;
import com.lannotix.egoo.ui.model.coupon.Coupon5Activity;
import com.lannotix.egoo.ui.model.product.CouponProductDetailActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.user.treasure.UserScoresActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import stub.shop.ShopState;

/** K13, K14: the two coupon games on the home tab, which cost points and give a coupon. */
public class CouponGameTest extends CouponTestCase {

    /** Logs in and opens a game from the home tab, the Me tab not shown since. */
    private Activity game(String phone, int entry) {
        // Logging in first matters: without it the games send the user to the login screen, as the
        // last test shows.
        loginAs(phone, "123456");
        // The entry id picks the game: rlSlotMachine for the slot machine, rlStar for the star
        // game.
        click(start(MainActivity.class), entry);
        return follow();
    }

    /**
     * Takes the last coupon in the server's list as the one just won, so a coupon is expected to
     * be appended at the end; an empty list makes get(-1) throw IndexOutOfBoundsException.
     */
    private ShopState.Coupon newest(String userId) {
        List<ShopState.Coupon> coupons = server.coupons(userId);
        return coupons.get(coupons.size() - 1);
    }

    @Test
    public void slotMachineWinsACouponForPointsAndSellsIt() {
        Coupon2Activity slot = (Coupon2Activity) game("13800000016", R.id.rlSlotMachine);
        // frames now come only as the clock moves (click() and waitFrames() move it a little):
        // else the reels' long spin runs to its end, frame after frame, within one pass of the looper
        ShadowChoreographer.setPaused(true);
        // Read before playing so later checks are relative: a play costs 2 points and selling
        // costs 1 more, so from 10 points the header shows "8.00" and the server ends at 7.
        double points = server.user("13800000016").points;
        // Stop before any start is refused with a toast, and no play happens.
        click(slot, R.id.ivStop);
        assertEquals("首先点击开始哦~", lastToast());
        click(slot, R.id.ivStart);
        // The header shows the balance with two decimals, so the target is formatted the same way,
        // e.g. 10.0 - 2 gives "8.00".
        waitFrames(() -> String.format("%.2f", points - 2).equals(text(slot, R.id.tvRightTitle)));
        ShopState.Coupon won = newest("10016");
        assertEquals("USABLE", won.status);
        // A second start while the reels are spinning is refused with a toast.
        click(slot, R.id.ivStart);
        assertEquals("要点击暂停哦~", lastToast());

        click(slot, R.id.ivStop);
        click(slot, R.id.ivStop);
        // The popup shows the won coupon's rate exactly as String.valueOf prints the server's
        // number.
        assertEquals(String.valueOf(won.couponInsRate), text(popup(), R.id.tvCouponDiscount));
        click(popup().findViewById(R.id.tvSellout));
        // Confirming with no price entered is refused with the price prompt toast.
        click(popup().findViewById(R.id.tvConfirm));
        assertEquals(app.getString(R.string.h_sell_price), lastToast());
        type(popup(), R.id.etContext, "20");
        click(popup().findViewById(R.id.tvConfirm));
        waitFrames(() -> app.getString(R.string.coupon_sell_success).equals(lastToast()));
        // After the sale the coupon is listed (status UP) at the typed price, and the balance is 3
        // below the start: 2 for the play and 1 for listing.
        assertEquals("UP", won.status);
        assertEquals("20", won.transactionMoney);
        assertEquals(points - 3, server.user("13800000016").points, 0.001);

        TextSwitcher ranking = slot.findViewById(R.id.textSwitcher);
        // With the choreographer paused, only waitFrames moves the clock, so the ranking ticker
        // advances until it shows a winner line.
        waitFrames(() -> ((TextView) ranking.getCurrentView()).getText().toString().startsWith("恭喜"));
        // Restores normal frames after this test's last check.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void starGameWinsACouponForPointsAndUsesIt() {
        Coupon5Activity star = (Coupon5Activity) game("13800000016", R.id.rlStar);
        ViewGroup tags = star.findViewById(R.id.tagsCloundView);
        // The tag cloud fills after a load, so the test waits for a child before tapping one.
        waitFor(() -> tags.getChildCount() > 0);
        double points = server.user("13800000016").points;
        // Tapping any tag plays once; the header then drops by 2, as in the slot game.
        click(tags.getChildAt(0));
        waitFor(() -> String.format("%.2f", points - 2).equals(text(star, R.id.tvRightTitle)));
        ShopState.Coupon won = newest("10016");
        assertEquals("USABLE", won.status);
        // Buy now opens the product page for the coupon just won, passing its instance number and
        // item number.
        click(popup().findViewById(R.id.tvBuyNow));
        Intent use = nextStarted();
        assertEquals(CouponProductDetailActivity.class.getName(), use.getComponent().getClassName());
        assertEquals(won.couponInsNo, use.getStringExtra("coupon_ins_no"));
        assertEquals(won.itemNo, use.getStringExtra("product_item_id"));
    }

    @Test
    public void gamesNeedALoginAndTwoPoints() {
        // Neither game checks points before login: a start from a logged-out user opens the login
        // screen.
        Coupon2Activity slot = start(Coupon2Activity.class);
        click(slot, R.id.ivStart);
        assertEquals(UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        Coupon5Activity star = start(Coupon5Activity.class);
        click(((ViewGroup) star.findViewById(R.id.tagsCloundView)).getChildAt(0));
        assertEquals(UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // This user has 1 point, fewer than the 2 a play costs, so start shows a popup offering
        // points instead of playing.
        slot = (Coupon2Activity) game("13800000013", R.id.rlSlotMachine);
        click(slot, R.id.ivStart);
        click(popup().findViewById(R.id.ivBuyScore));
        assertEquals(UserScoresActivity.class.getName(), nextStarted().getComponent().getClassName());
        star = start(Coupon5Activity.class);
        click(((ViewGroup) star.findViewById(R.id.tagsCloundView)).getChildAt(0));
        click(popup().findViewById(R.id.ivBuyScore));
        assertEquals(UserScoresActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Lets pending work finish before the server is read, so a late charge or coupon would
        // show up.
        settle();
        // Still 1 point and still one coupon: a refused play neither charges nor wins.
        assertEquals(1, server.user("13800000013").points, 0.001);
        assertTrue(server.coupons("10013").size() == 1);
    }
}
