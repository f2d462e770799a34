/*
 * Shows the APN profile of a connected mobile broadband device, lets the user edit it and writes
 * it back over a local connection client. onCreate binds the views. initViews then hides or
 * disables rows by device type and builds the client, whose single listener handles both read and
 * set replies. The read is requested last. A reply fills the form either from a bracketed
 * key=value string or from JSON parsed into ApnSettingBean, after which text watchers enable
 * submit on edits. Submit validates by device type, builds an ordered JSON object with that type's
 * keys and sends it. The protocol and auth rows keep the display label as text and the wire value
 * as the view tag.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.ApnSettingBean;

import app.util.LogUtils;
import app.ui.widget.ActionDialog;
import app.ui.widget.SingleButtonDialog;
import app.ui.widget.ToastUtils;
import app.common.base.widget.choice.ChoiceDialog;
import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own TextWatcher, so one instance is attached to all twelve edit fields and
 * only afterTextChanged does any work.
 */
public class PersonSettingApnActivity extends BaseActivity implements TextWatcher {

    /**
     * Holds the profile name: it is filled from "name" or profileName and sent back as "name" or
     * "profile_name".
     */
    @BindView(R.id.et_apn_name)
    EditText setSPN;

    @BindView(R.id.et_apn)
    EditText setAPN;

    @BindView(R.id.et_mcc)
    EditText setMCC;

    @BindView(R.id.et_mnc)
    EditText setMNC;

    /**
     * Filled from and sent as the "numeric" key for TUGE_DEVICE, and from plmn in the JSON reply.
     */
    @BindView(R.id.et_plmn)
    EditText setPLMN;

    @BindView(R.id.et_apn_type)
    EditText setType;

    @BindView(R.id.et_username)
    EditText setUserName;

    @BindView(R.id.et_password)
    EditText setPassword;

    @BindView(R.id.et_port)
    EditText setPort;

    @BindView(R.id.et_proxy)
    EditText setProxy;

    @BindView(R.id.et_mmsc)
    EditText setMMSC;

    @BindView(R.id.ll_apn_name_item)
    LinearLayout mLlSpnItem;

    @BindView(R.id.ll_apn_item)
    LinearLayout mLlApnItem;

    @BindView(R.id.ll_mcc_item)
    LinearLayout mLlMccItem;

    @BindView(R.id.ll_mnc_item)
    LinearLayout mLlMncItem;

    @BindView(R.id.ll_plmn_item)
    LinearLayout mLlPlmnlItem;

    @BindView(R.id.ll_apn_type_item)
    LinearLayout mLlApnTypeItem;

    @BindView(R.id.ll_username_item)
    LinearLayout mLlUserNameItem;

    @BindView(R.id.ll_password_item)
    LinearLayout mLlPasswordItem;

    @BindView(R.id.ll_port_item)
    LinearLayout mLlPortItem;

    @BindView(R.id.ll_proxy_item)
    LinearLayout mLlProxyItem;

    @BindView(R.id.ll_mmsc_item)
    LinearLayout mLlMmscItem;

    @BindView(R.id.tv_apn_protocol)
    TextView mTvApnProtocol;

    @BindView(R.id.ll_apn_protocol_item)
    LinearLayout mLlApnProtocolItem;

    @BindView(R.id.tv_apn_auth)
    TextView mTvApnAuthType;

    @BindView(R.id.ll_apn_auth_item)
    LinearLayout mLlApnAuthTypeItem;

    @BindView(R.id.ll_dial_item)
    LinearLayout mLlDialItem;

    /**
     * Dial string, shown only when the device is not the isTugeDeviceType type; it is sent as
     * "wan_dial".
     */
    @BindView(R.id.et_wandial)
    EditText mEtWanDial;

    /**
     * Enabled by any text edit or picker confirm.
     */
    @BindView(R.id.tv_submit_apn)
    TextView mTvSubmitApn;

