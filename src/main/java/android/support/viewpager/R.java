package android.support.viewpager;

public final class R {
    private R() {}

    public static final class attr {
        public static final int font = 2130903319;
        public static final int fontProviderAuthority = 2130903321;
        public static final int fontProviderCerts = 2130903322;
        public static final int fontProviderFetchStrategy = 2130903323;
        public static final int fontProviderFetchTimeout = 2130903324;
        public static final int fontProviderPackage = 2130903325;
        public static final int fontProviderQuery = 2130903326;
        public static final int fontStyle = 2130903327;
        public static final int fontVariationSettings = 2130903328;
        public static final int fontWeight = 2130903329;
        public static final int ttcIndex = 2130903644;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034271;
        public static final int notification_icon_bg_color = 2131034272;
        public static final int ripple_material_light = 2131034291;
        public static final int secondary_text_default_material_light = 2131034293;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099747;
        public static final int compat_button_inset_vertical_material = 2131099748;
        public static final int compat_button_padding_horizontal_material = 2131099749;
        public static final int compat_button_padding_vertical_material = 2131099750;
        public static final int compat_control_corner_material = 2131099751;
        public static final int notification_action_icon_size = 2131099887;
        public static final int notification_action_text_size = 2131099888;
        public static final int notification_big_circle_margin = 2131099889;
        public static final int notification_content_margin_start = 2131099890;
        public static final int notification_large_icon_height = 2131099891;
        public static final int notification_large_icon_width = 2131099892;
        public static final int notification_main_column_padding_top = 2131099893;
        public static final int notification_media_narrow_margin = 2131099894;
        public static final int notification_right_icon_size = 2131099895;
        public static final int notification_right_side_padding_top = 2131099896;
        public static final int notification_small_icon_background_padding = 2131099897;
        public static final int notification_small_icon_size_as_large = 2131099898;
        public static final int notification_subtext_size = 2131099899;
        public static final int notification_top_pad = 2131099900;
        public static final int notification_top_pad_large_text = 2131099901;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165417;
        public static final int notification_bg = 2131165418;
        public static final int notification_bg_low = 2131165419;
        public static final int notification_bg_low_normal = 2131165420;
        public static final int notification_bg_low_pressed = 2131165421;
        public static final int notification_bg_normal = 2131165422;
        public static final int notification_bg_normal_pressed = 2131165423;
        public static final int notification_icon_background = 2131165424;
        public static final int notification_template_icon_bg = 2131165425;
        public static final int notification_template_icon_low_bg = 2131165426;
        public static final int notification_tile_bg = 2131165427;
        public static final int notify_panel_notification_icon_bg = 2131165428;

        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230744;
        public static final int actions = 2131230745;
        public static final int async = 2131230754;
        public static final int blocking = 2131230760;
        public static final int chronometer = 2131230795;
        public static final int forever = 2131230869;
        public static final int icon = 2131230883;
        public static final int icon_group = 2131230884;
        public static final int info = 2131230893;
        public static final int italic = 2131230897;
        public static final int line1 = 2131230904;
        public static final int line3 = 2131230905;
        public static final int normal = 2131230953;
        public static final int notification_background = 2131230954;
        public static final int notification_main_column = 2131230955;
        public static final int notification_main_column_container = 2131230956;
        public static final int right_icon = 2131231000;
        public static final int right_side = 2131231001;
        public static final int tag_transition_group = 2131231056;
        public static final int text = 2131231058;
        public static final int text2 = 2131231059;
        public static final int time = 2131231068;
        public static final int title = 2131231069;

        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296270;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131427416;
        public static final int notification_action_tombstone = 2131427417;
        public static final int notification_template_custom_big = 2131427425;
        public static final int notification_template_icon_group = 2131427426;
        public static final int notification_template_part_chronometer = 2131427430;
        public static final int notification_template_part_time = 2131427431;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689677;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755341;
        public static final int TextAppearance_Compat_Notification_Info = 2131755342;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755344;
        public static final int TextAppearance_Compat_Notification_Time = 2131755347;
        public static final int TextAppearance_Compat_Notification_Title = 2131755349;
        public static final int Widget_Compat_NotificationActionContainer = 2131755516;
        public static final int Widget_Compat_NotificationActionText = 2131755517;

        private style() {}
    }

    public static final class styleable {
        public static final int[] FontFamily = { 2130903321, 2130903322, 2130903323, 2130903324, 2130903325, 2130903326 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903319, 2130903327, 2130903328, 2130903329, 2130903644 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        private styleable() {}
    }
}
