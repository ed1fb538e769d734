/*
 * Version-check response: data tells whether an update exists and, in version, gives the release
 * text, status, download URL, version name and version number. Only Version implements
 * Serializable.
 */
package com.lannotix.egoo.bean;

import java.io.Serializable;

public class CheckVersionBean extends RespCommon {

    public Data data;

    public static class Data {

        public boolean update;
        public Version version;

        public static class Version implements Serializable{

            public String content;
            public String status;
            public String url;
            public String versionName;
            public String versionNo;
        }
    }
}
