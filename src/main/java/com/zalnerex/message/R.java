package com.zalnerex.message;

public final class R {
  private R() {}

  public static final class attr {
    public static final int font = 0x7f040188;
    public static final int fontProviderAuthority = 0x7f04018b;
    public static final int fontProviderCerts = 0x7f04018c;
    public static final int fontProviderFetchStrategy = 0x7f04018d;
    public static final int fontProviderFetchTimeout = 0x7f04018e;
    public static final int fontProviderPackage = 0x7f04018f;
    public static final int fontProviderQuery = 0x7f040190;
    public static final int fontStyle = 0x7f040192;
    public static final int fontWeight = 0x7f040194;

    private attr() {}
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    private bool() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f060178;
    public static final int notification_icon_bg_color = 0x7f060179;
    public static final int notification_material_background_media_default_color = 0x7f06017a;
    public static final int primary_text_default_material_dark = 0x7f060182;
    public static final int ripple_material_light = 0x7f06018e;
    public static final int secondary_text_default_material_dark = 0x7f060190;
    public static final int secondary_text_default_material_light = 0x7f060191;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f07006c;
    public static final int compat_button_inset_vertical_material = 0x7f07006d;
    public static final int compat_button_padding_horizontal_material = 0x7f07006e;
    public static final int compat_button_padding_vertical_material = 0x7f07006f;
    public static final int compat_control_corner_material = 0x7f070070;
    public static final int notification_action_icon_size = 0x7f070416;
    public static final int notification_action_text_size = 0x7f070417;
    public static final int notification_big_circle_margin = 0x7f070418;
    public static final int notification_content_margin_start = 0x7f070419;
    public static final int notification_large_icon_height = 0x7f07041a;
    public static final int notification_large_icon_width = 0x7f07041b;
    public static final int notification_main_column_padding_top = 0x7f07041c;
    public static final int notification_media_narrow_margin = 0x7f07041d;
    public static final int notification_right_icon_size = 0x7f07041e;
    public static final int notification_right_side_padding_top = 0x7f07041f;
    public static final int notification_small_icon_background_padding = 0x7f070420;
    public static final int notification_small_icon_size_as_large = 0x7f070421;
    public static final int notification_subtext_size = 0x7f070422;
    public static final int notification_top_pad = 0x7f070423;
    public static final int notification_top_pad_large_text = 0x7f070424;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f080163;
    public static final int notification_bg = 0x7f080165;
    public static final int notification_bg_low = 0x7f080166;
    public static final int notification_bg_low_normal = 0x7f080167;
    public static final int notification_bg_low_pressed = 0x7f080168;
    public static final int notification_bg_normal = 0x7f080169;
    public static final int notification_bg_normal_pressed = 0x7f08016a;
    public static final int notification_icon_background = 0x7f08016b;
    public static final int notification_template_icon_bg = 0x7f08016c;
    public static final int notification_template_icon_low_bg = 0x7f08016d;
    public static final int notification_tile_bg = 0x7f08016e;
    public static final int notify_panel_notification_icon_bg = 0x7f08016f;

    private drawable() {}
  }

  public static final class id {
    public static final int action0 = 0x7f09003c;
    public static final int action_container = 0x7f090044;
    public static final int action_divider = 0x7f090046;
    public static final int action_image = 0x7f090047;
    public static final int action_text = 0x7f09004d;
    public static final int actions = 0x7f09004e;
    public static final int async = 0x7f09009a;
    public static final int blocking = 0x7f0900ad;
    public static final int cancel_action = 0x7f0900bb;
    public static final int chronometer = 0x7f0900d0;
    public static final int end_padder = 0x7f09017a;
    public static final int forever = 0x7f0901b9;
    public static final int icon = 0x7f0901e1;
    public static final int icon_group = 0x7f0901e2;
    public static final int info = 0x7f0901ee;
    public static final int italic = 0x7f0901f3;
    public static final int line1 = 0x7f090244;
    public static final int line3 = 0x7f090246;
    public static final int media_actions = 0x7f090281;
    public static final int normal = 0x7f090300;
    public static final int notification_background = 0x7f090301;
    public static final int notification_main_column = 0x7f090304;
    public static final int notification_main_column_container = 0x7f090305;
    public static final int right_icon = 0x7f090352;
    public static final int right_side = 0x7f090353;
    public static final int status_bar_latest_event_content = 0x7f0903f5;
    public static final int text = 0x7f090419;
    public static final int text2 = 0x7f09041b;
    public static final int time = 0x7f09042f;
    public static final int title = 0x7f09043c;

    private id() {}
  }

  public static final class integer {
    public static final int cancel_button_image_alpha = 0x7f0a0004;
    public static final int status_bar_notification_info_maxnum = 0x7f0a0018;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 0x7f0c010f;
    public static final int notification_action_tombstone = 0x7f0c0110;
    public static final int notification_media_action = 0x7f0c0111;
    public static final int notification_media_cancel_action = 0x7f0c0112;
    public static final int notification_template_big_media = 0x7f0c0113;
    public static final int notification_template_big_media_custom = 0x7f0c0114;
    public static final int notification_template_big_media_narrow = 0x7f0c0115;
    public static final int notification_template_big_media_narrow_custom = 0x7f0c0116;
    public static final int notification_template_custom_big = 0x7f0c0117;
    public static final int notification_template_icon_group = 0x7f0c0118;
    public static final int notification_template_lines_media = 0x7f0c0119;
    public static final int notification_template_media = 0x7f0c011a;
    public static final int notification_template_media_custom = 0x7f0c011b;
    public static final int notification_template_part_chronometer = 0x7f0c011c;
    public static final int notification_template_part_time = 0x7f0c011d;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 0x7f120029;
    public static final int status_bar_notification_info_overflow = 0x7f120121;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f13017a;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f13017b;
    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f13017c;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f13017d;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f13017e;
    public static final int TextAppearance_Compat_Notification_Media = 0x7f13017f;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f130180;
    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f130181;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f130182;
    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f130183;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f130274;
    public static final int Widget_Compat_NotificationActionText = 0x7f130275;

    private style() {}
  }

  public static final class styleable {
    public static final int[] FontFamily = {
      0x7f04018b, 0x7f04018c, 0x7f04018d, 0x7f04018e,
      0x7f04018f, 0x7f040190, 0x7f040191
    };
    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
      0x01010570, 0x7f040188, 0x7f040192, 0x7f040193,
      0x7f040194, 0x7f040449
    };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int FontFamily_fontProviderSystemFontFamily = 6;

    private styleable() {}
  }
}
