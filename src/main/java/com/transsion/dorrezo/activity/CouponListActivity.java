package com.transsion.dorrezo.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import androidx.fragment.app.FragmentTransaction;
import app.fragment.CouponListFragment;

/**
 * A new CouponListFragment is created only on the first onCreate; when the activity is recreated
 * with a saved state, the restored fragment is kept.
 */
public class CouponListActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        showTitleResId(R.string.dorrezo_my_coupon);
        if (savedInstanceState == null) {
            FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
            ts.add(R.id.fl_container, new CouponListFragment());
            ts.commit();
        }
    }
}
