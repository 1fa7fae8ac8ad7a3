/*
 * Exposes the signature sign layout as a typed binding with five public view fields, each set once
 * in the constructor from whatever the subclass passes in. The inflate and bind overloads all
 * reach the base class's inflateInternal or bind with signature_sign_frag, and the shorter ones
 * fill in the default component from DataBindingUtil.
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

public abstract class SignatureSignFragBinding extends ViewDataBinding {
  /**
   * The fields are final, so they keep the views given at construction for the binding's lifetime.
   */
  @NonNull
  public final android.widget.EditText signatureContact;

  @NonNull
  public final android.widget.TextView signatureHint;

  @NonNull
  public final android.widget.EditText signaturePhone;

  @NonNull
  public final android.widget.TextView signatureSubmit;

  @NonNull
  public final android.widget.LinearLayout signatureWords;

  /**
   * A subclass must pass the views in exactly this order, since the two EditTexts and the two
   * TextViews could be swapped without a type error.
   */
  protected SignatureSignFragBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText signatureContact, android.widget.TextView signatureHint, android.widget.EditText signaturePhone, android.widget.TextView signatureSubmit, android.widget.LinearLayout signatureWords) {
    super(_bindingComponent, _root, _localFieldCount);
    this.signatureContact = signatureContact;
    this.signatureHint = signatureHint;
    this.signaturePhone = signaturePhone;
    this.signatureSubmit = signatureSubmit;
    this.signatureWords = signatureWords;
  }

  @NonNull
  public static SignatureSignFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignatureSignFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing root and attachToRoot through lets the caller choose whether the inflated layout is
    // added to the parent.
    return ViewDataBinding.<SignatureSignFragBinding>inflateInternal(inflater, R.layout.signature_sign_frag, root, attachToRoot, component);
  }

  @NonNull
  public static SignatureSignFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignatureSignFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false: the layout is inflated detached.
    return ViewDataBinding.<SignatureSignFragBinding>inflateInternal(inflater, R.layout.signature_sign_frag, null, false, component);
  }

  public static SignatureSignFragBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SignatureSignFragBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding the base class builds for the view; the cast then
    // narrows it to this type.
    return (SignatureSignFragBinding)bind(component, view, R.layout.signature_sign_frag);
  }
}
