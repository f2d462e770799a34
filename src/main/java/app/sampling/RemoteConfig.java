/*
 * Holds the remote sampling configuration and round-trips it through short JSON keys. The
 * configuration covers the period, threshold, a default upload URL with per-tid overrides, a path
 * list, a delay range and a time zone. fromJson builds an instance and toJson writes the same keys
 * back, so the two must stay in step. shouldTrigger and markTriggered share lastTriggerTime and
 * retryCount to decide when the next run is due and to restart retry counting once a full period
 * has passed.
 */
package app.sampling;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.DeviceUtils;

/**
 * 采样Conf
 * 远程配置
 */

public class RemoteConfig {
    /**
     * 43200000 ms is 12 hours between triggers; -1 disables the period check so shouldTrigger
     * returns true.
     */
    public long periodMillis = 43200000L;
    public long threshold = 150000L;
    public boolean once = true;
    public String url = "";
    public long version = 0L;
    /**
     * -1 means never triggered, which makes shouldTrigger return true unconditionally.
     */
    public long lastTriggerTime = -1L;
    public int retryCount = 0;
    public boolean dynamicDelay = false;
    public String deviceVersion;
    public List<String> paths = new ArrayList<>();
    public List<byte[]> pathBytes = new ArrayList<>();
    public Pair<Integer, Integer> delays = new Pair<>(3, 6);
    public String timeZone;

