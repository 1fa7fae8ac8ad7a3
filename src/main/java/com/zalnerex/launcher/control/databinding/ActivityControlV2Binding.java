/*
 * Gives typed access to the four views of the activity_control_v2 layout. The inflate overloads
 * inflate that layout, while bind wraps a view that is already inflated. Every path ends in the
 * library's inflateInternal or bind with the layout id, which creates the concrete binding that
 * passes the views to the constructor. The overloads without a component use DataBindingUtil's
 * default component.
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

import com.zalnerex.launcher.control.R;

public abstract class ActivityControlV2Binding extends ViewDataBinding {
  @NonNull
  public final FrameLayout controlV2Container;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvTitle;

  /**
   * The concrete binding passes in the views found in the layout; the fields never change
   * afterwards.
   */
  protected ActivityControlV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout controlV2Container, Toolbar toolbar, TextView tvSearch, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlV2Container = controlV2Container;
    this.toolbar = toolbar;
    this.tvSearch = tvSearch;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityControlV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityControlV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root; root may be null only when
    // attachToRoot is false.
    return ViewDataBinding.<ActivityControlV2Binding>inflateInternal(inflater, R.layout.activity_control_v2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityControlV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityControlV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root itself.
    return ViewDataBinding.<ActivityControlV2Binding>inflateInternal(inflater, R.layout.activity_control_v2, null, false, component);
  }

  /**
   * The view has to be the root of an activity_control_v2 layout.
   */
  public static ActivityControlV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityControlV2Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityControlV2Binding)bind(component, view, R.layout.activity_control_v2);
  }
}
