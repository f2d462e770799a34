/*
 * Shows the APN list for one SIM slot and lets the user add, edit, delete and select entries. The
 * base class creates the binding and the ApnViewModel. onCreate then sets up the dialog helper,
 * attaches the LiveData observers, builds the adapter, reads the slot from the intent and loads
 * the list. List updates push the selected index and items to the adapter, and an empty list
 * leaves edit mode. Selection works only in edit mode, and back leaves edit mode before it closes
 * the screen. An ApnRefreshEvent on the EventBus reloads the list for the current slot.
 */
package com.transsion.dorrezo.settings.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseDataBindingActivity;
import com.transsion.dorrezo.bean.ApnSettingBean;

import adapter.ApnListAdapter;
import recycler.BaseRecyclerAdapter;
import recycler.KeyValuePair;
import binding.ApnListBinding;
import event.ApnRefreshEvent;
import model.ApnViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.NumberUtils;

import app.ui.widget.ActionDialog;
import app.ui.widget.ConfirmDialog;
import dialog.DialogHelper;

import app.ui.widget.ToastUtils;

public class ApnListActivity extends BaseDataBindingActivity<ApnListBinding, ApnViewModel>
        implements View.OnClickListener {
    /**
     * Defaults to 0 and is set in onCreate from the intent before the first load. Every load, add,
     * edit, delete and selection call passes it on.
     */
    public int simSlot;
    public ApnListAdapter apnAdapter;
    public DialogHelper pendingActionHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apn_list;
    }

    @Override
    public int getBindingVariable() {
        // Raw binding variable id under which the base class stores the view model in the layout;
        // it must match the id generated for the layout's variable.
        return 36;
    }

    @Override
    public ApnViewModel createViewModel() {
        // ViewModelProvider scoped to this activity returns the same ApnViewModel instance across
        // configuration changes.
        return new ViewModelProvider(this).get(ApnViewModel.class);
    }

    @Override
    public void onBackPressed() {
        // Routes back presses through handleBackNavigation, so edit mode is left before the screen
        // closes.
        handleBackNavigation();
    }

    public final void addApn() {
        // canAddApn decides whether there is room. If there is not, a short toast is shown instead
        // of opening the editor.
        if (viewModel.canAddApn()) {
            PersonSettingApnActivity.startForNew(this, simSlot);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.apn_list_full), Toast.LENGTH_SHORT).show();
        }
    }

    public final void showDeleteDialog(ApnSettingBean bean) {
        ConfirmDialog dialog = new ConfirmDialog(ApnListActivity.this);

        dialog.setContentText(R.string.apn_delete_confirm);
        dialog.setRightButtonColor(getColor(R.color.sms_dialog_delete_color));
        dialog.setActionListener(new ActionDialog.ActionListener() {
            @Override
            public void onConfirm() {
                // Only confirming deletes. The entry is passed with the current slot, and the
                // dialog is dismissed here.
                viewModel.deleteApn(simSlot, bean);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.show();

    }

    public final void openApnEditor(ApnSettingBean bean) {
        PersonSettingApnActivity.startForEdit(this, simSlot, bean);
    }

    @Override
    public void onClick(View v) {
        // Entering edit mode updates both the adapter and the layout's editing flag; the two must
        // stay in step, as handleBackNavigation and the list observer also change both.
        switch (v.getId()) {
            case R.id.add_button: {
                addApn();
                break;
            }
            case R.id.edit_button: {
                apnAdapter.enterEditMode();
                binding.setEditing(true);
                break;
            }
        }
    }

    public final void observeViewModel() {
        // On each list change the selected index is applied before the items, so the adapter draws
        // the selection against the new list. When the view model reports an empty state, edit
        // mode is left; otherwise the adapter is told to redraw.
        viewModel.getApnList().observe(this, new Observer<List<KeyValuePair<String, ApnSettingBean>>>() {
            @Override
            public void onChanged(List<KeyValuePair<String, ApnSettingBean>> items) {
                if (viewModel.getApnSetting() != null) {
                    apnAdapter.setSelectedIndex(viewModel.getApnSetting().getApnSelected());
                }

                apnAdapter.setApnList(items);

                if (viewModel.getEmptyState().get()) {
                    apnAdapter.exitEditMode();
                    binding.setEditing(false);
                } else {
                    apnAdapter.notifyDataChanged();
                }
            }
        });

        viewModel.getLoadError().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean error) {
                // A toast is shown when the emitted value is null or false; true shows nothing.
                if (error == null || !error.booleanValue()) {
                    ToastUtils.showToast(ApnListActivity.this, R.string.apn_load_failed);
                }
            }
        });

        viewModel.getRefreshResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // The dirty flag set on selection is cleared on any result. On null or false a
                // toast is shown and a retry action that reloads this slot's APNs is queued on the
                // dialog helper.
                apnAdapter.setDirty(false);

                if (success == null || !success.booleanValue()) {
                    ToastUtils.showToast(ApnListActivity.this, R.string.apn_select_failed);
                    pendingActionHelper.setPendingAction(new DialogHelper.RetryAction() {
                        @Override
                        public void onRetry() {
                            viewModel.loadApns(simSlot);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The super call builds binding and viewModel, so both are ready for the lines below.
        super.onCreate(savedInstanceState);

        showTitleResId(R.string.apn_list_title);
        pendingActionHelper = new DialogHelper(this);
        // Observers are attached before the adapter exists. This works because LiveData only
        // delivers values once the activity reaches the started state, which comes after onCreate,
        // and apnAdapter is set by then.
        observeViewModel();

        // The adapter starts with whatever list the view model already holds, which is null if
        // none has been set yet.
        apnAdapter = new ApnListAdapter(this, viewModel.getApnList().getValue());
        apnAdapter.setItemActionListener(new ApnListAdapter.ApnItemActionListener() {
            @Override
            public void onEdit(ApnSettingBean apnSettingBean) {
                openApnEditor(apnSettingBean);
            }

            @Override
            public void onDelete(ApnSettingBean apnSettingBean) {
                showDeleteDialog(apnSettingBean);
            }
        });
        apnAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String, ApnSettingBean>() {
            @Override
            public void onItemClick(View view, int position, ApnSettingBean item) {
                // Taps outside edit mode do nothing. In edit mode, tapping an entry that is not
                // already selected asks the view model to select it, moves the adapter's selection
                // at once and marks it dirty until the refresh result arrives. For example, with
                // index 2 selected, a tap on index 5 selects 5, while a second tap on 5 does
                // nothing.
                if (!apnAdapter.isEditMode()) return;

                if (item.getIndex() != apnAdapter.getSelectedIndex()) {
                    viewModel.selectApn(simSlot, item);
                    apnAdapter.setSelectedIndex(item.getIndex());
                    apnAdapter.setDirty(true);
                }
            }

            @Override
            public void onItemLongClick(View v, int position, String key) {

            }
        });
        binding.apnRecyclerView.setAdapter(apnAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            // A VIEW action carries the slot in the sim query parameter, read through
            // parseIntSafe. Any other intent reads the sim int extra, defaulting to 0. A VIEW
            // intent with no data keeps slot 0.
            if ("com.transsion.dorrezo.action.VIEW".equals(intent.getAction())) {
                Uri data = intent.getData();
                if (data != null) {
                    simSlot = NumberUtils.parseIntSafe(data.getQueryParameter("sim"));
                }
            } else {
                simSlot = intent.getIntExtra("sim", 0);
            }
        }

        // The load runs only after simSlot is resolved, so the first request targets the right
        // slot.
        viewModel.loadApns(simSlot);

        binding.addButton.setOnClickListener(this);
        binding.editButton.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so refresh events arrive between creation
        // and destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleBackNavigation() {
        // Outside edit mode, back uses the base behaviour. Inside edit mode, it only leaves edit
        // mode and clears the layout's editing flag.
        if (!apnAdapter.isEditMode()) {
            super.handleBackNavigation();
        } else {
            apnAdapter.exitEditMode();
            binding.setEditing(false);
        }
    }

    @Subscribe
    public void onRefreshApnList(ApnRefreshEvent event) {
        viewModel.loadApns(simSlot);
    }
}
