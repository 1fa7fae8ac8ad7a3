/*
 * Typed access to the day-words history layout: six views with ids are exposed as final fields,
 * and one bindable variable holds a DayWordsHistoryViewModel. The fields are set once in the
 * constructor from views the subclass has already mapped, so they stay fixed for the binding's
 * life. setViewModel is abstract so the concrete class can mark its dirty bit and request a
 * rebind; getViewModel returns the stored value. The static inflate and bind overloads resolve to
 * inflateInternal or bind with R.layout.activity_day_words_history, using the default component
 * unless one is given.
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

public abstract class ActivityDayWordsHistoryBinding extends ViewDataBinding {
  /**
   * Each view below is found by its id in the layout; the subclass's sViewsWithIds table gives the
   * slot it is read from.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView historyRv;

  @NonNull
  public final com.zalnerex.launcher.common.widget.LoadMoreLayout smartRefreshLayout;

  @NonNull
  public final com.zalnerex.launcher.common.widget.StateLayout stateLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvFavorites;

  @NonNull
  public final android.widget.TextView tvYear;

  @Bindable
  protected com.zalnerex.launcher.user.vm.DayWordsHistoryViewModel mViewModel;

  /**
   * Views arrive in field-name order, not layout order, so the subclass must pick the matching
   * index from its bindings array for each argument.
   */
  protected ActivityDayWordsHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView historyRv,
      com.zalnerex.launcher.common.widget.LoadMoreLayout smartRefreshLayout,
      com.zalnerex.launcher.common.widget.StateLayout stateLayout,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.TextView tvFavorites,
      android.widget.TextView tvYear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.historyRv = historyRv;
    this.smartRefreshLayout = smartRefreshLayout;
    this.stateLayout = stateLayout;
    this.toolbar = toolbar;
    this.tvFavorites = tvFavorites;
    this.tvYear = tvYear;
  }

  /**
   * Abstract so the concrete binding can flag the change and schedule a rebind as well as storing
   * the value.
   */
  public abstract void setViewModel(@Nullable com.zalnerex.launcher.user.vm.DayWordsHistoryViewModel viewModel);

  @Nullable
  public com.zalnerex.launcher.user.vm.DayWordsHistoryViewModel getViewModel() {
    // Returns null until setViewModel has been called, and after it is called with null.
    return mViewModel;
  }

  @NonNull
  public static ActivityDayWordsHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDayWordsHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false uses root, which may be null, only
    // for layout parameters.
    return ViewDataBinding.<ActivityDayWordsHistoryBinding>inflateInternal(inflater, R.layout.activity_day_words_history, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDayWordsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDayWordsHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated without a parent, so the caller attaches the returned root.
    return ViewDataBinding.<ActivityDayWordsHistoryBinding>inflateInternal(inflater, R.layout.activity_day_words_history, null, false, component);
  }

  public static ActivityDayWordsHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDayWordsHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on view being the root of activity_day_words_history.
    return (ActivityDayWordsHistoryBinding)bind(component, view, R.layout.activity_day_words_history);
  }
}
