package com.transsion.dorrezo.settings;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SimCard {

    /**
     * With SOURCE retention these annotations exist only at compile time. They serve as holders
     * for the constant values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Sim {
        int SIM1 = 0;
        int SIM2 = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SmartSwitchSim {
        /**
         * These values are strings, not ints, so compare them with equals.
         */
        String DISABLED = "0";
        String ENABLED = "1";
        String CANNOT_SWITCH = "2";
    }

    public static int getSimTitle(int index) {
        // A single-card device always gets the same title as an unknown index, whatever index is
        // passed.
        if (MbbDeviceInfo.isIsSingleCard()) {
            return 2131755094;
        }

        switch (index) {
            case Sim.SIM1:
                return 2131755095;
            case Sim.SIM2:
                return 2131755096;
        }

        return 2131755094;
    }

    /**
     * Any index other than SIM1 or SIM2 returns 0, meaning no resource. The icon getters below
     * follow the same rule.
     */
    public static int getSimIcon(int index) {
        switch (index) {
            case Sim.SIM1:
                return 2131230813;
            case Sim.SIM2:
                return 2131230814;
        }

        return 0;
    }

    public static int getSimSelectedIcon(int index) {
        switch (index) {
            case Sim.SIM1:
                return 2131230965;
            case Sim.SIM2:
                return 2131230966;
        }

        return 0;
    }

    public static int getSimSignalIcon(int index) {
        switch (index) {
            case Sim.SIM1:
                return 2131230894;
            case Sim.SIM2:
                return 2131230895;
        }

        return 0;
    }

    public static int getSimBatteryIcon(int index) {
        switch (index) {
            case Sim.SIM1:
                return 2131230896;
            case Sim.SIM2:
                return 2131230897;
        }

        return 0;
    }

    public static int getSimNetworkIcon(int index) {
        switch (index) {
            case Sim.SIM1:
                return 2131230967;
            case Sim.SIM2:
                return 2131230968;
        }

        return 0;
    }
}
