// Stand-in for versionchecklib's VersionParams (com.allenliu.versionchecklib.core): what a version
// check shows and where the new package is.
package com.allenliu.versionchecklib.core;

public class VersionParams {
    private String requestUrl;
    private String downloadUrl;
    private String title;
    private String updateMsg;
    private boolean onlyDownload;
    private long pauseRequestTime;
    private Class<? extends VersionDialogActivity> customDownloadActivityClass = VersionDialogActivity.class;

    private VersionParams() {
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public Class<? extends VersionDialogActivity> getCustomDownloadActivityClass() {
        return customDownloadActivityClass;
    }

    public static class Builder {
        private final VersionParams params = new VersionParams();

        /**
         * The URL the real library polls for version info. The stand-in makes no requests of its
         * own, so it is only kept.
         */
        public Builder setRequestUrl(String requestUrl) {
            params.requestUrl = requestUrl;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            params.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setUpdateMsg(String updateMsg) {
            params.updateMsg = updateMsg;
            return this;
        }

        /**
         * true: skip the version request and go straight to the dialog for downloadUrl (the only
         * way the stand-in works).
         */
        public Builder setOnlyDownload(boolean onlyDownload) {
            params.onlyDownload = onlyDownload;
            return this;
        }

        /**
         * Interval of repeated version requests; below 0 none. Kept only, as above.
         */
        public Builder setPauseRequestTime(long pauseRequestTime) {
            params.pauseRequestTime = pauseRequestTime;
            return this;
        }

        public Builder setCustomDownloadActivityClass(Class<? extends VersionDialogActivity> cls) {
            params.customDownloadActivityClass = cls;
            return this;
        }

        public VersionParams build() {
            return params;
        }
    }
}
