/*
 * Maps several hundred names to fixed int values and does nothing else: there are no methods, no
 * mutable state, and nothing here reads, checks or combines the values. Each field is a public
 * static final int set from a literal, so each is a constant variable that other classes can use
 * in switch case labels and annotation elements. Java fixes such a value into each using class
 * when that class is built, so a changed number reaches callers only once they are rebuilt too.
 * The fields are listed by name, not by value, so related names show their link only through their
 * numbers.
 */
package com.app.res;

/**
 * Being final, the class cannot be extended; it declares no constructor, so Java gives it a public
 * no-argument one, and an instance can be made but holds nothing. Because the fields are plain
 * ints rather than an enum, nothing stops a caller from passing any int, including one that
 * matches none of these names, where one of these values is expected.
 */
public final class ResourceIds {

    /**
     * Name order and value order disagree from the first two fields: about_iv_logo is 2131165213
     * while about_ll_version, listed after it, is 2131165207, six lower. Sorting or searching
     * these fields by name gives no help in finding one by value; a reverse lookup has to compare
     * against each constant.
     */
    public static final int about_iv_logo = 2131165213;
    public static final int about_ll_version = 2131165207;
    public static final int accordion = 2131165197;
    public static final int action_details = 2131165443;
    public static final int action_more = 2131165445;
    public static final int actiondelete = 2131165329;
    public static final int actiondownload = 2131165467;
    public static final int actionpause = 2131165327;
    public static final int actionstart = 2131165328;
    public static final int ad_hoc_ll_completed = 2131165800;
    public static final int add = 2131165491;
    public static final int add_device = 2131165949;
    public static final int add_email = 2131165377;
    public static final int add_new_device = 2131165218;
    public static final int add_new_device_back_logo = 2131165219;
    public static final int add_new_device_etwc_confirm_password = 2131165229;
    public static final int add_new_device_etwc_device_id = 2131165227;
    public static final int add_new_device_etwc_password = 2131165228;
    public static final int add_new_device_tv_deviceid_tips = 2131165223;
    public static final int add_new_device_tv_pwd_tips = 2131165224;
    public static final int add_schedule = 2131165524;
    public static final int add_transparent = 2131165492;
    public static final int after = 2131165502;
    /**
     * Names sort by character code, so alertTitle and alertTitle_layout come before alert_layout:
     * capital T is code 84 and underscore is 95. Their values run the other way for the first two
     * (2131165263, then 2131165262) and jump to 2131165888 for alert_layout, so position in the
     * list says nothing about the number.
     */
    public static final int alertTitle = 2131165263;
    public static final int alertTitle_layout = 2131165262;
    public static final int alert_layout = 2131165888;
    /**
     * The ten alerts_ fields fill 2131165230 to 2131165239 without a gap. The motion fields come
     * first (2131165231 to 2131165235) and the sound fields after (2131165236 to 2131165239), and
     * each sound field is its motion namesake plus 5, e.g. ss_sound_switcher 2131165237 against
     * ss_motion_switcher 2131165232. The gap is 5 rather than 4 because
     * alerts_ll_motion_region_block at 2131165235 has no sound counterpart.
     */
    public static final int alerts_ll_motion_controller = 2131165233;
    public static final int alerts_ll_motion_detection = 2131165231;
    public static final int alerts_ll_motion_region_block = 2131165235;
    public static final int alerts_ll_sound_controller = 2131165238;
    public static final int alerts_ll_sound_detection = 2131165236;
    public static final int alerts_sb_motion_controller = 2131165234;
    public static final int alerts_sb_sound_controller = 2131165239;
    public static final int alerts_ss_motion_switcher = 2131165232;
    public static final int alerts_ss_sound_switcher = 2131165237;
    public static final int alerts_tv_title = 2131165230;
    public static final int alertview = 2131165264;
    public static final int arc_cloud_description_tv = 2131165796;
    public static final int arcsoft_cloud_layout = 2131165793;
    public static final int area_livepreview = 2131165650;
    public static final int area_motiontips = 2131165901;
    public static final int area_recordtotips = 2131165846;
    public static final int area_settingpage = 2131165653;
    public static final int area_tips = 2131165912;
    public static final int areaforname = 2131165330;
    public static final int before = 2131165500;
    public static final int bg_nodownloading = 2131165310;
    public static final int bottom = 2131165201;
    public static final int btn_cancel = 2131165809;
    public static final int btn_cancel_multi = 2131165462;
    public static final int btn_close = 2131165710;
    public static final int btn_contact = 2131165373;
    /**
     * btn_negative, btn_divider1, btn_neutral, btn_divider2 and btn_positive take the consecutive
     * values 2131165266 to 2131165270 in that order, so the divider values alternate with the
     * other three and btn_divider2 minus btn_divider1 is 2, not 1.
     */
    public static final int btn_divider1 = 2131165267;
    public static final int btn_divider2 = 2131165269;
    public static final int btn_done = 2131165732;
    public static final int btn_generate_qr = 2131165724;
    public static final int btn_login = 2131165419;
    public static final int btn_more = 2131165757;
    public static final int btn_negative = 2131165266;
    public static final int btn_neutral = 2131165268;
    public static final int btn_new_qr = 2131165751;
    public static final int btn_off = 2131165792;
    public static final int btn_ok = 2131165258;
    public static final int btn_on = 2131165791;
    public static final int btn_positive = 2131165270;
    public static final int btn_register = 2131165728;
    public static final int btn_removecamera = 2131165654;
    public static final int btn_resetpw = 2131165423;
    public static final int btn_screen_style = 2131165446;
    public static final int btn_send = 2131165781;
    public static final int btn_signup = 2131165421;
    public static final int btn_tips_ok = 2131165714;
    /**
     * btn_tips_ok sorts ahead of btnback because underscore (code 95) is below lowercase b (code
     * 98); the same rule puts each btn_ name before the btnback to btnunselectall names.
     */
    public static final int btnback = 2131165937;
    public static final int btndelete = 2131165941;
    public static final int btnplaypause = 2131165939;
    public static final int btnselectall = 2131165468;
    public static final int btnunselectall = 2131165469;
    public static final int buttonsLayout = 2131165265;
    public static final int calendar = 2131165519;
    public static final int calendar_today = 2131165497;
    public static final int camera_name = 2131165407;
    public static final int cancel_multi = 2131165461;
    public static final int change_storage = 2131165819;
    public static final int change_storage_name = 2131165820;
    public static final int chk_auto = 2131165417;
    public static final int chk_show = 2131165723;
    public static final int choose_cloud = 2131165795;
    public static final int choose_nas = 2131165470;
    /**
     * The three chpwd_dlg_tv_ fields (2131165251 to 2131165253) and et_currentpw, et_newpassword
     * and et_confirm_password (2131165254, 2131165255, 2131165257) run current, new, confirm in
     * the same value order. tv_ip at 2131165256 breaks the second run, so et_confirm_password is
     * et_currentpw plus 3, not plus 2.
     */
    public static final int chpwd_dlg_tv_confirm_password = 2131165253;
    public static final int chpwd_dlg_tv_cur_password = 2131165251;
    public static final int chpwd_dlg_tv_new_password = 2131165252;
    public static final int close_btn = 2131166007;
    public static final int cloud_expired = 2131165677;
    public static final int cloud_layout = 2131165794;
    public static final int cloud_ll = 2131165841;
    public static final int contact_item_tv_name = 2131165260;
    public static final int contact_item_tv_number = 2131165259;
    public static final int control_panel = 2131165965;
    public static final int count = 2131165495;
    public static final int cubein = 2131165188;
    public static final int cubeout = 2131165189;
    public static final int curplan_details_view = 2131165347;
    public static final int current_plan_ll = 2131165340;
    public static final int dateinfo = 2131165494;
    /**
     * day_names is 2131165504 and day0 to day6 follow it without a gap at 2131165505 to
     * 2131165511, so dayN equals day0 + N for N from 0 to 6 (day3 = 2131165505 + 3 = 2131165508).
     * Nothing in this class enforces that spacing; code that computes a day constant by adding to
     * day0 instead of naming it depends on these seven numbers staying consecutive.
     */
    public static final int day0 = 2131165505;
    public static final int day1 = 2131165506;
    public static final int day2 = 2131165507;
    public static final int day3 = 2131165508;
    public static final int day4 = 2131165509;
    public static final int day5 = 2131165510;
    public static final int day6 = 2131165511;
    public static final int day_names = 2131165504;
    /**
     * The four delete_camera_ fields occupy 2131165271 to 2131165274; by value ll_root comes
     * first, then tv_tip1, ll_i_understand and cb_i_understand, which is not their name order.
     */
    public static final int delete_camera_cb_i_understand = 2131165274;
    public static final int delete_camera_ll_i_understand = 2131165273;
    public static final int delete_camera_ll_root = 2131165271;
    public static final int delete_camera_tv_tip1 = 2131165272;
    public static final int delete_schedule = 2131165527;
    public static final int detail_divided_line = 2131165442;
    public static final int details_view_page = 2131165996;
    public static final int device_dvr_general_block = 2131165893;
    public static final int device_dvr_title_block = 2131165892;
    /**
     * device_item_image_ll, device_item_image, device_item_loading, iv_loading_mask and
     * device_item_name hold 2131165275 to 2131165279 in that order. A field without the
     * device_item_ prefix therefore sits inside this run of values while its name sorts far away,
     * under i.
     */
    public static final int device_item_image = 2131165276;
    public static final int device_item_image_ll = 2131165275;
    public static final int device_item_loading = 2131165277;
    public static final int device_item_name = 2131165279;
    public static final int device_list = 2131165805;
    public static final int device_name_edit_etwbl_new_name = 2131165242;
    public static final int device_name_edit_lv_name_list = 2131165243;
    public static final int device_name_edit_tv_save = 2131165240;
    public static final int device_name_edit_tv_title = 2131165241;
    public static final int device_name_tv_title = 2131165244;
    public static final int device_onoff_ll_schedule = 2131165852;
    public static final int device_onoff_tv_schedule = 2131165853;
    /**
     * The digit suffixes on the device_setting_arrow fields do not follow their values: arrow2 is
     * 2131165553, arrow0 2131165559 and arrow1 2131165570, while the unsuffixed arrow is much
     * lower at 2131165289 and arrow_record is 2131165555. An index-based scheme that maps 0, 1, 2
     * onto ascending values would pick the wrong constants.
     */
    public static final int device_setting_arrow = 2131165289;
    public static final int device_setting_arrow0 = 2131165559;
    public static final int device_setting_arrow1 = 2131165570;
    public static final int device_setting_arrow2 = 2131165553;
    public static final int device_setting_arrow_record = 2131165555;
    public static final int device_setting_block = 2131165287;
    public static final int device_setting_btn_delete = 2131165591;
    public static final int device_setting_btn_subscribe = 2131165894;
    public static final int device_setting_camera_mode_block = 2131165556;
    public static final int device_setting_camera_version = 2131165577;
    public static final int device_setting_details_block = 2131165584;
    public static final int device_setting_general_block = 2131165348;
    public static final int device_setting_general_edit = 2131165946;
    public static final int device_setting_ib_dvr_arrow1 = 2131165549;
    public static final int device_setting_ib_tz_arrow1 = 2131165293;
    public static final int device_setting_icon = 2131165280;
    public static final int device_setting_ll_alert_line = 2131165890;
    public static final int device_setting_ll_alerts = 2131165571;
    public static final int device_setting_ll_anti_flicker = 2131165585;
    public static final int device_setting_ll_audio = 2131165558;
    public static final int device_setting_ll_audio_detect = 2131165301;
    public static final int device_setting_ll_audio_line = 2131165560;
    public static final int device_setting_ll_back_logo = 2131165541;
    public static final int device_setting_ll_camera = 2131165919;
    public static final int device_setting_ll_changewifi = 2131165859;
    /**
     * device_setting_ll_chpwd (2131165569) and device_setting_ll_chpwd_line (2131165359) differ
     * only by the _line suffix but are 210 apart. Of the _line fields only ll_audio_line sits near
     * its partner (2131165560 against ll_audio at 2131165558); the ptz and recording pairs are
     * also hundreds apart.
     */
    public static final int device_setting_ll_chpwd = 2131165569;
    public static final int device_setting_ll_chpwd_line = 2131165359;
    public static final int device_setting_ll_chwifi = 2131165552;
    public static final int device_setting_ll_day_night = 2131165303;
    public static final int device_setting_ll_details = 2131165855;
    /**
     * device_setting_ll_device_id (2131165587) and deviceid_ll (2131165226) are separate constants
     * 361 apart; matching on one of these names never yields the other's value.
     */
    public static final int device_setting_ll_device_id = 2131165587;
    public static final int device_setting_ll_device_mac = 2131165866;
    public static final int device_setting_ll_device_name = 2131165856;
    public static final int device_setting_ll_dvr = 2131165548;
    public static final int device_setting_ll_dvr_block = 2131165547;
    public static final int device_setting_ll_dvrplan = 2131165882;
    /**
     * ll_em_app_version 2131165580 and tv_em_app_version 2131165581 pair up the same way as
     * ll_embeddedapp_version 2131165863 and tv_embededapp_version 2131165864. In the second pair
     * the two names are spelled differently after the prefix, so matching by a shared name stem
     * finds no partner there.
     */
    public static final int device_setting_ll_em_app_version = 2131165580;
    public static final int device_setting_ll_email = 2131165880;
    public static final int device_setting_ll_emailnotify = 2131165574;
    public static final int device_setting_ll_embeddedapp_version = 2131165863;
    public static final int device_setting_ll_exception_time = 2131165896;
    /**
     * Two pairs carry similar names with distinct numbers: ll_firmware 2131165861 with tv_firmware
     * 2131165862, and ll_fw_version 2131165578 with tv_fw_version 2131165579. In each pair the tv_
     * field is the ll_ field plus 1, but the pairs are 283 apart, so swapping one pair's names for
     * the other's changes which value is used.
     */
    public static final int device_setting_ll_firmware = 2131165861;
    public static final int device_setting_ll_fw_version = 2131165578;
    public static final int device_setting_ll_general = 2131165923;
    public static final int device_setting_ll_infrared_light = 2131165561;
    public static final int device_setting_ll_led = 2131165567;
    /**
     * The same holds for ll_mac_addr and tv_mac_addr (2131165589, 2131165590) against
     * ll_device_mac and tv_device_mac (2131165866, 2131165867): each tv_ field is one above its
     * ll_ field, and the two pairs are 277 apart.
     */
    public static final int device_setting_ll_mac_addr = 2131165589;
    public static final int device_setting_ll_mode = 2131165910;
    /**
     * Ten device_setting_ll_ fields have a device_setting_tbtn_ partner with the same suffix one
     * number higher: motion_detect (2131165290 and 2131165291), night_vision, slow_shutter,
     * audio_detect, day_night, infrared_light, night_mode, led, onoff_detect and sound_detect.
     * This is a pattern in the numbers, not a rule the class keeps; the email, cloud and sdcard
     * fields break it.
     */
    public static final int device_setting_ll_motion_detect = 2131165290;
    public static final int device_setting_ll_new = 2131165582;
    public static final int device_setting_ll_night_mode = 2131165563;
    public static final int device_setting_ll_night_vision = 2131165297;
    public static final int device_setting_ll_onoff_detect = 2131165850;
    public static final int device_setting_ll_ptz = 2131165920;
    public static final int device_setting_ll_ptz_line = 2131165296;
    public static final int device_setting_ll_recordding = 2131165288;
    public static final int device_setting_ll_recording_line = 2131165887;
    public static final int device_setting_ll_recordto = 2131165554;
    public static final int device_setting_ll_recordto_detect = 2131165840;
    public static final int device_setting_ll_rorate_image = 2131165572;
    public static final int device_setting_ll_schedule = 2131165898;
    public static final int device_setting_ll_settings = 2131165924;
    public static final int device_setting_ll_slow_shutter = 2131165299;
    public static final int device_setting_ll_sound_detect = 2131165878;
    public static final int device_setting_ll_timezone = 2131165292;
    public static final int device_setting_ll_update = 2131165865;
    public static final int device_setting_name = 2131165286;
    public static final int device_setting_name_edit = 2131165284;
    public static final int device_setting_name_fgx = 2131165285;
    public static final int device_setting_others_block = 2131165573;
    public static final int device_setting_record_to_position = 2131165899;
    /**
     * device_setting_tbtn_email (2131165576) is one above rl_email (2131165575), not above
     * ll_email. device_setting_ll_email is 2131165880, and ll_email + 1 gives 2131165881, the
     * value of setting_general_content, while tbtn_email_switch is 2131165874.
     */
    public static final int device_setting_rl_email = 2131165575;
    public static final int device_setting_rl_name_edit = 2131165546;
    public static final int device_setting_rl_new = 2131165583;
    public static final int device_setting_rl_timezone = 2131165947;
    public static final int device_setting_surface_view = 2131165282;
    public static final int device_setting_tbtn_audio_detect = 2131165302;
    public static final int device_setting_tbtn_autoswitch_detect = 2131165845;
    /**
     * tbtn_cloud_detect (2131165842) and tbtn_sdcard_detect (2131165844) each follow cloud_ll
     * (2131165841) and sdcard_ll (2131165843) by one, partners whose names lack the
     * device_setting_ prefix. tbtn_autoswitch_detect at 2131165845 has no ll partner.
     */
    public static final int device_setting_tbtn_cloud_detect = 2131165842;
    public static final int device_setting_tbtn_day_night = 2131165304;
    public static final int device_setting_tbtn_email = 2131165576;
    public static final int device_setting_tbtn_email_switch = 2131165874;
    public static final int device_setting_tbtn_infrared_light = 2131165562;
    public static final int device_setting_tbtn_led = 2131165568;
    public static final int device_setting_tbtn_motion_detect = 2131165291;
    public static final int device_setting_tbtn_night_mode = 2131165564;
    public static final int device_setting_tbtn_night_vision = 2131165298;
    public static final int device_setting_tbtn_onoff_detect = 2131165851;
    public static final int device_setting_tbtn_sdcard_detect = 2131165844;
    public static final int device_setting_tbtn_slow_shutter = 2131165300;
    public static final int device_setting_tbtn_sound_detect = 2131165879;
    public static final int device_setting_timezone = 2131165948;
    public static final int device_setting_tv_anti_flicker = 2131165586;
    public static final int device_setting_tv_device_id = 2131165588;
    public static final int device_setting_tv_device_mac = 2131165867;
    public static final int device_setting_tv_device_name = 2131165857;
    public static final int device_setting_tv_dvr_title = 2131165550;
    public static final int device_setting_tv_dvr_trial_week = 2131165551;
    public static final int device_setting_tv_em_app_version = 2131165581;
    public static final int device_setting_tv_embededapp_version = 2131165864;
    public static final int device_setting_tv_firmware = 2131165862;
    public static final int device_setting_tv_fw_version = 2131165579;
    public static final int device_setting_tv_mac_addr = 2131165590;
    public static final int device_setting_tv_motion_detect = 2131165557;
    public static final int device_setting_tv_plan_name = 2131165883;
    public static final int device_setting_tv_plan_price = 2131165884;
    public static final int device_setting_tv_timezone = 2131165858;
    public static final int device_setting_tv_tz_details = 2131165295;
    public static final int device_setting_tv_tz_title = 2131165294;
    public static final int device_setting_tv_wifi = 2131165860;
    public static final int device_setting_video_progress = 2131165283;
    public static final int deviceid_ll = 2131165226;
    public static final int distance_cm_tips = 2131165712;
    public static final int distance_inc_tips = 2131165713;
    public static final int divided_line = 2131165222;
    public static final int domain = 2131165317;
    public static final int done_multi = 2131165463;
    public static final int download_checkbox = 2131165314;
    public static final int download_device = 2131165950;
    public static final int download_icon = 2131165315;
    public static final int download_title = 2131165316;
    /**
     * From downloadlist at 2131165309 to fortext at 2131165331 the values are unbroken. The run
     * includes names with no download prefix, such as domain, speed, frominfo and splash_loading
     * (2131165313), so splash_loading is far from the other splash_ fields, which lie between
     * 2131165942 and 2131165945.
     */
    public static final int downloadlist = 2131165309;
    public static final int downname = 2131165320;
    public static final int downprogress = 2131165325;
    public static final int downsize = 2131165324;
    public static final int drag_handle = 2131165737;
    public static final int drag_view = 2131165735;
    public static final int duration = 2131165490;
    public static final int dvr_detail_arrow = 2131165344;
    /**
     * The dvr_plan_ fields spread from 2131165332 (ll_back) to 2131165370 (item_tv_clients) with
     * other names mixed in, such as dvr_setting_title at 2131165333 and current_plan_ll at
     * 2131165340. The item_ fields form their own tail: item_ll_plan_title at 2131165363, then
     * tv_cur_plan_title, ll_plan_content, btn_subscribe, ll_days, tv_days, ll_clients and
     * tv_clients at 2131165370.
     */
    public static final int dvr_plan_btn_unsubscribe = 2131165338;
    public static final int dvr_plan_dpg_plans = 2131165346;
    public static final int dvr_plan_item_btn_subscribe = 2131165366;
    public static final int dvr_plan_item_ll_clients = 2131165369;
    public static final int dvr_plan_item_ll_days = 2131165367;
    public static final int dvr_plan_item_ll_plan_content = 2131165365;
    public static final int dvr_plan_item_ll_plan_title = 2131165363;
    public static final int dvr_plan_item_tv_clients = 2131165370;
    public static final int dvr_plan_item_tv_cur_plan_title = 2131165364;
    public static final int dvr_plan_item_tv_days = 2131165368;
    public static final int dvr_plan_iv_index = 2131165404;
    public static final int dvr_plan_ll_back = 2131165332;
    public static final int dvr_plan_ll_cur_plan = 2131165336;
    public static final int dvr_plan_ll_indicate = 2131165345;
    public static final int dvr_plan_ll_refresh = 2131165334;
    /**
     * dvr_plan_tv_cur_fee, dvr_plan_tv_cur_effective_period and dvr_plan_tv_cur_payment are
     * 2131165341, 2131165342 and 2131165343, so by value fee comes first, while by name
     * effective_period does.
     */
    public static final int dvr_plan_tv_cur_effective_period = 2131165342;
    public static final int dvr_plan_tv_cur_fee = 2131165341;
    public static final int dvr_plan_tv_cur_payment = 2131165343;
    public static final int dvr_plan_tv_cur_plan = 2131165337;
    public static final int dvr_plan_tv_cur_plan_title = 2131165339;
    public static final int dvr_plans_view = 2131165335;
    public static final int dvr_setting_title = 2131165333;
    public static final int dvr_tips = 2131165756;
    public static final int email_item_tv_name = 2131165375;
    public static final int emailview_te_name = 2131165372;
    /**
     * emergency_back_logo (2131165204) and emergency_ll_police (2131165206) lie near the bottom of
     * the value range, while emergency_ll_fire and emergency_ll_other are 2131165384 and
     * 2131165386. The three emergency_ll_ fields therefore do not form one contiguous block.
     */
    public static final int emergency_back_logo = 2131165204;
    public static final int emergency_call_dialog_lv_list = 2131165382;
    public static final int emergency_call_dialog_tv_title = 2131165381;
    public static final int emergency_call_item_iv_icon = 2131165378;
    public static final int emergency_call_item_tv_name = 2131165379;
    public static final int emergency_call_item_tv_number = 2131165380;
    /**
     * In the block from 2131165383 to 2131165390 police has only et_police_num (2131165383), fire
     * has ll then et (2131165384, 2131165385), and the other entry spreads over ll_other,
     * et_other_name, ll_contact_icon, iv_contact_icon and et_other_num (2131165386 to 2131165390).
     * So et_other_num is et_other_name plus 3, not plus 1.
     */
    public static final int emergency_et_fire_num = 2131165385;
    public static final int emergency_et_other_name = 2131165387;
    public static final int emergency_et_other_num = 2131165390;
    public static final int emergency_et_police_num = 2131165383;
    public static final int emergency_iv_contact_icon = 2131165389;
    public static final int emergency_ll_contact_icon = 2131165388;
    public static final int emergency_ll_fire = 2131165384;
    public static final int emergency_ll_other = 2131165386;
    public static final int emergency_ll_police = 2131165206;
    public static final int et_account = 2131165780;
    public static final int et_confirm_password = 2131165257;
    public static final int et_currentpw = 2131165254;
    public static final int et_ip = 2131165807;
    public static final int et_newpassword = 2131165255;
    public static final int et_password = 2131165415;
    public static final int et_port = 2131165808;
    public static final int et_username = 2131165412;
    public static final int eula_wv_view = 2131165391;
    /**
     * For each weekday three fields sit together, popup_ll_every_, popup_cll_every_ and every_, in
     * that value order, starting with Sunday at 2131165759, 2131165760 and 2131165761. Each later
     * day adds 3, ending with Saturday at 2131165777 to 2131165779, so every_monday minus
     * every_sunday is 3 and every_saturday is every_sunday + 18. btn_more and renameview_te_name
     * take 2131165757 and 2131165758 just before the run, and et_account follows at 2131165780.
     */
    public static final int every_friday = 2131165776;
    public static final int every_monday = 2131165764;
    public static final int every_saturday = 2131165779;
    public static final int every_sunday = 2131165761;
    public static final int every_thursday = 2131165773;
    public static final int every_tuesday = 2131165767;
    public static final int every_wednesday = 2131165770;
    public static final int failedlayout = 2131165326;
    /**
     * prev, rew, ffwd and next hold 2131165455 to 2131165458 in that order; pause is 2131165451,
     * with time_current, mediacontroller_progress and time between it and prev.
     */
    public static final int ffwd = 2131165457;
    public static final int fliphorizontal = 2131165191;
    public static final int flipvertical = 2131165190;
    public static final int for_devname = 2131165918;
    public static final int for_general = 2131165308;
    public static final int for_motion = 2131165921;
    public static final int for_recordto = 2131165922;
    public static final int fordetails = 2131165441;
    public static final int fordivede = 2131165444;
    public static final int fortext = 2131165331;
    /**
     * from_layout, from_date, from_time and from_divide are 2131165473 to 2131165476, and the to_
     * fields repeat that order at 2131165477 to 2131165480. Each to_ constant is therefore its
     * from_ namesake plus 4 (to_time = 2131165475 + 4 = 2131165479); repeat_layout and repeat
     * continue the run at 2131165481 and 2131165482.
     */
    public static final int from_date = 2131165474;
    public static final int from_divide = 2131165476;
    public static final int from_layout = 2131165473;
    public static final int from_time = 2131165475;
    public static final int frominfo = 2131165321;
    public static final int gallery = 2131165935;
    public static final int gmt = 2131165992;
    /**
     * The grid_photo_ fields fill 2131165392 to 2131165403 together with rl_image_grid at
     * 2131165393, which sits between grid_photo_name and grid_photo_image. grid_photo_btn_new at
     * 2131165403 ends the run, and dvr_plan_iv_index follows at 2131165404.
     */
    public static final int grid_photo_btn_new = 2131165403;
    public static final int grid_photo_busy = 2131165397;
    public static final int grid_photo_cache = 2131165395;
    public static final int grid_photo_image = 2131165394;
    public static final int grid_photo_loading = 2131165396;
    public static final int grid_photo_name = 2131165392;
    public static final int grid_photo_pb_progress = 2131165402;
    public static final int grid_photo_rl_update_processing = 2131165400;
    public static final int grid_photo_rl_update_root = 2131165398;
    public static final int grid_photo_tv_phase = 2131165401;
    public static final int grid_photo_tv_update_camera = 2131165399;
    public static final int icon = 2131165991;
    public static final int icontitle = 2131165520;
    public static final int icontitle_bg = 2131165523;
    public static final int image = 2131165483;
    public static final int imagelayout = 2131165484;
    public static final int index_view = 2131165951;
    public static final int indicator_icon = 2131165925;
    public static final int info_emptyprompt = 2131165876;
    public static final int info_prompt = 2131165875;
    public static final int ipcamera_list = 2131165405;
    public static final int ipcamera_name = 2131165518;
    public static final int iv_loading_mask = 2131165278;
    public static final int led_detail = 2131165736;
    public static final int led_detail_content = 2131165749;
    public static final int led_detail_mask1 = 2131165931;
    public static final int led_detail_mask2 = 2131165733;
    public static final int led_detail_title = 2131165748;
    public static final int led_done = 2131165747;
    public static final int led_error = 2131165741;
    /**
     * led_ll_error and led_error, led_ll_processing and led_processing, and led_ll_nointernet and
     * led_nointernet are consecutive pairs from 2131165740 to 2131165745. led_ll_success
     * (2131165746) is followed by led_done (2131165747), and no led_success field exists.
     * led_detail_mask1 (2131165931) and led_detail_mask2 (2131165733) are 198 apart, with mask2
     * the lower.
     */
    public static final int led_ll_error = 2131165740;
    public static final int led_ll_nointernet = 2131165744;
    public static final int led_ll_processing = 2131165742;
    public static final int led_ll_success = 2131165746;
    public static final int led_nointernet = 2131165745;
    public static final int led_processing = 2131165743;
    public static final int led_up = 2131165738;
    public static final int left_control = 2131165960;
    /**
     * linearLayout1, linearLayout2 and linearLayout3 are 2131165411, 2131165413 and 2131165416:
     * the digits in the names do not match a fixed step in the values, since et_username, tv_port
     * and et_password sit between them.
     */
    public static final int linearLayout1 = 2131165411;
    public static final int linearLayout2 = 2131165413;
    public static final int linearLayout3 = 2131165416;
    public static final int list = 2131165248;
    public static final int list_nas = 2131165803;
    public static final int list_schedule = 2131165528;
    public static final int ll_refresh = 2131165673;
    public static final int loading_progressbar = 2131165731;
    public static final int location = 2131165940;
    public static final int login_container = 2131165408;
    public static final int login_logo = 2131165409;
    public static final int login_sv_1 = 2131165410;
    public static final int login_tv_auto_login = 2131165418;
    public static final int loginlayout = 2131165371;
    public static final int logo_home = 2131165215;
    /**
     * main_container through main_gv_items span 2131165424 to 2131165433, with
     * setting_logo_gospell at 2131165432 inside the run. main_topbar_sub1 (2131165426) and
     * main_topbar_sub2 (2131165429) are separated by main_tv_title and main_btn_more.
     */
    public static final int main_btn_add_gospell = 2131165430;
    public static final int main_btn_more = 2131165428;
    public static final int main_container = 2131165424;
    public static final int main_freeze_view = 2131165437;
    public static final int main_gv_items = 2131165433;
    public static final int main_topbar = 2131165425;
    public static final int main_topbar_sub1 = 2131165426;
    public static final int main_topbar_sub2 = 2131165429;
    public static final int main_tv_title = 2131165427;
    public static final int main_tv_title_gospell = 2131165431;
    public static final int maintitle = 2131165214;
    public static final int mediacontroller_progress = 2131165453;
    public static final int merge_container = 2131165438;
    public static final int message1 = 2131165225;
    public static final int middle = 2131165966;
    public static final int month_container = 2131165496;
    public static final int name = 2131165485;
    public static final int navigatorbar = 2131165904;
    public static final int network_tipcontent = 2131165250;
    public static final int network_tips = 2131165249;
    public static final int new_firmware_icon = 2131165652;
    public static final int next = 2131165458;
    public static final int night_mode_ll_tv = 2131165565;
    public static final int night_mode_tv = 2131165566;
    public static final int no_device_add = 2131165436;
    public static final int no_device_msg = 2131165435;
    public static final int no_device_view = 2131165434;
    public static final int no_video_layout = 2131165516;
    public static final int no_video_more = 2131165517;
    public static final int nomediatext = 2131165312;
    public static final int none = 2131165198;
    public static final int op_delete = 2131165753;
    public static final int op_details = 2131165754;
    public static final int op_play = 2131165752;
    public static final int page_count = 2131165953;
    public static final int page_index = 2131165952;
    public static final int page_settings = 2131165205;
    public static final int pager = 2131165217;
    public static final int parentPanel = 2131165261;
    public static final int password_switch_ll = 2131165722;
    public static final int pause = 2131165451;
    public static final int pcname_list_item_text = 2131165471;
    public static final int plan_alerts = 2131165889;
    /**
     * The plan_ title and detail fields pair up with each detail value one above its title: price
     * at 2131165351 and 2131165352, then expired, autopayment and reserved up to 2131165358.
     * device_setting_ll_chpwd_line takes 2131165359, so the mobileclient pair starts at 2131165360
     * after a one-value break.
     */
    public static final int plan_autopayment_detail = 2131165356;
    public static final int plan_autopayment_title = 2131165355;
    public static final int plan_detail_layout = 2131165870;
    public static final int plan_detail_name = 2131165350;
    public static final int plan_detail_title = 2131165349;
    public static final int plan_expired_detail = 2131165354;
    public static final int plan_expired_title = 2131165353;
    public static final int plan_item_tv_clients = 2131165362;
    public static final int plan_mobileclient_detail = 2131165361;
    public static final int plan_mobileclient_title = 2131165360;
    public static final int plan_price_detail = 2131165352;
    public static final int plan_price_title = 2131165351;
    public static final int plan_recording = 2131165886;
    public static final int plan_reserved_detail = 2131165358;
    public static final int plan_reserved_title = 2131165357;
    public static final int plan_subscribe = 2131165872;
    /**
     * player1_videoviewcontainer, player1_videoview1 and player1_ll_freezed (2131165533 to
     * 2131165535) each have an _s counterpart exactly 9 higher (2131165542 to 2131165544);
     * player1_video_image_s at 2131165545 has no counterpart without the suffix. The gap of 9
     * comes only from the fields lying between them, among them device_setting_ll_back_logo at
     * 2131165541.
     */
    public static final int player1 = 2131165531;
    public static final int player1_ll_freezed = 2131165535;
    public static final int player1_ll_freezed_s = 2131165544;
    public static final int player1_ll_video_view_topbar = 2131165532;
    public static final int player1_video_image_s = 2131165545;
    public static final int player1_videoview1 = 2131165534;
    public static final int player1_videoview_s = 2131165543;
    public static final int player1_videoviewcontainer = 2131165533;
    public static final int player1_videoviewcontainer_s = 2131165542;
    public static final int player1bar_back_logo = 2131165440;
    public static final int player1bar_bottom = 2131165450;
    public static final int player1bar_btn_setting = 2131165594;
    /**
     * For flip, mirror, zoom_out, zoom_in, dial and ptz, each player1bar_ib_ field is its
     * player1bar_rl_ partner plus 1, e.g. rl_ptz_flip 2131165626 and ib_ptz_flip 2131165627. The
     * patrol suffix differs: rl_ptz_patrol is 2131165622 and the next value, 2131165623, is
     * ll_ptz_patrol rather than an ib_ field.
     */
    public static final int player1bar_ib_dial = 2131165615;
    public static final int player1bar_ib_ptz = 2131165617;
    public static final int player1bar_ib_ptz_down = 2131165637;
    public static final int player1bar_ib_ptz_flip = 2131165627;
    /**
     * The four player1bar_ib_ptz_ direction fields run left, up, down, right (2131165635 to
     * 2131165638), while the ptz_ direction fields run up, down, left, right (2131165967 to
     * 2131165970). An offset from one set to the other therefore changes by direction: 334 for
     * left and 331 for up.
     */
    public static final int player1bar_ib_ptz_left = 2131165635;
    public static final int player1bar_ib_ptz_mirror = 2131165629;
    public static final int player1bar_ib_ptz_right = 2131165638;
    public static final int player1bar_ib_ptz_up = 2131165636;
    public static final int player1bar_ib_ptz_zoom_in = 2131165633;
    public static final int player1bar_ib_ptz_zoom_out = 2131165631;
    public static final int player1bar_iv_audio_laoding = 2131165600;
    public static final int player1bar_iv_audio_light = 2131165601;
    public static final int player1bar_ll_audio_talk_tips = 2131165597;
    public static final int player1bar_ll_ptz_back_logo = 2131165619;
    public static final int player1bar_ll_ptz_patrol = 2131165623;
    public static final int player1bar_ll_ptz_reset = 2131165621;
    public static final int player1bar_ll_refresh = 2131165618;
    public static final int player1bar_ll_snapshot = 2131165610;
    /**
     * The seven player1bar_ fields from ll_top_tips (2131165595) to iv_audio_light (2131165601)
     * each have a player_tbl_ counterpart exactly 60 higher, 2131165655 to 2131165661, even where
     * the names differ. For example player1bar_ll_audio_talk_tips (2131165597) lines up with
     * player_tbl_rl_audio_talk_tips (2131165657), and player1bar_v_msg_bg with
     * player_tbl_v_audio_talk_msg_bg.
     */
    public static final int player1bar_ll_top_tips = 2131165595;
    public static final int player1bar_maintitle = 2131165449;
    public static final int player1bar_progressbar = 2131165536;
    public static final int player1bar_progressbar1 = 2131165539;
    public static final int player1bar_progressbar2 = 2131165540;
    public static final int player1bar_rl_dial = 2131165614;
    public static final int player1bar_rl_manual_record = 2131165612;
    public static final int player1bar_rl_ptz = 2131165616;
    public static final int player1bar_rl_ptz_flip = 2131165626;
    public static final int player1bar_rl_ptz_mirror = 2131165628;
    public static final int player1bar_rl_ptz_patrol = 2131165622;
    public static final int player1bar_rl_ptz_patrol_reset = 2131165620;
    public static final int player1bar_rl_ptz_zoom_in = 2131165632;
    public static final int player1bar_rl_ptz_zoom_out = 2131165630;
    public static final int player1bar_rl_screenshot = 2131165609;
    public static final int player1bar_rl_talk = 2131165607;
    /**
     * The offset of 60 does not carry to the other shared names. player1bar_rl_voice is 2131165605
     * and player_tbl_rl_voice 2131165640, 35 apart, while the rl_manual_record pair (2131165612,
     * 2131165645) and the rl_dial pair (2131165614, 2131165647) are each 33 apart.
     */
    public static final int player1bar_rl_voice = 2131165605;
    public static final int player1bar_tb_talk = 2131165608;
    public static final int player1bar_text_msg = 2131165537;
    public static final int player1bar_text_zoompercent = 2131165602;
    public static final int player1bar_toolbar = 2131165439;
    public static final int player1bar_tv_audio_talk_msg = 2131165599;
    public static final int player1bar_tv_tips = 2131165596;
    public static final int player1bar_v_msg_bg = 2131165598;
    public static final int player1bar_viewcontainer = 2131165592;
    public static final int player1bar_vs_main = 2131165593;
    public static final int player_actionbar = 2131165604;
    public static final int player_bottombar = 2131165934;
    public static final int player_navibar = 2131165936;
    public static final int player_ptz_message = 2131165634;
    public static final int player_tbl_ib_dial = 2131165648;
    public static final int player_tbl_ib_screenshot = 2131165644;
    public static final int player_tbl_iv_audio_laoding = 2131165660;
    public static final int player_tbl_iv_audio_light = 2131165661;
    public static final int player_tbl_ll_bottombar = 2131165639;
    public static final int player_tbl_ll_screenshot = 2131165643;
    public static final int player_tbl_ll_top_tips = 2131165655;
    public static final int player_tbl_rl_audio_talk_tips = 2131165657;
    public static final int player_tbl_rl_dial = 2131165647;
    public static final int player_tbl_rl_layout1 = 2131165649;
    public static final int player_tbl_rl_manual_record = 2131165645;
    public static final int player_tbl_rl_screenshot = 2131165642;
    public static final int player_tbl_rl_voice = 2131165640;
    public static final int player_tbl_tb_record = 2131165646;
    public static final int player_tbl_tb_voice = 2131165641;
    public static final int player_tbl_tv_audio_talk_msg = 2131165659;
    public static final int player_tbl_tv_top_tips = 2131165656;
    public static final int player_tbl_v_audio_talk_msg_bg = 2131165658;
    public static final int playerbar_btn_landscape = 2131165447;
    public static final int playerbar_btn_portrait = 2131165448;
    public static final int playerbar_progressbar = 2131166012;
    public static final int playerbar_rl_ptz = 2131165625;
    public static final int playerbar_rl_ptz_plain = 2131165624;
    public static final int popup_cll_add_new_device = 2131165663;
    public static final int popup_cll_auto = 2131165688;
    public static final int popup_cll_cloud = 2131165675;
    public static final int popup_cll_detail = 2131165668;
    public static final int popup_cll_download = 2131165666;
    public static final int popup_cll_every_friday = 2131165775;
    public static final int popup_cll_every_monday = 2131165763;
    public static final int popup_cll_every_saturday = 2131165778;
    public static final int popup_cll_every_sunday = 2131165760;
    public static final int popup_cll_every_thursday = 2131165772;
    public static final int popup_cll_every_tuesday = 2131165766;
    public static final int popup_cll_every_wednesday = 2131165769;
    public static final int popup_cll_off = 2131165682;
    public static final int popup_cll_on = 2131165685;
    /**
     * popup_cll_recorded_videos (2131165406) and popup_ll_recorded_videos (2131165664) are 258
     * apart. In the add_new_device, download, details and settings pairs, by contrast, the cll
     * field is the ll field plus 1, as in 2131165662 and 2131165663 for add_new_device.
     */
    public static final int popup_cll_recorded_videos = 2131165406;
    public static final int popup_cll_sdcard = 2131165679;
    public static final int popup_cll_setting = 2131165670;
    public static final int popup_ll_add_new_device = 2131165662;
    public static final int popup_ll_auto = 2131165687;
    /**
     * For cloud, sdcard, off, on and auto, popup_ll_X, popup_cll_X and selected_X_icon are three
     * consecutive values in that order, from cloud at 2131165674 to 2131165676 through auto at
     * 2131165687 to 2131165689. cloud_expired at 2131165677 interrupts the step after cloud, so
     * sdcard starts at 2131165678 and the later triplets follow without gaps.
     */
    public static final int popup_ll_cloud = 2131165674;
    public static final int popup_ll_details = 2131165667;
    public static final int popup_ll_download = 2131165665;
    public static final int popup_ll_every_friday = 2131165774;
    public static final int popup_ll_every_monday = 2131165762;
    public static final int popup_ll_every_saturday = 2131165777;
    public static final int popup_ll_every_sunday = 2131165759;
    public static final int popup_ll_every_thursday = 2131165771;
    public static final int popup_ll_every_tuesday = 2131165765;
    public static final int popup_ll_every_wednesday = 2131165768;
    public static final int popup_ll_off = 2131165681;
    public static final int popup_ll_on = 2131165684;
    public static final int popup_ll_recorded_videos = 2131165664;
    public static final int popup_ll_sdcard = 2131165678;
    public static final int popup_ll_settings = 2131165669;
    public static final int popup_tv_setting = 2131165671;
    public static final int posforlocate = 2131165789;
    public static final int prepare_search_ll = 2131165695;
    public static final int prepare_search_ll_goto_wifi = 2131165702;
    public static final int prepare_search_ll_next = 2131165693;
    public static final int prepare_search_ll_tip2 = 2131165697;
    public static final int prepare_search_ll_tip3 = 2131165698;
    public static final int prepare_search_ll_tip4_1 = 2131165700;
    public static final int prepare_search_rl_go_wifi = 2131165708;
    public static final int prepare_search_rl_next = 2131165692;
    public static final int prepare_search_rl_tip4 = 2131165699;
    public static final int prepare_search_tv_change_wifi = 2131165701;
    public static final int prepare_search_tv_plug_power = 2131165696;
    public static final int prepare_search_tv_tip1_ad = 2131165705;
    public static final int prepare_search_tv_tip2_ad = 2131165707;
    public static final int prepare_search_v_blank = 2131165703;
    public static final int prev = 2131165455;
    public static final int progress_circular = 2131165503;
    public static final int progress_layout = 2131165538;
    public static final int progresslayout = 2131165322;
    public static final int ptz_down = 2131165968;
    public static final int ptz_flip = 2131165962;
    public static final int ptz_left = 2131165969;
    /**
     * From ptz_mirror at 2131165961 to ptz_ok at 2131165971 the values are unbroken, with
     * control_panel and middle (2131165965, 2131165966) between the zoom fields and the direction
     * fields. ptz_patrol and ptz_reset (2131165957, 2131165959) each follow a setup_rl_ field of
     * the same suffix by one.
     */
    public static final int ptz_mirror = 2131165961;
    public static final int ptz_ok = 2131165971;
    public static final int ptz_patrol = 2131165957;
    public static final int ptz_reset = 2131165959;
    public static final int ptz_right = 2131165970;
    public static final int ptz_rotate_180 = 2131165907;
    public static final int ptz_setting = 2131165955;
    public static final int ptz_up = 2131165967;
    public static final int ptz_zoom_in = 2131165964;
    public static final int ptz_zoom_out = 2131165963;
    public static final int qr_leds = 2131165739;
    public static final int qrc_topbar = 2131165926;
    public static final int qrcode_image = 2131165729;
    /**
     * qrcode_setup_step1, step2 and step3 are 2131165715, 2131165725 and 2131165730: ascending in
     * step order but 10 and then 5 apart, so a step number cannot be turned into a constant by a
     * fixed stride.
     */
    public static final int qrcode_setup_step1 = 2131165715;
    public static final int qrcode_setup_step2 = 2131165725;
    public static final int qrcode_setup_step3 = 2131165730;
    public static final int qrcode_step2_bottom = 2131165727;
    public static final int qrcode_step2_top = 2131165726;
    public static final int record = 2131165613;
    /**
     * By value the order is record_mode_r (2131165486), record_mode_d (2131165487), record_mode_m
     * (2131165488), while by name it is d, m, r. Stepping by 1 from record_mode_d reaches
     * record_mode_m and then video_duration_block at 2131165489, outside the group.
     */
    public static final int record_mode_d = 2131165487;
    public static final int record_mode_m = 2131165488;
    public static final int record_mode_r = 2131165486;
    public static final int recording_layout = 2131165885;
    public static final int recording_time = 2131165603;
    public static final int recordlist = 2131165651;
    public static final int registerlayout = 2131165247;
    public static final int renameview_te_name = 2131165758;
    public static final int renderName = 2131165938;
    public static final int repeat = 2131165482;
    public static final int repeat_layout = 2131165481;
    public static final int resetpw_view = 2131165422;
    public static final int rew = 2131165456;
    public static final int rl_image_grid = 2131165393;
    public static final int rl_searching = 2131165787;
    public static final int rootview = 2131165782;
    public static final int rotatedown = 2131165196;
    public static final int rotateup = 2131165195;
    public static final int scan_failed_info = 2131165930;
    public static final int scan_qrcode_tip = 2131165711;
    public static final int scanfailed_qrcode_tip = 2131165709;
    /**
     * add_schedule, top_actionbar, schedule_btn_done, delete_schedule, list_schedule,
     * tmp_item_layout and schedule_no hold 2131165524 to 2131165530 in that order, so schedule_no
     * is add_schedule plus 6 even though their names sort far apart.
     */
    public static final int schedule_btn_done = 2131165526;
    public static final int schedule_no = 2131165530;
    public static final int schedulename = 2131165472;
    public static final int screenshot = 2131165611;
    public static final int sdcard_ll = 2131165843;
    public static final int search_device_ll_goto_wifi = 2131165801;
    public static final int search_device_rl_go_wifi = 2131165802;
    public static final int search_next = 2131165783;
    public static final int search_refresh = 2131165785;
    public static final int search_tips_layout = 2131165786;
    public static final int search_tv_choose_wifi = 2131165799;
    public static final int search_tv_next = 2131165784;
    public static final int select_mask = 2131165493;
    public static final int selectallmenu = 2131165464;
    public static final int selected_auto_icon = 2131165689;
    public static final int selected_cloud_icon = 2131165676;
    public static final int selected_off_icon = 2131165683;
    public static final int selected_on_icon = 2131165686;
    public static final int selected_sdcard_icon = 2131165680;
    public static final int setting = 2131165203;
    public static final int setting_back_logo = 2131165281;
    /**
     * Four names here differ only by a letter or a separator: setting_btn_loglout (2131165828),
     * setting_ll_logout (2131165829), setting_loglout (2131165830) and setting_ll_log_out
     * (2131165811). Each has its own value, so a near-match on the name resolves to a different
     * number; three of them are consecutive and setting_ll_log_out is 18 below the ll_logout one.
     */
    public static final int setting_btn_loglout = 2131165828;
    public static final int setting_cb_push_notification = 2131165825;
    public static final int setting_content_alerts = 2131165877;
    public static final int setting_content_audio = 2131165848;
    public static final int setting_content_camera = 2131165849;
    public static final int setting_content_details = 2131165854;
    public static final int setting_content_devname = 2131165868;
    public static final int setting_content_dvr = 2131165891;
    public static final int setting_content_dvrplan = 2131165869;
    public static final int setting_content_email = 2131165873;
    public static final int setting_content_general = 2131165900;
    public static final int setting_content_generalsetting = 2131165903;
    public static final int setting_content_motion = 2131165895;
    public static final int setting_content_password = 2131165905;
    public static final int setting_content_ptz = 2131165906;
    /**
     * Each setting_content_ field lies between 2131165839 (recordto) and 2131165915 (wifi) except
     * setting_content_record, at 2131165672; a range test over that span would not match it.
     */
    public static final int setting_content_record = 2131165672;
    public static final int setting_content_recording = 2131165897;
    public static final int setting_content_recordto = 2131165839;
    public static final int setting_content_settings = 2131165908;
    public static final int setting_content_timezone = 2131165914;
    public static final int setting_content_wifi = 2131165915;
    public static final int setting_detail_content = 2131165306;
    public static final int setting_details_navigator = 2131165307;
    public static final int setting_general_content = 2131165881;
    public static final int setting_ib_arrow = 2131165211;
    public static final int setting_iv_arrow = 2131165835;
    public static final int setting_ll_about = 2131165210;
    public static final int setting_ll_account = 2131165810;
    public static final int setting_ll_account_info = 2131165813;
    public static final int setting_ll_change_storage = 2131165818;
    public static final int setting_ll_changpassword = 2131165815;
    public static final int setting_ll_copyright = 2131165212;
    public static final int setting_ll_emergency = 2131165821;
    public static final int setting_ll_emergency_contact = 2131165822;
    public static final int setting_ll_general = 2131165823;
    public static final int setting_ll_log_out = 2131165811;
    public static final int setting_ll_logout = 2131165829;
    public static final int setting_ll_others = 2131165826;
    public static final int setting_ll_push_notification = 2131165824;
    public static final int setting_ll_storage = 2131165817;
    public static final int setting_ll_title = 2131165836;
    public static final int setting_ll_tutorial = 2131165209;
    public static final int setting_ll_version = 2131165827;
    public static final int setting_loglout = 2131165830;
    public static final int setting_logo_gospell = 2131165432;
    public static final int setting_mode = 2131165909;
    public static final int setting_ptz = 2131165911;
    public static final int setting_rl_right_controller = 2131165832;
    public static final int setting_rl_root = 2131165831;
    public static final int setting_rl_switcher = 2131165833;
    public static final int setting_tbtn_switcher = 2131165834;
    public static final int setting_title_ll_root = 2131165916;
    public static final int setting_title_tv_title = 2131165917;
    public static final int setting_tv_account_info = 2131165814;
    public static final int setting_tv_changepassword = 2131165816;
    public static final int setting_tv_logged_in = 2131165812;
    public static final int setting_tv_subtitle = 2131165838;
    public static final int setting_tv_title = 2131165837;
    public static final int setting_tv_version = 2131165208;
    /**
     * setup_rl_cancel and setup_ll_cancel (2131165928, 2131165929) and setup_rl_done and
     * setup_ll_done (2131165220, 2131165221) share the rl-then-ll order, with each ll value one
     * above its rl partner, but the cancel pair sits 708 above the done pair.
     */
    public static final int setup_ll_cancel = 2131165929;
    public static final int setup_ll_done = 2131165221;
    public static final int setup_rl_cancel = 2131165928;
    public static final int setup_rl_done = 2131165220;
    public static final int setup_rl_patrol = 2131165956;
    public static final int setup_rl_reset = 2131165958;
    public static final int setup_tip1 = 2131165704;
    public static final int setup_tip2 = 2131165706;
    public static final int sign_up_back_logo = 2131165246;
    public static final int signup = 2131165245;
    public static final int signup_view = 2131165420;
    public static final int size_text = 2131165318;
    public static final int sliding_drawer = 2131165734;
    public static final int speed = 2131165323;
    /**
     * splash_container, splash_iv_image and splash_rl_loading are 2131165942, 2131165944 and
     * 2131165945. videoviewcontainer fills 2131165943 between them, and the fourth splash_ name,
     * splash_loading, is 2131165313.
     */
    public static final int splash_container = 2131165942;
    public static final int splash_iv_image = 2131165944;
    public static final int splash_loading = 2131165313;
    public static final int splash_rl_loading = 2131165945;
    public static final int stack = 2131165192;
    public static final int standard = 2131165186;
    public static final int status_text = 2131165319;
    public static final int storage_destination = 2131165790;
    /**
     * storage_destination_layout, layout2 and layout3 are 2131165788, 2131165797 and 2131165804,
     * with storage_destination itself at 2131165790, so the numbered suffixes follow value order
     * but not a fixed step.
     */
    public static final int storage_destination_layout = 2131165788;
    public static final int storage_destination_layout2 = 2131165797;
    public static final int storage_destination_layout3 = 2131165804;
    public static final int subscribe_layout = 2131165871;
    public static final int success_tips = 2131165750;
    public static final int surface = 2131165933;
    public static final int switcher = 2131165512;
    public static final int tablet = 2131165187;
    public static final int tabs = 2131165216;
    public static final int text_date = 2131166002;
    /**
     * Each text_ field with a _block twin sits directly above it: ipcamera at 2131165997 and
     * 2131165998, then duration, date, position and discription up to 2131166006. text_divider and
     * text_view (2131165993, 2131165994) have no _block twin.
     */
    public static final int text_date_block = 2131166001;
    public static final int text_discription = 2131166006;
    public static final int text_discription_block = 2131166005;
    public static final int text_divider = 2131165993;
    public static final int text_duration = 2131166000;
    public static final int text_duration_block = 2131165999;
    public static final int text_ipcamera = 2131165998;
    public static final int text_ipcamera_block = 2131165997;
    public static final int text_position = 2131166004;
    public static final int text_position_block = 2131166003;
    public static final int text_view = 2131165994;
    public static final int time = 2131165454;
    public static final int time_current = 2131165452;
    public static final int timezone_tips = 2131165806;
    public static final int tips_motiondetect = 2131165902;
    public static final int tips_recordtodetect = 2131165847;
    public static final int tips_text = 2131165913;
    public static final int title = 2131165501;
    public static final int titlename = 2131165465;
    public static final int tmp_item_layout = 2131165529;
    public static final int to_date = 2131165478;
    public static final int to_divide = 2131165480;
    public static final int to_layout = 2131165477;
    public static final int to_time = 2131165479;
    public static final int top = 2131165202;
    public static final int top_actionbar = 2131165525;
    public static final int top_bar = 2131165522;
    public static final int top_group = 2131165515;
    public static final int topactionbar = 2131165466;
    public static final int topbar = 2131165499;
    public static final int topbar_block = 2131165376;
    public static final int topbar_title = 2131165927;
    public static final int topmultimenubar = 2131165460;
    public static final int topmultiselectmenu = 2131165459;
    public static final int toptext_block = 2131165498;
    public static final int triangle = 2131165199;
    public static final int ts_tips = 2131165694;
    public static final int turorial_ll_bottom = 2131165995;
    public static final int tutorial3_tips1 = 2131165989;
    public static final int tutorial3_tips2 = 2131165990;
    public static final int tutorial_image_01 = 2131165980;
    public static final int tutorial_image_02 = 2131165983;
    public static final int tutorial_image_03 = 2131165987;
    /**
     * tutorial_iv_page1 to page3 are 2131165975 to 2131165977, right after tutorial_iv_pages at
     * 2131165974. tutorial_image_01 to 03 are 2131165980, 2131165983 and 2131165987, 3 and then 4
     * apart, because each page's ll_text field comes just before its image and page 2 has two tv_
     * fields after its image where page 1 has one.
     */
    public static final int tutorial_iv_page1 = 2131165975;
    public static final int tutorial_iv_page2 = 2131165976;
    public static final int tutorial_iv_page3 = 2131165977;
    public static final int tutorial_iv_pages = 2131165974;
    public static final int tutorial_ll_close = 2131165978;
    public static final int tutorial_page1_ll_text = 2131165979;
    public static final int tutorial_page1_tv_welcome = 2131165981;
    public static final int tutorial_page2_ll_text = 2131165982;
    public static final int tutorial_page2_tv_can = 2131165985;
    public static final int tutorial_page2_tv_title = 2131165984;
    public static final int tutorial_page3_ll_text = 2131165986;
    public static final int tutorial_page3_tv_title = 2131165988;
    public static final int tutorial_root = 2131165972;
    public static final int tutorial_vp_view_pager = 2131165973;
    public static final int tv_ip = 2131165256;
    public static final int tv_ip_ll = 2131165690;
    public static final int tv_port = 2131165414;
    public static final int tv_tip_image = 2131165691;
    public static final int typeimage = 2131165311;
    public static final int underline = 2131165200;
    public static final int vPager = 2131165521;
    /**
     * verticalOne holds 2131165184, the smallest value in the class, and begins nineteen unbroken
     * values up to top at 2131165202. verticalTwo, standard, tablet, cubein, cubeout,
     * flipvertical, fliphorizontal, stack, zoomin, zoomout, rotateup, rotatedown, accordion, none,
     * triangle, underline and bottom fill the numbers in between, in that order.
     */
    public static final int verticalOne = 2131165184;
    public static final int verticalTwo = 2131165185;
    public static final int video_date_list = 2131165514;
    public static final int video_details = 2131165305;
    public static final int video_duration_block = 2131165489;
    /**
     * close_btn (2131166007), video_player_layout, video_view, video_view_ll_video,
     * video_view_sv_video and playerbar_progressbar (2131166012) form one unbroken run, so the
     * three video_view fields are 2131166009 to 2131166011.
     */
    public static final int video_player_layout = 2131166008;
    public static final int video_view = 2131166009;
    public static final int video_view_ll_video = 2131166010;
    public static final int video_view_sv_video = 2131166011;
    public static final int videodate_block = 2131165513;
    public static final int videoviewcontainer = 2131165943;
    public static final int viewcontainer = 2131165932;
    public static final int views = 2131165954;
    public static final int voice = 2131165606;
    public static final int wifi_config_tips_layout = 2131165798;
    public static final int wifi_dlg_ll_password = 2131166020;
    public static final int wifi_dlg_ll_security = 2131166016;
    /**
     * wifi_dlg_ll_showpassword is 2131166024, while the field with the matching cb_ prefix,
     * declared at the end of the class, is 2131166046, 22 higher, so that pair does not follow the
     * one-apart pattern of the other wifi_dlg_ fields.
     */
    public static final int wifi_dlg_ll_showpassword = 2131166024;
    public static final int wifi_dlg_ll_signal = 2131166014;
    public static final int wifi_dlg_ll_ssid = 2131166018;
    /**
     * From wifi_dlg_ll_status (2131166013) to wifi_dlg_ll_showpassword (2131166024) the values are
     * unbroken. After ll_status, each ll_ field is followed by its tv_ partner one higher, in the
     * order signal, security, ssid, password, verifypassword, so the name order of these fields is
     * not their value order.
     */
    public static final int wifi_dlg_ll_status = 2131166013;
    public static final int wifi_dlg_ll_verifypassword = 2131166022;
    public static final int wifi_dlg_tv_password = 2131166021;
    public static final int wifi_dlg_tv_security = 2131166017;
    public static final int wifi_dlg_tv_signal = 2131166015;
    public static final int wifi_dlg_tv_ssid = 2131166019;
    public static final int wifi_dlg_tv_verifypassword = 2131166023;
    public static final int wifi_icon = 2131165719;
    public static final int wifi_item_iv_signal_strength = 2131165374;
    public static final int wifi_item_tv_description = 2131166026;
    public static final int wifi_item_tv_name = 2131166025;
    public static final int wifi_name = 2131165717;
    public static final int wifi_password = 2131165721;
    public static final int wifi_password_view = 2131165720;
    public static final int wifiinfo_ll = 2131165716;
    public static final int wifiinfo_ll_icon = 2131165718;
    /**
     * The xlistview_header_ fields are unbroken from content (2131166029) to progressbar
     * (2131166034), and the footer progressbar and hint_textview sit just below at 2131166027 and
     * 2131166028. xlistview_footer_content, though, is 2131165755, far from the rest of its group.
     */
    public static final int xlistview_footer_content = 2131165755;
    public static final int xlistview_footer_hint_textview = 2131166028;
    public static final int xlistview_footer_progressbar = 2131166027;
    public static final int xlistview_header_arrow = 2131166033;
    public static final int xlistview_header_content = 2131166029;
    public static final int xlistview_header_hint_textview = 2131166031;
    public static final int xlistview_header_progressbar = 2131166034;
    public static final int xlistview_header_text = 2131166030;
    public static final int xlistview_header_time = 2131166032;
    public static final int zoomin = 2131165193;
    /**
     * zoomout is the last field in name order; zoomin and zoomout sit at 2131165193 and 2131165194
     * inside the low run that starts at verticalOne. The field declared after zoomout breaks the
     * name order (wifi sorts before zoom) and holds 2131166046, above every other value here, the
     * next highest being xlistview_header_progressbar at 2131166034. Each value is positive and
     * below the int maximum 2147483647, the largest leaving 16317601 to spare.
     */
    public static final int zoomout = 2131165194;
    /** The show-password check box of wifi_connect_dlg, read by discovery.WifiConnectView. */
    public static final int wifi_dlg_cb_showpassword = 2131166046;
}
