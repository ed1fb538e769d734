/*
 * Checks that the launcher intent opens GuideActivity, that the guide writes top_cat.txt into the
 * app's files, and that its start button opens MainActivity and finishes the guide. A second
 * launch with the same intent must then lead to SplashActivity instead.
 */
package com.lannotix.egoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lannotix.egoo.ui.GuideActivity;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.SplashActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;

/** S1: the launcher's first-run guide. */
public class StartTest extends AppTestCase {

    @Test
    public void guideCachesCategoriesAndStartOpensMainOnce() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        GuideActivity guide = start(GuideActivity.class, launch);
        // getFileStreamPath points into the app's private files; waitFor keeps running the looper
        // until the file appears.
        final File cache = app.getFileStreamPath("top_cat.txt");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cache.exists();
            }
        });

        guide.findViewById(R.id.tvStart).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The same launch intent, started again after the guide has finished.
        start(GuideActivity.class, launch);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
