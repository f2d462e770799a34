package model;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.transsion.dorrezo.bean.ApnSettingBean;
import com.transsion.dorrezo.bean.ApnSettingData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.connect.request.BaseJsonListener;
import f.h.protocol.LocalConnectClient;
import localconnect.protocol.ProtocolResponseParser;
import network.AppConstants;
import recycler.KeyValuePair;
import viewmodel.BaseViewModel;

/**
 * The APN list of one SIM slot as the device keeps it (ApnSettingData): read it, and write it back
 * with another APN selected or one APN removed.
 */
public class ApnViewModel extends BaseViewModel {

    public final MutableLiveData<List<KeyValuePair<String, ApnSettingBean>>> apnList = new MutableLiveData<>();
    /** True while the list holds no APN. */
    public final ObservableBoolean emptyState = new ObservableBoolean(true);
    /** false when a read failed. */
    public final MutableLiveData<Boolean> loadError = new MutableLiveData<>();
    /** Outcome of a selection or removal. */
    public final MutableLiveData<Boolean> refreshResult = new MutableLiveData<>();
    public ApnSettingData apnSetting;

    public ApnViewModel(@NonNull Application application) {
        super(application);
        apnList.setValue(new ArrayList<KeyValuePair<String, ApnSettingBean>>());
    }

    public MutableLiveData<List<KeyValuePair<String, ApnSettingBean>>> getApnList() {
        return apnList;
    }

    public ObservableBoolean getEmptyState() {
        return emptyState;
    }

    public MutableLiveData<Boolean> getLoadError() {
        return loadError;
    }

    public MutableLiveData<Boolean> getRefreshResult() {
        return refreshResult;
    }

    public ApnSettingData getApnSetting() {
        return apnSetting;
    }

    /** Slot 1 has its own list; every other slot reads SIM1's. */
    public static String listId(int sim) {
        return sim == 1 ? AppConstants.APN_LIST_SIM2 : AppConstants.APN_LIST_FUNCTION;
    }

    /** Room for one more APN, or nothing read yet. */
    public boolean canAddApn() {
        return apnSetting == null || apnSetting.getSize() < apnSetting.getMaxSize();
    }

    public void loadApns(final int sim) {
        release();
        loading.set(true);
        client = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String response) {
                loading.set(false);
                String value = ProtocolResponseParser.getPropertyReadValue(listId(sim), response);
                ApnSettingData data = TextUtils.isEmpty(value) ? null : JSON.parseObject(value, ApnSettingData.class);
                if (data == null) {
                    loadError.setValue(false);
                    return;
                }
                apnSetting = data;
                List<ApnSettingBean> apns = data.getApns() != null ? data.getApns() : Collections.<ApnSettingBean>emptyList();
                List<KeyValuePair<String, ApnSettingBean>> items = new ArrayList<>();
                for (int i = 0; i < apns.size(); i++) {
                    ApnSettingBean bean = apns.get(i);
                    bean.index = i;
                    items.add(new KeyValuePair<>(bean.profileName, bean));
                }
                emptyState.set(items.isEmpty());
                apnList.setValue(items);
            }

            @Override
            public void onRequestFail(Exception e) {
                loading.set(false);
                loadError.setValue(false);
            }
        });
        client.getProperty(listId(sim));
    }

    public void selectApn(int sim, ApnSettingBean bean) {
        if (apnSetting == null) {
            return;
        }
        apnSetting.setApnSelected(bean.getIndex());
        save(sim);
    }

    /**
     * Removes the APN; a selection after it moves up one place, the removed one falls back to the
     * first.
     */
    public void deleteApn(int sim, ApnSettingBean bean) {
        if (apnSetting == null || apnSetting.getApns() == null) {
            return;
        }
        int index = bean.getIndex();
        int selected = apnSetting.getApnSelected();
        ApnSettingBean removed = apnSetting.getApns().remove(index);
        apnSetting.setSize(apnSetting.getApns().size());
        if (apnSetting.getApnSelected() == index) {
            apnSetting.setApnSelected(0);
        } else if (apnSetting.getApnSelected() > index) {
            apnSetting.setApnSelected(apnSetting.getApnSelected() - 1);
        }
        save(sim);
        // The list sent is already written out; the cached list keeps matching the shown rows until it is read again.
        apnSetting.getApns().add(index, removed);
        apnSetting.setSize(apnSetting.getApns().size());
        apnSetting.setApnSelected(selected);
    }

    /** Writes the whole list back; the list is read again after the device took it. */
    public final void save(final int sim) {
        release();
        loading.set(true);
        client = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String response) {
                loading.set(false);
                boolean success = !TextUtils.isEmpty(ProtocolResponseParser.getPropertySetResult(listId(sim), response));
                refreshResult.setValue(success);
                if (success) {
                    loadApns(sim);
                }
            }

            @Override
            public void onRequestFail(Exception e) {
                loading.set(false);
                refreshResult.setValue(false);
            }
        });
        List<String> values = new ArrayList<>();
        values.add(JSON.toJSONString(apnSetting));
        client.setProperty(listId(sim), values);
    }
}
