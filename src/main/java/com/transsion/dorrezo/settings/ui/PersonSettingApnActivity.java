/*
 * Edits an existing APN or creates a new one for a single SIM slot. The start methods put the
 * slot, a mode flag and an optional APN into the intent, and onCreate reads them back to either
 * load that APN or start a blank one in the view model. Protocol and authentication values are
 * stored as fixed uppercase keys, while the screen shows localized labels from string arrays,
 * matched to the keys by position. Choice dialogs write the picked key into the view model, whose
 * live APN drives the labels. A successful save closes the screen and posts a refresh event.
 */
package com.transsion.dorrezo.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseDataBindingActivity;
import com.transsion.dorrezo.bean.ApnSettingBean;

import org.greenrobot.eventbus.EventBus;

import databinding.PersonSettingApnBinding;

import event.ApnRefreshEvent;

import viewmodel.PersonSettingApnViewModel;

import app.common.base.widget.choice.ChoiceDialog;

import app.ui.widget.ActionDialog;

import app.ui.widget.ToastUtils;

/**
 * View：设置Apn
 */
public class PersonSettingApnActivity extends BaseDataBindingActivity<PersonSettingApnBinding, PersonSettingApnViewModel> implements View.OnClickListener {

  /**
   * Keys stored in the APN. Entry i pairs with entry i of person_setting_apn_protocol_array, so
   * both must keep the same order.
   */
  public static final String[] PROTOCOL_NAMES = new String[] {"IP", "IPV6", "IPV4V6"};
  /**
   * Keys stored in the APN. Entry i pairs with entry i of person_setting_apn_auth_mode_array,
   * which needs at least four entries in the same order.
   */
  public static final String[] AUTH_MODE_NAMES = new String[] {"NONE", "PAP", "CHAP", "PAP/CHAP"};

  public int sim;
  public ApnSettingBean apn;

  /**
   * 1 means a new APN (startForNew) and 0 means edit (startForEdit). A missing extra also gives 0,
   * so the edit path is the default.
   */
  public int state;

  public static void startForNew(Context context, int sim) {
    Intent intent = new Intent(context, PersonSettingApnActivity.class);
    intent.putExtra("sim", sim);
    intent.putExtra("state", 1);
    context.startActivity(intent);
  }

