/*
 * Parcelable data holder for a device's status, filled by fastjson from the VSIM property in
 * MbbDeviceInfo.initDevice and shared through a static instance. The Parcel constructor and
 * writeToParcel must read and write the fields in one identical order. Most string getters turn
 * null into "", but some return the raw field. toString emits JSON, and getRemainFlow derives the
 * remaining traffic from totalTraffic and hotUsedFlow with BigDecimal.
 */
package com.dorrezo.localconnectprotocol.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.NumberUtils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class VsimDeviceInfoBean implements Parcelable {

	/**
	 * Card-mode values; hasOrder also compares orderStatus against SIM_CARD_VIRTUAL.
	 */
	public static final String SIM_CARD_VIRTUAL = "0";
	public static final String SIM_CARD_PHYSICAL = "1";
	public static final String SIM_CARD_AUTO = "2";
	/**
	 * 是否电池健康检查通过
	 */
	public boolean changeBattery;
	/**
	 * 设备当前的无线密码
	 */
	public String password;
	/**
	 *App版本信息
	 */
	public String AppVersion;
	/**
	 *无线名称
	 */
	public String ssid;
	public String tcInfo;
	/**
	 * 当前连接数
	 */
	public String CurrConnections;

	/**
	 * 当前电量
	 */

	public String Power;
	public String currentTimeDevice;
	/**
	 *当前第一信号
	 */
	public String Signal1;
	/**
	 *当前第二信号
	 */
	public String Signal2;
	/**
	 * 当前实际网络制式
	 */
	public String realModem;
	/**
	 *双卡切换当前状态
	 */
	public String CurrSim;
	/**
	 *设备SN码
	 */
	public String sn;
	/****
	 * 显示实体卡/虚拟卡标识
	 */
	public boolean isRealSim;
	/**
	 * 设备内部版本
	 */
	public String Version;
	/**
	 * 设备可升级内部版本
	 */
	public String newVersion;
	/**
	 * 设备可升级app版本
	 */
	public String newAppVersion;
	/**
	 * VSIM当前流量
	 */
	public String hotUsedFlow;
   /**
	* ⼯信部⽤流量
	*/
	public String totalTraffic;
	/****
	  *实体卡状态
	 **/
	public String SimState0;

	public String imei1;

	/**
	 * 下单状态
	 * 日用量
	 * Usb共享网络，true 开启，false 关闭
	 */
	public String orderStatus;
	public String dayUsedTraffic;
	public boolean USBTethering;

	/**
	 * Shared bean, null until setInstance runs; MbbDeviceInfo's readiness check treats non-null as
	 * having VSIM info.
	 */
	public static VsimDeviceInfoBean instance;

	/**
	 * Reads in exactly the order writeToParcel writes, with the three booleans as single bytes
	 * where nonzero means true; adding a field means adding it to both at the same position.
	 */
	public VsimDeviceInfoBean(Parcel in) {
		password = in.readString();
		AppVersion = in.readString();
		ssid = in.readString();
		tcInfo = in.readString();
		CurrConnections = in.readString();
		Power = in.readString();
		currentTimeDevice = in.readString();
		Signal1 = in.readString();
		Signal2 = in.readString();
		realModem = in.readString();
		CurrSim = in.readString();
		sn = in.readString();
		isRealSim = in.readByte() != 0;
		Version = in.readString();
		newVersion = in.readString();
		newAppVersion = in.readString();
		orderStatus = in.readString();
		changeBattery = in.readByte() != 0;
		dayUsedTraffic = in.readString();
		USBTethering = in.readByte() != 0;
		hotUsedFlow = in.readString();
		totalTraffic = in.readString();
		SimState0 = in.readString();
		imei1 = in.readString();
	}


	public static VsimDeviceInfoBean getInstance() {
		return instance;
	}

	public static void setInstance(VsimDeviceInfoBean instance) {
		VsimDeviceInfoBean.instance = instance;
	}

	/**
	 * Required by Parcelable to rebuild beans and arrays from a Parcel.
	 */
	public static final Creator<VsimDeviceInfoBean> CREATOR = new Creator<VsimDeviceInfoBean>() {
		@Override
		public VsimDeviceInfoBean createFromParcel(Parcel in) {
			return new VsimDeviceInfoBean(in);
		}
		@Override
		public VsimDeviceInfoBean[] newArray(int size) {
			return new VsimDeviceInfoBean[size];
		}
	};

	/**
	 * These getters map null to ""; getCurrSim, getImei1, getSimState0, getTotalTraffic,
	 * getDayUsedTraffic and getHotUsedFlow return the field as is, null included.
	 */
	public String getAppVersion() {
		return AppVersion== null? "" : AppVersion;
	}
	public String getCurrConnections() {
		return CurrConnections== null? "" : CurrConnections;
	}
	public String getCurrSim() {
		return CurrSim;
	}
	public String getCurrentTimeDevice() {
		return currentTimeDevice == null? "" : currentTimeDevice;
	}
	public String getNewAppVersion() {
		return newAppVersion== null? "" : newAppVersion;
	}
	public String getNewVersion() {
		return newVersion== null? "" : newVersion;
	}
	public String getPassword() {
		return password== null? "" : password;
	}
	public String getPower() {
		return Power == null? "" : Power;
	}
	public String getRealModem() {
		return realModem== null? "" : realModem;
	}
	public boolean getRealSim() {
		return isRealSim;
	}
	public String getSignal1() {
		return Signal1== null? "" : Signal1;
	}
	public String getSignal2() {
		return Signal2== null? "" : Signal2;
	}
	public String getSn() {
		return sn== null? "" : sn;
	}
	public String getSsid() {
		return ssid== null? "" : ssid;
	}
	public String getTcInfo() {
		return tcInfo== null? "" : tcInfo;
	}
	public String getVersion() {
		return Version== null? "" : Version;
	}
	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}
	public void setCurrConnections(String currConnections) {

		CurrConnections = currConnections;
	}
	public void setCurrSim(String currSim) {
		CurrSim = currSim;
	}
	public void setCurrentTimeDevice(String currentTimeDevice) {
		this.currentTimeDevice = currentTimeDevice;
	}
	public void setNewAppVersion(String newAppVersion) {
		this.newAppVersion = newAppVersion;
	}
	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPower(String power) {
		Power = power;
	}
	public void setRealModem(String realModem) {
		this.realModem = realModem;
	}

	public void setRealSim(boolean realSim) {
		isRealSim = realSim;
	}
	public void setSignal1(String signal1) {
		Signal1 = signal1;
	}
	public void setSignal2(String signal2) {
		Signal2 = signal2;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	public void setTcInfo(String tcInfo) {
		this.tcInfo = tcInfo;
	}
	public void setVersion(String version) {
		Version = version;
	}

	public String getImei1() {
		return imei1;
	}

	public void setImei1(String imei1) {
		this.imei1 = imei1;
	}

	public String getSimState0() {
		return SimState0;
	}

	public void setSimState0(String simState0) {
		SimState0 = simState0;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the Parcel constructor field for field, and the booleans are written as
		// bytes 1 or 0.
		dest.writeString(password);
		dest.writeString(AppVersion);
		dest.writeString(ssid);
		dest.writeString(tcInfo);
		dest.writeString(CurrConnections);
		dest.writeString(Power);
		dest.writeString(currentTimeDevice);
		dest.writeString(Signal1);
		dest.writeString(Signal2);
		dest.writeString(realModem);
		dest.writeString(CurrSim);
		dest.writeString(sn);
		dest.writeByte((byte) (isRealSim ? 1 : 0));
		dest.writeString(Version);
		dest.writeString(newVersion);
		dest.writeString(newAppVersion);
		dest.writeString(orderStatus);
		dest.writeByte((byte) (changeBattery ? 1 : 0));
		dest.writeString(dayUsedTraffic);
		dest.writeByte((byte) (USBTethering ? 1 : 0));
		dest.writeString(hotUsedFlow);
		dest.writeString(totalTraffic);
		dest.writeString(SimState0);
		dest.writeString(imei1);
	}

	/**
	 * No-arg constructor so JSON parsing can create the bean before setting fields.
	 */
	public VsimDeviceInfoBean() {

	}

	@Override
	public String toString() {
		// org.json's put drops a key whose value is null, so unset string fields are missing from
		// the output, while booleans always appear; the output includes the password.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("password",password);
			jsonObject.put("AppVersion",AppVersion);
			jsonObject.put("ssid",ssid);
			jsonObject.put("tcInfo",tcInfo);
			jsonObject.put("CurrConnections",CurrConnections);
			jsonObject.put("Power",Power);
			jsonObject.put("currentTimeDevice",currentTimeDevice);
			jsonObject.put("Signal1",Signal1);
			jsonObject.put("Signal2",Signal2);
			jsonObject.put("realModem",realModem);
			jsonObject.put("CurrSim",CurrSim);
			jsonObject.put("isRealSim",isRealSim);
			jsonObject.put("sn",sn);
			jsonObject.put("Version",Version);
			jsonObject.put("newVersion",newVersion);
			jsonObject.put("newAppVersion",newAppVersion);
			jsonObject.put("orderStatus",orderStatus);
			jsonObject.put("changeBattery",changeBattery);
			jsonObject.put("dayUsedTraffic",dayUsedTraffic);
			jsonObject.put("USBTethering",USBTethering);
			jsonObject.put("hotUsedFlow",hotUsedFlow);
			jsonObject.put("totalTraffic",totalTraffic);
			jsonObject.put("SimState0",SimState0);
			jsonObject.put("imei1",imei1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Values are treated as multiples of 1024: if totalTraffic is at most 1024, or its quotient by
	 * 1024 is not 0x270f (9999), it returns totalTraffic minus hotUsedFlow; otherwise totalTraffic
	 * unchanged. Example: "2048" and "500" give 2048/1024 = 2, so "1548"; "10238976" is 9999 times
	 * 1024 and comes back as is. The division always ends because 1024 is a power of two. A null
	 * or non-numeric totalTraffic, or hotUsedFlow when subtracted, makes the BigDecimal
	 * constructor throw.
	 */
	public String getRemainFlow() {

		final BigDecimal defaultRemain999 = new BigDecimal(1024);
		final BigDecimal found = new BigDecimal(totalTraffic);
		if (found.compareTo(defaultRemain999) <= 0 || found.divide(defaultRemain999).intValue() != 0x270f) {
			return found.subtract(new BigDecimal(hotUsedFlow)).toString();
		}
		return totalTraffic;
	}

	public float getTotalFlow() {
		// Parses through NumberUtils.parseFloatSafe rather than BigDecimal.
		return NumberUtils.parseFloatSafe(totalTraffic);
	}

	public String getTotalTraffic() {
		return totalTraffic;
	}

	public void setTotalTraffic(String totalTraffic) {
		this.totalTraffic = totalTraffic;
	}

	public String getOrderStatus() {
		return orderStatus == null? "" : orderStatus;
	}

	/**
	 * 是否有下单信息
	 */
	public boolean hasOrder() {
		// True only when orderStatus equals "0", the value of SIM_CARD_VIRTUAL; null gives false.
		return SIM_CARD_VIRTUAL.equals(orderStatus);
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getDayUsedTraffic() {
		return dayUsedTraffic;
	}

	public void setDayUsedTraffic(String dayUsedTraffic) {
		this.dayUsedTraffic = dayUsedTraffic;
	}

	public boolean isUSBTethering() {
		return USBTethering;
	}

	public void setUSBTethering(boolean USBTethering) {
		this.USBTethering = USBTethering;
	}

	public boolean isSimAbsent() {
		// Case-sensitive substring test; a null state counts as present.
		return SimState0!= null && SimState0.contains("ABSENT");
	}

	public boolean isChangeBattery() {
		return changeBattery;
	}

	public void setChangeBattery(boolean changeBattery) {
		this.changeBattery = changeBattery;
	}

	public String getHotUsedFlow() {
		return hotUsedFlow;
	}

	public void setHotUsedFlow(String hotUsedFlow) {
		this.hotUsedFlow = hotUsedFlow;
	}
}
