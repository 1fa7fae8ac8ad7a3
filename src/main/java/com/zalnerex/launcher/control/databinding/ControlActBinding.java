/*
 * Gives typed access to the control_act layout, whose binding exposes no views or variables. Each
 * public inflate and bind overload looks up DataBindingUtil's default component and forwards to a
 * deprecated overload that takes the component explicitly. Those overloads call ViewDataBinding
 * with R.layout.control_act. The layout id is therefore named in three places here, and all three
 * must change together.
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

public abstract class ControlActBinding extends ViewDataBinding {
  /**
   * Subclasses pass the local field count straight through, and the base class sizes its
   * observed-field slots from it.
   */
  protected ControlActBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ControlActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ControlActBinding>inflateInternal(inflater, R.layout.control_act, root, attachToRoot, component);
  }

  @NonNull
  public static ControlActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlActBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null parent and false inflates the view detached and without layout params from a
    // container.
    return ViewDataBinding.<ControlActBinding>inflateInternal(inflater, R.layout.control_act, null, false, component);
  }

  public static ControlActBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ControlActBinding bind(@NonNull View view, @Nullable Object component) {
    return (ControlActBinding)bind(component, view, R.layout.control_act);
  }
}
