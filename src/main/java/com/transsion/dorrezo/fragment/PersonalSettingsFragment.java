/*
 * Settings screen fragment that, once its view is built, asks the connected device over a
 * local-connect client for its power-saving and USB-connect states and its old and new version
 * info, and posts the app version to an HTTP endpoint to learn of a newer app release. Device
 * replies all arrive in one shared listener, which picks out whichever keys are present and stores
 * them in fields or in the version singleton. Later taps pass those cached fields
 * (batterySaverEnabled, usbConnectEnabled, appUpdateInfo) into the activities they start. Clicks
 * go through onClick, which blocks most items with a dialog while no bound device is connected,
 * and otherwise opens an activity or asks for confirmation before sending a device action.
 * EventBus registration in onCreateView is paired with unregistration in onDestroyView, and onStop
 * cancels the shared client.
 */
package com.transsion.dorrezo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.activity.AboutUsControlActivity;
import com.transsion.dorrezo.activity.BatterySaverSettingActivity;
import com.transsion.dorrezo.activity.ContactUsActivity;
import com.transsion.dorrezo.activity.FaqActivity;
import com.transsion.dorrezo.activity.LanguageSettingActivity;
import com.transsion.dorrezo.activity.NetworkManagementActivity;
import com.transsion.dorrezo.activity.UsbConnectSettingActivity;
import com.transsion.dorrezo.activity.WlanSettingsActivity;
import com.transsion.dorrezo.bean.AppUpdateBean;
import com.transsion.dorrezo.bean.CommonBean;
import com.transsion.dorrezo.bean.CommonWaitingDialog;
import com.transsion.dorrezo.bean.VersionUpdateInfoBean;
import com.transsion.dorrezo.view.CommonSettingItemView;

