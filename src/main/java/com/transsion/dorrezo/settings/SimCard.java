/*
 * Maps a SIM index to its title string and drawable resource ids. Sim holds the two indices, 0 and
 * 1, and SmartSwitchSim holds three string states. Both are source-retention annotations that
 * serve as constant holders. getSimTitle gives the generic SIM title on single-card devices and
 * for any other index. Each icon getter returns the SIM1 or SIM2 drawable, and 0 for any other
 * index.
 */
package com.transsion.dorrezo.settings;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SimCard {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Sim {
        int SIM1 = 0;
        int SIM2 = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SmartSwitchSim {
        String DISABLED = "0";
        String ENABLED = "1";
        String CANNOT_SWITCH = "2";
    }

    public static int getSimTitle(int index) {
        // A single-card device always gets the generic title, whatever the index, so index 1 still
        // shows the plain SIM label there.
        if (MbbDeviceInfo.isIsSingleCard()) {
            return R.string.sim_card;
        }

        switch (index) {
            case Sim.SIM1:
                return R.string.sim1;
            case Sim.SIM2:
                return R.string.sim2;
        }

        // Reached for any index other than 0 or 1 on a dual-card device.
        return R.string.sim_card;
    }

    public static int getSimIcon(int index) {
        switch (index) {
            case Sim.SIM1:
                return R.drawable.ic_sim1;
            case Sim.SIM2:
                return R.drawable.ic_sim2;
        }

        // 0 is not a valid resource id, so for example index 2 yields no drawable; the other icon
        // getters below behave the same way.
        return 0;
    }

    public static int getSimSelectedIcon(int index) {
        switch (index) {
            case Sim.SIM1:
                return R.drawable.ic_sim1_selected;
            case Sim.SIM2:
                return R.drawable.ic_sim2_selected;
        }

        return 0;
    }

    public static int getSimSignalIcon(int index) {
        switch (index) {
            case Sim.SIM1:
                return R.drawable.ic_sim1_signal;
            case Sim.SIM2:
                return R.drawable.ic_sim2_signal;
        }

        return 0;
    }

    public static int getSimBatteryIcon(int index) {
        switch (index) {
            case Sim.SIM1:
                return R.drawable.ic_sim1_battery;
            case Sim.SIM2:
                return R.drawable.ic_sim2_battery;
        }

        return 0;
    }

    public static int getSimNetworkIcon(int index) {
        switch (index) {
            case Sim.SIM1:
                return R.drawable.ic_sim1_network;
            case Sim.SIM2:
                return R.drawable.ic_sim2_network;
        }

        return 0;
    }

    public static int getSimDisabledIcon(int index) {
        switch (index) {
            case Sim.SIM1:
                return R.drawable.ic_sim1_disabled;
            case Sim.SIM2:
                return R.drawable.ic_sim2_disabled;
        }

        return 0;
    }
}
