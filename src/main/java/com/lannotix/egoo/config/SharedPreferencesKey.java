/*
 * Names two preference files, SP_USER and SP_SYS, with the keys grouped for each in USER and SYS.
 * A key read from the wrong file finds nothing, and renaming a key leaves values saved under the
 * old name unreachable.
 */
package com.lannotix.egoo.config;

public interface SharedPreferencesKey {
    String SP_USER = "sp_user";
    String SP_SYS = "sp_sys";

    interface USER {
        /**
         * Most USER keys carry a user_ prefix, but NICKNAME, REFER_ID, USER_SIG, PAY_PWD,
         * PAY_PWD_LOCK and PORTAIT do not.
         */
        String LOGIN = "user_login";
        String ACCOUNT = "user_account";
        String NICKNAME = "nickname";
        String PWD = "user_pwd";
        String REFER_ID = "refer_id";
        String USER_SIG = "usersig";
        String USER_ID = "user_id";
        String PAY_PWD = "pay_pwd";
        String PAY_PWD_LOCK = "pay_pwd_lock";
        String PORTAIT = "portait";
        String SCORE = "user_score";
        String EXPERIENCE = "user_experience";
        String TOTAL_SCORE = "user_total_score";
        String SIGNATURE = "user_signature";
        String CAREER = "user_career";
        String SEX = "user_sex";
        String AGE = "user_age";
    }

    interface SYS {
        String APP_SOUND = "app_sound";
        String DOWNLOAD_ID = "download_id";

        String GUIDE_FIRST = "guide_first";
        String GUIDE_SIGN_IN = "guide_sign_in";
        String GUIDE_APP_2 = "guide_play_2";
        String GUIDE_APP_5 = "guide_play_5";
        String GUIDE_COUPON_SHARE = "guide_coupon_share";
        String GUIDE_EXCHANGE_DISCOUNT = "guide_exchange_discount";
    }
}
