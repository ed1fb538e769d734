/*
 * Shows one coupon-exchange record at a time and slides to the next on a timer. addView must be
 * called first, because it installs the factory that gives ViewSwitcher its two child views.
 * upDataListAndView copies the list, binds and shows the first item, then starts the loop.
 * MessageHandler then posts message 0 every loopInterval milliseconds, and each tick calls
 * showNextView and reschedules through startLooping. The loop runs until stopLooping removes the
 * pending message. The handler reaches the view only through a weak reference, so pending messages
 * do not keep the view alive.
 */
package com.lannotix.egoo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.utils.GlideUtils;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CarouselView extends ViewSwitcher {
    /**
     * Delay in milliseconds between slides, passed straight to sendEmptyMessageDelayed.
     */
    private int loopInterval;  //循环间隔
    private List<CouponExchangeBean.Data> dataList;
    /**
     * Index of the item on screen; -1 means nothing from the current list has been shown yet.
     */
    private int currentIndex;
    private MessageHandler handler;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        initAnimations();
    }

    private void initData() {
        dataList = new ArrayList<>();
        handler = new MessageHandler(this);
    }

    /**
     * 创建ViewFactory
     */
    public void addView(final int layoutId) {
        // ViewSwitcher calls this factory for each of its two children, so both are inflated from
        // the same layout.
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return LayoutInflater.from(getContext()).inflate(layoutId, null);
            }
        });
    }

    /**
     * 设置动画
     */
    private void initAnimations() {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up));
    }

    /**
     * 更新数据
     */
    public void upDataListAndView(List<CouponExchangeBean.Data> list, int delayMillis) {
        // Starting at -1 makes the first showNextView advance to index 0. It runs before the null
        // check, so a null list still resets the index and interval but keeps the old items.
        currentIndex = -1;
        loopInterval = delayMillis;
        if (list == null) {
            return;
        }
        dataList.clear();
        dataList.addAll(list);
        showNextView();
        startLooping();
    }

    /**
     * 显示下一视图
     */
    public void showNextView() {
        // With no items nothing is bound or shown here.
        if (dataList == null || dataList.isEmpty()) {  // 没有数据时无需显示
            return;
        }
        // Wraps around at the end: with 3 items the index goes -1 → 0 → 1 → 2 → 0.
        currentIndex = currentIndex == dataList.size() - 1 ? 0 : currentIndex + 1;
        // getNextView is the child that is currently hidden, so it is filled before showNext
        // animates it in.
        bindItemView(dataList.get(currentIndex), getNextView(), currentIndex);
        showNext();
    }

    /**
     * 开启循环播放
     */
    public void startLooping() {
        // A single item is still shown by showNextView, but it never gets a timer.
        if (dataList == null || dataList.size() < 2) {  // 小于两项没有轮播的必要
            return;
        }

        // Clearing any pending tick first keeps at most one message queued, so repeated calls do
        // not speed up the carousel.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, loopInterval);
    }

    /**
     * 结束循环播放
     */
    public void stopLooping() {
        handler.removeMessages(0);
    }

    /**
     * Being static, the handler holds no implicit reference to the outer view; only viewRef points
     * to it.
     */
    private static class MessageHandler extends Handler {
        private WeakReference viewRef;

        public MessageHandler(CarouselView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the view has been garbage-collected, and the loop then stops silently.
            CarouselView view = (CarouselView) viewRef.get();
            if (view != null) {
                view.showNextView();
                view.startLooping();
            }
        }
    }

    private void bindItemView(CouponExchangeBean.Data data, View itemView, final int position) {
        TextView switchMsgView = (TextView) itemView.findViewById(R.id.tvSwitchMsg);
        ImageView productImageView = (ImageView) itemView.findViewById(R.id.ivProductImage);
        // ====================绑定数据=======================
        if (data.item != null && data.user != null) {
            // Builds the message through Html.fromHtml so the username and the coupon rate show in
            // red (#f42121).
            switchMsgView.setText(Html.fromHtml("恭喜<font color ='#f42121'>"
                    + data.user.username + "</font>获得商品" + data.item.title
                    + "<font color = '#f42121'>" + data.couponInsRate + "</font>折扣券"));
            // The image field holds comma-separated URLs and only the first is shown. A null field
            // passes null on to loadImage.
            loadImage(productImageView, data.item.image == null ? null : data.item.image.split(",")[0]);
        }
        // The position is captured when the item is bound, so the callback reports the index of
        // the item that text view displays.
        switchMsgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(position);
                }
            }
        });
    }

    OnItemClickListener clickListener;

    /**
     * Overloads View.setOnClickListener with a different parameter type and only stores the item
     * listener.
     */
    public void setOnClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Crops to a circle and uses ic_head both while loading and when loading fails.
     */
    private void loadImage(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head);
        GlideUtils.load(getContext(), url, imageView, options);
    }
}
