/*
 * Tests consignee addresses from two entry points, the settings screen and the order flow, against
 * the server user's stored address list. Changes are checked by reading that list directly: its
 * size and its last element show an add, an edit or a delete took effect. Forms are started from
 * the intents the list screens start, and their results are handed back with receiveResult so the
 * list reloads. The helpers pick a fixed region in the selector dialog, submit a form and return
 * the toast, and lay the address list out at a fixed size so that a row at a given position has a
 * view holder.
 */
package com.lannotix.egoo.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.user.UserConsigneeBean;
import com.lannotix.egoo.ui.model.user.consignee.OrderConsigneeAddActivity;
import com.lannotix.egoo.ui.model.user.consignee.OrderConsigneeEditActivity;
import com.lannotix.egoo.ui.model.user.consignee.UserConsigneeEditActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.shop.ShopState;

/** C1-C3: consignee addresses. */
public class AddressTest extends ProfileTestCase {

    private static final String PHONE = "13800000042";

    @Test
    public void listAddEditAndDeleteFromSettings() {
        meTab(PHONE).findViewById(R.id.ivUserSet).performClick();
        follow().findViewById(R.id.rlAddress).performClick();
        Activity list = follow();
        List<ShopState.Address> stored = server.user(PHONE).addresses;
        int count = stored.size();
        // The first stored address is expected as the first row below the header.
        assertEquals(stored.get(0).realname, text(row(list, 0), R.id.tvConsigneeName));

        list.findViewById(R.id.tvAddAddress).performClick();
        Intent add = nextStarted();
        Activity form = start(UserConsigneeEditActivity.class, add);
        // A new address form starts with the account's phone already filled in.
        assertEquals(PHONE, text(form, R.id.etConsigneePhone));
        type(form, R.id.etConsignee, "张三");
        pickRegion(form);
        assertEquals("四川省成都市武侯区玉林街道", text(form, R.id.tvAddressLoc));
        type(form, R.id.etAddressDetail, "玉林路1号");
        assertEquals(app.getString(R.string.add_consignee_success), submit(form));
        // The stored list is read live, so its size shows the add took effect without a reload.
        assertEquals(count + 1, stored.size());
        // The new address is appended to the stored list, at index count.
        ShopState.Address added = stored.get(count);
        assertEquals("武侯区", added.area);
        // Handing the form's result back makes the list reload, so the new row exists at index
        // count.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        settle();
        row(list, count).performClick();
        Intent edit = nextStarted();
        form = start(UserConsigneeEditActivity.class, edit);
        assertEquals("张三", text(form, R.id.etConsignee));
        type(form, R.id.etAddressDetail, "玉林路2号");
        submit(form);
        // The edit is applied to the same stored object, so the reference taken after adding sees
        // the new detail while the street from the region stays.
        assertEquals("玉林路2号", added.detailAddress);
        assertEquals("玉林街道", added.street);

        form = start(UserConsigneeEditActivity.class, edit);
        // The title bar's right button deletes the address being edited.
        form.findViewById(R.id.rlCommonRight).performClick();
        settle();
        assertEquals(app.getString(R.string.remove_consignee_success), lastToast());
        // After deletion the stored count is back to its starting size.
        assertEquals(count, stored.size());
    }

    @Test
    public void nameElevenCharPhoneRegionAndDetailAreChecked() {
        // Each submit returns the toast of the first field that fails, checked in order: name,
        // phone, region, then detail.
        Activity form = start(UserConsigneeEditActivity.class);
        assertEquals(app.getString(R.string.input_consignee), submit(form));
        type(form, R.id.etConsignee, "张三");
        // A ten-digit phone fails the check; the eleven-digit one below passes it.
        type(form, R.id.etConsigneePhone, "1380000004");
        assertEquals(app.getString(R.string.phone_num_error), submit(form));
        type(form, R.id.etConsigneePhone, "13800000042");
        assertEquals(app.getString(R.string.select_location), submit(form));
        pickRegion(form);
        assertEquals(app.getString(R.string.input_address_detail), submit(form));
    }

    @Test
    public void orderingAddsAnAddressAndPicksOne() {
        // This list shows the logged-in user's addresses, so the login comes first.
        loginAs(PHONE, "123456");
        Activity list = start(OrderConsigneeAddActivity.class);
        List<ShopState.Address> stored = server.user(PHONE).addresses;
        int count = stored.size();
        list.findViewById(R.id.tvAddAddress).performClick();
        Intent add = nextStarted();
        Activity form = start(OrderConsigneeEditActivity.class, add);
        type(form, R.id.etConsignee, "李四");
        pickRegion(form);
        type(form, R.id.etAddressDetail, "玉林路3号");
        submit(form);
        assertEquals(count + 1, stored.size());
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        settle();

        // The edit icon on a row of the order-flow list starts the order version of the edit form.
        row(list, count).findViewById(R.id.rlAddressEdit).performClick();
        Intent edit = nextStarted();
        assertEquals(OrderConsigneeEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("李四", text(start(OrderConsigneeEditActivity.class, edit), R.id.etConsignee));

        // Tapping the row itself picks it: the list finishes and returns the chosen address in
        // extra_data, matched here by id.
        row(list, count).performClick();
        assertTrue(list.isFinishing());
        UserConsigneeBean.Data picked =
                (UserConsigneeBean.Data) shadowOf(list).getResultIntent().getSerializableExtra("extra_data");
        assertEquals(stored.get(count).addressId, picked.addressId);
    }

    /** Picks 四川省 / 成都市 / 武侯区 / 玉林街道 in the address selector. */
    private static void pickRegion(Activity form) {
        form.findViewById(R.id.llAddressLoc).performClick();
        ViewGroup selector = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        // Child 3 of the selector is its choice list. Positions 4, 0, 1 and 0 are clicked in turn
        // for the four levels named above, each click refilling the same list for the next level.
        ListView choices = (ListView) selector.getChildAt(3);
        for (int position : new int[]{4, 0, 1, 0}) {
            // No view is passed, because the list's click handling here reads only the position
            // and id.
            choices.performItemClick(null, position, position);
        }
        settle();
    }

    private static String submit(Activity form) {
        // Settling before the click lets earlier typing and selector work finish. Settling after
        // it lets the toast appear before it is read.
        settle();
        form.findViewById(R.id.tvAddressOperate).performClick();
        settle();
        return lastToast();
    }

    private static View row(Activity list, int index) {
        RecyclerView rows = list.findViewById(R.id.xrvUserAddress);
        // The list is measured and laid out by hand at 1080 by 4000 pixels so its rows bind and
        // have view holders. index + 1 skips the header at position 0.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return rows.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
