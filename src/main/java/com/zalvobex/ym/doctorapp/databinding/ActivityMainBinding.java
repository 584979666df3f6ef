/*
 * Abstract binding for the main layout exposing a nullable Boolean debug variable. The Impl
 * subclass writes it and refreshes the views it controls.
 */
package com.zalvobex.ym.doctorapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMainBinding extends ViewDataBinding {
    protected Boolean mDebug;

    public abstract void setDebug(Boolean debug);

    public Boolean getDebug() {
        return mDebug;
    }

    protected ActivityMainBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
