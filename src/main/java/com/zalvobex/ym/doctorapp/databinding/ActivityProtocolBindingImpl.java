/*
 * Binding for the protocol layout with no variables or observables. invalidateAll marks bit 0x1
 * and requests a rebind, and executeBindings just clears the flags, so hasPendingBindings turns
 * false after the first pass.
 */
package com.zalvobex.ym.doctorapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityProtocolBindingImpl extends ActivityProtocolBinding {
    /**
     * The -1 start value is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;

    public ActivityProtocolBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