    /**
     * Wire values; entry i pairs with entry i of the apn_pdp_type string array, which
     * protocolToLabel and showProtocolPicker rely on.
     */
    private static final String[] protocolOptions = { "IP", "IPV6", "IPV4V6" };
    /**
     * Entry i pairs with entry i of the apn_auth_type string array.
     */
    private static final String[] authOptions = { "NONE", "CHAP", "PAP" };

    /**
     * Created in initViews, not at declaration, so it is null until initViews has run.
     */
    private LocalConnectClient apnPresenter;
    /**
     * Assigned only from a MBB_LOCAL_CONNECT_DEVICE read reply; otherwise it stays null.
     */
    private ApnSettingBean apnSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmcc_activity_apn_setting);
        showTitleResId(R.string.stri_apn_seting);
        // Must run before initViews, which reads and changes the bound views.
        ButterKnife.bind(this);
        initViews();
        // Must follow initViews, which creates apnPresenter. The reply arrives in
        // onRequestSuccess.
        apnPresenter.getProperty(VersionConstants.VERSION_1_2_2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apnPresenter.cancel();
    }

    private void initViews() {
        // For the other types, the rows the save path never sends (MCC, MNC, PLMN, type, port,
        // proxy, MMSC) are dimmed and locked.
        if (MbbDeviceInfo.isTugeDeviceType()) {
            mLlApnProtocolItem.setVisibility(View.GONE);
            mLlApnAuthTypeItem.setVisibility(View.GONE);
            mLlDialItem.setVisibility(View.GONE);
        }else {
            mLlMccItem.setAlpha(0.5f);
            mLlMncItem.setAlpha(0.5f);
            mLlPlmnlItem.setAlpha(0.5f);
            mLlApnTypeItem.setAlpha(0.5f);
            mLlPortItem.setAlpha(0.5f);
            mLlProxyItem.setAlpha(0.5f);
            mLlMmscItem.setAlpha(0.5f);
            setMCC.setEnabled(false);
            setMNC.setEnabled(false);
            setPLMN.setEnabled(false);
            setType.setEnabled(false);
            setPort.setEnabled(false);
            setProxy.setEnabled(false);
            setMMSC.setEnabled(false);
        }
        // One listener serves both getProperty and setProperty, so each reply is checked for a
        // read value and for a set result.
        apnPresenter = new LocalConnectClient(new BaseJsonListener() {
            @Override
            public void onRequestSuccess(String resultJson) {
                dismissWaitingDialog();
                String value = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_2_2, resultJson);
                String result = ProtocolResponseParser.getPropertySetResult(VersionConstants.VERSION_1_2_2, resultJson);
                // An empty value leaves the form untouched and adds no watchers on this path.
                if (!TextUtils.isEmpty(value)) {
                    if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE) {
                        // value holds "<prefix> [key=value, key=value, ...]"
                        String[] splitStr = value.split(" ", 2);
                        // For "P [name=a, apn=b, proxy=]", the limit 2 keeps everything after the
                        // first space; with no space, the whole value is used.
                        String tempStr = splitStr[splitStr.length - 1];
                        // Brackets become spaces rather than being removed; trim below strips
                        // them, e.g. " name=a" gives key "name".
                        tempStr = tempStr.replace('[', ' ').replace(']', ' ');
                        String[] keyValue = tempStr.split(", ");
                        HashMap<String, String> apnValue = new HashMap<>();
                        // keyValue is reassigned inside the loop, but the enhanced for already
                        // holds the original array, so iteration is unaffected.
                        for (String keyValueStr : keyValue) {
                            keyValue = keyValueStr.split("=");
                            // Only the first two parts count, so "k=x=y" stores "x". "proxy= "
                            // keeps a trailing blank part that trims to "".
                            if (keyValue.length > 1) {
                                apnValue.put(keyValue[0].trim(), keyValue[1].trim());
                                // Password values are masked in the log line only.
                                String logValue = "password".equals(keyValue[0].trim()) ? "***" : keyValue[1];
                                LogUtils.print("janedoe keyValueStr", keyValue[0] + "===" + logValue);
                            } else if (keyValue.length == 1) {
                                apnValue.put(keyValue[0], "");
                            }
                        }
                        // A copy is masked so the real password still reaches the form below.
                        HashMap<String, String> loggedApnValue = new HashMap<>(apnValue);
                        if (loggedApnValue.containsKey("password")) {
                            loggedApnValue.put("password", "***");
                        }
                        LogUtils.print("janedoe apnValue", loggedApnValue.toString());
                        // Keys absent from the reply give null, which TextView shows as empty
                        // text.
                        setSPN.setText(apnValue.get("name"));
                        setAPN.setText(apnValue.get("apn"));
                        setMCC.setText(apnValue.get("mcc"));
                        setMNC.setText(apnValue.get("mnc"));
                        setPLMN.setText(apnValue.get("numeric"));
                        setType.setText(apnValue.get("type"));
                        setUserName.setText(apnValue.get("user"));
                        setPassword.setText(apnValue.get("password"));
                        setPort.setText(apnValue.get("port"));
                        setProxy.setText(apnValue.get("proxy"));
                        setMMSC.setText(apnValue.get("mmsc"));
                    } else if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE) {
                        // A null bean leaves the form as it was.
                        apnSetting = JSON.parseObject(value, ApnSettingBean.class);
                        if (apnSetting != null) {
                            setSPN.setText(apnSetting.profileName);
                            setAPN.setText(apnSetting.apn);
                            setMCC.setText(apnSetting.mcc);
                            setMNC.setText(apnSetting.mnc);
                            setPLMN.setText(apnSetting.plmn);
                            setType.setText(apnSetting.apnType);
                            setUserName.setText(apnSetting.userName);
                            setPassword.setText(apnSetting.password);
                            setPort.setText(apnSetting.port);
                            setProxy.setText(apnSetting.proxy);
                            setMMSC.setText(apnSetting.mmsc);
                            // Text shows the label and the tag keeps the raw value. An unknown
                            // value shows the first label, and a null value leaves a null tag that
                            // isInputValid then rejects.
                            mTvApnProtocol.setText(protocolToLabel(apnSetting.apnProtocol));
                            mTvApnProtocol.setTag(apnSetting.apnProtocol);
                            mTvApnAuthType.setText(authToLabel(apnSetting.authMode));
                            mTvApnAuthType.setTag(apnSetting.authMode);
                            mEtWanDial.setText(apnSetting.wanDial);
                        }
                    }
                    // Added only after the fields are filled, so the setText calls above do not
                    // enable submit.
                    addTextWatchers();
                }
                // Only a set reply carries a result. "SUCCESS" in any case gives a toast; anything
                // else gives the failure dialog.
                if (!TextUtils.isEmpty(result)) {
                    if ("SUCCESS".equalsIgnoreCase(result)) {
                        ToastUtils.showToast(PersonSettingApnActivity.this, R.string.stri_set_success);
                    } else {
                        SingleButtonDialog dialog = new SingleButtonDialog(PersonSettingApnActivity.this);
                        dialog.setTitle(R.string.stri_set_apn_failed);
                        dialog.show();
                    }
                }
            }

            @Override
            public void onRequestFail(Exception exception) {
                // Covers failed reads and failed sets alike. Watchers are still added so the form
                // stays editable.
                addTextWatchers();
                dismissWaitingDialog();
                SingleButtonDialog dialog = new SingleButtonDialog(PersonSettingApnActivity.this);
                dialog.setTitle(R.string.stri_set_apn_failed);
                dialog.show();
            }
        });
    }

    private void addTextWatchers() {
        setSPN.addTextChangedListener(this);
        setAPN.addTextChangedListener(this);
        setMCC.addTextChangedListener(this);
        setMNC.addTextChangedListener(this);
        setPLMN.addTextChangedListener(this);
        setType.addTextChangedListener(this);
        setUserName.addTextChangedListener(this);
        setPassword.addTextChangedListener(this);
        setPort.addTextChangedListener(this);
        setProxy.addTextChangedListener(this);
        setMMSC.addTextChangedListener(this);
        mEtWanDial.addTextChangedListener(this);
    }

    /**
     * Each id is wired in the binding class through a debouncing listener.
     */
    @OnClick({ R.id.tv_submit_apn, R.id.ll_apn_protocol_item , R.id.ll_apn_auth_item })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit_apn:
                saveApn();
                break;
            case R.id.ll_apn_protocol_item:
                showProtocolPicker();
                break;
            case R.id.ll_apn_auth_item:
                showAuthPicker();
                break;
        }

    }

    private void saveApn() {
        if (isInputValid()) {
            // The true argument makes fastjson keep keys in insertion order, so they serialize in
            // the order put below.
            JSONObject saveApnValue = new JSONObject(true);
            try {
                // These keys mirror the read keys except the password, which goes out as "pwd".
                // server, mmport and mmproxy are sent empty.
                if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE) {
                    saveApnValue.put("apn", setAPN.getText());
                    saveApnValue.put("name", setSPN.getText());
                    saveApnValue.put("mcc", setMCC.getText());
                    saveApnValue.put("mnc", setMNC.getText());
                    saveApnValue.put("numeric", setPLMN.getText());
                    saveApnValue.put("type", setType.getText());
                    saveApnValue.put("user", setUserName.getText());
                    saveApnValue.put("pwd", setPassword.getText());
                    saveApnValue.put("port", setPort.getText());
                    saveApnValue.put("proxy", setProxy.getText());
                    saveApnValue.put("mmsc", setMMSC.getText());
                    saveApnValue.put("server", "");
                    saveApnValue.put("mmport", "");
                    saveApnValue.put("mmproxy", "");
                } else {
                    saveApnValue.put("profile_name", setSPN.getText());
                    saveApnValue.put("apn", setAPN.getText());
                    saveApnValue.put("wan_dial", (TextUtils.isEmpty(mEtWanDial.getText()) ? /* empty uses the default */"*99#" : mEtWanDial.getText()));
                    // The auth tag is not validated, so it can be null if it was never loaded or
                    // picked.
                    saveApnValue.put("auth_mode", mTvApnAuthType.getTag());
                    saveApnValue.put("username", setUserName.getText());
                    saveApnValue.put("passwd", setPassword.getText());
                    saveApnValue.put("pdp_type", mTvApnProtocol.getTag());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The whole profile travels as one JSON string in a one-element list.
            ArrayList<String> values = new ArrayList<>();
            values.add(saveApnValue.toString());
            apnPresenter.setProperty(VersionConstants.VERSION_1_2_2, values);
            // Dismissed in either listener callback.
            showWaitingDialog();
        } else {
            // Confirming the invalid-input dialog reads the profile again, replacing the user's
            // edits with the device values.
            SingleButtonDialog singleButtonDialog = new SingleButtonDialog(PersonSettingApnActivity.this);
            singleButtonDialog.setTitle(R.string.stri_sure);
            singleButtonDialog.setCallback(new SingleButtonDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    apnPresenter.getProperty(VersionConstants.VERSION_1_2_2);
                }
            });
            singleButtonDialog.show();
        }
    }
    
    private boolean isInputValid() {
    	if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE) {
    		// For TUGE_DEVICE, APN, MCC, MNC, name and PLMN must be non-empty, and MCC and MNC
    		// must be at most 3 characters. For example, MCC "1234" fails.
    		return !(TextUtils.isEmpty(setAPN.getText())
                   || (TextUtils.isEmpty(setMCC.getText()))
                   || (TextUtils.isEmpty(setMNC.getText()))
                   || (TextUtils.isEmpty(setSPN.getText())
                   || (TextUtils.isEmpty(setPLMN.getText())
                   || (setMCC.getText().length() > 3)
                   || (setMNC.getText().length() > 3))));
    	} else {
    		// Other types need a name, an APN and a protocol tag.
    		return !(TextUtils.isEmpty(setSPN.getText())
                || (TextUtils.isEmpty(setAPN.getText()))
                || mTvApnProtocol.getTag() == null);
    	}
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit enables submit, even one that restores the original text.
        mTvSubmitApn.setEnabled(true);
    }

    /**
     * Case-insensitive lookup that returns 0 for a null value, a null array or no match. For
     * example, "ipv6" in protocolOptions gives 1.
     */
    private int indexOfIgnoreCase(String value, String[] array) {
        if (value != null && array != null) {
            for (int i = 0; i < array.length; i++) {
                if (value.equalsIgnoreCase(array[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * "ipv4v6" matches index 2 and returns the third apn_pdp_type label. A null or unknown value
     * falls back to the first label.
     */
    private String protocolToLabel(String value) {
        for (int i = 0; i < protocolOptions.length; i++) {
            if (protocolOptions[i].equalsIgnoreCase(value)) {
                return getResources().getStringArray(R.array.apn_pdp_type)[i];
            }
        }
        return getResources().getStringArray(R.array.apn_pdp_type)[0];
    }

    private String authToLabel(String value) {
        for (int i = 0; i < authOptions.length; i++) {
            if (authOptions[i].equalsIgnoreCase(value)) {
                return getResources().getStringArray(R.array.apn_auth_type)[i];
            }
        }
        return getResources().getStringArray(R.array.apn_auth_type)[0];
    }

    private void showProtocolPicker() {
        String[] mOptions = getResources().getStringArray(R.array.apn_pdp_type);
        final ChoiceDialog dialog = new ChoiceDialog(this);
        dialog.setTitleResId(R.string.apn_pdp_title);
        dialog.setItems(mOptions);
        // Preselects the option matching the current tag, or the first one when the tag is null or
        // unmatched.
        dialog.setSelectedIndex(
                indexOfIgnoreCase(mTvApnProtocol.getTag() != null ? mTvApnProtocol.getTag().toString() : "", protocolOptions));
        dialog.setActionListener(new ActionDialog.ActionListener() {
            @Override
            public void onConfirm() {
                // The index is bounds-checked against the label array and the wire array
                // separately, since the resource array can differ in length.
                int index = dialog.getSelectedIndex();
                mTvSubmitApn.setEnabled(true);
                if (index >= 0 && index < mOptions.length) {
                	mTvApnProtocol.setText(mOptions[index]);
                }
                if (index >= 0 && index < protocolOptions.length) {
                	mTvApnProtocol.setTag(protocolOptions[index]);
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    private void showAuthPicker() {
        String[] mOptions = getResources().getStringArray(R.array.apn_auth_type);
        final ChoiceDialog dialog = new ChoiceDialog(this);
        dialog.setTitleResId(R.string.apn_pdp_auth_title);
        dialog.setItems(mOptions);
        dialog.setSelectedIndex(indexOfIgnoreCase(mTvApnAuthType.getTag() != null ? mTvApnAuthType.getTag().toString() : "", authOptions));
        dialog.setActionListener(new ActionDialog.ActionListener() {
            @Override
            public void onConfirm() {
                int index = dialog.getSelectedIndex();
                // Submit is enabled on confirm even if the same option was chosen again.
                mTvSubmitApn.setEnabled(true);
                if (index >= 0 && index < mOptions.length) {
                	mTvApnAuthType.setText(mOptions[index]);
                }
                if (index >= 0 && index < authOptions.length) {
                	mTvApnAuthType.setTag(authOptions[index]);
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }
}
