/*
 * Shows or hides the start and end views from the debug variable. setDebug marks bit 0x1 and
 * requests a rebind, and invalidateAll marks 0x2. executeBindings applies visibility when either
 * bit is pending.
 */
package com.zalvobex.ym.doctorapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.zalvobex.ym.doctorapp.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {
    private final View mStart;
    private final View mEnd;
    private long mDirtyFlags = -1;

    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are no observable fields, so localFieldCount is 0 and onFieldChange never marks
        // anything.
        super(bindingComponent, root, 0);
        this.mStart = root.findViewById(R.id.start);
        this.mEnd = root.findViewById(R.id.end);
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
    public void setDebug(Boolean debug) {
        this.mDebug = debug;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // debug ? View.VISIBLE : View.GONE
        int debugViewVisibility = Boolean.TRUE.equals(mDebug) ? View.VISIBLE : View.GONE;
        // 0x3 covers both bits, e.g. 0x1 after setDebug or 0x2 after invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mStart.setVisibility(debugViewVisibility);
            this.mEnd.setVisibility(debugViewVisibility);
        }
    }
}
