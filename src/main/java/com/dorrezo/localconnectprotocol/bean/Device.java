/*
 * Groups three sets of int constants: device type, function kind and connection type. Each set
 * carries a source-retained @IntDef, so lint can check ints annotated with it, while at runtime
 * the values are plain ints. BaseDevice compares its deviceType and connectType fields against
 * these.
 */
package com.dorrezo.localconnectprotocol.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Device {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DeviceType.DEVICE_UNKNOWN, DeviceType.DEVICE_MIFI, DeviceType.DEVICE_CPE, DeviceType.DEVICE_ROUTER})
    public @interface DeviceType {
        // 0 is also the default of an unset int field, so a device whose type was never set reads
        // as unknown.
        int DEVICE_UNKNOWN = 0;
        int DEVICE_MIFI = 1;
        int DEVICE_CPE = 2;
        int DEVICE_ROUTER = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Function.FUN_PROPERTY, Function.FUN_ACTION})
    public @interface Function {
        int FUN_PROPERTY = 0;
        int FUN_ACTION = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ConnectType.UNDEF_DEVICE, ConnectType.DEVICE_TUGE, ConnectType.DEVICE_LOCAL_CONNECT})
    public @interface ConnectType {
        // isDeviceInfoMissing treats this value as always missing.
        int UNDEF_DEVICE = 0;
        int DEVICE_TUGE = 1;
        int DEVICE_LOCAL_CONNECT = 2;
    }

}
