/*
 * Ties StudentControlAppsViewModel's dragLoading LiveData to the refreshing state of
 * refreshLayout, the only view property this binding sets. Setting the view model, or a change in
 * dragLoading, sets bits in mDirtyFlags and requests a rebind. executeBindings takes and clears
 * those flags under the lock, reads the current view model, re-registers its LiveData in observed
 * slot 0 and applies the value. The constructor maps the ten views, clears their binding tags and
 * calls invalidateAll, so the first pass always updates the view.
 */
package com.zalnerex.launcher.control.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnerex.launcher.control.BR;
import com.zalnerex.launcher.control.R;

public class StudentContolAppsActBindingImpl extends StudentContolAppsActBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. sViewsWithIds assigns binding-array slots 2 to 9 to views
        // with ids, while slot 0 (the root) and slot 1 (refreshLayout) are not in this table.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.line_1, 4);
        sViewsWithIds.put(R.id.student_control_apps_recycler_view, 5);
        sViewsWithIds.put(R.id.fl_school_control, 6);
        sViewsWithIds.put(R.id.school_control_persion, 7);
        sViewsWithIds.put(R.id.fl_curfew, 8);
        sViewsWithIds.put(R.id.tv_curfew_time, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public StudentContolAppsActBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 10 entries, one more than the highest slot, 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private StudentContolAppsActBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 is enough because dragLoading, in slot 0, is the only observed
        // field.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[6]
            , (android.view.View) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags used to locate these views during mapping are cleared once the views are
        // captured.
        this.mboundView0.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidation flag. It alone satisfies the 0x7 mask in
                // executeBindings, so the next pass recomputes everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including flags added after the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than BR.viewModel, which tells callers the variable does
        // not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.zalnerex.launcher.control.v2.viewmodel.StudentControlAppsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.zalnerex.launcher.control.v2.viewmodel.StudentControlAppsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x2 marks the view model reference itself as changed, which also triggers a
            // re-read of dragLoading on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is registered in executeBindings with the dragLoading LiveData, so the
                // object is cast to that type.
                return onChangeViewModelDragLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDragLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelDragLoading, int fieldId) {
        // A LiveData change arrives as BR._all. Returning true tells the base class to schedule
        // executeBindings; any other field id is ignored.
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
            // Copying and zeroing the flags under the lock means flags set while bindings run
            // start a later pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelDragLoadingGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelDragLoading = null;
        com.zalnerex.launcher.control.v2.viewmodel.StudentControlAppsViewModel viewModel = mViewModel;


        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.dragLoading
                    viewModelDragLoading = viewModel.getDragLoading();
                }
                // Registering null when the view model or its dragLoading is null drops the
                // previous observer, so a replaced LiveData stops driving the view.
                updateLiveDataRegistration(0, viewModelDragLoading);


                if (viewModelDragLoading != null) {
                    // read viewModel.dragLoading.getValue()
                    viewModelDragLoadingGet = viewModelDragLoading.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // safeUnbox turns a null Boolean into false. For example, after setViewModel(null) the
            // flags are 0x2, the LiveData is null and refreshing is switched off.
            this.refreshLayout.setRefreshing(androidx.databinding.ViewDataBinding.safeUnbox(viewModelDragLoadingGet));
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.dragLoading
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
