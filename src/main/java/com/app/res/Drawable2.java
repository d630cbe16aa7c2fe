/*
 * Holds a flat table of named int constants, with no methods, no instance state and no behaviour.
 * Other code reads the values by name. The names run in character-code order, and the values form
 * one unbroken run. It starts at 2130837504 on the first name and rises by exactly one per name to
 * 2130838161 on the last, which gives 658 distinct values. Each value is therefore 2130837504 plus
 * the name's zero-based position in the list.
 */
package com.app.res;

/**
 * Being final, the class cannot be subclassed, and each field is final with a constant
 * initializer, so nothing here ever changes at run time. Every field is a compile-time constant,
 * so other classes get the number copied into their own compiled code. A changed value reaches
 * them only when they are recompiled. The same rule lets these names serve as switch case labels,
 * and because the values strictly increase, no two labels can collide. All values are positive and
 * sit 16645486 below Integer.MAX_VALUE (2147483647 minus 2130838161).
 */
public final class Drawable2 {
    /**
     * Position 0 takes the base value itself, and each later field is the base plus its position.
     * For example, app_settings_p is at position 4 and gets 2130837504 + 4 = 2130837508. Keeping
     * both the sorted order and the step of one means a name added in the middle pushes every
     * later value up by one. Because callers hold inlined copies, all of them must be rebuilt
     * together after such a change.
     */
    public static final int app = 2130837504;
    public static final int app_large = 2130837505;
    public static final int app_settings_d = 2130837506;
    public static final int app_settings_n = 2130837507;
    public static final int app_settings_p = 2130837508;
    /**
     * A digit sorts before a letter, so arrow_2 comes ahead of arrow_left_d and takes 2130837509,
     * one below it.
     */
    public static final int arrow_2 = 2130837509;
    public static final int arrow_left_d = 2130837510;
    public static final int arrow_left_n = 2130837511;
    public static final int arrow_left_p = 2130837512;
    /**
     * The underscore (0x5F) sorts below lowercase letters, so arrow_left_style at position 9
     * precedes arrowl_d at position 10, and their values are 2130837513 and 2130837514.
     */
    public static final int arrow_left_style = 2130837513;
    public static final int arrowl_d = 2130837514;
    public static final int arrowl_n = 2130837515;
    public static final int arrowl_p = 2130837516;
    public static final int arrowr_d = 2130837517;
    public static final int arrowr_n = 2130837518;
    public static final int arrowr_p = 2130837519;
    public static final int audio_d = 2130837520;
    public static final int audio_focus = 2130837521;
    public static final int audio_light = 2130837522;
    public static final int audio_n = 2130837523;
    public static final int audio_p = 2130837524;
    public static final int background_tab = 2130837525;
    public static final int background_tabs = 2130837526;
    /**
     * A name sorts ahead of any longer name it is a prefix of. So balancebar_bg1 (2130837527)
     * comes right before balancebar_bg1_disable (2130837528), and balancebar_bg2 follows at
     * 2130837529.
     */
    public static final int balancebar_bg1 = 2130837527;
    public static final int balancebar_bg1_disable = 2130837528;
    public static final int balancebar_bg2 = 2130837529;
    public static final int balancebar_bg2_disable = 2130837530;
    public static final int balancebar_hand_shank = 2130837531;
    public static final int balancebar_hand_shank_disable = 2130837532;
    /**
     * At position 29, the short name bg gets 2130837504 + 29 = 2130837533, ahead of every longer
     * bg_ name.
     */
    public static final int bg = 2130837533;
    public static final int bg_bottombar_fullscreen = 2130837534;
    public static final int bg_multi_select = 2130837535;
    public static final int bg_navibar_fullscreen = 2130837536;
    public static final int bg_text_on_preview = 2130837537;
    public static final int bk_progressbar = 2130837538;
    public static final int blue_n = 2130837539;
    public static final int blue_p = 2130837540;
    public static final int blue_s_n = 2130837541;
    public static final int blue_s_p = 2130837542;
    /**
     * The btn_ names fill positions 39 through 180, 142 entries in one block running from
     * 2130837543 to 2130837684.
     */
    public static final int btn_add_item_style = 2130837543;
    public static final int btn_add_new = 2130837544;
    public static final int btn_add_new_d = 2130837545;
    public static final int btn_add_new_n = 2130837546;
    public static final int btn_add_new_p = 2130837547;
    public static final int btn_add_schedule_style = 2130837548;
    public static final int btn_appsetting_style = 2130837549;
    public static final int btn_arrow_left = 2130837550;
    public static final int btn_arrow_right = 2130837551;
    public static final int btn_button_style = 2130837552;
    public static final int btn_calendar_default = 2130837553;
    public static final int btn_calendar_today = 2130837554;
    public static final int btn_calendar_view = 2130837555;
    public static final int btn_camera_setting_style = 2130837556;
    public static final int btn_check_box = 2130837557;
    public static final int btn_check_box_login = 2130837558;
    public static final int btn_check_box_switch = 2130837559;
    public static final int btn_contact_icon_style = 2130837560;
    /**
     * btn_d is a prefix-free short name, but it still sorts by character code. Its "d" followed by
     * end of name places it after btn_contact_icon_style and before btn_delete_2_n.
     */
    public static final int btn_d = 2130837561;
    /**
     * The digit in btn_delete_2_n sorts before the letter in btn_delete_d, so the former comes
     * first, 2130837562 against 2130837563.
     */
    public static final int btn_delete_2_n = 2130837562;
    public static final int btn_delete_d = 2130837563;
    public static final int btn_delete_edit_style = 2130837564;
    public static final int btn_delete_n = 2130837565;
    public static final int btn_delete_p = 2130837566;
    public static final int btn_delete_schedule_style = 2130837567;
    public static final int btn_delete_video_style = 2130837568;
    public static final int btn_details_style = 2130837569;
    public static final int btn_device_rename_style = 2130837570;
    public static final int btn_dl_d = 2130837571;
    public static final int btn_dl_n = 2130837572;
    public static final int btn_dl_p = 2130837573;
    public static final int btn_done_edit_style = 2130837574;
    public static final int btn_done_schedule_style = 2130837575;
    public static final int btn_down_cancel = 2130837576;
    public static final int btn_down_pause = 2130837577;
    public static final int btn_down_start = 2130837578;
    public static final int btn_download_edit_style = 2130837579;
    public static final int btn_download_schedule_style = 2130837580;
    public static final int btn_drag_progress_n = 2130837581;
    public static final int btn_drag_progress_p = 2130837582;
    public static final int btn_fit_screen_d = 2130837583;
    public static final int btn_fit_screen_n = 2130837584;
    public static final int btn_fit_screen_p = 2130837585;
    public static final int btn_fit_screen_style = 2130837586;
    public static final int btn_full_screen_d = 2130837587;
    public static final int btn_full_screen_n = 2130837588;
    public static final int btn_full_screen_p = 2130837589;
    public static final int btn_full_screen_style = 2130837590;
    public static final int btn_goto_wifi_1 = 2130837591;
    public static final int btn_goto_wifi_2 = 2130837592;
    public static final int btn_help_style = 2130837593;
    public static final int btn_home_back_style = 2130837594;
    /**
     * btn_home_back_style1 extends btn_home_back_style, so it sits right after it (2130837595). It
     * comes before btn_home_style because "back" is compared against "style" at the first
     * differing letter.
     */
    public static final int btn_home_back_style1 = 2130837595;
    public static final int btn_home_style = 2130837596;
    public static final int btn_ipc_setting_d = 2130837597;
    public static final int btn_ipc_setting_n = 2130837598;
    public static final int btn_ipc_setting_p = 2130837599;
    public static final int btn_left = 2130837600;
    public static final int btn_left_main = 2130837601;
    public static final int btn_login_d = 2130837602;
    public static final int btn_login_n = 2130837603;
    public static final int btn_login_p = 2130837604;
    public static final int btn_more_2_style = 2130837605;
    public static final int btn_more_style = 2130837606;
    /**
     * btn_n (2130837607) lands between btn_more_style and btn_navibar_style, because at the fifth
     * character "n" sorts after "m", and the shorter name then wins against btn_navibar_style.
     */
    public static final int btn_n = 2130837607;
    public static final int btn_navibar_style = 2130837608;
    public static final int btn_new_qrcode_d = 2130837609;
    public static final int btn_new_qrcode_n = 2130837610;
    public static final int btn_new_qrcode_p = 2130837611;
    public static final int btn_new_qrcode_style = 2130837612;
    public static final int btn_new_style = 2130837613;
    public static final int btn_next_item_style = 2130837614;
    public static final int btn_ok_d = 2130837615;
    public static final int btn_ok_n = 2130837616;
    public static final int btn_ok_p = 2130837617;
    public static final int btn_ok_style = 2130837618;
    /**
     * btn_p follows btn_ok_style and precedes btn_pause_d by the same prefix rule, at position
     * 115, giving 2130837619.
     */
    public static final int btn_p = 2130837619;
    public static final int btn_pause_d = 2130837620;
    public static final int btn_pause_n = 2130837621;
    public static final int btn_pause_p = 2130837622;
    /**
     * btn_play_p (2130837625) precedes btn_player_dial (2130837626) because the underscore after
     * "play" sorts below the "e" of "player".
     */
    public static final int btn_play_d = 2130837623;
    public static final int btn_play_n = 2130837624;
    public static final int btn_play_p = 2130837625;
    public static final int btn_player_dial = 2130837626;
    public static final int btn_player_pause = 2130837627;
    public static final int btn_player_play = 2130837628;
    public static final int btn_player_playpause = 2130837629;
    public static final int btn_player_record = 2130837630;
    public static final int btn_player_record_n = 2130837631;
    /**
     * btn_player_record_p comes before btn_player_recordlist, since the underscore after "record"
     * sorts below "l". The block reads record, record_n, record_p, recordlist at 2130837630 to
     * 2130837633.
     */
    public static final int btn_player_record_p = 2130837632;
    public static final int btn_player_recordlist = 2130837633;
    public static final int btn_player_screenshot = 2130837634;
    public static final int btn_player_slideshow = 2130837635;
    public static final int btn_player_talk = 2130837636;
    public static final int btn_player_voice = 2130837637;
    public static final int btn_ptz_button_normal_style = 2130837638;
    public static final int btn_ptz_button_pressed_style = 2130837639;
    public static final int btn_ptz_button_style = 2130837640;
    public static final int btn_ptz_down = 2130837641;
    public static final int btn_ptz_flip = 2130837642;
    public static final int btn_ptz_left = 2130837643;
    public static final int btn_ptz_mirror = 2130837644;
    public static final int btn_ptz_reset = 2130837645;
    public static final int btn_ptz_right = 2130837646;
    public static final int btn_ptz_style = 2130837647;
    public static final int btn_ptz_up = 2130837648;
    public static final int btn_ptz_zoom_in = 2130837649;
    public static final int btn_ptz_zoom_out = 2130837650;
    public static final int btn_recorded_play = 2130837651;
    public static final int btn_refresh_d = 2130837652;
    public static final int btn_refresh_n = 2130837653;
    public static final int btn_refresh_p = 2130837654;
    public static final int btn_right = 2130837655;
    public static final int btn_right_main = 2130837656;
    public static final int btn_schedule_style = 2130837657;
    public static final int btn_search_refresh_style = 2130837658;
    public static final int btn_setting_button_style = 2130837659;
    public static final int btn_setting_check = 2130837660;
    public static final int btn_setting_onoff = 2130837661;
    public static final int btn_setting_style = 2130837662;
    public static final int btn_settings_1_n = 2130837663;
    public static final int btn_settings_1_p = 2130837664;
    public static final int btn_settings_2_n = 2130837665;
    public static final int btn_settings_2_p = 2130837666;
    public static final int btn_step_next_style = 2130837667;
    public static final int btn_step_rewind_style = 2130837668;
    public static final int btn_subscribe_style = 2130837669;
    public static final int btn_talk_normal_style = 2130837670;
    public static final int btn_title_bg2 = 2130837671;
    public static final int btn_title_icon_1_n = 2130837672;
    public static final int btn_title_icon_2_n = 2130837673;
    public static final int btn_title_icon_2_p = 2130837674;
    public static final int btn_title_icon_3_n = 2130837675;
    public static final int btn_tree_p = 2130837676;
    public static final int btn_tutorial_close = 2130837677;
    public static final int btn_unsubscribe_style = 2130837678;
    public static final int btn_volume_mute_style = 2130837679;
    public static final int btn_volume_normal_style = 2130837680;
    public static final int btn_wifi_d = 2130837681;
    public static final int btn_wifi_icon_style = 2130837682;
    public static final int btn_wifi_n = 2130837683;
    public static final int btn_wifi_p = 2130837684;
    /**
     * "btn" sorts before "button" because "t" is below "u", so all button_ names follow the whole
     * btn_ block. Their seven entries span 2130837685 to 2130837691.
     */
    public static final int button_more_2_d = 2130837685;
    public static final int button_more_2_n = 2130837686;
    public static final int button_more_2_p = 2130837687;
    public static final int button_more_d = 2130837688;
    public static final int button_more_n = 2130837689;
    public static final int button_more_p = 2130837690;
    public static final int button_more_separator = 2130837691;
    public static final int cable = 2130837692;
    public static final int calendar_bg = 2130837693;
    public static final int calendar_item_style_blue = 2130837694;
    public static final int calendar_item_style_blue_s = 2130837695;
    public static final int calendar_item_style_red = 2130837696;
    public static final int calendarview_d = 2130837697;
    public static final int calendarview_n = 2130837698;
    public static final int calendarview_p = 2130837699;
    public static final int call_contact_d = 2130837700;
    public static final int call_contact_n = 2130837701;
    public static final int call_contact_p = 2130837702;
    public static final int call_d = 2130837703;
    public static final int call_list_divider = 2130837704;
    public static final int call_n = 2130837705;
    public static final int call_p = 2130837706;
    public static final int camera_cache = 2130837707;
    public static final int camera_green_flashing = 2130837708;
    public static final int camera_loading = 2130837709;
    public static final int camera_offline = 2130837710;
    public static final int camera_red_flash_quickly = 2130837711;
    public static final int camera_setting_d = 2130837712;
    public static final int camera_setting_item_style = 2130837713;
    public static final int camera_setting_n = 2130837714;
    public static final int camera_setting_p = 2130837715;
    public static final int camera_setting_top_bg = 2130837716;
    public static final int check_thumbnail = 2130837717;
    public static final int checkbox_check_d = 2130837718;
    public static final int checkbox_check_n = 2130837719;
    public static final int checkbox_uncheck_d = 2130837720;
    public static final int checkbox_uncheck_n = 2130837721;
    public static final int choose_network = 2130837722;
    public static final int clip_bg_push = 2130837723;
    public static final int close_d = 2130837724;
    public static final int close_n = 2130837725;
    public static final int close_p = 2130837726;
    public static final int coffee = 2130837727;
    public static final int com_logo = 2130837728;
    public static final int controlbar_bg = 2130837729;
    public static final int cover_black_style = 2130837730;
    public static final int current_plan_2 = 2130837731;
    public static final int current_plan_3 = 2130837732;
    public static final int custom_tab_indicator = 2130837733;
    /**
     * The single-letter name d takes position 230, 2130837734, followed by d_f and d_n.
     * default_unknown_file comes next, because the underscore sorts below "e".
     */
    public static final int d = 2130837734;
    public static final int d_f = 2130837735;
    public static final int d_n = 2130837736;
    public static final int default_unknown_file = 2130837737;
    public static final int default_video = 2130837738;
    public static final int delete_2_n = 2130837739;
    public static final int delete_d = 2130837740;
    public static final int delete_n = 2130837741;
    public static final int delete_p = 2130837742;
    public static final int details_d = 2130837743;
    public static final int details_n = 2130837744;
    public static final int details_p = 2130837745;
    public static final int device_name_title_style = 2130837746;
    public static final int deviceid_tips = 2130837747;
    public static final int divide_line_white_bg = 2130837748;
    public static final int divided_line = 2130837749;
    public static final int done_2_n = 2130837750;
    public static final int done_d = 2130837751;
    public static final int done_n = 2130837752;
    public static final int done_p = 2130837753;
    public static final int down_button_delete = 2130837754;
    public static final int down_button_delete_p = 2130837755;
    public static final int down_button_pause = 2130837756;
    public static final int down_button_pause_p = 2130837757;
    public static final int down_button_start = 2130837758;
    public static final int down_button_start_p = 2130837759;
    public static final int down_d = 2130837760;
    public static final int down_icon_downloading = 2130837761;
    /**
     * down_icon_downloading_720 extends down_icon_downloading, so it takes the next value,
     * 2130837762.
     */
    public static final int down_icon_downloading_720 = 2130837762;
    public static final int down_item_dark = 2130837763;
    public static final int down_n = 2130837764;
    public static final int down_p = 2130837765;
    /**
     * download_d sorts after down_p, not among the down_ names, because the "l" of "download" is
     * above the underscore of "down_". The first download_ value is 2130837766.
     */
    public static final int download_d = 2130837766;
    public static final int download_item_sel = 2130837767;
    public static final int download_n = 2130837768;
    public static final int download_p = 2130837769;
    public static final int downloading_line = 2130837770;
    public static final int dvr_fgx = 2130837771;
    public static final int emergency_dialog_bg = 2130837772;
    public static final int empty_tile = 2130837773;
    public static final int error_o = 2130837774;
    public static final int events_d = 2130837775;
    public static final int events_n = 2130837776;
    public static final int events_p = 2130837777;
    /**
     * fgx (2130837778) precedes fgx_1_whitebg and fgx_2_graybg_more, which are ordered by their
     * digits.
     */
    public static final int fgx = 2130837778;
    public static final int fgx_1_whitebg = 2130837779;
    public static final int fgx_2_graybg_more = 2130837780;
    public static final int fire_icon = 2130837781;
    public static final int flip_d = 2130837782;
    public static final int flip_n = 2130837783;
    public static final int flip_p = 2130837784;
    public static final int font_edit_k = 2130837785;
    public static final int full_view_frame = 2130837786;
    public static final int gallery_box = 2130837787;
    public static final int help_d = 2130837788;
    public static final int help_n = 2130837789;
    public static final int help_p = 2130837790;
    /**
     * The underscore in ic_ sorts below the "o" of icon, so both ic_ names (2130837791,
     * 2130837792) come ahead of every icon_ name.
     */
    public static final int ic_download_misc_file_type = 2130837791;
    public static final int ic_recording_indicator = 2130837792;
    public static final int icon_default_photo = 2130837793;
    public static final int icon_dl_failed = 2130837794;
    public static final int icon_down_d = 2130837795;
    public static final int icon_down_n = 2130837796;
    public static final int icon_down_p = 2130837797;
    public static final int icon_h_d = 2130837798;
    public static final int icon_h_n = 2130837799;
    public static final int icon_h_p = 2130837800;
    public static final int icon_left_d = 2130837801;
    public static final int icon_left_n = 2130837802;
    public static final int icon_left_p = 2130837803;
    public static final int icon_photo_n = 2130837804;
    public static final int icon_ptz_d = 2130837805;
    public static final int icon_ptz_n = 2130837806;
    public static final int icon_ptz_p = 2130837807;
    public static final int icon_right_d = 2130837808;
    public static final int icon_right_n = 2130837809;
    public static final int icon_right_p = 2130837810;
    public static final int icon_unknown = 2130837811;
    public static final int icon_unknown_black = 2130837812;
    public static final int icon_up_d = 2130837813;
    public static final int icon_up_n = 2130837814;
    public static final int icon_up_p = 2130837815;
    public static final int icon_v_d = 2130837816;
    public static final int icon_v_n = 2130837817;
    public static final int icon_v_p = 2130837818;
    public static final int icon_zoom_in_d = 2130837819;
    public static final int icon_zoom_in_n = 2130837820;
    public static final int icon_zoom_in_p = 2130837821;
    public static final int icon_zoom_out_d = 2130837822;
    public static final int icon_zoom_out_n = 2130837823;
    public static final int icon_zoom_out_p = 2130837824;
    public static final int item_n = 2130837825;
    public static final int item_p = 2130837826;
    public static final int j_left_d = 2130837827;
    public static final int j_left_n = 2130837828;
    public static final int j_left_p = 2130837829;
    public static final int j_right_d = 2130837830;
    public static final int j_right_n = 2130837831;
    public static final int j_right_p = 2130837832;
    public static final int led_details_bg = 2130837833;
    /**
     * led_details_bg2 sorts before led_details_bg_2_2 because the digit 2 (0x32) is below the
     * underscore (0x5F). The three names take 2130837834, 2130837835 and 2130837836.
     */
    public static final int led_details_bg2 = 2130837834;
    public static final int led_details_bg_2_2 = 2130837835;
    public static final int led_details_bg_2_3 = 2130837836;
    public static final int led_divider = 2130837837;
    public static final int led_divider_bottom = 2130837838;
    public static final int led_green_flash_slowly = 2130837839;
    public static final int led_red_flash_quickly = 2130837840;
    public static final int left_d = 2130837841;
    public static final int left_n = 2130837842;
    public static final int left_p = 2130837843;
    public static final int light_green_b = 2130837844;
    public static final int light_green_bg = 2130837845;
    public static final int light_green_bg_1 = 2130837846;
    public static final int light_green_bg_2 = 2130837847;
    public static final int light_green_n = 2130837848;
    public static final int light_red_b = 2130837849;
    public static final int light_red_n = 2130837850;
    public static final int line_home = 2130837851;
    public static final int listview_d = 2130837852;
    public static final int listview_n = 2130837853;
    public static final int listview_p = 2130837854;
    public static final int ll_click_style = 2130837855;
    /**
     * The numbered loading_ names are in text order, not number order: 1, 10 through 18, then 2
     * through 9. loading_1 is 2130837856 and loading_2 is 2130837866, ten higher, so a frame's
     * value cannot be got by adding N minus 1 to loading_1.
     */
    public static final int loading_1 = 2130837856;
    public static final int loading_10 = 2130837857;
    public static final int loading_11 = 2130837858;
    public static final int loading_12 = 2130837859;
    public static final int loading_13 = 2130837860;
    public static final int loading_14 = 2130837861;
    public static final int loading_15 = 2130837862;
    public static final int loading_16 = 2130837863;
    public static final int loading_17 = 2130837864;
    public static final int loading_18 = 2130837865;
    /**
     * loading_2 follows loading_18 because "2" sorts above "1". This is position 362, 2130837866,
     * and loading_9 ends the run at 2130837873.
     */
    public static final int loading_2 = 2130837866;
    public static final int loading_3 = 2130837867;
    public static final int loading_4 = 2130837868;
    public static final int loading_5 = 2130837869;
    public static final int loading_6 = 2130837870;
    public static final int loading_7 = 2130837871;
    public static final int loading_8 = 2130837872;
    public static final int loading_9 = 2130837873;
    /**
     * A digit sorts below a letter, so loading_anim (2130837874) comes after loading_9 and before
     * the loading_audio_ names.
     */
    public static final int loading_anim = 2130837874;
    public static final int loading_anim_large = 2130837875;
    public static final int loading_audio_1 = 2130837876;
    public static final int loading_audio_2 = 2130837877;
    public static final int loading_audio_3 = 2130837878;
    public static final int loading_audio_4 = 2130837879;
    public static final int loading_audio_5 = 2130837880;
    public static final int loading_audio_6 = 2130837881;
    public static final int loading_audio_msg = 2130837882;
    public static final int loading_audio_talker = 2130837883;
    /**
     * The loading_l_ names follow the same text order: 1, 10, 11, 12, then 2 to 9. loading_l_1 is
     * 2130837884 and loading_l_2 is 2130837888, four higher.
     */
    public static final int loading_l_1 = 2130837884;
    public static final int loading_l_10 = 2130837885;
    public static final int loading_l_11 = 2130837886;
    public static final int loading_l_12 = 2130837887;
    public static final int loading_l_2 = 2130837888;
    public static final int loading_l_3 = 2130837889;
    public static final int loading_l_4 = 2130837890;
    public static final int loading_l_5 = 2130837891;
    public static final int loading_l_6 = 2130837892;
    public static final int loading_l_7 = 2130837893;
    public static final int loading_l_8 = 2130837894;
    public static final int loading_l_9 = 2130837895;
    public static final int login_check_1 = 2130837896;
    public static final int login_check_2 = 2130837897;
    public static final int login_check_d = 2130837898;
    public static final int login_input = 2130837899;
    public static final int logo_in_notification = 2130837900;
    public static final int logo_in_statusbar = 2130837901;
    /**
     * m_left_d (2130837902) precedes main_bg (2130837908) because the underscore sorts below "a".
     */
    public static final int m_left_d = 2130837902;
    public static final int m_left_n = 2130837903;
    public static final int m_left_p = 2130837904;
    public static final int m_right_d = 2130837905;
    public static final int m_right_n = 2130837906;
    public static final int m_right_p = 2130837907;
    public static final int main_bg = 2130837908;
    public static final int main_title = 2130837909;
    public static final int main_toolbar = 2130837910;
    public static final int manual = 2130837911;
    public static final int mirror_d = 2130837912;
    public static final int mirror_n = 2130837913;
    public static final int mirror_p = 2130837914;
    public static final int more_bg_camera_list = 2130837915;
    public static final int more_bg_live_preview = 2130837916;
    /**
     * multi_selected and the two multi_view_ names come before multiple_preview_thumbnail_setting,
     * because the underscore after "multi" sorts below "p". The values run 2130837917 to
     * 2130837920.
     */
    public static final int multi_selected = 2130837917;
    public static final int multi_view_6_1_frame = 2130837918;
    public static final int multi_view_6_1_mask = 2130837919;
    public static final int multiple_preview_thumbnail_setting = 2130837920;
    public static final int navi_n = 2130837921;
    public static final int navi_p = 2130837922;
    public static final int new_large_n = 2130837923;
    public static final int new_large_p = 2130837924;
    public static final int new_small = 2130837925;
    public static final int next_d = 2130837926;
    public static final int next_n = 2130837927;
    public static final int next_p = 2130837928;
    public static final int onoff_check_d = 2130837929;
    public static final int onoff_check_n = 2130837930;
    public static final int onoff_uncheck_d = 2130837931;
    public static final int onoff_uncheck_n = 2130837932;
    public static final int option_bg = 2130837933;
    public static final int option_bg_fgx = 2130837934;
    public static final int option_g = 2130837935;
    public static final int pb_update_style = 2130837936;
    public static final int people_icon = 2130837937;
    public static final int phone_setting = 2130837938;
    public static final int photo_failed = 2130837939;
    public static final int plan_1_2 = 2130837940;
    public static final int plan_1_3 = 2130837941;
    public static final int plan_2_2 = 2130837942;
    public static final int plan_2_3 = 2130837943;
    public static final int plan_3_2 = 2130837944;
    public static final int plan_3_3 = 2130837945;
    public static final int plan_bg = 2130837946;
    public static final int play_control_seekbar_style = 2130837947;
    public static final int player_progress_thumb = 2130837948;
    public static final int plug = 2130837949;
    public static final int point_focus = 2130837950;
    public static final int point_n = 2130837951;
    public static final int police_icon = 2130837952;
    public static final int pop_below_arrow = 2130837953;
    public static final int pop_c_audio_l = 2130837954;
    public static final int pop_c_audio_n = 2130837955;
    public static final int pop_details_2 = 2130837956;
    public static final int pop_led = 2130837957;
    public static final int pop_led_2 = 2130837958;
    public static final int pop_light = 2130837959;
    /**
     * pop_light0 extends pop_light and takes the next value, 2130837960, ahead of pop_up_details.
     */
    public static final int pop_light0 = 2130837960;
    public static final int pop_up_details = 2130837961;
    /**
     * popup_menu_item_style sorts after pop_up_details, because the underscore after "pop" is
     * below "u", so it gets 2130837962.
     */
    public static final int popup_menu_item_style = 2130837962;
    public static final int powered_by = 2130837963;
    public static final int progress = 2130837964;
    public static final int progress_bg = 2130837965;
    public static final int progress_buffer = 2130837966;
    public static final int progress_img = 2130837967;
    public static final int progressbar = 2130837968;
    public static final int ptz_bg = 2130837969;
    public static final int ptz_bottombar_bg = 2130837970;
    public static final int ptz_topbar_bg = 2130837971;
    public static final int push_bg = 2130837972;
    public static final int pw_invisible_switch = 2130837973;
    public static final int pw_visible_switch = 2130837974;
    public static final int qr_arrow_down = 2130837975;
    public static final int qr_arrow_up = 2130837976;
    public static final int qr_led_tab_n = 2130837977;
    public static final int qr_led_tab_p = 2130837978;
    public static final int qrcode_bg = 2130837979;
    public static final int qrcode_distance_camera = 2130837980;
    public static final int qrcode_distance_phone = 2130837981;
    public static final int qrcode_distance_tip = 2130837982;
    public static final int qrcode_little = 2130837983;
    /**
     * The one-letter name r sits at position 480 and gets 2130837504 + 480 = 2130837984, before
     * rb_tutorial.
     */
    public static final int r = 2130837984;
    public static final int rb_tutorial = 2130837985;
    public static final int record_item_style = 2130837986;
    public static final int recorded_bg_n = 2130837987;
    public static final int recorded_bg_p = 2130837988;
    /**
     * recorded_ names precede recordedfiles_ names, because the underscore sorts below "f". The
     * recordedfiles_ block starts at 2130838001.
     */
    public static final int recorded_files_tab_fgx = 2130837989;
    public static final int recorded_files_tab_focus = 2130837990;
    public static final int recorded_files_tab_normal = 2130837991;
    public static final int recorded_play_n = 2130837992;
    public static final int recorded_play_p = 2130837993;
    public static final int recorded_video_2_bg = 2130837994;
    public static final int recorded_video_bar_bg = 2130837995;
    public static final int recorded_video_bg = 2130837996;
    public static final int recorded_video_info_p = 2130837997;
    public static final int recorded_video_tab_divide = 2130837998;
    public static final int recorded_video_tab_focus = 2130837999;
    public static final int recorded_video_timeline_bg = 2130838000;
    public static final int recordedfiles_tab_bg = 2130838001;
    public static final int recordedfiles_thumbnail_mask = 2130838002;
    public static final int recordedfiles_thumbnail_t_bg = 2130838003;
    public static final int recordedfiles_thumbnail_video = 2130838004;
    /**
     * red_n (2130838005) comes after every record name, since "c" in "reco" sorts below "d" in
     * "red_".
     */
    public static final int red_n = 2130838005;
    public static final int red_p = 2130838006;
    public static final int refresh_bg = 2130838007;
    public static final int refresh_s1 = 2130838008;
    public static final int refresh_s2 = 2130838009;
    public static final int reset_d = 2130838010;
    public static final int reset_n = 2130838011;
    public static final int reset_p = 2130838012;
    public static final int right_d = 2130838013;
    public static final int right_n = 2130838014;
    public static final int right_p = 2130838015;
    public static final int schedule_recording_add_d = 2130838016;
    public static final int schedule_recording_add_n = 2130838017;
    public static final int schedule_recording_add_p = 2130838018;
    /**
     * schedule_recording_add_p2 extends schedule_recording_add_p, so it takes the next value,
     * 2130838019.
     */
    public static final int schedule_recording_add_p2 = 2130838019;
    public static final int schedule_topbar_bg = 2130838020;
    public static final int seekbar_alerts_bg_style = 2130838021;
    public static final int seekbar_alerts_progress_style = 2130838022;
    public static final int seekbar_alerts_style = 2130838023;
    public static final int seekbar_alerts_thumb_style = 2130838024;
    public static final int separator1 = 2130838025;
    public static final int separator2 = 2130838026;
    public static final int separator3 = 2130838027;
    public static final int setting_arrow = 2130838028;
    public static final int setting_bg = 2130838029;
    public static final int setting_check = 2130838030;
    public static final int setting_d = 2130838031;
    public static final int setting_disable_style = 2130838032;
    public static final int setting_item_style = 2130838033;
    public static final int setting_main_title_style = 2130838034;
    public static final int setting_mode_title_style = 2130838035;
    public static final int setting_n = 2130838036;
    public static final int setting_p = 2130838037;
    public static final int setting_subtitle_style = 2130838038;
    /**
     * settings_icon_1 (2130838039) follows all setting_ names because the underscore after
     * "setting" sorts below "s".
     */
    public static final int settings_icon_1 = 2130838039;
    public static final int settings_icon_2 = 2130838040;
    public static final int setup_1_bg = 2130838041;
    public static final int setup_2_device_setting_rename_d = 2130838042;
    public static final int setup_2_device_setting_rename_fgx2 = 2130838043;
    public static final int setup_2_device_setting_rename_n = 2130838044;
    public static final int setup_2_device_setting_rename_p = 2130838045;
    public static final int setup_2_fgx = 2130838046;
    public static final int setup_3_radio_c = 2130838047;
    public static final int setup_3_radio_c_d = 2130838048;
    public static final int setup_3_radio_n = 2130838049;
    public static final int setup_3_radio_n_d = 2130838050;
    public static final int setup_3_top_bar_fgx = 2130838051;
    public static final int setup_ethernet_cable_bg = 2130838052;
    public static final int setup_ethernet_cable_c = 2130838053;
    public static final int setup_setting = 2130838054;
    /**
     * sigle_ names precede single_ names because "g" sorts below "n". The two blocks run from
     * 2130838055 to 2130838059.
     */
    public static final int sigle_view_recording_point = 2130838055;
    public static final int sigle_view_tips_bg = 2130838056;
    public static final int single_view_action_bg = 2130838057;
    public static final int single_view_settings_bg = 2130838058;
    public static final int single_view_thumbnail_frame = 2130838059;
    public static final int snapshot_d = 2130838060;
    public static final int snapshot_n = 2130838061;
    public static final int snapshot_p = 2130838062;
    /**
     * The splash_video names are compared character by character, not as numbers. So 1280_720 and
     * 1920_1080 come before 800_480, 850_480 and 960_540, from 2130838063 to 2130838067.
     */
    public static final int splash_video1280_720 = 2130838063;
    public static final int splash_video1920_1080 = 2130838064;
    public static final int splash_video800_480 = 2130838065;
    public static final int splash_video850_480 = 2130838066;
    public static final int splash_video960_540 = 2130838067;
    public static final int statebg_downitem = 2130838068;
    public static final int step_1 = 2130838069;
    public static final int step_2 = 2130838070;
    public static final int step_3 = 2130838071;
    /**
     * step_forward_d (2130838072) follows step_3 because digits sort below letters.
     */
    public static final int step_forward_d = 2130838072;
    public static final int step_forward_n = 2130838073;
    public static final int step_forward_p = 2130838074;
    public static final int step_rewind_d = 2130838075;
    public static final int step_rewind_n = 2130838076;
    public static final int step_rewind_p = 2130838077;
    public static final int stop_n = 2130838078;
    public static final int stop_p = 2130838079;
    public static final int superscript_1 = 2130838080;
    public static final int superscript_2 = 2130838081;
    public static final int superscript_3 = 2130838082;
    public static final int superscript_4 = 2130838083;
    public static final int switch_bg = 2130838084;
    public static final int switch_off = 2130838085;
    public static final int switch_off_disable = 2130838086;
    public static final int switch_on = 2130838087;
    public static final int switch_on_disable = 2130838088;
    public static final int tabs_pattern = 2130838089;
    /**
     * tblsplash_ names sort after tabs_pattern ("a" below "b") and before tbtn_setting_toggle ("l"
     * below "t").
     */
    public static final int tblsplash_video1280_720 = 2130838090;
    public static final int tblsplash_video1920_1080 = 2130838091;
    public static final int tbtn_setting_toggle = 2130838092;
    public static final int text_btn_style = 2130838093;
    public static final int text_menu_detail_style = 2130838094;
    public static final int text_menu_style = 2130838095;
    public static final int text_menu_sub_style = 2130838096;
    public static final int text_ptz_button_style = 2130838097;
    public static final int text_schedule_save_style = 2130838098;
    public static final int text_setting_title_style = 2130838099;
    public static final int text_title_style = 2130838100;
    public static final int text_topbar_title_style = 2130838101;
    public static final int thumbnail_bg = 2130838102;
    public static final int thumbnail_bg1 = 2130838103;
    public static final int thumbnail_bg2 = 2130838104;
    /**
     * tip2_bg precedes tip_bg, which precedes tips_bg, because "2" sorts below the underscore,
     * which sorts below "s". They take 2130838105, 2130838106 and 2130838107.
     */
    public static final int tip2_bg = 2130838105;
    public static final int tip_bg = 2130838106;
    public static final int tips_bg = 2130838107;
    public static final int today_d = 2130838108;
    public static final int today_n = 2130838109;
    public static final int today_p = 2130838110;
    public static final int topbar = 2130838111;
    public static final int topbar_1 = 2130838112;
    public static final int topbar_bg = 2130838113;
    public static final int topbar_landscape = 2130838114;
    public static final int triangle_bg = 2130838115;
    public static final int triangle_bg_n = 2130838116;
    public static final int triangle_bg_p = 2130838117;
    public static final int tutorial_01 = 2130838118;
    /**
     * tutorial_01_600 extends tutorial_01, so each such pair sits side by side, here 2130838118
     * and 2130838119.
     */
    public static final int tutorial_01_600 = 2130838119;
    public static final int tutorial_02 = 2130838120;
    public static final int tutorial_02_600 = 2130838121;
    public static final int tutorial_03 = 2130838122;
    public static final int tutorial_03_600 = 2130838123;
    public static final int tutorial_bg = 2130838124;
    public static final int tv_ptz_button_text_color = 2130838125;
    public static final int unsubscribe_n = 2130838126;
    public static final int unsubscribe_p = 2130838127;
    public static final int up_d = 2130838128;
    public static final int up_n = 2130838129;
    public static final int up_p = 2130838130;
    public static final int video_d = 2130838131;
    public static final int video_n = 2130838132;
    public static final int video_p = 2130838133;
    public static final int volume_1_d = 2130838134;
    public static final int volume_1_n = 2130838135;
    public static final int volume_1_p = 2130838136;
    public static final int volume_2_d = 2130838137;
    public static final int volume_2_n = 2130838138;
    public static final int volume_2_p = 2130838139;
    public static final int volume_d = 2130838140;
    public static final int volume_n = 2130838141;
    public static final int volume_p = 2130838142;
    public static final int week_bg = 2130838143;
    public static final int wifi = 2130838144;
    /**
     * The wifi names interleave by prefix: wifi, wifi0, wifi0e, wifi1 and so on. wifi0 is
     * 2130838145 and wifi4e ends the group at 2130838154.
     */
    public static final int wifi0 = 2130838145;
    public static final int wifi0e = 2130838146;
    public static final int wifi1 = 2130838147;
    public static final int wifi1e = 2130838148;
    public static final int wifi2 = 2130838149;
    public static final int wifi2e = 2130838150;
    public static final int wifi3 = 2130838151;
    public static final int wifi3e = 2130838152;
    public static final int wifi4 = 2130838153;
    public static final int wifi4e = 2130838154;
    public static final int xlistview_arrow = 2130838155;
    public static final int zoom_in_d = 2130838156;
    public static final int zoom_in_n = 2130838157;
    public static final int zoom_in_p = 2130838158;
    public static final int zoom_out_d = 2130838159;
    public static final int zoom_out_n = 2130838160;
    /**
     * Last entry, at position 657, so 2130837504 + 657 = 2130838161. Appending a name that sorts
     * after this one would keep the pattern by taking 2130838162.
     */
    public static final int zoom_out_p = 2130838161;
}
