/*
 * Covers daily sign-in, the experience page, counting and exchanging invites, and sharing the
 * invite. Invites come from registering a second user through newUser with the first user's id as
 * inviter. The share test reads the QR code back with ZXing from the image the app writes to its
 * files, and compares it with the text of the share intents the app starts.
 */
package com.lannotix.egoo.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.model.utils.DialogInviteShareFragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** G1 daily sign-in, G2 experience, G3 invites exchanged for points and the invite share. */
public class SignInInviteTest extends WalletTestCase {

    @Test
    public void signInGivesExperienceOnceADay() {
        String phone = loggedInUser(false, null);
        tap(meTab(), R.id.llSignIn);
        Activity signIn = follow();
        tap(signIn, R.id.tvSignIn);
        settle();
        assertTrue(popup().isShown());
        // The first sign-in shows a popup and gives 1 experience; a second on the same day gives
        // repeat_sign_in and leaves it at 1.
        assertEquals(1, server.user(phone).experience);
        tap(signIn, R.id.tvSignIn);
        settle();
        assertEquals(app.getString(R.string.repeat_sign_in), lastToast());
        assertEquals(1, server.user(phone).experience);
    }

    @Test
    public void experiencePageOpensFromMeTab() {
        loggedInUser(false, null);
        tap(meTab(), R.id.rlExperience);
        assertEquals(app.getString(R.string.power), text(follow(), R.id.tvCommonTitle));
    }

    private Activity inviteScreen() {
        tap(start(MainActivity.class), R.id.llShareInvite);
        return follow();
    }

    @Test
    public void invitesAreCountedAndExchangedForPointsWhereTheRuleAllows() {
        String phone = loggedInUser(false, null);
        String userId = server.user(phone).userId;
        // Registers a second user with this user's id as invite code, so the first user has one
        // invite to count and exchange.
        newUser(userId);
        Activity invite = inviteScreen();
        assertEquals(String.format(app.getString(R.string.s_total_invite_person), "1"), text(invite, R.id.tvInvitePersons));
        assertEquals(String.format(app.getString(R.string.s_lost_exchange_person), "1"), text(invite, R.id.tvExchangePersons));
        RecyclerView rules = invite.findViewById(R.id.rvExchange);
        // Five exchange rules; with one invite to spend, the second rule's button is disabled.
        assertEquals(5, rules.getAdapter().getItemCount());
        assertFalse(rules.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvExchange).isEnabled());

        tap(rules.findViewHolderForAdapterPosition(0).itemView, R.id.tvExchange);
        clickInPopup(R.id.tvConfirm);
        assertEquals(app.getString(R.string.invite_exchange_success), lastToast());
        // Exchanging under the first rule gives 5 points and spends the one invite, leaving 0.
        assertEquals(5, server.user(phone).points, 0);
        assertEquals(String.format(app.getString(R.string.s_lost_exchange_person), "0"), text(invite, R.id.tvExchangePersons));
    }

    private static String qrCode(File image) throws Exception {
        // Decodes the image file, copies its pixels into an int array and has ZXing find a QR code
        // in them; decode throws when there is none.
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void inviteIsSharedAsLinkWithQrCode() throws Exception {
        String phone = loggedInUser(false, null);
        Activity invite = inviteScreen();
        tap(invite, R.id.tvInviteBtn);
        settle();
        // Tapping the invite button writes the share image to the app's files; its QR code holds
        // the invite link with this user's id in both parameters.
        String link = qrCode(app.getFileStreamPath("hangou_share_2.jpg"));
        String userId = server.user(phone).userId;
        assertEquals("https://h5.shop.example/homeH5/index.html?oriUid=" + userId + "&referId=" + userId, link);
        // The started intent is a chooser, so the share intent itself is carried in EXTRA_INTENT;
        // its text holds the link followed by a linkedme parameter.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(link + "&linkedme="));

        // the invite dialog, shown as ShareObtainScoreActivity.showInviteShareDialog would (nothing calls it)
        DialogInviteShareFragment.newInstance("invite").show(invite.getFragmentManager(), "share");
        settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(((ImageView) dialog.findViewById(R.id.ivShareInviteImage)).getDrawable());
        tap(dialog, R.id.rbShareLink);
        settle();
        share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // A link share sends the text given to newInstance, a new line, then the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("invite\n" + link));
    }
}
