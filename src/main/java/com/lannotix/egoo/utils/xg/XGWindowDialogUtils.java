/*
 * Shows an incoming push message as a dialog drawn over other apps. Its title comes from the
 * message, or a fallback tip string when the title is empty, and tapping its body opens an
 * activity chosen by the message's "type" custom-content entry. requireAlertPermission is the
 * entry point: it checks overlay permission before calling showXgMsgDialog. isAppForground
 * separately reports whether this app's package owns the top running task.
 */
package com.lannotix.egoo.utils.xg;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.model.coupon.CouponSelloutActivity;
import com.lannotix.egoo.ui.model.order.UserOrdersActivity;
import com.tencent.tac.messaging.TACMessagingText;

import java.util.List;
import java.util.Map;

public class XGWindowDialogUtils {

    /**
     * Any exception during setup is printed and swallowed, so a failure shows no dialog and the
     * caller is not told.
     */
    public static void showXgMsgDialog(final Context context, TACMessagingText pushMsg) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // API 26 and later need TYPE_APPLICATION_OVERLAY to draw over other apps; older
            // releases use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= 26) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_xg_message, null);
            dialog.setContentView(contentView);

            Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            int w = d.getWidth();
            try {
                // The width is 80% of the display width; for example, 1080 pixels gives 864.
                p.width = (int) (w * 0.8);
                dialog.getWindow().setAttributes(p);
                final TextView tvXgTitle = (TextView) contentView.findViewById(R.id.tvXgTitle);
                final TextView tvXgMsg = (TextView) contentView.findViewById(R.id.tvXgMsg);
                final RelativeLayout rlXgClose = (RelativeLayout) contentView.findViewById(R.id.rlXgClose);
                final LinearLayout llXgContains = (LinearLayout) contentView.findViewById(R.id.llXgContains);
                rlXgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // With a null message the dialog still shows, but the title and body keep the
                // layout's text and tapping the body does nothing.
                if (pushMsg != null) {
                    String title = pushMsg.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        tvXgTitle.setText(title);
                    } else {
                        tvXgTitle.setText(context.getString(R.string.tip));
                    }

                    tvXgMsg.setText(pushMsg.getContent());

                    // Without custom content no body listener is set, so only the close control
                    // dismisses the dialog.
                    final Map<String, String> customContent = pushMsg.getCustomContent();
                    if (customContent != null) {
                        final String type = customContent.get("type");
                        llXgContains.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // NEW_TASK is added because starting an activity from a
                                // non-activity context requires it. Any other type, including
                                // null, opens nothing but still dismisses the dialog.
                                if ("order".equals(type)) {
                                    context.startActivity(new Intent(context, UserOrdersActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                } else if ("coupon".equals(type)) {
                                    context.startActivity(new Intent(context, CouponSelloutActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                } else if ("seckill".equals(type) || "user".equals(type)) {
                                    Intent intent = new Intent(context, MainActivity.class);
                                    // setFlags replaces all flags, which on a fresh intent has the
                                    // same effect as the addFlags calls above.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                }
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks only for the most recent task and returns true when that list is empty or its top
     * activity belongs to this package.
     */
    public static boolean isAppForground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        return tasksInfo.isEmpty() || tasksInfo.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

    /**
     * Settings.canDrawOverlays exists only from API 23, so older releases show the dialog
     * directly. On newer releases a missing permission only shows a long toast, and the message is
     * dropped.
     */
    public static void requireAlertPermission(Context context, TACMessagingText pushMsg) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(context)) {
                Toast.makeText(context, context.getString(R.string.tip_floating_window_permission), Toast.LENGTH_LONG).show();
            } else {
                XGWindowDialogUtils.showXgMsgDialog(context, pushMsg);
            }
        } else {
            XGWindowDialogUtils.showXgMsgDialog(context, pushMsg);
        }
    }
}
