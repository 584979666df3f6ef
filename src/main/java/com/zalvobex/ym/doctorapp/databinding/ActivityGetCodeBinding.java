/*
 * Abstract binding for the get-code layout. It holds the GetVCodeViewModel variable, and the Impl
 * subclass supplies setViewModel, which stores the model and schedules a rebind.
 */
package com.zalvobex.ym.doctorapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvobex.ym.doctorapp.ui.viewmodel.GetVCodeViewModel;

public abstract class ActivityGetCodeBinding extends ViewDataBinding {
    protected GetVCodeViewModel mViewModel;

    public abstract void setViewModel(GetVCodeViewModel viewModel);

    public GetVCodeViewModel getViewModel() {
        return mViewModel;
    }

    protected ActivityGetCodeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
