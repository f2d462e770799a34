// Stand-in for the AndroidX data-binding runtime (androidx.databinding): maps a layout id to the
// binding class of that layout.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    /** The binding for a layout whose root is view, or null when this mapper doesn't know it. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The same for a layout with several roots (a merge). */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** Mappers of the libraries this one's layouts come with; asked when this one returns null. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
