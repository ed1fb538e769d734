package com.lannotix.egoo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

/**
 * 设备相关
 */
public class DeviceUtils {

    /**
     * 设备IMEI. Needs READ_PHONE_STATE, which the callers ask for first; null when the device has
     * none.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * 震动 for the given milliseconds (needs VIBRATE)
     */
    @SuppressLint("MissingPermission")
    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
