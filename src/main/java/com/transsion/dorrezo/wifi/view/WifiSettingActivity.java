/*
 * Shows a device's Wi-Fi settings screen: a switch that turns Wi-Fi on or off through the view
 * model, a device image picked from the product's pid and model, and a list of Wi-Fi networks.
 * onCreate binds the layout and view model and then registers the observers, while onResume asks
 * the view model to reload the list. Each non-null list update rebuilds the adapter, and tapping
 * an entry opens a detail screen with the entry's type and SSID as extras. Loading and error
 * LiveData drive a progress indicator and a toast.
 */
package com.transsion.dorrezo.wifi.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.view.CommonSettingItemView;
import com.transsion.dorrezo.wifi.bean.WifiBean;

import adapter.WifiListAdapter;
import listener.OnWifiItemClickListener;
import databinding.WifiSettingBinding;
import util.DeviceImageHelper;
import viewmodel.WifiSettingViewModel;

import java.util.List;

public class WifiSettingActivity extends BaseActivity {

    public WifiSettingBinding binding;
    public WifiSettingViewModel viewModel;
    public WifiListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wifi_settings);
        viewModel = new ViewModelProvider(this).get(WifiSettingViewModel.class);
        setToolbarTitle(R.string.wifi_settings);
        binding.enableSwitch.setOnSettingCheckedChangeListener(new CommonSettingItemView.OnSettingCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                viewModel.setWifiEnabled(checked);
            }
        });
        binding.deviceImage.setImageResource(DeviceImageHelper.getImageResId(MbbDeviceInfo.getPid(), MbbDeviceInfo.getModel()));
        adapter = new WifiListAdapter(this, viewModel.getWifiList().getValue(), R.layout.item_wifi);
        binding.setViewModel(viewModel);
        binding.setDeviceSn(MbbDeviceInfo.getMBB_DEVICE_SN());
        // Without a lifecycle owner, layout expressions bound to the view model's LiveData would
        // not refresh when their values change.
        binding.setLifecycleOwner(this);
        observeViewModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not just once in onCreate, means the list is fetched again
        // when the user returns from a detail screen.
        viewModel.loadWifiList();
    }

    public final void observeViewModel() {
        viewModel.getWifiList().observe(this, new Observer<List<WifiBean>>() {
            @Override
            public void onChanged(List<WifiBean> wifiBeans) {
                if (wifiBeans != null) {
                    // A fresh adapter is made and attached for each update, so the click listener
                    // below must be set again on every emission.
                    adapter = new WifiListAdapter(WifiSettingActivity.this, viewModel.getWifiList().getValue(), R.layout.item_wifi);
                    binding.wifiList.setAdapter(adapter);
                    adapter.setOnItemClickListener(new OnWifiItemClickListener<WifiBean>() {
                        @Override
                        public void onItemClick(View view, int pos, WifiBean wifiBean) {
                            // Visitor entries open the visitor detail screen and all others the
                            // regular one; both receive the same "wifiType" and "title" extras.
                            if (!wifiBean.isVisitor()) {
                                Intent intent = new Intent(WifiSettingActivity.this, WifiDetailSettingActivity.class);
                                intent.putExtra("wifiType", wifiBean.getType());
                                intent.putExtra("title", wifiBean.getSsid());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(WifiSettingActivity.this, VisitorWifiDetailSettingActivity.class);
                                intent.putExtra("wifiType", wifiBean.getType());
                                intent.putExtra("title", wifiBean.getSsid());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });

        viewModel.getErrorEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean errorEvent) {
                // Only an explicit false shows the toast; true or null does nothing.
                if (errorEvent != null && !errorEvent) {
                    showToast(R.string.please_check_connect);
                }
            }
        });

        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // Null is treated like false, so the loading indicator is hidden unless the value
                // is exactly true.
                if (loading != null && loading) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }
        });
    }
}
