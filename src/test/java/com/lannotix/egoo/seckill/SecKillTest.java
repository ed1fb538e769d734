/*
 * Drives the seckill screens against the server's seckill state. It covers today's list with its
 * countdowns and follow buttons, and the detail screen's permission and follow pop-ups. It also
 * covers the timed tap game, help codes shared by link and entered by friends, the invite and
 * result rankings, and the tabbed and followed lists. The detail's round runs on an rx interval.
 * useRoundClock binds the computation scheduler to a TestScheduler, and tick moves it 50 ms at a
 * time and idles the main looper after each step. Pop-ups are read from the latest PopupWindow and
 * rows are found by title, so the checks follow what is on screen.
 */
package com.lannotix.egoo.seckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lannotix.egoo.AppTestCase;
import com.lannotix.egoo.R;
import com.lannotix.egoo.threelib.countdown.CountdownView;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.model.order.UserOrdersActivity;
import com.lannotix.egoo.ui.model.seckill.SecKillDetailActivity;
import com.lannotix.egoo.ui.model.seckill.SecKillRankActivity;
import com.lannotix.egoo.ui.model.seckill.SecKillVotePersonActivity;
import com.lannotix.egoo.ui.model.seckill.SeckillListActivity;
import com.lannotix.egoo.ui.model.user.UserAttentionActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import stub.shop.ShopState;

/** Q1-Q7: today's seckills, the detail with its tap game, help codes, rankings, the legacy lists. */
public class SecKillTest extends AppTestCase {

    /** Clock of the detail's 50 ms round timer (an rx interval on the computation scheduler). */
    private final TestScheduler roundClock = new TestScheduler();

    @After
    public void resetHooks() {
        // Without the reset, later tests would keep their computation scheduler bound to this
        // test's clock.
        RxJavaHooks.reset();
    }

    @Test
    public void todaysListCountsDownFollowsAndNeedsLoginToStart() {
        // The list is opened without a login, so starting a running seckill leads to the login
        // screen.
        RecyclerView list = openList();
        row(list, "无线充电器 免费抢").findViewById(R.id.tvStart).performClick();
        assertStarted(UserLoginActivity.class);

        // A seckill about to start shows a countdown and a reminder in place of the start button.
        View soon = row(list, "充电宝 即将开抢");
        CountdownView countdown = soon.findViewById(R.id.countdownViewTime);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(View.GONE, soon.findViewById(R.id.tvStart).getVisibility());
        assertEquals(app.getString(R.string.tip_me), text(soon, R.id.tvTipTime));
        // the last minute: start button instead of the reminder; at zero: running
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(countdown.getMinute()));
        assertEquals(View.VISIBLE, soon.findViewById(R.id.tvStart).getVisibility());
        assertEquals(View.GONE, soon.findViewById(R.id.tvTipTime).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(app.getString(R.string.seckilling), text(soon, R.id.tvSeckilling));

        // A login and the phone-state grant come before the list is reopened, since the detail
        // opened next needs both.
        loginAs("13800000052", "123456");
        phone();
        // Tapping the reminder makes the server add 10052 to the followers of seckill 2002, and
        // the app then opens the detail.
        row(openList(), "坚果礼盒 好友助力").findViewById(R.id.tvTipTime).performClick();
        waitFor(() -> app.getString(R.string.add_tip_success).equals(lastToast()));
        assertTrue(server.seckill(2002).followers.contains("10052"));
        Activity detail = follow();
        // The seckill has not started yet, so pressing seckill now gives the not-started toast.
        press(detail.findViewById(R.id.ivSeckillNow));
        assertEquals(app.getString(R.string.seckill_no_start), lastToast());
    }

