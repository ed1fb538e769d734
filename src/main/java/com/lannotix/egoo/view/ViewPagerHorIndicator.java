/*
 * Draws a horizontal row of tabs tied to a ViewPager, with a small filled bar under the current
 * tab that slides as the pager scrolls. Tabs come either from XML children, which onFinishInflate
 * resizes to screen width divided by visibleTabCount, or from setTabItemTitles, which builds them
 * from strings and then builds the bar's path from the first tab's measured width. setViewPager
 * must run before any tab is clicked, because the click handlers call into the stored pager. Its
 * page listener drives scroll for the bar and row offset, and selectTab for text color, bold and a
 * 1.2x scale animation, then forwards each event to the optional listeners.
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
import android.text.TextPaint;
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
public class ViewPagerHorIndicator extends LinearLayout {
    private static final String logTag = ViewPagerHorIndicator.class.getSimpleName();

    /**
     * Fallback slot count, used when the attribute is missing or not above 0.
     */
    private static final int DEFAULT_VISIBLE_TAB_COUNT = 3;
    private static final String DEFAULT_SELECTED_COLOR = "#f42121";
    private static final String DEFAULT_NORMAL_COLOR = "#333333";
    /**
     * Tab height in dp and text size in sp for tabs built from titles; both are converted when a
     * tab is created, so they follow screen density and font scale.
     */
    private static final int TAB_HEIGHT_DP = 50;
    private static final int TAB_TEXT_SIZE_SP = 14;

    //滑动指示条的起始位置
    private int indicatorStart;
    /**
     * 滑动指示条额高度
     */
    private int indicatorHeight = 5;
    /**
     * 当前滑动状态发生改变时，滑动指示条移动的位置
     */
    private int scrollOffset;
    /**
     * 可见的tab选项卡的个数
     */
    private int visibleTabCount;
    /**
     * 选中的tab字体颜色
     */
    private int selectedColor;

    /**
     * Paint for the bar, colored from DEFAULT_SELECTED_COLOR in initPaint and shared by every
     * draw.
     */
    private Paint paint;
    //滑动指示条
    private Path indicatorPath;
    /**
     * Set only by setViewPager; the tab click handlers dereference it, so it must be set before a
     * tab is clicked.
     */
    private ViewPager viewPager;

    /**
     * The last non-empty list passed to setTabItemTitles, kept as the same list object; tabs are
     * built from it in order.
     */
    private List<String> tabTitles;

    public ViewPagerHorIndicator(Context context) {
        this(context, null);
    }

    /**
     * Reads visibleTabCount and selectedColor from the ViewPagerIndicator styleable, recycles the
     * TypedArray once both values are read, and then sets up the paint.
     */
    public ViewPagerHorIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 读取配置
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        visibleTabCount = typedArray.getInt(R.styleable.ViewPagerIndicator_visibleTabCount, DEFAULT_VISIBLE_TAB_COUNT);
        // Without the attribute, the selected text color comes from the c_F42121 color resource.
        selectedColor = typedArray.getColor(R.styleable.ViewPagerIndicator_selectedColor, getResources().getColor(R.color.c_F42121));
        // Counts of 0 or below fall back to 3. The count must stay above 0, because slot widths
        // divide the screen width by it.
        if (visibleTabCount <= 0) {
            visibleTabCount = DEFAULT_VISIBLE_TAB_COUNT;
        }
        typedArray.recycle();
        initPaint();
    }

    /**
     * Filled and anti-aliased; the CornerPathEffect with radius 3 rounds the four corners of the
     * bar's rectangle path.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(DEFAULT_SELECTED_COLOR));
        paint.setStyle(Paint.Style.FILL); //填充样式
        //设置拐角边其拐角的弧度
        CornerPathEffect cornerPathEffect = new CornerPathEffect(3);
        paint.setPathEffect(cornerPathEffect);
    }

    /**
     * Draws the bar before the children so tab content paints over it. The canvas moves to x =
     * indicatorStart + scrollOffset and y = view height, so the path's negative y values place the
     * bar just above the bottom edge. save and restore keep that shift away from the children. An
     * empty path is drawn until initDeliverPath builds the real one.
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

    /**
     * 控件大小变化后重置滑动指示条的起始位置
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicatorStart = 0;
    }

    /**
     * 在第一个tab中间构建滑动指示条路径
     */
    private void initDeliverPath() {
        // Needs at least one tab whose root is a LinearLayout. Measuring with UNSPECIFIED gives
        // the tab's own content width, which comes from its 80dp TextView, not its slot width.
        LinearLayout linearLayout = (LinearLayout) getChildAt(0);//第一个tab孩子
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        linearLayout.measure(w, w);
        deliverWidth = linearLayout.getMeasuredWidth();
        LogUtils.d(logTag, "initDeliver mDeliverWidth " + deliverWidth);
        // The bar is 18dp wide and centered on the first tab. Example: a 240px tab and a 54px bar
        // give x from 120 - 27 = 93 to 147, and y from 0 up to -indicatorHeight.
        int indicatorWidth = DisplayUtil.dip2px(18, getContext());

        indicatorPath = new Path();
        indicatorPath.moveTo(deliverWidth / 2 - indicatorWidth / 2, 0);
        indicatorPath.lineTo(deliverWidth / 2 + indicatorWidth / 2, 0);
        indicatorPath.lineTo(deliverWidth / 2 + indicatorWidth / 2, -indicatorHeight);
        indicatorPath.lineTo(deliverWidth / 2 - indicatorWidth / 2, -indicatorHeight);
        indicatorPath.close();
        invalidate();
    }

    /**
     * 第一个tab的宽度
     */
    private int deliverWidth;
    /**
     * May be null; every forwarded pager callback checks it first.
     */
    public PageChangeListener mPageChangeListener;

    /**
     * Called from onPageScrolled with the page index and the fraction toward the next page. The
     * offset uses the measured content width of the tab at position, so position must be a valid
     * child index. Example: position 1, offset 0.5 and a 240px tab give scrollOffset 360.
     */
    public void scroll(int position, float positionOffset) {
        LinearLayout linearLayout = (LinearLayout) getChildAt(position);//当前tab孩子
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        linearLayout.measure(w, w);
        int tabWidth = linearLayout.getMeasuredWidth();

        LogUtils.d(logTag, "position = " + position + ",tabWidth = " + tabWidth);

        scrollOffset = (int) ((position + positionOffset) * tabWidth);
        // The row scrolls only when there are more tabs than slots, the pager is moving (offset
        // above 0) and position has reached visibleTabCount - 2. Example: 3 slots, position 2,
        // offset 0.25 and a 240px tab give scrollX = (2 - 1) * 240 + 60 = 300. At offset 0 the
        // last scroll stays.
        if (position >= visibleTabCount - 2 && positionOffset > 0 && getChildCount() > visibleTabCount) {
            if (visibleTabCount != 1) {
                this.scrollTo((position - (visibleTabCount - 2)) * tabWidth + (int) (tabWidth * positionOffset), 0);
            } else {
                this.scrollTo(position * tabWidth + (int) (tabWidth * positionOffset), 0);
            }
        }
        invalidate();
    }

    /**
     * For tabs declared in XML, each child gets weight 0 and a width of screen width /
     * visibleTabCount. Example: 1080px and 3 slots give 360px per tab, and extra tabs extend past
     * the right edge instead of shrinking. Click handlers are bound here; tabs built later are
     * bound in setTabItemTitles.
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
     * 获取屏幕宽度像素
     */
    public int getScreenWidth() {
        // Returns the default display's width in pixels, not this view's width, so slot widths
        // ignore padding or a narrower parent.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 设置tab标题
     */
    public void setTabItemTitles(List<String> datas) {
        // A null or empty list keeps the current tabs, but click binding and the bar path are
        // still rebuilt from whatever children exist.
        if (datas != null && datas.size() > 0) {
            removeAllViews();
            this.tabTitles = datas;
            for (String title : tabTitles) {
                // 添加view
                addView(createTabView(title));
            }
        }
        setOnItemClick();
        // Must run after the tabs are added, because the path is sized from the first tab.
        initDeliverPath();
    }

    /**
     * 根据title创建tab
     */
    private View createTabView(String title) {
        // Wraps one TextView in a horizontal LinearLayout. selectTab and resetTabStyles rely on
        // this shape and read the TextView as child 0. The TextView is fixed at 80dp by 50dp with
        // centered text, which sets the wrapper's measured width.
        LinearLayout linearLayout1 = new LinearLayout(getContext());
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);//要注意具体轴方向
        LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        linearParams.gravity = Gravity.CENTER;

        // 配置tab的layoutParam
        linearParams.height = DisplayUtil.dip2px(TAB_HEIGHT_DP, getContext());

        tv.setText(title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
        tv.setTextColor(Color.parseColor(DEFAULT_NORMAL_COLOR));

        linearParams.width = DisplayUtil.dip2px(80, getContext());
        tv.setLayoutParams(linearParams);
        linearLayout1.addView(tv);
        return linearLayout1;
    }

    /**
     * Takes effect on the next scroll call; widths of XML tabs were already fixed in
     * onFinishInflate.
     */
    public void setVisibleTabCount(int count) {
        visibleTabCount = count;
    }

    /**
     * Each tab's handler moves the pager to that index, restyles the tabs and then notifies
     * mOnClickListener. The index is copied into a final local so each handler keeps its own
     * value, and calling this again replaces earlier handlers. View.OnClickListener is written in
     * full because the nested OnClickListener interface hides that name inside this class.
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
     * 选择tab
     */
    private void selectTab(final int position) {
        // Resets every tab first, passing position so that only the other tabs shrink. The chosen
        // tab then gets selectedColor, fake-bold text and the 1.2x scale. An index with no child
        // yields null, which fails the instanceof test, so only the reset happens.
        resetTabStyles(position);
        View view = getChildAt(position);
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            int linearCount = linearLayout.getChildCount();
            if (linearCount == 0) {
                return;
            }
            TextView v = (TextView) linearLayout.getChildAt(0);
            v.setTextColor(selectedColor);
            TextPaint tp = v.getPaint();
            tp.setFakeBoldText(true);

            scaleIn(view);
        }
    }

    /**
     * 重置tab样式
     */
    private void resetTabStyles(int index) {
        // Sets each tab's text back to the normal color and plain weight, and animates every tab
        // except index back to 1.0. A wrapper with no children ends the loop at that point, so
        // tabs after it keep their styles.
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
                TextPaint tp = v.getPaint();
                tp.setFakeBoldText(false);
                if (index != i) {
                    // 设置缩小动画
                    scaleOut(view);
                }
            }
        }
    }

    /**
     * 设置关联的ViewPager
     */
    public void setViewPager(ViewPager viewpager, int initCurrentItemPosition) {
        // Replaces any page listener already on the pager. Scroll events run scroll first and are
        // forwarded afterwards; selection is forwarded first and styled afterwards; state changes
        // are only forwarded.
        this.viewPager = viewpager;
        // 设置页面滑动监听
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
        // 设置初始位置
        viewPager.setCurrentItem(initCurrentItemPosition);
        // 选中初始位置
        selectTab(initCurrentItemPosition);
    }

    /**
     * 居中放大
     */
    private void scaleIn(View view) {
        LogUtils.d(logTag, "scaleIn ScaleX= " + view.getScaleX() + ",ScaleY= " + view.getScaleY());
        // Skips a tab already at exactly 1.2 on both axes, where a finished animation leaves it,
        // so reselecting does not replay the animation. Otherwise both axes animate together from
        // a fixed start of 1.0 to 1.2 over 300ms.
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
     * 居中缩小
     */
    private void scaleOut(View view) {
        LogUtils.d(logTag, "scaleOut ScaleX= " + view.getScaleX() + ",ScaleY= " + view.getScaleY());
        // Mirror of scaleIn: a tab already at 1.0, as untouched tabs are, is skipped; otherwise
        // both axes animate from 1.2 down to 1.0 over 300ms.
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
     * ViewPage页面变化监听类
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
     * ViewPageIndicator中每个Tab按钮的点击事件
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
