package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

import f.h.protocol.LocalConnectClient;

/**
 * View model of the data-binding screens: the loading state their activity shows and hides, and
 * the device request under way, cancelled when a new one starts or the screen goes.
 */
public class BaseViewModel extends AndroidViewModel {

    public final ObservableBoolean loading = new ObservableBoolean();
    public LocalConnectClient client;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public ObservableBoolean getLoadingState() {
        return loading;
    }

    public void release() {
        if (client != null) {
            client.cancel();
            client = null;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        release();
    }
}
