/*
 * Builds the activity's view binding from its own inflater and sets the binding's root as the
 * content view. It calls initViews only after that, so subclasses can use binding inside
 * initViews.
 */
package com.transsion.dorrezo.base;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import viewbinding.BaseViewBinding;

public abstract class BaseViewActivity<T extends BaseViewBinding> extends BaseActivity {
    public T binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = createBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews(savedInstanceState);
    }

    public abstract T createBinding(LayoutInflater inflater);

    public abstract void initViews(@Nullable Bundle savedInstanceState);
}
