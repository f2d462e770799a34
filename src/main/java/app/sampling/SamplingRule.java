/*
 * Decides, for one named rule, whether it has expired, whether it is due for upload, and whether
 * this device falls into its sample. All three read limits from the RuleConfig in config.
 * shouldReport combines elapsed time, event count and network type, while isInSample combines a
 * time-based draw with a stable group derived from the device id.
 */
package app.sampling;

import android.text.TextUtils;

import app.push.core.AppContextHolder;
import app.device.DeviceUtils;
import app.identity.DeviceIdProvider;

/**
 * 采样Rule
 */


public class SamplingRule {

    /**
     * Set from the constructor's timestamp argument and returned by getTimestamp; isExpired
     * measures from the separate timestamp field.
     */
    public long windowMillis;
    public String name;
    public long timestamp;
    public RuleConfig config = new RuleConfig();

    public SamplingRule() {
    }

    public SamplingRule(long timestamp, String name, RuleConfig config) {
        this.windowMillis = timestamp;
        this.name = name;
        this.config = config;
    }

    /**
     * An expire interval of 0 counts as already expired; with timestamp 1000 and interval 500, the
     * rule expires once dependencyTimestamp reaches 1500.
     */
    public boolean isExpired(long dependencyTimestamp) {
        long dependencyExpiredTimestamp;
        if ((dependencyExpiredTimestamp = this.config.getExpireInterval()) == 0L) {
            return true;
        } else {
            long expiredTimestamp = this.config.getExpireInterval() + this.timestamp;
            return dependencyTimestamp >= expiredTimestamp;
        }
    }


    /**
     * Returns false while last report time or report interval is -1. Example: interval 60000, last
     * report 0 and now 30000 misses the time rule, but a count threshold of 10 with 12 events
     * still reports if the network allows.
     */
    public boolean shouldReport(long currentTimestamp, boolean forceReport) {
        long reportSpaceTime = this.config.getLastReportTime();
        long minReportSpaceTime = this.config.getReportInterval();

        if (reportSpaceTime != -1L && minReportSpaceTime != -1L) {
            boolean timeReached = this.rejectVersion(currentTimestamp, reportSpaceTime, minReportSpaceTime);
            boolean countReached = this.rejectCount();
            boolean connected = this.connectionIsOk();
            // 模式 1 时不考虑强制上报
            if (this.config.getReportMode() == 1) {
                return connected && (timeReached || countReached);
            }
            return connected && (timeReached || countReached || forceReport);
        }
        return false;
    }

    private boolean rejectVersion(long currentTimestamp, long reportSpaceTime, long minReportSpaceTime) {
        return Math.abs(currentTimestamp - reportSpaceTime) >= minReportSpaceTime;
    }

    private boolean rejectCount() {
        return this.config.getCountThreshold() > 0 && this.config.getCountThreshold() <= this.config.getEventCount();
    }

    private boolean connectionIsOk() {
        // Network type 0 allows any connection, 1 requires Wi-Fi, and any other value blocks
        // reporting.
        int network = this.config.getNetworkType();
        return network == 0 || network == 1 && DeviceUtils.isWifiConnected(AppContextHolder.getContext());
    }

    public long getTimestamp() {
        return this.windowMillis;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RuleConfig getConfig() {
        return this.config;
    }

    public boolean isInSample() {
        int localHash = this.config.getSampleRate();
        // Full rate over the full 0-100 group admits every device without reading an id.
        if (localHash == 100 && this.config.getGroupMin() == 0 && this.config.getGroupMax() == 100) {
            return true;
        } else {
            String cachedId = DeviceUtils.getCachedId();
            if (TextUtils.isEmpty(cachedId)) {
                cachedId = DeviceIdProvider.getDeviceId();
            }

            // 设备 id 的哈希分组,无 id 时为 100
            int gaidHash = 100;
            if (!TextUtils.isEmpty(cachedId)) {
                gaidHash = Math.abs(cachedId.hashCode()) % 100;
            }

            // The draw is the clock's last two digits, 0 to 99, and passes when not above the
            // rate: rate 30 with draw 45 rejects. A passing draw then needs the id hash within
            // [groupMin, groupMax] inclusive. With no id the hash is 100, which passes only if
            // groupMax is at least 100.
            long randomHash = System.currentTimeMillis() % 100L;
            if (DeviceUtils.isDevBuild()) {
                DeviceUtils.logger.debug("local Hash: " + randomHash + "  config urHash: " + localHash + " gaidHash = " + gaidHash + " gmin = "
                        + this.config.getGroupMin() + " gmax = " + this.config.getGroupMax());
            }

            return randomHash > localHash ? false : gaidHash >= this.config.getGroupMin() && gaidHash <= this.config.getGroupMax();
        }
    }

    public boolean hasConfig() {
        // A negative report interval, such as -1, means the rule has no usable config.
        return this.config != null && this.config.getReportInterval() >= 0L;
    }

    public void setWindowMillis(long windowMillis) {
        this.windowMillis = windowMillis;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


}
