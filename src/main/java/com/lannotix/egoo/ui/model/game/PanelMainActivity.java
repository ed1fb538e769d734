/*
 * Runs a lucky-panel game screen: a button starts a game on the panel together with a timer, and
 * about five seconds later the timer picks a random stop position and asks the panel to stop
 * there. Tapping the title bar's back area closes the activity. The timer is an Rx subscription
 * held in timerSubscription; startTimer() cancels any earlier one before storing the new one, and
 * onDestroy() cancels the current one.
 */
package com.lannotix.egoo.ui.model.game;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.jeanboy.app.luckymonkeypanel.LuckyMonkeyPanelView;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class PanelMainActivity extends AppBaseSlideFragmentActivity {
    private final static String TAG = PanelMainActivity.class.getSimpleName();

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    private LuckyMonkeyPanelView panelView;
    private Button actionButton;
    /**
     * Current timer subscription; null until the first game starts.
     */
    private Subscription timerSubscription;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_panel_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvCommonTitle.setText(getString(R.string.panel_award));
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        // Looked up by id here rather than bound with @BindView; the casts fail if the layout
        // gives these ids to other view types.
        panelView = (LuckyMonkeyPanelView) findViewById(R.id.lucky_panel);
        actionButton = (Button) findViewById(R.id.btn_action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The timer starts only when a new game starts; each call stores a new
                // subscription in timerSubscription.
                if (!panelView.isGameRunning()) {
                    startTimer();
                    panelView.startGame();
                } else {
                    // A tap while the panel is running only shows a toast, so no second timer
                    // starts.
                    ToastUtil.showToast(PanelMainActivity.this, "还未结束");
                }
            }
        });
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    private void startTimer() {
        // an earlier timer is canceled here, the last one in onDestroy()
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
        // interval emits 0, 1, 2, ... once per second starting immediately and never completes on
        // its own, so onCompleted is not reached and ticks keep arriving until the subscription is
        // cancelled.
        timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS) // 持续每隔一定时间发出事件
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Long, Boolean>() {
                    @Override public Boolean call(final Long tickSeconds) {
                        return isFifthSecond(tickSeconds);
                    }

                    public Boolean isFifthSecond(final Long tickSeconds) {
                        // Only the tick with value 5 passes, about five seconds after start; the
                        // Long is unboxed for the comparison.
                        return tickSeconds != 5 ? false : true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override public void onCompleted() {
                        LogUtils.d(TAG, "onCompleted");
                    }

                    @Override public void onError(Throwable e) {
                        LogUtils.d(TAG, "onError");
                    }

                    @Override public void onNext(Object o) {
                        // Values reaching here are the Long ticks that passed the filter, so the
                        // cast holds.
                        onTick((Long)o);
                    }

                    public void onTick(Long time) {
                        LogUtils.d(TAG, "onNext" + time);
                        // nextInt(8) gives a stop position from 0 to 7, which is shown in a toast
                        // and passed to tryToStop.
                        int red = new Random().nextInt(8);
                        Log.e("LuckyMonkeyPanelView", "====stay===" + red);
                        ToastUtil.showToast(PanelMainActivity.this, "" + red);
                        panelView.tryToStop(red);
                    }
                });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because no timer exists if no game was ever started.
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
    }
}
