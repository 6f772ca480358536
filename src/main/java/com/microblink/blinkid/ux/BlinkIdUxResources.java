/*
 * Resource ids from the host app's generated R class are exposed under fixed names, grouped into
 * nested drawable, raw and string classes that follow R's own grouping. UI code can refer to these
 * fields instead of R directly, so the resource package is named in one place only. Each field is
 * a public static non-final int assigned when its nested class is initialized. It is therefore not
 * a compile-time constant: it cannot serve as a switch case label or an annotation value, and
 * other code could overwrite it at runtime.
 */
package com.microblink.blinkid.ux;

import be.alvirel.mobileappclient.R;

public final class BlinkIdUxResources {
    /**
     * The private constructor blocks instantiation, so only the static nested classes are used.
     */
    private BlinkIdUxResources() {
    }

    /**
     * The lower-case class names copy R's inner class names, so BlinkIdUxResources.drawable.x
     * reads like R.drawable.x.
     */
    public static final class drawable {
        private drawable() {
        }

        /**
         * Each value is copied from R.drawable when this nested class is first loaded. Renaming or
         * removing the drawable resource breaks compilation here rather than at the point of use.
         */
        public static int mb_blinkid_camera_denied = R.drawable.mb_blinkid_camera_denied;
        public static int mb_blinkid_card_back = R.drawable.mb_blinkid_card_back;
        public static int mb_blinkid_card_front = R.drawable.mb_blinkid_card_front;
        public static int mb_blinkid_glare_effect = R.drawable.mb_blinkid_glare_effect;
        public static int mb_blinkid_green_check_circle = R.drawable.mb_blinkid_green_check_circle;
        public static int mb_blinkid_green_frame = R.drawable.mb_blinkid_green_frame;
        public static int mb_blinkid_green_frame_small = R.drawable.mb_blinkid_green_frame_small;
        public static int mb_blinkid_hand = R.drawable.mb_blinkid_hand;
        /**
         * Help images come in page_one, page_two and page_three sets for barcode, barcode_id, id
         * and mrz, alongside detail, blur and glare images. The alphabetical order lists
         * page_three before page_two, which has no effect on the values.
         */
        public static int mb_blinkid_help_barcode_detail = R.drawable.mb_blinkid_help_barcode_detail;
        public static int mb_blinkid_help_barcode_id_page_one = R.drawable.mb_blinkid_help_barcode_id_page_one;
        public static int mb_blinkid_help_barcode_id_page_three = R.drawable.mb_blinkid_help_barcode_id_page_three;
        public static int mb_blinkid_help_barcode_id_page_two = R.drawable.mb_blinkid_help_barcode_id_page_two;
        public static int mb_blinkid_help_barcode_large = R.drawable.mb_blinkid_help_barcode_large;
        public static int mb_blinkid_help_barcode_page_one = R.drawable.mb_blinkid_help_barcode_page_one;
        public static int mb_blinkid_help_barcode_page_three = R.drawable.mb_blinkid_help_barcode_page_three;
        public static int mb_blinkid_help_barcode_page_two = R.drawable.mb_blinkid_help_barcode_page_two;
        public static int mb_blinkid_help_id_blur = R.drawable.mb_blinkid_help_id_blur;
        public static int mb_blinkid_help_id_detail = R.drawable.mb_blinkid_help_id_detail;
        public static int mb_blinkid_help_id_glare = R.drawable.mb_blinkid_help_id_glare;
        public static int mb_blinkid_help_id_page_one = R.drawable.mb_blinkid_help_id_page_one;
        public static int mb_blinkid_help_id_page_three = R.drawable.mb_blinkid_help_id_page_three;
        public static int mb_blinkid_help_id_page_two = R.drawable.mb_blinkid_help_id_page_two;
        public static int mb_blinkid_help_mrz_detail = R.drawable.mb_blinkid_help_mrz_detail;
        public static int mb_blinkid_help_mrz_glare = R.drawable.mb_blinkid_help_mrz_glare;
        public static int mb_blinkid_help_mrz_page_one = R.drawable.mb_blinkid_help_mrz_page_one;
        public static int mb_blinkid_help_mrz_page_three = R.drawable.mb_blinkid_help_mrz_page_three;
        public static int mb_blinkid_help_mrz_page_two = R.drawable.mb_blinkid_help_mrz_page_two;
        public static int mb_blinkid_help_template = R.drawable.mb_blinkid_help_template;
        public static int mb_blinkid_help_template_card = R.drawable.mb_blinkid_help_template_card;
        public static int mb_blinkid_help_template_id_detail = R.drawable.mb_blinkid_help_template_id_detail;
        /**
         * Each icon state has its own drawable, so torch_off and torch_on are two separate ids
         * rather than one stateful drawable.
         */
        public static int mb_blinkid_icon_exit = R.drawable.mb_blinkid_icon_exit;
        public static int mb_blinkid_icon_help = R.drawable.mb_blinkid_icon_help;
        public static int mb_blinkid_icon_torch_off = R.drawable.mb_blinkid_icon_torch_off;
        public static int mb_blinkid_icon_torch_on = R.drawable.mb_blinkid_icon_torch_on;
        public static int mb_blinkid_logo = R.drawable.mb_blinkid_logo;
        /**
         * Onboarding images cover the same four keys as the help sets: barcode, barcode_id, id and
         * mrz.
         */
        public static int mb_blinkid_onboarding_barcode = R.drawable.mb_blinkid_onboarding_barcode;
        public static int mb_blinkid_onboarding_barcode_id = R.drawable.mb_blinkid_onboarding_barcode_id;
        public static int mb_blinkid_onboarding_id = R.drawable.mb_blinkid_onboarding_id;
        public static int mb_blinkid_onboarding_mrz = R.drawable.mb_blinkid_onboarding_mrz;
        public static int mb_blinkid_passport_bottom = R.drawable.mb_blinkid_passport_bottom;
        public static int mb_blinkid_passport_page_highlight = R.drawable.mb_blinkid_passport_page_highlight;
        public static int mb_blinkid_passport_top = R.drawable.mb_blinkid_passport_top;
        public static int mb_blinkid_powered_by = R.drawable.mb_blinkid_powered_by;
        public static int mb_blinkid_red_cross_circle = R.drawable.mb_blinkid_red_cross_circle;
        /**
         * The red frames mirror the green frames, including a small variant of each, so both must
         * be kept together when adding or renaming one.
         */
        public static int mb_blinkid_red_frame = R.drawable.mb_blinkid_red_frame;
        public static int mb_blinkid_red_frame_small = R.drawable.mb_blinkid_red_frame_small;
        public static int mb_blinkid_reticle_success = R.drawable.mb_blinkid_reticle_success;
    }

