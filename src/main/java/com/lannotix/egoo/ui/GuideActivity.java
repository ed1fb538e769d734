/*
 * Shows a three-page guide the first time and records that it has been seen. getLayoutID reads the
 * "guide_first" preference: once it is false the activity opens SplashActivity and finishes;
 * otherwise it starts loading top categories into a private file cache. initDatas fills the
 * ViewPager with three inflated pages, then builds the three dots, then attaches the page
 * listener. The page listener moves the light dot by the measured dot spacing and toggles the
 * start button. The start button clears the flag and opens MainActivity, so later launches skip
 * the guide.
 */
package com.lannotix.egoo.ui;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.GuideAdapter;
import com.lannotix.egoo.bean.type.TopCatBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.SharedPreferencesHelper;
import com.base.view.util.DisplayUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Three-page first-run guide. A light dot slides over three fixed dots to mark the page, and a
 * start button appears on the last page.
 */
public class GuideActivity extends AppBaseSlideFragmentActivity {

    @BindView(R.id.viewPager)
    ViewPager mIn_vp;
    @BindView(R.id.in_ll)
    LinearLayout mIn_ll;
    @BindView(R.id.iv_light_dots)
    TextView mLight_dots;

    @BindView(R.id.tvStart)
    TextView tvStart;

    /**
     * Holds the three inflated page views in page order; GuideAdapter is built from this list, so
     * its size sets the page count of three.
     */
    private List<View> indicatorViews;

    @Override
    protected int getLayoutID() {
        // The preference defaults to true, so a fresh install with no stored value shows the
        // guide.
        if (!SharedPreferencesHelper.getHelper(this).readBooleanFromPreference("guide_first", true)) {
            startActivity(SplashActivity.class);
            finish();
        } else {
            // The category fetch only starts on the guide path; on the other path SplashActivity
            // starts its own fetch in onCreate.
            loadTopCat();
        }
        // The layout id is returned on both branches, because the base class still expects a
        // layout after finish() has been called.
        return R.layout.activity_guide;
    }

    /**
     * Pixel distance between the left edges of two neighbouring dots; it stays 0 until the first
     * layout pass, so until then the light dot sits at margin 0.
     */
    private int dotSpacing;

