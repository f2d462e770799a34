/*
 * Keeps process-wide static state about the connected device: its kind, its serial, a connection
 * flag and two shared lists of supported property and action keys. initDevice creates one
 * LocalConnectClient whose single listener handles the responses to three requests it sends back
 * to back: the supported-function action, the VSIM info property and the serial property. Each
 * response fills whichever of VsimDeviceInfoBean, the two lists and the serial it carries. The
 * readiness check runs after every response. setMbbDeviceType has to be called before initDevice,
 * because list filling branches on the type and the saved serial stores it. The other static
 * getters only delegate to the shared BaseDevice.
 */
package com.dorrezo.localconnectprotocol.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import f.h.protocol.LocalConnectClient;
import f.h.protocol.VersionConstants;
import app.connect.request.BaseJsonListener;
import f.h.protocol.tables.TcpRouteTables;
import f.h.protocol.tables.UrnVersionMaps;
import app.util.LogUtils;
import localconnect.protocol.ProtocolPreferences;
import localconnect.protocol.ProtocolResponseParser;

import java.util.ArrayList;

public class MbbDeviceInfo{

	public static final String TAG = "MbbDeviceInfo";
	public static final int PH_MCC = 515;

	/**
	 * Values for MBB_DEVICE_TYPE; UNDEF_DEVICE is both the start value and the value
	 * cleanMbbDeviceInfo resets to.
	 */
	public static final int UNDEF_DEVICE = 0;
	public static final int TUGE_DEVICE = 1;
	public static final int MBB_LOCAL_CONNECT_DEVICE = 2;

	/**
	 * Selectors for getIsSupportFunByKey and getSupportFunList.
	 */
	public static final int FUN_PROPERTY = 0;
	public static final int FUN_ACTION = 1;
	/**
	 * Final shared lists, cleared and refilled by initDevice when a function-list response arrives
	 * and emptied by cleanMbbDeviceInfo; callers of getSupportFunList get these same objects.
	 */
	public static final ArrayList<String> supportProPerFunList = new ArrayList<>();
	public static final ArrayList<String> supportActionFunList = new ArrayList<>();

	/**
	 * Read inside the initDevice response handler and by setMbbDeviceSnAndSave, so it must already
	 * hold the right kind when responses come in.
	 */
	public static int MBB_DEVICE_TYPE = UNDEF_DEVICE;
	/**
	 * May be null until getMBB_DEVICE_SN replaces a null or empty value with "".
	 */
	public static String MBB_DEVICE_SN;

	/**
	 * The class declares no instance fields, so this object holds no device data itself.
	 */
	public static MbbDeviceInfo instance = new MbbDeviceInfo();

	public static boolean hasConnected = false;

	/**
	 * Model, pid, name, kind and SIM slots of the current device; the statics below read it.
	 */
	public static BaseDevice device = new BaseDevice();

	public static boolean isMultiCard() {
		return device.isMultiSimSlotDevice();
	}

	public static boolean isIsSingleCard() {
		return device.isSingleSimSlotDevice();
	}

	public static int getSupportedSimNum() {
		return device.getSimSlotNum();
	}

	public static String getDeviceDisplayName() {
		return device.getDeviceName();
	}

	public static boolean isRouter() {
		return device.isRouter();
	}

	public static String getPid() {
		return device.getPid();
	}

	public static String getModel() {
		return device.getModel();
	}

	public static MbbDeviceInfo getInstance() {
		return instance;
	}

	public static void setInstance(MbbDeviceInfo instance) {
		MbbDeviceInfo.instance = instance;
	}


	/**
	 * True when either list is empty, so both must be filled for false; initDevice's readiness
	 * check requires the same.
	 */
	public static boolean isSuuportFunListEmpty(){
		return (supportActionFunList.isEmpty() || supportProPerFunList.isEmpty());
	}
	/**
	 * 通过key值获取是否支持该属性或action
	 */
	public static boolean getIsSupportFunByKey(String key , int funType){
		// Exact, case-sensitive contains on the list matching funType; any funType other than the
		// two constants ends in the last branch and returns false.
		if(funType == FUN_ACTION && supportActionFunList != null){
			LogUtils.log(TAG, "getIsSupportFunByKey FUN_ACTION = " + key + supportActionFunList.contains(key));
			return supportActionFunList.contains(key);
		}
		else if(funType == FUN_PROPERTY && supportProPerFunList != null){
			LogUtils.log(TAG, "getIsSupportFunByKey FUN_ACTION = " + key + supportActionFunList.contains(key));
			return supportProPerFunList.contains(key);
		}else{
			LogUtils.log(TAG, "getIsSupportFunByKey all is null");
			return  false;
		}

	}

	/**
	 * Set this before initDevice, since the TUGE branch and the preference saved with the serial
	 * both read it.
	 */
	public static void setMbbDeviceType(int mbbDeviceType){
		LogUtils.log(TAG, "setMbbDeviceType = " + mbbDeviceType);
		MBB_DEVICE_TYPE = mbbDeviceType;
	}


