/*
 * Creates the binding for the activity_qiwang_login layout, which exposes no views and takes no
 * variables. Every inflate overload passes that layout id to ViewDataBinding.inflateInternal, and
 * every bind overload checks an existing view against the same id.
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

public abstract class ActivityQiwangLoginBinding extends ViewDataBinding {
  /**
   * The subclass passes 0 for _localFieldCount, because nothing in this layout is observed.
   */
  protected ActivityQiwangLoginBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityQiwangLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQiwangLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Without attachToRoot, the new views are not added to root, and root only supplies their
    // layout params.
    return ViewDataBinding.<ActivityQiwangLoginBinding>inflateInternal(inflater, R.layout.activity_qiwang_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQiwangLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQiwangLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityQiwangLoginBinding>inflateInternal(inflater, R.layout.activity_qiwang_login, null, false, component);
  }

  public static ActivityQiwangLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQiwangLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated activity_qiwang_login layout.
    return (ActivityQiwangLoginBinding)bind(component, view, R.layout.activity_qiwang_login);
  }
}
