/*
 * Edits one APN of a slot's list by reading, changing and writing back the whole list. initApn or
 * initNewApn sets the entry and whether it is new. saveApn rejects an empty profile name, then
 * readList fetches the list fresh and, in save mode, appends or replaces the entry and passes the
 * result to writeList, whose outcome lands in saveResult. readList with save false only refreshes
 * the shown entry from the device. Each request replaces the shared client field, and loading
 * follows the latest one.
 */
package viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.alibaba.fastjson.JSON;
import com.transsion.dorrezo.bean.ApnSettingBean;
import com.transsion.dorrezo.bean.ApnSettingData;

import java.util.ArrayList;
import java.util.List;

import app.connect.request.BaseJsonListener;
import f.h.protocol.LocalConnectClient;
import localconnect.protocol.ProtocolResponseParser;
import model.ApnViewModel;

/**
 * One APN of a SIM slot's list, the list ApnViewModel reads and writes: a new APN is added at the
 * end of the list, an edited one replaces its own entry; the other entries stay as the device
 * holds them.
 */
public class PersonSettingApnViewModel extends BaseViewModel {

    /**
     * The entry being edited; its index is its position in the slot's list. initApn or initNewApn
     * must run before the setters, resetApn or saveApn, since they all dereference the value.
     */
    public final MutableLiveData<ApnSettingBean> apnSetting = new MutableLiveData<>();
    /** Outcome of a save; false also when the name is empty. */
    public final MutableLiveData<Boolean> saveResult = new MutableLiveData<>();
    /** The slot of the screen's "sim" extra. */
    public final int sim;
    /**
     * Decides in readList between appending the entry and replacing it at its index.
     */
    public boolean newApn;

    public PersonSettingApnViewModel(@NonNull Application application, @NonNull SavedStateHandle state) {
        super(application);
        // The extra may be missing; slot 0 is used then, which listId maps to SIM1's list.
        Integer slot = state.get("sim");
        sim = slot != null ? slot : 0;
    }

    public MutableLiveData<ApnSettingBean> getApnSetting() {
        return apnSetting;
    }

    public MutableLiveData<Boolean> getSaveResult() {
        return saveResult;
    }

    public void initApn(ApnSettingBean apn) {
        newApn = false;
        apnSetting.setValue(apn);
    }

    public void initNewApn() {
        newApn = true;
        apnSetting.setValue(new ApnSettingBean());
    }

    public void setApnProtocol(String apnProtocol) {
        apnSetting.getValue().apnProtocol = apnProtocol;
    }

    public void setAuthMode(String authMode) {
        apnSetting.getValue().authMode = authMode;
    }

    /** Shows the entry again as the slot's list holds it. */
    public void resetApn(int sim) {
        // Reads the list of the slot passed in, which need not be the sim field.
        readList(sim, false);
    }

    public void saveApn() {
        // An empty name is refused before any request is made.
        if (TextUtils.isEmpty(apnSetting.getValue().profileName)) {
            saveResult.setValue(false);
            return;
        }
        readList(sim, true);
    }

    /** Reads the slot's list; then writes it back with this APN in it (save) or shows the stored entry. */
    public final void readList(final int sim, final boolean save) {
        // Cancels any request still running, so its reply cannot overwrite this one's results.
        release();
        loading.set(true);
        client = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String response) {
                loading.set(false);
                // listId maps slot 1 to SIM2's list and any other value to SIM1's.
                String value = ProtocolResponseParser.getPropertyReadValue(ApnViewModel.listId(sim), response);
                ApnSettingData data = TextUtils.isEmpty(value) ? null : JSON.parseObject(value, ApnSettingData.class);
                // When the list is missing or unreadable, only a save reports failure; a reset
                // leaves the shown entry as it is.
                if (data == null) {
                    if (save) {
                        saveResult.setValue(false);
                    }
                    return;
                }
                // A list without apns becomes an empty list, so a new APN can still be added as
                // the first entry.
                List<ApnSettingBean> apns = data.getApns() != null ? data.getApns() : new ArrayList<ApnSettingBean>();
                ApnSettingBean apn = apnSetting.getValue();
                if (!save) {
                    // The entry is refreshed only while the stored list still reaches its index.
                    // For example, index 2 is refreshed from a list of 3 entries, but a list of 2
                    // leaves it unchanged.
                    if (apn.index < apns.size()) {
                        // The fresh bean is given the edited entry's index, so a later save
                        // replaces the same position.
                        apns.get(apn.index).index = apn.index;
                        apnSetting.setValue(apns.get(apn.index));
                    }
                    return;
                }
                if (newApn) {
                    apns.add(apn);
                } else {
                    // Replacing by position needs the index to lie within the freshly read list.
                    apns.set(apn.index, apn);
                }
                data.setApns(apns);
                // Size is recomputed from the list so it matches the entry count after an append;
                // for example, 3 entries become 4.
                data.setSize(apns.size());
                writeList(sim, data);
            }

            @Override
            public void onRequestFail(Exception e) {
                loading.set(false);
                if (save) {
                    saveResult.setValue(false);
                }
            }
        });
        client.getProperty(ApnViewModel.listId(sim));
    }

    public final void writeList(final int sim, ApnSettingData data) {
        // Called from readList's success callback; it takes over the client field for the write.
        loading.set(true);
        client = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String response) {
                loading.set(false);
                // Any non-empty set result for the list id counts as success.
                saveResult.setValue(!TextUtils.isEmpty(ProtocolResponseParser.getPropertySetResult(ApnViewModel.listId(sim), response)));
            }

            @Override
            public void onRequestFail(Exception e) {
                loading.set(false);
                saveResult.setValue(false);
            }
        });
        List<String> values = new ArrayList<>();
        // The whole list is sent as one JSON value, replacing the list the device holds.
        values.add(JSON.toJSONString(data));
        client.setProperty(ApnViewModel.listId(sim), values);
    }
}
