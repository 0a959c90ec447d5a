package androidx.core;

/**
 * 资源文件管理类
 */
public final class R {
    private R() {}

    /**
     * 属性类
     */
    public static final class attr {
        private attr() {}

        public static int alpha = 0x7f040036;
        public static int font = 0x7f040285;
        public static int fontProviderAuthority = 0x7f040287;
        public static int fontProviderCerts = 0x7f040288;
        public static int fontProviderFallbackQuery = 0x7f040289;
        public static int fontProviderFetchStrategy = 0x7f04028a;
        public static int fontProviderFetchTimeout = 0x7f04028b;
        public static int fontProviderPackage = 0x7f04028c;
        public static int fontProviderQuery = 0x7f04028d;
        public static int fontProviderSystemFontFamily = 0x7f04028e;
        public static int fontStyle = 0x7f04028f;
        public static int fontVariationSettings = 0x7f040290;
        public static int fontWeight = 0x7f040291;
        public static int lStar = 0x7f040304;
        public static int nestedScrollViewStyle = 0x7f040406;
        public static int queryPatterns = 0x7f040454;
        public static int shortcutMatchRequired = 0x7f0404ad;
        public static int ttcIndex = 0x7f0405ef;
    }

    /**
     * 颜色类
     */
    public static final class color {
        private color() {}

        public static int androidx_core_ripple_material_light = 0x7f06001b;
        public static int androidx_core_secondary_text_default_material_light = 0x7f06001c;
        public static int call_notification_answer_color = 0x7f06002e;
        public static int call_notification_decline_color = 0x7f06002f;
        public static int notification_action_color_filter = 0x7f0603bd;
        public static int notification_icon_bg_color = 0x7f0603be;
    }

    /**
     * 尺寸类
     */
    public static final class dimen {
        private dimen() {}

        public static int compat_button_inset_horizontal_material = 0x7f070059;
        public static int compat_button_inset_vertical_material = 0x7f07005a;
        public static int compat_button_padding_horizontal_material = 0x7f07005b;
        public static int compat_button_padding_vertical_material = 0x7f07005c;
        public static int compat_control_corner_material = 0x7f07005d;
        public static int compat_notification_large_icon_max_height = 0x7f07005e;
        public static int compat_notification_large_icon_max_width = 0x7f07005f;
        public static int notification_action_icon_size = 0x7f070417;
        public static int notification_action_text_size = 0x7f070418;
        public static int notification_big_circle_margin = 0x7f070419;
        public static int notification_content_margin_start = 0x7f07041a;
        public static int notification_large_icon_height = 0x7f07041b;
        public static int notification_large_icon_width = 0x7f07041c;
        public static int notification_main_column_padding_top = 0x7f07041d;
        public static int notification_media_narrow_margin = 0x7f07041e;
        public static int notification_right_icon_size = 0x7f07041f;
        public static int notification_right_side_padding_top = 0x7f070420;
        public static int notification_small_icon_background_padding = 0x7f070421;
        public static int notification_small_icon_size_as_large = 0x7f070422;
        public static int notification_subtext_size = 0x7f070423;
        public static int notification_top_pad = 0x7f070424;
        public static int notification_top_pad_large_text = 0x7f070425;
    }

    /**
     * 可绘制类
     */
    public static final class drawable {
        private drawable() {}

        public static int ic_call_answer = 0x7f08010c;
        public static int ic_call_answer_low = 0x7f08010d;
        public static int ic_call_answer_video = 0x7f08010e;
        public static int ic_call_answer_video_low = 0x7f08010f;
        public static int ic_call_decline = 0x7f080110;
        public static int ic_call_decline_low = 0x7f080111;
        public static int notification_action_background = 0x7f0801db;
        public static int notification_bg = 0x7f0801dc;
        public static int notification_bg_low = 0x7f0801dd;
        public static int notification_bg_low_normal = 0x7f0801de;
        public static int notification_bg_low_pressed = 0x7f0801df;
        public static int notification_bg_normal = 0x7f0801e0;
        public static int notification_bg_normal_pressed = 0x7f0801e1;
        public static int notification_icon_background = 0x7f0801e2;
        public static int notification_oversize_large_icon_bg = 0x7f0801e3;
        public static int notification_template_icon_bg = 0x7f0801e4;
        public static int notification_template_icon_low_bg = 0x7f0801e5;
        public static int notification_tile_bg = 0x7f0801e6;
        public static int notify_panel_notification_icon_bg = 0x7f0801e7;
    }

