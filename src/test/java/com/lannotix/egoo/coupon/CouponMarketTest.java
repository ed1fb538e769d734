/*
 * Robolectric tests for the coupon market: keyword search, a coupon's detail page with buying for
 * points, collecting, sharing and chat, deep links into that page, and using an owned coupon to
 * order its product. search() and detail() are the two ways in: through the exchange tab or by
 * starting the detail screen directly. Each test checks both the screens and the stub server's
 * records of owners, followers, statuses and points.
 */
package com.lannotix.egoo.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.model.coupon.CouponSearchActivity;
import com.lannotix.egoo.ui.model.coupon.CouponUnUseActivity;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
import com.lannotix.egoo.ui.model.linkedme.MiddleActivity;
import com.lannotix.egoo.ui.model.message.ChatActivity;
import com.lannotix.egoo.ui.model.order.OrderConfirmActivity;
import com.lannotix.egoo.ui.model.product.CouponProductDetailActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.user.treasure.UserScoresActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.Test;

/** K1-K3: the coupon market, a coupon's detail and purchase, using a coupon. */
public class CouponMarketTest extends CouponTestCase {

    /**
     * Goes through the exchange tab and its title bar to the search screen, types the keyword and
     * taps the right-hand button; results arrive later, so callers wait on the list.
     */
    private CouponSearchActivity search(String keyword) {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_main_exchange);
        click(main, R.id.rlExchangeTitle);
        CouponSearchActivity search = (CouponSearchActivity) follow();
        type(search, R.id.etSearchTitle, keyword);
        click(search, R.id.rlSearchTitleRight);
        return search;
    }

    @Test
    public void searchFindsMarketCouponsAndRefusesEmptyKeyword() {
        // An empty keyword gets the search_null toast, which means no search is run.
        CouponSearchActivity search = search("");
        assertEquals(app.getString(R.string.search_null), lastToast());

        type(search, R.id.etSearchTitle, "茶");
        click(search, R.id.rlSearchTitleRight);
        final RecyclerView list = search.findViewById(R.id.xrvCouponSearch);
        waitFor(() -> items(list) > 0);
        // The tea coupon is expected among the results for its keyword.
        rowWith(list, R.id.tvTitle, "西湖龙井 明前茶");
    }

    @Test
    public void buyCouponWithPointsThenItIsSoldOut() {
        // Buyer is 13800000012; the coupon found below belongs to 13800000003, shown as 阿强.
        loginAs("13800000012", "123456");
        final RecyclerView list = search("坚果").findViewById(R.id.xrvCouponSearch);
        waitFor(() -> items(list) > 0);
        click(rowWith(list, R.id.tvUser, "阿强"));
        UseCouponActivity detail = (UseCouponActivity) follow();
        assertEquals("阿强", text(detail, R.id.tvSellerNick));

        // Both balances are taken before buying, because the price of 60 points moves from buyer
        // to seller.
        double sellerPoints = server.user("13800000003").points;
        double buyerPoints = server.user("13800000012").points;
        click(detail, R.id.tvCreateOrder);
        // dialog() returns the buy dialog shown over the detail page; its buy button sends the
        // order.
        click(dialog(detail, UseCouponActivity.class).findViewById(R.id.tvBuyNow));
        waitFor(() -> app.getString(R.string.coupon_purchase_success).equals(lastToast()));
        // Ownership moves to the buyer's id 10012 on the server.
        assertEquals("10012", server.coupon("100000000125").ownerId);
        assertEquals(sellerPoints + 60, server.user("13800000003").points, 0.001);
        assertEquals(buyerPoints - 60, server.user("13800000012").points, 0.001);
        // The app keeps the score locally as a string, so it is parsed and compared within 0.001
        // once the app refreshes it, e.g. 200 before gives 140.
        waitFor(() -> Math.abs(Double.parseDouble(SpUserHelper.getSpUserHelper(app).getScore()) - (buyerPoints - 60)) < 0.001);
        // A purchase goes on to the coupon's product page for coupon 100000000125.
        Intent product = nextStarted();
        assertEquals(CouponProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("100000000125", product.getStringExtra("coupon_ins_no"));

        // the page still offers it: the server says it is sold
        click(detail, R.id.tvCreateOrder);
        // The client still offers the coupon; only the server's sold-out answer stops a second
        // sale.
        click(dialog(detail, UseCouponActivity.class).findViewById(R.id.tvBuyNow));
        waitFor(() -> app.getString(R.string.coupon_sold_out).equals(lastToast()));
    }

    private UseCouponActivity detail(String couponInsNo) {
        // extra_src 1 plus the instance number in extra_data is the same pair the LinkedMe route
        // produces, checked in the deep-link test.
        return start(UseCouponActivity.class, new Intent(app, UseCouponActivity.class)
                .putExtra("extra_src", 1).putExtra("extra_data", couponInsNo));
    }

    private String started() {
        // Class name of the next activity the app asked to start.
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void detailCollectsSharesAndOpensChatWithTheSeller() {
        loginAs("13800000012", "123456");
        UseCouponActivity detail = detail("100000000002");
        // the product under the coupon, with its two sizes
        RecyclerView sizes = detail.findViewById(R.id.rvProductSize);
        // The product's sizes load after the page; this coupon's product has exactly two.
        waitFor(() -> sizes.getAdapter() != null && sizes.getAdapter().getItemCount() == 2);
        // Collecting toggles: the first tap adds the user id to the coupon's followers, the second
        // removes it.
        click(detail, R.id.llColStatus);
        waitFor(() -> app.getString(R.string.add_collection_success).equals(lastToast()));
        assertTrue(server.coupon("100000000002").followers.contains("10012"));
        click(detail, R.id.llColStatus);
        waitFor(() -> app.getString(R.string.cancel_collection_success).equals(lastToast()));
        assertFalse(server.coupon("100000000002").followers.contains("10012"));

        click(detail, R.id.ivShare);
        // Share starts a chooser; the real share intent is the one inside EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text links to the coupon with the sharer's id as referId and carries the
        // control parameters the LinkedMe route reads back.
        assertTrue(shared, shared.contains("couponIns/100000000002?referId=10012&linkedme=")
                && shared.contains("LinkedMe=coupon") && shared.contains("extra_data=100000000002"));

        click(detail, R.id.llChat);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Chat opens with the seller's phone as the identity, the seller's nickname and the coupon
        // bean.
        assertEquals("13800000003", chat.getStringExtra("identify"));
        assertEquals("阿强", chat.getStringExtra("extra_user_nickname"));
        assertEquals("100000000002", ((CouponExchangeBean.Data) chat.getSerializableExtra("extra_data")).couponInsNo);
    }

    @Test
    public void tooFewPointsAreRefused() {
        // This user's points are below the price.
        loginAs("13800000013", "123456");
        UseCouponActivity detail = detail("100000000002");
        click(detail, R.id.tvCreateOrder);
        View buy = dialog(detail, UseCouponActivity.class);
        // The buy button is hidden, but a click still reaches its handler and gets the
        // too-few-points toast.
        assertEquals(View.GONE, buy.findViewById(R.id.tvBuyNow).getVisibility());
        click(buy.findViewById(R.id.tvBuyNow));
        assertEquals(app.getString(R.string.tip_score_less), lastToast());
        settle();
        // After pending work settles the coupon is still listed, so no order reached the server.
        assertEquals("UP", server.coupon("100000000002").status);
        click(buy.findViewById(R.id.tvBuyScore));
        assertEquals(UserScoresActivity.class.getName(), started());
    }

    @Test
    public void couponLinksOpenTheDetailAndCollectingNeedsLogin() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("egoo://coupon?couponInsNo=100000000002"));
        assertEquals(UseCouponActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Without a login the link still shows the coupon, but collecting and sharing send the
        // user to login.
        UseCouponActivity detail = start(UseCouponActivity.class, link);
        assertEquals("阿强", text(detail, R.id.tvSellerNick));
        click(detail, R.id.llColStatus);
        assertEquals(UserLoginActivity.class.getName(), started());
        click(detail, R.id.ivShare);
        assertEquals(UserLoginActivity.class.getName(), started());

        // LinkedMe control parameters name the target (coupon) and the instance number;
        // MiddleActivity turns them into a detail screen start.
        LinkProperties linkedMe = new LinkProperties().addControlParameter("LinkedMe", "coupon")
                .addControlParameter("extra_data", "100000000002");
        start(MiddleActivity.class, new Intent(app, MiddleActivity.class).putExtra("lmLinkProperties", linkedMe));
        UseCouponActivity opened = (UseCouponActivity) follow();
        // The link route marks its start with extra_src 1, the same as detail().
        assertEquals(1, opened.getIntent().getIntExtra("extra_src", -1));
        assertEquals("阿强", text(opened, R.id.tvSellerNick));
    }

    @Test
    public void ownedCouponBuysItsProductOnceASizeIsPicked() {
        loginAs("13800000012", "123456");
        MainActivity main = start(MainActivity.class);
        // Me tab, then the coupons waiting to be used.
        click(main, R.id.btn_main_user);
        click(main, R.id.llCouponWaitUse);
        CouponUnUseActivity unused = (CouponUnUseActivity) follow();
        // The right-hand button on the earbuds coupon's row opens that coupon's product page.
        click(rowWith((RecyclerView) unused.findViewById(R.id.xrvCouponUnuse), R.id.tvTitle, "蓝牙耳机 Pro")
                .findViewById(R.id.tvRight));
        CouponProductDetailActivity product = (CouponProductDetailActivity) follow();
        assertEquals("100000000126", product.getIntent().getStringExtra("coupon_ins_no"));

        // Buying before a size is picked shows a toast and opens the size dialog.
        click(product, R.id.tvBuyNow);
        assertEquals(app.getString(R.string.select_product_size), lastToast());
        View sizes = dialog(product, CouponProductDetailActivity.class);
        // The first option in the first group is black, shown as the label below once confirmed.
        click(((ViewGroup) sizes.findViewById(R.id.ftLayout1)).getChildAt(0));
        click(sizes.findViewById(R.id.tvConfirm));
        assertEquals("颜色:黑色", text(product, R.id.tvProductSize));

        // With a size set, buy now opens order confirmation as a coupon order with the coupon and
        // the chosen size.
        click(product, R.id.tvBuyNow);
        Intent order = nextStarted();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("COUPON", order.getStringExtra("extra_src"));
        assertEquals("100000000126", order.getStringExtra("coupon_ins_no"));
        assertEquals("颜色:黑色", order.getStringExtra("product_size"));
    }
}
