package com.lannotix.egoo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.base.util.SharedPreferencesHelper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.shop.ShopServer;

/**
 * Base of the job tests: the shop stand-in runs on a free port of 127.0.0.1 (one per sandbox) and
 * the app is pointed at it; helpers start screens and run the main looper until answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final ShopServer server = ShopServer.start(0);

    static {
        System.setProperty("egoo.host", "http://127.0.0.1:" + server.port() + "/");
    }

    protected Application app;

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the preference helpers are cached statically; each test has a new app and new files
        Field helpers = SharedPreferencesHelper.class.getDeclaredField("helpers");
        helpers.setAccessible(true);
        helpers.set(null, null);
    }

    /** Runs the main looper until the condition holds; network answers come from other threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending requests finish and the looper run for a moment. */
    protected static void settle() {
        final long end = System.currentTimeMillis() + 600;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller.get();
    }

    /** The next activity the app asked to start, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
