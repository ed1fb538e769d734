/*
 * Draws a horizontal row of equal-width tabs tied to a ViewPager, with a filled bar under the
 * current slot that slides as the pager scrolls. Slot width is screen width divided by
 * visibleTabCount. That width applies both to XML children, resized in onFinishInflate, and to
 * tabs built by setTabItemTitles, which also builds the bar's path. setViewPager must run before
 * any tab is clicked, because the click handlers call into the stored pager. Its page listener
 * drives scroll for the bar and row offset, and selectTab for the highlight color and a 1.2x scale
 * animation, and forwards each event to the optional listeners.
 */
package com.lannotix.egoo.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.base.util.LogUtils;
import com.base.view.util.DisplayUtil;

import java.util.List;

/**
 * 自定义水平方向ViewPageIndicator
 */
public class ViewPagerIndicator extends LinearLayout {
    private static final String logTag = ViewPagerIndicator.class.getSimpleName();

    /**
     * Fallback slot count, used when the attribute is missing or not above 0.
     */
    private static final int DEFAULT_VISIBLE_TAB_COUNT = 3;

    private static final String DEFAULT_SELECTED_COLOR = "#f42121";
    private static final String DEFAULT_NORMAL_COLOR = "#333333";
    /**
     * Text color that selectTab gives the chosen tab.
     */
    private static final String DEFAULT_HIGHLIGHT_COLOR = "#f42121";

    /**
     * 滑动指示条额高度
     */
    private int indicatorHeight = 5;
    /**
     * 當前滑動狀態改變時，滑動指示條移動的位置
     */
    private int scrollOffset;
    /**
     * 滑動指示條的寬度（tab寬度的一半）
     */
    private int tabWidth;
    /**
     * 可見的tab選項卡的個數
     */
    private int visibleTabCount;

    /**
     * Paint for the bar, colored from DEFAULT_SELECTED_COLOR in initPaint and shared by every
     * draw.
     */
    private Paint paint;
    //滑動指示條
    private Path indicatorPath;
    /**
     * Set only by setViewPager; the tab click handlers dereference it, so it must be set before a
     * tab is clicked.
     */
    private ViewPager viewPager;

    private List<String> tabTitles;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    /**
     * Reads only visibleTabCount from the ViewPagerIndicator styleable and recycles the TypedArray
     * before building the paint.
     */
    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 讀取配置
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        visibleTabCount = typedArray.getInt(R.styleable.ViewPagerIndicator_visibleTabCount, DEFAULT_VISIBLE_TAB_COUNT);
        // Counts of zero or below fall back to 3. The count must stay above 0, because slot and
        // indicator widths divide by it.
        if (visibleTabCount <= 0) {
            visibleTabCount = DEFAULT_VISIBLE_TAB_COUNT;
        }
        typedArray.recycle();

