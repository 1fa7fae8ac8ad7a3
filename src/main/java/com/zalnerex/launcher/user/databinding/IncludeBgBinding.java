/*
 * Gives callers a typed handle on the include_bg layout. The inflate overloads build a new view
 * tree and the bind overloads attach to a tree that already exists, and every one passes
 * R.layout.include_bg to ViewDataBinding. Overloads without a component argument fetch
 * DataBindingUtil's default component and hand it to the deprecated variants, so both kinds of
 * call end in the same library method.
 */
package com.zalnerex.launcher.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnerex.launcher.user.R;

/**
 * Declares no view fields, so callers reach the layout only through the root view held by the base
 * class.
 */
public abstract class IncludeBgBinding extends ViewDataBinding {
  protected IncludeBgBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static IncludeBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater's rule: when true the new tree is added to root, and
    // when false root only supplies layout parameters.
    return ViewDataBinding.<IncludeBgBinding>inflateInternal(inflater, R.layout.include_bg, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // container itself.
    return ViewDataBinding.<IncludeBgBinding>inflateInternal(inflater, R.layout.include_bg, null, false, component);
  }

  public static IncludeBgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeBgBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view passed in must come from include_bg.
    return (IncludeBgBinding)bind(component, view, R.layout.include_bg);
  }
}