	/**
	 * 初始化,设备查询支持功能列表及SN
	 */
	public static void initDevice(final Context context,final MbbInitCallback mbbInitCallback){

		// One listener serves all three requests, so each block below checks whether its own piece
		// is present in this response and otherwise skips it; failures do nothing, so the callback
		// is simply not reached.
		LocalConnectClient client = new LocalConnectClient(new BaseJsonListener() {
			@Override
			public void onRequestFail(Exception exception) {

			}

			@Override
			public void onRequestSuccess(String string) {
				LogUtils.log(TAG,string);

				//获取VsimDeviceInfoBean
				if (!TextUtils.isEmpty(ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_99_99,string))){
					// Replaces the shared VsimDeviceInfoBean with a fastjson-parsed object
					// whenever a response carries the VSIM property.
					VsimDeviceInfoBean.setInstance(JSON.parseObject(ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_99_99,string), VsimDeviceInfoBean.class));
				}

				//获取支持属性或actions功能
				String funListJson =  ProtocolResponseParser.getActionParamOut(VersionConstants.VERSION_1_7_7,string);
				// Lists are cleared only when this response holds the function list, so the VSIM
				// and serial responses leave them as they are.
				if (!TextUtils.isEmpty(funListJson)){
					supportProPerFunList.clear();
					supportActionFunList.clear();
					// For TUGE devices the payload's content is ignored and the lists are filled
					// from the keys of the TCP route tables.
					if(MBB_DEVICE_TYPE == TUGE_DEVICE){
						supportProPerFunList.addAll(TcpRouteTables.tcpTypeByVersion.keySet());
						supportProPerFunList.addAll(TcpRouteTables.tcpSubTypeByVersion.keySet());
						supportActionFunList.addAll(TcpRouteTables.tcpCommandByVersion.keySet());
					}else{
						try {
							// Other devices send a JSON object of key to flag; a key counts only
							// if its value equals "true" in any case, and is then translated
							// through UrnVersionMaps, possibly into both lists. Example:
							// {"a":"TRUE","b":"false"} adds only a's mapped values, and adds
							// nothing if "a" is in neither map.
							JSONObject jsonObject = JSON.parseObject(funListJson);
							LogUtils.log("AAA",jsonObject.toJSONString());
							for(String key : jsonObject.keySet()){
								if(jsonObject.getString(key).equalsIgnoreCase("true")){
									if(UrnVersionMaps.propertyVersions.containsKey(key)){
										supportProPerFunList.add(UrnVersionMaps.propertyVersions.get(key));
									}
									if(UrnVersionMaps.actionVersions.containsKey(key)){
										supportActionFunList.add(UrnVersionMaps.actionVersions.get(key));
									}

								}
							}
						} catch (JSONException e) {
							// A parse failure is only printed, leaving the lists cleared or partly
							// filled so the readiness check below fails.
							e.printStackTrace();
						}
						LogUtils.log("AAA supportActionFunList:",supportActionFunList.toString());
						LogUtils.log("AAA supportProPerFunList:",supportProPerFunList.toString());

					}
				}
				//获取设备Sn序列号
				if (!TextUtils.isEmpty(ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_7_1,string))){
					String deviceBN = ProtocolResponseParser.getPropertyReadValue(VersionConstants.VERSION_1_7_1,string);
					if (!TextUtils.isEmpty(deviceBN)){
						// The serial is kept in memory and saved along with the current
						// MBB_DEVICE_TYPE.
						setMbbDeviceSnAndSave(context,deviceBN);
					}

				}

				// Ready means both lists are non-empty, a serial is set, and the device is
				// local-connect or a VsimDeviceInfoBean already exists. Since this runs after
				// every response, the callback can fire again on a later response once these hold.
				if((supportActionFunList != null && supportActionFunList.size() > 0)
						&&(supportProPerFunList != null &&supportProPerFunList.size()>0)
						&& !TextUtils.isEmpty(getMBB_DEVICE_SN())
						&&(isLocalConnectDevice()|| VsimDeviceInfoBean.getInstance() != null)){

					if (mbbInitCallback != null) {
						mbbInitCallback.onInitCallback();
					}
				}
			}
		});
		//获取支持功能列表
		client.doAction(VersionConstants.VERSION_1_7_7,null);

		// 获取VsimDeviceInfoBean

		client.getProperty(VersionConstants.VERSION_1_99_99);



		//获取设备序列号
		client.getProperty(VersionConstants.VERSION_1_7_1);
	}


	public static ArrayList<String> getSupportFunList(int type){
		// Any type other than FUN_PROPERTY returns the action list.
		return type == FUN_PROPERTY? supportProPerFunList:supportActionFunList;
	}

	/**
	 * Stores "" in place of null or empty, so the result is never null.
	 */
	public static String getMBB_DEVICE_SN() {
		if (TextUtils.isEmpty(MBB_DEVICE_SN))
			MBB_DEVICE_SN = "";
		return MBB_DEVICE_SN;
	}

	public interface MbbInitCallback{
		void onInitCallback();
	}

	public static int getMBB_DEVICE_TYPE() {
		return MBB_DEVICE_TYPE;
	}

	public static boolean isLocalConnectDevice(){
		return MBB_DEVICE_TYPE == MBB_LOCAL_CONNECT_DEVICE;
	}

	public static boolean isTugeDeviceType(){
		return MBB_DEVICE_TYPE == TUGE_DEVICE;
	}

	public static boolean isHasConnected() {
		return hasConnected;
	}

	public static void setHasConnected(boolean hasConnected) {
		MbbDeviceInfo.hasConnected = hasConnected;
	}

	/**
	 * Passes the serial and the current type to ProtocolPreferences.putInt, so the type must be
	 * set before the serial arrives.
	 */
	public static void setMbbDeviceSnAndSave(Context context,String sn) {
		MBB_DEVICE_SN = sn;
		ProtocolPreferences.putInt(context,sn,MBB_DEVICE_TYPE);
	}

	/**
	 * Updates memory only; nothing is saved.
	 */
	public static void setMbbDeviceSn(String sn) {
		MBB_DEVICE_SN = sn;
	}

	/**
	 * Resets lists, type and serial; hasConnected and the shared VsimDeviceInfoBean are left
	 * unchanged.
	 */
	public static void cleanMbbDeviceInfo(){
		supportProPerFunList.clear() ;
		supportActionFunList.clear();
		MBB_DEVICE_TYPE = UNDEF_DEVICE;
		MBB_DEVICE_SN = "";
	}
}
