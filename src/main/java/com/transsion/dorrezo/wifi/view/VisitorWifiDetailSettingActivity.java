/*
 * Edits one visitor network's settings on a screen bound to a VisitorWifiViewModel and its
 * WifiBean. onCreate sets input filters, binds the bean, wires Save to saveWifi with the wifiType
 * from the intent, starts observing the view model and then calls loadWifi. Once loading reports
 * false or null, the content appears and addInputWatchers hooks every field. From then on, each
 * edit or switch change reruns updateSaveButton, which both enables Save and sets the tip texts.
 * Results for two request codes reload limits, and a true save result closes the screen.
 */
package com.transsion.dorrezo.wifi.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.activity.DataLimitActivity;
import com.transsion.dorrezo.activity.OnlineTimeLimitActivity;
import com.transsion.dorrezo.base.BaseActivity;

import databinding.VisitorWifiDetailSettingBinding;

import input.EmojiInputFilter;
import input.LengthInputFilter;
import input.TextInputHelper;

import util.AppLogger;
import util.InputCharChecker;

import viewmodel.VisitorWifiViewModel;

public class VisitorWifiDetailSettingActivity extends BaseActivity implements TextInputHelper.TextInputHelperListener{

    public VisitorWifiDetailSettingBinding binding;
    public VisitorWifiViewModel viewModel;
    public TextInputHelper inputHelper;

