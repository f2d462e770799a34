/*
 * Shows the app version, the connected device's serial number and its firmware version, marks
 * either version with a "New" badge when an update is known, and opens the update, agreement or
 * privacy page on tap. onCreate wires one shared ActionClickListener to four rows and fills the
 * serial text. It then calls refreshFirmwareVersion and refreshAppVersion. onResume repeats only
 * the firmware refresh, so the app row keeps what was read from the launching intent. The badges
 * and the click handler test the same two sources: the "app_update" intent extra held in
 * appUpdateInfo, and the version name in the VersionUpdateInfoBean singleton.
 */
package com.transsion.dorrezo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.AppUpdateBean;
import com.transsion.dorrezo.bean.VersionUpdateInfoBean;

import app.util.AppVersion;
import app.util.RegionUtils;
import app.ui.widget.SingleButtonDialog;

public class AboutUsControlActivity extends BaseActivity {

    //app version
    private TextView appVersionText;
    //app new version
    private ImageView appUpdateIcon;
    /**
     * Set only by refreshAppVersion from the launching intent; null when the extra is absent,
     * which both the badge and the click handler treat as no app update.
     */
    private AppUpdateBean appUpdateInfo;

    //firmware version
    private TextView firmwareVersionText;
    //firmware new version
    private ImageView firmwareUpdateIcon;