    @Test
    public void tapGameRoundIsSubmittedAndAWinOpensTheOrders() {
        // The hook must be set before the detail asks for its interval, or the real computation
        // scheduler would drive the round.
        useRoundClock();
        loginAs("13800000051", "123456");
        phone();
        // The order count before the round, so a win can be seen adding exactly one order.
        int orders = server.orders("10051").size();
        row(openList(), "无线充电器 免费抢").findViewById(R.id.rlSeckillContains).performClick();
        Activity detail = follow();
        // The detail's follow pop-up is answered before the test waits for the round.
        followFromPopup(2001, "10051");
        ViewGroup field = round(detail);
        // Child 1 of the field is the tap icon, which round has made sure is not a bomb. All 30
        // taps happen before any tick, so the icon cannot turn into a bomb in between.
        for (int i = 0; i < 30; i++) {
            field.getChildAt(1).performClick();
        }
        // 600 ticks are 30 seconds of round time, taken as enough for the round to end and be
        // submitted.
        tick(600);
        waitFor(() -> popup(R.id.tvSeckillPick) != null);
        assertEquals(orders + 1, server.orders("10051").size());
        // The server counted every one of the 30 taps for this player.
        assertEquals(30, server.seckill(2001).players.get("10051").clicks);
        assertEquals("无线充电器", popupText(R.id.tvTitle));
        popup(R.id.tvSeckillPick).performClick();
        Intent pick = assertStarted(UserOrdersActivity.class);
        // A win opens the orders list filtered on WAIT_PAY.
        assertEquals("WAIT_PAY", pick.getStringExtra("extra_data"));
    }

    @Test
    public void bombClearsTapsALostRoundShowsMyRankAndNoRoundIsLeftAfterTwo() {
        useRoundClock();
        loginAs("13800000052", "123456");
        phone();
        // Opened directly, as a non-inviter, on seckill 2001 and item 100003.
        Activity detail = detail("2001", "100003", "NOT_INVITER");
        followFromPopup(2001, "10052");
        ViewGroup field = round(detail);
        for (int i = 0; i < 5; i++) {
            field.getChildAt(1).performClick();
        }
        // Ticks in steps of 20, one second of round time each, until the tap icon has become a
        // bomb.
        while (!bomb(field)) {
            tick(20);
        }
        // Tapping the bomb clears the five taps, so this attempt reaches the server with 0 clicks.
        field.getChildAt(1).performClick();
        tick(600);
        waitFor(() -> popup(R.id.ivLightBg) != null);
        ShopState.Player me = server.seckill(2001).players.get("10052");
        assertEquals(1, me.attempts);
        assertEquals(0, me.clicks);
        popup(R.id.tvSeckillRank).performClick();
        SecKillRankActivity rank = (SecKillRankActivity) follow();
        ExpandableListView ranking = rank.findViewById(R.id.expandableList);
        // no tap counted, so my place is the last one
        int places = ranking.getExpandableListAdapter().getGroupCount();
        // With no tap counted, the user ranks last, so their place equals the number of groups in
        // the ranking.
        assertEquals(String.valueOf(places), text(rank, R.id.tvMyRankNum));

        // A second round is opened and left to run out untapped; it is the second attempt.
        round(detail("2001", "100003", "NOT_INVITER"));
        tick(600);
        waitFor(() -> me.attempts == 2);
        settle();
        // A third opening finds no attempts left, and the pop-up says so.
        detail("2001", "100003", "NOT_INVITER");
        waitFor(() -> app.getString(R.string.seckill_time_0).equals(popupText(R.id.tvContext)));
    }

    @Test
    public void detailAsksForThePhoneStateAFollowAndEnoughExperience() {
        // The phone-state permission is not granted yet, so the detail first shows the permission
        // tip.
        loginAs("13800000053", "123456");
        detail("2002", "100005", "NOT_INVITER");
        assertEquals(app.getString(R.string.tip_permission_sec), popupText(R.id.tvContext));
        // After the grant, the pop-up's button lets the detail go on to the follow pop-up and then
        // to the not-enough-experience notice.
        phone();
        popup(R.id.tvObtainPermission).performClick();
        followFromPopup(2002, "10053");
        waitFor(() -> app.getString(R.string.power_less).equals(popupText(R.id.tvTitle)));
    }

