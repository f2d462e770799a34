/*
 * Shows network preferences for one SIM slot, taken from the "sim_index" extra, which defaults to
 * slot 0. onCreate titles the screen for that slot and asks the view model to load the slot's
 * network state. Tapping the network type row opens a choice dialog filled with the view model's
 * display names. The picked position and the slot are passed back to the view model.
 */
package com.transsion.dorrezo.settings.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseDataBindingActivity;
import com.transsion.dorrezo.settings.SimCard;
import com.transsion.dorrezo.settings.viewmodel.SimManagementViewModel;

import manager.SimCardManager;

import databinding.SimManagementBinding;

import app.util.LogUtils;

import app.ui.widget.ActionDialog;

import app.common.base.widget.choice.ChoiceDialog;

public class SimManagementActivity extends BaseDataBindingActivity<SimManagementBinding, SimManagementViewModel> {
	/**
	 * Zero-based slot index, used for the title and for every view model call.
	 */
	public int simIndex;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			simIndex = getIntent().getIntExtra("sim_index", 0);
		}
		SimCardManager.getInstance().getSimSlot(simIndex);
		showTitleResId(SimCard.getSimTitle(simIndex));
		LogUtils.debug("SimManagementActivity","simIndex "+simIndex);
		binding.setLifecycleOwner(this);
		viewModel.loadNetworkState(simIndex);
	}

	/**
	 * Does nothing while the view model has no display names.
	 */
	public void onNetTypeClick(View view){
		String[] netTypeLists = viewModel.buildDisplayNames();
		if (netTypeLists == null) {
			return;
		}
		final ChoiceDialog builder = new ChoiceDialog(this);
		builder.setTitleResId(R.string.network_preference);
		builder.setItems(netTypeLists);
		// The view model supplies the position of the current type so the dialog opens on it.
		builder.setSelectedIndex(viewModel.indexOfCurrentType());
		builder.setActionListener(new ActionDialog.ActionListener() {
			@Override
			public void onConfirm() {
				int checkedItem = builder.getSelectedIndex();
				// The selected position is passed as-is together with the slot, with no range
				// check here.
				viewModel.selectNetworkType(checkedItem,simIndex);
				builder.dismiss();
			}

			@Override
			public void onCancel() {

			}
		});
		builder.show();
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_sim_management;
	}

	@Override
	public SimManagementViewModel createViewModel() {
		return new ViewModelProvider(this).get(SimManagementViewModel.class);

	}

	@Override
	public int getBindingVariable() {
		return 36;
	}
}