  public static void startForEdit(Context context, int sim, ApnSettingBean apn) {
    Intent intent = new Intent(context, PersonSettingApnActivity.class);
    intent.putExtra("sim", sim);
    intent.putExtra("state", 0);
    // With a null APN no extra is written, so onCreate reads null and passes it to initApn.
    if (apn != null) {
      intent.putExtra("apn",apn);
    }
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showTitleResId(R.string.person_setting_apn_title);
    Intent intent = getIntent();
    if(intent != null){
      sim = intent.getIntExtra("sim", 0);
      state = intent.getIntExtra("state", 0);
      // getSerializableExtra returns null when the extra is absent.
      apn = (ApnSettingBean) intent.getSerializableExtra("apn");
    }
    if(state == 0){
      binding.setIsNewApn(false);
      viewModel.initApn(apn);
    }else{
      binding.setIsNewApn(true);
      viewModel.initNewApn();
    }
    //是否为 Tuge 设备
    binding.setIsTugeDevice(MbbDeviceInfo.isTugeDeviceType());

    binding.setLifecycleOwner(this);
    binding.spProtocol.setOnClickListener(this);
    binding.spAuthMode.setOnClickListener(this);
    binding.tvResetApn.setOnClickListener(this);
    observeData();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
  
  /**
   * Turns a stored key into its localized label by a case-insensitive match. For example, "chap"
   * matches index 2 and returns the third array entry. An unmatched value falls back to index 0.
   * The observer checks for null before calling, since a null argument would throw here.
   */
  public final String getAuthModeName(String authModeName) {
    int index = 0;
    for (int i = 0; i < AUTH_MODE_NAMES.length; i++) {
      if (authModeName.equalsIgnoreCase(AUTH_MODE_NAMES[i])) {
        index = i;
        break;
      }
    }
    return getResources().getStringArray(R.array.person_setting_apn_auth_mode_array)[index];
  }

  /**
   * Same lookup for protocols. For example, "ipv6" gives index 1 and the second label; an unknown
   * value shows the first label.
   */
  public final String getProtocolName(String protocolName) {
    int index = 0;
    for (int i = 0; i < PROTOCOL_NAMES.length; i++) {
      if (protocolName.equalsIgnoreCase(PROTOCOL_NAMES[i])) {
        index = i;
        break;
      }
    }
    return getResources().getStringArray(R.array.person_setting_apn_protocol_array)[index];
  }

  public final void resetApn() {
    viewModel.resetApn(sim);
  }

  public final void showProtocolDialog() {
    final String[] items = getResources().getStringArray(R.array.person_setting_apn_protocol_array);
    final ChoiceDialog builder = new ChoiceDialog(this);
    builder.setTitleResId(R.string.protocol);
    builder.setItems(items);
    // Preselects the current protocol from the live APN value. A null or unknown protocol selects
    // index 0.
    builder.setSelectedIndex(indexOfIgnoreCase(viewModel.getApnSetting().getValue().getApnProtocol(), PROTOCOL_NAMES));
    builder.setActionListener(new ActionDialog.ActionListener() {
      @Override
      public void onConfirm() {
        int index = builder.getSelectedIndex();
        // Ignores indexes outside the label array, such as a negative one, and only dismisses the
        // dialog.
        if (index >= 0 && index < items.length) {
          binding.spProtocol.setText(items[index]);
          // Shows the label at once and stores the key, not the label, in the view model.
          viewModel.setApnProtocol(PROTOCOL_NAMES[index]);
        }
        builder.dismiss();
      }

      @Override
      public void onCancel() {

      }
    });
    builder.show();
  }

  public final void showAuthModeDialog() {
    final String[] items = getResources().getStringArray(R.array.person_setting_apn_auth_mode_array);
    final ChoiceDialog builder = new ChoiceDialog(this);
    builder.setTitleResId(R.string.auth_mode);
    builder.setItems(items);
    // A null or unknown authentication mode preselects index 0.
    builder.setSelectedIndex(indexOfIgnoreCase(viewModel.getApnSetting().getValue().getAuthMode(), AUTH_MODE_NAMES));
    builder.setActionListener(new ActionDialog.ActionListener() {
      @Override
      public void onConfirm() {
        int index = builder.getSelectedIndex();
        if (index >= 0 && index < items.length) {
          binding.spAuthMode.setText(items[index]);
          // Stores the uppercase key for the chosen position, e.g. position 3 stores "PAP/CHAP".
          viewModel.setAuthMode(AUTH_MODE_NAMES[index]);
        }
        builder.dismiss();
      }

      @Override
      public void onCancel() {

      }
    });
    builder.show();
  }

  public final void observeData() {
    // Relabels both rows each time the view model publishes an APN. Null fields leave their row
    // unchanged.
    viewModel.getApnSetting().observe(this, new Observer<ApnSettingBean>() {
      @Override
      public void onChanged(@Nullable ApnSettingBean apnSettingBean) {
        if (apnSettingBean != null) {
          if (apnSettingBean.getAuthMode() != null) {
            binding.spAuthMode.setText(getAuthModeName(apnSettingBean.getAuthMode()));
          }
          if (apnSettingBean.getApnProtocol() != null) {
            binding.spProtocol.setText(getProtocolName(apnSettingBean.getApnProtocol()));
          }
        }
      }
    });
    viewModel.getSaveResult().observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean success) {
        // A null result counts as a failure.
        if (success != null ? success : false) {
          finish();
          // The event is posted after finish so other screens can reload their APN lists.
          EventBus.getDefault().post(new ApnRefreshEvent());
          Toast.makeText(
              PersonSettingApnActivity.this,
              getString(R.string.person_setting_apn_save_success_tips),
              Toast.LENGTH_SHORT)
              .show();
        } else {
          ToastUtils.showToast(PersonSettingApnActivity.this, R.string.person_setting_apn_save_failure_tips);
        }
      }
    });
  }

  @Override
  public PersonSettingApnViewModel createViewModel() {
    return new ViewModelProvider(this).get(PersonSettingApnViewModel.class);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_person_setting_apn;
  }

  @Override
  public int getBindingVariable() {
    return 36;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_reset_apn: {
        //重置apn
        resetApn();
        break;
      }
      case R.id.sp_protocol: {
        //选择协议
        showProtocolDialog();
        break;
      }
      case R.id.sp_auth_mode: {
        //选择身份验证
        showAuthModeDialog();
        break;
      }
    }
  }


  /**
   * Returns the position of the first case-insensitive match. A null input or no match gives 0,
   * e.g. "ipv4v6" against PROTOCOL_NAMES gives 2, while "x" gives 0.
   */
  public final int indexOfIgnoreCase(String s, String[] array) {
    if (s == null || array == null) {
      return 0;
    }
    for (int i = 0; i < array.length; i++) {
      if (s.equalsIgnoreCase(array[i])) {
        return i;
      }
    }
    return 0;
  }
}