import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import localconnect.protocol.ProtocolPreferences;
import localconnect.protocol.ProtocolResponseParser;
import app.model.bean.FlagBean;
import app.device.helper.DeviceHelper;
import app.ui.widget.ActionDialog;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.SingleButtonDialog;
import app.net.JsonResponseCallback;
import app.util.HttpPoster;
import app.util.LogUtils;
import app.util.RegionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalSettingsFragment extends Fragment {
	/**
	 * Log tag passed to LogUtils.logInfo.
	 */
	public String tag = PersonalSettingsFragment.class.getSimpleName();

	/**
	 * Set in onAttach by casting the context, so the host must be a FragmentActivity; used for
	 * dialogs, intents, package info and window styling.
	 */
	public FragmentActivity hostActivity;

	/**
	 * Created in onCreateView and shared by every device request in this class, so all replies
	 * reach the one listener defined there; onStop calls cancel on it, which needs onCreateView to
	 * have run first.
	 */
	public LocalConnectClient settingsRequest;
	/**
	 * Created once and reused; shown for about 2 seconds after confirmed actions, and closed early
	 * by a restart reply or in onStop.
	 */
	public CommonWaitingDialog waitingDialog;

	public TextView deviceSnText;

	/**
	 * Filled from the device's power-saving property or from a FlagBean event with position 1;
	 * stays false until either arrives.
	 */
	public boolean batterySaverEnabled;

	/**
	 * Filled from the device's USB-connect property; stays false until a non-empty reply arrives.
	 */
	public boolean usbConnectEnabled;

	/**
	 * Latest app release from the HTTP call; stays null until a non-null reply arrives, and the
	 * About screen is then opened without the extra.
	 */
	public AppUpdateBean appUpdateInfo;

	@Override
	public void onAttach(@NonNull Context context) {
		// Throws ClassCastException if the context is not a FragmentActivity.
		hostActivity = (FragmentActivity) context;
		super.onAttach(context);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View contentView = inflater.inflate(2131493018, container, false);
		// Wires the click handlers listed on onClick through the generated binding class; the
		// resource ids in this class are literal integers.
		ButterKnife.bind(this, contentView);
		deviceSnText = contentView.findViewById(2131296949);

		CommonSettingItemView contactUsItemView = contentView.findViewById(2131296952);
		// Keeps an existing dialog when the view is recreated, so each fragment instance uses one
		// waiting dialog.
		if(waitingDialog == null) {
			waitingDialog = new CommonWaitingDialog(hostActivity);
		}
		Configuration configuration = getResources().getConfiguration();
		// Stored device type for the bound device, 0 when none is stored.
		int deviceType = ProtocolPreferences.getInt(getActivity(), DeviceHelper.getBindedDevice(getActivity()), 0);
		/* 联系我们仅在Tuge设备、MCC为515或网络类型为1时显示, RegionUtils.isIndia()时隐藏 */
		if (!MbbDeviceInfo.isTugeDeviceType() && configuration.mcc != MbbDeviceInfo.PH_MCC && deviceType != MbbDeviceInfo.TUGE_DEVICE) {
			// Hidden when none of the three checks match; for example, a device type that doesn't
			// match with a matching MCC still shows the item unless RegionUtils.isIndia() is true.
			contactUsItemView.setVisibility(View.GONE);
		} else {
			contactUsItemView.setVisibility(RegionUtils.isIndia() ? View.GONE : View.VISIBLE);
		}
		// Each block below looks for its own key and skips when it is empty, so one response can
		// update any subset of the state.
		settingsRequest = new LocalConnectClient(new BaseJsonListener() {
			@Override
			public void onRequestSuccess(String from) {
				String newVersionCode = ProtocolResponseParser.getActionParamOut(VersionConstants.NEW_VERSION_INFO, from);
				// An empty value leaves the singleton alone. "false" in any case clears the
				// version name. Any other value replaces the whole bean for a TUGE_DEVICE, or
				// becomes the version name otherwise.
				if (!TextUtils.isEmpty(newVersionCode)) {
					if (!"false".equalsIgnoreCase(newVersionCode) && !TextUtils.isEmpty(newVersionCode)) {
						if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE) {
							// Expects a JSON array and uses only its first element, parsed as the
							// new bean.
							VersionUpdateInfoBean instance = JSON.parseObject(JSON.parseArray(newVersionCode).getString(0), VersionUpdateInfoBean.class);
							VersionUpdateInfoBean.setInstance(instance);
						} else {
							VersionUpdateInfoBean.getInstance().setVersionName(newVersionCode);
						}
					} else {
						VersionUpdateInfoBean.getInstance().setVersionName("");
					}
				}

				String powerSavingState = ProtocolResponseParser.getPropertyReadValue(VersionConstants.POWER_SAVING_STATE, from);
				if (!TextUtils.isEmpty(powerSavingState)) {
					// Only "1" (any case) means on; an absent key keeps the previous value.
					batterySaverEnabled = "1".equalsIgnoreCase(powerSavingState);
				}

				String oldVersionCode = ProtocolResponseParser.getActionParamOut(VersionConstants.OLD_VERSION_INFO, from);
				if (!TextUtils.isEmpty(oldVersionCode)) {
					VersionUpdateInfoBean.getInstance().setOldVersionName(oldVersionCode);
				}

				String usbConnectState = ProtocolResponseParser.getPropertyReadValue(VersionConstants.USB_CONNECT_STATE, from);
				if (!TextUtils.isEmpty(usbConnectState)) {
					usbConnectEnabled = "1".equalsIgnoreCase(usbConnectState);
				}

				// A non-empty reply to the VERSION_1_7_6 action, which is sent from the confirm
				// dialog in onClick, closes the waiting dialog and shows a one-button notice.
				String restartResult = ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_7_6, from);
				if (!TextUtils.isEmpty(restartResult)) {
					if (waitingDialog != null) {
						waitingDialog.dismiss();
					}
					SingleButtonDialog dialog = new SingleButtonDialog(hostActivity);
					dialog.setTitle(2131886464);
					dialog.show();
				}
			}

			@Override
			public void onRequestFail(Exception e) {
			}
		});

		// Device queries are sent only when a bound device is connected. The new-version check
		// runs only for a TUGE_DEVICE that reports a real SIM, or for an MBB_LOCAL_CONNECT_DEVICE.
		if (isDeviceConnected()) {
			settingsRequest.getProperty(VersionConstants.POWER_SAVING_STATE);
			settingsRequest.getProperty(VersionConstants.USB_CONNECT_STATE);
			settingsRequest.doAction(VersionConstants.OLD_VERSION_INFO, null);
			if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE) {
				if (VsimDeviceInfoBean.getInstance() != null) {
					if (VsimDeviceInfoBean.getInstance().getRealSim()) {
						settingsRequest.doAction(VersionConstants.NEW_VERSION_INFO, null);
						LogUtils.logInfo(tag, "启动检测升级");
					}
				}
			}
			else if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE) {
				settingsRequest.doAction(VersionConstants.NEW_VERSION_INFO, null);
				LogUtils.logInfo(tag, "启动检测升级");
			}


		}
		// The app version request runs whether or not a device is connected.
		requestLatestAppVersion();
		// Registered each time the view is created and unregistered in onDestroyView, keeping the
		// pair balanced when the view is recreated.
		EventBus.getDefault().register(this);
		return contentView;
	}

	/**
	 * Only position 1 updates the battery saver flag, so a change posted elsewhere is handed on
	 * the next time the battery saver screen opens.
	 */
	@Subscribe
	public void OnReceiveSettingRefreshEvent(FlagBean flagBean) {
		if(flagBean != null && flagBean.position == 1){
			batterySaverEnabled = flagBean.selected;
		}
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Applies to the whole host window, letting the layout draw behind a transparent status
		// bar.
		hostActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
		hostActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshed on each start, so the serial text follows the connection state whenever the
		// fragment becomes visible.
		updateDeviceSnText();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Closes the dialog so it does not stay up after the screen stops, then calls cancel on
		// the shared client.
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
		settingsRequest.cancel();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		/* eventBus 反注册*/
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public final void updateDeviceSnText(){
		// Puts the serial, preceded by a space, into a formatted string resource; clears the text
		// when disconnected.
		if (isDeviceConnected()) {
			deviceSnText.setText(getResources().getString(2131886456, " "+ MbbDeviceInfo.getMBB_DEVICE_SN()));
		} else {
			deviceSnText.setText("");
		}
	}

	/*request app version info*/
	public final void requestLatestAppVersion() {
		// A missing package info sends an empty version instead of aborting the request.
		Map<String, String> data = new HashMap<String, String>();

		try {
			data.put("version", hostActivity.getPackageManager().getPackageInfo(hostActivity.getPackageName(), 0).versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			data.put("version", "");
		}
		data.put("platform", "android");
		data.put("apptype", "DORREZO");

		// Turns the map's toString into a query string, e.g. "{version=1.2, platform=android,
		// apptype=DORREZO}" becomes "version=1.2&platform=android&apptype=DORREZO". Pair order
		// follows HashMap iteration, and values are not URL-encoded.
		String params = data.toString().replace(", ", "&").
				replace('{', ' ').replace('}', ' ').trim();
		// The result is stored only when the reply is non-null; failures are dropped, leaving
		// appUpdateInfo as it was.
		new HttpPoster(new JsonResponseCallback<CommonBean<AppUpdateBean>>() {

			@Override
			public void onSuccess(CommonBean<AppUpdateBean> result) {
				if (result != null) {
					appUpdateInfo = result.data;
				}
			}

			@Override
			public void onFailure(Exception e) {

			}
		}).post("/api-publicappmodule/tgtapp/getLatestAppVersion", params);
	}

	/**
	 * Same thirteen ids as the generated binding class; an id must appear in both for a click to
	 * reach this method.
	 */
	@OnClick({
			2131296417, 2131296416, 2131296962,
			2131296959, 2131296951, 2131296952,
			2131296958, 2131297224, 2131297225,
			2131297226, 2131297227, 2131297228,
			2131297229
	})
	public void onClick(View view) {
		int targetId = view.getId();
		Intent lanIntent;
		// Without a connected bound device, only the four listed ids proceed (language, about,
		// contact and FAQ per the case comments); every other item shows a notice and returns.
		if(!isDeviceConnected()
				&& targetId != 2131296959
				&& targetId != 2131296951
				&& targetId != 2131296952
				&& targetId != 2131296958){
			SingleButtonDialog singleButtonDialog = new SingleButtonDialog(hostActivity);
			singleButtonDialog.setTitle(2131886409);
			singleButtonDialog.show();
			return;
		}
		switch (targetId) {
			case 2131296417:
				/* 创建WLAN设置Activity*/
				Intent intent = new Intent(hostActivity, WlanSettingsActivity.class);
				hostActivity.startActivity(intent);
				break;

			case 2131296416:
				/* 创建网络管理页面Activity*/
				lanIntent = new Intent(getActivity(), NetworkManagementActivity.class);
				startActivity(lanIntent);
				break;
			case 2131297226:

				showResetConfirmDialog();
				break;

			case 2131297224:
				// Checks that the device supports this action before confirming; unsupported
				// devices get the same notice as the always-unsupported item below.
				if (MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_7_6, MbbDeviceInfo.FUN_ACTION)) {
					ConfirmDialog dialog = new ConfirmDialog(hostActivity);
					dialog.setContentText(2131886463);

					dialog.setActionListener(new ActionDialog.ActionListener() {
						@Override
						public void onConfirm() {
							dialog.dismiss();
							settingsRequest.doAction(VersionConstants.VERSION_1_7_6, null);
							// Shown only if not already showing; a Timer closes it after 2000 ms,
							// and the restart reply handler may close it earlier.
							if (!waitingDialog.isShowing()) {
								waitingDialog.show();
								final Timer dismissTimer = new Timer();
								dismissTimer.schedule(new TimerTask() {

									@Override
									public void run() {
										waitingDialog.dismiss();
										// Cancelling ends the Timer's thread after its single run.
										dismissTimer.cancel();
									}
								}, 2000);
							}
						}

						@Override
						public void onCancel() {
							dialog.dismiss();
						}
					});

					dialog.show();
				} else {
					SingleButtonDialog singleButtonDialog = new SingleButtonDialog(hostActivity);
					singleButtonDialog.setTitle(2131886232);
					singleButtonDialog.show();
				}
				break;

			case 2131296962:
				// Always shows the unsupported notice; no request is sent.
				SingleButtonDialog unsupportedDialog = new SingleButtonDialog(hostActivity);
				unsupportedDialog.setTitle(2131886232);
				unsupportedDialog.show();
				break;
			/* 语言选择页面, 设备未连接时也可点击*/
			case 2131296959:
				lanIntent = new Intent(hostActivity, LanguageSettingActivity.class);
				startActivity(lanIntent);
				break;

			/* 关于我们*/
			case 2131296951 :

				Intent aboutUsIntent = new Intent(hostActivity, AboutUsControlActivity.class);
				// The extra is included only once the HTTP reply has arrived.
				if (appUpdateInfo != null) {
					aboutUsIntent.putExtra("app_update", appUpdateInfo);
				}
				startActivity(aboutUsIntent);
				break;

			/* 联系我们*/
			case 2131296952 :
				Intent contactIntent = new Intent(hostActivity, ContactUsActivity.class);
				startActivity(contactIntent);
				break;

			/* faq*/
			case 2131296958 :
				Intent faqIntent = new Intent(hostActivity, FaqActivity.class);
				startActivity(faqIntent);
				break;

			case 2131297227:
				Intent batterySaverSettingsIntent = new Intent(hostActivity, BatterySaverSettingActivity.class);
				// Hands over the cached state, which is false if no reply or event has arrived
				// yet.
				batterySaverSettingsIntent.putExtra(BatterySaverSettingActivity.powerSavingStateExtra, batterySaverEnabled);
				startActivity(batterySaverSettingsIntent);
				break;

			case 2131297225:
				Intent usbConnectIntent = new Intent(getActivity(), UsbConnectSettingActivity.class);
				// Hands over the cached state, false until a reply arrives.
				usbConnectIntent.putExtra(UsbConnectSettingActivity.USB_CONNECT_STATE_EXTRA, usbConnectEnabled);
				startActivity(usbConnectIntent);
				break;

			case 2131297228:
				ConfirmDialog dialogModify = new ConfirmDialog(hostActivity);
				dialogModify.setContentText(2131886467);

				dialogModify.setActionListener(new ActionDialog.ActionListener() {
					@Override
					public void onConfirm() {
						dialogModify.dismiss();
						// Sends VERSION_1_7_1_2 with the single parameter "1"; unlike the items at
						// 2131297224 and 2131297229, no support check comes first.
						ArrayList<String> params = new ArrayList<>();
						params.add("1");
						settingsRequest.doAction(VersionConstants.VERSION_1_7_1_2, params);
						if (!waitingDialog.isShowing()) {
							waitingDialog.show();
							final Timer dismissTimer = new Timer();
							dismissTimer.schedule(new TimerTask() {

								@Override
								public void run() {
									waitingDialog.dismiss();
									dismissTimer.cancel();
								}
							}, 2000);
						}
					}

					@Override
					public void onCancel() {
						dialogModify.dismiss();
					}
				});

				dialogModify.show();
				break;

			case 2131297229:

				// After a support check, sends VERSION_1_7_2_2 with the single parameter "2".
				if (MbbDeviceInfo.getIsSupportFunByKey(VersionConstants.VERSION_1_7_2_2, MbbDeviceInfo.FUN_ACTION)) {
					ConfirmDialog dialog2 = new ConfirmDialog(hostActivity);
					dialog2.setContentText(2131886465);

					dialog2.setActionListener(new ActionDialog.ActionListener() {
						@Override
						public void onConfirm() {
							dialog2.dismiss();
							ArrayList<String> params = new ArrayList<>();
							params.add("2");
							settingsRequest.doAction(VersionConstants.VERSION_1_7_2_2, params);
							if (!waitingDialog.isShowing()) {
								waitingDialog.show();
								final Timer dismissTimer = new Timer();
								dismissTimer.schedule(new TimerTask() {

									@Override
									public void run() {
										waitingDialog.dismiss();
										dismissTimer.cancel();
									}
								}, 2000);
							}
						}

						@Override
						public void onCancel() {
							dialog2.dismiss();
						}
					});

					dialog2.show();
				} else {
					SingleButtonDialog singleButtonDialog = new SingleButtonDialog(hostActivity);
					singleButtonDialog.setTitle(2131886232);
					singleButtonDialog.show();
				}

				break;

			default:
				break;
		}
	}

	public final boolean isDeviceConnected() {
		// Needs both a live connection and a connected serial that matches the bound device; if
		// either fails, most settings are blocked and the serial text is cleared.
		return MbbDeviceInfo.isHasConnected() &&
				DeviceHelper.isBindedDevice(hostActivity, MbbDeviceInfo.getMBB_DEVICE_SN());
	}

	public final void showResetConfirmDialog() {
		// Confirm sends RESTORE_FACTORY with no parameters and no waiting dialog, then closes the
		// dialog; onCancel does nothing here.
		final ConfirmDialog dialog = new ConfirmDialog(hostActivity);
		dialog.setTitleText(2131886415);
		dialog.setContentText(2131886414);
		dialog.setActionListener(new ActionDialog.ActionListener() {

			@Override
			public void onConfirm() {
				settingsRequest.doAction(VersionConstants.RESTORE_FACTORY, null);
				dialog.dismiss();
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}

}
