// Stand-in for the AndroidX data-binding runtime (androidx.databinding): the base of every binding.
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * How bindings are made here (no annotation processor):
 * <ul>
 * <li>DataBindingUtil.setContentView(activity, layoutId) / inflate(inflater, layoutId, parent,
 * attach) inflate the layout, give its root the tag "layout/&lt;layout name&gt;_0" unless the root
 * already has a tag, and ask the app's mapper for the binding: the class
 * "&lt;package name&gt;.DataBinderMapperImpl" (com.transsion.dorrezo.DataBinderMapperImpl, a
 * DataBinderMapper), then the mappers its collectDependencies returns. A layout no mapper knows
 * is an error.</li>
 * <li>A binding class extends ViewDataBinding; its constructor (DataBindingComponent, View root)
 * calls super(bindingComponent, root, 0) and finds its views in root; the mapper returns
 * new XxxBinding(bindingComponent, view) for its layout id.</li>
 * <li>It implements setVariable(id, value) for its variables (BR ids) and may override
 * executeBindings() to copy its variables into its views; its setters call requestRebind(),
 * which runs executeBindings() at once (also run by executePendingBindings() and
 * setLifecycleOwner()).</li>
 * </ul>
 */
public abstract class ViewDataBinding extends BaseObservable {

    protected final DataBindingComponent mBindingComponent;
    private final View root;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.mBindingComponent = (DataBindingComponent) bindingComponent;
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** Sets the variable with binding id variableId; false when this binding has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** The owner the binding observes LiveData with. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        requestRebind();
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void executePendingBindings() {
        executeBindings();
    }

    /** Copies the variables into the views; nothing by default. */
    protected void executeBindings() {
    }

    protected void requestRebind() {
        executePendingBindings();
    }
}
