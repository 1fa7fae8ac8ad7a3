/*
 * Exposes the user agreement list layout as a typed binding with one LinearLayout field. Every
 * inflate and bind overload reaches the base class's inflateInternal or bind with
 * user_agreement_list_frag; the shorter overloads fill in DataBindingUtil's default component.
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

public abstract class UserAgreementListFragBinding extends ViewDataBinding {
  /**
   * Final and set only in the constructor, so it keeps the view passed by the subclass.
   */
  @NonNull
  public final android.widget.LinearLayout agreementList;

  protected UserAgreementListFragBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout agreementList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementList = agreementList;
  }

  @NonNull
  public static UserAgreementListFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserAgreementListFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass through unchanged, so a non-null root with false gives parent
    // layout params without attaching.
    return ViewDataBinding.<UserAgreementListFragBinding>inflateInternal(inflater, R.layout.user_agreement_list_frag, root, attachToRoot, component);
  }

  @NonNull
  public static UserAgreementListFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserAgreementListFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false: the layout is inflated detached and without parent layout params.
    return ViewDataBinding.<UserAgreementListFragBinding>inflateInternal(inflater, R.layout.user_agreement_list_frag, null, false, component);
  }

  public static UserAgreementListFragBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserAgreementListFragBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding the base class builds; the cast narrows the result to this
    // type.
    return (UserAgreementListFragBinding)bind(component, view, R.layout.user_agreement_list_frag);
  }
}
