package uk.bribezo.restaurant;

public final class R {
    private R() {}
    public static final class color {
    private color() {}
    public static int colorPrimary = 0x7f060036;
    public static int iconBackground = 0x7f060083;
    public static int splashscreen_background = 0x7f0603ce;
    }
    public static final class drawable {
    private drawable() {}
    public static int __node_modules_exporouter_assets_arrow_down = 0x7f08002a;
    public static int __node_modules_exporouter_assets_arrow_right = 0x7f08002b;
    public static int __node_modules_exporouter_assets_checkmark = 0x7f08002c;
    public static int __node_modules_exporouter_assets_error = 0x7f08002d;
    public static int __node_modules_exporouter_assets_file = 0x7f08002e;
    public static int __node_modules_exporouter_assets_forward = 0x7f08002f;
    public static int __node_modules_exporouter_assets_pkg = 0x7f080030;
    public static int __node_modules_exporouter_assets_reactnavigation_elements_backicon = 0x7f080031;
    public static int __node_modules_exporouter_assets_reactnavigation_elements_backiconmask = 0x7f080032;
    public static int __node_modules_exporouter_assets_reactnavigation_elements_clearicon = 0x7f080033;
    public static int __node_modules_exporouter_assets_reactnavigation_elements_closeicon = 0x7f080034;
    public static int __node_modules_exporouter_assets_reactnavigation_elements_searchicon = 0x7f080035;
    public static int __node_modules_exporouter_assets_sitemap = 0x7f080036;
    public static int __node_modules_exporouter_assets_unmatched = 0x7f080037;
    public static int assets_images_signinbg = 0x7f08008a;
    public static int assets_images_signinfade = 0x7f08008b;
    public static int ic_launcher_background = 0x7f08012c;
    public static int rn_edit_text_material = 0x7f0801ec;
    public static int splashscreen_logo = 0x7f0801f2;
    }
    public static final class integer {
    private integer() {}
    public static int react_native_dev_server_port = 0x7f0b004a;
    }
    public static final class mipmap {
    private mipmap() {}
    public static int ic_launcher = 0x7f100000;
    public static int ic_launcher_background = 0x7f100001;
    public static int ic_launcher_foreground = 0x7f100002;
    public static int ic_launcher_monochrome = 0x7f100003;
    public static int ic_launcher_round = 0x7f100004;
    }
    public static final class raw {
    private raw() {}
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign = 0x7f120000;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_entypo = 0x7f120001;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_evilicons = 0x7f120002;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_feather = 0x7f120003;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome = 0x7f120004;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_brands = 0x7f120005;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_regular = 0x7f120006;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_solid = 0x7f120007;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_brands = 0x7f120008;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_regular = 0x7f120009;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_solid = 0x7f12000a;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontisto = 0x7f12000b;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_foundation = 0x7f12000c;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons = 0x7f12000d;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 0x7f12000e;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialicons = 0x7f12000f;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_octicons = 0x7f120010;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_simplelineicons = 0x7f120011;
    public static int __node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_zocial = 0x7f120012;
    public static int __node_modules_expogooglefonts_archivo_100thin_archivo_100thin = 0x7f120013;
    public static int __node_modules_expogooglefonts_archivo_100thin_italic_archivo_100thin_italic = 0x7f120014;
    public static int __node_modules_expogooglefonts_archivo_200extralight_archivo_200extralight = 0x7f120015;
    public static int __node_modules_expogooglefonts_archivo_200extralight_italic_archivo_200extralight_italic = 0x7f120016;
    public static int __node_modules_expogooglefonts_archivo_300light_archivo_300light = 0x7f120017;
    public static int __node_modules_expogooglefonts_archivo_300light_italic_archivo_300light_italic = 0x7f120018;
    public static int __node_modules_expogooglefonts_archivo_400regular_archivo_400regular = 0x7f120019;
    public static int __node_modules_expogooglefonts_archivo_400regular_italic_archivo_400regular_italic = 0x7f12001a;
    public static int __node_modules_expogooglefonts_archivo_500medium_archivo_500medium = 0x7f12001b;
    public static int __node_modules_expogooglefonts_archivo_500medium_italic_archivo_500medium_italic = 0x7f12001c;
    public static int __node_modules_expogooglefonts_archivo_600semibold_archivo_600semibold = 0x7f12001d;
    public static int __node_modules_expogooglefonts_archivo_600semibold_italic_archivo_600semibold_italic = 0x7f12001e;
    public static int __node_modules_expogooglefonts_archivo_700bold_archivo_700bold = 0x7f12001f;
    public static int __node_modules_expogooglefonts_archivo_700bold_italic_archivo_700bold_italic = 0x7f120020;
    public static int __node_modules_expogooglefonts_archivo_800extrabold_archivo_800extrabold = 0x7f120021;
    public static int __node_modules_expogooglefonts_archivo_800extrabold_italic_archivo_800extrabold_italic = 0x7f120022;
    public static int __node_modules_expogooglefonts_archivo_900black_archivo_900black = 0x7f120023;
    public static int __node_modules_expogooglefonts_archivo_900black_italic_archivo_900black_italic = 0x7f120024;
    public static int __node_modules_expogooglefonts_hankengrotesk_100thin_hankengrotesk_100thin = 0x7f120025;
    public static int __node_modules_expogooglefonts_hankengrotesk_100thin_italic_hankengrotesk_100thin_italic = 0x7f120026;
    public static int __node_modules_expogooglefonts_hankengrotesk_200extralight_hankengrotesk_200extralight = 0x7f120027;
    public static int __node_modules_expogooglefonts_hankengrotesk_200extralight_italic_hankengrotesk_200extralight_italic = 0x7f120028;
    public static int __node_modules_expogooglefonts_hankengrotesk_300light_hankengrotesk_300light = 0x7f120029;
    public static int __node_modules_expogooglefonts_hankengrotesk_300light_italic_hankengrotesk_300light_italic = 0x7f12002a;
    public static int __node_modules_expogooglefonts_hankengrotesk_400regular_hankengrotesk_400regular = 0x7f12002b;
    public static int __node_modules_expogooglefonts_hankengrotesk_400regular_italic_hankengrotesk_400regular_italic = 0x7f12002c;
    public static int __node_modules_expogooglefonts_hankengrotesk_500medium_hankengrotesk_500medium = 0x7f12002d;
    public static int __node_modules_expogooglefonts_hankengrotesk_500medium_italic_hankengrotesk_500medium_italic = 0x7f12002e;
    public static int __node_modules_expogooglefonts_hankengrotesk_600semibold_hankengrotesk_600semibold = 0x7f12002f;
    public static int __node_modules_expogooglefonts_hankengrotesk_600semibold_italic_hankengrotesk_600semibold_italic = 0x7f120030;
    public static int __node_modules_expogooglefonts_hankengrotesk_700bold_hankengrotesk_700bold = 0x7f120031;
    public static int __node_modules_expogooglefonts_hankengrotesk_700bold_italic_hankengrotesk_700bold_italic = 0x7f120032;
    public static int __node_modules_expogooglefonts_hankengrotesk_800extrabold_hankengrotesk_800extrabold = 0x7f120033;
    public static int __node_modules_expogooglefonts_hankengrotesk_800extrabold_italic_hankengrotesk_800extrabold_italic = 0x7f120034;
    public static int __node_modules_expogooglefonts_hankengrotesk_900black_hankengrotesk_900black = 0x7f120035;
    public static int __node_modules_expogooglefonts_hankengrotesk_900black_italic_hankengrotesk_900black_italic = 0x7f120036;
    public static int __node_modules_expogooglefonts_materialsymbols_400regular_materialsymbols_400regular = 0x7f120037;
    public static int assets_sounds_delivered = 0x7f120038;
    public static int assets_sounds_drivercoming = 0x7f120039;
    public static int assets_sounds_neworder = 0x7f12003a;
    public static int keep = 0x7f12003c;
    }
    public static final class string {
    private string() {}
    public static int app_name = 0x7f130036;
    public static int expo_splash_screen_resize_mode = 0x7f13011d;
    public static int expo_system_ui_user_interface_style = 0x7f13011e;
    public static int gcm_defaultSenderId = 0x7f130133;
    public static int google_api_key = 0x7f130138;
    public static int google_app_id = 0x7f130139;
    public static int google_crash_reporting_api_key = 0x7f13013a;
    public static int google_storage_bucket = 0x7f13013b;
    public static int project_id = 0x7f130259;
    public static int react_native_dev_server_ip = 0x7f13025d;
    }
    public static final class style {
    private style() {}
    public static int AppTheme = 0x7f14000d;
    public static int Theme_App_SplashScreen = 0x7f14028a;
    }
}
