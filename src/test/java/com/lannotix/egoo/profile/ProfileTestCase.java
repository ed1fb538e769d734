package com.lannotix.egoo.profile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;

import com.lannotix.egoo.AppTestCase;
import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.MainActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Profile screens: a phone with storage mounted whose user grants what the app asks for. */
abstract class ProfileTestCase extends AppTestCase {

    /** The phone's shared storage stays in one place, as the portrait path (fixed at first use) expects. */
    private static final Path SD_CARD = sdCard();

    @Before
    public void phone() {
        ShadowEnvironment.setExternalStorageDirectory(SD_CARD);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the folders it serves in a static cache; each test's app has new ones
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Path sdCard() {
        try {
            return Files.createTempDirectory("sdcard");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in (password 123456) and opens the Me tab of the main screen. */
    MainActivity meTab(String phone) {
        loginAs(phone, "123456");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_main_user).performClick();
        settle();
        return main;
    }

    /** The content of the pop-up shown last. */
    View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Taps a row, types into its text pop-up and confirms. */
    void edit(Activity screen, int row, String text) {
        screen.findViewById(row).performClick();
        ((EditText) popup().findViewById(R.id.etContext)).setText(text);
        popup().findViewById(R.id.tvConfirm).performClick();
        settle();
    }

    /** The intent the screen started for a result last. */
    static Intent startedForResult(Activity screen) {
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }
}
