/*
 * Drives three small games through their real views on the Robolectric main looper. The
 * lucky-panel test advances the paused looper and the wall clock together until the panel's timer
 * stops it. The red-packet test waits in real time for packets to fall, taps a grid of points
 * until a dialog appears, then checks that the dialog's message agrees with the amount label. The
 * plane test checks only that the game view is visible and that the back control finishes the
 * screen.
 */
package com.lannotix.egoo.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jeanboy.app.luckymonkeypanel.LuckyMonkeyPanelView;
import com.lannotix.egoo.AppTestCase;
import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.RedPackageActivity;
import com.lannotix.egoo.ui.model.game.PanelMainActivity;
import com.lannotix.egoo.ui.model.game.PlaneMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** N2, N3, N5: the small games, started the way the host starts them. */
public class GamesTest extends AppTestCase {

    @Test
    public void luckyPanelTurnsAndStopsOnARandomCell() throws Exception {
        PanelMainActivity panel = start(PanelMainActivity.class);
        assertEquals(app.getString(R.string.panel_award),
                ((TextView) panel.findViewById(R.id.tvCommonTitle)).getText().toString());
        LuckyMonkeyPanelView view = (LuckyMonkeyPanelView) panel.findViewById(R.id.lucky_panel);
        // The first click starts the spin; a second click while it runs is refused with a toast.
        panel.findViewById(R.id.btn_action).performClick();
        assertTrue(view.isGameRunning());
        panel.findViewById(R.id.btn_action).performClick();
        assertEquals("还未结束", lastToast());
        // the timer stops it after five seconds; the highlight steps every 100 ms of the clock
        for (int i = 0; i < 100 && view.isGameRunning(); i++) {
            // Each round moves the looper clock 100 ms and also sleeps 100 ms of real time, so
            // whichever clock the panel reads moves forward; 100 rounds allow about 10 s, double
            // the stop time, before the assertion below fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertFalse(view.isGameRunning());
        // The last toast is the index of the stopped cell, a single digit from 0 to 7.
        assertTrue(lastToast().matches("[0-7]"));
    }

    @Test
    public void planeGameShowsItsGameView() {
        PlaneMainActivity plane = start(PlaneMainActivity.class);
        assertEquals(app.getString(R.string.plane_game),
                ((TextView) plane.findViewById(R.id.tvCommonTitle)).getText().toString());
        assertEquals(View.VISIBLE, plane.findViewById(R.id.gameView).getVisibility());
        plane.findViewById(R.id.rlCommonTitleBack).performClick();
        assertTrue(plane.isFinishing());
    }

    @Test
    public void tappedRedPacketTellsWhatItHeld() throws Exception {
        RedPackageActivity rain = start(RedPackageActivity.class);
        rain.findViewById(R.id.start).performClick();
        // packets fall by the time between frames: let them fall into sight, then tap across the
        // view until one is hit
        Thread.sleep(1500);
        // A short idle runs the frame work queued during the sleep before any tap is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View packets = rain.findViewById(R.id.red_packets_view1);
        // Taps fall on a 20-pixel grid: point i sits at x = i*20 mod width and y = (i*20 /
        // width)*20, so in a 400-pixel-wide view i = 20 lands at (0, 20); width*height/400 taps
        // cover about one per cell, and the loop stops once a dialog exists.
        for (int i = 0; i < packets.getWidth() * packets.getHeight() / 400
                && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            long now = SystemClock.uptimeMillis();
            packets.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                    i * 20 % packets.getWidth(), i * 20 / packets.getWidth() * 20, 0));
            // Idling after each touch lets the view's touch handling run before the loop checks
            // for a dialog.
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        String money = ((TextView) rain.findViewById(R.id.money)).getText().toString();
        // One message form must embed the amount from the money label once its fixed prefix is cut
        // off; the other form must come with a zero amount.
        if (message.startsWith("恭喜你")) {
            assertEquals(message, "恭喜你，搶到了" + money.substring("中獎金額: ".length()) + "元！");
        } else {
            assertEquals("很遺憾，下次繼續努力！", message);
            assertEquals("中獎金額: 0", money);
        }
        // The negative button must close the dialog, and settle() lets that dismissal complete
        // before isShowing is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        rain.findViewById(R.id.stop).performClick();
    }
}
