/*
 * Maps the layout IDs and layout tag strings of this package to their binding classes for the
 * androidx data binding library. getDataBinder turns a layout ID into a small internal number
 * through INTERNAL_LAYOUT_ID_LOOKUP, checks the view's tag against the expected "layout/<name>_0"
 * string and builds the matching BindingImpl. getLayoutId runs the other way, from a tag string
 * back to a layout ID, through InnerLayoutIdLookup. All three lookup tables are filled in static
 * initializers and are only read afterwards. collectDependencies returns the mappers of ten other
 * packages.
 */
package com.zalnerex.launcher.user;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnerex.launcher.user.databinding.ActivityApplicationBindingImpl;
import com.zalnerex.launcher.user.databinding.ActivityCountDownBindingImpl;
import com.zalnerex.launcher.user.databinding.ActivityDayWordsFavoritesBindingImpl;
import com.zalnerex.launcher.user.databinding.ActivityDayWordsHistoryBindingImpl;
import com.zalnerex.launcher.user.databinding.ActivityModifyPwdBindingImpl;
import com.zalnerex.launcher.user.databinding.ActivityRegisterByWebBindingImpl;
import com.zalnerex.launcher.user.databinding.ActivityWechatLoginBindInfoBindingImpl;
import com.zalnerex.launcher.user.databinding.IncludeBgBindingImpl;
import com.zalnerex.launcher.user.databinding.IncludeToolbarWhiteBindingImpl;
import com.zalnerex.launcher.user.databinding.ProtocolActBindingImpl;
import com.zalnerex.launcher.user.databinding.ProtocolFragBindingImpl;
import com.zalnerex.launcher.user.databinding.ProtocolListFragBindingImpl;
import com.zalnerex.launcher.user.databinding.ProtocolSignFragBindingImpl;
import com.zalnerex.launcher.user.databinding.ProtocolTabLayoutBindingImpl;
import com.zalnerex.launcher.user.databinding.SignatureDeviceInfoFragBindingImpl;
import com.zalnerex.launcher.user.databinding.SignaturePartsFragBindingImpl;
import com.zalnerex.launcher.user.databinding.SignatureSignFragBindingImpl;
import com.zalnerex.launcher.user.databinding.UserAgreementActBindingImpl;
import com.zalnerex.launcher.user.databinding.UserAgreementFragBindingImpl;
import com.zalnerex.launcher.user.databinding.UserAgreementListFragBindingImpl;
import com.zalnerex.launcher.user.databinding.UserCenterItemBindingImpl;
import com.zalnerex.launcher.user.databinding.UserFragmentVerifySecurityQuestionBindingImpl;
import com.zalnerex.launcher.user.databinding.UserMyQrcodeActBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The internal numbers run from 1 to 23 with no gaps and never use 0, because SparseIntArray.get
   * returns 0 for a missing key. A result of 0 can then only mean "not a layout of this package".
   * A new layout needs the next free number, a put below, a case in getDataBinder and an entry in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYAPPLICATION = 1;

  private static final int LAYOUT_ACTIVITYCOUNTDOWN = 2;

  private static final int LAYOUT_ACTIVITYDAYWORDSFAVORITES = 3;

  private static final int LAYOUT_ACTIVITYDAYWORDSHISTORY = 4;

  private static final int LAYOUT_ACTIVITYMODIFYPWD = 5;

  private static final int LAYOUT_ACTIVITYREGISTERBYWEB = 6;

  private static final int LAYOUT_ACTIVITYWECHATLOGINBINDINFO = 7;

  private static final int LAYOUT_INCLUDEBG = 8;

  private static final int LAYOUT_INCLUDETOOLBARWHITE = 9;

  private static final int LAYOUT_PROTOCOLACT = 10;

  private static final int LAYOUT_PROTOCOLFRAG = 11;

  private static final int LAYOUT_PROTOCOLLISTFRAG = 12;

  private static final int LAYOUT_PROTOCOLSIGNFRAG = 13;

  private static final int LAYOUT_PROTOCOLTABLAYOUT = 14;

  private static final int LAYOUT_SIGNATUREDEVICEINFOFRAG = 15;

  private static final int LAYOUT_SIGNATUREPARTSFRAG = 16;

  private static final int LAYOUT_SIGNATURESIGNFRAG = 17;

  private static final int LAYOUT_USERAGREEMENTACT = 18;

  private static final int LAYOUT_USERAGREEMENTFRAG = 19;

  private static final int LAYOUT_USERAGREEMENTLISTFRAG = 20;

  private static final int LAYOUT_USERCENTERITEM = 21;

  private static final int LAYOUT_USERFRAGMENTVERIFYSECURITYQUESTION = 22;

  private static final int LAYOUT_USERMYQRCODEACT = 23;

  /**
   * The initial capacity of 23 equals the number of puts in the static block, so the array is
   * sized for every entry. Keys are the layoutId values callers pass in, and values are the
   * internal numbers declared above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Each internal number is used exactly once, so no two layouts share a switch case in
    // getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_application, LAYOUT_ACTIVITYAPPLICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_count_down, LAYOUT_ACTIVITYCOUNTDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_day_words_favorites, LAYOUT_ACTIVITYDAYWORDSFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_day_words_history, LAYOUT_ACTIVITYDAYWORDSHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_modify_pwd, LAYOUT_ACTIVITYMODIFYPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register_by_web, LAYOUT_ACTIVITYREGISTERBYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wechat_login_bind_info, LAYOUT_ACTIVITYWECHATLOGINBINDINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_bg, LAYOUT_INCLUDEBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_toolbar_white, LAYOUT_INCLUDETOOLBARWHITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.protocol_act, LAYOUT_PROTOCOLACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.protocol_frag, LAYOUT_PROTOCOLFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.protocol_list_frag, LAYOUT_PROTOCOLLISTFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.protocol_sign_frag, LAYOUT_PROTOCOLSIGNFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.protocol_tab_layout, LAYOUT_PROTOCOLTABLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.signature_device_info_frag, LAYOUT_SIGNATUREDEVICEINFOFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.signature_parts_frag, LAYOUT_SIGNATUREPARTSFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.signature_sign_frag, LAYOUT_SIGNATURESIGNFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_agreement_act, LAYOUT_USERAGREEMENTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_agreement_frag, LAYOUT_USERAGREEMENTFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_agreement_list_frag, LAYOUT_USERAGREEMENTLISTFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_center_item, LAYOUT_USERCENTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_verify_security_question, LAYOUT_USERFRAGMENTVERIFYSECURITYQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_my_qrcode_act, LAYOUT_USERMYQRCODEACT);
  }

  /**
   * Builds the binding for one view in three steps. An unknown layoutId gives null instead of an
   * exception. A known layout whose view has no tag throws RuntimeException. A known layout whose
   * tag is not exactly the expected string throws IllegalArgumentException. For example, passing
   * R.layout.protocol_frag finds 11 in the lookup; a tag of "layout/protocol_frag_0" then yields a
   * ProtocolFragBindingImpl, while "layout/protocol_frag_1" throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The lookup result is tested for greater than 0, which works because SparseIntArray.get falls
    // back to 0 and no internal number is 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views of other layouts
      // are never required to carry a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every internal number from 1 to 23 has a case. Each case either returns or throws, so no
      // known layout reaches the final return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPLICATION: {
          // The string literal is the receiver of equals, so a tag that is not a String simply
          // fails the comparison and no ClassCastException can occur.
          if ("layout/activity_application_0".equals(tag)) {
            return new ActivityApplicationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_application is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOUNTDOWN: {
          if ("layout/activity_count_down_0".equals(tag)) {
            return new ActivityCountDownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_count_down is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDAYWORDSFAVORITES: {
          if ("layout/activity_day_words_favorites_0".equals(tag)) {
            return new ActivityDayWordsFavoritesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_day_words_favorites is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDAYWORDSHISTORY: {
          if ("layout/activity_day_words_history_0".equals(tag)) {
            return new ActivityDayWordsHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_day_words_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODIFYPWD: {
          if ("layout/activity_modify_pwd_0".equals(tag)) {
            return new ActivityModifyPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modify_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTERBYWEB: {
          if ("layout/activity_register_by_web_0".equals(tag)) {
            return new ActivityRegisterByWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_by_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWECHATLOGINBINDINFO: {
          if ("layout/activity_wechat_login_bind_info_0".equals(tag)) {
            return new ActivityWechatLoginBindInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wechat_login_bind_info is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEBG: {
          if ("layout/include_bg_0".equals(tag)) {
            // The IncludeBgBindingImpl constructor takes a View array, as the multi-view overload
            // below also shows, so the single view is wrapped in a one-element array.
            return new IncludeBgBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for include_bg is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETOOLBARWHITE: {
          if ("layout/include_toolbar_white_0".equals(tag)) {
            return new IncludeToolbarWhiteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_toolbar_white is invalid. Received: " + tag);
        }
        case  LAYOUT_PROTOCOLACT: {
          if ("layout/protocol_act_0".equals(tag)) {
            return new ProtocolActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for protocol_act is invalid. Received: " + tag);
        }
        case  LAYOUT_PROTOCOLFRAG: {
          if ("layout/protocol_frag_0".equals(tag)) {
            return new ProtocolFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for protocol_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_PROTOCOLLISTFRAG: {
          if ("layout/protocol_list_frag_0".equals(tag)) {
            return new ProtocolListFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for protocol_list_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_PROTOCOLSIGNFRAG: {
          if ("layout/protocol_sign_frag_0".equals(tag)) {
            return new ProtocolSignFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for protocol_sign_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_PROTOCOLTABLAYOUT: {
          if ("layout/protocol_tab_layout_0".equals(tag)) {
            return new ProtocolTabLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for protocol_tab_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNATUREDEVICEINFOFRAG: {
          if ("layout/signature_device_info_frag_0".equals(tag)) {
            return new SignatureDeviceInfoFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for signature_device_info_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNATUREPARTSFRAG: {
          if ("layout/signature_parts_frag_0".equals(tag)) {
            return new SignaturePartsFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for signature_parts_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNATURESIGNFRAG: {
          if ("layout/signature_sign_frag_0".equals(tag)) {
            return new SignatureSignFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for signature_sign_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_USERAGREEMENTACT: {
          if ("layout/user_agreement_act_0".equals(tag)) {
            return new UserAgreementActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_agreement_act is invalid. Received: " + tag);
        }
        case  LAYOUT_USERAGREEMENTFRAG: {
          if ("layout/user_agreement_frag_0".equals(tag)) {
            return new UserAgreementFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_agreement_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_USERAGREEMENTLISTFRAG: {
          if ("layout/user_agreement_list_frag_0".equals(tag)) {
            return new UserAgreementListFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_agreement_list_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_USERCENTERITEM: {
          if ("layout/user_center_item_0".equals(tag)) {
            return new UserCenterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_center_item is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTVERIFYSECURITYQUESTION: {
          if ("layout/user_fragment_verify_security_question_0".equals(tag)) {
            return new UserFragmentVerifySecurityQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_verify_security_question is invalid. Received: " + tag);
        }
        case  LAYOUT_USERMYQRCODEACT: {
          if ("layout/user_my_qrcode_act_0".equals(tag)) {
            return new UserMyQrcodeActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_my_qrcode_act is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, meaning layoutId is not one of the 23 layouts in
    // INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Builds a binding from several views, but only include_bg is handled here. A null or empty
   * array returns null before any lookup. Any other known layout falls out of the switch and also
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The array length is at least 1 because of the guard
      // above, so index 0 always exists.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Of the 23 internal numbers, only LAYOUT_INCLUDEBG is matched here. It is also the only
      // case in the single-view method that builds its binding from a View array.
      switch(localizedLayoutId) {
        case  LAYOUT_INCLUDEBG: {
          if ("layout/include_bg_0".equals(tag)) {
            return new IncludeBgBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for include_bg is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout ID. A null tag and an unknown tag both give 0, so
   * callers cannot tell the two apart.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The null check before returning is needed because unboxing a missing (null) Integer into the
    // int return value would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name registered for localId in InnerBrLookup. SparseArray.get gives null for a
   * missing key, so 2 returns "viewModel" and 5 returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call. The initial capacity of 10 matches the ten mappers added, and
   * each mapper is a fresh instance, so nothing is shared between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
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
   * Nested holder class, so its table is built by Java class initialization on first access to
   * sKeys. Ids 0, 1 and 2 map to "_all", "title" and "viewModel".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "title");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Holds the exact inverse of the tag checks in getDataBinder. Every key here must be the same
   * string that the matching case compares against, or getLayoutId and getDataBinder will disagree
   * about a layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 23 makes HashMap use a table of 32 with a resize threshold of 24, so
     * the 23 entries fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      sKeys.put("layout/activity_application_0", R.layout.activity_application);
      sKeys.put("layout/activity_count_down_0", R.layout.activity_count_down);
      sKeys.put("layout/activity_day_words_favorites_0", R.layout.activity_day_words_favorites);
      sKeys.put("layout/activity_day_words_history_0", R.layout.activity_day_words_history);
      sKeys.put("layout/activity_modify_pwd_0", R.layout.activity_modify_pwd);
      sKeys.put("layout/activity_register_by_web_0", R.layout.activity_register_by_web);
      sKeys.put("layout/activity_wechat_login_bind_info_0", R.layout.activity_wechat_login_bind_info);
      sKeys.put("layout/include_bg_0", R.layout.include_bg);
      sKeys.put("layout/include_toolbar_white_0", R.layout.include_toolbar_white);
      sKeys.put("layout/protocol_act_0", R.layout.protocol_act);
      sKeys.put("layout/protocol_frag_0", R.layout.protocol_frag);
      sKeys.put("layout/protocol_list_frag_0", R.layout.protocol_list_frag);
      sKeys.put("layout/protocol_sign_frag_0", R.layout.protocol_sign_frag);
      sKeys.put("layout/protocol_tab_layout_0", R.layout.protocol_tab_layout);
      sKeys.put("layout/signature_device_info_frag_0", R.layout.signature_device_info_frag);
      sKeys.put("layout/signature_parts_frag_0", R.layout.signature_parts_frag);
      sKeys.put("layout/signature_sign_frag_0", R.layout.signature_sign_frag);
      sKeys.put("layout/user_agreement_act_0", R.layout.user_agreement_act);
      sKeys.put("layout/user_agreement_frag_0", R.layout.user_agreement_frag);
      sKeys.put("layout/user_agreement_list_frag_0", R.layout.user_agreement_list_frag);
      sKeys.put("layout/user_center_item_0", R.layout.user_center_item);
      sKeys.put("layout/user_fragment_verify_security_question_0", R.layout.user_fragment_verify_security_question);
      sKeys.put("layout/user_my_qrcode_act_0", R.layout.user_my_qrcode_act);
    }
  }
}
