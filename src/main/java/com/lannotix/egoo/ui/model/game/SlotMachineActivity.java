/*
 * Drives a two-wheel slot machine screen: one wheel shows coupon products fetched from the server
 * and the other shows 1000 discount labels. Loading starts in initDatas() behind a loading view,
 * and a successful response fills both wheels. Each shake button plays a click sound, disables
 * itself, spins its wheel for five seconds and queues a Handler message that re-enables it. Each
 * wheel's scroll-finished listener records the index it stopped at, and the product wheel's
 * listener also rebuilds the discount wheel.
 */
package com.lannotix.egoo.ui.model.game;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.CouponProductList;
import com.lannotix.egoo.threelib.slotmachine.ISlotMachineItem;
import com.lannotix.egoo.threelib.slotmachine.WheelView;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SoundUtils;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class SlotMachineActivity extends AppBaseSlideFragmentActivity {
    private static String TAG = SlotMachineActivity.class.getSimpleName();
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.wheel1)
    WheelView wheel1;
    @BindView(R.id.wheel2)
    WheelView wheel2;
    @BindView(R.id.tvShakeCoupon)
    TextView tvShakeCoupon;
    @BindView(R.id.tvShakeProduct)
    TextView tvShakeProduct;
    @BindView(R.id.el2yuan)
    EmptyLayout el2yuan;

    List<ISlotMachineItem> couponItems;

    List<ISlotMachineItem> discountItems;
    /**
     * Spin time in milliseconds, used for the wheel scroll and, plus 500, for the re-enable delay.
     */
    private final int spinDuration = 5000;
    /**
     * Last indices reported by the wheels' scroll-finished listeners; 0 until a wheel first stops.
     */
    private int selectedProductIndex;
    private int selectedDiscountIndex;
    private Random random;

    /**
     * Handler message codes that say which shake button to re-enable.
     */
    private final int productMessage = 0;
    private final int couponMessage = 1;

    // re-enables the shake buttons once the wheel has stopped
    private Handler handler = new Handler() {
        // Runs on the thread that created the activity, since the Handler was built without a
        // Looper argument. A message arrives 5500 ms after its shake, so the button stays disabled
        // that long whatever the wheel is doing.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case productMessage:
                    tvShakeProduct.setEnabled(true);
                    break;
                case couponMessage:
                    tvShakeCoupon.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutID() {
        return R.layout.activity_slotmachine_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvCommonTitle.setText(getString(R.string.coupon_tab_2));
        adjustWheelSize();
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // The lists exist before the request starts because its callbacks replace and fill them.
        random = new Random();
        couponItems = new ArrayList<>();
        discountItems = new ArrayList<>();

        loadCouponProducts();
        el2yuan.showLoading();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        SoundUtils.release();
    }

    /**
     * Only winning items 1 and 2 map to a label, and any other value returns early; the label is
     * the single argument of the result_text format string.
     */
    private void buildResultText(int winningItem) {
        Resources resources = getResources();
        String item = null;
        switch (winningItem) {
            case 1:
                item = resources.getString(R.string.mi_6);
                break;
            case 2:
                item = resources.getString(R.string.mi_7);
                break;
        }
        if (item == null) {
            return;
        }
        String result = resources.getString(R.string.result_text);
        String resultMessage = String.format(result, item);
    }

    @OnClick(R.id.tvShakeProduct)
    public void btnTvShakeProduct(View view) {
        SoundUtils.playSound(this, R.raw.sec_kill_click);
        tvShakeProduct.setEnabled(false);
        // randNum is 0 to 8 and adds up to 800 to the scroll distance so the stop point varies;
        // with a device height of 1920 and randNum 3 the distance is 19200 + 300 = 19500.
        int randNum = random.nextInt(9);
        wheel1.scroll((SizeHelper.getDeviceHeight(this) * 10) + randNum * 100, spinDuration);
        Message message = Message.obtain();
        message.what = productMessage;
        // The re-enable message is due 500 ms after the spin duration, here 5500 ms.
        handler.sendMessageDelayed(message, spinDuration + 500);
    }

    @OnClick(R.id.tvShakeCoupon)
    public void btnTvShakeCoupon(View view) {
        SoundUtils.playSound(this, R.raw.sec_kill_click);
        tvShakeCoupon.setEnabled(false);
        int randNum = random.nextInt(9);
        // Same distance formula as the product wheel, applied to the discount wheel.
        wheel2.scroll((SizeHelper.getDeviceHeight(this) * 10) + randNum * 100, spinDuration);
        Message message = Message.obtain();
        message.what = couponMessage;
        handler.sendMessageDelayed(message, spinDuration + 500);
    }

    private void loadCouponProducts() {
        int status = 1;
        int limit = 300;

        // The fixed uid, status 1 and limit 300 are the request parameters; the result is stored
        // in the inherited subscription field.
        String uid = "A-001-2-20180622";
        subscription = ApiUtils.getCouponProductList(uid, status, limit)
                .subscribe(new ApiSubscriber() {
                    // Set only when the response or its data list is null, so _onCompleted leaves
                    // the empty view showing.
                    private boolean empty;

                    @Override
                    protected void _onNext(Object obj) {
                        handleCouponList((CouponProductList) obj);
                    }

                    protected void handleCouponList(CouponProductList couponList) {
                        if (couponList == null || couponList.data == null) {
                            empty = true;
                            el2yuan.showEmpty(R.string.no_coupon, R.mipmap.ic_launcher, true);
                            return;
                        }

                        List<CouponProductList.CouponProductItem> products = couponList.data;
                        // An empty product list returns without filling either wheel and without
                        // setting empty, so the loading view is hidden and the wheels stay
                        // unfilled.
                        if (products == null || products.size() <= 0) {
                            return;
                        }
                        // Product wheel first, then discount wheel, each replacing any earlier
                        // items.
                        fillProductWheel(products);
                        fillDiscountWheel();
                    }

                    @Override
                    protected void _onCompleted() {
                        if (!empty) {
                            el2yuan.hide();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // The error view offers a retry that shows loading again and repeats the
                        // whole request.
                        el2yuan.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true,
                                new EmptyLayout.OnErrorClickListener() {
                                    @Override
                                    public void onErrorClick() {
                                        el2yuan.showLoading();
                                        loadCouponProducts();
                                    }
                                });
                    }
                });
    }

    private void fillProductWheel(final List<CouponProductList.CouponProductItem> products) {
        if (couponItems != null) {
            couponItems.clear();
        }
        couponItems = new ArrayList<>();
        // One CouponItem per product in the same order, so a wheel index is also an index into
        // products.
        for (int i = 0; i < products.size(); i++) {
            couponItems.add(new CouponItem(products.get(i)));
        }
        wheel1.setSlotItems(couponItems);
        wheel1.setNumberOfVisibleItems(1);
        wheel1.setScrollFinishedListener(new WheelView.OnScrollFinishedListener() {
            @Override
            public void onWheelFinishedScrolling(int wheelNumber) {
                selectedProductIndex = wheelNumber;
                // Assumes the wheel reports an index within products; every stop also rebuilds the
                // 1000 discount labels.
                LogUtils.d(TAG, "" + products.get(wheelNumber).title);
                fillDiscountWheel();
            }
        });
    }

    private void fillDiscountWheel() {
        if (discountItems != null) {
            discountItems.clear();
        }
        discountItems = new ArrayList<>();
        // i counts 0 to 999; label k shows k float additions of 0.01 rounded to two places, so the
        // last label is 9.99折.
        float increaseRate = 0.01f; // 自增比例
        float discount = 0f;
        for (float i = 0; i < 1000; i++) {
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            discountItems.add(new DiscountItem(String.format(Locale.US, "%.2f", discount) + "折"));
            discount += increaseRate;
        }
        wheel2.setSlotItems(discountItems);
        // Five discount labels are visible at once, against one on the product wheel.
        wheel2.setNumberOfVisibleItems(5);
        wheel2.setScrollFinishedListener(new WheelView.OnScrollFinishedListener() {
            @Override
            public void onWheelFinishedScrolling(int wheelNumber) {
                selectedDiscountIndex = wheelNumber;
                LogUtils.d(TAG, "==" + wheelNumber);
            }
        });
    }

    private void adjustWheelSize() {
        int height = 40; // 40%
        int width = 90; // 90%
        int itemNum = 3; // 分成多少份
        int wheelLeftSpace = 10; // 间隔
        int deviceHeight = SizeHelper.getDeviceHeight(this);
        int deviceWidth = SizeHelper.getDeviceWidth(this);
        // Integer arithmetic truncates: for a 1080 by 1920 device, measureWidth is 90 * 1080 / 100
        // = 972, each wheel is 972 / 3 = 324 wide and 40 * 1920 / 100 = 768 high.
        int measureWidth = width * deviceWidth / 100;
        int measureHeight = height * deviceHeight / 100;
        int wheelWidth = measureWidth / itemNum;
        int wheelHeight = measureHeight;

        // The layout params are changed in place; the casts need LinearLayout params, which the
        // wheels get from a LinearLayout parent.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) wheel1.getLayoutParams();
        params1.width = wheelWidth;
        params1.height = wheelHeight;

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) wheel2.getLayoutParams();
        params2.width = wheelWidth;
        params2.height = wheelHeight;
        // Only the second wheel gets a left margin, 10 dp converted to pixels, which spaces it
        // from the first.
        params2.leftMargin = (int) SizeHelper.dp2px(this, wheelLeftSpace);
    }

    /**
     * Slot entry that shows one product's title.
     */
    class CouponItem implements ISlotMachineItem {
        CouponProductList.CouponProductItem item;

        public CouponItem(CouponProductList.CouponProductItem product) {
            item = product;
        }

        @Override
        public View getView() {
            // Each call inflates a new row with no parent, so nothing is reused between calls.
            LayoutInflater inflater = SlotMachineActivity.this.getLayoutInflater();
            View row = inflater.inflate(R.layout.item_slot_machine, null, false);
            TextView lbl = (TextView) row.findViewById(R.id.itemTxt);
            lbl.setText(item.title);
            return row;
        }
    }

    /**
     * Slot entry that shows a fixed discount label.
     */
    class DiscountItem implements ISlotMachineItem {
        String text;

        public DiscountItem(String text) {
            this.text = text;
        }

        @Override
        public View getView() {
            LayoutInflater inflater = SlotMachineActivity.this.getLayoutInflater();
            // Same row layout as CouponItem, so both wheels render their entries alike.
            View row = inflater.inflate(R.layout.item_slot_machine, null, false);
            TextView lbl = (TextView) row.findViewById(R.id.itemTxt);
            lbl.setText(text);
            return row;
        }
    }
}
