/*
 * Plain view binding for the SIM menu screen. It inflates activity_sim_menu, keeps the root and
 * finds the SIM1 and SIM2 APN rows once, so the caller can attach click listeners.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.transsion.dorrezo.R;

import viewbinding.BaseViewBinding;

/**
 * View binding of activity_sim_menu: the APN rows of SIM1 and SIM2.
 */
public class SimMenuBinding implements BaseViewBinding {
    public final View root;
    public final View rlApnSim1;
    public final View rlApnSim2;

    public SimMenuBinding(@NonNull View root) {
        this.root = root;
        rlApnSim1 = root.findViewById(R.id.rl_apn_sim1);
        rlApnSim2 = root.findViewById(R.id.rl_apn_sim2);
    }

    public static SimMenuBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent; the caller sets getRoot as the content.
        return new SimMenuBinding(inflater.inflate(R.layout.activity_sim_menu, null, false));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
