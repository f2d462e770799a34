/*
 * Shows the view model's status text in the network type row. Setting the view model through
 * variable 36 requests a rebind. The first rebind that finds both a view model and a lifecycle
 * owner subscribes the row to getStatusText, and later rebinds return at once because observing is
 * then set.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.settings.viewmodel.SimManagementViewModel;

/**
 * Binding of activity_sim_management: the slot's network preference row shows the view model's
 * status text; the row's click is the layout's onNetTypeClick.
 */
public class SimManagementBinding extends ViewDataBinding {
    public final TextView tvNetworkType;
    public SimManagementViewModel viewModel;
    public boolean observing;

    public SimManagementBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        tvNetworkType = root.findViewById(R.id.tv_network_type);
    }

    /** Variable 36 is the view model. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == 36) {
            viewModel = (SimManagementViewModel) value;
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // LiveData needs a lifecycle owner to observe, so without one the subscription waits for a
        // later rebind.
        if (viewModel == null || getLifecycleOwner() == null || observing) {
            return;
        }
        // Set before observing, so a rebind during the first callback cannot subscribe a second
        // time.
        observing = true;
        viewModel.getStatusText().observe(getLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String text) {
                // A null text shows an empty row.
                tvNetworkType.setText(text);
            }
        });
    }
}
