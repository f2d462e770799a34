// Stand-in for the push SDK's core state (shared.infra.base.core): whether the SDK is ready.
package shared.infra.base.core;

import android.text.TextUtils;

import com.transsion.push.config.PushRepository;

public class SdkState {

    /** Ready once PushManager.init has made and stored the client id. */
    public static boolean isReady() {
        return !TextUtils.isEmpty(PushRepository.getInstance().getSpValue("client_id", ""));
    }
}
