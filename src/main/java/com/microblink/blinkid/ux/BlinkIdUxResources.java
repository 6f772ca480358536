package com.microblink.blinkid.ux;

/**
 * Groups integer resource ids by resource type for use in Android resource lookups. The private
 * constructors keep this class and its groups from being instantiated.
 */
public final class BlinkIdUxResources {
    private BlinkIdUxResources() {
    }

    /**
     * Ids of image resources used by the scanning and help screens.
     */
    public static final class drawable {
        private drawable() {
        }

        public static int mb_blinkid_camera_denied = 2131231069;
        public static int mb_blinkid_card_back = 2131231070;
        public static int mb_blinkid_card_front = 2131231071;
        public static int mb_blinkid_glare_effect = 2131231072;
        public static int mb_blinkid_green_check_circle = 2131231073;
        public static int mb_blinkid_green_frame = 2131231074;
        public static int mb_blinkid_green_frame_small = 2131231075;
        public static int mb_blinkid_hand = 2131231076;
        public static int mb_blinkid_help_barcode_detail = 2131231077;
        public static int mb_blinkid_help_barcode_id_page_one = 2131231078;
        public static int mb_blinkid_help_barcode_id_page_three = 2131231079;
        public static int mb_blinkid_help_barcode_id_page_two = 2131231080;
        public static int mb_blinkid_help_barcode_large = 2131231081;
        public static int mb_blinkid_help_barcode_page_one = 2131231082;
        public static int mb_blinkid_help_barcode_page_three = 2131231083;
        public static int mb_blinkid_help_barcode_page_two = 2131231084;
        public static int mb_blinkid_help_id_blur = 2131231085;
        public static int mb_blinkid_help_id_detail = 2131231086;
        public static int mb_blinkid_help_id_glare = 2131231087;
        public static int mb_blinkid_help_id_page_one = 2131231088;
        public static int mb_blinkid_help_id_page_three = 2131231089;
        public static int mb_blinkid_help_id_page_two = 2131231090;
        public static int mb_blinkid_help_mrz_detail = 2131231091;
        public static int mb_blinkid_help_mrz_glare = 2131231092;
        public static int mb_blinkid_help_mrz_page_one = 2131231093;
        public static int mb_blinkid_help_mrz_page_three = 2131231094;
        public static int mb_blinkid_help_mrz_page_two = 2131231095;
        public static int mb_blinkid_help_template = 2131231096;
        public static int mb_blinkid_help_template_card = 2131231097;
        public static int mb_blinkid_help_template_id_detail = 2131231098;
        public static int mb_blinkid_icon_exit = 2131231099;
        public static int mb_blinkid_icon_help = 2131231100;
        public static int mb_blinkid_icon_torch_off = 2131231101;
        public static int mb_blinkid_icon_torch_on = 2131231102;
        public static int mb_blinkid_logo = 2131231103;
        public static int mb_blinkid_onboarding_barcode = 2131231104;
        public static int mb_blinkid_onboarding_barcode_id = 2131231105;
        public static int mb_blinkid_onboarding_id = 2131231106;
        public static int mb_blinkid_onboarding_mrz = 2131231107;
        public static int mb_blinkid_passport_bottom = 2131231108;
        public static int mb_blinkid_passport_page_highlight = 2131231109;
        public static int mb_blinkid_passport_top = 2131231110;
        public static int mb_blinkid_powered_by = 2131231111;
        public static int mb_blinkid_red_cross_circle = 2131231112;
        public static int mb_blinkid_red_frame = 2131231113;
        public static int mb_blinkid_red_frame_small = 2131231114;
        public static int mb_blinkid_reticle_success = 2131231115;
    }

    /**
     * Ids of raw resources, here the sound played on scan.
     */
    public static final class raw {
        private raw() {
        }

        public static int mb_blinkid_beep = 2131820546;
    }

    /**
     * Ids of string resources, including the accessibility labels and the dialog texts.
     */
    public static final class string {
        private string() {
        }

