/*
 * Checks the splash screen and the four main tabs against the stub server. Tests start
 * SplashActivity or MainActivity, tap tabs and entries, then read the intents those taps started
 * with nextStarted or assertStarted, and at times the server state of the coupon that an intent
 * names. Each tab switch is followed by settle before the current fragment is read. One test
 * points the API host at an unreachable address and empties the ApiManager cache so new clients
 * pick it up, then restores both in a finally block. clickItem and tap add the looper runs that
 * list rows and repeated taps need.
 */
package com.lannotix.egoo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lannotix.egoo.AppTestCase;
import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.FirstBrandBean;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.SplashActivity;
import com.lannotix.egoo.ui.model.Coupon2Activity;
import com.lannotix.egoo.ui.model.activities.ShareObtainScoreActivity;
import com.lannotix.egoo.ui.model.coupon.Coupon5Activity;
import com.lannotix.egoo.ui.model.coupon.CouponSearchActivity;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
import com.lannotix.egoo.ui.model.main.TabDiscoveryFragment;
import com.lannotix.egoo.ui.model.main.TabExchangeFragment;
import com.lannotix.egoo.ui.model.message.ConversationActivity;
import com.lannotix.egoo.ui.model.order.UserOrdersActivity;
import com.lannotix.egoo.ui.model.product.CouponProductDetailActivity;
import com.lannotix.egoo.ui.model.seckill.SecKillDetailActivity;
import com.lannotix.egoo.ui.model.seckill.SecKillOneFirstActivity;
import com.lannotix.egoo.ui.model.type.ProductDetailActivity;
import com.lannotix.egoo.ui.model.type.ProductSearchActivity;
import com.lannotix.egoo.ui.model.user.QuestionWebViewActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.user.treasure.UserScoresActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.message.TIMCloudMsgManager;
import com.lannotix.egoo.utils.net.ApiManager;
import com.tencent.imsdk.TIMManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stub.shop.ShopState;

/** S2-S7 and K15: splash, the four main tabs, the home tab and its hot-coupon list. */
public class MainTest extends AppTestCase {

