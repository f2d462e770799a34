package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

/**
 * View model of the data-binding screens: the loading state their activity shows and hides.
 */
public class BaseViewModel extends AndroidViewModel {

    public final ObservableBoolean loading = new ObservableBoolean();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public ObservableBoolean getLoadingState() {
        return loading;
    }
}
