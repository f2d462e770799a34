/*
 * Edits one network's settings through a WifiDetailViewModel and its WifiBean, with a single SSID
 * field and a password but no no-password or data-limit handling. onCreate applies input filters,
 * binds the bean, routes Save to saveWifi with the intent's wifiType, registers observers and only
 * then calls loadWifi. When loading reports false or null, the content is shown and
 * addInputWatchers hooks the fields, after which every edit or switch change reruns
 * updateSaveButton. The save result is an Integer: a negative value closes the screen, and any
 * other non-null value is shown as a toast.
 */
package com.transsion.dorrezo.wifi.view;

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
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.view.CommonSettingItemView;

import databinding.WifiDetailSettingBinding;

import input.EmojiInputFilter;
import input.LengthInputFilter;
import input.TextInputHelper;

import util.InputCharChecker;

import viewmodel.WifiDetailViewModel;

public class WifiDetailSettingActivity extends BaseActivity implements TextInputHelper.TextInputHelperListener{
    public WifiDetailSettingBinding binding;
    public WifiDetailViewModel viewModel;
    public TextInputHelper inputHelper;
    public String wifiType;
    public String title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, 2131492937);
        viewModel = new ViewModelProvider(this).get(WifiDetailViewModel.class);
        // wifiType and title stay null when the intent lacks these extras; wifiType is handed
        // unchanged to loadWifi and saveWifi.
        if (getIntent() != null) {
            wifiType = getIntent().getStringExtra("wifiType");
            title = getIntent().getStringExtra("title");
        }
        setTitleText(title);
        // The SSID is capped at 32 and rejects emoji; the password is capped at 63 on a router and
        // 32 otherwise.
        binding.edit2g.setFilters(new InputFilter[]{new LengthInputFilter(32),new EmojiInputFilter()});
        binding.editPassword.setFilters(new InputFilter[]{new LengthInputFilter(MbbDeviceInfo.isRouter() ? 63 : 32)});

        // Disabled until updateSaveButton runs after a field changes.
        binding.saveButton.setEnabled(false);
        binding.setBean(viewModel.getWifiBean());
        binding.setOnSaveClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.saveWifi(wifiType);
            }
        });
        observeViewModel();

        viewModel.loadWifi(wifiType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * There is no noPassword check, so any password under 8 characters, null included, gets the
     * warning color; this method sets only that color.
     */
    private void updatePasswordColor() {
        if (!viewModel.getWifiBean().isPasswordLongEnough()) {
            binding.passwordTip.setTextColor(getColor(2131099881));
        }
    }

    @Override
    public void onWifiToggled(boolean enabled) {
        // Only a switch-off triggers the recolor.
        if (!enabled) {
            updatePasswordColor();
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
                // Drops the first invalid character. The delete then runs this
                // watcher again on the remaining text.
                int index= InputCharChecker.findInvalidCharIndex(editable.toString());
                    if(index>=0){
                        editable.delete(index, index + 1);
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

                // Password characters are not filtered while typing; they are judged in
                // updateSaveButton.
                updateSaveButton();
            }
        });
        binding.checkedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked state reaches the bean through its notifying setter, so bound views
                // refresh before the save button is rechecked.
                viewModel.getWifiBean().setChecked(isChecked);
                updateSaveButton();
            }
        });
        binding.settingItemView.setOnSettingCheckedChangeListener(new CommonSettingItemView.OnSettingCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSaveButton();
            }
        });
        // The helper watches only edit2g, with this activity as its listener.
        inputHelper = new TextInputHelper();
        inputHelper.attach(binding.edit2g);
        inputHelper.setListener(this);
    }

    /**
     * An enabled, visible network enables Save with no checks. Otherwise, password2g must be
     * non-empty and match isPassword2gValid, and the password must be non-empty, match
     * isPasswordValid and have at least 8 characters; no flag waives the password. Example:
     * password2g "home" with password "abcdefgh" enables Save, while an empty password leaves Save
     * disabled and passwordTip unchanged.
     */
    private void updateSaveButton() {
        boolean enabled = true;
        if (viewModel.getWifiBean().isEnabled() && !viewModel.getWifiBean().isHidden()) {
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
            binding.saveButton.setEnabled(canSave);
        }
    }
    private void observeViewModel() {
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Null counts as finished loading, and every false or null value reveals the
                // content and calls addInputWatchers.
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
        viewModel.getSaveResult().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Null does nothing. For example, -1 finishes the screen, while 0 or any positive
                // value is passed as-is to showToast.
                if (integer == null) {
                    return;
                }
                if (integer < 0) {
                    finish();
                } else {
                    showToast(integer);
                }
            }
        });
    }
}
