/*
 * Shows a contact screen with two entries: one opens the Unicorn customer-service chat, the other
 * opens DevicesQuestionHandleActivity. If the static ysfOptions is set, onCreate first restyles
 * the chat UI and input panel, then passes the options to Unicorn.updateOptions. The chat entry is
 * visible only for the Tuge device type in an open region, and the questions entry only for the
 * Philippine mobile country code.
 */
package com.transsion.dorrezo.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.customization.action.AlbumAction;
import com.qiyukf.unicorn.api.customization.action.BaseAction;
import com.qiyukf.unicorn.api.customization.action.CameraAction;
import com.qiyukf.unicorn.api.customization.action.TakeVideoAction;
import com.qiyukf.unicorn.api.customization.input.ActionListProvider;
import com.qiyukf.unicorn.api.customization.input.ActionPanelOptions;
import com.qiyukf.unicorn.api.customization.input.InputPanelOptions;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.view.CommonSettingItemView;

import localconnect.protocol.ProtocolPreferences;
import app.device.helper.DeviceHelper;
import app.util.RegionUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactUsActivity extends BaseActivity {

    /**
     * Shared across instances. onCreate applies the customization only when this is non-null, so
     * it has to be set before this screen opens.
     */
    public static YSFOptions ysfOptions = null;

    public final UICustomization buildUICustomization() {
        UICustomization customization = new UICustomization();
        customization.titleBackgroundResId = R.drawable.title_bar_background;
        customization.topTipBarBackgroundColor = getColor(R.color.colorPrimary);
        customization.topTipBarTextColor = getColor(R.color.dorrezo_white);
        String serviceIcon = "service_icon";
        customization.leftAvatar = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName()
                + "/" + getResources().getIdentifier(serviceIcon, "mipmap", getPackageName());
        String customerIcon = "customer_icon";
        customization.rightAvatar = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName()
                + "/" + getResources().getIdentifier(customerIcon, "mipmap", getPackageName());
        customization.isShowTitleAvatar = true;
        customization.avatarShape = 0;
        customization.titleBarStyle = 1;
        customization.msgItemBackgroundLeft = R.drawable.item_background_selector_left;
        customization.msgRobotItemBackgroundLeft = R.drawable.item_background_selector_left;
        customization.msgItemBackgroundRight =  R.drawable.item_background_selector_right;
        customization.msgRobotItemBackgroundRight = R.drawable.item_background_selector_right;
        customization.titleCenter = true;
        customization.screenOrientation = 0;
        customization.hideAudio = true;
        customization.hideAudioWithRobot = true;
        customization.hideKeyboardOnEnterConsult = true;
        customization.buttonBackgroundColorList = R.color.dorrezo_main_text_color;
        customization.editTextHint = getString(R.string.ysf_input_hint);
        return customization;
    }

    public final void setupUnicornOptions() {
        // Changes the shared static options object in place, so the styling stays on it after this
        // activity is gone.
        ysfOptions.uiCustomization = buildUICustomization();
        ysfOptions.inputPanelOptions = new InputPanelOptions();
        ysfOptions.inputPanelOptions.emojiIconResId = R.drawable.dorrezo_ysf_emoji_icon;
        ysfOptions.inputPanelOptions.photoIconResId = R.drawable.dorrezo_ysf_photo_icon;
        ysfOptions.inputPanelOptions.showActionPanel = true;
        ysfOptions.inputPanelOptions.moreIconResId = R.drawable.dorrezo_ysf_icon_more_normal;
        ysfOptions.inputPanelOptions.actionPanelOptions = new ActionPanelOptions();
        // The more-panel offers three actions (pick an image, take a photo, record a video), each
        // with black label text. A new list is built on every getActionList call.
        ysfOptions.inputPanelOptions.actionPanelOptions.actionListProvider = new ActionListProvider() {
            @Override
            public List<BaseAction> getActionList() {
                List<BaseAction> actions = new ArrayList<>();
                AlbumAction albumAction = new AlbumAction(R.drawable.dorrezo_ysf_action_image,
                        R.string.dorrezo_ysf_send_image);
                albumAction.setActionFontColor(Color.BLACK);
                actions.add(albumAction);
                CameraAction cameraAction = new CameraAction(R.drawable.dorrezo_ysf_action_camera,
                        R.string.dorrezo_ysf_camera);
                cameraAction.setActionFontColor(Color.BLACK);
                actions.add(cameraAction);
                TakeVideoAction takeVideoAction = new TakeVideoAction(R.drawable.dorrezo_ysf_take_video_icon,
                        R.string.dorrezo_ysf_take_video);
                takeVideoAction.setActionFontColor(Color.BLACK);
                actions.add(takeVideoAction);
                return actions;
            }
        };
        // Pushes the options to Unicorn only after every field above has been set.
        Unicorn.updateOptions(ysfOptions);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        showTitleResId(R.string.dorrezo_contact_us);
        if (ysfOptions != null) {
            setupUnicornOptions();
        }
        Configuration config = getResources().getConfiguration();
        CommonSettingItemView contactItem = findViewById(R.id.setting_item_contact);
        CommonSettingItemView localQuestionsItem = findViewById(R.id.time_synchronize);
        contactItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The consult source is labelled "Contact Us" with no further data, and the chat
                // title comes from a string resource.
                ConsultSource source = new ConsultSource("Contact Us", null, null);
                Unicorn.openServiceActivity(ContactUsActivity.this,
                        getResources().getString(R.string.dorrezo_ysf_entry), source);
            }
        });
        localQuestionsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactUsActivity.this , DevicesQuestionHandleActivity.class);
                startActivity(intent);
            }
        });
        // Stored type of the bound device, or 0 when none was stored. The chat entry is shown if
        // either this value or the live device info says Tuge, and RegionUtils.isOpen also holds.
        int deviceType = ProtocolPreferences.getInt(this, DeviceHelper.getBindedDevice(this), 0);
        if ((MbbDeviceInfo.isTugeDeviceType() || deviceType == MbbDeviceInfo.TUGE_DEVICE) && RegionUtils.isOpen()) {
            contactItem.setVisibility(View.VISIBLE);
        } else {
            contactItem.setVisibility(View.GONE);
        }
        // The local questions entry is shown only when the configuration's mobile country code is
        // the Philippines'.
        if (config.mcc == MbbDeviceInfo.PH_MCC) {
            localQuestionsItem.setVisibility(View.VISIBLE);
        } else {
            localQuestionsItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Only the base-class cleanup runs; the static ysfOptions is kept.
        super.onDestroy();
    }
}
