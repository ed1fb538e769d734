/*
 * Logs in once, then starts every activity the manifest declares, each with the extras listed for
 * it in EXTRAS, and asserts that its content view got a child unless it is listed in NO_LAYOUT.
 * Each name in FRAGMENTS is then built by reflection under the ui.model package and attached to a
 * new Host. Platform DialogFragments are shown through the framework manager and must be showing;
 * the rest are added through the support manager and must have a view. WinCoupnDialog is shown
 * last, on a host of its own.
 */
package com.lannotix.egoo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.lannotix.egoo.ui.model.user.treasure.DialogPayWayFragment;
import com.lannotix.egoo.view.WinCoupnDialog;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Every Activity of the manifest and every Fragment and dialog opens with its layout. */
public class ScreensTest extends AppTestCase {

    /**
     * Names are relative to com.lannotix.egoo.ui.model; a renamed or moved class makes
     * Class.forName throw and the test fail.
     */
    private static final String[] FRAGMENTS = {
            "card.CardFragment", "coupon.CouponOneFirstFragment", "coupon.CreateCouponFragment",
            "coupon.DialogCouponFragment", "main.TabDiscoveryFragment", "main.TabExchangeFragment",
            "main.TabFirstFragment", "main.TabOneFirstFragment", "main.TabUserFragment",
            "order.UserOrdersFragment", "seckill.SeckillTodayFragment", "seckill.SeckillTomorrowFragment",
            "type.DialogDiscountListFragment", "type.DialogProductSizeFragment",
            "type.TabDiscoveryChildFragment", "user.DialogPhotoFragment", "user.pay.DialogPayPwdFragment",
            "user.treasure.DialogPayWayFragment", "user.treasure.UserCouponsFragment",
            "utils.DialogAppDownloadFragment", "utils.DialogInviteShareFragment",
            "utils.DialogProductShareFragment", "utils.ImageViewFragment"};

    /** The extras the app always sends: screen, then name and value pairs. */
    private static final String[][] EXTRAS = {
            {"CouponUsedActivity", "extra_data", "OUT"},
            {"UseCouponActivity", "extra_data", "100000000001"},
            {"OrderDetailActivity", "extra_data", "1000000001"},
            {"ProductDetailActivity", "extra_data", "100001"},
            {"CouponProductDetailActivity", "product_item_id", "100001", "coupon_ins_no", "100000000003"},
            {"SecKillDetailActivity", "seckill_id", "2001", "product_item_id", "100003"},
            {"BigSecKillWebViewActivity", "extra_data", "https://h5.shop.example/a.html?source=bigseckill"},
            {"BindPhoneActivity", "extra_user_openid", "oWx3f9a1c52"}};

    /** Screens that only pass an intent on and have no layout. */
    private static final List<String> NO_LAYOUT = Arrays.asList("MiddleActivity",
            "UriSchemeProcessActivity", "WXEntryActivity", "WXPayEntryActivity");

    /** Host of the fragments; the pay-way dialog needs its host to take the choice. */
    public static class Host extends FragmentActivity implements DialogPayWayFragment.OnPayClickListener {
        /**
         * Choices are ignored; the dialog only needs its host to implement the listener.
         */
        @Override
        public void setOnPayClickListener(int i, String context) {
        }
    }

    @Test
    public void everyScreenOpensWithItsLayout() throws Exception {
        // Runs first so every screen below opens with a user logged in.
        loginAs("13800000001", "123456");
        // GET_ACTIVITIES fills activities with each activity entry of the manifest.
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            Intent intent = new Intent(app, cls);
            for (String[] extras : EXTRAS) {
                // The name is checked at every step, so rows for other screens add nothing; pairs
                // start at index 1, e.g. SecKillDetailActivity gets seckill_id=2001 and
                // product_item_id=100003.
                for (int i = 1; extras[0].equals(cls.getSimpleName()) && i < extras.length; i += 2) {
                    intent.putExtra(extras[i], extras[i + 1]);
                }
            }
            // android.R.id.content is the frame that setContentView fills.
            ViewGroup content = (ViewGroup) start(cls, intent).findViewById(android.R.id.content);
            assertTrue(info.name, content.getChildCount() > 0 || NO_LAYOUT.contains(cls.getSimpleName()));
        }
        for (String name : FRAGMENTS) {
            // newInstance needs a public no-argument constructor.
            Object fragment = Class.forName("com.lannotix.egoo.ui.model." + name).newInstance();
            // A new host for each fragment keeps earlier fragments out of its managers.
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).show(host.getFragmentManager(), name);
                // show only schedules the transaction; executing it now creates the dialog before
                // it is checked.
                host.getFragmentManager().executePendingTransactions();
                assertTrue(name, ((DialogFragment) fragment).getDialog().isShowing());
            } else {
                host.getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, (Fragment) fragment).commitNow();
                assertNotNull(name, ((Fragment) fragment).getView());
            }
            // Lets the fragment's requests and posted work finish before the next one starts.
            settle();
        }
        WinCoupnDialog dialog = new WinCoupnDialog(Robolectric.buildActivity(Host.class).setup().get());
        dialog.show();
        assertTrue(dialog.isShowing());
    }
}
