/*
 * Tab strip for a ViewPager. setTabItemTitles builds one centred text tab per title, each as wide
 * as the screen divided by visibleTabCount, and tapping a tab selects that page. setViewPager
 * registers a page listener that moves the bar as the pager is swiped, colours the selected title
 * and passes every event on to the optional PageChangeListener. When there are more tabs than fit,
 * the strip scrolls its own content to keep the current tab in view.
 */
package com.lannotix.egoo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotix.egoo.R;

import java.util.List;

/**
 * 优惠券/订单页的tab指示器
 * One text tab per title, each a screen width divided by the visible tab count. A bar under the
 * tabs follows the pager while it is swiped, and the selected title is drawn in red.
 */
public class ViewPagerCouponIndicator extends LinearLayout {

    private static final int DEFAULT_VISIBLE_TAB_COUNT = 4;

    /**
     * This divides the screen width. Set it before setTabItemTitles, because tab widths are fixed
     * when the tabs are created.
     */
    private int visibleTabCount = DEFAULT_VISIBLE_TAB_COUNT;
    private int normalColor;
    private int selectedColor;
    private Paint paint;
    private int indicatorHeight;
    /**
     * Left edge of the bar, in content coordinates.
     */
    private float indicatorOffset;
    private ViewPager viewPager;
    private PageChangeListener pageChangeListener;

    public ViewPagerCouponIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerCouponIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        normalColor = ContextCompat.getColor(context, R.color.c_333333);
        selectedColor = ContextCompat.getColor(context, R.color.c_F42121);
        indicatorHeight = dp(2);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selectedColor);
        // dispatchDraw draws the bar even with no background
        setWillNotDraw(false);
    }

    public void setVisibleTabCount(int count) {
        // Zero or less is ignored, which keeps the division in getTabWidth defined.
        if (count > 0) {
            visibleTabCount = count;
        }
    }

    /**
     * 设置tab标题
     */
    public void setTabItemTitles(List<String> titles) {
        // A null or empty list leaves the current tabs in place.
        if (titles == null || titles.isEmpty()) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // Copied to a final local so that each click listener selects its own page.
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(titles.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(normalColor);
            // The width comes from the screen, not from this view's own width, and the height is
            // fixed at 45dp.
            LayoutParams lp = new LayoutParams(getTabWidth(), dp(45));
            tv.setLayoutParams(lp);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            addView(tv);
        }
    }

    /**
     * 关联ViewPager并选中初始tab
     */
    public void setViewPager(ViewPager pager, int position) {
        this.viewPager = pager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Swiping drives the bar position through scroll, and selection drives the title
                // colours.
                scroll(position, positionOffset);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        viewPager.setCurrentItem(position);
        // setCurrentItem on the current page reports no selection, so the tab is set here too
        highlightTab(position);
        scroll(position, 0);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    private void scroll(int position, float positionOffset) {
        int tabWidth = getTabWidth();
        // The bar follows the swipe. With a 1080 px screen and four visible tabs (270 px each),
        // position 1 with offset 0.5 puts the bar's slot at 405 px.
        indicatorOffset = (position + positionOffset) * tabWidth;
        // Keeps the current tab in view when there are more tabs than fit
        if (getChildCount() > visibleTabCount && position >= visibleTabCount - 1) {
            // For example, with six tabs, four visible and a tab width of 270, position 3 with
            // offset 0.5 scrolls the strip by (3 - 3 + 0.5) * 270 = 135 px. Lower positions scroll
            // back to 0, and when the tabs all fit, the scroll is left alone.
            scrollTo((int) ((position - (visibleTabCount - 1) + positionOffset) * tabWidth), 0);
        } else if (getChildCount() > visibleTabCount) {
            scrollTo(0, 0);
        }
        invalidate();
    }

    private void highlightTab(int position) {
        // Only TextView children are recoloured: the selected index gets the selected colour and
        // the rest get the normal colour.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? selectedColor : normalColor);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the children so it sits on top of them.
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // The bar is half a tab wide, centred under the tab
        int tabWidth = getTabWidth();
        // For example, 270 px tabs at offset 0 give a bar from 67.5 to 202.5 px across the bottom
        // 2dp.
        float left = indicatorOffset + tabWidth / 4f;
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tabWidth / 2f, getHeight(), paint);
    }

    private int getTabWidth() {
        // Integer division of the screen width in pixels, so 1080 / 4 = 270.
        return getResources().getDisplayMetrics().widthPixels / visibleTabCount;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * ViewPager页面变化监听
     */
    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
