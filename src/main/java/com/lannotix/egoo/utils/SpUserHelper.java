/*
 * Stores the signed-in user's login flag, profile fields and IM signature in the preference file
 * named by SharedPreferencesKey.SP_USER, one key per field. Most text fields go through the
 * private save and read pair: save turns a null value into removing the key, and read asks for ""
 * as the default for a missing key. The login flag, the experience value and the password slot use
 * the helper directly instead. clearConfig empties the whole file at once, so afterwards the text
 * getters read "" and isLogin reads false.
 */
package com.lannotix.egoo.utils;

import android.content.Context;

import com.base.util.SharedPreferencesHelper;
import com.lannotix.egoo.config.SharedPreferencesKey;

/**
 * 保存的登录用户信息(preference文件 sp_user): 账号, 用户id, 登录状态, IM签名, 积分, 支付密码等.
 * 没有保存过的文字读出为"", 退出登录时 clearConfig 全部清除.
 */
public class SpUserHelper {

    private final SharedPreferencesHelper helper;

    private SpUserHelper(Context context) {
        helper = SharedPreferencesHelper.getHelper(context, SharedPreferencesKey.SP_USER);
    }

    /**
     * Returns a new wrapper on every call; the wrapper holds nothing but the helper, so separate
     * instances see the same stored values.
     */
    public static SpUserHelper getSpUserHelper(Context context) {
        return new SpUserHelper(context);
    }

    /**
     * A null value removes the key, so the field reads as not set rather than keeping an older
     * value.
     */
    private void save(String key, String value) {
        if (value == null) {
            helper.removePreference(key);
        } else {
            helper.writePreference(key, value);
        }
    }

    private String read(String key) {
        // "" is passed as the default, so a removed or never-saved key reads as an empty string;
        // for example, saveNickname(null) followed by getNickname() gives "".
        return helper.readPreference(key, "");
    }

    /**
     * 清除保存的用户信息(退出登录)
     */
    public void clearConfig() {
        // Removes every key in this file, the login flag included, so isLogin() reads false
        // afterwards.
        helper.clearPreference();
    }

    // 登录状态
    public void saveLogin(boolean isLogin) {
        helper.writeBooleanToPreference(SharedPreferencesKey.USER.LOGIN, isLogin);
    }

    public boolean isLogin() {
        // The default is false, so a fresh install or a cleared file counts as logged out.
        return helper.readBooleanFromPreference(SharedPreferencesKey.USER.LOGIN, false);
    }

    // 账号(手机号)
    public void saveAccount(String account) {
        save(SharedPreferencesKey.USER.ACCOUNT, account);
    }

    public String getAccount() {
        return read(SharedPreferencesKey.USER.ACCOUNT);
    }

    // 登录密码: not kept; a password saved by an older version is removed
    public void savePwd(String pwd) {
        // The pwd argument is ignored; every call only deletes the PWD key.
        helper.removePreference(SharedPreferencesKey.USER.PWD);
    }

    // 用户id
    public void saveUserId(String userId) {
        save(SharedPreferencesKey.USER.USER_ID, userId);
    }

    public String getUserId() {
        return read(SharedPreferencesKey.USER.USER_ID);
    }

    // 腾讯云通信的签名
    public void saveUserSig(String userSig) {
        save(SharedPreferencesKey.USER.USER_SIG, userSig);
    }

    public String getUserSig() {
        return read(SharedPreferencesKey.USER.USER_SIG);
    }

    // 昵称
    public void saveNickname(String nickname) {
        save(SharedPreferencesKey.USER.NICKNAME, nickname);
    }

    public String getNickname() {
        return read(SharedPreferencesKey.USER.NICKNAME);
    }

    // 头像地址
    public void savePortrait(String portrait) {
        save(SharedPreferencesKey.USER.PORTAIT, portrait);
    }

    public String getPortrait() {
        return read(SharedPreferencesKey.USER.PORTAIT);
    }

    // 邀请人id
    public void saveReferId(String referId) {
        save(SharedPreferencesKey.USER.REFER_ID, referId);
    }

    public String getReferId() {
        return read(SharedPreferencesKey.USER.REFER_ID);
    }

    // 支付密码
    public void savePayPwd(String payPwd) {
        save(SharedPreferencesKey.USER.PAY_PWD, payPwd);
    }

    public String getPayPwd() {
        return read(SharedPreferencesKey.USER.PAY_PWD);
    }

    // 可用积分
    public void saveScore(String score) {
        // The score is kept as text: whatever string the caller passes is stored, and no number
        // check happens here.
        save(SharedPreferencesKey.USER.SCORE, score);
    }

    public String getScore() {
        return read(SharedPreferencesKey.USER.SCORE);
    }

    // 总积分
    public void saveTotalScore(String totalScore) {
        save(SharedPreferencesKey.USER.TOTAL_SCORE, totalScore);
    }

    public String getTotalScore() {
        return read(SharedPreferencesKey.USER.TOTAL_SCORE);
    }

    // 经验
    public void saveExperience(int experience) {
        // Experience is the one int field; it bypasses save and read, so it has no null handling,
        // and after clearing it reads as readIntFromPreference's default.
        helper.writeIntToPreference(SharedPreferencesKey.USER.EXPERIENCE, experience);
    }

    public int getExperience() {
        // No default is passed here, so a missing key reads as whatever readIntFromPreference
        // returns.
        return helper.readIntFromPreference(SharedPreferencesKey.USER.EXPERIENCE);
    }

    // 签名
    public void saveSignature(String signature) {
        save(SharedPreferencesKey.USER.SIGNATURE, signature);
    }

    public String getSignature() {
        return read(SharedPreferencesKey.USER.SIGNATURE);
    }

    // 职业
    public void saveCareer(String career) {
        save(SharedPreferencesKey.USER.CAREER, career);
    }

    public String getCareer() {
        return read(SharedPreferencesKey.USER.CAREER);
    }

    // 性别
    public void saveSex(String sex) {
        save(SharedPreferencesKey.USER.SEX, sex);
    }

    public String getSex() {
        return read(SharedPreferencesKey.USER.SEX);
    }

    // 出生日期
    public void saveAge(String age) {
        // The value is stored and returned as plain text; no date parsing happens here.
        save(SharedPreferencesKey.USER.AGE, age);
    }

    public String getAge() {
        return read(SharedPreferencesKey.USER.AGE);
    }
}
