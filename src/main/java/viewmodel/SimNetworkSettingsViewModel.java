/*
 * Reads and writes the device's SIM switch and preferred slot, and exposes them to the screen as
 * LiveData. loadData fetches both properties in one request and updates each field only when its
 * value came back. setSimSwitch writes the switch and settles its shown state from the reply.
 * setPreferredSim and updateSimSwitchState only change what is shown. Each request replaces the
 * client field, and the one it holds is cancelled when the model is cleared.
 */
package viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.connect.request.BaseJsonListener;
import f.h.protocol.LocalConnectClient;
import localconnect.protocol.ProtocolResponseParser;
import network.AppConstants;

/**
 * The device's SIM settings: the physical-card switch ("1" = disabled) and the preferred SIM slot.
 */
public class SimNetworkSettingsViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> setResult = new MutableLiveData<>();
    /**
     * True means the physical card is disabled; the value stays false until a read says otherwise.
     */
    public final MutableLiveData<Boolean> simSwitch = new MutableLiveData<>(false);
    /**
     * Slot index, 0 for SIM1 and 1 for SIM2; it stays 0 until read.
     */
    public final MutableLiveData<Integer> preferredSim = new MutableLiveData<>(0);
    public LocalConnectClient client;

    public SimNetworkSettingsViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getSetResult() {
        return setResult;
    }

    public MutableLiveData<Boolean> getSimSwitch() {
        return simSwitch;
    }

    public MutableLiveData<Integer> getPreferredSim() {
        return preferredSim;
    }

    public void loadData() {
        loading.setValue(true);
        client = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String response) {
                loading.setValue(false);
                String disabled = ProtocolResponseParser.getPropertyReadValue(AppConstants.SIM_SETTINGS_KEY, response);
                // An empty or missing value keeps the previous state instead of resetting it.
                if (!TextUtils.isEmpty(disabled)) {
                    // Only "1" means disabled; any other non-empty value reads as enabled.
                    simSwitch.setValue("1".equals(disabled));
                }
                String sim = ProtocolResponseParser.getPropertyReadValue(AppConstants.PREFERRED_SIM, response);
                if (!TextUtils.isEmpty(sim)) {
                    // Anything but "1", for example "0" or "2", shows SIM1.
                    preferredSim.setValue("1".equals(sim) ? 1 : 0);
                }
            }

            @Override
            public void onRequestFail(Exception e) {
                loading.setValue(false);
            }
        });
        // Both ids are read in one request, so a single reply fills both fields.
        HashMap<String, List<String>> pids = new HashMap<>();
        pids.put(AppConstants.SIM_SETTINGS_KEY, null);
        pids.put(AppConstants.PREFERRED_SIM, null);
        client.accessProperties(true, pids);
    }

    /** The slot SimSelectActivity stored on the device, shown here. */
    public void setPreferredSim(int sim) {
        preferredSim.setValue(sim);
    }

    /** Shows the switch in the given state without sending anything. */
    public void updateSimSwitchState(boolean disabled) {
        simSwitch.setValue(disabled);
    }

    /** The switch keeps its old state when the device refuses. */
    public void setSimSwitch(final boolean disabled) {
        loading.setValue(true);
        client = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String response) {
                loading.setValue(false);
                // Any non-empty set result for the switch id counts as success.
                boolean success = !TextUtils.isEmpty(ProtocolResponseParser.getPropertySetResult(AppConstants.SIM_SETTINGS_KEY, response));
                // Comparing success with disabled shows the requested state on success, and on
                // refusal the opposite one, which is the state before the tap. For example,
                // disabled true and refused gives false.
                simSwitch.setValue(success == disabled);
                setResult.setValue(success);
            }

            @Override
            public void onRequestFail(Exception e) {
                loading.setValue(false);
                // A failed request also puts the switch back to the state opposite the requested
                // one.
                simSwitch.setValue(!disabled);
                setResult.setValue(false);
            }
        });
        List<String> values = new ArrayList<>();
        // Encoded as "1" for disabled and "0" for enabled, the same form loadData reads.
        values.add(disabled ? "1" : "0");
        client.setProperty(AppConstants.SIM_SETTINGS_KEY, values);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Only the last started request is held, so only that one is cancelled here.
        if (client != null) {
            client.cancel();
        }
    }
}