    /**
     * Raw resources are kept in their file form and opened as a stream by id, unlike drawables and
     * strings, which the platform parses.
     */
    public static final class raw {
        private raw() {
        }

        public static int mb_blinkid_beep = R.raw.mb_blinkid_beep;
    }

    /**
     * These ids are resolved to text through a Context at use time, so the shown string follows
     * the device locale while the id stays fixed.
     */
    public static final class string {
        private string() {
        }

        /**
         * Flashlight accessibility text has four ids: flashlight_off and flashlight_on, plus
         * turn_flashlight_off and turn_flashlight_on. Changing one pair does not affect the other.
         */
        public static int mb_blinkid_accessibility_exit_scanning = R.string.mb_blinkid_accessibility_exit_scanning;
        public static int mb_blinkid_accessibility_flashlight_off = R.string.mb_blinkid_accessibility_flashlight_off;
        public static int mb_blinkid_accessibility_flashlight_on = R.string.mb_blinkid_accessibility_flashlight_on;
        public static int mb_blinkid_accessibility_next_page = R.string.mb_blinkid_accessibility_next_page;
        public static int mb_blinkid_accessibility_previous_page = R.string.mb_blinkid_accessibility_previous_page;
        public static int mb_blinkid_accessibility_show_help_screens = R.string.mb_blinkid_accessibility_show_help_screens;
        public static int mb_blinkid_accessibility_success_card_number_side_scanned = R.string.mb_blinkid_accessibility_success_card_number_side_scanned;
        public static int mb_blinkid_accessibility_success_card_scanned = R.string.mb_blinkid_accessibility_success_card_scanned;
        public static int mb_blinkid_accessibility_success_document_scanned = R.string.mb_blinkid_accessibility_success_document_scanned;
        public static int mb_blinkid_accessibility_success_first_side_scanned = R.string.mb_blinkid_accessibility_success_first_side_scanned;
        public static int mb_blinkid_accessibility_turn_flashlight_off = R.string.mb_blinkid_accessibility_turn_flashlight_off;
        public static int mb_blinkid_accessibility_turn_flashlight_on = R.string.mb_blinkid_accessibility_turn_flashlight_on;
        public static int mb_blinkid_back_instructions = R.string.mb_blinkid_back_instructions;
        public static int mb_blinkid_barcode_id_instructions = R.string.mb_blinkid_barcode_id_instructions;
        public static int mb_blinkid_barcode_instructions = R.string.mb_blinkid_barcode_instructions;
        public static int mb_blinkid_blur_detected = R.string.mb_blinkid_blur_detected;
        public static int mb_blinkid_camera_flip_document = R.string.mb_blinkid_camera_flip_document;
        public static int mb_blinkid_camera_permission_required = R.string.mb_blinkid_camera_permission_required;
        public static int mb_blinkid_close = R.string.mb_blinkid_close;
        public static int mb_blinkid_decrease_lighting_intensity = R.string.mb_blinkid_decrease_lighting_intensity;
        /**
         * Dialog button labels are separate ids for back, done, next and skip, each resolved on
         * its own.
         */
        public static int mb_blinkid_dialog_back_button = R.string.mb_blinkid_dialog_back_button;
        public static int mb_blinkid_dialog_done_button = R.string.mb_blinkid_dialog_done_button;
        public static int mb_blinkid_dialog_next_button = R.string.mb_blinkid_dialog_next_button;
        public static int mb_blinkid_dialog_skip_button = R.string.mb_blinkid_dialog_skip_button;
        /**
         * Dialog text is split into title and message ids. The same pairing appears for
         * onboarding, recognition timeout and unsupported document, so each dialog needs both ids.
         */
        public static int mb_blinkid_document_class_filtered_dialog_message = R.string.mb_blinkid_document_class_filtered_dialog_message;
        public static int mb_blinkid_document_class_filtered_dialog_title = R.string.mb_blinkid_document_class_filtered_dialog_title;
        public static int mb_blinkid_document_not_fully_visible = R.string.mb_blinkid_document_not_fully_visible;
        public static int mb_blinkid_enable_camera = R.string.mb_blinkid_enable_camera;
        public static int mb_blinkid_enable_permission_help = R.string.mb_blinkid_enable_permission_help;
        /**
         * The permission help text has a separate instant_app variant, so both ids must exist for
         * the two cases.
         */
        public static int mb_blinkid_enable_permission_help_instant_app = R.string.mb_blinkid_enable_permission_help_instant_app;
        public static int mb_blinkid_face_photo_not_fully_visible = R.string.mb_blinkid_face_photo_not_fully_visible;
        public static int mb_blinkid_flashlight_warning_message = R.string.mb_blinkid_flashlight_warning_message;
        public static int mb_blinkid_front_instructions = R.string.mb_blinkid_front_instructions;
        public static int mb_blinkid_glare_detected = R.string.mb_blinkid_glare_detected;
        /**
         * Help screen texts are numbered. The general set has msg1 to msg3 and title1 to title3,
         * the barcode set has msg1 to msg3 but only title1, and the mrz set has just msg1 and
         * title1.
         */
        public static int mb_blinkid_help_screen_barcode_msg1 = R.string.mb_blinkid_help_screen_barcode_msg1;
        public static int mb_blinkid_help_screen_barcode_msg2 = R.string.mb_blinkid_help_screen_barcode_msg2;
        public static int mb_blinkid_help_screen_barcode_msg3 = R.string.mb_blinkid_help_screen_barcode_msg3;
        public static int mb_blinkid_help_screen_barcode_title1 = R.string.mb_blinkid_help_screen_barcode_title1;
        public static int mb_blinkid_help_screen_mrz_msg1 = R.string.mb_blinkid_help_screen_mrz_msg1;
        public static int mb_blinkid_help_screen_mrz_title1 = R.string.mb_blinkid_help_screen_mrz_title1;
        public static int mb_blinkid_help_screen_msg1 = R.string.mb_blinkid_help_screen_msg1;
        public static int mb_blinkid_help_screen_msg2 = R.string.mb_blinkid_help_screen_msg2;
        public static int mb_blinkid_help_screen_msg3 = R.string.mb_blinkid_help_screen_msg3;
        public static int mb_blinkid_help_screen_title1 = R.string.mb_blinkid_help_screen_title1;
        public static int mb_blinkid_help_screen_title2 = R.string.mb_blinkid_help_screen_title2;
        public static int mb_blinkid_help_screen_title3 = R.string.mb_blinkid_help_screen_title3;
        public static int mb_blinkid_increase_lighting_intensity = R.string.mb_blinkid_increase_lighting_intensity;
        /**
         * The turn_page directions left, right and top match the scanning_wrong_page ids and the
         * left, right and top page instruction ids further down, so all three groups share the
         * same three directions.
         */
        public static int mb_blinkid_instructions_scan_barcode_last_page = R.string.mb_blinkid_instructions_scan_barcode_last_page;
        public static int mb_blinkid_instructions_turn_page_left = R.string.mb_blinkid_instructions_turn_page_left;
        public static int mb_blinkid_instructions_turn_page_right = R.string.mb_blinkid_instructions_turn_page_right;
        public static int mb_blinkid_instructions_turn_page_top = R.string.mb_blinkid_instructions_turn_page_top;
        public static int mb_blinkid_keep_document_parallel = R.string.mb_blinkid_keep_document_parallel;
        public static int mb_blinkid_left_page_instructions = R.string.mb_blinkid_left_page_instructions;
        public static int mb_blinkid_license_locked = R.string.mb_blinkid_license_locked;
        public static int mb_blinkid_loading = R.string.mb_blinkid_loading;
        public static int mb_blinkid_move_closer = R.string.mb_blinkid_move_closer;
        public static int mb_blinkid_move_farther = R.string.mb_blinkid_move_farther;
        public static int mb_blinkid_mrz_id_instructions = R.string.mb_blinkid_mrz_id_instructions;
        public static int mb_blinkid_need_help_tooltip = R.string.mb_blinkid_need_help_tooltip;
        public static int mb_blinkid_ok = R.string.mb_blinkid_ok;
        public static int mb_blinkid_onboarding_dialog_barcode_id_message = R.string.mb_blinkid_onboarding_dialog_barcode_id_message;
        public static int mb_blinkid_onboarding_dialog_barcode_id_title = R.string.mb_blinkid_onboarding_dialog_barcode_id_title;
        public static int mb_blinkid_onboarding_dialog_barcode_message = R.string.mb_blinkid_onboarding_dialog_barcode_message;
        public static int mb_blinkid_onboarding_dialog_barcode_title = R.string.mb_blinkid_onboarding_dialog_barcode_title;
        public static int mb_blinkid_onboarding_dialog_message = R.string.mb_blinkid_onboarding_dialog_message;
        public static int mb_blinkid_onboarding_dialog_mrz_id_message = R.string.mb_blinkid_onboarding_dialog_mrz_id_message;
        public static int mb_blinkid_onboarding_dialog_mrz_id_title = R.string.mb_blinkid_onboarding_dialog_mrz_id_title;
        public static int mb_blinkid_onboarding_dialog_title = R.string.mb_blinkid_onboarding_dialog_title;
        public static int mb_blinkid_passport_scan_data_page_instructions = R.string.mb_blinkid_passport_scan_data_page_instructions;
        public static int mb_blinkid_recognition_timeout_dialog_message = R.string.mb_blinkid_recognition_timeout_dialog_message;
        /**
         * The timeout dialog has its own retry button label, separate from the general
         * mb_blinkid_retry id below it.
         */
        public static int mb_blinkid_recognition_timeout_dialog_retry_button = R.string.mb_blinkid_recognition_timeout_dialog_retry_button;
        public static int mb_blinkid_recognition_timeout_dialog_title = R.string.mb_blinkid_recognition_timeout_dialog_title;
        public static int mb_blinkid_retry = R.string.mb_blinkid_retry;
        public static int mb_blinkid_right_page_instructions = R.string.mb_blinkid_right_page_instructions;
        public static int mb_blinkid_scanning_wrong_page_left = R.string.mb_blinkid_scanning_wrong_page_left;
        public static int mb_blinkid_scanning_wrong_page_right = R.string.mb_blinkid_scanning_wrong_page_right;
        public static int mb_blinkid_scanning_wrong_page_top = R.string.mb_blinkid_scanning_wrong_page_top;
        public static int mb_blinkid_scanning_wrong_side = R.string.mb_blinkid_scanning_wrong_side;
        public static int mb_blinkid_top_page_instructions = R.string.mb_blinkid_top_page_instructions;
        public static int mb_blinkid_unsupported_document_message = R.string.mb_blinkid_unsupported_document_message;
        public static int mb_blinkid_unsupported_document_title = R.string.mb_blinkid_unsupported_document_title;
        public static int mb_blinkid_warning = R.string.mb_blinkid_warning;
    }
}
