/*
 * Binding for the login layout with no bound expressions. It watches no observables, and
 * executeBindings only clears the dirty flags, so the stored view model drives no view.
 */
package com.zalvobex.ym.doctorapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.zalvobex.ym.doctorapp.ui.viewmodel.LoginViewModel;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {
    private long mDirtyFlags = -1;

    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setViewModel(LoginViewModel viewModel) {
        // Stores the model without setting a dirty bit or requesting a rebind, because no
        // expression here reads it.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
