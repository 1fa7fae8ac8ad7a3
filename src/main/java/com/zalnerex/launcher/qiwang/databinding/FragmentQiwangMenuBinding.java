/*
 * Creates the binding for fragment_qiwang_menu, a layout with no exposed views and no variables.
 * The inflate and bind overloads differ only in which component they pass, and all of them resolve
 * the layout by the same id.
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

public abstract class FragmentQiwangMenuBinding extends ViewDataBinding {
  /**
   * _localFieldCount is 0 here, because the subclass observes nothing.
   */
  protected FragmentQiwangMenuBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentQiwangMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQiwangMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // For a fragment, the container is normally passed as root with attachToRoot false, so that
    // its layout params apply without adding the views.
    return ViewDataBinding.<FragmentQiwangMenuBinding>inflateInternal(inflater, R.layout.fragment_qiwang_menu, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQiwangMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQiwangMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentQiwangMenuBinding>inflateInternal(inflater, R.layout.fragment_qiwang_menu, null, false, component);
  }

  public static FragmentQiwangMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentQiwangMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // view has to be the root of an inflated fragment_qiwang_menu layout.
    return (FragmentQiwangMenuBinding)bind(component, view, R.layout.fragment_qiwang_menu);
  }
}
