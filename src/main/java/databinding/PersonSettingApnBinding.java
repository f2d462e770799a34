/*
 * Links the APN edit screen's fields to PersonSettingApnViewModel in both directions. On each
 * rebind, executeBindings sets the reset, protocol and auth mode rows from the two flags. The
 * first rebind that has both a view model and a lifecycle owner starts observing the view model's
 * APN and writes each new value into the four text fields. The save button copies the four texts
 * back into that same APN object and calls saveApn, so the view model must already hold an APN
 * when the button is pressed.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.ApnSettingBean;

import viewmodel.PersonSettingApnViewModel;

/**
 * Binding of activity_person_setting_apn: the APN's fields (shown from the view model's APN and
 * put back into it on save), the protocol and auth mode rows (hidden on Tuge devices), the reset
 * row (only when editing) and the save button.
 */
public class PersonSettingApnBinding extends ViewDataBinding {
    public final EditText etApnName;
    public final EditText etApn;
    public final EditText etUsername;
    public final EditText etPassword;
    public final TextView spProtocol;
    public final TextView spAuthMode;
    public final TextView tvResetApn;
    public final TextView tvSubmitApn;
    public PersonSettingApnViewModel viewModel;
    public boolean isNewApn;
    public boolean isTugeDevice;
    public boolean observing;

    public PersonSettingApnBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        etApnName = root.findViewById(R.id.et_apn_name);
        etApn = root.findViewById(R.id.et_apn);
        etUsername = root.findViewById(R.id.et_username);
        etPassword = root.findViewById(R.id.et_password);
        spProtocol = root.findViewById(R.id.sp_protocol);
        spAuthMode = root.findViewById(R.id.sp_auth_mode);
        tvResetApn = root.findViewById(R.id.tv_reset_apn);
        tvSubmitApn = root.findViewById(R.id.tv_submit_apn);
        tvSubmitApn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits the current APN object in place instead of setting a new value, so the
                // live data's observers are not called by these assignments. Protocol and auth
                // mode are not copied here.
                ApnSettingBean apn = viewModel.getApnSetting().getValue();
                apn.profileName = etApnName.getText().toString();
                apn.apn = etApn.getText().toString();
                apn.userName = etUsername.getText().toString();
                apn.password = etPassword.getText().toString();
                viewModel.saveApn();
            }
        });
    }

    /** Variable 36 is the view model. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        // Storing the view model requests a rebind, which is what can start the observer below.
        if (variableId == 36) {
            viewModel = (PersonSettingApnViewModel) value;
            requestRebind();
            return true;
        }
        return false;
    }

    public void setIsNewApn(boolean isNewApn) {
        this.isNewApn = isNewApn;
        requestRebind();
    }

    public void setIsTugeDevice(boolean isTugeDevice) {
        this.isTugeDevice = isTugeDevice;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The reset row is gone whenever isNewApn is true.
        tvResetApn.setVisibility(isNewApn ? View.GONE : View.VISIBLE);
        // Both rows share the isTugeDevice flag and disappear together.
        spProtocol.setVisibility(isTugeDevice ? View.GONE : View.VISIBLE);
        spAuthMode.setVisibility(isTugeDevice ? View.GONE : View.VISIBLE);
        // The observer is added only once: observing stays true afterwards, so later rebinds from
        // the flag setters only redo the visibilities. A rebind that runs before a lifecycle owner
        // is set skips this step, and a later rebind adds the observer.
        if (viewModel == null || getLifecycleOwner() == null || observing) {
            return;
        }
        observing = true;
        viewModel.getApnSetting().observe(getLifecycleOwner(), new Observer<ApnSettingBean>() {
            @Override
            public void onChanged(ApnSettingBean apn) {
                // A null value leaves the fields as they are. Any non-null value overwrites
                // whatever the user has typed.
                if (apn != null) {
                    etApnName.setText(apn.profileName);
                    etApn.setText(apn.apn);
                    etUsername.setText(apn.userName);
                    etPassword.setText(apn.password);
                }
            }
        });
    }
}
