/*
 * Holds the network-type setting of one SIM and publishes its label through statusText.
 * loadNetworkState reads the device's allowed type codes and the current code for the chosen SIM
 * into networkTypes and currentNetworkType. buildDisplayNames and indexOfCurrentType then read
 * those fields, so they need a load reply that carried a type list first. selectNetworkType maps a
 * list position to a code and setNetworkType sends it, holding the shared loading flag true until
 * a reply arrives. Each request replaces networkRequest with a new client.
 */
package com.transsion.dorrezo.settings.viewmodel;

import network.AppConstants;
import f.h.protocol.LocalConnectClient;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;
import viewmodel.BaseViewModel;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.transsion.dorrezo.R;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimManagementViewModel extends BaseViewModel {


    /**
     * Label of the current type, written by both the load and the set callbacks; it keeps its old
     * value when a reply is ignored.
     */
    public MutableLiveData<String> statusText = new MutableLiveData<>();

    public MutableLiveData<String> getStatusText() {
        return statusText;
    }

    /**
     * Raw code from the last reply or successful set. It can be "" for a SIM index other than 0 or
     * 1, or null when the reply's JSON lacks that SIM's key.
     */
    public String currentNetworkType;
    /**
     * Filled by splitting the reply on commas, so "0,3,4" becomes {"0","3","4"}; null until a
     * reply carries a non-empty list.
     */
    public String[] networkTypes;
    public String[] displayNames;

    public final Map<String, String> networkTypeLabels;
    public LocalConnectClient networkRequest;

    public SimManagementViewModel(@NonNull Application application) {
        super(application);

        // Double-brace initialization: an anonymous HashMap subclass whose initializer stores the
        // three known codes once. Codes outside these keys have no label.
        networkTypeLabels = new HashMap<String, String>() {
            {
                put("0", application.getString(R.string.network_type_no_limit));
                put("3", application.getString(R.string.network_type_2g));
                put("4", application.getString(R.string.network_type_3g));
            }
        };

    }

    /**
     * Linear search that needs networkTypes to be set. A current code that is missing or null
     * gives 0, so the first entry is selected. For example, types {"0","3","4"} with current "4"
     * give 2.
     */
    public int indexOfCurrentType() {
        for (int i = 0; i < networkTypes.length; i++) {
            if (TextUtils.equals(currentNetworkType, networkTypes[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Reuses the cached array when the lengths match and reallocates it otherwise, so callers
     * share one instance. An unknown code leaves a null entry. Returns null before any list is
     * loaded.
     */
    public String[] buildDisplayNames() {

        if (networkTypes == null) {
            return null;
        }

        if (displayNames == null || displayNames.length != networkTypes.length) {
            displayNames = new String[networkTypes.length];
        }
        for (int i = 0; i < displayNames.length; i++) {
            displayNames[i] = networkTypeLabels.get(networkTypes[i]);
        }

        return displayNames;
    }


    /**
     * Asks only for the keys the device reports as supported. If it supports neither, the params
     * map is empty and the callback finds no values.
     */
    public void loadNetworkState(final int simIndex) {

        networkRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String message) {


                // An empty or absent list leaves the previous networkTypes in place rather than
                // clearing it.
                String typesString = ProtocolResponseParser.getPropertyReadValue(AppConstants.KEY_NETWORK_TYPES, message);
                if (!TextUtils.isEmpty(typesString)) {
                    networkTypes = typesString.split(",");
                }

                String typeMessage = ProtocolResponseParser.getPropertyReadValue(AppConstants.KEY_NETWORK_TYPE, message);
                String type = "";
                if (!TextUtils.isEmpty(typeMessage)) {
                    // SIM 0 reads networkType1 and SIM 1 reads networkType2; any other index keeps
                    // type as "".
                    if (simIndex == 0) {
                        type = JSON.parseObject(typeMessage).getString("networkType1");
                    } else if (simIndex == 1) {
                        type = JSON.parseObject(typeMessage).getString("networkType2");
                    }

                    // An unknown code shows the label of "0", but currentNetworkType still keeps
                    // the raw code. indexOfCurrentType then misses it and falls back to 0.
                    if (networkTypeLabels.containsKey(type)) {
                        statusText.setValue(networkTypeLabels.get(type));
                    }else {
                        statusText.setValue(networkTypeLabels.get("0"));
                    }

                    currentNetworkType = type;
                }
            }

            // Failures are ignored, so the fields and statusText keep their earlier values.
            @Override
            public void onRequestFail(Exception exception) {

            }
        });

        // LinkedHashMap keeps the keys in insertion order, with the list first and the current
        // type second.
        LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
        if (MbbDeviceInfo.getIsSupportFunByKey(AppConstants.KEY_NETWORK_TYPES, MbbDeviceInfo.FUN_PROPERTY)) {
            params.put(AppConstants.KEY_NETWORK_TYPES, null);
        }

        if (MbbDeviceInfo.getIsSupportFunByKey(AppConstants.KEY_NETWORK_TYPE, MbbDeviceInfo.FUN_PROPERTY)) {
            params.put(AppConstants.KEY_NETWORK_TYPE, null);
        }

        networkRequest.accessProperties(true, params);

    }

    /**
     * Needs networkTypes to be set. An out-of-range position falls back to code "0"; for example,
     * position 5 with three types sends "0".
     */
    public void selectNetworkType(int position, final int simIndex) {

        String type = "0";
        if (position >= 0 && position < networkTypes.length) {
            type = networkTypes[position];
        }

        final String networkType = type;
        setNetworkType(networkType, simIndex);

    }


    /**
     * loading is set only after the request is issued, and it is cleared on both success and
     * failure.
     */
    public final void setNetworkType(final String type, final int simIndex) {

        networkRequest = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String message) {
                String result = ProtocolResponseParser.getPropertySetResult(AppConstants.KEY_NETWORK_TYPE, message);
                // A non-empty set result counts as success. Only then is currentNetworkType
                // updated, and the label changes only for a known code.
                if (!TextUtils.isEmpty(result)) {
                    currentNetworkType = type;
                    if (networkTypeLabels.containsKey(type)) {
                        String text = networkTypeLabels.get(type);
                        statusText.setValue(text);
                    }
                } else {
                    Toast.makeText(getApplication(), R.string.settings_fail, Toast.LENGTH_SHORT).show();
                }
                loading.set(false);
            }

            @Override
            public void onRequestFail(Exception exception) {
                loading.set(false);
                Toast.makeText(getApplication(), R.string.settings_fail, Toast.LENGTH_SHORT).show();
            }
        });

        // The payload is one JSON string with the index sent as text, such as
        // {"sim_index":"1","networkType":"3"}.
        List<String> payload = new ArrayList<>();
        JSONObject jsonObject = new JSONObject() {
            {
                put("sim_index", "" + simIndex);
                put("networkType", type);
            }
        };
        payload.add(jsonObject.toJSONString());

        networkRequest.setProperty(AppConstants.KEY_NETWORK_TYPE, payload);
        loading.set(true);

    }


}