    /**
     * 标识符类
     */
    public static final class id {
        private id() {}

        public static int accessibility_action_clickable_span = 0x7f0a0012;
        public static int accessibility_custom_action_0 = 0x7f0a0016;
        public static int accessibility_custom_action_1 = 0x7f0a0017;
        public static int accessibility_custom_action_10 = 0x7f0a0018;
        public static int accessibility_custom_action_11 = 0x7f0a0019;
        public static int accessibility_custom_action_12 = 0x7f0a001a;
        public static int accessibility_custom_action_13 = 0x7f0a001b;
        public static int accessibility_custom_action_14 = 0x7f0a001c;
        public static int accessibility_custom_action_15 = 0x7f0a001d;
        public static int accessibility_custom_action_16 = 0x7f0a001e;
        public static int accessibility_custom_action_17 = 0x7f0a001f;
        public static int accessibility_custom_action_18 = 0x7f0a0020;
        public static int accessibility_custom_action_19 = 0x7f0a0021;
        public static int accessibility_custom_action_2 = 0x7f0a0022;
        public static int accessibility_custom_action_20 = 0x7f0a0023;
        public static int accessibility_custom_action_21 = 0x7f0a0024;
        public static int accessibility_custom_action_22 = 0x7f0a0025;
        public static int accessibility_custom_action_23 = 0x7f0a0026;
        public static int accessibility_custom_action_24 = 0x7f0a0027;
        public static int accessibility_custom_action_25 = 0x7f0a0028;
        public static int accessibility_custom_action_26 = 0x7f0a0029;
        public static int accessibility_custom_action_27 = 0x7f0a002a;
        public static int accessibility_custom_action_28 = 0x7f0a002b;
        public static int accessibility_custom_action_29 = 0x7f0a002c;
        public static int accessibility_custom_action_3 = 0x7f0a002d;
        public static int accessibility_custom_action_30 = 0x7f0a002e;
        public static int accessibility_custom_action_31 = 0x7f0a002f;
        public static int accessibility_custom_action_4 = 0x7f0a0030;
        public static int accessibility_custom_action_5 = 0x7f0a0031;
        public static int accessibility_custom_action_6 = 0x7f0a0032;
        public static int accessibility_custom_action_7 = 0x7f0a0033;
        public static int accessibility_custom_action_8 = 0x7f0a0034;
        public static int accessibility_custom_action_9 = 0x7f0a0035;
        public static int action_container = 0x7f0a004a;
        public static int action_divider = 0x7f0a004c;
        public static int action_image = 0x7f0a004d;
        public static int action_text = 0x7f0a0053;
        public static int actions = 0x7f0a0054;
        public static int async = 0x7f0a006d;
        public static int blocking = 0x7f0a007f;
        public static int chronometer = 0x7f0a009c;
        public static int dialog_button = 0x7f0a00c7;
        public static int edit_text_id = 0x7f0a00e0;
        public static int forever = 0x7f0a0138;
        public static int hide_ime_id = 0x7f0a0149;
        public static int icon = 0x7f0a0155;
        public static int icon_group = 0x7f0a0156;
        public static int info = 0x7f0a0160;
        public static int italic = 0x7f0a0166;
        public static int line1 = 0x7f0a0172;
        public static int line3 = 0x7f0a0173;
        public static int normal = 0x7f0a01c8;
        public static int notification_background = 0x7f0a01ca;
        public static int notification_main_column = 0x7f0a01cb;
        public static int notification_main_column_container = 0x7f0a01cc;
        public static int right_icon = 0x7f0a0206;
        public static int right_side = 0x7f0a0207;
        public static int tag_accessibility_actions = 0x7f0a0265;
        public static int tag_accessibility_clickable_spans = 0x7f0a0266;
        public static int tag_accessibility_heading = 0x7f0a0267;
        public static int tag_accessibility_pane_title = 0x7f0a0268;
        public static int tag_compat_insets_dispatch = 0x7f0a0269;
        public static int tag_unhandled_key_event_manager = 0x7f0a0271;
        public static int tag_unhandled_key_listeners = 0x7f0a0272;
        public static int tag_screen_reader_focusable = 0x7f0a026d;
        public static int tag_system_bar_state_monitor = 0x7f0a026f;
        public static int tag_window_insets_animation_callback = 0x7f0a0273;
        public static int tag_on_apply_window_listener = 0x7f0a026a;
        public static int tag_state_description = 0x7f0a026e;
        public static int tag_on_receive_content_mime_types = 0x7f0a026c;
        public static int tag_transition_group = 0x7f0a0270;
        public static int tag_on_receive_content_listener = 0x7f0a026b;
        public static int text = 0x7f0a0274;
        public static int text2 = 0x7f0a0275;
        public static int time = 0x7f0a0285;
        public static int title = 0x7f0a0286;
    }

