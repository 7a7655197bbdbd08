/*
 * Model of the latest-release response: the version text, the numeric version_code, the apk
 * location and the release notes.
 */
package com.netease.nim.chatroom.demo.customer.entity;

/**
 * The newest app version as index/versionupdate returns it in data.
 */
public class VersionUpdateBean {

    public static class DataBean {

        private String version;
        private int version_code;
        /**
         * The apk: a full URL, or a path on the backend.
         */
        private String upload_file;
        private String description;

        public String getVersion() {
            return version;
        }

        public int getVersion_code() {
            return version_code;
        }

        /**
         * A path rather than a full URL is joined onto DemoCache.host, which already ends in "/";
         * for example, "files/app.apk" becomes host + "files/app.apk".
         */
        public String getUpload_file() {
            return upload_file;
        }

        public String getDescription() {
            return description;
        }
    }
}
