package com.transsion.dorrezo.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import d.k.a.p;
import app.fragment.CouponListFragment;

/**
 * A new CouponListFragment is created on every onCreate, including when the activity is recreated
 * with a saved state.
 */
public class CouponListActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        showTitleResId(R.string.dorrezo_my_coupon);
        p ts = getSupportFragmentManager().i();
        ts.b(R.id.fl_container, new CouponListFragment());
        ts.j();
    }
}
