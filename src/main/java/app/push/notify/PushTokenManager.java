/*
 * Fetches the Firebase instance-ID token when Firebase classes are present, calling
 * FirebaseApp.initializeApp with the app context first. initToken hands the token to
 * ServiceConfig.handleToken and uses the static tokenRequested flag so only one fetch runs at a
 * time. updateToken stores the token under "push_token" in PushRepository and reports the outcome
 * through a TokenCallback. Both return at once when Firebase is absent.
 */
package app.push.notify;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.transsion.push.config.PushRepository;
import com.transsion.push.utils.PushLogUtils;

import app.push.core.AppContextHolder;

public final class PushTokenManager {
    /**
     * Set while an initToken fetch is pending. It is cleared when the task completes or when setup
     * throws, and setTokenRequested can also set it directly.
     */
    public static boolean tokenRequested = false;

    public static void initToken() {
        if (!isFirebaseAvailable()) return;
        // A call made while a fetch is in flight is ignored, not queued.
        if (tokenRequested) return;
        tokenRequested = true;
        try {
            FirebaseApp.initializeApp(AppContextHolder.getContext());
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    // Cleared before the result is checked, so a failed or empty result still lets
                    // the next initToken try again.
                    tokenRequested = false;
                    if (!task.isSuccessful()) {
                        PushLogUtils.LOG.warn("Initialize token，getInstanceId failed" + task.getException());
                    } else {
                        if (task.getResult() == null) {
                            PushLogUtils.LOG.warn("Initialize token, result empty");
                            return;
                        }
                        ServiceConfig.handleToken(task.getResult().getToken());
                    }
                }
            });
        } catch (Exception e) {
            // If setup throws, the flag is reset so a later call can retry.
            tokenRequested = false;
        }
    }

    /**
     * Has no in-flight guard, so each call starts its own fetch. callback may be null, and if
     * setup throws, the exception is swallowed and no callback method runs.
     */
    public static void updateToken(final TokenCallback callback) {
        if (!isFirebaseAvailable()) return;
        try {
            FirebaseApp.initializeApp(AppContextHolder.getContext());
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    if (task == null) {
                        PushLogUtils.LOG.warn("Initialize token，task is null");
                        return;
                    }
                    if (!task.isSuccessful()) {
                        PushLogUtils.LOG.warn("Initialize token，getInstanceId failed" + task.getException());
                        if (callback != null) {
                            callback.onFailure();
                        }
                    } else {
                        // A null result or empty token counts as a failure, so nothing is stored
                        // and onFailure is called.
                        if (task.getResult() == null || TextUtils.isEmpty(task.getResult().getToken())) {
                            PushLogUtils.LOG.warn("Initialize token, result empty");
                            if (callback != null) {
                                callback.onFailure();
                            }
                        } else {
                            String fireBaseToken = task.getResult().getToken();
                            PushLogUtils.LOG.debug("updateToken token updated");
                            PushRepository.getInstance().putSpValue("push_token", fireBaseToken);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setTokenRequested(boolean value) {
        return tokenRequested = value;
    }

    // Firebase is optional: only use it when its classes are present at runtime
    public static boolean isFirebaseAvailable() {
        try {
            // If either class is missing this returns false, which makes initToken and updateToken
            // do nothing.
            Class.forName("com.google.firebase.FirebaseApp");
            Class.forName("com.google.firebase.iid.FirebaseInstanceId");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public interface TokenCallback {
        void onFailure();

        void onSuccess();
    }
}