    /**
     * Each case may set intent, and the single startActivity at the end runs only if one was
     * chosen, so a tap with nothing to open does nothing.
     */
    private class ActionClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Intent intent = null;
            // Built on every click but used only for the firmware row when no device is connected.
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(AboutUsControlActivity.this);
            // check for not connected device
            if (!MbbDeviceInfo.isHasConnected()) {
                // Without a connected device, only the firmware row is stopped here with a dialog;
                // the other rows go on to the switch.
                if (id == R.id.layout_version) {
                    dialog.setMessage(R.string.dialog_desc_not_connected);
                    dialog.setPositiveButton(R.string.confirm_txt,
                            new DialogInterface.OnClickListener() {
                                // The listener does no work; the button just closes the dialog.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    dialog.create().show();
                    return;
                }
            }
            switch (id){
                case R.id.layout_version:
                    if(MbbDeviceInfo.isHasConnected()) {
                        // A non-empty pending version name means a firmware update is known; an
                        // empty one leaves intent null and the tap does nothing.
                        String newFirmwareVersion = VersionUpdateInfoBean.getInstance().getVersionName();
                        if(!TextUtils.isEmpty(newFirmwareVersion)){
                            intent = new Intent(AboutUsControlActivity.this, FirmwareUpgradeActivity.class);
                        }
                    }else {
                        // show no connect-device dialog
                        SingleButtonDialog singleButtonDialog = new SingleButtonDialog(AboutUsControlActivity.this);
                        singleButtonDialog.setTitle(R.string.dialog_desc_not_connected);
                        singleButtonDialog.show();
                    }
                    break;
                case R.id.layout_app_app_update_info:
                    // The update page opens when the extra exists and its version string differs
                    // from the running one; equal strings such as "3.1.0" and "3.1.0" count as up
                    // to date.
                    if(appUpdateInfo!=null && !TextUtils.equals(AppVersion.getVersion(), appUpdateInfo.version)) {
                        intent = new Intent(AboutUsControlActivity.this, OwnAppUpdateActivity.class);
                    }
                    // the "_in" build always opens the own app update page
                    if(RegionUtils.isIndia()){
                        // Replaces whatever the version test chose, including null.
                        intent = new Intent(AboutUsControlActivity.this, OwnAppUpdateActivity.class);
                    }
                    break;
                case R.id.user_agreement:
                    intent = new Intent(AboutUsControlActivity.this, GdprActivity.class);
                    // The two agreement rows open the same activity and differ only in this
                    // extra's value.
                    intent.putExtra("dispaly_type", "user");
                    break;

                case R.id.privacy_policy:
                    intent = new Intent(AboutUsControlActivity.this, GdprActivity.class);
                    intent.putExtra("dispaly_type", "privite");
                    break;
            }
            if(intent != null){
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_control_layout);
        showTitleResId(R.string.settings_item_about_us);

        TextView deviceTv = findViewById(R.id.tv_sn);
        LinearLayout appUpdate = findViewById(R.id.layout_app_app_update_info);
        LinearLayout versionUpdate = findViewById(R.id.layout_version);
        TextView userAgreementLayout = findViewById(R.id.user_agreement);
        TextView privacyLayout = findViewById(R.id.privacy_policy);
        appUpdateIcon = findViewById(R.id.iv_update_icon);
        firmwareUpdateIcon = findViewById(R.id.iv_firmware_update_icon);
        ActionClickListener clickListener = new ActionClickListener();
        appUpdate.setOnClickListener(clickListener);
        versionUpdate.setOnClickListener(clickListener);
        userAgreementLayout.setOnClickListener(clickListener);
        privacyLayout.setOnClickListener(clickListener);

        getPackageManager();
        String deviceSNCode = "";

        // The serial line stays empty unless a device is connected and reports a non-empty serial,
        // which is then formatted into the resource string.
        if (MbbDeviceInfo.isHasConnected() && !TextUtils.isEmpty(MbbDeviceInfo.getMBB_DEVICE_SN())) {
            deviceSNCode = getResources().getString(R.string.mobile_wifi_sn, MbbDeviceInfo.getMBB_DEVICE_SN());

        }
        deviceTv.setText(deviceSNCode);

        // Each text view is found just before the refresh method that writes to it, and the icons
        // were found earlier, so both refreshes must stay after these lookups.
        firmwareVersionText = findViewById(R.id.tv_update_version);
        refreshFirmwareVersion();
        appVersionText = findViewById(R.id.tv_app_update_info);
        refreshAppVersion();

    }

    /**
     * Styles the app row either as a small badge (11sp, badge background, highlight colour, icon
     * visible) or as plain version text (14sp, no background, summary colour, icon hidden). Both
     * branches set every one of these properties, so no style from the other branch is left
     * behind.
     */
    private void refreshAppVersion() {
        appUpdateInfo = getIntent() != null ? getIntent().getParcelableExtra("app_update") : null;
        if (appUpdateInfo != null && !TextUtils.equals(AppVersion.getVersion(), appUpdateInfo.version)) {
            appVersionText.setText("New");
            appVersionText.setTextSize(11f);
            appVersionText.setBackgroundResource(R.drawable.bg_app_version);
            appVersionText.setTextColor(getColor(R.color.update_prompt_txt));
            appUpdateIcon.setVisibility(View.VISIBLE);
        } else {
            // For a version "3.1.0" this gives "V 3.1.0", or "V 3.1.0_in" in the India region.
            String version = "V " + AppVersion.getVersion();
            if (RegionUtils.isIndia()) {
                version += "_in";
            }
            appVersionText.setText(version);
            appVersionText.setBackground(null);
            appVersionText.setTextSize(14f);
            appVersionText.setTextColor(getColor(R.color.summary));
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between the two states.
            appUpdateIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the first '-'-separated segment that starts with "20". For example, "AB-20x9-C"
     * gives "20x9". With no such segment the whole input comes back, and null or empty gives "".
     */
    private String extractDateVersion(String oldVersion) {
        if (TextUtils.isEmpty(oldVersion)) {
            return "";
        }
        String[] array = oldVersion.split("-");
        for (String version : array) {
            if (version.startsWith("20")) {
                return version;
            }
        }
        return oldVersion;
    }

    /**
     * Mirrors refreshAppVersion. A pending firmware version name shows the "New" badge. Otherwise
     * the row shows the current version extracted from the old version name.
     */
    private void refreshFirmwareVersion() {
        String versionName = VersionUpdateInfoBean.getInstance().getVersionName();

        if (!TextUtils.isEmpty(versionName)) {
            firmwareVersionText.setText("New");
            firmwareVersionText.setTextSize(11f);
            firmwareVersionText.setBackgroundResource(R.drawable.bg_app_version);
            firmwareVersionText.setTextColor(getColor(R.color.update_prompt_txt));
            firmwareUpdateIcon.setVisibility(View.VISIBLE);
        } else {
            String currentVersion;
            // A missing serial blanks the text even when an old version name is still cached in
            // the singleton.
            if (MbbDeviceInfo.getMBB_DEVICE_SN() == null
                    || VersionUpdateInfoBean.getInstance().getOldVersionName() == null) {
                currentVersion =  "";
            } else {
                String oldVersionName = VersionUpdateInfoBean.getInstance().getOldVersionName();
                currentVersion = extractDateVersion(oldVersionName);
            }
            firmwareUpdateIcon.setVisibility(View.INVISIBLE);
            firmwareVersionText.setText(currentVersion);
            firmwareVersionText.setBackground(null);
            firmwareVersionText.setTextSize(14f);
            firmwareVersionText.setTextColor(getColor(R.color.summary));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the singleton each time the page returns to the front, for example after
        // FirmwareUpgradeActivity closes; the app row is not refreshed here.
        refreshFirmwareVersion();
    }
}
