package com.lannotix.egoo.coupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannotix.egoo.AppTestCase;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the coupon tests: taps (Butter Knife drops a tap until the looper ran), texts, list rows. */
abstract class CouponTestCase extends AppTestCase {

    /**
     * Taps a view and lets the looper run a few frames, so animations that end in an action end
     * (also while frames wait for the clock, one frame a step).
     */
    static void click(View view) {
        view.performClick();
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * waitFor that moves the clock a frame each step: while frames wait for the clock, a layout
     * waiting for its frame holds back the answers that the main looper is to deliver.
     */
    static void waitFrames(final Callable<Boolean> condition) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return condition.call();
            }
        });
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The view of the dialog fragment the activity shows under this tag. */
    static View dialog(Activity activity, Class<?> tag) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag.getSimpleName());
        return fragment.getDialog().getWindow().getDecorView();
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Lays the list out and gives the row whose view {@code id} shows {@code text}. */
    static View rowWith(RecyclerView list, int id, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Items of an XRecyclerView, without its refresh header and load-more footer. */
    static int items(RecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }
}
