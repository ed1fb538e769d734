/*
 * Lays out a horizontal strip of equal-width tabs, each a fixed share of the screen width, and
 * draws a small filled triangle along the bottom edge under the current tab. Tabs come either from
 * XML children, which onFinishInflate sizes, or from setTabItemTitles, which builds a box with a
 * title and a divider for each string. setViewPager connects the pager's callbacks to scroll and
 * highlightTab. scroll moves the triangle and, past a threshold, scrolls the strip itself, while
 * highlightTab recolors the titles. Tab clicks use the stored pager, so setViewPager must run
 * before any click. Page events are also passed on to an optional PageChangeListener.
 */
package com.lannotix.egoo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.base.view.util.DisplayUtil;

import java.util.List;

/**
 * 左右对齐的等宽指示器
 */
public class ViewPagerNormalIndicator extends LinearLayout {

    /**
     * Used when the attribute is absent or not positive; the count is a divisor in every width
     * calculation.
     */
    private static final int DEFAULT_VISIBLE_TAB_COUNT = 3;
    private static final float RATIO_UNUSED = 1.0f / 6.0f;
    private static final String INDICATOR_COLOR = "#F2F2F2";
    private static final String TEXT_NORMAL_COLOR = "#5C5C5C";
    private static final String TEXT_SELECTED_COLOR = "#B30609";
    private static final String DIVIDER_COLOR = "#EFEEED";



    private Paint paint;
    private Path path;
    /**
     * Triangle size in pixels, fixed in the constructor from DisplayUtil.dip2px of 10 and 4.
     */
    private int triangleWidth;
    private int triangleHeight;
    /**
     * Horizontal position that centers the triangle in the first slot; set in onSizeChanged.
     */
    private int triangleOffset;

    private ViewPager viewPager;
    /**
     * Triangle's shift from the first slot in pixels, recomputed on each scroll call.
     */
    private int scrollOffset;
    /**
     * Number of tabs that share the width at once; it must stay above zero.
     */
    private int visibleTabCount;
    private List<String> tabTitles;
    public PageChangeListener mListener;

    public ViewPagerNormalIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerNormalIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        // Reads index 1 of the styleable array. Values of 0 or below fall back to the default of 3.
        visibleTabCount = a.getInt(1, DEFAULT_VISIBLE_TAB_COUNT);
        if (visibleTabCount <= 0) {
            visibleTabCount = DEFAULT_VISIBLE_TAB_COUNT;
        }
        a.recycle();

        triangleWidth = DisplayUtil.dip2px(10, context);
        triangleHeight = DisplayUtil.dip2px(4, context);