    /**
     * Both come from the launching intent and stay null if the extras are absent; wifiType is
     * passed unchanged to loadWifi and saveWifi.
     */
    public String wifiType;
    public String title;
    /**
     * Starts false and is flipped by onShowPasswordClicked; the binding learns of each change only
     * through setShowPassword.
     */
    public boolean showPassword;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, 2131492936);
        viewModel = new ViewModelProvider(this).get(VisitorWifiViewModel.class);

        if (getIntent() != null) {
            wifiType = getIntent().getStringExtra("wifiType");
            title = getIntent().getStringExtra("title");
        }
        setTitleText(title);


        // Both SSID fields are capped at 32 and reject emoji; the password field gets only a
        // length cap, 63 when the device reports itself a router and 32 otherwise.
        binding.edit2g.setFilters(new InputFilter[]{new LengthInputFilter(32),new EmojiInputFilter()});
        binding.edit5g.setFilters(new InputFilter[]{new LengthInputFilter(32),new EmojiInputFilter()});
        binding.editPassword.setFilters(new InputFilter[]{new LengthInputFilter(MbbDeviceInfo.isRouter() ? 63 : 32)});
        // Save starts disabled and stays so until updateSaveButton, first run after an edit,
        // decides otherwise.
        binding.saveButton.setEnabled(false);
        binding.setBean(viewModel.getWifiBean());
        binding.setViewModel(viewModel);
        binding.setShowPassword(showPassword);
        binding.setOnSaveClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.saveWifi(wifiType);
            }
        });
        observeViewModel();

        // Called last so the observers above are already registered when loading state changes
        // arrive.
        viewModel.loadWifi(wifiType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each of the two request codes reloads one of the two limits, chosen by which flag passed
        // to reloadLimits is true; any other code is ignored, and resultCode is not checked.
        if (requestCode == 20) {
            viewModel.reloadLimits(true, false);
        } else if (requestCode == 2) {
            viewModel.reloadLimits(false, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onWifiToggled(boolean enabled) {
        // Only turning off triggers the recolor; turning on leaves the tip as it is.
        if (!enabled) {
            updatePasswordColor();
        }
    }
    /**
     * Applies the warning color only when a password is required and shorter than 8 characters,
     * for example "abc"; it sets only this one color and changes no text.
     */
    private void updatePasswordColor() {
        if (!viewModel.getWifiBean().isNoPassword()) {
            if (!viewModel.getWifiBean().isPasswordLongEnough()) {
                binding.passwordTip.setTextColor(getColor(2131099881));
            }
        }

    }

    private void addInputWatchers() {
        binding.edit2g.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppLogger.log("VisitorWifiDetail", "afterTextChanged" + editable);
                // When an invalid character is found, only that character is dropped. For
                // example, with an invalid character at index 2 in "abXcd", "abcd" is kept.
                // The deletion runs this watcher again on the shorter text.
                int index= InputCharChecker.findInvalidCharIndex(editable.toString());
                if(index>=0){
                    editable.delete(index,index+1);
                }
                updateSaveButton();
            }
        });
        binding.edit5g.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same single-character removal as the edit2g watcher, then revalidation.
                int index= InputCharChecker.findInvalidCharIndex(editable.toString());
                if(index>=0){
                    editable.delete(index,index+1);
                }
                updateSaveButton();
            }
        });
        binding.editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // No character filtering here; the password's characters are judged by
                // isPasswordValid inside updateSaveButton.
                updateSaveButton();
            }
        });
        // Both handlers rerun validation; the switch also writes noPassword into the bean first.
        binding.settingItemView.setOnSettingCheckedChangeListener(this::onSettingCheckedChanged);
        binding.noPasswordSwitch.setOnCheckedChangeListener(this::onVisitorSwitchChanged);
        binding.showPasswordButton.setOnClickListener(view -> {
            onShowPasswordClicked(view);
        });
        // Each limit row opens its editing screen, seeded with the view model's current enabled
        // flag and value for that limit.
        binding.timeLimitItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineTimeLimitActivity.start(VisitorWifiDetailSettingActivity.this,viewModel.getTimeLimit().isEnabled(),viewModel.getTimeLimit().getLimitTime());
            }
        });
        binding.dataLimitItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataLimitActivity.start(VisitorWifiDetailSettingActivity.this,viewModel.getDataLimit().isEnabled(),viewModel.getDataLimit().getLimitData());
            }
        });
        // The helper watches only edit2g, and the activity registers itself as its listener.
        inputHelper = new TextInputHelper();
        inputHelper.attach(binding.edit2g);
        inputHelper.setListener(this);
    }

    private void onVisitorSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The bean is updated before updateSaveButton so that validation reads the new noPassword
        // value.
        viewModel.getWifiBean().setNoPassword(isChecked);
        updateSaveButton();
        updatePasswordColor();
    }


    private void onSettingCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateSaveButton();
    }

    private void onShowPasswordClicked(View view) {
        // Flips the field and hands the new value to the binding in one assignment expression.
        binding.setShowPassword(showPassword = !showPassword);
    }


    /**
     * When the bean is enabled and not hidden, Save is enabled with no checks. Otherwise, enabled
     * tracks whether password2g, and password5g when required, are non-empty and match their
     * patterns. canSave takes that value only when no password is needed, or when the password is
     * non-empty, matches isPasswordValid and has at least 8 characters. Example: password2g
     * "guest" with password "abc12345" enables Save, while password "abc" takes the too-short
     * branch and leaves Save disabled.
     */
    private void updateSaveButton() {
        boolean enabled = true;
        if (viewModel.getWifiBean().isEnabled()&&!viewModel.getWifiBean().isHidden()) {
            binding.saveButton.setEnabled(true);
            binding.tip2g.setVisibility(View.GONE);
        } else {
            boolean canSave = false;
            if (!TextUtils.isEmpty(viewModel.getWifiBean().getPassword2g())) {//for password 2g
                if (!viewModel.getWifiBean().isPassword2gValid()) {
                    enabled = false;
                    binding.tip2g.setVisibility(View.VISIBLE);
                    binding.tip2g.setTextColor(getColor(2131099881));
                    binding.tip2g.setText(2131755201);
                } else {
                    binding.tip2g.setVisibility(View.GONE);
                }
            }else{
                binding.tip2g.setVisibility(View.GONE);
                enabled = false;
            }
            // password5g is checked only while the bean's dataLimitEnabled flag is set; otherwise
            // it cannot block saving.
            if (viewModel.getWifiBean().isDataLimitEnabled()) {//for password 5g
                if (!TextUtils.isEmpty(viewModel.getWifiBean().getPassword5g())) {
                    if (!viewModel.getWifiBean().isPassword5gValid()) {
                        enabled = false;
                        binding.tip5g.setVisibility(View.VISIBLE);
                        binding.tip5g.setTextColor(getColor(2131099881));
                        binding.tip5g.setText(2131755201);
                    } else {
                        binding.tip5g.setVisibility(View.GONE);
                    }
                }else {
                    binding.tip5g.setVisibility(View.GONE);
                    enabled = false;
                }
            }
            // With noPassword off, an empty password leaves canSave false without touching
            // passwordTip.
            if (!viewModel.getWifiBean().isNoPassword()) {
                if (!TextUtils.isEmpty(viewModel.getWifiBean().getPassword())) {
                    if (!viewModel.getWifiBean().isPasswordValid()) {
                        binding.passwordTip.setTextColor(getColor(2131099881));
                        binding.passwordTip.setText(2131755201);
                    } else if (!viewModel.getWifiBean().isPasswordLongEnough()) {
                        binding.passwordTip.setTextColor(getColor(2131099988));
                        binding.passwordTip.setText(2131755309);
                    } else {
                        binding.passwordTip.setTextColor(getColor(2131099988));
                        binding.passwordTip.setText(2131755309);
                        canSave = enabled;
                    }
                }
            } else {
                canSave = enabled;
            }
            binding.saveButton.setEnabled(canSave);
        }
    }

    private void observeViewModel() {
        // Null is treated as not loading, and each false or null value shows the content and calls
        // addInputWatchers.
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                AppLogger.log("VisitorWifiDetail", "onchanged " + aBoolean);
                if (aBoolean == null || !aBoolean) {
                    binding.contentLayout.setVisibility(View.VISIBLE);
                    binding.saveButton.setVisibility(View.VISIBLE);
                    hideLoading();
                    addInputWatchers();
                } else {
                    binding.contentLayout.setVisibility(View.GONE);
                    binding.saveButton.setVisibility(View.GONE);
                    showLoading();
                }
            }
        });
        // Saving only toggles the loading indicator; null counts as not saving.
        viewModel.getSaving().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null || !aBoolean) {
                    hideLoading();
                } else {
                    showLoading();
                }
            }
        });
        // Both false and null count as failure and show a toast, keeping the screen open for
        // another try.
        viewModel.getSaveResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null || !aBoolean) {
                    showToast(2131755097);
                } else {
                    finish();
                }
            }
        });
    }
}
