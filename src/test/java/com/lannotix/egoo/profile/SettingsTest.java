/*
 * Covers the settings screen and what its rows lead to. One test covers each row's target
 * activity, the support dial intent, the about screen's version, the FAQ web page and logout. The
 * others cover FAQ web pages chosen by title, a camera avatar that is compressed before upload,
 * clearing the cache and the click-sound switch. Most checks tap a view and then read the next
 * intent the activity started, or open that activity with follow. Helpers at the end read a
 * TextView's text, the web view's last URL and write a large noisy JPEG.
 */
package com.lannotix.egoo.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.model.user.BindWeChatActivity;
import com.lannotix.egoo.ui.model.user.CommonQuestionActivity;
import com.lannotix.egoo.ui.model.user.QuestionWebViewActivity;
import com.lannotix.egoo.ui.model.user.UserSetActivity;
import com.lannotix.egoo.ui.model.user.consignee.UserConsigneeManagerActivity;
import com.lannotix.egoo.ui.model.user.pay.UserPayMainActivity;
import com.lannotix.egoo.utils.SoundUtils;
import com.lannotix.egoo.utils.SpUserHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stub.shop.ShopState;

/** P2 settings, P3 about, P4 FAQ pages, P6 phone support. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends ProfileTestCase {

    private static final String PHONE = "13800000041";

    @Test
    public void rowsOpenWhatTheySayAndLogoutReachesMeTab() {
        MainActivity main = meTab(PHONE);
        // On the Me tab the message row starts a dial intent rather than a screen.
        main.findViewById(R.id.llMyMsg).performClick();
        assertEquals("tel:01000000000", nextStarted().getDataString());
        main.findViewById(R.id.ivUserSet).performClick();
        // The settings intent is kept so that the settings result can later be matched to it on
        // main.
        Intent open = nextStarted();
        // Started from the captured intent, so it is the activity main is waiting on for a result.
        UserSetActivity set = start(UserSetActivity.class, open);

        // These rows are only checked by the intent they start; their target activities are never
        // created.
        assertOpens(set, R.id.rlAddress, UserConsigneeManagerActivity.class);
        assertOpens(set, R.id.rlExchangePwd, UserPayMainActivity.class);
        assertOpens(set, R.id.rlBindAccount, BindWeChatActivity.class);
        settle();
        // Contact service uses ACTION_DIAL, which only fills in the dialer and needs no call
        // permission.
        set.findViewById(R.id.rlContactService).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01000000000", dial.getDataString());
        settle();
        set.findViewById(R.id.rlAbout).performClick();
        assertEquals("1.0.0", text(follow(), R.id.tvVersionName));
        settle();
        set.findViewById(R.id.rlCommonQuestion).performClick();
        Activity faq = follow();
        // The FAQ screen takes its title from a string resource and loads its page in the web
        // view.
        assertEquals(app.getString(R.string.common_question), text(faq, R.id.tvCommonTitle));
        assertEquals("https://h5.shop.example/comprobH5/", loaded(faq));
        settle();

        // Logout finishes settings and clears the login flag, but main learns of it only through
        // the settings result. Robolectric does not deliver that result, so it is handed over by
        // hand before the Me tab is read.
        set.findViewById(R.id.tvLogout).performClick();
        assertTrue(set.isFinishing());
        assertFalse(SpUserHelper.getSpUserHelper(app).isLogin());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        assertEquals(app.getString(R.string.register_login), text(main, R.id.tvUserAccount));
    }

    @Test
    public void guidePageByTitleAndOtherTitlesLoadNothing() {
        // QuestionWebViewActivity chooses its URL from the title in extra_data: the guide title
        // maps to the guide page, and a title with no page loads the empty string checked below.
        Intent guide = new Intent(app, QuestionWebViewActivity.class).putExtra("extra_data", app.getString(R.string.app_guide));
        assertEquals("https://h5.shop.example/rules/guide_new.html", loaded(start(QuestionWebViewActivity.class, guide)));

        // The coupon row opens the same web page screen under its own title.
        start(CommonQuestionActivity.class).findViewById(R.id.rlObtainCoupon).performClick();
        Activity page = follow();
        assertEquals(app.getString(R.string.why_obtain_coupon), text(page, R.id.tvCommonTitle));
        assertEquals("", loaded(page));
    }

    @Test
    public void cameraAvatarOverOneMegabyteIsCompressedAndNicknameIsSaved() throws Exception {
        loginAs(PHONE, "123456");
        UserSetActivity set = start(UserSetActivity.class);
        final ShopState.User user = server.user(PHONE);
        final String oldAvatar = user.avatar;

        // tvPhoto is the camera choice; it starts an ACTION_IMAGE_CAPTURE intent for a result.
        set.findViewById(R.id.rlUserPortrait).performClick();
        settle();
        DialogFragment choice = (DialogFragment) set.getFragmentManager().findFragmentByTag("UserSetActivity");
        choice.getDialog().findViewById(R.id.tvPhoto).performClick();
        Intent camera = startedForResult(set);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data; the screen then starts a crop intent whose
        // EXTRA_OUTPUT names the file to crop into.
        shadowOf(set).receiveResult(camera, Activity.RESULT_OK, null);
        // the system's cropper writes a big photo where it is told to
        Intent crop = startedForResult(set);
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(out.getPath());
        // No cropper runs here, so noise is written to that file instead. A 1200 by 1200 picture
        // of random pixels at JPEG quality 100 stays above 1 << 20, which is 1,048,576 bytes.
        writeNoise(photo);
        assertTrue(photo.length() > 1 << 20);
        // Returning the crop makes the screen compress the file and send it; the new avatar
        // reaches the server later, so the test polls for it.
        shadowOf(set).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !oldAvatar.equals(user.avatar);
            }
        });
        // After compression the same file is at most 1,048,576 bytes.
        assertTrue(photo.length() <= 1 << 20);

        edit(set, R.id.rlNickname, "设置新名");
        assertEquals("设置新名", user.buyerNick);
        assertEquals("设置新名", text(set, R.id.tvNickname));
    }

    @Test
    public void clearCacheAfterConfirmAndSoundSwitchIsObeyed() throws Exception {
        // A 3 KB file in the cache dir makes sure the size label cannot read 0K.
        File junk = new File(app.getCacheDir(), "junk.bin");
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[3 * 1024]);
        out.close();
        UserSetActivity set = start(UserSetActivity.class);
        assertNotEquals("0K", text(set, R.id.tvMemSize));
        // The clear row only asks for confirmation, so the file must survive until confirm is
        // tapped.
        set.findViewById(R.id.rlClearMem).performClick();
        assertTrue(junk.exists());
        popup().findViewById(R.id.tvConfirm).performClick();
        assertFalse(junk.exists());
        assertEquals("0K", text(set, R.id.tvMemSize));

        // The first click turns sound off, so playSound leaves the static pool null. The second
        // click turns it back on.
        set.findViewById(R.id.switchView).performClick();
        SoundUtils.playSound(app, R.raw.sec_kill_click);
        assertNull(ReflectionHelpers.getStaticField(SoundUtils.class, "soundPool"));
        set.findViewById(R.id.switchView).performClick();
        SoundUtils.playSound(app, R.raw.sec_kill_click);
        SoundPool pool = ReflectionHelpers.getStaticField(SoundUtils.class, "soundPool");
        // The load is reported by hand first, and the check passes only if that completion leads
        // to the sound being played.
        shadowOf(pool).notifyResourceLoaded(R.raw.sec_kill_click, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sec_kill_click));
        // The pool is static, so it is released before the test ends.
        SoundUtils.release();
    }

    /**
     * Settles, taps the row and checks that the next started intent names the class; the target
     * activity is not created.
     */
    private void assertOpens(Activity screen, int row, Class<?> cls) {
        settle();
        screen.findViewById(row).performClick();
        assertEquals(cls.getName(), nextStarted().getComponent().getClassName());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the URL the page's web view was last asked to load, as Robolectric's shadow records
     * it.
     */
    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.wvQuestion)).getLastLoadedUrl();
    }

    /**
     * The fixed seed makes the noise, and so the file size, the same on every run; noise barely
     * compresses, which keeps the JPEG large.
     */
    private static void writeNoise(File file) throws Exception {
        int size = 1200;
        int[] pixels = new int[size * size];
        Random random = new Random(1);
        // OR with 0xff000000 makes each pixel opaque, and nextInt(0xffffff) supplies the colour
        // bits.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }
}
