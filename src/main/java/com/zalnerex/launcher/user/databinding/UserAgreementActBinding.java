/*
 * Exposes the user agreement activity layout as a typed binding holding its fragment container and
 * toolbar. All inflate and bind overloads end in the base class's inflateInternal or bind with
 * user_agreement_act; the shorter ones supply DataBindingUtil's default component.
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

public abstract class UserAgreementActBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the subclass; neither this nor toolbar is ever reassigned.
   */
  @NonNull
  public final androidx.fragment.app.FragmentContainerView navHost;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * The subclass must pass the container first and the toolbar second; their distinct types make a
   * swap a compile error.
   */
  protected UserAgreementActBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.fragment.app.FragmentContainerView navHost,
      androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navHost = navHost;
    this.toolbar = toolbar;
  }

  @NonNull
  public static UserAgreementActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserAgreementActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attach flag go straight through, so attaching is the caller's choice.
    return ViewDataBinding.<UserAgreementActBinding>inflateInternal(inflater, R.layout.user_agreement_act, root, attachToRoot, component);
  }

  @NonNull
  public static UserAgreementActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserAgreementActBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent the layout is inflated without parent layout params and left detached.
    return ViewDataBinding.<UserAgreementActBinding>inflateInternal(inflater, R.layout.user_agreement_act, null, false, component);
  }

  public static UserAgreementActBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserAgreementActBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks which binding the base class creates for the view, and the cast narrows
    // it to this type.
    return (UserAgreementActBinding)bind(component, view, R.layout.user_agreement_act);
  }
}
