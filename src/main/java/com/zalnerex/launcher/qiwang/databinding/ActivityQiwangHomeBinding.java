/*
 * Holds the views of the activity_qiwang_home layout and the QiwangViewModel they show, and
 * creates the binding either by inflating that layout or from a view already inflated from it. The
 * constructor fills each view field once, and none of them changes afterwards. Callers read the
 * view model through getViewModel. Setting it is left to setViewModel in a subclass, which must
 * also schedule the views' refresh.
 */
package com.zalnerex.launcher.qiwang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnerex.launcher.qiwang.R;

public abstract class ActivityQiwangHomeBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView cloudBoxAppRecyclerView;

  @NonNull
  public final android.widget.TextView cloudBoxAppVersionTv;

  @NonNull
  public final androidx.constraintlayout.widget.Group cloudBoxRefreshGroup;

  @NonNull
  public final android.widget.ImageView cloudBoxRefreshIv;

  @NonNull
  public final android.widget.TextView cloudBoxRefreshTv;

  @NonNull
  public final android.widget.Button qiwangDebugBtn;

  /**
   * Bindable gives it an id in BR, the id that setVariable and property-change notifications use.
   */
  @Bindable
  protected com.zalnerex.launcher.qiwang.QiwangViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable values the binding keeps slots for; the six views
   * follow in the order their fields are declared.
   */
  protected ActivityQiwangHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView cloudBoxAppRecyclerView,
      android.widget.TextView cloudBoxAppVersionTv,
      androidx.constraintlayout.widget.Group cloudBoxRefreshGroup,
      android.widget.ImageView cloudBoxRefreshIv,
      android.widget.TextView cloudBoxRefreshTv,
      android.widget.Button qiwangDebugBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cloudBoxAppRecyclerView = cloudBoxAppRecyclerView;
    this.cloudBoxAppVersionTv = cloudBoxAppVersionTv;
    this.cloudBoxRefreshGroup = cloudBoxRefreshGroup;
    this.cloudBoxRefreshIv = cloudBoxRefreshIv;
    this.cloudBoxRefreshTv = cloudBoxRefreshTv;
    this.qiwangDebugBtn = qiwangDebugBtn;
  }

  public abstract void setViewModel(@Nullable com.zalnerex.launcher.qiwang.QiwangViewModel viewModel);

  @Nullable
  public com.zalnerex.launcher.qiwang.QiwangViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityQiwangHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default DataBindingComponent, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQiwangHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater.inflate, root only lends its layout params unless attachToRoot is
    // true, in which case the new views are added to it.
    return ViewDataBinding.<ActivityQiwangHomeBinding>inflateInternal(inflater, R.layout.activity_qiwang_home, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQiwangHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQiwangHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityQiwangHomeBinding>inflateInternal(inflater, R.layout.activity_qiwang_home, null, false, component);
  }

  public static ActivityQiwangHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQiwangHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated activity_qiwang_home layout; the lookup is made by that
    // layout id.
    return (ActivityQiwangHomeBinding)bind(component, view, R.layout.activity_qiwang_home);
  }
}
