package com.lannotix.egoo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.base.util.SharedPreferencesHelper;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.event.RxBus;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rx.schedulers.Schedulers;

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
        // so is the event bus: screens of earlier tests are still subscribed to it
        Field bus = RxBus.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
        // timers and requests that screens of earlier tests left running stop with their threads
        Schedulers.reset();
        // a bound click turns butterknife's clicks off until a posted runnable turns them on;
        // a test that ends before the looper runs it would leave every later click dropped
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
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

    /** Starts the activity that the app asked for last, as the system would. */
    protected Activity follow() {
        Intent intent = nextStarted();
        if (intent == null) {
            fail("no activity was started");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen, as a user types it. */
    protected void loginAs(String phone, String password) {
        final UserLoginActivity login = start(UserLoginActivity.class);
        ((EditText) login.findViewById(R.id.etUsername)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.ivLogin).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        nextStarted();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