        // 初始化画笔
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(INDICATOR_COLOR));
        paint.setStyle(Paint.Style.FILL);
        // Rounds the triangle's corners with a 3-pixel radius.
        paint.setPathEffect(new CornerPathEffect(3));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //绘制三角形
        canvas.save();
        // Moves the origin to the bottom edge at the current slot. The path's apex lies at
        // negative y, so the triangle points up from the bottom. Drawing before super.dispatchDraw
        // puts it beneath the children. The path must already exist from onSizeChanged.
        canvas.translate(triangleOffset + scrollOffset, getHeight());
        canvas.drawPath(path, paint);
        canvas.restore();

        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //控件宽度已知，可以初始化三角形偏移位置
        triangleOffset = (w / visibleTabCount / 2 - triangleWidth / 2);
        // The path field stays null until this first size change, and dispatchDraw depends on it.
        initTriangle();
    }

    private void initTriangle() {
        int left = 0;
        int top = 0;

        path = new Path();
        // The base runs along y=0 from 0 to triangleWidth, and the apex sits triangleHeight above
        // its midpoint.
        path.moveTo(left, top);
        path.lineTo(left + triangleWidth, top);
        path.lineTo(triangleWidth / 2 + left, - triangleHeight);
        path.close();
    }

    /**
     * 移动指示器，并在需要时平滑滚动标签栏
     * @param position 当前position
     * @param positionOffset 偏移量
     */
    public void scroll(int position, float positionOffset) {
        // Uses the view's measured width, so a call before layout gives tabWidth 0 and leaves the
        // triangle at the start.
        int tabWidth = getWidth() / visibleTabCount;
        float total = (position + positionOffset) * tabWidth;

        // Example: position 1, offset 0.25 and tabWidth 360 give 450, a quarter of the way from
        // the second slot to the third.
        scrollOffset = (int) total;

        // Scrolls the strip only when it has more children than visible slots, the page is moving
        // (offset > 0) and position has reached visibleTabCount-2. The indicator then stays in the
        // second-to-last visible slot, so the next tab remains in view, and the strip never scrolls
        // past its last tab. Example: 3 visible, 5 tabs, position 2, offset 0.5, tabWidth 360 gives
        // scrollX 540; with 4 tabs it stops at 360.
        if (position >= (visibleTabCount - 2) && positionOffset > 0 && getChildCount() > visibleTabCount) {
            // Largest scrollX that keeps the last tab's right edge inside the view; it is 0 when
            // the tabs already fit.
            int maxScroll = Math.max(0, getChildAt(getChildCount() - 1).getRight() - getWidth());
            if (visibleTabCount != 1) {
                scrollTo(Math.min((position - (visibleTabCount - 2)) * tabWidth + (int) (tabWidth * positionOffset), maxScroll), 0);
            } else { // 为1时，不做预留
                // With one visible slot there is no slot to hold back, so the strip scrolls one
                // full tab per page.
                scrollTo(Math.min(position * tabWidth + (int) (tabWidth * positionOffset), maxScroll), 0);
            }
        }

        // Requests a redraw so dispatchDraw picks up the new scrollOffset.
        invalidate();
    }

    /**
     * 按可见标签数等分屏幕宽度，设置每个子视图的宽度
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each XML child gets weight 0 and an explicit width of screen width divided by
        // visibleTabCount, so weights cannot stretch it. With a 1080-pixel screen and 3 tabs, each
        // child is 360 wide.
        int cCount = getChildCount();
        if(cCount == 0) {
            return;
        }

        for(int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            LinearLayout.LayoutParams linearLayoutParams = (LayoutParams) view.getLayoutParams();
            linearLayoutParams.weight = 0;
            linearLayoutParams.width = getScreenWidth() / visibleTabCount;
            view.setLayoutParams(linearLayoutParams);
        }
        // Wires clicks for XML tabs; setTabItemTitles does the same for generated tabs.
        setOnItemClick();
    }

    /**
     * Returns the default display's width in pixels. Children are sized in onFinishInflate, before
     * this view has a width of its own.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public void setTabItemTitles(List<String> datas) {

        // A null or empty list leaves the current tabs in place, but click listeners are still
        // reattached.
        if (datas != null && datas.size() > 0) {
            // Existing tabs, including XML children, are removed before the new ones are added in
            // list order.
            this.removeAllViews();
            this.tabTitles = datas;

            for (String title : tabTitles) {
                this.addView(createTabView(title));
            }
        }
        setOnItemClick();
    }

    private View createTabView(String text) {

        // 大容器
        LinearLayout bigBox = new LinearLayout(getContext());
        bigBox.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams bigBoxParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);


        TextView itemTextView = new TextView(getContext());
        itemTextView.setGravity(Gravity.CENTER);
        bigBoxParams.gravity = Gravity.CENTER;
        // Text width is one slot minus the 1-unit divider, so the text and divider together fill
        // one slot. For example, 360 pixels minus a 3-pixel divider leaves 357.
        bigBoxParams.width = getScreenWidth() / visibleTabCount - DisplayUtil.dip2px(1, getContext());
        bigBoxParams.height = DisplayUtil.dip2px(50, getContext());
        itemTextView.setText(text);
        itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        itemTextView.setTextColor(Color.parseColor(TEXT_NORMAL_COLOR));
        itemTextView.setLayoutParams(bigBoxParams);

        // 分割线
        ImageView divView = new ImageView(getContext());
        divView.setBackgroundColor(Color.parseColor(DIVIDER_COLOR));
        LinearLayout.LayoutParams rightTextViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rightTextViewParams.width = DisplayUtil.dip2px(1, getContext());
        rightTextViewParams.height = DisplayUtil.dip2px(30, getContext());
        // In dip2px units the divider is 30 tall with a top margin of 10, which centers it in the
        // tab height of 50.
        rightTextViewParams.topMargin = DisplayUtil.dip2px(10, getContext());
        divView.setLayoutParams(rightTextViewParams);
        bigBox.addView(itemTextView);
        bigBox.addView(divView);
        return bigBox;
    }

    /**
     * Only stores the count. Existing tab widths and triangleOffset keep their old values until
     * tabs are rebuilt or the size changes, so call this before setTabItemTitles. A zero count
     * would divide by zero in the width math.
     */
    public void setVisibleTabCount(int count) {
        this.visibleTabCount = count;
    }

    public void setOnItemClick() {

        int cCount = getChildCount();
        if (cCount == 0) {
            return;
        }

        for (int i = 0; i < cCount; i++) {
            // Each listener captures its own index. A click sets the pager page and recolors the
            // titles at once, without waiting for onPageSelected.
            final int position = i;
            View view = getChildAt(i);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                    highlightTab(position);
                }
            });
        }
    }

    private void highlightTab(int position) {
        // All titles go back to the normal color first, so only one stays selected. An
        // out-of-range position has no child, and then nothing is highlighted.
        resetTabColors();
        View tabView = getChildAt(position);
        if (tabView instanceof LinearLayout) {
            LinearLayout tempBigBox = (LinearLayout) tabView;
            int cCount = tempBigBox.getChildCount();
            if (cCount == 0) {
                return;
            }
            for (int i = 0; i < cCount; i++) {
                View view = tempBigBox.getChildAt(i);
                // Every TextView inside the tab box is recolored, not only the first.
                if (view instanceof TextView) {
                    TextView itemTv = (TextView) view;
                    itemTv.setTextColor(Color.parseColor(TEXT_SELECTED_COLOR));
                }
            }
        }
    }

    private void resetTabColors() {
        int cCount = getChildCount();
        if (cCount == 0) {
            return;
        }
        for (int i = 0; i < cCount; i++) {
            View tabView = getChildAt(i);

            if (tabView instanceof LinearLayout) {
                LinearLayout tempBigBox = (LinearLayout) tabView;
                int cCount2 = tempBigBox.getChildCount();
                if (cCount2 == 0) {
                    return;
                }
                for (int j = 0; j < cCount2; j++) {
                    View view = tempBigBox.getChildAt(j);
                    if (view instanceof TextView) {
                        TextView itemTv = (TextView) view;
                        itemTv.setTextColor(Color.parseColor(TEXT_NORMAL_COLOR));
                    }
                }
            }
        }
    }

    public void setViewPager(ViewPager viewPager, int pos) {
        this.viewPager = viewPager;
        // Uses the pager's single-listener setter, which replaces any listener set earlier the
        // same way. Other code should listen through setOnPageChangeListener instead.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 滚动时移动指示器
                ViewPagerNormalIndicator.this.scroll(position, positionOffset);
                if(mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if(mListener != null) {
                    // The outside listener runs before the titles are recolored.
                    mListener.onPageSelected(position);
                }
                // 选中当前item时, 修改字体颜色
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if(mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });

        // Highlights directly after setCurrentItem so the starting colors do not depend on a
        // selection callback arriving.
        this.viewPager.setCurrentItem(pos);

        // 初始化字体颜色
        highlightTab(pos);
    }

    /**
     * 页面滚动监听
     */
    public interface PageChangeListener {
        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         *
         * @param position             Position index of the first page currently being displayed.
         *                             Page position+1 will be visible if positionOffset is nonzero.
         * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
         * @param positionOffsetPixels Value in pixels indicating the offset from position.
         */
        void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels);

        /**
         * This method will be invoked when a new page becomes selected. Animation is not
         * necessarily complete.
         *
         * @param position Position index of the new selected page.
         */
        void onPageSelected(int position);

        /**
         * Receives the pager's scroll state unchanged.
         */
        void onPageScrollStateChanged(int state);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        // Replaces any earlier listener; null stops forwarding.
        this.mListener = listener;
    }

    /**
     * 放大
     *
     * @param view
     */
    private void zoomIn(View view) {
        // Scales from 1 to 2 on both axes around the view's center over 300 ms; fillAfter keeps
        // the doubled size after the animation ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }

    // 缩小
    private void zoomOut(View view) {
        // Reverse of zoomIn: shrinks from 2 back to 1 around the center and keeps the final state.
        ScaleAnimation scaleAnimation = new ScaleAnimation(2, 1, 2, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }
}
