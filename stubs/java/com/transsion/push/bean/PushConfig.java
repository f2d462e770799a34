// Stand-in for the push SDK (com.transsion.push): the SDK's settings.
package com.transsion.push.bean;

public class PushConfig {

    /** Intervals in seconds. */
    private long checkInterval;
    private long uploadInterval;
    private long mobileUploadInterval;
    private boolean closeJobService;
    private int maxNotificationCount;

    public boolean isCloseJobService() {
        return closeJobService;
    }

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder setCheckInterval(long seconds) {
            config.checkInterval = seconds;
            return this;
        }

        public Builder setUploadInterval(long seconds) {
            config.uploadInterval = seconds;
            return this;
        }

        public Builder setMobileUploadInterval(long seconds) {
            config.mobileUploadInterval = seconds;
            return this;
        }

        /** True turns the heartbeat job off. */
        public Builder setCloseJobService(boolean close) {
            config.closeJobService = close;
            return this;
        }

        public Builder setMaxNotificationCount(int count) {
            config.maxNotificationCount = count;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
