/*
 * Reads and writes app-wide settings in the preference file named by SharedPreferencesKey.SP_SYS:
 * a sound switch, three flags for guide screens and a download id. Each getter is paired with a
 * saver that uses the same SharedPreferencesKey.SYS key, so changing the key in only one of them
 * makes the saved value unreadable. The boolean reads pass their own defaults: sound reads as on
 * until it is saved, and every guide flag reads as false until it is saved as true.
 */
package com.lannotix.egoo.utils;

import android.content.Context;

import com.base.util.SharedPreferencesHelper;
import com.lannotix.egoo.config.SharedPreferencesKey;

/**
 * 应用的系统设置(preference文件 sp_sys): 声音开关, 新手引导是否看过, 下载安装包的id.
 * 退出登录不会清除.
 */
public class SpSysHelper {

    /**
     * Every method goes through this helper, and this class keeps no copy of any value, so each
     * getter reads what is stored at that moment.
     */
    private final SharedPreferencesHelper helper;

    private SpSysHelper(Context context) {
        helper = SharedPreferencesHelper.getHelper(context, SharedPreferencesKey.SP_SYS);
    }

    /**
     * Each call builds a new instance; all instances open the same SP_SYS name, so it does not
     * matter which one a caller holds.
     */
    public static SpSysHelper getSpSysHelper(Context context) {
        return new SpSysHelper(context);
    }

    // 声音开关, 默认打开
    public void saveAppSound(boolean open) {
        helper.writeBooleanToPreference(SharedPreferencesKey.SYS.APP_SOUND, open);
    }

    public boolean getAppSound() {
        return helper.readBooleanFromPreference(SharedPreferencesKey.SYS.APP_SOUND, true);
    }

    // 老虎机页(Coupon2Activity)的玩法提示是否看过
    public void saveAppGuide2(boolean shown) {
        helper.writeBooleanToPreference(SharedPreferencesKey.SYS.GUIDE_APP_2, shown);
    }

    public boolean getAppGuide2() {
        // Reads false until saveAppGuide2(true) is called, so the tip counts as unseen on a fresh
        // install.
        return helper.readBooleanFromPreference(SharedPreferencesKey.SYS.GUIDE_APP_2, false);
    }

    // 星球页(Coupon5Activity)的玩法提示是否看过
    public void saveAppGuide5(boolean shown) {
        helper.writeBooleanToPreference(SharedPreferencesKey.SYS.GUIDE_APP_5, shown);
    }

    public boolean getAppGuide5() {
        return helper.readBooleanFromPreference(SharedPreferencesKey.SYS.GUIDE_APP_5, false);
    }

    // 未使用优惠券页的兑换折扣引导图是否看过
    public void saveExchangeDiscount(boolean shown) {
        helper.writeBooleanToPreference(SharedPreferencesKey.SYS.GUIDE_EXCHANGE_DISCOUNT, shown);
    }

    public boolean getExchangeDiscount() {
        return helper.readBooleanFromPreference(SharedPreferencesKey.SYS.GUIDE_EXCHANGE_DISCOUNT, false);
    }

    // 安装包下载任务的id (DownloadManager), 没有时为 -1
    public void saveDownloadId(long downloadId) {
        helper.writeLongToPreference(SharedPreferencesKey.SYS.DOWNLOAD_ID, downloadId);
    }

    public long getDownloadId() {
        // Unlike the boolean reads, no default is passed here, so the value for a missing key is
        // whatever readLongFromPreference gives.
        return helper.readLongFromPreference(SharedPreferencesKey.SYS.DOWNLOAD_ID);
    }
}
