/*
 * Keeps the home screen's version text in step with the view model by writing the value of its
 * version LiveData into cloudBoxAppVersionTv; the other views are only handed to the parent. Three
 * bits in mDirtyFlags record what is stale: 0x1 means the LiveData changed, 0x2 means a new view
 * model was set, and 0x4 means everything was invalidated. Setters and change callbacks set bits
 * and ask for a rebind, and executeBindings later takes and clears them. mDirtyFlags starts with
 * all bits set, and is only touched under a lock on this.
 */
package com.zalnerex.launcher.qiwang.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnerex.launcher.qiwang.BR;
import com.zalnerex.launcher.qiwang.R;

public class ActivityQiwangHomeBindingImpl extends ActivityQiwangHomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each exposed view's id to its index in the bindings array; the root (index 0) and
        // the version text (index 1) are not in it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cloudBoxAppRecyclerView, 2);
        sViewsWithIds.put(R.id.cloudBoxRefreshIv, 3);
        sViewsWithIds.put(R.id.cloudBoxRefreshTv, 4);
        sViewsWithIds.put(R.id.cloudBoxRefreshGroup, 5);
        sViewsWithIds.put(R.id.qiwangDebugBtn, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityQiwangHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, with slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityQiwangHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed slot: slot 0 holds the version LiveData.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.cloudBoxAppVersionTv.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone makes executeBindings redo all its
                // work.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.zalnerex.launcher.qiwang.QiwangViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.zalnerex.launcher.qiwang.QiwangViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // mViewModel is written before this lock is taken, so a bind that later sees bit 0x2
            // under the same lock also sees the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChange0(object, fieldId);
        }
        return false;
    }
    private boolean onChange0(Object object, int fieldId) {
        // Only a change reported for all properties (BR._all) marks the LiveData stale; any other
        // field id returns false and requests nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that lands during binding
            // sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<?> live0 = null;
        Object value0 = null;
        if ((dirtyFlags & 0x7L) != 0) {
            com.zalnerex.launcher.qiwang.QiwangViewModel v0 = mViewModel;
            if (v0 != null) {
                live0 = v0.getVersionNameData();
            }
            // Replaces whatever LiveData slot 0 observed before; with null, as after
            // setViewModel(null), it stops observing.
            updateLiveDataRegistration(0, live0);
            if (live0 != null) {
                value0 = live0.getValue();
            }
            // A null model, LiveData or value clears the text; otherwise the value's string form
            // is shown, so 42 appears as "42".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cloudBoxAppVersionTv, value0 == null ? null : String.valueOf(value0));
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
