/*
 * Gathers app-wide settings as constants, grouped by topic into nested interfaces: page links,
 * server version tags, sizes, defaults and string prefixes. Nearly all values are compile-time
 * constants that callers inline. User.PORTRAIT_FILE_PATH is the exception, because it is computed
 * from the external storage directory when User is first initialized.
 */
package com.lannotix.egoo.config;

import android.os.Environment;

public interface GlobalConfig {

    /**
     * HTML head fragment with a viewport that turns off user zoom and a style that caps images at
     * 100% of the page width, so wide images shrink to fit instead of scrolling sideways.
     */
    String HEAD = "<head><meta name=\"viewport\" content=\"width=device-width, " +
            "initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; " +
            "width:auto; height:auto;}</style></head>";
    String COMMON_QUESTION = "https://h5.mall.example/comprobH5/";


    String SIGN_START_URL = "https://h5.mall.example/voteH5/index.html?type=index";
    String SIGN_SHARE = "https://h5.mall.example/voteH5/index.html?type=self&themeCtrl=otherHelp";
    String USER_AGREEMENT = "https://h5.mall.example/egouRules/egouUserLoginAgre.html";
    String APP_USE_GUIDE = "https://h5.mall.example/egouRules/egouGuide_new.html";
    String SHARE_COUPON = "https://h5.mall.example/#/couponIns/";
    String OFFICIAL_WEB = "http://www.mall.example";
    String SHARE_MAIN = "https://h5.mall.example/homeH5/index.html";
    String SHARE_SECKILL = "https://h5.mall.example/assistanceH5/index.html";
    String BIG_KILL_MAIN = "https://h5.mall.example/active/bigHoweGrab/index.html";
    String BIG_KILL_GAME = "https://h5.mall.example/active/hideBombGame/index.html";


    float IMAGE_PRODUCT_CORNER = 6f;
    float IMAGE_PRODUCT_CORNER_8 = 8f;
    boolean DEBUG = true;

    String SERVER_VERSION_CODE = "v1";
    String SERVER_VERSION_CODE_V2 = "v2";

    String SERVER_PHONE = "01000000000";

    int PAGE_SIZE = 20;
    int TAB_SEC_CURRENT_ID = 100;

    interface Encoding {
        String UTF_8 = "utf-8";
    }

    interface Result {
        int FAILURE = 0;
        int SUCCESS = 1;
    }


    interface Mi {
        String AppID = "YOUR_MI_APP_ID";
        String AppKey = "YOUR_MI_APP_KEY";

    }


    interface TencentCloud {
        int SDKAPPID = 1400144454;
    }

    interface WeChat {
        String AppID = "YOUR_WECHAT_APP_ID";
        String SCOPE_SNSAPI_USERINFO = "snsapi_userinfo";
        String STATE = "none";
    }

    interface User {
        /**
         * Computed at run time from the external storage root, so unlike the other constants it is
         * not inlined and is fixed once User is initialized; the trailing slash lets
         * PORTRAIT_FILE_NAME be appended directly.
         */
        String PORTRAIT_FILE_PATH = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/portrait/";
        String PORTRAIT_FILE_NAME = "portrait.jpg";
        /**
         * 1024 * 1024 = 1,048,576, one mebibyte if the size is read in bytes.
         */
        int PORTRAIT_MAX_SIZE = 1024 * 1024;
    }

    interface Sys {
        String TOP_CAT = "top_cat.txt";
    }

    interface TextSize {
        /**
         * Sizes step down by 2, from 20 to 8.
         */
        int LARGEST_MORE = 20;
        int LARGEST = 18;
        int LARGER = 16;
        int NORMAL = 14;
        int SMALLER = 12;
        int SMALLEST = 10;
        int SMALLEST_LESS = 8;
    }

    interface Default {
        int NO_1 = 1;
        int NO_2 = 2;
        int NO_5 = 5;
        int NO_0 = 0;
        int NO_1000 = 1000;

        /**
         * NEGATIVE_1 and TEXT_NEGATIVE_1 hold the same -1 as an int and as a String; the text form
         * must be compared with equals, not ==.
         */
        int NEGATIVE_1 = -1;
        String TEXT_NEGATIVE_1 = "-1";
        String EMPTY = "";
        /**
         * Holds null, so a caller reading NULL gets no string at all, unlike EMPTY above.
         */
        String NULL = null;
    }

