/*
 * Resolves data-binding objects for three layouts of this module. Each layout's resource id is
 * mapped to a local constant, and the root view's tag is checked against the expected
 * "layout/<name>_0" string before the generated binding class is built. getLayoutId reverses the
 * tag-to-resource mapping, and convertBrIdToString turns the BR ids back into property names.
 * collectDependencies lists the mappers of other modules, and layouts not found here return null
 * so those mappers can handle them.
 */
package com.zalnerex.launcher.qiwang;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnerex.launcher.qiwang.databinding.ActivityQiwangHomeBindingImpl;
import com.zalnerex.launcher.qiwang.databinding.ActivityQiwangLoginBindingImpl;
import com.zalnerex.launcher.qiwang.databinding.FragmentQiwangMenuBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYQIWANGHOME = 1;

  private static final int LAYOUT_ACTIVITYQIWANGLOGIN = 2;

  private static final int LAYOUT_FRAGMENTQIWANGMENU = 3;

  /**
   * Keys are layout resource ids and values are the local constants 1 to 3. SparseIntArray.get
   * returns 0 for a missing key, which the callers treat as "not this module".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qiwang_home, LAYOUT_ACTIVITYQIWANGHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qiwang_login, LAYOUT_ACTIVITYQIWANGLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_qiwang_menu, LAYOUT_FRAGMENTQIWANGMENU);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: R.layout.activity_qiwang_login maps to 2. The view's tag must then equal
    // "layout/activity_qiwang_login_0", and any other non-null tag throws
    // IllegalArgumentException.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A recognised layout whose root carries no tag is an error rather than a null result.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYQIWANGHOME: {
          if ("layout/activity_qiwang_home_0".equals(tag)) {
            return new ActivityQiwangHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_qiwang_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQIWANGLOGIN: {
          if ("layout/activity_qiwang_login_0".equals(tag)) {
            return new ActivityQiwangLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_qiwang_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQIWANGMENU: {
          if ("layout/fragment_qiwang_menu_0".equals(tag)) {
            return new FragmentQiwangMenuBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qiwang_menu is invalid. Received: " + tag);
        }
      }
    }
    // Unknown layout ids yield null so another registered mapper can resolve them.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The multi-root overload has no layouts mapped in this module: after the tag check it returns
    // null. A null or empty array returns null straight away.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null or unknown tags give 0, meaning no layout in this module.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 3.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the seventeen mappers added below. A new list of new instances is built
    // on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(17);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.zalnerex.launcher.application.DataBinderMapperImpl());
    result.add(new com.zalnerex.launcher.assist.DataBinderMapperImpl());
    result.add(new com.zalnerex.launcher.common.DataBinderMapperImpl());
    result.add(new com.zalnerex.launcher.component.DataBinderMapperImpl());
    result.add(new com.zalnerex.launcher.control.DataBinderMapperImpl());
    result.add(new com.zalnerex.launcher.data.cache.DataBinderMapperImpl());
    result.add(new com.zalnerex.launcher.db.room.DataBinderMapperImpl());
    result.add(new com.zalnerex.launcher.log.DataBinderMapperImpl());
    result.add(new com.zalnerex.launcher.mdm.DataBinderMapperImpl());
    result.add(new com.zalnerex.launcher.message.DataBinderMapperImpl());
    result.add(new com.zalnerex.launcher.user.DataBinderMapperImpl());
    result.add(new com.zalnerex.mdm.config.DataBinderMapperImpl());
    result.add(new com.zalnerex.system.mdm.DataBinderMapperImpl());
    result.add(new com.zalritix.launcher.mdm.proxy.DataBinderMapperImpl());
    result.add(new com.zaze.utils.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class, so the table is filled only on first access. The entries mirror the BR
   * constants.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "title");
      sKeys.put(2, "viewModel");
      sKeys.put(3, "viewmodel");
    }
  }

  /**
   * Reverse of the tag strings checked in getDataBinder, keyed by tag and giving layout resource
   * ids.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_qiwang_home_0", R.layout.activity_qiwang_home);
      sKeys.put("layout/activity_qiwang_login_0", R.layout.activity_qiwang_login);
      sKeys.put("layout/fragment_qiwang_menu_0", R.layout.fragment_qiwang_menu);
    }
  }
}
