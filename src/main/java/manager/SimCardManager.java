package manager;

import android.text.TextUtils;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.bean.SimSlotBean;

/**
 * Which SIM slots hold a usable card, read from the device info last received
 * (VsimDeviceInfoBean): slot 1 by its SIM state, slot 2 on a multi-card device by its signal.
 */
public class SimCardManager {
    private static final SimCardManager instance = new SimCardManager();

    public static SimCardManager getInstance() {
        return instance;
    }

    public boolean isSim1Ready() {
        VsimDeviceInfoBean info = VsimDeviceInfoBean.getInstance();
        return info != null && info.getSimState0() != null && info.getSimState0().contains("READY");
    }

    public boolean isSim2Ready() {
        VsimDeviceInfoBean info = VsimDeviceInfoBean.getInstance();
        return MbbDeviceInfo.isMultiCard() && info != null
                && !TextUtils.isEmpty(info.getSignal2()) && !"0".equals(info.getSignal2());
    }

    /**
     * A choice exists only when both slots are ready.
     */
    public boolean isSimSelectable() {
        return isSim1Ready() && isSim2Ready();
    }

    /**
     * Slot 0 is SIM1, slot 1 is SIM2; any other slot is unavailable.
     */
    public boolean isSimAvailable(int slot) {
        return slot == 0 ? isSim1Ready() : slot == 1 && isSim2Ready();
    }

    /**
     * The slot as far as the device info tells: inserted when available, SIM1's IMEI; no SPN or
     * number is reported, so those stay null.
     */
    public SimSlotBean getSimSlot(int slot) {
        SimSlotBean bean = new SimSlotBean(slot);
        bean.setSimInserted(isSimAvailable(slot));
        VsimDeviceInfoBean info = VsimDeviceInfoBean.getInstance();
        if (slot == 0 && info != null) {
            bean.setImei(info.getImei1());
        }
        return bean;
    }

    /** How many slots have a card whose APN can be set. */
    public int getApnSimCount() {
        return (isSim1Ready() ? 1 : 0) + (isSim2Ready() ? 1 : 0);
    }
}
