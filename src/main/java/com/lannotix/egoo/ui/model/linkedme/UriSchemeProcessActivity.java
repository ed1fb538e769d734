/*
 * Handles a launch through the URI scheme by restarting the app's launcher activity with the
 * incoming intent's flags. When the intent is marked as brought to front, it later tells LinkedME
 * to handle the link immediately and then closes itself.
 */
package com.lannotix.egoo.ui.model.linkedme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.microquation.linkedme.android.LinkedME;

/**
 * URI Scheme 跳转处理类
 */
public class UriSchemeProcessActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("LinkedME-Demo", "UriSchemeProcessActivity ");
        // 重新拉起app
        Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
        assert launcher != null;
        // Copying the incoming flags gives the relaunch the same task behaviour that the scheme
        // launch requested.
        launcher.setFlags(getIntent().getFlags());
        startActivity(launcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LinkedME.getInstance().setImmediate(true);
        }
        // 关闭自身
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i("LinkedME-Demo", "UriSchemeProcessActivity intent");
        // Replacing the stored intent makes onResume check the flags of the newest launch instead
        // of the first one.
        setIntent(intent);
    }
}
