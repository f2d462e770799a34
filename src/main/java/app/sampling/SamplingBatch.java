/*
 * Groups sampling rules with shared trigger state: last trigger time, retry count, version,
 * dimension and opcode. fromJson and toJson persist only that state, not the rule list or cap,
 * which are filled through addRule and setCap. shouldTrigger uses lastTime and count as
 * RemoteConfig does, and setLastTime restarts both together.
 */
package app.sampling;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import app.device.DeviceUtils;

/**
 * 采样Conf
 */

public class SamplingBatch {

    /**
     * Copy-on-write list: the finders iterate a snapshot, so rules added from another thread
     * during a lookup do not raise ConcurrentModificationException.
     */
    public List<SamplingRule> rules = new CopyOnWriteArrayList<>();
    public int cap;
    public long lastTime = -1L;
    public int count = 0;
    public long version;
    public int dimension;
    public String opcode;



    @Nullable
    public static SamplingBatch fromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        } else {
            try {
                JSONObject json = new JSONObject(jsonString);
                SamplingBatch sampling = new SamplingBatch();
                // npt, rt and ver are required; a missing one throws and the method returns null,
                // while dim and opcode are optional.
                sampling.lastTime = json.getLong("npt");
                sampling.count = json.getInt("rt");
                sampling.version = json.getLong("ver");
                if (json.has("dim")) {
                    sampling.setDimension(json.getInt("dim"));
                }

                if (json.has("opcode")) {
                    sampling.setOpcode(json.getString("opcode"));
                }

                return sampling;
            } catch (Exception e) {
                DeviceUtils.logger.error(Log.getStackTraceString(e));
                return null;
            }
        }
    }

    public int getCap() {
        return this.cap;
    }

    /**
     * Returns the first rule whose getTimestamp() matches, which SamplingRule backs with
     * windowMillis rather than its timestamp field; null when none matches.
     */
    public SamplingRule findRuleByTimestamp(long timestamp) {
        Iterator<SamplingRule> iterator = this.rules.iterator();

        SamplingRule rule;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            rule = iterator.next();
        } while (rule.getTimestamp() != timestamp);
        return rule;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null name finds the first rule without a
     * name.
     */
    public SamplingRule findRuleByName(String name) {
        Iterator<SamplingRule> iterator = this.rules.iterator();

        SamplingRule rule;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            rule = iterator.next();
        } while (!TextUtils.equals(rule.getName(), name));
        return rule;
    }

    public void setCap(int cap) {
        this.cap = cap;
    }

    public void addRule(SamplingRule rule) {
        this.rules.add(rule);
    }

    /**
     * currentTimestamp is the period length and count the retry limit; -1 for the period, or a
     * never-triggered batch, returns true. Example: period 60000 with the last trigger 90000 ms
     * ago restarts the window; 10000 ms ago with count 1 and limit 2 returns true without a reset.
     */
    public boolean shouldTrigger(long currentTimestamp, int count) {
        // 触发采样
        if (this.lastTime == -1L || currentTimestamp == -1L) {
            return true;
        }
        long now = System.currentTimeMillis();
        long trigger = now - this.lastTime;
        if (Math.abs(trigger) >= currentTimestamp) {
            setLastTime(now);
            return true;
        }
        return trigger >= 0L && this.count < count;
    }

    public int getDimension() {
        return this.dimension;
    }

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
        this.count = 0;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public String getOpcode() {
        return this.opcode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getCount() {
        return this.count;
    }

    public long getFirstConfigThreshold() {
        // 0 when there are no rules; otherwise only the first rule's config threshold counts.
        return CollectionUtils.isEmpty(this.rules) ? 0L : this.rules.get(0).getConfig().getThreshold();
    }

    public List<SamplingRule> getRules() {
        return this.rules;
    }

    public long getVersion() {
        return this.version;
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(this.rules);
    }

    public String toJson() {
        try {
            // A null opcode is dropped from the object by org.json, so fromJson then leaves it
            // null.
            return (new JSONObject())
                    .put("npt", this.lastTime)
                    .put("rt", this.count)
                    .put("ver", this.version)
                    .put("dim", this.dimension)
                    .put("opcode", this.opcode)
                    .toString();
        } catch (Exception e) {
            DeviceUtils.logger.error(Log.getStackTraceString(e));
            return null;
        }
    }
}