        public static int mb_blinkid_accessibility_exit_scanning = 2131886476;
        public static int mb_blinkid_accessibility_flashlight_off = 2131886477;
        public static int mb_blinkid_accessibility_flashlight_on = 2131886478;
        public static int mb_blinkid_accessibility_next_page = 2131886479;
        public static int mb_blinkid_accessibility_previous_page = 2131886480;
        public static int mb_blinkid_accessibility_show_help_screens = 2131886481;
        public static int mb_blinkid_accessibility_success_card_number_side_scanned = 2131886482;
        public static int mb_blinkid_accessibility_success_card_scanned = 2131886483;
        public static int mb_blinkid_accessibility_success_document_scanned = 2131886484;
        public static int mb_blinkid_accessibility_success_first_side_scanned = 2131886485;
        public static int mb_blinkid_accessibility_turn_flashlight_off = 2131886486;
        public static int mb_blinkid_accessibility_turn_flashlight_on = 2131886487;
        public static int mb_blinkid_back_instructions = 2131886488;
        public static int mb_blinkid_barcode_id_instructions = 2131886489;
        public static int mb_blinkid_barcode_instructions = 2131886490;
        public static int mb_blinkid_blur_detected = 2131886491;
        public static int mb_blinkid_camera_flip_document = 2131886492;
        public static int mb_blinkid_camera_permission_required = 2131886493;
        public static int mb_blinkid_close = 2131886494;
        public static int mb_blinkid_decrease_lighting_intensity = 2131886495;
        public static int mb_blinkid_dialog_back_button = 2131886496;
        public static int mb_blinkid_dialog_done_button = 2131886497;
        public static int mb_blinkid_dialog_next_button = 2131886498;
        public static int mb_blinkid_dialog_skip_button = 2131886499;
        public static int mb_blinkid_document_class_filtered_dialog_message = 2131886500;
        public static int mb_blinkid_document_class_filtered_dialog_title = 2131886501;
        public static int mb_blinkid_document_not_fully_visible = 2131886502;
        public static int mb_blinkid_enable_camera = 2131886503;
        public static int mb_blinkid_enable_permission_help = 2131886504;
        public static int mb_blinkid_enable_permission_help_instant_app = 2131886505;
        public static int mb_blinkid_face_photo_not_fully_visible = 2131886506;
        public static int mb_blinkid_flashlight_warning_message = 2131886507;
        public static int mb_blinkid_front_instructions = 2131886508;
        public static int mb_blinkid_glare_detected = 2131886509;
        public static int mb_blinkid_help_screen_barcode_msg1 = 2131886510;
        public static int mb_blinkid_help_screen_barcode_msg2 = 2131886511;
        public static int mb_blinkid_help_screen_barcode_msg3 = 2131886512;
        public static int mb_blinkid_help_screen_barcode_title1 = 2131886513;
        public static int mb_blinkid_help_screen_mrz_msg1 = 2131886514;
        public static int mb_blinkid_help_screen_mrz_title1 = 2131886515;
        public static int mb_blinkid_help_screen_msg1 = 2131886516;
        public static int mb_blinkid_help_screen_msg2 = 2131886517;
        public static int mb_blinkid_help_screen_msg3 = 2131886518;
        public static int mb_blinkid_help_screen_title1 = 2131886519;
        public static int mb_blinkid_help_screen_title2 = 2131886520;
        public static int mb_blinkid_help_screen_title3 = 2131886521;
        public static int mb_blinkid_increase_lighting_intensity = 2131886522;
        public static int mb_blinkid_instructions_scan_barcode_last_page = 2131886523;
        public static int mb_blinkid_instructions_turn_page_left = 2131886524;
        public static int mb_blinkid_instructions_turn_page_right = 2131886525;
        public static int mb_blinkid_instructions_turn_page_top = 2131886526;
        public static int mb_blinkid_keep_document_parallel = 2131886527;
        public static int mb_blinkid_left_page_instructions = 2131886528;
        public static int mb_blinkid_license_locked = 2131886529;
        public static int mb_blinkid_loading = 2131886530;
        public static int mb_blinkid_move_closer = 2131886531;
        public static int mb_blinkid_move_farther = 2131886532;
        public static int mb_blinkid_mrz_id_instructions = 2131886533;
        public static int mb_blinkid_need_help_tooltip = 2131886534;
        public static int mb_blinkid_ok = 2131886535;
        public static int mb_blinkid_onboarding_dialog_barcode_id_message = 2131886536;
        public static int mb_blinkid_onboarding_dialog_barcode_id_title = 2131886537;
        public static int mb_blinkid_onboarding_dialog_barcode_message = 2131886538;
        public static int mb_blinkid_onboarding_dialog_barcode_title = 2131886539;
        public static int mb_blinkid_onboarding_dialog_message = 2131886540;
        public static int mb_blinkid_onboarding_dialog_mrz_id_message = 2131886541;
        public static int mb_blinkid_onboarding_dialog_mrz_id_title = 2131886542;
        public static int mb_blinkid_onboarding_dialog_title = 2131886543;
        public static int mb_blinkid_passport_scan_data_page_instructions = 2131886544;
        public static int mb_blinkid_recognition_timeout_dialog_message = 2131886545;
        public static int mb_blinkid_recognition_timeout_dialog_retry_button = 2131886546;
        public static int mb_blinkid_recognition_timeout_dialog_title = 2131886547;
        public static int mb_blinkid_retry = 2131886548;
        public static int mb_blinkid_right_page_instructions = 2131886549;
        public static int mb_blinkid_scanning_wrong_page_left = 2131886550;
        public static int mb_blinkid_scanning_wrong_page_right = 2131886551;
        public static int mb_blinkid_scanning_wrong_page_top = 2131886552;
        public static int mb_blinkid_scanning_wrong_side = 2131886553;
        public static int mb_blinkid_top_page_instructions = 2131886554;
        public static int mb_blinkid_unsupported_document_message = 2131886555;
        public static int mb_blinkid_unsupported_document_title = 2131886556;
        public static int mb_blinkid_warning = 2131886557;
    }
}
