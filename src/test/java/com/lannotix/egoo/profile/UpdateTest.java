/*
 * Tests the in-app update flow from the settings screen. Each test sets the server's version and
 * update kind; the update row then opens DialogAppDownloadFragment. Its button enqueues a
 * DownloadManager request whose id the app saves in SpSysHelper. AppDownloadService is built by
 * hand from the recorded start intent and follows that request, whose status and sizes the tests
 * set through the Robolectric shadow. The dialog then shows progress, install, or a failure with
 * retry. The after-method marks any started request failed and puts the server back on version 1.
 */
package com.lannotix.egoo.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.service.AppDownloadService;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.model.user.UserSetActivity;
import com.lannotix.egoo.ui.model.utils.DialogAppDownloadFragment;
import com.lannotix.egoo.utils.SpSysHelper;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;

/** P5: a newer version on the stand-in is offered, downloaded through DownloadManager and installed. */
public class UpdateTest extends ProfileTestCase {

    /**
     * Set by the tests that start a download, so backToOneVersion can end it; it stays null when a
     * test starts none.
     */
    private DownloadManager.Request request;

    @After
    public void backToOneVersion() {
        // noNewerVersionSaysSo relies on version 1 being current, so every test leaves the server
        // there.
        server.setVersion("1", "OPTIONAL");
        if (request != null) {
            shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);   // ends the service's polling
        }
    }

    @Test
    public void newerVersionShowsRedDotAndDownloadsWithProgress() {
        // Version 2 is newer and optional, so the dialog can still be closed.
        server.setVersion("2", "OPTIONAL");
        MainActivity main = meTab("13800000041");
        main.findViewById(R.id.btn_main_first).performClick();
        main.findViewById(R.id.btn_main_user).performClick();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivVersion).getVisibility());
        main.findViewById(R.id.ivUserSet).performClick();
        UserSetActivity set = (UserSetActivity) follow();
        assertEquals(View.VISIBLE, set.findViewById(R.id.tvUpdate).getVisibility());

        Dialog dialog = updateDialog(set);
        // An optional update keeps the close icon; the forced test below expects it gone.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivClose).getVisibility());
        dialog.findViewById(R.id.ivBtnCheckVersion).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The request is looked up by the id the app stored, so this also checks that the app
        // saved the id of the request it enqueued.
        request = downloads.getRequest(SpSysHelper.getSpSysHelper(app).getDownloadId());
        assertTrue(shadowOf(request).getUri().toString().endsWith("apk/egoo-1.0.0.apk"));

        // the system's download runs; the service started by the dialog reports its progress
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(request).setTotalSize(200);
        shadowOf(request).setBytesSoFar(50);
        // The dialog only asked for the service; Robolectric does not run it, so it is built and
        // given one start command from the recorded intent.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AppDownloadService.class, service).create().startCommand(0, 1);
        final TextView button = (TextView) dialog.findViewById(R.id.adpButton);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // 50 of 200 bytes is 25%, which the button shows at the end of its text.
                return button.getText().toString().endsWith("25%");
            }
        });
        // Once the download succeeds, the button text turns into the install string.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getString(R.string.install).equals(button.getText().toString());
            }
        });

        // installing from unknown sources needs the user's leave first
        button.performClick();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, nextStarted().getAction());

        // DownloadManager tells that the download is complete: the settings screen installs only a
        // file that is this app signed with its key, and this one is not
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, SpSysHelper.getSpSysHelper(app).getDownloadId()));
        settle();
        assertEquals(app.getString(R.string.download_version_failure), lastToast());
    }

    @Test
    public void forcedUpdateCannotBeClosedAndFailedDownloadOffersRetry() {
        // MUST marks a forced update: the dialog has no close icon and ignores back.
        server.setVersion("3", "MUST");
        loginAs("13800000041", "123456");
        Dialog dialog = updateDialog(start(UserSetActivity.class));
        assertEquals(View.GONE, dialog.findViewById(R.id.ivClose).getVisibility());
        // A dialog acts on back at key up after a tracked key down, so both events are sent.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ivBtnCheckVersion).performClick();
        request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequest(SpSysHelper.getSpSysHelper(app).getDownloadId());
        // The request is marked failed before the service starts, so the service's first check
        // already sees the failure.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        Robolectric.buildService(AppDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        settle();
        assertEquals(app.getString(R.string.download_fail), lastToast());
        // After the failure the download button is shown again so the user can retry.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivBtnCheckVersion).getVisibility());
    }

    @Test
    public void noNewerVersionSaysSo() {
        loginAs("13800000041", "123456");
        UserSetActivity set = start(UserSetActivity.class);
        // At version 1 there is no update badge, and the row only toasts that the version is
        // current.
        assertEquals(View.GONE, set.findViewById(R.id.tvUpdate).getVisibility());
        set.findViewById(R.id.rlUpdate).performClick();
        settle();
        assertEquals(app.getString(R.string.current_version_new), lastToast());
    }

    /**
     * Settle lets the version check and the fragment transaction finish before the fragment is
     * looked up by its tag.
     */
    private static Dialog updateDialog(UserSetActivity set) {
        set.findViewById(R.id.rlUpdate).performClick();
        settle();
        return ((DialogAppDownloadFragment) set.getFragmentManager()
                .findFragmentByTag("DialogAppDownloadFragment")).getDialog();
    }
}
