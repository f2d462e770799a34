/*
 * Lets the user choose which of two SIM slots is preferred. It starts from the "preferred_sim"
 * extra and checks the matching radio button. Each later change is sent to the view model, and
 * only a successful set result copies the checked slot into preferredSim. finish always returns
 * that value as "sim" with result -1 (RESULT_OK), so leaving the screen returns the last confirmed
 * slot.
 */
package com.transsion.dorrezo.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import databinding.SimSelectBinding;

import viewmodel.SimSelectViewModel;

import app.ui.widget.ToastUtils;

public class SimSelectActivity extends BaseActivity {
	/**
	 * Last confirmed slot: 0 for the first button, 1 for the second.
	 */
	public int preferredSim;
	public SimSelectBinding binding;
	public SimSelectViewModel viewModel;


	@Override
	public void finish() {
		Intent sentIntent = new Intent();
		sentIntent.putExtra("sim",preferredSim);
		// The result is set on every finish, including back navigation.
		setResult(-1,sentIntent);
		super.finish();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_sim_select);
		viewModel = new ViewModelProvider(this).get(SimSelectViewModel.class);

		showTitleResId(R.string.sim_select_title);
		Intent intent = getIntent();
		if(intent != null){
			preferredSim = intent.getIntExtra("preferred_sim", 0);
			// Runs before the listener is registered, so the initial check does not send a
			// setting. Values other than 0 or 1 leave both buttons unchecked.
			updateRadioSelection();
		}
		binding.rgSim.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectSim(checkedId);
			}
		});
		observeData();
	}

	public final int getSelectedSim() {
		// Returns 0 when neither button is checked.
		int selectedSim = 0;
		int selectedId = binding.rgSim.getCheckedRadioButtonId();
		switch (selectedId) {
			case R.id.rb_sim1: {
				selectedSim = 0;
				break;
			}
			case R.id.rb_sim2: {
				selectedSim = 1;
				break;
			}
		}
		return selectedSim;
	}

	public final void selectSim(int checkedId) {
		switch (checkedId) {
			case R.id.rb_sim1: {
				viewModel.setPreferredSim(0);
				break;
			}
			case R.id.rb_sim2: {
				viewModel.setPreferredSim(1);
				break;
			}
		}
	}

	public final void observeData(){
		viewModel.getLoading().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(@Nullable Boolean mute) {
				if (mute != null && mute) {
					showWaitingDialog();
				} else {
					dismissWaitingDialog();
				}
			}
		});
		viewModel.getSetResult().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(@Nullable Boolean success) {
				if (success != null && success) {
					// Takes the slot from whichever button is checked when the result arrives.
					preferredSim = getSelectedSim();
				} else {
					ToastUtils.showToast(SimSelectActivity.this, R.string.toast_tips_setting_fail);
				}
			}
		});
	}

	public final void updateRadioSelection() {
		switch (preferredSim) {
			case 0:{
				binding.rgSim.check(R.id.rb_sim1);
				break;
			}
			case 1:{
				binding.rgSim.check(R.id.rb_sim2);
				break;
			}
		}
	}
}
