/*
 * Starts RequestDataService once a device is connected and the service is not already running. It
 * can also post a SwitchBean with checked set to true on the default EventBus to signal a
 * connection.
 */
package app.device.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.reminder.RequestDataService;

import app.model.bean.SwitchBean;
import app.util.LinkUtils;
import app.util.LogUtils;
import app.util.PrefsUtils;
import org.greenrobot.eventbus.EventBus;

public class RequestDataHelper {
    public static void startRequestService(Context context) {
        if(context == null) {
            LogUtils.debug("REquestDataBackgroundHelper", "startService failed because context is null");
            return;
        }
        if(MbbDeviceInfo.isHasConnected()){

            //避免服务已经存在而多次创建服务，服务已经存在时就不要再创建服务了
            boolean serviceRunning = LinkUtils.isServiceRunning(context, RequestDataService.class.getName());
            if(!serviceRunning) {
                boolean requestPermission = PrefsUtils.getBoolean(context, "connect_reminder", false);

                Intent intent = new Intent(context, RequestDataService.class);

                //android 8.0之后需要启动前台服务
                if (requestPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
        }
    }

    public static void postConnectedEvent() {
        SwitchBean event = new SwitchBean();
        // Every subscriber on the default bus receives this SwitchBean with checked set to true.
        event.checked = true;
        EventBus.getDefault().post(event);
    }
}
