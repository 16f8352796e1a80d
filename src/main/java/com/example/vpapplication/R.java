package com.example.vpapplication;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903043;
        public static final int proveedores_imagen = 2130903044;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int buse_blue = 2131099688;
        public static final int buse_blue_dark = 2131099689;
        public static final int buse_blue_soft = 2131099690;
        public static final int dangerTone = 2131099699;
        public static final int dividerSoft = 2131099742;
        public static final int glassHighlight = 2131099747;
        public static final int glassPanel = 2131099748;
        public static final int glassPanelStrong = 2131099749;
        public static final int glassShadow = 2131099750;
        public static final int glassStroke = 2131099751;
        public static final int purple_200 = 2131100418;
        public static final int purple_500 = 2131100419;
        public static final int purple_700 = 2131100420;
        public static final int seed = 2131100427;
        public static final int seedDark = 2131100428;
        public static final int successTone = 2131100429;
        public static final int surfaceSoft = 2131100430;
        public static final int surfaceSoftAlt = 2131100431;
        public static final int teal_200 = 2131100438;
        public static final int teal_700 = 2131100439;
        public static final int textPrimary = 2131100440;
        public static final int textSecondary = 2131100441;
        public static final int warningTone = 2131100444;
        public static final int white = 2131100445;
        public static final int zimbabwe_black = 2131100446;
        public static final int zimbabwe_gold = 2131100447;
        public static final int zimbabwe_gold_soft = 2131100448;
        public static final int zimbabwe_green = 2131100449;
        public static final int zimbabwe_green_dark = 2131100450;
        public static final int zimbabwe_green_soft = 2131100451;
        public static final int zimbabwe_red = 2131100452;
        public static final int zimbabwe_red_soft = 2131100453;

        private color() {
        }
    }

    public static final class dimen {
        public static final int card_padding = 2131165266;
        public static final int radius_large = 2131165980;
        public static final int radius_medium = 2131165981;
        public static final int radius_small = 2131165982;
        public static final int screen_padding = 2131165983;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int attach_file = 2131230840;
        public static final int baseline_add_24 = 2131230843;
        public static final int baseline_broken_image_24 = 2131230844;
        public static final int baseline_email_24 = 2131230845;
        public static final int baseline_home_work_24 = 2131230846;
        public static final int baseline_image_24 = 2131230847;
        public static final int baseline_phone_24 = 2131230848;
        public static final int bg = 2131230849;
        public static final int bg_auth_gradient = 2131230850;
        public static final int bg_bottom_nav_glass = 2131230851;
        public static final int bg_chiringa_app = 2131230852;
        public static final int bg_glass_button = 2131230853;
        public static final int bg_glass_card = 2131230854;
        public static final int bg_glass_card_soft = 2131230855;
        public static final int bg_glass_chip = 2131230856;
        public static final int bg_input_glass = 2131230857;
        public static final int bg_noise_soft = 2131230858;
        public static final int bg_progress_track = 2131230859;
        public static final int bg_toolbar_chip = 2131230860;
        public static final int bg_zimbabwe_gradient = 2131230861;
        public static final int bgs = 2131230862;
        public static final int btn_custom = 2131230867;
        public static final int card_bg = 2131230872;
        public static final int color_primario = 2131230873;
        public static final int completed = 2131230874;
        public static final int document = 2131230880;
        public static final int dotted_border = 2131230881;
        public static final int edittext_bg = 2131230882;
        public static final int et_custom = 2131230883;
        public static final int failed = 2131230884;
        public static final int flag_bar_zimbabwe = 2131230885;
        public static final int ic_baseline_arrow_back_24 = 2131230887;
        public static final int ic_baseline_business_center_24 = 2131230888;
        public static final int ic_baseline_delete_forever_24 = 2131230889;
        public static final int ic_baseline_event_note_24 = 2131230890;
        public static final int ic_baseline_home_24 = 2131230891;
        public static final int ic_baseline_keyboard_arrow_down_24 = 2131230892;
        public static final int ic_baseline_lock_24 = 2131230893;
        public static final int ic_baseline_login_24 = 2131230894;
        public static final int ic_baseline_panorama_fish_eye_24 = 2131230895;
        public static final int ic_baseline_person_24 = 2131230896;
        public static final int ic_baseline_person_add_24 = 2131230897;
        public static final int ic_baseline_person_search_24 = 2131230898;
        public static final int ic_baseline_post_add_24 = 2131230899;
        public static final int ic_baseline_remove_red_eye_24 = 2131230900;
        public static final int ic_buse_orb = 2131230901;
        public static final int ic_launcher_background = 2131230911;
        public static final int ic_launcher_foreground = 2131230912;
        public static final int ic_search = 2131230920;
        public static final int img = 2131230922;
        public static final int insight = 2131230924;
        public static final int not_found = 2131230984;
        public static final int opcs = 2131230998;
        public static final int progress_primary = 2131230999;
        public static final int red_x = 2131231000;
        public static final int status_badge = 2131231001;

        private drawable() {
        }
    }

    public static final class font {
        public static final int amaranth = 2131296256;
        public static final int amaranth_bold = 2131296257;
        public static final int amaranth_bold_italic = 2131296258;
        public static final int amaranth_italic = 2131296259;
        public static final int roboto = 2131296260;
        public static final int roboto_bold = 2131296261;
        public static final int roboto_light = 2131296262;

        private font() {
        }
    }

    public static final class id {
        public static final int about_icon = 2131361806;
        public static final int about_section = 2131361807;
        public static final int about_title = 2131361808;
        public static final int add_progress = 2131361866;
        public static final int address = 2131361867;
        public static final int answer = 2131361875;
        public static final int arrow = 2131361879;
        public static final int bottomNavigationView = 2131361894;
        public static final int branch_id = 2131361899;
        public static final int bu = 2131361900;
        public static final int challenges = 2131361914;
        public static final int champion = 2131361915;
        public static final int companySpinner = 2131361926;
        public static final int completion = 2131361927;
        public static final int department = 2131361950;
        public static final int descripcion = 2131361952;
        public static final int description = 2131361953;
        public static final int divider = 2131361968;
        public static final int dob = 2131361969;
        public static final int email = 2131361987;
        public static final int emailInput = 2131361988;
        public static final int emailLayout = 2131361989;
        public static final int evidence = 2131361997;
        public static final int failed = 2131362002;
        public static final int file_icon = 2131362003;
        public static final int file_name = 2131362004;
        public static final int file_upload_section = 2131362005;
        public static final int flFragment = 2131362016;
        public static final int fullname = 2131362022;
        public static final int gender = 2131362024;
        public static final int headerSubtitle = 2131362035;
        public static final int headerTitle = 2131362036;
        public static final int heroPanel = 2131362038;
        public static final int home = 2131362041;
        public static final int home_root = 2131362043;
        public static final int icon = 2131362046;
        public static final int image_first = 2131362052;
        public static final int indicator_contribution = 2131362056;
        public static final int indicator_name = 2131362057;
        public static final int indicator_section = 2131362058;
        public static final int indicator_target = 2131362059;
        public static final int info_producto = 2131362061;
        public static final int ivEye = 2131362067;
        public static final int loading = 2131362080;
        public static final int loadingAnimation = 2131362081;
        public static final int login = 2131362082;
        public static final int loginButton = 2131362083;
        public static final int loginCard = 2131362084;
        public static final int loginState = 2131362085;
        public static final int logout = 2131362086;
        public static final int message = 2131362114;
        public static final int milestone_date = 2131362116;
        public static final int milestone_description = 2131362117;
        public static final int milestone_title = 2131362118;
        public static final int milestones = 2131362119;
        public static final int nationalID = 2131362152;
        public static final int not_found = 2131362168;
        public static final int ok = 2131362173;
        public static final int password = 2131362199;
        public static final int passwordInput = 2131362200;
        public static final int passwordLayout = 2131362201;
        public static final int pendingCountChip = 2131362206;
        public static final int percentageCompletion = 2131362208;
        public static final int phone = 2131362209;
        public static final int privacy_icon = 2131362215;
        public static final int privacy_section = 2131362216;
        public static final int privacy_title = 2131362217;
        public static final int profile = 2131362218;
        public static final int profile_name = 2131362219;
        public static final int profile_picture = 2131362220;
        public static final int progress = 2131362221;
        public static final int progressBar = 2131362222;
        public static final int progress_slider = 2131362225;
        public static final int progress_title = 2131362226;
        public static final int progress_value = 2131362227;
        public static final int progresses = 2131362228;
        public static final int project_budget = 2131362229;
        public static final int project_custodian = 2131362230;
        public static final int project_department = 2131362231;
        public static final int project_description = 2131362232;
        public static final int project_duration = 2131362233;
        public static final int project_milestones = 2131362234;
        public static final int project_summary = 2131362235;
        public static final int project_title = 2131362236;
        public static final int projects = 2131362237;
        public static final int projectsCountChip = 2131362238;
        public static final int projectsRecycler = 2131362239;
        public static final int register = 2131362243;
        public static final int replacee = 2131362244;
        public static final int sad_face = 2131362255;
        public static final int save_progress = 2131362258;
        public static final int select_file_btn = 2131362278;
        public static final int status = 2131362315;
        public static final int swipeRefresh = 2131362321;
        public static final int swipe_refresh = 2131362322;
        public static final int title = 2131362354;
        public static final int tryagain = 2131362372;
        public static final int tvName = 2131362373;
        public static final int updated_on = 2131362378;
        public static final int view_button = 2131362381;
        public static final int zoomed = 2131362399;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_init = 2131558428;
        public static final int activity_main = 2131558429;
        public static final int add_progress_layout = 2131558430;
        public static final int dialog_project_details = 2131558447;
        public static final int done = 2131558448;
        public static final int fragment_assigned_work = 2131558449;
        public static final int fragment_calculator = 2131558450;
        public static final int fragment_home = 2131558451;
        public static final int fragment_login = 2131558452;
        public static final int fragment_login_modern = 2131558453;
        public static final int fragment_milestones = 2131558454;
        public static final int fragment_profile = 2131558455;
        public static final int fragment_progresses = 2131558456;
        public static final int fragment_register = 2131558457;
        public static final int item_milestone = 2131558460;
        public static final int item_progress = 2131558461;
        public static final int project = 2131558519;
        public static final int project_item_view = 2131558520;
        public static final int zoom_image = 2131558525;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_navigation_menu = 2131689472;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_round = 2131755009;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int loading = 2131886080;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131951644;
        public static final int hello_blank_fragment = 2131951668;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme_Dialog = 2132017163;
        public static final int ShapeAppearanceOverlay_Chiringa_Input = 2132017540;
        public static final int Shape_Large = 2132017494;
        public static final int Shape_Medium = 2132017495;
        public static final int Shape_Small = 2132017496;
        public static final int Theme_VPApplication = 2132017785;
        public static final int Widget_Chiringa_Card = 2132017973;
        public static final int Widget_Chiringa_Fab = 2132017974;
        public static final int Widget_Chiringa_TextInputLayout = 2132017975;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2132148224;

        private xml() {
        }
    }
}
