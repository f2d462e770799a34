/*
 * Wraps the add-device screen's layout and reaches its back icon and two option rows through the
 * included layout_content. inflate builds the tree with no parent and no binding component. The
 * binding declares no variables, so callers attach listeners to the views directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.transsion.dorrezo.R;

/**
 * Binding of layout/add_new_device: its included content (layout_content) holds the back icon and
 * the Wi-Fi and scan rows.
 */
public class AddNewDeviceBinding extends ViewDataBinding {
    public final LayoutContent layoutContent;

    public AddNewDeviceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The included views are looked up under the include's own root, found by the id
        // layout_content, not under the screen root.
        layoutContent = new LayoutContent(root.findViewById(R.id.layout_content));
    }

    public static AddNewDeviceBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent; the caller must attach getRoot itself, for example as the
        // activity content.
        return new AddNewDeviceBinding(null, inflater.inflate(R.layout.add_new_device, null, false));
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // With no layout variables, every id is refused.
        return false;
    }

    /**
     * Views of layout/layout_add_new_device_content.
     */
    public static class LayoutContent {
        public final ImageView ivBack;
        public final RelativeLayout rlWlan;
        public final RelativeLayout rlScanCode;

        public LayoutContent(View root) {
            ivBack = root.findViewById(R.id.iv_back);
            rlWlan = root.findViewById(R.id.rl_wlan);
            rlScanCode = root.findViewById(R.id.rl_scan_code);
        }
    }
}
