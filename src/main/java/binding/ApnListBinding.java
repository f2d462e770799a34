/*
 * Holds the views of the APN list screen, found by id in the constructor, plus a view model and an
 * editing flag. setEditing stores the flag and requests a rebind, and executeBindings then applies
 * the flag to the edit button. The view model is only stored.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.dorrezo.R;

import model.ApnViewModel;

/**
 * Binding of activity_apn_list: the APN list, the add and edit buttons; while editing the edit
 * button is hidden.
 */
public class ApnListBinding extends ViewDataBinding {
    public final RecyclerView apnRecyclerView;
    public final TextView addButton;
    public final TextView editButton;
    public ApnViewModel viewModel;
    public boolean editing;

    public ApnListBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        apnRecyclerView = root.findViewById(R.id.apn_recycler_view);
        addButton = root.findViewById(R.id.add_button);
        editButton = root.findViewById(R.id.edit_button);
        // The list gets a vertical linear layout here, so the screen only has to set an adapter.
        apnRecyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
    }

    /** Variable 36 is the view model. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == 36) {
            // Unlike setEditing, storing the view model requests no rebind.
            viewModel = (ApnViewModel) value;
            return true;
        }
        return false;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        // The rebind is scheduled, so the button changes on a later frame rather than inside this
        // call.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        editButton.setVisibility(editing ? View.GONE : View.VISIBLE);
    }
}
