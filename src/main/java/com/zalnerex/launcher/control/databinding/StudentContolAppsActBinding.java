/*
 * Declares the typed view handles and the StudentControlAppsViewModel slot for the
 * student_contol_apps_act layout, along with static factories that inflate or bind it. Each
 * factory without a component passes DataBindingUtil.getDefaultComponent() to its deprecated
 * sibling. That sibling calls ViewDataBinding.inflateInternal, or the base bind, with
 * R.layout.student_contol_apps_act. The concrete subclass supplies setViewModel and the update
 * logic.
 */
package com.zalnerex.launcher.control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnerex.launcher.control.R;
import com.zalnerex.launcher.control.v2.viewmodel.StudentControlAppsViewModel;

public abstract class StudentContolAppsActBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flCurfew;

  @NonNull
  public final FrameLayout flSchoolControl;

  @NonNull
  public final View line1;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView schoolControlPersion;

  @NonNull
  public final RecyclerView studentControlAppsRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCurfewTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Written by the subclass's setViewModel and returned by getViewModel; it stays null until a
   * view model is set.
   */
  @Bindable
  protected StudentControlAppsViewModel mViewModel;

  /**
   * The subclass passes views already located in the inflated hierarchy. _localFieldCount goes to
   * the base class as the number of observable fields this binding tracks.
   */
  protected StudentContolAppsActBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flCurfew, FrameLayout flSchoolControl, View line1,
      SwipeRefreshLayout refreshLayout, TextView schoolControlPersion,
      RecyclerView studentControlAppsRecyclerView, Toolbar toolbar, TextView tvCurfewTime,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flCurfew = flCurfew;
    this.flSchoolControl = flSchoolControl;
    this.line1 = line1;
    this.refreshLayout = refreshLayout;
    this.schoolControlPersion = schoolControlPersion;
    this.studentControlAppsRecyclerView = studentControlAppsRecyclerView;
    this.toolbar = toolbar;
    this.tvCurfewTime = tvCurfewTime;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable StudentControlAppsViewModel viewModel);

  @Nullable
  public StudentControlAppsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static StudentContolAppsActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards to the four-argument form with the default component; parent and attachToParent
    // keep their LayoutInflater meaning.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudentContolAppsActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    return ViewDataBinding.<StudentContolAppsActBinding>inflateInternal(inflater, R.layout.student_contol_apps_act, parent, attachToParent, component);
  }

  @NonNull
  public static StudentContolAppsActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StudentContolAppsActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With parent null and attachToParent false, the root is created unattached and without layout
    // params from a parent.
    return ViewDataBinding.<StudentContolAppsActBinding>inflateInternal(inflater, R.layout.student_contol_apps_act, null, false, component);
  }

  public static StudentContolAppsActBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudentContolAppsActBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from student_contol_apps_act, because the mapper
    // throws for a view carrying any other tag under this layout id.
    return (StudentContolAppsActBinding)bind(component, view, R.layout.student_contol_apps_act);
  }
}
