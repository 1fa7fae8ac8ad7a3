/*
 * Gives callers a typed handle on the protocol_frag layout. The inflate overloads create its view
 * tree and the bind overloads attach to an existing tree, and all of them pass
 * R.layout.protocol_frag to ViewDataBinding. Overloads without a component argument look up
 * DataBindingUtil's default component and hand it to the deprecated variants, so every route ends
 * in one library call.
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
public abstract class ProtocolFragBinding extends ViewDataBinding {
  protected ProtocolFragBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ProtocolFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProtocolFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ProtocolFragBinding>inflateInternal(inflater, R.layout.protocol_frag, root, attachToRoot, component);
  }

  @NonNull
  public static ProtocolFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProtocolFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must insert the returned root
    // into a container.
    return ViewDataBinding.<ProtocolFragBinding>inflateInternal(inflater, R.layout.protocol_frag, null, false, component);
  }

  public static ProtocolFragBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProtocolFragBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast to this type means the view passed in must come from protocol_frag.
    return (ProtocolFragBinding)bind(component, view, R.layout.protocol_frag);
  }
}
