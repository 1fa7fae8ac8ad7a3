/*
 * Gives typed access to the control_app_item layout, exposing an image view, two text views and
 * two plain views as final fields. The subclass constructor receives those views already looked up
 * and stores each one once, so callers read the fields instead of searching the tree. Every public
 * inflate and bind overload adds DataBindingUtil's default component. It then forwards to a
 * deprecated overload that passes R.layout.control_app_item to ViewDataBinding.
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

public abstract class ControlAppItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAppIcon;

  @NonNull
  public final android.widget.TextView tvAppName;

  @NonNull
  public final android.widget.TextView tvForceAll;

  @NonNull
  public final android.view.View viewLine;

  @NonNull
  public final android.view.View viewLineChart;

  /**
   * Parameters run ivAppIcon, tvAppName, tvForceAll, viewLine, viewLineChart. An implementation
   * must pass its mapped views in this order, not in the order of its id table.
   */
  protected ControlAppItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivAppIcon,
      android.widget.TextView tvAppName,
      android.widget.TextView tvForceAll,
      android.view.View viewLine,
      android.view.View viewLineChart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAppIcon = ivAppIcon;
    this.tvAppName = tvAppName;
    this.tvForceAll = tvForceAll;
    this.viewLine = viewLine;
    this.viewLineChart = viewLineChart;
  }

  @NonNull
  public static ControlAppItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none has been set, and the deprecated overload
    // accepts null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlAppItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ControlAppItemBinding>inflateInternal(inflater, R.layout.control_app_item, root, attachToRoot, component);
  }

  @NonNull
  public static ControlAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlAppItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false inflates the row unattached, without a container's
    // layout params.
    return ViewDataBinding.<ControlAppItemBinding>inflateInternal(inflater, R.layout.control_app_item, null, false, component);
  }

  public static ControlAppItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ControlAppItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows what ViewDataBinding.bind returns to this layout's binding type.
    return (ControlAppItemBinding)bind(component, view, R.layout.control_app_item);
  }
}
