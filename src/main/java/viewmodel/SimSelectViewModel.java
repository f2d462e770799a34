/*
 * Writes the chosen slot to the device and reports the outcome. setPreferredSim sets loading and
 * sends the slot as a decimal string for the preferred-SIM id. On reply it clears loading and
 * posts true to setResult only for a non-empty set result; a failed request posts false. The held
 * request is cancelled if the model is cleared before it answers.
 */
package viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import app.connect.request.BaseJsonListener;
import f.h.protocol.LocalConnectClient;
import localconnect.protocol.ProtocolResponseParser;
import network.AppConstants;

/**
 * Stores the preferred SIM slot on the device.
 */
public class SimSelectViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> setResult = new MutableLiveData<>();
    public LocalConnectClient client;

    public SimSelectViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getSetResult() {
        return setResult;
    }

    public void setPreferredSim(int sim) {
        loading.setValue(true);
        client = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String response) {
                loading.setValue(false);
                // Any non-empty set result for the preferred-SIM id counts as success.
                setResult.setValue(!TextUtils.isEmpty(ProtocolResponseParser.getPropertySetResult(AppConstants.PREFERRED_SIM, response)));
            }

            @Override
            public void onRequestFail(Exception e) {
                loading.setValue(false);
                setResult.setValue(false);
            }
        });
        List<String> values = new ArrayList<>();
        // The slot goes as its decimal index; for example, 1 becomes "1", which
        // SimNetworkSettingsViewModel reads as SIM2.
        values.add(String.valueOf(sim));
        client.setProperty(AppConstants.PREFERRED_SIM, values);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Only the client of the latest call is held, so only that request is cancelled.
        if (client != null) {
            client.cancel();
        }
    }
}
