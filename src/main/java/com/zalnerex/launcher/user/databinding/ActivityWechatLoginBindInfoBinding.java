/*
 * Typed access to the activity_wechat_login_bind_info layout: fifteen views with ids become public
 * final fields, namely four EditTexts, an ImageView, two LinearLayouts, a ScrollView, six
 * TextViews and a Toolbar. The fields are assigned once in the constructor from views the concrete
 * subclass has already cast from its bindings array. There is no bindable variable and no getter
 * or setter; the static inflate and bind overloads forward, with the default component unless one
 * is given, to ViewDataBinding with this layout's id.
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

public abstract class ActivityWechatLoginBindInfoBinding extends ViewDataBinding {
  /**
   * Each of the fields below is found by its id in the layout; the subclass's sViewsWithIds table
   * gives the slot each comes from.
   */
  @NonNull
  public final android.widget.EditText etAccount;

  @NonNull
  public final android.widget.EditText etMobile;

  @NonNull
  public final android.widget.EditText etMobileCode;

  @NonNull
  public final android.widget.EditText etPassword;

  /**
   * Single ImageView field; bindings[3] supplies it.
   */
  @NonNull
  public final android.widget.ImageView ivWechatHead;

  /**
   * Two LinearLayout fields, taken from bindings[7] and bindings[11].
   */
  @NonNull
  public final android.widget.LinearLayout llAccountLogin;

  @NonNull
  public final android.widget.LinearLayout llPhoneLogin;

  /**
   * The ScrollView comes from bindings[2].
   */
  @NonNull
  public final android.widget.ScrollView scrollView;

  /**
   * Six TextView fields follow, from slots 10, 15, 5, 6, 14 and 4 in field order.
   */
  @NonNull
  public final android.widget.TextView tvBindAccount;

  @NonNull
  public final android.widget.TextView tvBindPhone;

  @NonNull
  public final android.widget.TextView tvChangeAccount;

  @NonNull
  public final android.widget.TextView tvChangePhone;

  @NonNull
  public final android.widget.TextView tvLoginMobileCode;

  @NonNull
  public final android.widget.TextView tvWechatName;

  /**
   * The Toolbar comes from bindings[1], the first id in the table.
   */
  @NonNull
  public final androidx.appcompat.widget.Toolbar wechatBindToolbar;

  /**
   * Parameters follow field-name order, not layout order, so the subclass picks the matching index
   * for each argument; a wrong index would give a field the wrong view or fail the cast.
   */
  protected ActivityWechatLoginBindInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText etAccount,
      android.widget.EditText etMobile,
      android.widget.EditText etMobileCode,
      android.widget.EditText etPassword,
      android.widget.ImageView ivWechatHead,
      android.widget.LinearLayout llAccountLogin,
      android.widget.LinearLayout llPhoneLogin,
      android.widget.ScrollView scrollView,
      android.widget.TextView tvBindAccount,
      android.widget.TextView tvBindPhone,
      android.widget.TextView tvChangeAccount,
      android.widget.TextView tvChangePhone,
      android.widget.TextView tvLoginMobileCode,
      android.widget.TextView tvWechatName,
      androidx.appcompat.widget.Toolbar wechatBindToolbar) {
    // Local field count is passed through unchanged; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.etAccount = etAccount;
    this.etMobile = etMobile;
    this.etMobileCode = etMobileCode;
    this.etPassword = etPassword;
    this.ivWechatHead = ivWechatHead;
    this.llAccountLogin = llAccountLogin;
    this.llPhoneLogin = llPhoneLogin;
    this.scrollView = scrollView;
    this.tvBindAccount = tvBindAccount;
    this.tvBindPhone = tvBindPhone;
    this.tvChangeAccount = tvChangeAccount;
    this.tvChangePhone = tvChangePhone;
    this.tvLoginMobileCode = tvLoginMobileCode;
    this.tvWechatName = tvWechatName;
    this.wechatBindToolbar = wechatBindToolbar;
  }

  @NonNull
  public static ActivityWechatLoginBindInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWechatLoginBindInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<ActivityWechatLoginBindInfoBinding>inflateInternal(inflater, R.layout.activity_wechat_login_bind_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWechatLoginBindInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWechatLoginBindInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated without a parent; the caller attaches the returned root.
    return ViewDataBinding.<ActivityWechatLoginBindInfoBinding>inflateInternal(inflater, R.layout.activity_wechat_login_bind_info, null, false, component);
  }

  public static ActivityWechatLoginBindInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWechatLoginBindInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of activity_wechat_login_bind_info.
    return (ActivityWechatLoginBindInfoBinding)bind(component, view, R.layout.activity_wechat_login_bind_info);
  }
}
