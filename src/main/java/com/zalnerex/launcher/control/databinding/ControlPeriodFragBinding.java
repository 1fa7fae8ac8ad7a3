/*
 * Gives typed access to the control_period_frag layout, exposing no views or variables. Each
 * public inflate or bind overload looks up DataBindingUtil's default component and forwards to a
 * deprecated overload. That overload passes R.layout.control_period_frag to ViewDataBinding, so
 * the layout id is named in three places.
 */
package com.zalnerex.launcher.control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnerex.launcher.control.R;

public abstract class ControlPeriodFragBinding extends ViewDataBinding {
  /**
   * Passes the local field count through. The implementation in this package uses 0 because
   * nothing is observed.
   */
  protected ControlPeriodFragBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ControlPeriodFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none has been set, and the deprecated overload
    // accepts null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlPeriodFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ControlPeriodFragBinding>inflateInternal(inflater, R.layout.control_period_frag, root, attachToRoot, component);
  }

  @NonNull
  public static ControlPeriodFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlPeriodFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ControlPeriodFragBinding>inflateInternal(inflater, R.layout.control_period_frag, null, false, component);
  }

  public static ControlPeriodFragBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ControlPeriodFragBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows ViewDataBinding's result for a view already inflated from this layout.
    return (ControlPeriodFragBinding)bind(component, view, R.layout.control_period_frag);
  }
}
