package com.lannotix.egoo.threelib.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lannotix.egoo.R;

/**
 * 倒计时
 * Counts down from the time given to start, drawing each shown unit as white digits on a dark
 * box: "1天 02:03:04" with days, "26:03:04" without (the hours then hold the days), with ".5" for
 * tenths when milliseconds are shown. Days, hours, minutes, seconds and milliseconds are chosen
 * by customTimeShow; by default hours, minutes and seconds are shown. The end listener is called
 * when the time is up, the interval listener every interval while counting.
 */
public class CountdownView extends View {

    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private boolean showDay = false;
    private boolean showHour = true;
    private boolean showMinute = true;
    private boolean showSecond = true;
    private boolean showMillisecond = false;

    private int day;
    private int hour;
    private int minute;
    private int second;
    private int millisecond;

    private long remainTime;
    /**
     * SystemClock.elapsedRealtime() at which the count reaches 0.
     */
    private long endTime;
    private boolean counting;

    private long interval;
    private long lastIntervalRemain;
    private OnCountdownEndListener onCountdownEndListener;
    private OnCountdownIntervalListener onCountdownIntervalListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    private Paint textPaint;
    private Paint boxPaint;
    private Paint suffixPaint;
    private RectF boxRect = new RectF();
    private float boxPadding;
    private float boxRadius;
    private float suffixGap;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(sp(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setStyle(Paint.Style.FILL);
        boxPaint.setColor(ContextCompat.getColor(context, R.color.c_333333));

        suffixPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        suffixPaint.setColor(ContextCompat.getColor(context, R.color.c_333333));
        suffixPaint.setTextSize(sp(12));
        suffixPaint.setTextAlign(Paint.Align.CENTER);

        boxPadding = dp(3);
        boxRadius = dp(2);
        suffixGap = dp(3);
    }

    /**
     * 开始倒计时
     *
     * @param millisecond time to count down; 0 or less ends at once
     */
    public void start(long millisecond) {
        handler.removeCallbacks(tickRunnable);
        endTime = SystemClock.elapsedRealtime() + millisecond;
        lastIntervalRemain = Math.max(0, millisecond);
        counting = true;
        updateTime(lastIntervalRemain);
        invalidate();
        // The first tick is posted, so listeners set right after start are called too.
        handler.post(tickRunnable);
    }

    /**
     * 停止倒计时; the end listener is not called
     */
    public void stop() {
        handler.removeCallbacks(tickRunnable);
        counting = false;
    }

    /**
     * 自定义显示的时间单位
     */
    public void customTimeShow(boolean isShowDay, boolean isShowHour, boolean isShowMinute,
                               boolean isShowSecond, boolean isShowMillisecond) {
        showDay = isShowDay;
        showHour = isShowHour;
        showMinute = isShowMinute;
        showSecond = isShowSecond;
        showMillisecond = isShowMillisecond;
        updateTime(remainTime);
        requestLayout();
        invalidate();
        if (counting) {
            // the tick period depends on the smallest unit shown
            handler.removeCallbacks(tickRunnable);
            tick();
        }
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    /**
     * @param interval the listener is called each time this many milliseconds have passed
     */
    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        this.interval = interval;
        this.onCountdownIntervalListener = listener;
    }

    private void tick() {
        long remain = endTime - SystemClock.elapsedRealtime();
        if (remain < 0) {
            remain = 0;
        }
        updateTime(remain);
        invalidate();

        if (onCountdownIntervalListener != null && interval > 0 && lastIntervalRemain - remain >= interval) {
            lastIntervalRemain = remain;
            onCountdownIntervalListener.onInterval(this, remain);
        }

        if (remain == 0) {
            counting = false;
            if (onCountdownEndListener != null) {
                onCountdownEndListener.onEnd(this);
            }
            return;
        }

        // next tick just after the shown value drops (whole seconds, or tenths of a second)
        long unit = showMillisecond ? 100 : SECOND;
        if (interval > 0 && interval < unit) {
            unit = interval;
        }
        handler.postDelayed(tickRunnable, remain % unit + 1);
    }

    private void updateTime(long remain) {
        remainTime = remain;
        if (showDay) {
            day = (int) (remain / DAY);
            hour = (int) (remain % DAY / HOUR);
        } else {
            day = 0;
            hour = (int) (remain / HOUR);
        }
        if (showHour) {
            minute = (int) (remain % HOUR / MINUTE);
        } else {
            // without hours the minutes hold them
            minute = (int) ((remain - day * DAY) / MINUTE);
            hour = 0;
        }
        second = (int) (remain % MINUTE / SECOND);
        millisecond = (int) (remain % SECOND);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (counting) {
            handler.removeCallbacks(tickRunnable);
            tick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stops ticking while off screen; it goes on from the real time when attached again
        handler.removeCallbacks(tickRunnable);
    }

    /**
     * The units shown, e.g. {"1", "天", "02", ":", "03", ":", "04"}: values at even indexes,
     * the suffix after each at odd ones.
     */
    private String[] buildParts() {
        String[] parts = new String[10];
        int n = 0;
        if (showDay) {
            parts[n++] = String.valueOf(day);
            parts[n++] = "天";
        }
        if (showHour) {
            parts[n++] = twoDigits(hour);
            parts[n++] = ":";
        }
        if (showMinute) {
            parts[n++] = twoDigits(minute);
            parts[n++] = ":";
        }
        if (showSecond) {
            parts[n++] = twoDigits(second);
            parts[n++] = ".";
        }
        if (showMillisecond) {
            parts[n++] = String.valueOf(millisecond / 100);
            parts[n++] = "";
        }
        if (n > 0) {
            // no suffix after the last unit
            parts[n - 1] = "";
        }
        String[] result = new String[n];
        System.arraycopy(parts, 0, result, 0, n);
        return result;
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = contentWidth(buildParts());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float height = fm.descent - fm.ascent + boxPadding * 2;
        setMeasuredDimension(
                resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float contentWidth(String[] parts) {
        float width = 0;
        for (int i = 0; i < parts.length; i++) {
            if (i % 2 == 0) {
                // boxes are as wide as two digits at least, so the width does not jump
                width += Math.max(textPaint.measureText(parts[i]), textPaint.measureText("00")) + boxPadding * 2;
            } else if (parts[i].length() > 0) {
                width += suffixPaint.measureText(parts[i]) + suffixGap * 2;
            }
        }
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] parts = buildParts();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float boxHeight = fm.descent - fm.ascent + boxPadding * 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - boxHeight) / 2;
        float baseline = top + boxPadding - fm.ascent;
        float x = getPaddingLeft();
        for (int i = 0; i < parts.length; i++) {
            if (i % 2 == 0) {
                float w = Math.max(textPaint.measureText(parts[i]), textPaint.measureText("00")) + boxPadding * 2;
                boxRect.set(x, top, x + w, top + boxHeight);
                canvas.drawRoundRect(boxRect, boxRadius, boxRadius, boxPaint);
                canvas.drawText(parts[i], x + w / 2, baseline, textPaint);
                x += w;
            } else if (parts[i].length() > 0) {
                float w = suffixPaint.measureText(parts[i]) + suffixGap * 2;
                canvas.drawText(parts[i], x + w / 2, baseline, suffixPaint);
                x += w;
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }
}