    @Nullable
    public static RemoteConfig fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        } else {
            try {
                RemoteConfig config = new RemoteConfig();
                // pd, th, once, version, npt, rt and dd are required: a missing or mistyped one
                // throws, and the catch below turns that into a null result.
                config.periodMillis = jsonObject.getLong("pd");
                config.threshold = jsonObject.getLong("th");
                config.once = jsonObject.getBoolean("once");
                if (jsonObject.has("url")) {
                    config.url = jsonObject.getString("url");
                }

                if (jsonObject.has("tidUrls")) {
                    config.tidUrls = jsonObject.getJSONObject("tidUrls");
                }

                config.version = jsonObject.getLong("version");
                config.lastTriggerTime = jsonObject.getLong("npt");
                config.retryCount = jsonObject.getInt("rt");
                config.dynamicDelay = jsonObject.getBoolean("dd");
                config.deviceVersion = jsonObject.optString("ddv", null);
                if (jsonObject.has("p")) {
                    config.setPaths(jsonObject.getJSONArray("p"));
                }

                // 格式为 "min,max"
                if (jsonObject.has("delays")) {
                    // "3,6" splits into ["3","6"] and gives delays (3, 6); a value without a comma
                    // or with a non-number part throws, which discards the whole config.
                    String[] delayString = jsonObject.getString("delays").split(",");
                    config.setDelays(Integer.parseInt(delayString[0]), Integer.parseInt(delayString[1]));
                }

                if (jsonObject.has("tz")) {
                    config.setTimeZone(jsonObject.getString("tz"));
                }

                return config;
            } catch (Exception e) {
                DeviceUtils.logger.error(Log.getStackTraceString(e));
                return null;
            }
        }
    }

    public void setDelays(int minDelay, int maxDelay) {
        this.delays = new Pair<>(minDelay, maxDelay);
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setPaths(JSONArray paths) throws JSONException {
        // A null or empty array leaves both lists untouched; otherwise both are replaced together,
        // so index i of paths always matches index i of pathBytes, stored in the platform default
        // charset.
        if (paths != null && paths.length() != 0) {
            this.paths.clear();
            this.pathBytes.clear();
            for(int i = 0; i < paths.length(); ++i) {
                this.paths.add(paths.getString(i));
                this.pathBytes.add(paths.getString(i).getBytes());
            }
        }

    }

    public boolean isOnce() {
        return this.once;
    }

    public JSONObject toJson() {
        try {
            JSONArray jsonArray = new JSONArray();
            Iterator<String> iterator = this.paths.iterator();

            while(iterator.hasNext()) {
                String path = iterator.next();
                jsonArray.put(path);
            }

            // Writes the keys fromJson reads; org.json drops a key whose value is null, so an
            // unset tidUrls, ddv or tz is simply absent and skipped on reload.
            return (new JSONObject())
                    .put("pd", this.periodMillis)
                    .put("th", this.threshold)
                    .put("once", this.once)
                    .put("url", this.url)
                    .put("tidUrls", this.tidUrls)
                    .put("version", this.version)
                    .put("npt", this.lastTriggerTime)
                    .put("rt", this.retryCount)
                    .put("dd", this.dynamicDelay)
                    .put("ddv", this.deviceVersion)
                    .put("p", jsonArray)
                    .put("tz", this.timeZone)
                    .put("delays", String.valueOf(this.delays.first) + "," + String.valueOf(this.delays.second));
        } catch (Exception e) {
            DeviceUtils.logger.error(Log.getStackTraceString(e));
            return null;
        }
    }

    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    /**
     * Maps a tid, written as a decimal string, to its own upload URL; null when no overrides were
     * configured.
     */
    public JSONObject tidUrls;

    // 按 tid 取地址,未配置时用默认 url
    public String getUrlForTid(long tid) {
        // tid 42 is looked up under the key "42"; a missing key, a lookup error or an empty value
        // all fall back to url.
        String tidString = String.valueOf(tid);
        String s = null;

        if (this.tidUrls != null && this.tidUrls.has(tidString)) {
            try {
                s = this.tidUrls.getString(tidString);
            } catch (Exception e2) {
                DeviceUtils.logger.error(Log.getStackTraceString(e2));
            }
        }

        return TextUtils.isEmpty(s) ? url : s;
    }

    public long getThreshold() {
        return this.threshold;
    }

    public long getVersion() {
        return this.version;
    }

    public String getTimeZone() {
        return TextUtils.isEmpty(this.timeZone) ? "Asia/Shanghai" : this.timeZone;
    }

    public boolean isDynamicDelay() {
        return this.dynamicDelay;
    }

    /**
     * The parameter is the retry limit. Elapsed time is now - lastTriggerTime. If it is at least
     * one period in either direction (12 h period, last run 13 h ago), a new trigger is marked at
     * now and the method returns true. Inside the period (1 h ago) it returns true only while
     * retryCount is below the limit, e.g. 2 < 3. A negative elapsed within the period, from a
     * clock set back, returns false.
     */
    public boolean shouldTrigger(int retryCount) {
        if (this.lastTriggerTime != -1L && this.periodMillis != -1L) {
            long currentTime = System.currentTimeMillis();
            long triggerTime = currentTime - this.lastTriggerTime;
            if (Math.abs(triggerTime) >= this.periodMillis) {
                // Restarting the window also zeroes retryCount, so retries are counted per period.
                this.markTriggered(currentTime);
                return true;
            } else {
                return triggerTime >= 0L && this.retryCount < retryCount;
            }
        } else {
            return true;
        }
    }

    public List<byte[]> getPathBytes() {
        return this.pathBytes;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void markTriggered(long timestamp) {
        this.lastTriggerTime = timestamp;
        this.retryCount = 0;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setOnce(boolean once) {
        this.once = once;
    }

    public long getPeriodMillis() {
        return this.periodMillis;
    }

    public void setLastTriggerTime(long lastTriggerTime) {
        this.lastTriggerTime = lastTriggerTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setPeriodMillis(long periodMillis) {
        this.periodMillis = periodMillis;
    }

    public Pair<Integer, Integer> getDelays() {
        return this.delays;
    }

    public void setThreshold(long threshold) {
        // Non-positive values are ignored, keeping the previous threshold.
        if (threshold > 0) {
            this.threshold = threshold;
        }
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setTidUrls(JSONObject tidUrls) {
        this.tidUrls = tidUrls;
    }

    public void setDynamicDelay(boolean dynamicDelay) {
        this.dynamicDelay = dynamicDelay;
    }
}
