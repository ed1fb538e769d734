/*
 * Covers sharing the app, the vote page and the big-seckill page, checking the URLs the web views
 * load and the text handed to the share chooser. Most checks read either the last URL a WebView
 * loaded or, through sharedText(), the EXTRA_TEXT inside the chooser intent. The QR test decodes
 * the shown bitmap with ZXing. Permissions and the device id are set on Robolectric shadows just
 * before the step that needs them, so the same screen is seen both without and with them.
 */
package com.lannotix.egoo.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lannotix.egoo.AppTestCase;
import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.model.activities.BigSecKillWebViewActivity;
import com.lannotix.egoo.ui.model.activities.ServiceWebViewActivity;
import com.lannotix.egoo.ui.model.order.UserOrdersActivity;
import com.lannotix.egoo.ui.model.user.ShareAppActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.utils.ImageViewActivity;

import java.io.File;

import org.junit.Test;

/** H1-H3: sharing the app, the vote page and the big-seckill page. */
public class ShareTest extends AppTestCase {

    @Test
    public void shareAppShowsQrOfMyLinkSavesItAndShares() throws Exception {
        loginAs("13800000003", "111111");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_main_user).performClick();
        settle();
        main.findViewById(R.id.llShareApp).performClick();
        ShareAppActivity share = (ShareAppActivity) follow();

        // 10003 was invited by 10001
        String link = "https://h5.shop.example/homeH5/index.html?oriUid=10001&referId=10003";
        ImageView code = (ImageView) share.findViewById(R.id.ivShareCode);
        // The QR bitmap must decode to the invite link carrying both the inviter's id and the
        // user's id.
        assertEquals(link, decodeQr(((BitmapDrawable) code.getDrawable()).getBitmap()));

        code.performClick();
        Intent image = nextStarted();
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        // Clicking the code writes it to a file first; the viewer receives that path, and the file
        // must be non-empty.
        assertTrue(new File(image.getStringExtra("image_current_click")).length() > 0);

        share.findViewById(R.id.rlCommonRight).performClick();
        // Without the storage permissions the share button starts nothing.
        assertNull(nextStarted());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share.findViewById(R.id.rlCommonRight).performClick();
        // With them granted, the shared text is the invite link with a linkedme parameter
        // appended.
        assertTrue(sharedText().contains(link + "&linkedme=https://linkedme.cc/h5/feature?LinkedMe=App"));
    }

    @Test
    public void voteLinkLoadsThePageForTheUserAndSharesAVote() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("egoo://vote?themeCtrl=faceScore"));
        // Opened while logged out, the vote screen finishes and sends the user to login.
        assertTrue(start(ServiceWebViewActivity.class, link).isFinishing());
        assertEquals(UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("13800000002", "654321");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        ServiceWebViewActivity vote = start(ServiceWebViewActivity.class, link);
        assertEquals(app.getString(R.string.beautiful_master),
                ((TextView) vote.findViewById(R.id.tvCommonTitle)).getText().toString());
        WebView web = (WebView) vote.findViewById(R.id.wvActivities);
        // sign is the device id set above, which makes the whole URL predictable here.
        assertEquals("https://h5.shop.example/voteH5/index.html?type=index&themeCtrl=faceScore"
                + "&userId=10002&sign=860000000000001", shadowOf(web).getLastLoadedUrl());

        // A webview-host js URL passed to the client's override hook makes the activity share a
        // vote link whose callback is the theme from that URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://webview?userId=10002&themeCtrl=faceScore");
        assertTrue(sharedText().contains("https://h5.shop.example/voteH5/index.html?type=self&themeCtrl=otherHelp"
                + "&userId=10002&callback=faceScore&linkedme="));
    }

    @Test
    public void bigSecKillLinkLoadsTheGrabPageAndRoutesItsJsLinks() {
        loginAs("13800000002", "654321");
        BigSecKillWebViewActivity page = start(BigSecKillWebViewActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("egoo://bigseckill?source=bigHowe_index&seckillId=2001&helpCode=H7")));
        WebView web = (WebView) page.findViewById(R.id.wvBigSecKill);
        String url = shadowOf(web).getLastLoadedUrl();
        // Before the phone permission sign is the literal text null, which the replace below
        // depends on.
        assertTrue(url, url.startsWith("https://h5.shop.example/active/bigHoweGrab/index.html?userId=10002&sign="));
        assertTrue(url, url.endsWith("&seckillId=2001&fromWeb=assists_bigHowe&shareCode=H7"));
        // the phone permission, granted once the page is there, reloads it with the IMEI
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // Reporting the grant reloads the page with sign set to the device id and every other part
        // of the URL unchanged.
        page.handlePermissionResult(true);
        assertEquals(url.replace("&sign=null", "&sign=860000000000001"), shadowOf(web).getLastLoadedUrl());

        // The pickorder js call opens the order list with WAIT_PAY as its extra.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://pickorder");
        Intent orders = nextStarted();
        assertEquals(UserOrdersActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("WAIT_PAY", orders.getStringExtra("extra_data"));

        // This webview js call shares an assistance link rebuilt from its query with the user's id
        // inserted.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "js://webview?seckillId=2001&itemNo=100003&helpCode=H7&followCount=4&source=bigHowe_gameWeb");
        assertTrue(sharedText().contains("https://h5.shop.example/assistanceH5/index.html?seckillId=2001"
                + "&itemNo=100003&userId=10002&helpCode=H7&followCount=4&source=bigHowe_gameWeb"));
    }

    @Test
    public void bannerPageGetsTheUserOnlyOnTheShopsH5Pages() {
        loginAs("13800000002", "654321");
        String grab = "https://h5.shop.example/active/grab.html?source=bigSecKill";
        BigSecKillWebViewActivity page = start(BigSecKillWebViewActivity.class, new Intent(app, BigSecKillWebViewActivity.class)
                .putExtra("extra_data", grab).putExtra("extra_title", "大牌秒杀").putExtra("product_image", "a.png"));
        assertEquals("大牌秒杀", ((TextView) page.findViewById(R.id.tvCommonTitle)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.wvBigSecKill)).getLastLoadedUrl();
        // An https link on the shop's h5 host with a source query gets userId, sign, versionNo and
        // phoneModel appended.
        assertTrue(url, url.startsWith(grab + "&userId=10002&sign=") && url.contains("&versionNo=1.0.0&phoneModel="));

        // Each variant breaks one condition (plain http, another host, no query), and each loads
        // exactly as given.
        for (String other : new String[] {"http://h5.shop.example/active/grab.html?source=bigseckill",
                "https://other.example/grab.html?source=bigseckill", "https://h5.shop.example/active/grab.html"}) {
            page = start(BigSecKillWebViewActivity.class, new Intent(app, BigSecKillWebViewActivity.class)
                    .putExtra("extra_data", other));
            assertEquals(other, shadowOf((WebView) page.findViewById(R.id.wvBigSecKill)).getLastLoadedUrl());
        }
    }

    /** The text handed to the system's share chooser. */
    private String sharedText() {
        // The chooser wraps the real send intent in EXTRA_INTENT, and the shared text is that
        // inner intent's EXTRA_TEXT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Copies the bitmap's pixels into an ARGB array, binarizes them and decodes with QRCodeReader,
     * which throws when no code is found.
     */
    private static String decodeQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
