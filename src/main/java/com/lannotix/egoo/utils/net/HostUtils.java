/*
 * Maps host type 1 to the release base URL and 2 to the debug one, either overridable by the
 * egoo.host system property; any other type yields null.
 */
package com.lannotix.egoo.utils.net;

public class HostUtils {

    private static final String HOST_RELEASE_URL = "https://api.shop.example/";

    private static final String HOST_DEBUG_URL = "https://m.shop.example/";

    public static String getHostUrl(int hostType) {
        switch (hostType) {
            case 1:
                return System.getProperty("egoo.host", HOST_RELEASE_URL);
            case 2:
                return System.getProperty("egoo.host", HOST_DEBUG_URL);
            default:
                break;
        }
        return null;
    }

}
