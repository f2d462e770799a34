/*
 * Inflates a data-binding layout, creates the view model and stores it in the layout, then shows
 * or hides a waiting dialog whenever the view model's loading flag changes. Subclasses supply the
 * layout, the binding variable id and the view model. onCreate runs the base setup first and then
 * initDataBinding, so binding and viewModel are set once super.onCreate returns in a subclass.
 */
package com.transsion.dorrezo.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import viewmodel.BaseViewModel;

public abstract class BaseDataBindingActivity<T extends ViewDataBinding, V extends BaseViewModel> extends BaseActivity {
    public T binding;
    public V viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataBinding();
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract int getBindingVariable();

    public abstract V createViewModel();

    public final void initDataBinding() {
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        viewModel = createViewModel();
        binding.setVariable(getBindingVariable(), viewModel);
        // The callback reads the flag's current value on each change, so true shows the waiting
        // dialog and false dismisses it.
        viewModel.getLoadingState().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.getLoadingState().get()) {
                    showWaitingDialog();
                } else {
                    dismissWaitingDialog();
                }
            }
        });
    }
}