    @Test
    public void splashCachesCategoriesLogsInToImAndOpensMain() {
        loginAs("13800000002", "654321");
        // An empty user signature and an IM logout make the splash fetch a signature and log in to
        // IM again.
        SpUserHelper.getSpUserHelper(app).saveUserSig("");
        TIMCloudMsgManager.logout();
        start(SplashActivity.class);
        // Both conditions are polled together, since the main screen may start before the IM login
        // completes.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null
                        && "13800000002".equals(TIMManager.getInstance().getLoginUser());
            }
        });
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The categories the splash fetched are cached in this file, which the discovery tab reads
        // for its tabs.
        assertTrue(app.getFileStreamPath("top_cat.txt").exists());
        assertFalse(SpUserHelper.getSpUserHelper(app).getUserSig().isEmpty());
    }

    @Test
    public void tabsSwitchAndDiscoveryExtraOpensDiscovery() {
        // The controller is kept so a new intent can be delivered to the same screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle();
        assertTrue(main.findViewById(R.id.btn_main_first).isSelected());
        main.findViewById(R.id.btn_main_exchange).performClick();
        settle();
        assertTrue(main.getCurrentFragment() instanceof TabExchangeFragment);
        assertTrue(main.findViewById(R.id.btn_main_exchange).isSelected());
        assertFalse(main.findViewById(R.id.btn_main_first).isSelected());

        // No settle follows newIntent, so the tab switch must happen within the newIntent call
        // itself.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("extra_data", MainActivity.DISCOVERY));
        assertTrue(main.getCurrentFragment() instanceof TabDiscoveryFragment);
        assertTrue(main.findViewById(R.id.btn_main_seckill).isSelected());
    }

    @Test
    public void homeShowsBannersProductsAndOpensEachEntry() {
        MainActivity main = start(MainActivity.class);
        View home = main.getCurrentFragment().getView();
        RecyclerView products = home.findViewById(R.id.rvProduct);
        assertTrue(products.getAdapter().getItemCount() > 1);
        SliderLayout slider = home.findViewById(R.id.sliderLayout);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // The banner's bean comes from the slide's bundle, and its actityType decides which screen
        // the tap must start: 2 opens UseCouponActivity, and any other value opens
        // SecKillDetailActivity.
        FirstBrandBean.Result banner = (FirstBrandBean.Result) slider.getCurrentSlider().getBundle().getSerializable("extra_data");
        slider.getCurrentSlider().getView().performClick();
        assertStarted(banner.actityType == 2 ? UseCouponActivity.class : SecKillDetailActivity.class);

        products.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getStringExtra("extra_data"));

        // Paired arrays, where entries[i] must start screens[i]. The contact entry leads to the
        // login screen because no user is logged in here.
        int[] entries = {R.id.llSecKill, R.id.llAppGuide, R.id.llShareInvite, R.id.llContact, R.id.rlStar, R.id.rlSlotMachine};
        Class<?>[] screens = {SecKillOneFirstActivity.class, QuestionWebViewActivity.class, ShareObtainScoreActivity.class,
                UserLoginActivity.class, Coupon5Activity.class, Coupon2Activity.class};
        for (int i = 0; i < entries.length; i++) {
            // tap runs the looper after each click; without that, the repeated taps in this loop
            // would be dropped.
            tap(home.findViewById(entries[i]));
            assertStarted(screens[i]);
        }
        home.findViewById(R.id.llProductMore).performClick();
        settle();
        // no top_cat.txt yet: one "all" tab
        ViewGroup tabs = main.getCurrentFragment().getView().findViewById(R.id.vpTabIndicator);
        assertEquals(1, tabs.getChildCount());
        // The tab label is the first child of each tab's container.
        assertEquals(app.getString(R.string.all), ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void homeHotCouponsListAndOpenCoupon() {
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.getCurrentFragment().getView().findViewById(R.id.vpTabContainer);
        RecyclerView list = pager.findViewById(R.id.xrvCouponOneFirst);
        // refresh header + coupons + load-more footer
        assertTrue(list.getAdapter().getItemCount() > 2);
        clickItem(list, 0);
        Intent intent = nextStarted();
        assertEquals(UseCouponActivity.class.getName(), intent.getComponent().getClassName());
        // The hot list only offers coupons the server holds as UP.
        assertEquals("UP", server.coupon(intent.getStringExtra("extra_data")).status);
    }

    @Test
    public void discoveryHasOneTabPerCategoryAndOpensProductAndSearch() {
        // Running the splash first caches the categories, so discovery shows one tab per category
        // rather than the single tab seen without the cache.
        start(SplashActivity.class);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_main_seckill).performClick();
        settle();
        View discovery = main.getCurrentFragment().getView();
        ViewGroup tabs = discovery.findViewById(R.id.vpTabIndicator);
        assertEquals(2, tabs.getChildCount());
        assertEquals("数码家电", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
        RecyclerView list = ((ViewPager) discovery.findViewById(R.id.vpTabContainer)).findViewById(R.id.xrvDiscovery);
        // refresh header + the products of the first category + footer
        assertTrue(list.getAdapter().getItemCount() > 3);
        clickItem(list, 0);
        assertStarted(ProductDetailActivity.class);
        discovery.findViewById(R.id.rlExchangeTitle).performClick();
        assertStarted(ProductSearchActivity.class);
    }

    @Test
    public void exchangeListsCouponsOnSaleAndOpensOwnOrOthers() {
        loginAs("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_main_exchange).performClick();
        settle();
        Fragment tab = main.getCurrentFragment();
        RecyclerView list = tab.getView().findViewById(R.id.xrvExchange);
        // Removes the refresh header and the load-more footer from the adapter count.
        int count = list.getAdapter().getItemCount() - 2;
        assertTrue(count > 1);
        boolean sawOwn = false;
        boolean sawOther = false;
        for (int i = 0; i < count; i++) {
            clickItem(list, i);
            Intent intent = nextStarted();
            // The logged-in user's own coupons open CouponProductDetailActivity under
            // coupon_ins_no, while others' coupons come under extra_data; the owner id on the
            // server must agree with the screen chosen.
            boolean own = intent.getComponent().getClassName().equals(CouponProductDetailActivity.class.getName());
            String no = intent.getStringExtra(own ? "coupon_ins_no" : "extra_data");
            assertEquals(own, "10001".equals(server.coupon(no).ownerId));
            sawOwn |= own;
            sawOther |= !own;
        }
        // The seeded data has to give both kinds, or the loop would test only one branch.
        assertTrue(sawOwn && sawOther);
        tab.getView().findViewById(R.id.rlExchangeTitle).performClick();
        assertStarted(CouponSearchActivity.class);
    }

    @Test
    public void meTabSendsLoggedOutUserToLoginAndShowsUser() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.btn_main_user).performClick();
        settle();
        main.findViewById(R.id.rlMyScore).performClick();
        assertStarted(UserLoginActivity.class);

        // the login screen covers the Me tab, which shows the user again once it closes
        controller.pause();
        loginAs("13800000033", "123456");
        controller.resume();
        final View me = main.getCurrentFragment().getView();
        final ShopState.User user = server.user("13800000033");
        // The pending-payment count arrives last, so the remaining fields are read only after it
        // shows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(((TextView) me.findViewById(R.id.tvWaitPay)).getText().toString());
            }
        });
        assertEquals(user.buyerNick, ((TextView) me.findViewById(R.id.tvUserAccount)).getText().toString());
        assertEquals(250, Double.parseDouble(((TextView) me.findViewById(R.id.tvMyScore)).getText().toString()), 0);
        assertEquals("40", ((TextView) me.findViewById(R.id.tvMyExperience)).getText().toString());
        assertEquals(View.VISIBLE, me.findViewById(R.id.rlWaitPay).getVisibility());
        ((XRecyclerView) me.findViewById(R.id.xrvUser)).refresh(); // a pull also lists the coupon types
        settle();
        assertEquals(View.VISIBLE, me.findViewById(R.id.llMyTypeCouponContainer).getVisibility());
        // The score screen formats the same score with two decimals, while the Me tab's value is
        // compared as a number.
        assertEquals("250.00", ((TextView) start(UserScoresActivity.class).findViewById(R.id.tvLostScore)).getText().toString());
        int[] entries = {R.id.rlMyScore, R.id.rlMyOrder, R.id.ivUserNotify};
        Class<?>[] screens = {UserScoresActivity.class, UserOrdersActivity.class, ConversationActivity.class};
        for (int i = 0; i < entries.length; i++) {
            me.findViewById(entries[i]).performClick();
            assertStarted(screens[i]);
        }
    }

    @Test
    public void startWithoutServerShowsEmptyScreens() throws Exception {
        // The current host is saved so the finally block can put it back for the later tests.
        String host = System.getProperty("egoo.host");
        System.setProperty("egoo.host", "http://127.0.0.1:1/");
        // Existing clients keep the old host, so the cache is emptied to make new clients read the
        // changed property.
        resetApiManagers();
        try {
            MainActivity main = start(MainActivity.class);
            View home = main.getCurrentFragment().getView();
            assertEquals(View.GONE, home.findViewById(R.id.sliderLayout).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.llProductContains).getVisibility());
            int[] tabs = {R.id.btn_main_seckill, R.id.btn_main_exchange, R.id.btn_main_user};
            for (int tab : tabs) {
                main.findViewById(tab).performClick();
                settle();
                // Each tab must load with every request failing and leave the screen running.
                assertFalse(main.isFinishing());
            }
        } finally {
            System.setProperty("egoo.host", host);
            resetApiManagers();
        }
    }

    /** The API clients keep the host they were made with; new ones read egoo.host again. */
    private static void resetApiManagers() throws Exception {
        Field instances = ApiManager.class.getDeclaredField("instances");
        instances.setAccessible(true);
        // Replaces the static cache with an empty one, so the next ApiManager lookup builds a
        // client from the current host property.
        instances.set(null, new SparseArray<ApiManager>());
    }

    /** Taps row index of an XRecyclerView's list (adapter position index + 1, after the refresh header). */
    static void clickItem(RecyclerView list, int index) {
        // Scrolls first so the row is bound, then idles the looper so the layout runs and the view
        // holder exists before it is looked up.
        list.scrollToPosition(index + 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Adapter position index + 1 skips the refresh header, so index 0 is the first real row.
        list.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
    }

    /** A tap as a user makes it: butterknife takes the next tap only after the looper has run. */
    static void tap(View view) {
        view.performClick();
        // Idling the looper here lets the click guard reset, so a following tap in the same test
        // is handled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertStarted(Class<?> cls) {
        Intent intent = nextStarted();
        // Fails with the expected screen's name when no activity was started.
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }
}
