/*
 * Launch screen that warms the category cache and, after a fixed delay, sets up the Tencent IM SDK
 * and opens MainActivity. onCreate exits at once when the intent has
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT. Otherwise it starts the category download and a 3000 ms RxJava
 * timer. When the timer fires, initQQCloud attaches logging listeners to a TIMUserConfig and logs
 * in with the saved account, either with a stored user sig or one fetched from the server.
 * onDestroy cancels a pending timer so navigation never happens after the activity is gone.
 */
package com.lannotix.egoo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.message.UserSigBean;
import com.lannotix.egoo.bean.type.TopCatBean;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.message.TIMCloudMsgManager;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * 项目启动界面
 */
public class SplashActivity extends Activity {

    /**
     * Keeps a reference to the activity for use as a Context inside anonymous listeners.
     */
    private SplashActivity self;
    private static final int SPLASH_DELAY_MS = 3000;
    private static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        self = this;
        // With this flag set, the task was only brought forward, so finishing returns to the
        // screen already on top and skips the fetch and timer below.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Activity was brought to front and not created,
            // Thus finishing this will get us to the last viewed activity
            finish();
            return;
        }

        // 一启动就载入分类
        loadTopCat();
        startSplashTimer();
    }

    /**
     * Splash页面计时器
     */
    private Subscription timerSubscription;

    private void startSplashTimer() {
        // Observable.timer emits a single Long after the delay and then completes; the
        // subscription is kept so onDestroy can cancel it.
        timerSubscription = Observable.timer(SPLASH_DELAY_MS, TimeUnit.MILLISECONDS)
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The emitted value is ignored; only the fact that the delay has elapsed
                        // matters.
                        onTimerElapsed((Long) o);
                    }

                    public void onTimerElapsed(Long time) {
                        goToMain();
                    }
                });
    }

    private void goToMain() {
        // The IM user config and login are started before MainActivity opens.
        initQQCloud();
        startActivity(new Intent(self, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerSubscription != null) {
            // If the splash is destroyed before 3 seconds pass, for example by pressing back,
            // unsubscribing stops goToMain from running.
            timerSubscription.unsubscribe();
        }
    }

    // =======================================>腾讯云初始化

    public void initQQCloud() {
        TIMUserConfig userConfig = new TIMUserConfig();
        //监听用户离线，被踢，用户感知已失效事件
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        //被其他终端踢下线
                        Log.d(TAG, "onForceOffline");
                    }

                    @Override
                    public void onUserSigExpired() {
                        //用户的票据已经过期
                        Log.d(TAG, "onUserSigExpired");
                    }
                })
                //设置连接状态事件监听器
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        Log.i(TAG, "onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        Log.i(TAG, "onDisconnected");
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        Log.i(TAG, "onWifiNeedAuth");
                    }
                });

        // RefreshEvent's return value is not kept, while FriendshipEvent and MessageEvent each
        // receive the config returned by the previous call, and the final result is what
        // TIMManager is given.
        RefreshEvent.getInstance().init(userConfig);
        TIMUserConfig timUserConfig = FriendshipEvent.getInstance().init(userConfig);
        timUserConfig = MessageEvent.getInstance().init(timUserConfig);
        TIMManager.getInstance().setUserConfig(timUserConfig);
        loginWithSavedAccount();
    }

    // 登陆腾讯云
    private void loginWithSavedAccount() {
        String account = SpUserHelper.getSpUserHelper(this).getAccount();
        // With no saved account no login is attempted; the app still proceeds to MainActivity.
        if (!TextUtils.isEmpty(account)) {
            String savedUserSig = SpUserHelper.getSpUserHelper(this).getUserSig();
            // An empty stored sig triggers a server fetch; otherwise the stored sig is used
            // directly without a network call.
            if (TextUtils.isEmpty(savedUserSig)) {
                fetchUserSigAndLogin(account);
            } else {
                TIMCloudMsgManager.login(self, account, savedUserSig);
            }
        }
    }

    private void fetchUserSigAndLogin(final String account) {
        ApiUtils.getUserSigByUserName(account)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object data) {
                        saveUserSigAndLogin((UserSigBean) data);
                    }

                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onCompleted() {
                    }

                    protected void saveUserSigAndLogin(UserSigBean userSigBean) {
                        // A null response or a code other than 200 stops here, so no sig is saved
                        // and the next launch tries the fetch again.
                        if (userSigBean == null || userSigBean.code != 200) {
                            return;
                        }
                        // The fetched sig is saved before login, so later launches take the
                        // stored-sig branch in loginWithSavedAccount.
                        SpUserHelper.getSpUserHelper(SplashActivity.this).saveUserSig(userSigBean.data);
                        TIMCloudMsgManager.login(self, account, userSigBean.data);
                    }
                });
    }

    private void loadTopCat() {
        ApiUtils.listTopCatHasItem()
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object data) {
                        cacheTopCat((TopCatBean) data);
                    }

                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onCompleted() {
                    }

                    protected void cacheTopCat(TopCatBean cat) {
                        // Same rule as in GuideActivity: only a code 200 response with a non-empty
                        // data list is written.
                        if (cat == null || cat.code != 200 || cat.data == null || cat.data.size() <= 0)
                            return;

                        try {
                            // Overwrites the same private "top_cat.txt" file that GuideActivity
                            // writes, with the whole bean serialized by ObjectOutputStream.
                            FileOutputStream openFileOutput = SplashActivity.this.openFileOutput("top_cat.txt", MODE_PRIVATE);
                            ObjectOutputStream objectOutputStream = new ObjectOutputStream(openFileOutput);
                            objectOutputStream.writeObject(cat);
                            openFileOutput.close();
                            objectOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