    @Test
    public void friendUsesMySharedHelpCodeAfterWrongOnes() {
        loginAs("13800000051", "123456");
        phone();
        Activity mine = detail("2002", "100005", "NOT_INVITER");
        followFromPopup(2002, "10051");
        settle(); // the state asked again after the follow
        // The help button shares through a chooser; the shared text sits inside the chooser's
        // EXTRA_INTENT.
        mine.findViewById(R.id.ivSecKillHelp).performClick();
        Intent chooser = nextStarted();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String code = server.seckill(2002).players.get("10051").code;
        // The link carries the seckill, item, user and the help code the server gave this player.
        assertTrue(shared, shared.contains("seckillId=2002&itemNo=100005&userId=10051&helpCode=" + code));

        // Switches to the friend's account; the link opened as ACTION_VIEW fills the code field
        // from its helpCode.
        loginAs("13800000052", "123456");
        phone();
        Activity friend = start(SecKillDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(shared)));
        EditText input = (EditText) popup(R.id.etCodeInput);
        assertEquals(code, input.getText().toString());
        // An empty code and a malformed one each get their own toast straight away.
        assertEquals(app.getString(R.string.h_code_input), enterCode(""));
        assertEquals(app.getString(R.string.h_code_error), enterCode("AB1"));
        // The right title icon reopens the code dialog for each further try.
        friend.findViewById(R.id.ivCommonRight).performClick();
        // A well-formed code that matches no player is refused, and that answer is polled for.
        enterCode("0000");
        waitFor(() -> app.getString(R.string.add_code_failure).equals(lastToast()));
        friend.findViewById(R.id.ivCommonRight).performClick();
        enterCode(code);
        waitFor(() -> app.getString(R.string.add_code_success).equals(lastToast()));
        assertTrue(server.seckill(2002).players.get("10051").helpers.contains("10052"));
        // After a valid code, the screen names the player whose seckill the friend helps.
        assertEquals("我要帮" + server.user("13800000051").buyerNick + "抢", text(friend, R.id.tvHelpDescription));
    }

    @Test
    public void helperRoundFromALinkAddsItsTapsToTheFriend() {
        loginAs("13800000053", "123456");
        phone();
        // The friend opens the detail once so that the server gives them a player record and a
        // help code.
        detail("2001", "100003", "NOT_INVITER");
        ShopState.Player friend = server.seckill(2001).players.get("10053");

        // The hook is set only now, so only the helper's round runs on the test clock.
        useRoundClock();
        loginAs("13800000052", "123456");
        phone();
        Activity helper = start(SecKillDetailActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("egoo://seckill?seckillId=2001&itemNo=100003&helpCode=" + friend.code)));
        // The dialog is already filled from the link; entering the same code confirms it.
        enterCode(friend.code);
        waitFor(() -> app.getString(R.string.add_code_success).equals(lastToast()));
        ViewGroup field = round(helper);
        for (int i = 0; i < 12; i++) {
            field.getChildAt(1).performClick();
        }
        tick(600);
        waitFor(() -> popup(R.id.tvSeckillPick) != null);
        // The helper's 12 taps are added to the friend's help clicks.
        assertEquals(12, friend.helpClicks);
    }

    @Test
    public void inviteRankListsCodeOwnersAndHelpsOne() {
        loginAs("13800000051", "123456");
        phone();
        // 10051 opens the detail first so that they own a help code for the list to show.
        detail("2002", "100005", "NOT_INVITER");
        String code = server.seckill(2002).players.get("10051").code;

        loginAs("13800000053", "123456");
        phone();
        // CAN_INVITER shows the vote button, which leads to the list of code owners.
        detail("2002", "100005", "CAN_INVITER").findViewById(R.id.ivSecKillVote).performClick();
        SecKillVotePersonActivity vote = (SecKillVotePersonActivity) follow();
        ExpandableListView owners = vote.findViewById(R.id.expandableList);
        String nick = server.user("13800000051").buyerNick;
        // Only rows laid out as children are scanned, so the owner must be on screen.
        for (int i = 0; i < owners.getChildCount(); i++) {
            if (nick.equals(text(owners.getChildAt(i), R.id.tvNick))) {
                owners.getChildAt(i).findViewById(R.id.tvHelp).performClick();
            }
        }
        popup(R.id.tvConfirm).performClick();
        waitFor(() -> app.getString(R.string.help_other_success).equals(lastToast()));
        assertTrue(server.seckill(2002).players.get("10051").helpers.contains("10053"));
        vote.onBackPressed();
        // Going back returns the helped player's code in extra_data.
        assertEquals(code, shadowOf(vote).getResultIntent().getStringExtra("extra_data"));
    }

    @Test
    public void rankingsAndFollowsNeedALogin() {
        // No login in this test, so each screen sends the user to login, and the vote screen also
        // finishes.
        start(SecKillRankActivity.class, new Intent(app, SecKillRankActivity.class).putExtra("extra_data", "2001"));
        assertStarted(UserLoginActivity.class);
        Activity vote = start(SecKillVotePersonActivity.class,
                new Intent(app, SecKillVotePersonActivity.class).putExtra("extra_data", "2002"));
        assertStarted(UserLoginActivity.class);
        assertTrue(vote.isFinishing());
        start(UserAttentionActivity.class);
        assertStarted(UserLoginActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into a reused bitmap, which only native graphics fills
    public void legacyTabsListTodayAndTomorrowOpenTheDetailAndFollow() {
        loginAs("13800000053", "123456");
        SeckillListActivity tabs = start(SeckillListActivity.class);
        // The test takes fragment 0 as today's list and fragment 1 as tomorrow's.
        RecyclerView today = listOf(tabs.getSupportFragmentManager().getFragments().get(0));
        RecyclerView tomorrow = listOf(tabs.getSupportFragmentManager().getFragments().get(1));
        SimpleDraweeView image = row(today, "无线充电器 免费抢").findViewById(R.id.ivImage);
        // The row image loads asynchronously, so the click waits until Fresco has set it.
        waitFor(() -> image.getHierarchy().hasImage());
        row(today, "无线充电器 免费抢").performClick();
        Intent detail = assertStarted(SecKillDetailActivity.class);
        // The detail receives the seckill and item ids as string extras.
        assertEquals("2001", detail.getStringExtra("seckill_id"));
        assertEquals("100003", detail.getStringExtra("product_item_id"));

        row(tomorrow, "龙井 明日开抢").findViewById(R.id.tvTipTime).performClick();
        // The row is looked up again on each poll, since the list may rebind after the follow; the
        // button text turns to cancel.
        waitFor(() -> app.getString(R.string.cancle_tip).equals(text(row(tomorrow, "龙井 明日开抢"), R.id.tvTipTime)));
        assertEquals(app.getString(R.string.add_tip_success), lastToast());
        assertTrue(server.seckill(2003).followers.contains("10053"));
    }

    @Test
    public void followedSeckillsOpenTheDetailAndCancel() {
        loginAs("13800000053", "123456");
        UserAttentionActivity attentions = start(UserAttentionActivity.class);
        RecyclerView list = attentions.findViewById(R.id.xrvUserAttention);
        View followed = row(list, "无线充电器 免费抢");
        followed.performClick();
        assertEquals("2001", assertStarted(SecKillDetailActivity.class).getStringExtra("seckill_id"));
        // The row count before cancelling, so a cancel can be seen removing exactly one row.
        int rows = list.getAdapter().getItemCount();
        followed.findViewById(R.id.tvTipTime).performClick();
        waitFor(() -> app.getString(R.string.cancle_tip_success).equals(lastToast()));
        assertFalse(server.seckill(2001).followers.contains("10053"));
        assertEquals(rows - 1, list.getAdapter().getItemCount());
    }

    /** Home tab → seckill button → today's list. */
    private RecyclerView openList() {
        // Starts MainActivity and taps the seckill entry, and follow yields the list screen.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.llSecKill).performClick();
        return follow().findViewById(R.id.xrvSecKillOneFirst);
    }

    /** The detail as today's list opens it. */
    private Activity detail(String seckillId, String itemNo, String inviterType) {
        // Uses the extra names the list uses, with a fixed tab id of 100.
        return start(SecKillDetailActivity.class, new Intent(app, SecKillDetailActivity.class)
                .putExtra("seckill_id", seckillId).putExtra("product_item_id", itemNo)
                .putExtra("seckill_tab_id", 100).putExtra("inviter_type", inviterType));
    }

    /** Grants the phone state, which the detail sends as sign, and gives the phone an IMEI. */
    private void phone() {
        // Without this grant and device id, the detail stops at the permission tip, as
        // detailAsksForThePhoneStateAFollowAndEnoughExperience shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000009");
    }

    /** Answers the "follow first" popup with "remind me now". */
    private void followFromPopup(long seckillId, String userId) {
        // Waits for the follow pop-up, confirms it, polls for the success toast and checks that
        // the server recorded the follower.
        waitFor(() -> app.getString(R.string.seckill_follow_tip1).equals(popupText(R.id.tvContext)));
        popup(R.id.tvConfirm).performClick();
        waitFor(() -> app.getString(R.string.add_tip_success).equals(lastToast()));
        assertTrue(server.seckill(seckillId).followers.contains(userId));
    }

    private void useRoundClock() {
        // Every computation scheduler the app asks for is replaced by roundClock until resetHooks.
        RxJavaHooks.setOnComputationScheduler(s -> roundClock);
    }

    /** Waits for the round to open and for a tap icon (not a bomb) on the field. */
    private ViewGroup round(Activity detail) {
        // The progress bar shows once the round opens.
        waitFor(() -> detail.findViewById(R.id.pbHorizontal).getVisibility() == View.VISIBLE);
        ViewGroup field = detail.findViewById(R.id.flSeckillDetailContains);
        // One tick lets the interval place its first icon.
        tick(1);
        // Ticks on while the icon is a bomb, so the field handed back starts on a tap icon.
        while (bomb(field)) {
            tick(20);
        }
        return field;
    }

    private static boolean bomb(ViewGroup field) {
        // The field's child 1 carries the mipmap id of its icon as its tag, and the bomb is told
        // apart by that id.
        return Integer.valueOf(R.mipmap.icon_seckill_bomb).equals(field.getChildAt(1).getTag());
    }

    /** Runs the round timer n ticks of 50 ms on, the screen taking each tick as it comes. */
    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Each step moves the rx clock one 50 ms interval and then runs whatever it posted to
            // the main thread, so n ticks are n times 50 ms.
            roundClock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks a view with the press animation that runs before its action. */
    private static void press(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Types into the help-code dialog and confirms; returns the toast it gave. */
    private String enterCode(String code) {
        ((EditText) popup(R.id.etCodeInput)).setText(code);
        // The toast is read at once, so only checks that need no server answer return their own
        // toast; callers poll for server answers.
        popup(R.id.ivCodeConfirm).performClick();
        return lastToast();
    }

    /** The view of that id in the popup shown last, or null. */
    private View popup(int id) {
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        return window == null ? null : window.getContentView().findViewById(id);
    }

    private String popupText(int id) {
        View view = popup(id);
        // Null when the pop-up or the view is missing, so polls can compare without throwing.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static RecyclerView listOf(Fragment fragment) {
        return fragment.getView().findViewById(R.id.xrvSeckill);
    }

    /**
     * Matches only rows laid out as children, by exact title, and fails the test if none matches.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), R.id.tvTitle))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        // Null when the parent has no such id, which lets row skip children that have no title.
        return view == null ? null : view.getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window from the decor view, not only the content area.
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Checks that the next started intent targets cls and returns it for further checks.
     */
    private Intent assertStarted(Class<? extends Activity> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
