package com.solroto.engine;

public final class R {
    private R() {}

    public static final class anim {
        public static int fade_in = 2130771998;
        public static int fade_out = 2130771999;
        public static int hold = 2130772001;
        public static int key_preview_fade_in = 2130772002;
        public static int key_preview_fade_out = 2130772003;

        private anim() {}
    }

    public static final class color {
        public static int activated_bg = 2131099675;
        public static int popup_bg = 2131100634;
        public static int popup_bg2 = 2131100635;
        public static int popup_border = 2131100636;
        public static int selected_bg = 2131100680;

        private color() {}
    }

    public static final class dimen {
        public static int banner_height = 2131165270;
        public static int fab_margin = 2131165372;
        public static int fab_padding = 2131165373;
        public static int help_bubble_height = 2131165377;
        public static int help_bubble_offset_x = 2131165378;
        public static int help_bubble_offset_y = 2131165379;
        public static int help_bubble_width = 2131165380;
        public static int key_height = 2131165391;
        public static int key_width = 2131165392;
        public static int keyboard_height = 2131165393;
        public static int other_ime_row_height = 2131166034;
        public static int other_ime_title_height = 2131166035;
        public static int popup_arrow_height = 2131166037;
        public static int popup_arrow_width = 2131166038;
        public static int popup_margin = 2131166039;
        public static int popup_offset_y = 2131166040;
        public static int popup_padding = 2131166041;
        public static int preview_padding = 2131166049;
        public static int qr_height = 2131166050;
        public static int titlebar_label_textsize = 2131166051;

        private dimen() {}
    }

    public static final class drawable {
        public static int ic_action_back = 2131230967;
        public static int ic_action_forward = 2131230969;
        public static int ic_add_white = 2131230971;
        public static int ic_arrow_back = 2131230972;
        public static int ic_arrow_forward = 2131230976;
        public static int ic_check = 2131230986;
        public static int ic_cloud_download = 2131230993;
        public static int ic_keyboard = 2131231007;
        public static int ic_launcher = 2131231009;
        public static int ic_light_action_info = 2131231010;
        public static int list_item = 2131231052;
        public static int oval_button = 2131231135;
        public static int subkey_phone = 2131231141;
        public static int subkey_tablet = 2131231142;
        public static int textview_item = 2131231144;

        private drawable() {}
    }

    public static final class id {
        public static int add_button = 2131361865;
        public static int bar_accent = 2131361889;
        public static int bar_title = 2131361890;
        public static int buttonBar = 2131361937;
        public static int finishButton = 2131362097;
        public static int image1 = 2131362134;
        public static int image2 = 2131362135;
        public static int imageButton1 = 2131362136;
        public static int ime_linear_layout = 2131362141;
        public static int ime_list_layout = 2131362142;
        public static int keyboard_linear_layout = 2131362157;
        public static int keyboard_list_layout = 2131362158;
        public static int kmHelpFileWebView = 2131362160;
        public static int kmPopoverView = 2131362161;
        public static int linearLayout1 = 2131362172;
        public static int listView = 2131362174;
        public static int list_appbar = 2131362175;
        public static int list_toolbar = 2131362177;
        public static int model_picker = 2131362218;
        public static int modeling_settings_layout = 2131362219;
        public static int other_ime_title = 2131362291;
        public static int popup_delete = 2131362309;
        public static int progress = 2131362317;
        public static int progressbar = 2131362321;
        public static int progressbarmessage = 2131362322;
        public static int qrCode = 2131362323;
        public static int qrDescription = 2131362324;
        public static int qrLayout = 2131362325;
        public static int rotateSuggestionBtn = 2131362337;
        public static int separator = 2131362367;
        public static int suggestion_radio_0 = 2131362405;
        public static int suggestion_radio_1 = 2131362406;
        public static int suggestion_radio_2 = 2131362407;
        public static int suggestion_radio_group = 2131362408;
        public static int text1 = 2131362427;
        public static int text2 = 2131362428;
        public static int textView1 = 2131362434;
        public static int titlebar = 2131362459;
        public static int toggle = 2131362460;

        private id() {}
    }

    public static final class layout {
        public static int activity_help_file_layout = 2131558429;
        public static int activity_list_layout = 2131558431;
        public static int activity_list_with_progress_layout = 2131558432;
        public static int help_bubble_layout = 2131558485;
        public static int ime_list_layout = 2131558489;
        public static int keyboard_picker_list_layout = 2131558491;
        public static int language_settings_list_layout = 2131558492;
        public static int languages_settings_list_layout = 2131558493;
        public static int list_layout = 2131558495;
        public static int list_row_layout1 = 2131558496;
        public static int list_row_layout2 = 2131558497;
        public static int list_row_layout3 = 2131558498;
        public static int list_row_layout4 = 2131558499;
        public static int list_row_layout5 = 2131558500;
        public static int list_toolbar = 2131558501;
        public static int models_list_row_layout = 2131558527;
        public static int predictive_submenu = 2131558578;
        public static int progress_layout = 2131558595;
        public static int qr_layout = 2131558596;
        public static int titlebar = 2131558602;

        private layout() {}
    }

    public static final class menu {
        public static int popup = 2131689475;

        private menu() {}
    }

