/*
 * Top-level SIM settings screen. When the device reports SIM settings support, it builds one row
 * per supported slot. It also offers a physical-card switch and a preferred-SIM picker. Turning
 * the switch on requires a reboot confirmation, and cancelling it reports the switch as off to the
 * view model. The picker opens SimSelectActivity with request code 1, and the "sim" value it
 * returns is stored in the view model. A loading flag drives a waiting dialog, and a failed
 * setting shows a toast.
 */
package com.transsion.dorrezo.settings.ui;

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
import com.transsion.dorrezo.bean.SimSlotBean;
import com.transsion.dorrezo.settings.SimCard;
import com.transsion.dorrezo.view.CommonSettingItemView;

import manager.SimCardManager;

import databinding.SimNetworkSettingsBinding;

import java.io.Serializable;

import viewmodel.SimNetworkSettingsViewModel;

import app.ui.widget.ConfirmDialog;

import app.ui.widget.ActionDialog;

import network.AppConstants;

import app.ui.widget.ToastUtils;

// SIM 设置
public class SimNetworkSettingsActivity extends BaseActivity {
  public SimNetworkSettingsBinding binding;
  public SimNetworkSettingsViewModel viewModel;
  /**
   * Read once in onCreate before setupViews, so slot rows are only built when the feature key is
   * supported.
   */
  public boolean simSupported;

  private void onSwitchCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    onSimSwitchChanged(isChecked);
  }

  private void launchSimSelect(View v) {
    Intent intent = new Intent(this, SimSelectActivity.class);
    // SimSelectActivity reads this with getIntExtra, so it arrives as an int only when the value
    // is an Integer. A null value makes that screen fall back to 0.
    intent.putExtra("preferred_sim", (Serializable) viewModel.getPreferredSim().getValue());
    startActivityForResult(intent, 1);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 is also used for the slot rows started in addSimItems. The null check skips
    // results that carry no intent, and the result code is not checked.
    if(requestCode == 1){
      if(data != null){
        viewModel.setPreferredSim(data.getIntExtra("sim",0));
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // binding and viewModel must be assigned before setupViews and observeData, which both use
    // them.
    binding = DataBindingUtil.setContentView(this, R.layout.activity_sim_network_setting);
    viewModel = new ViewModelProvider(this).get(SimNetworkSettingsViewModel.class);
    simSupported = MbbDeviceInfo.getIsSupportFunByKey(AppConstants.SIM_SETTINGS_KEY,MbbDeviceInfo.FUN_PROPERTY);

    setupViews();
    observeData();
    binding.setViewModel(viewModel);
    binding.setSimSupported(simSupported);
    binding.setLifecycleOwner(this);
    viewModel.loadData();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public final void addSimItems(){
    // Adds one row per supported slot. Unavailable slots get a disabled row with an "unavailable"
    // title. An available slot with no slot bean gets an empty title and description.
    int simNum = MbbDeviceInfo.getSupportedSimNum();
    for (int i = 0; i < simNum; i++) {
      CommonSettingItemView itemView = new CommonSettingItemView(this);
      if (SimCardManager.getInstance().isSimAvailable(i)) {
        final SimSlotBean simSlotBean = SimCardManager.getInstance().getSimSlot(i);
        itemView.setTitle(simSlotBean!= null ? simSlotBean.getSpn() : "");
        itemView.setDesc(simSlotBean != null ? simSlotBean.getNumber() : "");
      } else {
        itemView.setTitle(R.string.sim_card_unavailable);
        itemView.setEnabled(false);
      }
      if (MbbDeviceInfo.isMultiCard()) {
        // Slot icons appear only on multi-card devices, with the disabled icon for unavailable
        // slots.
        itemView.mTvSettingTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(SimCardManager.getInstance().isSimAvailable(i)? SimCard.getSimIcon(i) : SimCard.getSimDisabledIcon(i), 0, 0, 0);
      }

      // Copies the loop index so each anonymous listener keeps its own slot.
      final int simIndex = i;
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(SimNetworkSettingsActivity.this, SimManagementActivity.class);
          intent.putExtra("sim_index",simIndex);
          startActivityForResult(intent,1);
        }
      });
      itemView.setDividerVisibilty(false);

      binding.llSimContainer.addView(itemView);
    }
  }

  public final void setupViews() {
      showTitleResId(R.string.settings_sim);

    if(simSupported){
      addSimItems();
    }

    //物理卡开关
    binding.itemSimSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onSwitchCheckedChanged(compoundButton,isChecked));
    //优先级设置
    binding.itemPreferredSim.setOnClickListener( v -> launchSimSelect(v));
  }

  public final void showConfirmDialog() {
    final ConfirmDialog builder = new ConfirmDialog(this);
    builder.setContentText(R.string.need_reboot_device);
    builder.setActionListener(new ActionDialog.ActionListener() {
      @Override
      public void onConfirm() {
        builder.dismiss();
        // Only a confirmed dialog sends the "on" setting.
        viewModel.setSimSwitch(true);
      }

      @Override
      public void onCancel() {
        // Cancelling sends no setting. It only reports the switch state as off to the view model.
        viewModel.updateSimSwitchState(false);
      }
    });
    builder.show();
  }

  //打开关闭物理卡开关
  public final void onSimSwitchChanged(boolean isDisabled) {
    if(isDisabled){
      showConfirmDialog();
    }else{
      viewModel.setSimSwitch(isDisabled);
    }
  }

  public final void observeData() {
    viewModel.getLoading().observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean mute) {
        if (mute != null && mute) {
          showWaitingDialog();
        } else {
          dismissWaitingDialog();
        }
      }
    });
    viewModel.getSetResult().observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean success) {
        // A null result also counts as a failure. Success shows nothing.
        if(success ==null ||  success == false){
          ToastUtils.showToast(SimNetworkSettingsActivity.this, R.string.toast_tips_setting_fail);
        }
      }
    });

  }

}
