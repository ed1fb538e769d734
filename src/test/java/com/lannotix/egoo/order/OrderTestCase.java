package com.lannotix.egoo.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannotix.egoo.AppTestCase;
import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.model.type.ProductDetailActivity;

import org.robolectric.RuntimeEnvironment;

/** Steps shared by the product and order tests. */
abstract class OrderTestCase extends AppTestCase {

    /** Taps a view; the looper then runs, so the next tap is not swallowed as a double tap. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row at an adapter position (0 is the list header of the pull-to-refresh lists), once loaded. */
    static View row(final RecyclerView list, final int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The product screen as the lists open it, once the product is shown. */
    static ProductDetailActivity product(String itemNo) {
        final ProductDetailActivity detail = start(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("extra_data", itemNo));
        waitFor(() -> text(detail, R.id.tvProTitle).length() > 0);
        return detail;
    }

    /** The size, voucher or share dialog the product screen shows last. */
    static Dialog dialog(Activity activity) {
        return ((android.app.DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(ProductDetailActivity.class.getSimpleName())).getDialog();
    }

    /** The main screen on its Me tab. */
    static MainActivity meTab() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.btn_main_user));
        settle();
        return main;
    }
}
