/*
 * Keeps the get-code button's text and enabled state in step with two observable fields of the
 * view model. Setting the model, a field change or a full invalidate each sets a dirty bit and
 * requests a rebind. executeBindings takes and clears the bits under the lock, re-registers both
 * fields, and applies only the bindings whose mask matches.
 */
package com.zalvobex.ym.doctorapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import com.zalvobex.ym.doctorapp.BR;
import com.zalvobex.ym.doctorapp.R;
import com.zalvobex.ym.doctorapp.ui.viewmodel.GetVCodeViewModel;

public class ActivityGetCodeBindingImpl extends ActivityGetCodeBinding {
    private final TextView mTvGetVcode;
    private long mDirtyFlags = -1;

    public ActivityGetCodeBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        this.mTvGetVcode = root.findViewById(R.id.tv_get_vcode);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-refresh bit and lies inside both masks below, so replacing the other
            // bits loses nothing.
            mDirtyFlags = 0x8L;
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
    public void setViewModel(GetVCodeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            // localFieldId 0: viewModel.btnMessage, 1: viewModel.enabledSend
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GetVCodeViewModel viewModel = mViewModel;
        ObservableField<String> viewModelBtnMessage = viewModel == null ? null : viewModel.getBtnMessage();
        ObservableField<Boolean> viewModelEnabledSend = viewModel == null ? null : viewModel.getEnabledSend();
        // Registration runs on every pass, so a new view model's fields take slots 0 and 1, the
        // ids that onFieldChange turns into bits.
        updateRegistration(0, viewModelBtnMessage);
        updateRegistration(1, viewModelEnabledSend);
        // 0xd is 0x8, 0x4 and 0x1. For example, flags of 0x2 from an enabledSend change give 0x2 &
        // 0xd = 0, so the text is left alone.
        if ((dirtyFlags & 0xdL) != 0) {
            // @{viewModel.btnMessage}
            this.mTvGetVcode.setText(viewModelBtnMessage == null ? null : viewModelBtnMessage.get());
        }
        // 0xe is 0x8, 0x4 and 0x2, so only the enabled flag responds to enabledSend changes.
        if ((dirtyFlags & 0xeL) != 0) {
            // @{viewModel.enabledSend}: unboxes null to false, as the generated safeUnbox does
            Boolean enabledSend = viewModelEnabledSend == null ? null : viewModelEnabledSend.get();
            this.mTvGetVcode.setEnabled(enabledSend != null && enabledSend);
        }
    }
}
