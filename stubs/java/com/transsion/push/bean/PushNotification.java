// Stand-in for the push SDK (com.transsion.push): how the app wants notifications of a type drawn.
package com.transsion.push.bean;

public class PushNotification {

    private int type;
    private int styleId;
    private int smallIcon;
    private boolean showDefaultLargeIcon;

    public int getType() {
        return type;
    }

    public int getStyleId() {
        return styleId;
    }

    public static class Builder {
        private final PushNotification notification = new PushNotification();

        public Builder setType(int type) {
            notification.type = type;
            return this;
        }

        public Builder setSmallIcon(int resId) {
            notification.smallIcon = resId;
            return this;
        }

        public Builder setShowDefaultLargeIcon(boolean show) {
            notification.showDefaultLargeIcon = show;
            return this;
        }

        public PushNotification build() {
            return notification;
        }
    }
}