    private void initSwipeBack() {
        // 添加图层 引导页点的滑动
        // 监视控件的加载完毕 准备工作
        mLight_dots.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Needs at least two children in mIn_ll, which initDots provides before this
                // listener first fires. Each dot is 8dp wide with a 12dp right margin, so the
                // spacing is about 20dp in pixels.
                dotSpacing = mIn_ll.getChildAt(1).getLeft() - mIn_ll.getChildAt(0).getLeft();
                // The listener removes itself after one measurement, so the spacing is computed
                // once rather than on every later layout pass.
                mLight_dots.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        mIn_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int position_final = position;
                // positionOffset runs from 0 up to 1 while dragging toward the next page. For
                // example, position 1 with offset 0.5 and a 20dp spacing gives a 30dp margin,
                // halfway between the second and third dots.
                float marginLeft = dotSpacing * (position_final + positionOffset);
                RelativeLayout.LayoutParams mLightDotsParams = (RelativeLayout.LayoutParams) mLight_dots
                        .getLayoutParams();
                mLightDotsParams.leftMargin = (int) marginLeft;
                mLight_dots.setLayoutParams(mLightDotsParams);

                // Index 2 is the last of the three pages, so the start button shows only while
                // that page is the scroll position.
                if (position_final == 2) {
                    tvStart.setVisibility(View.VISIBLE);
                }
                // Any other page hides the button; it is only changed when it is currently
                // visible.
                if (position_final != 2) {
                    if (tvStart.getVisibility() == View.VISIBLE) {
                        tvStart.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onPageSelected(int position) {
                int position_final = position;
                // When a page is settled the fraction is dropped, so the light dot snaps exactly
                // onto the dot for that page.
                float marginLeft = dotSpacing * position_final;
                RelativeLayout.LayoutParams mLightDotsParams = (RelativeLayout.LayoutParams) mLight_dots
                        .getLayoutParams();
                mLightDotsParams.leftMargin = (int) marginLeft;
                mLight_dots.setLayoutParams(mLightDotsParams);

                if (position_final == 2) {
                    tvStart.setVisibility(View.VISIBLE);
                }
                if (position_final != 2) {
                    if (tvStart.getVisibility() == View.VISIBLE) {
                        tvStart.setVisibility(View.GONE);
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private TextView firstDot;
    private TextView secondDot;
    private TextView thirdDot;

    private void initDots() {
        // One params object is shared by all three dots: 8dp squares with 12dp of space to the
        // right of each.
        LinearLayout.LayoutParams booksParams = new LinearLayout.LayoutParams(
                DisplayUtil.dip2px(8, this),
                DisplayUtil.dip2px(8, this));
        booksParams.setMargins(0, 0, DisplayUtil.dip2px(12, this), 0);
        firstDot = new TextView(this);
        firstDot.setBackgroundResource(R.drawable.dot_translucent_white);
        mIn_ll.addView(firstDot, booksParams);

        secondDot = new TextView(this);
        secondDot.setBackgroundResource(R.drawable.dot_translucent_white);
        mIn_ll.addView(secondDot, booksParams);

        thirdDot = new TextView(this);
        thirdDot.setBackgroundResource(R.drawable.dot_translucent_white);
        mIn_ll.addView(thirdDot, booksParams);
        // Click listeners are attached only after the dots exist, because they reference firstDot,
        // secondDot and thirdDot directly.
        initDotClickListeners();
    }

    private void initDotClickListeners() {
        firstDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIn_vp.setCurrentItem(0);
            }
        });
        secondDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIn_vp.setCurrentItem(1);
            }
        });
        thirdDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIn_vp.setCurrentItem(2);
            }
        });
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After MainActivity starts, the flag is set to false, so getLayoutID sends the
                // next launch straight to SplashActivity.
                startActivity(MainActivity.class);
                // 设置不需要显示新手引导
                SharedPreferencesHelper.getHelper(GuideActivity.this).writeBooleanToPreference("guide_first", false);
                GuideActivity.this.finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        indicatorViews = new ArrayList<>();

        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(GuideActivity.this);
        // Pages are inflated with no parent; the adapter attaches them when the ViewPager asks for
        // each page.
        View view1 = inflater.inflate(R.layout.guide_indicator1, null);
        View view2 = inflater.inflate(R.layout.guide_indicator2, null);
        View view3 = inflater.inflate(R.layout.guide_indicator3, null);
        indicatorViews.add(view1);
        indicatorViews.add(view2);
        indicatorViews.add(view3);
        GuideAdapter adapter = new GuideAdapter(indicatorViews);
        mIn_vp.setAdapter(adapter);

        // Dots are created before initSwipeBack so the spacing measurement finds children in
        // mIn_ll.
        initDots();
        initSwipeBack();
    }


    private void loadTopCat() {
        ApiUtils.listTopCatHasItem()
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onError(String s) {

                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    @Override
                    protected void _onNext(Object data) {

                        cacheTopCat((TopCatBean) data);
                    }

                    protected void cacheTopCat(TopCatBean cat) {
                        // Only a response with code 200 and a non-empty data list is cached.
                        // Errors and completions are ignored, so a failed fetch leaves any earlier
                        // cache file in place.
                        if (cat != null && cat.code == 200 && cat.data != null && cat.data.size() > 0) {
                            try {
                                // MODE_PRIVATE replaces "top_cat.txt" in the app's private files
                                // directory; SplashActivity writes the same file in the same way.
                                FileOutputStream openFileOutput = GuideActivity.this.openFileOutput("top_cat.txt", MODE_PRIVATE);
                                ObjectOutputStream objectOutputStream = new ObjectOutputStream(openFileOutput);
                                // writeObject needs TopCatBean to be Serializable. If it is not,
                                // the NotSerializableException is an IOException and is caught
                                // below.
                                objectOutputStream.writeObject(cat);
                                openFileOutput.close();
                                objectOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
