// Stand-in for the AndroidX data-binding runtime (androidx.databinding): an object that reports
// changes of its properties.
package androidx.databinding;

public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        /** propertyId is a binding id (BR), or 0 when every property may have changed. */
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
