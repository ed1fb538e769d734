/*
 * Checks that deep links land on the right screens, both when a custom-scheme URI is resolved
 * through the manifest and when the link SDK hands a LinkProperties to MiddleActivity. open() lets
 * the package manager pick the activity from its intent filters, so a test fails if a filter stops
 * claiming its path. routed() drives MiddleActivity and returns the intent it starts instead of
 * running that screen. The web pages built from these links carry the logged-in user's id (10002
 * here), so each test logs in first.
 */
package com.lannotix.egoo.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.lannotix.egoo.AppTestCase;
import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.GuideActivity;
import com.lannotix.egoo.ui.model.activities.BigSecKillWebViewActivity;
import com.lannotix.egoo.ui.model.activities.ServiceWebViewActivity;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
import com.lannotix.egoo.ui.model.linkedme.MiddleActivity;
import com.lannotix.egoo.ui.model.linkedme.UriSchemeProcessActivity;
import com.lannotix.egoo.ui.model.seckill.SecKillDetailActivity;
import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.Test;

/** B4: deep links, by URI scheme and through LinkedME's handle activity. */
public class DeepLinkTest extends AppTestCase {

    /** Opens a link as the system does: the activity whose intent filter takes it. */
    private Activity open(String uri) throws Exception {
        // The BROWSABLE category must appear in a matching filter, so only activities that accept
        // links from outside the app can resolve.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity returns null when no filter matches, which fails the test here with a
        // NullPointerException.
        String name = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // Setting the resolved class explicitly makes start() launch exactly the chosen component,
        // keeping the original data URI.
        return start(cls, link.setClassName(app, name));
    }

    /**
     * params are read as key/value pairs, so an odd count throws ArrayIndexOutOfBoundsException on
     * the last key; ("LinkedMe", "vote", "extra_data", "server") adds two control parameters.
     */
    private Intent routed(String... params) {
        LinkProperties properties = new LinkProperties().setChannel("WeChat");
        for (int i = 0; i < params.length; i += 2) {
            properties.addControlParameter(params[i], params[i + 1]);
        }
        // MiddleActivity must finish once it has dispatched; the intent it started, or null if it
        // started none, is what each case inspects.
        assertTrue(start(MiddleActivity.class, new Intent(app, MiddleActivity.class)
                .putExtra("lmLinkProperties", properties)).isFinishing());
        return nextStarted();
    }

    @Test
    public void schemeLinksOpenTheirScreens() throws Exception {
        loginAs("13800000002", "654321");
        // A coupon link with an instance number opens the coupon screen, which stays open and
        // shows its buy label.
        UseCouponActivity coupon = (UseCouponActivity) open("egoo://coupon?couponInsNo=100000000001");
        assertFalse(coupon.isFinishing());
        assertEquals(app.getString(R.string.buy_coupon_card),
                ((TextView) coupon.findViewById(R.id.tvCreateOrder)).getText().toString());
        // Without couponInsNo the screen finishes at once and toasts the load-failure message.
        assertTrue(open("egoo://coupon?from=wx").isFinishing());
        assertEquals(app.getString(R.string.load_data_failure), lastToast());

        // Seckill links open the native detail screen, while vote and bigseckill links open their
        // web pages.
        assertFalse(((SecKillDetailActivity) open("egoo://seckill?seckillId=2001&itemNo=100003&helpCode=H7")).isFinishing());
        assertTrue(open("egoo://vote?themeCtrl=loving") instanceof ServiceWebViewActivity);
        assertTrue(open("egoo://bigseckill?source=bigHowe_gameWeb&seckillId=2001") instanceof BigSecKillWebViewActivity);

        // The plain open link goes to UriSchemeProcessActivity, which starts GuideActivity and
        // stays alive itself.
        Activity scheme = open("egoo://open?click_id=c1");
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(scheme.isFinishing());
        // The same link delivered with FLAG_ACTIVITY_BROUGHT_TO_FRONT, the flag the system sets
        // when an existing task is brought forward, makes the activity finish instead.
        Intent again = new Intent(Intent.ACTION_VIEW, Uri.parse("egoo://open?click_id=c1"))
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(start(UriSchemeProcessActivity.class, again).isFinishing());
    }

    @Test
    public void linkedMeLinkIsRoutedByItsControlParameters() {
        loginAs("13800000002", "654321");
        // A vote route takes its theme from extra_data, and the loaded page URL carries that theme
        // and the user id ahead of the sign value.
        Intent vote = routed("LinkedMe", "vote", "extra_data", "server");
        assertEquals(ServiceWebViewActivity.class.getName(), vote.getComponent().getClassName());
        Activity page = start(ServiceWebViewActivity.class, vote);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wvActivities)).getLastLoadedUrl()
                .startsWith("https://h5.shop.example/voteH5/index.html?type=index&themeCtrl=server&userId=10002&sign="));

        Intent coupon = routed("LinkedMe", "coupon", "extra_data", "100000000001");
        assertEquals(UseCouponActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals(1, coupon.getIntExtra("extra_src", -1));

        // A sec route without extra_src opens the native detail screen as an inviter; the next
        // case adds extra_src and extra_code and goes to the web page instead.
        Intent detail = routed("LinkedMe", "sec", "seckill_id", "2001", "product_item_id", "100003");
        assertEquals(SecKillDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("CAN_INVITER", detail.getStringExtra("inviter_type"));

        Intent web = routed("LinkedMe", "sec", "seckill_id", "2001", "extra_src", "bigHowe_index", "extra_code", "H7");
        assertEquals(BigSecKillWebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = shadowOf((WebView) start(BigSecKillWebViewActivity.class, web)
                .findViewById(R.id.wvBigSecKill)).getLastLoadedUrl();
        // Passing the URL as the message prints it when the prefix check fails.
        assertTrue(url, url.startsWith("https://h5.shop.example/active/bigHoweGrab/index.html?userId=10002"));

        // The App value routes nowhere further, so MiddleActivity starts no activity and the
        // result is null.
        assertNull(routed("LinkedMe", "App", "extra_data", "x"));
    }
}
