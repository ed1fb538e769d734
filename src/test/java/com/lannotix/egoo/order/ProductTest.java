/*
 * Tests the product screens as a buyer reaches them: search from the exchange tab, the product's
 * size dialog and voucher price, login prompts for a logged-out user, the share poster, and the
 * full-screen image viewer. Tests build screens through the base class helpers and check toasts
 * and started intents, starting only the screens they go on to use. The poster test reads the
 * saved PNG back with ImageIO and decodes its QR code with ZXing to compare the link. The image
 * test runs with native graphics, so Fresco's memory cache can be checked for each page's bitmap.
 */
package com.lannotix.egoo.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.model.message.ChatActivity;
import com.lannotix.egoo.ui.model.order.OrderConfirmActivity;
import com.lannotix.egoo.ui.model.type.ProductDetailActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.utils.ImageViewActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** R1-R4: product search, the product with its sizes and vouchers, the share poster, full-screen images. */
public class ProductTest extends OrderTestCase {

    @Test
    public void searchListsMatchesAndOpensTheProduct() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.btn_main_seckill));
        click(main.findViewById(R.id.rlExchangeTitle));
        Activity search = follow();
        click(search.findViewById(R.id.rlSearchTitleRight));
        // Searching with an empty box only toasts the empty-search message.
        assertEquals(app.getString(R.string.search_null), lastToast());

        ((EditText) search.findViewById(R.id.etSearchTitle)).setText("充电");
        click(search.findViewById(R.id.rlSearchTitleRight));
        final RecyclerView list = search.findViewById(R.id.xrvProductSearch);
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 2); // 充电宝, 无线充电器, header and footer
        // Position 1 is the first result, after the header.
        click(row(list, 1));
        final Activity detail = follow();
        waitFor(() -> text(detail, R.id.tvProTitle).length() > 0);
        assertEquals("充电宝 10000mAh", text(detail, R.id.tvProTitle));
    }

    @Test
    public void buyNeedsASizeAndTakesTheVoucherPrice() {
        loginAs("13800000021", "123456");
        ProductDetailActivity detail = product("100001");
        // The list price shows before any voucher is applied.
        assertEquals("¥199.00", text(detail, R.id.tvProPrice));
        click(detail.findViewById(R.id.tvBuyNow));
        // Buying with no size chosen toasts and opens the size dialog, which is then read as the
        // product screen's latest dialog.
        assertEquals(app.getString(R.string.select_product_size), lastToast());
        Dialog sizes = dialog(detail);
        click(sizes.findViewById(R.id.tvConfirm));
        // Confirming with no option picked names the missing attribute in the toast.
        assertEquals(app.getString(R.string.s_t_select, "颜色"), lastToast());
        // Child 1 of the first option row is the second choice, expected to be the colour white.
        click(((ViewGroup) sizes.findViewById(R.id.ftLayout1)).getChildAt(1));
        click(sizes.findViewById(R.id.tvConfirm));
        assertEquals("颜色:白色", text(detail, R.id.tvProductSize));

        click(detail.findViewById(R.id.rlSelectDiscount));
        final View voucher = row((RecyclerView) dialog(detail).findViewById(R.id.rvDiscount), 0);
        waitFor(() -> text(voucher, R.id.tvPrice).startsWith("¥")); // the calculated price
        assertEquals("¥159.20", text(voucher, R.id.tvPrice)); // 199.00 at 8.00
        click(voucher.findViewById(R.id.tvNowUse));
        // The payable price field shows the voucher price without the currency sign.
        assertEquals("159.20", text(detail, R.id.tvPayPrice));

        click(detail.findViewById(R.id.llChat));
        // Only the started intent is checked; the chat screen itself is not opened.
        assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(detail.findViewById(R.id.tvBuyNow));
        Intent buy = nextStarted();
        assertEquals(OrderConfirmActivity.class.getName(), buy.getComponent().getClassName());
        // The buy intent carries the voucher number, the discounted price and the size chosen
        // above to the confirm screen.
        assertEquals("2101", buy.getStringExtra("coupon_ins_no"));
        assertEquals("159.20", buy.getStringExtra("coupon_price"));
        assertEquals("颜色:白色", buy.getStringExtra("product_size"));
    }

    @Test
    public void vouchersShareAndBuyAskALoggedOutUserToLogIn() {
        ProductDetailActivity detail = product("100003");
        // With no login, each of the three buttons starts the login screen instead of doing its
        // own action.
        for (int id : new int[] {R.id.rlSelectDiscount, R.id.ivShare, R.id.tvBuyNow}) {
            click(detail.findViewById(id));
            assertEquals(UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void sharePosterIsSavedWithTheQrCodeOfTheInviteLinkAndShared() throws Exception {
        loginAs("13800000021", "123456");
        ProductDetailActivity detail = product("100001");
        click(detail.findViewById(R.id.ivShare));
        click(dialog(detail).findViewById(R.id.rbShareImage));

        // The poster is expected in external storage under the product number with a .png suffix.
        File saved = new File(Environment.getExternalStorageDirectory(), "100001.png");
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT); // the chooser's
        assertEquals("image/*", send.getType());
        // The shared stream's bytes must equal the saved file, so the image shared is the saved
        // poster.
        try (InputStream shared = app.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), shared.readAllBytes());
        }
        BufferedImage poster = ImageIO.read(saved);
        // getRGB fills one int per pixel, row by row, with the scan width equal to the image
        // width, which is the layout RGBLuminanceSource reads.
        int[] pixels = poster.getRGB(0, 0, poster.getWidth(), poster.getHeight(), null, 0, poster.getWidth());
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(poster.getWidth(), poster.getHeight(), pixels)));
        // The TRY_HARDER hint makes ZXing search more thoroughly for the code on the whole poster.
        assertEquals("https://h5.shop.example/homeH5/index.html?oriUid=10021&referId=10021", new MultiFormatReader()
                .decode(bitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into a reused bitmap, which only native graphics fills
    public void tappedImageOpensFullScreenOnItsPage() {
        ProductDetailActivity detail = product("100001");
        ViewGroup slider = detail.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // Tapping the first slider page starts the viewer with every image URL and the tapped one.
        click(slider.getChildAt(0));
        Intent intent = nextStarted();
        ArrayList<String> images = intent.getStringArrayListExtra("image_load_list");
        assertEquals(2, images.size());
        // The tapped image's index is looked up in the list instead of being assumed to be 0.
        int tapped = images.indexOf(intent.getStringExtra("image_current_click"));

        ImageViewActivity viewer = start(ImageViewActivity.class, intent);
        // The counter is one-based: tapped index 0 shows 1/2.
        assertEquals((tapped + 1) + "/2", text(viewer, R.id.tvCurrentNum));
        waitFor(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(images.get(tapped))));
        ((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(1 - tapped);
        assertEquals((2 - tapped) + "/2", text(viewer, R.id.tvCurrentNum));
        waitFor(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(images.get(1 - tapped))));
    }
}