    /**
     * 整数类
     */
    public static final class integer {
        private integer() {}

        public static int status_bar_notification_info_maxnum = 0x7f0b004c;
    }

    /**
     * 布局类
     */
    public static final class layout {
        private layout() {}

        public static int custom_dialog = 0x7f0d0022;
        public static int ime_base_split_test_activity = 0x7f0d003f;
        public static int ime_secondary_split_test_activity = 0x7f0d0040;
        public static int notification_action = 0x7f0d007e;
        public static int notification_action_tombstone = 0x7f0d007f;
        public static int notification_template_custom_big = 0x7f0d0086;
        public static int notification_template_icon_group = 0x7f0d0087;
        public static int notification_template_part_chronometer = 0x7f0d008b;
        public static int notification_template_part_time = 0x7f0d008c;
    }

    /**
     * 字符串类
     */
    public static final class string {
        private string() {}

        public static int call_notification_answer_action = 0x7f130048;
        public static int call_notification_answer_video_action = 0x7f130049;
        public static int call_notification_decline_action = 0x7f13004a;
        public static int call_notification_hang_up_action = 0x7f13004b;
        public static int call_notification_incoming_text = 0x7f13004c;
        public static int call_notification_ongoing_text = 0x7f13004d;
        public static int call_notification_screening_text = 0x7f13004e;
        public static int status_bar_notification_info_overflow = 0x7f1302ad;
    }

    /**
     * 风格类
     */
    public static final class style {
        private style() {}

        public static int TextAppearance_Compat_Notification = 0x7f14021e;
        public static int TextAppearance_Compat_Notification_Info = 0x7f14021f;
        public static int TextAppearance_Compat_Notification_Line2 = 0x7f140221;
        public static int TextAppearance_Compat_Notification_Time = 0x7f140224;
        public static int TextAppearance_Compat_Notification_Title = 0x7f140226;
        public static int Widget_Compat_NotificationActionContainer = 0x7f1403cd;
        public static int Widget_Compat_NotificationActionText = 0x7f1403ce;
    }

    /**
     * 可设置类
     */
    public static final class styleable {
        private styleable() {}

        public static int[] Capability = { 0x7f040454, 0x7f0404ad };
        public static int Capability_queryPatterns = 0;
        public static int Capability_shortcutMatchRequired = 1;
        public static int[] ColorStateListItem = {
                0x010101a5, 0x0101031f, 0x01010647,
                0x7f040036, 0x7f040304
        };
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_lStar = 4;
        public static int[] FontFamily = {
                0x7f040287, 0x7f040288, 0x7f040289,
                0x7f04028a, 0x7f04028b, 0x7f04028c, 0x7f04028d, 0x7f04028e
        };
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f,
                0x0101056f, 0x01010570, 0x7f040285, 0x7f04028f, 0x7f040290,
                0x7f040291, 0x7f0405ef
        };
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int[] FontFamilyProviderFallback = {
                0x7f04028d, 0x7f04028e,
                0x7f040290
        };
        public static int FontFamilyProviderFallback_fontProviderQuery = 0;
        public static int FontFamilyProviderFallback_fontProviderSystemFontFamily = 1;
        public static int FontFamilyProviderFallback_fontVariationSettings = 2;
        public static int[] GradientColor = {
                0x0101019d, 0x0101019e, 0x010101a1,
                0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
                0x01010510, 0x01010511, 0x01010512, 0x01010513
        };
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_type = 2;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int[] GradientColorItem = { 0x010101a5, 0x01010514 };
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
    }
}
