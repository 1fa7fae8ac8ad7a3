/*
 * Resolves this module's ten data-binding layouts to their binding classes for the androidx data
 * binding runtime. A layout resource id is first translated through INTERNAL_LAYOUT_ID_LOOKUP to a
 * small local code. getDataBinder then checks the root view's tag and constructs the matching
 * binding implementation. getLayoutId and convertBrIdToString answer the reverse questions from
 * the two nested lookup tables. collectDependencies lists the mappers of other modules so that
 * layouts not found here can be resolved there. All tables are static and filled once in static
 * initializers, so lookups need no setup call.
 */
package com.zalnerex.launcher.control;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnerex.launcher.control.databinding.ActivityControlV2BindingImpl;
import com.zalnerex.launcher.control.databinding.ControlActBindingImpl;
import com.zalnerex.launcher.control.databinding.ControlAppItemBindingImpl;
import com.zalnerex.launcher.control.databinding.ControlAppPeriodActBindingImpl;
import com.zalnerex.launcher.control.databinding.ControlAppPeriodSettingActBindingImpl;
import com.zalnerex.launcher.control.databinding.ControlAppStudentsFragmentBindingImpl;
import com.zalnerex.launcher.control.databinding.ControlCurfewFragBindingImpl;
import com.zalnerex.launcher.control.databinding.ControlPeriodFragBindingImpl;
import com.zalnerex.launcher.control.databinding.ControlStuControlDetailFragmentBindingImpl;
import com.zalnerex.launcher.control.databinding.StudentContolAppsActBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout codes start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder reads 0 as not this module's layout.
   */
  private static final int LAYOUT_ACTIVITYCONTROLV2 = 1;

  private static final int LAYOUT_CONTROLACT = 2;

  private static final int LAYOUT_CONTROLAPPITEM = 3;

  private static final int LAYOUT_CONTROLAPPPERIODACT = 4;

  private static final int LAYOUT_CONTROLAPPPERIODSETTINGACT = 5;

  private static final int LAYOUT_CONTROLAPPSTUDENTSFRAGMENT = 6;

  private static final int LAYOUT_CONTROLCURFEWFRAG = 7;

  private static final int LAYOUT_CONTROLPERIODFRAG = 8;

  private static final int LAYOUT_CONTROLSTUCONTROLDETAILFRAGMENT = 9;

  private static final int LAYOUT_STUDENTCONTOLAPPSACT = 10;

  /**
   * Keys are R.layout ids from this module's R class and values are the local codes above; the
   * capacity of 10 matches the ten put calls below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_control_v2, LAYOUT_ACTIVITYCONTROLV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_act, LAYOUT_CONTROLACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_app_item, LAYOUT_CONTROLAPPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_app_period_act, LAYOUT_CONTROLAPPPERIODACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_app_period_setting_act, LAYOUT_CONTROLAPPPERIODSETTINGACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_app_students_fragment, LAYOUT_CONTROLAPPSTUDENTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_curfew_frag, LAYOUT_CONTROLCURFEWFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_period_frag, LAYOUT_CONTROLPERIODFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_stu_control_detail_fragment, LAYOUT_CONTROLSTUCONTROLDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.student_contol_apps_act, LAYOUT_STUDENTCONTOLAPPSACT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id from another module the lookup yields 0, the if is skipped and null is
    // returned, so another mapper can handle it.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A missing tag on the root means the view did not come from a data-binding layout, and that
      // is raised as an error rather than treated as no match.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCONTROLV2: {
          // Each case accepts only the exact tag string for its layout. The same strings are the
          // keys of InnerLayoutIdLookup, so getLayoutId("layout/control_act_0") returns the id
          // that maps back to LAYOUT_CONTROLACT here.
          if ("layout/activity_control_v2_0".equals(tag)) {
            return new ActivityControlV2BindingImpl(component, view);
          }
          // A recognised layout id with any other tag throws instead of returning null, so a view
          // bound to the wrong layout fails at once.
          throw new IllegalArgumentException("The tag for activity_control_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLACT: {
          if ("layout/control_act_0".equals(tag)) {
            return new ControlActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_act is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLAPPITEM: {
          if ("layout/control_app_item_0".equals(tag)) {
            return new ControlAppItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_app_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLAPPPERIODACT: {
          if ("layout/control_app_period_act_0".equals(tag)) {
            return new ControlAppPeriodActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_app_period_act is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLAPPPERIODSETTINGACT: {
          if ("layout/control_app_period_setting_act_0".equals(tag)) {
            return new ControlAppPeriodSettingActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_app_period_setting_act is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLAPPSTUDENTSFRAGMENT: {
          if ("layout/control_app_students_fragment_0".equals(tag)) {
            return new ControlAppStudentsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_app_students_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLCURFEWFRAG: {
          if ("layout/control_curfew_frag_0".equals(tag)) {
            return new ControlCurfewFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_curfew_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLPERIODFRAG: {
          if ("layout/control_period_frag_0".equals(tag)) {
            return new ControlPeriodFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_period_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLSTUCONTROLDETAILFRAGMENT: {
          if ("layout/control_stu_control_detail_fragment_0".equals(tag)) {
            return new ControlStuControlDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for control_stu_control_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_STUDENTCONTOLAPPSACT: {
          if ("layout/student_contol_apps_act_0".equals(tag)) {
            return new StudentContolAppsActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for student_contol_apps_act is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids unknown to this module, since each of the ten registered codes
    // has a case that either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This multi-root overload returns null for every input. Null or empty arrays return early,
    // and for a known layout it only checks that the first view has a tag, throwing if it does
    // not.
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
    // A null tag yields 0, the same result as an unknown tag, which callers read as no layout.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, so the value is checked before unboxing to
    // avoid a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 and 1 are registered, and SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list with fresh mapper instances, one per dependent module; the
    // capacity of 10 equals the number of mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.zalnerex.launcher.common.DataBinderMapperImpl());
    result.add(new com.zalnerex.launcher.component.DataBinderMapperImpl());
    result.add(new com.zalnerex.launcher.data.cache.DataBinderMapperImpl());
    result.add(new com.zalnerex.launcher.db.room.DataBinderMapperImpl());
    result.add(new com.zalnerex.mdm.config.DataBinderMapperImpl());
    result.add(new com.zalnerex.system.mdm.DataBinderMapperImpl());
    result.add(new com.zalritix.launcher.mdm.proxy.DataBinderMapperImpl());
    result.add(new com.zaze.utils.DataBinderMapperImpl());
    return result;
  }

  /**
   * BR ids 0 (_all) and 1 (viewModel) are the only bindable names this module knows. Keeping them
   * in a nested class means the table is built on first use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder: it maps each tag string to its R.layout id, so a
   * tag must be changed in both places together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_control_v2_0", com.zalnerex.launcher.control.R.layout.activity_control_v2);
      sKeys.put("layout/control_act_0", com.zalnerex.launcher.control.R.layout.control_act);
      sKeys.put("layout/control_app_item_0", com.zalnerex.launcher.control.R.layout.control_app_item);
      sKeys.put("layout/control_app_period_act_0", com.zalnerex.launcher.control.R.layout.control_app_period_act);
      sKeys.put("layout/control_app_period_setting_act_0", com.zalnerex.launcher.control.R.layout.control_app_period_setting_act);
      sKeys.put("layout/control_app_students_fragment_0", com.zalnerex.launcher.control.R.layout.control_app_students_fragment);
      sKeys.put("layout/control_curfew_frag_0", com.zalnerex.launcher.control.R.layout.control_curfew_frag);
      sKeys.put("layout/control_period_frag_0", com.zalnerex.launcher.control.R.layout.control_period_frag);
      sKeys.put("layout/control_stu_control_detail_fragment_0", com.zalnerex.launcher.control.R.layout.control_stu_control_detail_fragment);
      sKeys.put("layout/student_contol_apps_act_0", com.zalnerex.launcher.control.R.layout.student_contol_apps_act);
    }
  }
}
