/*
 * Drives the SIM network settings screen from SimNetworkSettingsViewModel. Each rebind applies
 * simSupported to the slot container, the switch and the preferred SIM row together. The first
 * rebind that has a view model and a lifecycle owner subscribes to the preferred slot and to the
 * switch state. These observers write into the rows directly, so later view model changes reach
 * the views without a rebind.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.settings.SimCard;
import com.transsion.dorrezo.view.CommonSettingItemView;

import viewmodel.SimNetworkSettingsViewModel;

/**
 * Binding of activity_sim_network_setting: the per-slot rows (shown when the device has SIM
 * settings), the physical-card switch and the preferred SIM row showing the chosen slot.
 */
public class SimNetworkSettingsBinding extends ViewDataBinding {
    public final LinearLayout llSimContainer;
    public final CommonSettingItemView itemSimSwitch;
    public final CommonSettingItemView itemPreferredSim;
    public SimNetworkSettingsViewModel viewModel;
    public boolean simSupported;
    public boolean observing;

    public SimNetworkSettingsBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        llSimContainer = root.findViewById(R.id.ll_sim_container);
        itemSimSwitch = root.findViewById(R.id.item_sim_switch);
        itemPreferredSim = root.findViewById(R.id.item_preferred_sim);
        // The titles are fixed here; later only the descriptions and the checked state change.
        itemSimSwitch.setTitle(R.string.sim_physical_card);
        itemPreferredSim.setTitle(R.string.preferred_sim);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Goes through setViewModel so that storing the model also requests the rebind that can
        // start the observers.
        if (variableId == 36) {
            setViewModel((SimNetworkSettingsViewModel) value);
            return true;
        }
        return false;
    }

    public void setViewModel(SimNetworkSettingsViewModel viewModel) {
        this.viewModel = viewModel;
        requestRebind();
    }

    public void setSimSupported(boolean simSupported) {
        this.simSupported = simSupported;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // All three views share one visibility, so without SIM support none of them shows.
        int visibility = simSupported ? View.VISIBLE : View.GONE;
        llSimContainer.setVisibility(visibility);
        itemSimSwitch.setVisibility(visibility);
        itemPreferredSim.setVisibility(visibility);
        // observing is never reset, so a second view model set later is stored but not subscribed
        // to.
        if (viewModel == null || getLifecycleOwner() == null || observing) {
            return;
        }
        observing = true;
        viewModel.getPreferredSim().observe(getLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer sim) {
                // A null slot falls back to 0, so the row then shows the title SimCard gives for
                // slot 0.
                itemPreferredSim.setDesc(itemPreferredSim.getContext().getText(SimCard.getSimTitle(sim != null ? sim : 0)));
            }
        });
        // Set only on a change, as the switch's listener answers every change.
        viewModel.getSimSwitch().observe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean disabled) {
                // A null value counts as false, so the switch then shows unchecked.
                boolean checked = disabled != null && disabled;
                if (itemSimSwitch.isChecked() != checked) {
                    itemSimSwitch.setChecked(checked);
                }
            }
        });
    }
}
