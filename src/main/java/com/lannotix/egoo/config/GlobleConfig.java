/*
 * Holds app-wide constants as interface fields, which Java makes implicitly public, static and
 * final. Related values are grouped into nested interfaces for URI prefixes, WeChat login, text
 * sizes and Tencent Cloud.
 */
package com.lannotix.egoo.config;

import android.os.Environment;

public interface GlobleConfig {

    boolean DEBUG = true;

    int PAGE_SIZE = 20;

    String PORTRAIT_IMAGE = "h.jpg";

    /**
     * 分享注册地址
     */
    String SHARE_REGISTER = "http://www.shop.example/login2.html";

    interface Prefix {
        String FILE = "file://";
    }

    interface Wechat {
        /**
         * 微信开放平台授权baseSDK申请应用时分配的唯一标识
         */
        String AppID = "WECHAT_APP_ID_PLACEHOLDER";
        String SCOPE_SNSAPI_USERINFO = "snsapi_userinfo";
    }

    interface TextSize {
        /**
         * Sizes rise in steps of two, from 8 to 20.
         */
        int SMALLEST_LESS = 8;
        int SMALLEST = 10;
        int SMALLER = 12;
        int NORMAL = 14;
        int LARGER = 16;
        int LARGEST = 18;
        int LARGEST_MORE = 20;
    }

    /**
     * 腾讯云
     */
    interface TencentCloud {
        int SDKAPPID = 1400144454;
    }

    /**
     * 相关文件路径
     */
    String FILE_PORTRAIT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/portrait/";
    /**
     * Head fragment for HTML content. It fixes the viewport to device width with zooming off, and
     * caps images at 100% width so wide pictures shrink to fit the screen.
     */
    String HEAD = "<head><meta name=\"viewport\" content=\"width=device-width, " +
            "initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; " +
            "width:auto; height:auto;}</style></head>";

}
