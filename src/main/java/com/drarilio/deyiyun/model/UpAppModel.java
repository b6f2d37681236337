/*
 * Holds the parsed reply of the version check that HomeService.checkVersion returns. All data sits
 * in the nested VersionInfovoBean. Every field is a String as delivered, so isMustUpdate is
 * compared as text, not read as a boolean, and any field the reply leaves out stays null.
 */
package com.drarilio.deyiyun.model;

/**
 * Data of the app-version reply: the newest version, whether it must be installed and where to get
 * it.
 */
public class UpAppModel {

    private VersionInfovoBean versionInfovo;

    public VersionInfovoBean getVersionInfovo() {
        return versionInfovo;
    }

    public void setVersionInfovo(VersionInfovoBean versionInfovo) {
        this.versionInfovo = versionInfovo;
    }

    public static class VersionInfovoBean {

        private String version;
        private String isMustUpdate;
        private String downloadUrl;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getIsMustUpdate() {
            return isMustUpdate;
        }

        public void setIsMustUpdate(String isMustUpdate) {
            this.isMustUpdate = isMustUpdate;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
