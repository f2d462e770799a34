/*
 * Connects each annotated field of the APN settings activity to its view in the given root,
 * looking views up by id. It also gives the protocol row, the auth row and the submit view click
 * listeners that forward to the activity's onClick. All the work happens in the constructor, so it
 * must run after the activity has set its content view. Every lookup is required: a missing id or
 * a wrong view class fails during binding, and the description string names the affected field.
 */
package com.transsion.dorrezo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.transsion.dorrezo.R;

/**
 * The binder holds no fields of its own, so after construction the activity's fields hold the only
 * references to the views.
 */
public class PersonSettingApnActivity_ViewBinding implements Unbinder {

  /**
   * target receives the views and source is the root they are searched under. The field order here
   * matches no need in the activity, which reads these fields only after binding.
   */
  @UiThread
  public PersonSettingApnActivity_ViewBinding(PersonSettingApnActivity target, View source) {

    /*
        ll_apn_name_item
     */
    target.mLlSpnItem = Utils.findRequiredViewAsType(source, R.id.ll_apn_name_item, "field 'mLlSpnItem'",
        LinearLayout.class);

    // A required lookup with a type check, so a layout lacking et_apn_name fails here rather than
    // on first use.
    target.setSPN = Utils.findRequiredViewAsType(source, R.id.et_apn_name, "field 'setSPN'",
        EditText.class);
    /*
        ll_apn_item
     */
    target.mLlApnItem = Utils.findRequiredViewAsType(source, R.id.ll_apn_item, "field 'mLlApnItem'",
        LinearLayout.class);

    target.setAPN = Utils.findRequiredViewAsType(source, R.id.et_apn, "field 'setAPN'",
        EditText.class);
    /*
        ll_mcc_item
     */
    target.mLlMccItem = Utils.findRequiredViewAsType(source, R.id.ll_mcc_item, "field 'mLlMccItem'",
        LinearLayout.class);

    target.setMCC = Utils.findRequiredViewAsType(source, R.id.et_mcc, "field 'setMCC'",
        EditText.class);
    /*
        ll_mnc_item
     */
    target.mLlMncItem = Utils.findRequiredViewAsType(source, R.id.ll_mnc_item, "field 'mLlMncItem'",
        LinearLayout.class);

    target.setMNC = Utils.findRequiredViewAsType(source, R.id.et_mnc, "field 'setMNC'",
        EditText.class);
    /*
        ll_plmn_item
     */
    target.mLlPlmnlItem = Utils.findRequiredViewAsType(source, R.id.ll_plmn_item, "field 'mLlPlmnlItem'",
        LinearLayout.class);

    target.setPLMN = Utils.findRequiredViewAsType(source, R.id.et_plmn, "field 'setPLMN'",
        EditText.class);
    /*
        ll_apn_type_item
     */
    target.mLlApnTypeItem = Utils.findRequiredViewAsType(source, R.id.ll_apn_type_item, "field 'mLlApnTypeItem'",
        LinearLayout.class);

    target.setType = Utils.findRequiredViewAsType(source, R.id.et_apn_type, "field 'setType'",
        EditText.class);
    /*
        ll_username_item
     */
    target.mLlUserNameItem = Utils.findRequiredViewAsType(source, R.id.ll_username_item, "field 'mLlUserNameItem'",
        LinearLayout.class);

    target.setUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'setUserName'",
        EditText.class);
    /*
        ll_password_item
     */
    target.mLlPasswordItem = Utils.findRequiredViewAsType(source, R.id.ll_password_item, "field 'mLlPasswordItem'",
        LinearLayout.class);

    target.setPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'setPassword'",
        EditText.class);
    /*
        ll_port_item
     */
    target.mLlPortItem = Utils.findRequiredViewAsType(source, R.id.ll_port_item, "field 'mLlPortItem'",
        LinearLayout.class);

    target.setPort = Utils.findRequiredViewAsType(source, R.id.et_port, "field 'setPort'",
        EditText.class);
    /*
        ll_proxy_item
     */
    target.mLlProxyItem = Utils.findRequiredViewAsType(source, R.id.ll_proxy_item, "field 'mLlProxyItem'",
        LinearLayout.class);

    target.setProxy = Utils.findRequiredViewAsType(source, R.id.et_proxy, "field 'setProxy'",
        EditText.class);
    /*
        ll_mmsc_item
     */
    target.mLlMmscItem = Utils.findRequiredViewAsType(source, R.id.ll_mmsc_item, "field 'mLlMmscItem'",
        LinearLayout.class);

    target.setMMSC = Utils.findRequiredViewAsType(source, R.id.et_mmsc, "field 'setMMSC'",
        EditText.class);

    // The plain lookup comes first because the same view is needed both as the field value and as
    // the listener target.
    View protocolView = Utils.findRequiredView(source, R.id.ll_apn_protocol_item,
        "field 'mLlApnProtocolItem' and method 'onClick'");
    target.mLlApnProtocolItem = Utils.castView(protocolView, R.id.ll_apn_protocol_item, "field 'mLlApnProtocolItem'",
        LinearLayout.class);
    // The debouncing listener drops rapid repeated taps, so one double tap does not open two
    // pickers or send two saves.
    protocolView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view on, so onClick chooses its action from the view's id.
        target.onClick(v);
      }
    });
    target.mTvApnProtocol = Utils.findRequiredViewAsType(source, R.id.tv_apn_protocol, "field 'mTvApnProtocol'",
        TextView.class);

    View authView = Utils.findRequiredView(source, R.id.ll_apn_auth_item,
        "field 'mLlApnAuthTypeItem' and method 'onClick'");
    target.mLlApnAuthTypeItem = Utils.castView(authView, R.id.ll_apn_auth_item, "field 'mLlApnAuthTypeItem'",
        LinearLayout.class);
    authView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvApnAuthType = Utils.findRequiredViewAsType(source, R.id.tv_apn_auth, "field 'mTvApnAuthType'",
        TextView.class);

    /*
        ll_dial_item
     */
    target.mLlDialItem = Utils.findRequiredViewAsType(source, R.id.ll_dial_item, "field 'mLlDialItem'",
        LinearLayout.class);
    // Bound even when its row is hidden, since the activity still reads it in addTextWatchers and
    // saveApn.
    target.mEtWanDial = Utils.findRequiredViewAsType(source, R.id.et_wandial, "field 'mEtWanDial'",
        EditText.class);

    View submitView = Utils.findRequiredView(source, R.id.tv_submit_apn,
        "field 'mTvSubmitApn' and method 'onClick'");
    // Kept as a field so afterTextChanged and the picker callbacks can enable it.
    target.mTvSubmitApn = Utils.castView(submitView, R.id.tv_submit_apn, "field 'mTvSubmitApn'",
        TextView.class);
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nothing is cleared here; the fields and the click listeners set in the constructor stay in
   * place.
   */
  @Override
  public void unbind() {
  }
}
