/*
 * Gives the SIM choice screen its radio group of the two slots, found once by id. The screen reads
 * and sets the checked button on rgSim itself.
 */
package databinding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.transsion.dorrezo.R;

/**
 * Binding of activity_sim_select: the radio group of the two SIM slots.
 */
public class SimSelectBinding extends ViewDataBinding {
    public final RadioGroup rgSim;

    public SimSelectBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        rgSim = root.findViewById(R.id.rg_sim);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // There are no layout variables, so every id returns false.
        return false;
    }
}
