/*
 * Stand-in for LuckyMonkeyPanelView (jeanboy's luckymonkeypanel sample), which no registry serves
 * here. Only the members the app calls.
 */
package com.jeanboy.app.luckymonkeypanel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 3x3 的抽奖面板：外圈 8 格按顺时针编号 0 到 7（左上角是 0），中间一格不参与。
 * startGame 后高亮一格一格地转；tryToStop(index) 后转到那一格停下。
 */
public class LuckyMonkeyPanelView extends FrameLayout {
    private static final long STEP_MILLIS = 100;
    private static final int NORMAL_COLOR = Color.parseColor("#FFF3D6");
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FFB300");

    // 外圈 8 格在 3x3 里的行和列
    private static final int[][] CELLS = {
            {0, 0}, {0, 1}, {0, 2}, {1, 2}, {2, 2}, {2, 1}, {2, 0}, {1, 0}};

    private final TextView[] items = new TextView[CELLS.length];
    private int current;
    private boolean gameRunning;
    // 要停下的格子，-1 表示还没要求停
    private int stayIndex = -1;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            setCurrent((current + 1) % items.length);
            if (current == stayIndex) {
                gameRunning = false;
                stayIndex = -1;
            } else {
                postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public LuckyMonkeyPanelView(Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                getResources().getDisplayMetrics());
        int margin = size / 20;
        TextView[][] grid = new TextView[3][3];
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < 3; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(margin, margin, margin, margin);
                line.addView(cell, lp);
                grid[row][column] = cell;
            }
            panel.addView(line);
        }
        for (int i = 0; i < CELLS.length; i++) {
            items[i] = grid[CELLS[i][0]][CELLS[i][1]];
            items[i].setText(String.valueOf(i));
        }
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setCurrent(0);
    }

    private void setCurrent(int index) {
        current = index;
        for (int i = 0; i < items.length; i++) {
            items[i].setBackgroundColor(i == index ? HIGHLIGHT_COLOR : NORMAL_COLOR);
        }
    }

    public boolean isGameRunning() {
        return gameRunning;
    }

    public void startGame() {
        gameRunning = true;
        stayIndex = -1;
        removeCallbacks(step);
        postDelayed(step, STEP_MILLIS);
    }

    /**
     * Keeps turning until the highlight reaches cell index, then stops there.
     */
    public void tryToStop(int index) {
        if (gameRunning) {
            stayIndex = index;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
