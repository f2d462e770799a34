// Stand-in for the push SDK (com.transsion.push): the SDK's entry point. There is no push cloud:
// the client id is made and kept on the device, aliases are stored locally.
package com.transsion.push;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.transsion.push.bean.PushConfig;
import com.transsion.push.bean.PushNotification;
import com.transsion.push.broadcast.IPushBroadcastReceiver;
import com.transsion.push.config.PushRepository;
import com.transsion.push.utils.PushLogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private PushConfig config;
    private String clientId;
    private IPushBroadcastReceiver receiver;
    private boolean initReported;
    private final Map<Integer, PushNotification> notifications = new HashMap<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Kept for init; its closeJobService goes to PushRepository as "app_close_job_service". */
    public void setPushConfig(PushConfig config) {
        this.config = config;
    }

    /**
     * Readies the SDK: the client id is read from PushRepository ("client_id"), or made and stored
     * there the first time. Once a receiver is registered it gets onSdkInitSuccess (posted to the
     * main thread) with the id and the stored "push_token".
     */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        PushRepository repository = PushRepository.getInstance();
        repository.init(this.context);
        if (config != null) {
            repository.putSpValue("app_close_job_service", config.isCloseJobService());
        }
        clientId = repository.getSpValue("client_id", "");
        if (TextUtils.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            repository.putSpValue("client_id", clientId);
        }
        reportInit();
    }

    /** Registers the receiver for transmitted messages (IPushBroadcastReceiver.ACTION_MESSAGE). */
    public synchronized void registerReceiver(Context context, IPushBroadcastReceiver receiver) {
        this.receiver = receiver;
        ContextCompat.registerReceiver(context.getApplicationContext(), receiver,
                new IntentFilter(IPushBroadcastReceiver.ACTION_MESSAGE), ContextCompat.RECEIVER_NOT_EXPORTED);
        reportInit();
    }

    private void reportInit() {
        if (initReported || clientId == null || receiver == null) {
            return;
        }
        initReported = true;
        final IPushBroadcastReceiver target = receiver;
        final String id = clientId;
        final String token = PushRepository.getInstance().getSpValue("push_token", "");
        new Handler(Looper.getMainLooper()).post(() -> target.onSdkInitSuccess(context, id, token));
    }

    public synchronized void getClientId(IClientIdListener listener) {
        if (clientId == null) {
            listener.onFail("push sdk not initialised");
        } else {
            listener.onSuccess(clientId);
        }
    }

    /** Stores the alias ("alias") for this client; fails before init or for an empty alias. */
    public synchronized void bindAlias(String alias, IAliasListener listener) {
        if (clientId == null) {
            listener.onFail("push sdk not initialised");
        } else if (TextUtils.isEmpty(alias)) {
            listener.onFail("empty alias");
        } else {
            PushRepository.getInstance().putSpValue("alias", alias);
            listener.onSuccess();
        }
    }

    /** Keeps the app's notification settings, one per type. */
    public synchronized void addCustomNotification(PushNotification notification) {
        notifications.put(notification.getType(), notification);
    }

    /** Reports that the message was shown; there is no cloud to tell, so it is logged. */
    public void trackShow(long messageId) {
        PushLogUtils.LOG.info("track show " + messageId);
    }
}
