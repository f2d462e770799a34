/*
 * Screen offering two ways to add a device: opening the system Wi-Fi settings or scanning a code
 * with the camera. onCreate inflates the binding, styles the status bar and routes three click
 * targets to onClick, which dispatches by view id. Scanning first checks camera permission. When
 * permission is missing, it either shows the settings dialog or records ScanBarCodeActivity in
 * HomeActivity.targetActivityClass before requesting the permission.
 */
package com.transsion.dorrezo.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import databinding.AddNewDeviceBinding;

import app.ui.widget.ToastUtils;

/**
 * 添加新设备：wifi连接，扫码连接
 */
public class AddNewDeviceActivity extends BaseActivity implements View.OnClickListener {
    public AddNewDeviceBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AddNewDeviceBinding.inflate(getLayoutInflater());
        // setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // FLAG_TRANSLUCENT_STATUS is cleared, so both flag calls must come first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(getColor(R.color.translucent_background));
        setContentView(binding.getRoot());
        setTitle(getString(R.string.add_new_device));
        binding.layoutContent.rlWlan.setOnClickListener(this);
        binding.layoutContent.rlScanCode.setOnClickListener(this);
        binding.layoutContent.ivBack.setOnClickListener(this);
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    public final void openWifiSettings() {
        try {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showToast(this, R.string.toast_wifi_setting);
        }
    }

    public final void startScanWithPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // Refused before, as on the route tab: the app's settings page is offered instead
                HomeActivity.showSettingsDialog(this, R.string.permission_content);
                return;
            }
            HomeActivity.targetActivityClass = ScanBarCodeActivity.class;
            // 10010 is the code a permission-result callback must compare against to know this
            // request answered.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 10010);
        } else {
            Intent intent = new Intent(this, ScanBarCodeActivity.class);
            // Permission is already granted, so the scanner opens directly. 1001 identifies its
            // result in onActivityResult.
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_wlan:
                openWifiSettings();
                break;
            case R.id.rl_scan_code:
                startScanWithPermission();
                break;
            default:
                break;
        }

    }
}