    interface NumSize {
        float NERO = 0f;
        float ONE = 1f;
        float TEN = 10f;
        float ZERO_POINT_FIVE = 0.5f;
    }


    interface TextFont {
        String PRICE_DISCOUNT = "fonts/discount_font.ttf";
        String NUMBER = "fonts/number.ttf";
    }


    interface Sex {
        String MAN = "MAN";
        String WOMAN = "WOMAN";
    }

    interface Prefix {
        String COMMA = ",";
        String DOT = ".";
        String MEDIA_TYPE_APP_JSON = "application/json";
        String MEDIA_TYPE_MUL_DATA = "multipart/form-data";
        String INSTALL_TYPE = "application/vnd.android.package-archive";
        String YUAN = "¥";
        /**
         * If this authority is passed to FileProvider, it must equal the authority declared for
         * the app's provider, or the URI lookup fails.
         */
        String URI_FILE_AUTHORITY = "com.lannotix.egoo.fileprovider";
        String FILE = "file://";
        String PACKAGE = "package:";
        String TEL ="tel:";
    }

    interface Version {
        String DOWNLOAD_VERSION_MUST = "MUST";
    }

    interface Max {
        int PHONE_NUMBER_LENGTH = 11;
        int PHONE_MSG_CODE = 4;
        int ADDRESS_DETAIL_LENGTH = 50;
    }

    interface Position {
        int X_0 = 0;
        int Y_0 = 0;
    }

    interface Alpha {
        /**
         * Alpha runs from 0, fully transparent, to 1, fully opaque, which is the range Android
         * views accept.
         */
        float TRANSPARENT_ALL = 0f;
        float TRANSPARENT_HALF = 0.5f;
        float TRANSPARENT_NO = 1f;
    }

    interface Scale {
        /**
         * These equal the View property names scaleX and scaleY, so they work as property names
         * for ObjectAnimator.
         */
        String SCALE_X = "scaleX";
        String SCALE_Y = "scaleY";
        String SCALE = "scale";
    }


    interface UrlParam {
        String SECKILL_ID = "seckillId";
        String ITEM_NO = "itemNo";
        String HELP_CODE = "helpCode";
        String THEME = "themeCtrl";
    }


    interface Activities {
        String BIG_HOWE_INDEX = "bigHowe_index";
        String BIG_HOWE_GAME_WEB = "bigHowe_gameWeb";
        String ASSISTS_BIG_HOWE = "assists_bigHowe";
        String SERVER = "server";
        String VOTE = "vote";
        String FACE_SCORE = "faceScore";
        String LINKED_ME ="linkedMe";
        String LOVING = "loving";
    }

    interface BrandType {
        int H5 = 1;
        int COUPON = 2;
        int SEC_KILL = 3;
        int PRODUCT = 4;
        int SHARE_OBTAIN_SCORE = 5;
    }

    interface Judge {
        boolean True = true;
        boolean False = false;
    }

    interface Attention {
        int ADD = 1;
        int CANCEL = 0;
    }

    interface MimeType {
        String TEXT_HTML = "text/html";
    }

    interface EventClick {
        String NAME = "name";
        String MAIN_FIRST = "main_first";
        String MAIN_TYPE = "main_type";
        String MAIN_EXCHANGE = "main_exchange";
        String MAIN_MY = "main_my";
        String MAIN_BUTTON_CLICK = "main_button_click";
    }


    interface Html {
        /**
         * SING_CONTINUE_BEGIN opens one font tag and two big tags, and SIGN_CONTINUE_END closes
         * them. BEGIN + 7 + END therefore gives balanced markup with 7 shown enlarged in colour
         * #f42121, while using only one half of the pair leaves the tags unbalanced.
         */
        String SING_CONTINUE_BEGIN = "已连续签到<font size='22px' color ='#f42121'><big><big>";
        String SIGN_CONTINUE_END = "</big></big></font>天，继续加油吧~";
        String SIGN_ONE_WEEK = "连续签到一周多送<font color ='#f42121'><big><big>10</big></big></font>个能量哦~";
    }

}