    public static final class plurals {
        public static int keyboard_count = 2131820546;
        public static int model_count = 2131820547;
        public static int title_keyboards = 2131820549;
        public static int title_other_input_methods = 2131820550;

        private plurals() {}
    }

    public static final class string {
        public static int app_name = 2131951645;
        public static int body_enable_webview = 2131951648;
        public static int body_install_webview = 2131951649;
        public static int cannot_connect = 2131951663;
        public static int cannot_query_associated_model = 2131951664;
        public static int catalog_download_is_running_in_background = 2131951666;
        public static int catalog_download_start_in_background = 2131951667;
        public static int catalog_unavailable = 2131951668;
        public static int check_available_model = 2131951672;
        public static int check_model_online = 2131951673;
        public static int confirm_delete_keyboard = 2131951693;
        public static int confirm_delete_model = 2131951694;
        public static int confirm_download_keyboard = 2131951695;
        public static int confirm_download_model = 2131951696;
        public static int confirm_update = 2131951697;
        public static int default_locale = 2131951700;
        public static int device_type = 2131951703;
        public static int dictionary_download_finished = 2131951704;
        public static int dictionary_download_is_running_in_background = 2131951705;
        public static int dictionary_download_start_in_background = 2131951706;
        public static int dictionary_update_message = 2131951707;
        public static int download_failed = 2131951708;
        public static int enable_corrections = 2131951711;
        public static int enable_predictions = 2131951712;
        public static int failed_to_retrieve_file = 2131951773;
        public static int fatal_keyboard_error = 2131951777;
        public static int fatal_keyboard_error_short = 2131951778;
        public static int fileprovider_undefined = 2131951780;
        public static int help_bubble_text = 2131951787;
        public static int help_link = 2131951788;
        public static int image_button = 2131951791;
        public static int image_view = 2131951792;
        public static int keyboard_deleted_toast = 2131951794;
        public static int keyboard_download_finished = 2131951795;
        public static int keyboard_download_is_running_in_background = 2131951796;
        public static int keyboard_download_start_in_background = 2131951797;
        public static int keyboard_install_toast = 2131951798;
        public static int keyboard_picker_new_keyboard = 2131951799;
        public static int keyboard_qr_code = 2131951800;
        public static int keyboard_update_message = 2131951801;
        public static int keyboard_updates_available = 2131951802;
        public static int keyboard_updates_channel = 2131951803;
        public static int keyboard_version = 2131951804;
        public static int kma_prefs_name = 2131951805;
        public static int label_add = 2131951806;
        public static int label_back = 2131951807;
        public static int label_cancel = 2131951808;
        public static int label_close = 2131951809;
        public static int label_close_keyman = 2131951810;
        public static int label_delete = 2131951811;
        public static int label_download = 2131951812;
        public static int label_enable_webview = 2131951813;
        public static int label_forward = 2131951814;
        public static int label_install = 2131951815;
        public static int label_install_webview = 2131951816;
        public static int label_later = 2131951817;
        public static int label_next = 2131951818;
        public static int label_next_input_method = 2131951819;
        public static int label_ok = 2131951820;
        public static int label_update = 2131951821;
        public static int manage_dictionary = 2131951839;
        public static int model_deleted = 2131951876;
        public static int model_info_header = 2131951877;
        public static int model_install_toast = 2131951878;
        public static int model_label = 2131951879;
        public static int model_picker_header = 2131951880;
        public static int model_version = 2131951881;
        public static int no_associated_model = 2131951945;
        public static int no_internet_connection = 2131951946;
        public static int progress_message_checking_resource_is_running = 2131951955;
        public static int query_associated_model = 2131951957;
        public static int suggestions_radio_0 = 2131951967;
        public static int suggestions_radio_1 = 2131951968;
        public static int suggestions_radio_2 = 2131951969;
        public static int suggestions_radio_3 = 2131951970;
        public static int title_add_keyboard = 2131951973;
        public static int title_language_settings = 2131951974;
        public static int title_languages_settings = 2131951975;
        public static int unable_to_open_browser = 2131951976;
        public static int uninstall_keyboard = 2131951977;
        public static int uninstall_model = 2131951978;
        public static int update_available = 2131951979;
        public static int update_check_current = 2131951980;
        public static int update_check_download_manager_disabled = 2131951981;
        public static int update_check_unavailable = 2131951982;
        public static int update_failed = 2131951983;
        public static int update_success = 2131951984;
        public static int welcome_package = 2131951987;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2132017166;
        public static int AppTheme_Base = 2132017167;
        public static int AppTheme_Dialog_Alert = 2132017168;
        public static int AppTheme_Dialog_Progress = 2132017169;
        public static int AppTheme_Divider = 2132017170;
        public static int AppTheme_Divider_horizontal = 2132017171;
        public static int AppTheme_Light_Dialog = 2132017172;
        public static int AppTheme_Light_ListView = 2132017173;
        public static int AppTheme_NoTitleDialog = 2132017174;
        public static int AppTheme_ToolbarBackArrow = 2132017176;
        public static int KeyPreviewAnim = 2132017506;
        public static int PopupAnim = 2132017545;
        public static int subkey_button = 2132018386;

        private style() {}
    }
}
