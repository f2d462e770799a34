package com.transsion.dorrezo.settings.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseDataBindingActivity;
import com.transsion.dorrezo.settings.SimCard;
import com.transsion.dorrezo.settings.viewmodel.SimManagementViewModel;

import sim.SimCardManager;

import databinding.SimManagementBinding;

import logging.AppLogger;

import dialog.ChoiceDialog;

import choice.ChoiceDialogBuilder;

/**
 * Manages one SIM slot, chosen by the "sim_index" extra.
 */
public class SimManagementActivity extends BaseDataBindingActivity<SimManagementBinding, SimManagementViewModel> {
	public int simIndex;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			// A missing extra means slot 0.
			simIndex = getIntent().getIntExtra("sim_index", 0);
		}
		SimCardManager.getInstance().getSimSlot(simIndex);
		setToolbarTitle(SimCard.getSimTitle(simIndex));
		AppLogger.debug("SimManagementActivity","simIndex "+simIndex);
		binding.setLifecycleOwner(this);
		// This runs after the lifecycle owner is set, so bound views pick up the loaded data.
		viewModel.loadSimData(simIndex);
	}

	/**
	 * Does nothing when no network types are loaded. On confirm, the checked index is passed along
	 * with this activity's slot.
	 */
	public void onNetTypeClick(View view){
		String[] netTypeLists = viewModel.getNetTypes();
		if (netTypeLists == null) {
			return;
		}
		final ChoiceDialogBuilder builder = new ChoiceDialogBuilder(this);
		builder.setDialogTitle(R.string.network_preference);
		builder.setItems(netTypeLists);
		builder.setCheckedItem(viewModel.getNetTypeIndex());
		builder.setListener(new ChoiceDialog.ChoiceDialogListener() {
			@Override
			public void onConfirm() {
				int checkedItem = builder.getCheckedItem();
				viewModel.setNetType(checkedItem,simIndex);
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
		return R.layout.sim_management;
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
