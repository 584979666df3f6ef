package com.umeng.message.demo;

public final class R {

    public static final class style {
        public static final int upsdkDlDialog = 2131755731;

        private style() {
        }
    }

    public static final class string {
        public static final int hms_abort = 2131689512;
        public static final int hms_abort_message = 2131689513;
        public static final int hms_bindfaildlg_message = 2131689514;
        public static final int hms_bindfaildlg_title = 2131689515;
        public static final int hms_cancel = 2131689516;
        public static final int hms_check_failure = 2131689517;
        public static final int hms_check_no_update = 2131689518;
        public static final int hms_checking = 2131689519;
        public static final int hms_confirm = 2131689520;
        public static final int hms_download_failure = 2131689521;
        public static final int hms_download_no_space = 2131689522;
        public static final int hms_download_retry = 2131689523;
        public static final int hms_downloading = 2131689524;
        public static final int hms_downloading_loading = 2131689525;
        public static final int hms_downloading_new = 2131689526;
        public static final int hms_gamebox_name = 2131689527;
        public static final int hms_install = 2131689528;
        public static final int hms_install_message = 2131689529;
        public static final int hms_push_channel = 2131689530;
        public static final int hms_retry = 2131689531;
        public static final int hms_update = 2131689532;
        public static final int hms_update_message = 2131689533;
        public static final int hms_update_message_new = 2131689534;
        public static final int hms_update_title = 2131689535;
        public static final int upsdk_app_dl_installing = 2131689658;
        public static final int upsdk_app_download_info_new = 2131689659;
        public static final int upsdk_app_size = 2131689660;
        public static final int upsdk_app_version = 2131689661;
        public static final int upsdk_cancel = 2131689662;
        public static final int upsdk_checking_update_prompt = 2131689663;
        public static final int upsdk_choice_update = 2131689664;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131689665;
        public static final int upsdk_detail = 2131689666;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131689667;
        public static final int upsdk_install = 2131689668;
        public static final int upsdk_no_available_network_prompt_toast = 2131689669;
        public static final int upsdk_ota_app_name = 2131689670;
        public static final int upsdk_ota_cancel = 2131689671;
        public static final int upsdk_ota_force_cancel_new = 2131689672;
        public static final int upsdk_ota_notify_updatebtn = 2131689673;
        public static final int upsdk_ota_title = 2131689674;
        public static final int upsdk_storage_utils = 2131689675;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131689676;
        public static final int upsdk_third_app_dl_install_failed = 2131689677;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131689678;
        public static final int upsdk_update_check_no_new_version = 2131689679;
        public static final int upsdk_updating = 2131689680;

        private string() {
        }
    }

    public static final class layout {
        public static final int hms_download_progress = 2131427379;
        public static final int hwpush_buttons_layout = 2131427380;
        public static final int hwpush_icons_layout = 2131427381;
        public static final int hwpush_layout2 = 2131427382;
        public static final int hwpush_layout4 = 2131427383;
        public static final int hwpush_layout7 = 2131427384;
        public static final int hwpush_layout8 = 2131427385;
        public static final int push_expandable_big_image_notification = 2131427451;
        public static final int push_expandable_big_text_notification = 2131427452;
        public static final int push_pure_pic_notification = 2131427453;
        public static final int upsdk_app_dl_progress_dialog = 2131427476;
        public static final int upsdk_ota_update_view = 2131427477;
        public static final int upush_bar_image_notification = 2131427478;
        public static final int upush_notification = 2131427479;

        private layout() {
        }
    }

    public static final class id {
        public static final int action = 2131230764;
        public static final int allsize_textview = 2131230788;
        public static final int appsize_textview = 2131230790;
        public static final int big_pic = 2131230796;
        public static final int cancel_bg = 2131230806;
        public static final int cancel_imageview = 2131230808;
        public static final int content_layout = 2131230830;
        public static final int content_textview = 2131230831;
        public static final int divider = 2131230854;
        public static final int download_info_progress = 2131230855;
        public static final int hms_message_text = 2131230884;
        public static final int hms_progress_bar = 2131230885;
        public static final int hms_progress_text = 2131230886;
        public static final int icon = 2131230889;
        public static final int line1 = 2131230916;
        public static final int line3 = 2131230917;
        public static final int linear_buttons = 2131230918;
        public static final int linear_icons = 2131230919;
        public static final int name_layout = 2131231011;
        public static final int name_textview = 2131231012;
        public static final int notification_bar_image = 2131231019;
        public static final int notification_large_icon1 = 2131231020;
        public static final int notification_large_icon2 = 2131231021;
        public static final int notification_text = 2131231024;
        public static final int notification_title = 2131231025;
        public static final int push_big_bigtext_defaultView = 2131231045;
        public static final int push_big_bigview_defaultView = 2131231046;
        public static final int push_big_defaultView = 2131231047;
        public static final int push_big_notification = 2131231048;
        public static final int push_big_notification_content = 2131231049;
        public static final int push_big_notification_date = 2131231050;
        public static final int push_big_notification_icon = 2131231051;
        public static final int push_big_notification_icon2 = 2131231052;
        public static final int push_big_notification_title = 2131231053;
        public static final int push_big_pic_default_Content = 2131231054;
        public static final int push_big_text_notification_area = 2131231055;
        public static final int push_pure_bigview_banner = 2131231056;
        public static final int push_pure_bigview_expanded = 2131231057;
        public static final int right_btn = 2131231063;
        public static final int scroll_layout = 2131231078;
        public static final int size_layout = 2131231097;
        public static final int small_btn = 2131231101;
        public static final int smallicon = 2131231102;
        public static final int status_bar_latest_event_content = 2131231119;
        public static final int text = 2131231137;
        public static final int third_app_dl_progress_text = 2131231161;
        public static final int third_app_dl_progressbar = 2131231162;
        public static final int third_app_warn_text = 2131231163;
        public static final int title = 2131231165;
        public static final int upush_notification1 = 2131231214;
        public static final int upush_notification2 = 2131231215;
        public static final int version_layout = 2131231220;
        public static final int version_textview = 2131231221;

        private id() {
        }
    }

    public static final class drawable {
        public static final int stat_sys_third_app_notify = 2131165361;
        public static final int upsdk_btn_emphasis_normal_layer = 2131165379;
        public static final int upsdk_cancel_bg = 2131165380;
        public static final int upsdk_cancel_normal = 2131165381;
        public static final int upsdk_cancel_pressed_bg = 2131165382;
        public static final int upsdk_third_download_bg = 2131165383;
        public static final int upsdk_update_all_button = 2131165384;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int emui_master_body_2 = 2131099815;
        public static final int emui_master_subtitle = 2131099816;
        public static final int margin_l = 2131099832;
        public static final int margin_m = 2131099833;
        public static final int margin_xs = 2131099834;

        private dimen() {
        }
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131034205;
        public static final int emui_color_gray_10 = 2131034206;
        public static final int emui_color_gray_7 = 2131034207;
        public static final int upsdk_blue_text_007dff = 2131034336;
        public static final int upsdk_category_button_select_pressed = 2131034337;
        public static final int upsdk_white = 2131034338;

        private color() {
        }
    }

    private R() {
    }
}
