// Stand-in for the AndroidX data-binding runtime (androidx.databinding): creates the binding of a
// layout (see ViewDataBinding for how it is found).
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, where the build writes the "layout/<name>_0" tag into the processed layout,
 * this stub tags an untagged root at run time before asking the mappers.
 */
public class DataBindingUtil {

    private static DataBinderMapper appMapper;

    /** Sets the layout as the activity's content and returns its binding. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bind(activity, content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    /** Inflates the layout (into parent when attachToParent) and returns its binding. */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        View root = attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view;
        return bind(inflater.getContext(), root, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(Context context, View root, int layoutId) {
        String name = context.getResources().getResourceEntryName(layoutId);
        if (root.getTag() == null) {
            root.setTag("layout/" + name + "_0");
        }
        List<DataBinderMapper> mappers = new ArrayList<>();
        mappers.add(mapper(context));
        for (int i = 0; i < mappers.size(); i++) {
            ViewDataBinding binding = mappers.get(i).getDataBinder(null, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
            mappers.addAll(mappers.get(i).collectDependencies());
        }
        throw new IllegalArgumentException("No binding for layout " + name);
    }

    private static synchronized DataBinderMapper mapper(Context context) {
        if (appMapper == null) {
            String className = context.getPackageName() + ".DataBinderMapperImpl";
            try {
                appMapper = (DataBinderMapper) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binding mapper " + className, e);
            }
        }
        return appMapper;
    }
}
