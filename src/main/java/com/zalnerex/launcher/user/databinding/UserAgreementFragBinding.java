/*
 * Exposes the user agreement fragment layout as a typed binding whose one view field is a WebView.
 * The inflate and bind overloads all reach the base class's inflateInternal or bind with
 * user_agreement_frag, and the shorter ones supply DataBindingUtil's default component.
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

public abstract class UserAgreementFragBinding extends ViewDataBinding {
  @NonNull
  public final android.webkit.WebView agreementWeb;

  protected UserAgreementFragBinding(Object _bindingComponent, View _root, int _localFieldCount, android.webkit.WebView agreementWeb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementWeb = agreementWeb;
  }

  @NonNull
  public static UserAgreementFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserAgreementFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attach flag pass straight through.
    return ViewDataBinding.<UserAgreementFragBinding>inflateInternal(inflater, R.layout.user_agreement_frag, root, attachToRoot, component);
  }

  @NonNull
  public static UserAgreementFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserAgreementFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached: null parent and false.
    return ViewDataBinding.<UserAgreementFragBinding>inflateInternal(inflater, R.layout.user_agreement_frag, null, false, component);
  }

  public static UserAgreementFragBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's current default component, which may be null if none was set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserAgreementFragBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding the base class builds; the cast narrows it to this type.
    return (UserAgreementFragBinding)bind(component, view, R.layout.user_agreement_frag);
  }
}
