/*
 * Shows the plane game screen. The layout holds a GameView below the shared title bar. initViews
 * sets the title text after the base setup, and the back button in the title bar finishes the
 * activity. The activity makes no calls on the game view.
 */
package com.lannotix.egoo.ui.model.game;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.ispring.gameplane.game.GameView;

/**
 * 飞机大战小游戏：标题栏 + 游戏视图
 */
public class PlaneMainActivity extends AppBaseSlideFragmentActivity {

    @BindView(R.id.gameView)
    GameView gameView;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_plane_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvCommonTitle.setText(getString(R.string.plane_game));
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }
}
