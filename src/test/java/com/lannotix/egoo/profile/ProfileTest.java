/*
 * Drives the profile info screen under Robolectric and checks that the server's user record
 * changes with it. The first test opens the screen from the Me tab and sets a new avatar through a
 * gallery pick and the android-crop activity. It then edits text rows, the birth date and the
 * gender through pop-ups, and reads them back after the saved login config is cleared and the
 * screen is opened again. The second test checks that blank input never reaches the record and
 * that a nickname another account already holds is refused with a toast. Tapping, pop-up lookup
 * and settling come from ProfileTestCase.
 */
package com.lannotix.egoo.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.model.user.UserInfoActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import stub.shop.ShopState;

/** P1: the profile screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends ProfileTestCase {

    /**
     * The login used by both tests; its user record on the server is what every assertion reads.
     */
    private static final String PHONE = "13800000041";

    @Test
    public void editsAreStoredAndShownOnReopening() throws Exception {
        meTab(PHONE).findViewById(R.id.tvUserAccount).performClick();
        UserInfoActivity info = (UserInfoActivity) follow();
        // The same User object is read after each step, so the asserts rely on the server changing
        // this record in place.
        final ShopState.User user = server.user(PHONE);

        // avatar from the gallery, cropped square by android-crop
        String oldAvatar = user.avatar;
        // The portrait row shows a choice dialog fragment tagged with the activity's simple name;
        // settle lets it attach before the tag lookup.
        info.findViewById(R.id.rlUserPortrait).performClick();
        settle();
        DialogFragment choice = (DialogFragment) info.getFragmentManager().findFragmentByTag("UserInfoActivity");
        // tvSelect is the gallery choice; no gallery app runs, so the pick is answered by hand
        // with a file URI to the generated picture.
        choice.getDialog().findViewById(R.id.tvSelect).performClick();
        Intent pick = startedForResult(info);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The pick result makes the screen start a crop for a result, which is the next intent it
        // recorded.
        Intent crop = startedForResult(info);
        // The cropper runs as a real activity on the screen's own crop intent, so its done button
        // produces a genuine result.
        final CropImageActivity cropper = start(CropImageActivity.class, crop);
        cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        // The cropper does not finish at once on done, so the test polls until it is finishing
        // before reading its result code and data.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cropper.isFinishing();
            }
        });
        // The cropper's result is handed back by hand, since Robolectric does not deliver it;
        // settle lets the new picture reach the server before the avatar is compared.
        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();
        assertNotEquals(oldAvatar, user.avatar);

        // Each edit waits for its change to settle before the next row is opened.
        edit(info, R.id.rlNickname, "资料新名");
        edit(info, R.id.rlUserCareer, "设计师");
        edit(info, R.id.rlUserSign, "天天向上");
        // DatePicker months count from zero, so the month 4 passed to updateDate is stored and
        // shown as 05.
        info.findViewById(R.id.rlUserAge).performClick();
        ((DatePicker) popup().findViewById(R.id.datePicker)).updateDate(1991, 4, 17);
        popup().findViewById(R.id.tvConfirm).performClick();
        settle();
        // In the gender pop-up, tv2 is the choice the server stores as WOMAN.
        info.findViewById(R.id.rlUserSex).performClick();
        popup().findViewById(R.id.tv2).performClick();
        settle();
        assertEquals("资料新名", user.buyerNick);
        assertEquals("设计师", user.profession);
        assertEquals("天天向上", user.signature);
        assertEquals("1991-05-17", user.birthdate);
        assertEquals("WOMAN", user.gender);

        // a new login reads the profile from the stand-in again
        SpUserHelper.getSpUserHelper(app).clearConfig();
        // The portrait image is a second way into the info screen, opened here after a fresh
        // login.
        meTab(PHONE).findViewById(R.id.ivUserPortrait).performClick();
        UserInfoActivity again = (UserInfoActivity) follow();
        assertEquals("资料新名", text(again, R.id.tvNickname));
        assertEquals("设计师", text(again, R.id.tvUserCareer));
        assertEquals("天天向上", text(again, R.id.tvUserSign));
        assertEquals("1991-05-17", text(again, R.id.tvUserAge));
        // Gender is shown through a string resource, not the stored WOMAN value.
        assertEquals(app.getString(R.string.woman), text(again, R.id.tvUserSex));
        // The saved portrait is a path ending in /img/ followed by the avatar name the server
        // holds.
        assertTrue(SpUserHelper.getSpUserHelper(app).getPortrait().endsWith("/img/" + user.avatar));
    }

    @Test
    public void blankNicknameAndEmptyCareerAreNotSentAndTakenNicknameIsRefused() {
        // Logs in without the Me tab and opens the info screen directly.
        loginAs(PHONE, "123456");
        UserInfoActivity info = start(UserInfoActivity.class);
        ShopState.User user = server.user(PHONE);
        String nick = user.buyerNick;
        String career = user.profession;

        // A whitespace-only nickname and an empty career must be dropped, so the record keeps the
        // values read before the edits.
        edit(info, R.id.rlNickname, "   ");
        edit(info, R.id.rlUserCareer, "");
        assertEquals(nick, user.buyerNick);
        assertEquals(career, user.profession);

        // This nickname belongs to another account; the server refuses it, the screen shows the
        // repeat toast and the nickname stays the same.
        edit(info, R.id.rlNickname, server.user("13800000001").buyerNick);
        assertEquals(app.getString(R.string.nickname_repeat), lastToast());
        assertEquals(nick, user.buyerNick);
    }

    /**
     * Throws if the id is missing from the screen or is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A photo in the gallery. */
    private File picture() throws Exception {
        // A 400 by 300 picture is wider than tall, so a square crop has to trim it.
        File file = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed before returning, so the PNG is fully written when the pick result
        // points at it.
        out.close();
        return file;
    }
}
