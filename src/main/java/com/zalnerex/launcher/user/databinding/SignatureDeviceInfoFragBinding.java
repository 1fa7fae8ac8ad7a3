/*
 * Gives callers typed access to the signature_device_info_frag layout. It exposes a row container
 * and two text views as public final fields, each set once by the constructor. The inflate and
 * bind overloads all pass R.layout.signature_device_info_frag to ViewDataBinding. Overloads
 * without a component fetch DataBindingUtil's default component and defer to the deprecated
 * variants, so every route ends in inflateInternal or the base class bind, which builds the
 * concrete binding that fills these fields.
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

public abstract class SignatureDeviceInfoFragBinding extends ViewDataBinding {
  /**
   * Container for the device rows, fixed for the lifetime of the binding because the field is
   * final.
   */
  @NonNull
  public final android.widget.LinearLayout signatureDeviceRows;

  /**
   * Text view from the layout, held directly so callers can read or change it without a
   * findViewById lookup.
   */
  @NonNull
  public final android.widget.TextView signatureIgnore;

  /**
   * Second text view from the layout, exposed the same way and fixed once the constructor has run.
   */
  @NonNull
  public final android.widget.TextView signatureNext;

  /**
   * A subclass supplies the three views it found in the inflated tree; they are stored exactly as
   * given, with no checks.
   */
  protected SignatureDeviceInfoFragBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout signatureDeviceRows, android.widget.TextView signatureIgnore, android.widget.TextView signatureNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.signatureDeviceRows = signatureDeviceRows;
    this.signatureIgnore = signatureIgnore;
    this.signatureNext = signatureNext;
  }

  @NonNull
  public static SignatureDeviceInfoFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignatureDeviceInfoFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<SignatureDeviceInfoFragBinding>inflateInternal(inflater, R.layout.signature_device_info_frag, root, attachToRoot, component);
  }

  @NonNull
  public static SignatureDeviceInfoFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignatureDeviceInfoFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container.
    return ViewDataBinding.<SignatureDeviceInfoFragBinding>inflateInternal(inflater, R.layout.signature_device_info_frag, null, false, component);
  }

  public static SignatureDeviceInfoFragBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SignatureDeviceInfoFragBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast to this type means the view passed in must come from signature_device_info_frag.
    return (SignatureDeviceInfoFragBinding)bind(component, view, R.layout.signature_device_info_frag);
  }
}
