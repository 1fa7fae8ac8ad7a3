/*
 * Gives callers a typed handle on the include_toolbar_white layout. The inflate overloads create
 * the view tree, optionally under a parent, and the bind overloads wrap a tree inflated elsewhere;
 * every one passes R.layout.include_toolbar_white to ViewDataBinding. Overloads without a
 * component fetch DataBindingUtil's default component and defer to the deprecated variants, so
 * each route ends in one library call.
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
 * Exposes no view fields, so callers reach the toolbar only through the root view held by the base
 * class.
 */
public abstract class IncludeToolbarWhiteBinding extends ViewDataBinding {
  protected IncludeToolbarWhiteBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static IncludeToolbarWhiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeToolbarWhiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the tree is added to root; when false, root only provides layout
    // parameters for the new root view.
    return ViewDataBinding.<IncludeToolbarWhiteBinding>inflateInternal(inflater, R.layout.include_toolbar_white, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeToolbarWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeToolbarWhiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and does not attach, leaving the caller to place the returned root
    // in a container.
    return ViewDataBinding.<IncludeToolbarWhiteBinding>inflateInternal(inflater, R.layout.include_toolbar_white, null, false, component);
  }

  public static IncludeToolbarWhiteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeToolbarWhiteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast to this type means the view passed in must come from include_toolbar_white.
    return (IncludeToolbarWhiteBinding)bind(component, view, R.layout.include_toolbar_white);
  }
}
