/*
 * Menu of APN settings rows for two SIM slots. Each row opens ApnListActivity with the int extra
 * "sim" set to 0 or 1. initViews uses the binding field, which holds the SimMenuBinding that
 * createBinding inflates, to attach the click listener to both rows.
 */
package com.transsion.dorrezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseViewActivity;
import com.transsion.dorrezo.settings.ui.ApnListActivity;

import databinding.SimMenuBinding;

/**
 * sim卡功能页面
 */
public class SimMenuActivity extends BaseViewActivity<SimMenuBinding> implements View.OnClickListener {

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        showTitleResId(R.string.apn_setting);
        binding.rlApnSim1.setOnClickListener(this);
        binding.rlApnSim2.setOnClickListener(this);
    }

    @Override
    public SimMenuBinding createBinding(LayoutInflater layoutInflater) {
        return SimMenuBinding.inflate(layoutInflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_apn_sim1:
                openApnList(0);
                break;
            case R.id.rl_apn_sim2:
                openApnList(1);
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    public final void openApnList(int simId) {
        //0：sim1，1：sim2
        Intent intent = new Intent(this, ApnListActivity.class);
        intent.putExtra("sim", simId);
        startActivity(intent);
    }
}