        initPaint();
    }

    /**
     * Filled and anti-aliased; the CornerPathEffect with radius 3 rounds the corners of the bar's
     * rectangle path.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(DEFAULT_SELECTED_COLOR));
        paint.setStyle(Paint.Style.FILL); //填充樣式
        //設置拐角邊其拐角的弧度
        CornerPathEffect cornerPathEffect = new CornerPathEffect(3);
        paint.setPathEffect(cornerPathEffect);
    }

    /**
     * Draws the bar before the children so tabs paint over it. The canvas moves to x =
     * indicatorStart + scrollOffset and y = view height, so the path's negative y values sit just
     * above the bottom edge. An empty path is drawn until initIndicatorPath runs.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(indicatorStart + scrollOffset, getHeight());
        if (indicatorPath == null) {
            indicatorPath = new Path();
        }
        canvas.drawPath(indicatorPath, paint);
        canvas.restore();

        super.dispatchDraw(canvas);
    }

    //滑動指示條的起始位置
    private int indicatorStart;

    /**
     * 控件大小變化後重置滑動指示條的起始位置
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicatorStart = 0;
    }

    /**
     * 構建滑動指示條路徑
     */
    private void initIndicatorPath() {
        // The tabWidth field holds half a slot, so the bar is half a slot wide and centered in the
        // first slot. Example: 1080px and 3 slots give tabWidth 180 and a bar from x 90 to 270
        // inside a 360px slot, rising indicatorHeight above the bottom.
        tabWidth = getScreenWidth() / visibleTabCount / 2;

        indicatorPath = new Path();
        indicatorPath.moveTo(tabWidth / 2 + 0, 0);
        indicatorPath.lineTo(tabWidth + tabWidth / 2, 0);
        indicatorPath.lineTo(tabWidth + tabWidth / 2, -indicatorHeight);
        indicatorPath.lineTo(tabWidth / 2 + 0, -indicatorHeight);
        indicatorPath.close();
        invalidate();
    }

    /**
     * May be null; every forwarded pager callback checks it first.
     */
    public PageChangeListener mPageChangeListener;

    /**
     * Called from onPageScrolled. The local tabWidth is a full slot taken from this view's own
     * width, and it shadows the half-slot field used for the path. Example: width 1080, 3 slots,
     * position 1 and offset 0.5 give scrollOffset 540, one and a half slots to the right.
     */
    public void scroll(int position, float positionOffset) {
        int tabWidth = getWidth() / visibleTabCount;

        scrollOffset = (int) ((position + positionOffset) * tabWidth);
        // The strip scrolls only when there are more tabs than visible slots and the pager has
        // passed slot visibleTabCount - 2. With 3 visible tabs, a 360px slot, position 3 and
        // offset 0.5, scrollX is 2 * 360 + 180 = 900, capped so the strip never scrolls past its
        // last tab. At offset 0 the scroll stays where it was.
        if (position >= visibleTabCount - 2 && positionOffset > 0 && getChildCount() > visibleTabCount) {
            // How far the last tab's right edge extends past the view, never below 0. Example: 5
            // tabs of 360px in a 1080px view give 1800 - 1080 = 720.
            int maxScroll = Math.max(0, getChildAt(getChildCount() - 1).getRight() - getWidth());
            if (visibleTabCount != 1) {
                this.scrollTo(Math.min((position - (visibleTabCount - 2)) * tabWidth + (int) (tabWidth * positionOffset), maxScroll), 0);
            } else {
                // With one slot, visibleTabCount - 2 is -1, so position * tabWidth is used
                // directly and is still capped by maxScroll.
                this.scrollTo(Math.min(position * tabWidth + (int) (tabWidth * positionOffset), maxScroll), 0);
            }
        }
        invalidate();
    }

    /**
     * For XML-declared tabs, each child gets weight 0 and a width of screen width /
     * visibleTabCount, so extra tabs extend past the right edge instead of shrinking. Click
     * handlers are bound afterwards.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int cCount = getChildCount();
        if (cCount == 0) return;
        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.weight = 0;
            lp.width = getScreenWidth() / visibleTabCount;
            view.setLayoutParams(lp);
        }
        setOnItemClick();
    }

    /**
     * 獲取屏幕寬度像素
     */
    public int getScreenWidth() {
        // Returns the default display's width in pixels, not this view's width.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 設置tab標題
     */
    public void setTabItemTitles(List<String> datas) {
        // A null or empty list keeps the current tabs, but click binding and the bar path are
        // still rebuilt.
        if (datas != null && datas.size() > 0) {
            removeAllViews();
            this.tabTitles = datas;

            for (String title : tabTitles) {
                //添加view
                addView(createTabView(title));
            }
        }
        setOnItemClick();
        // Sized from the screen and visibleTabCount, not from the tabs, so it needs no measured
        // child.
        initIndicatorPath();
    }

    /**
     * 根據title創建tab
     */
    private View createTabView(String title) {
        // Wraps one TextView in a horizontal LinearLayout, the shape selectTab and resetTabStyles
        // expect, with the TextView as child 0. The TextView is one slot wide less 1dp and 50dp
        // high. Example: 1080px and 3 slots at density 3 give 360 - 3 = 357px.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);//要注意具體軸方向
        LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        linearParams.gravity = Gravity.CENTER;
        linearParams.width = getScreenWidth() / visibleTabCount - DisplayUtil.dip2px(1, getContext());
        linearParams.height = DisplayUtil.dip2px(50, getContext());

        tv.setText(title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor(DEFAULT_NORMAL_COLOR));

        tv.setLayoutParams(linearParams);
        linearLayout.addView(tv);
        return linearLayout;
    }

    /**
     * Takes effect on the next scroll and on tabs or paths built afterwards; widths of XML tabs
     * were fixed in onFinishInflate.
     */
    public void setVisibleTabCount(int count) {
        visibleTabCount = count;
    }

    /**
     * Each tab's handler moves the pager to that index, restyles the tabs and then notifies
     * mOnClickListener. The final local keeps each handler's own index, and calling this again
     * replaces earlier handlers. View.OnClickListener is written in full because the nested
     * interface hides that name here.
     */
    public void setOnItemClick() {
        int cCount = getChildCount();
        if (cCount == 0) {
            return;
        }
        for (int i = 0; i < cCount; i++) {
            final int index = i;
            View view = getChildAt(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                    selectTab(index);
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClickListener(index);
                    }
                }
            });
        }
    }

    /**
     * 選擇tab
     */
    private void selectTab(final int position) {
        // Resets all tabs first, passing position so that only the others shrink, then highlights
        // and enlarges the chosen one. An index with no child yields null, which fails instanceof,
        // so only the reset happens.
        resetTabStyles(position);
        View view = getChildAt(position);
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            int linearCount = linearLayout.getChildCount();
            if (linearCount == 0) {
                return;
            }
            TextView v = (TextView) linearLayout.getChildAt(0);
            v.setTextColor(Color.parseColor(DEFAULT_HIGHLIGHT_COLOR));

            scaleIn(view);
        }
    }

    /**
     * 重置tab樣式
     */
    private void resetTabStyles(int index) {
        // Only the text color and scale are reset here. A wrapper with no children ends the loop,
        // so tabs after it keep their styles.
        int cCount = getChildCount();
        if (cCount == 0) {
            return;
        }
        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            if (view instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) view;
                int linearCount = linearLayout.getChildCount();
                if (linearCount == 0) {
                    return;
                }
                TextView v = (TextView) linearLayout.getChildAt(0);
                v.setTextColor(Color.parseColor(DEFAULT_NORMAL_COLOR));
                if (index != i) {
                    // 設置縮小動畫
                    scaleOut(view);
                }
            }
        }
    }

    /**
     * 設置關聯的ViewPager
     */
    public void setViewPager(ViewPager viewpager, int initCurrentItemPosition) {
        // Replaces any page listener already on the pager. Scroll events run scroll first and are
        // forwarded afterwards, while selection is forwarded before styling. The final direct
        // selectTab styles the initial tab even when setCurrentItem reports no page change.
        this.viewPager = viewpager;
        // 設置頁面滑動監聽
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scroll(position, positionOffset);
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(position);
                }
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // 設置初始位置
        viewPager.setCurrentItem(initCurrentItemPosition);
        // 選中初始位置
        selectTab(initCurrentItemPosition);
    }

    /**
     * 居中放大
     */
    private void scaleIn(View view) {
        LogUtils.d(logTag, "scaleIn ScaleX= " + view.getScaleX() + ",ScaleY= " + view.getScaleY());
        // Skips a tab already at exactly 1.2, where a finished animation leaves it. Otherwise both
        // axes animate together from a fixed start of 1.0 to 1.2 over 300ms.
        if (view.getScaleX() == 1.2f && view.getScaleY() == 1.2f) {
            return;
        }
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.setDuration(300);
        scaleSet.playTogether(animatorScaleX, animatorScaleY);
        scaleSet.start();
    }

    /**
     * 居中縮小
     */
    private void scaleOut(View view) {
        LogUtils.d(logTag, "scaleOut ScaleX= " + view.getScaleX() + ",ScaleY= " + view.getScaleY());
        // A tab already at 1.0 is skipped; otherwise both axes animate from 1.2 down to 1.0 over
        // 300ms.
        if (view.getScaleX() == 1.0f && view.getScaleY() == 1.0f) {
            return;
        }
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1.0f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1.0f);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.setDuration(300);
        scaleSet.playTogether(animatorScaleX, animatorScaleY);
        scaleSet.start();
    }

    /**
     * ViewPage頁麵變化監聽類
     */
    public interface PageChangeListener {
        /**
         * The same three callbacks as ViewPager.OnPageChangeListener, with the arguments passed
         * through unchanged.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    public void setOnPageChangeListener(PageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public OnClickListener mOnClickListener;

    /**
     *  ViewPageIndicator中每個Tab按鈕的點擊事件
     */
    public interface OnClickListener {
        /**
         * Receives the clicked tab's index after the pager has moved and the tabs are restyled.
         */
        void onItemClickListener(int position);
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        mOnClickListener = onItemClickListener;
    }
}
