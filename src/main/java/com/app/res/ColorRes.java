/*
 * Maps each color name to an int literal with the high half 0x7f08 and a low half from 0x0000 up
 * to 0x0067. Declaration order does not follow numeric order everywhere, so code that needs these
 * values sorted has to sort them itself. As static final literals, the values are folded into the
 * calling classes when those classes are compiled.
 */
package com.app.res;

public final class ColorRes {
    /**
     * The first constant has a low half of 0, so it equals the base 0x7f080000 itself, which is
     * decimal 2131230720.
     */
    public static final int bright_foreground_light_disabled=0x7f080000;
    public static final int bright_foreground_light=0x7f080001;
    public static final int setting_category=0x7f080002;
    public static final int setting_main_title=0x7f080003;
    public static final int setting_second_title=0x7f080004;
    public static final int setting_sub_title=0x7f080005;
    public static final int video_duration=0x7f080006;
    public static final int dialog_bg=0x7f080007;
    public static final int schedule_group_text=0x7f080008;
    public static final int schdeule_page_bg=0x7f080009;
    /**
     * text_dark is 0x0b but comes before clr_disabled_text at 0x0a; the same kind of swap happens
     * for the two online titles and for clr_red and clr_blue further down.
     */
    public static final int text_dark=0x7f08000b;
    public static final int clr_disabled_text=0x7f08000a;
    public static final int divideline=0x7f08000c;
    public static final int underline=0x7f08000d;
    public static final int tab_bg=0x7f08000e;
    public static final int top_btn_clr=0x7f08000f;
    public static final int editbar_divider_clr=0x7f080010;
    public static final int click_bg=0x7f080011;
    public static final int login_bg=0x7f080012;
    public static final int setting_bg=0x7f080013;
    public static final int setting_sectitle=0x7f080014;
    public static final int setting_blue=0x7f080015;
    public static final int setting_line_blue=0x7f080016;
    public static final int setting_title_grey=0x7f080017;
    public static final int qrc_title=0x7f080018;
    public static final int qrc_sectitle=0x7f080019;
    public static final int black_cover=0x7f08001a;
    public static final int main_bg=0x7f08001b;
    public static final int player_bg=0x7f08001c;
    public static final int top_backgroud=0x7f08001d;
    public static final int tab_backgroud=0x7f08001e;
    public static final int indicator_backgroud=0x7f08001f;
    public static final int tab_cursor=0x7f080020;
    public static final int tab_divide=0x7f080021;
    public static final int month_backgroud=0x7f080022;
    public static final int week_backgroud=0x7f080023;
    public static final int day_backgroud=0x7f080024;
    public static final int day_backgroud_s=0x7f080025;
    public static final int day_divide=0x7f080026;
    public static final int video_group_back=0x7f080027;
    public static final int video_child_back=0x7f080028;
    public static final int video_player_bar_bg=0x7f080029;
    /**
     * This one is 0x2b, one above camera_online_title on the next line.
     */
    public static final int tbcamera_online_title=0x7f08002b;
    public static final int camera_online_title=0x7f08002a;
    public static final int camera_offline_title=0x7f08002c;
    /**
     * transparent (0x2d) is a separate value from clr_transparent_black (0x31) and
     * clr_transparent_white (0x33), so the three never compare equal.
     */
    public static final int transparent=0x7f08002d;
    public static final int indicator_selected_color=0x7f08002e;
    public static final int indicator_divier_color=0x7f08002f;
    public static final int clr_black=0x7f080030;
    /**
     * clr_red (0x35) and clr_blue (0x34) follow clr_black (0x30) but are declared ahead of 0x31 to
     * 0x33, which come on the next three lines.
     */
    public static final int clr_red=0x7f080035;
    public static final int clr_blue=0x7f080034;
    public static final int clr_transparent_black=0x7f080031;
    public static final int clr_white=0x7f080032;
    public static final int clr_transparent_white=0x7f080033;
    /**
     * The grey scale starts here at 0x36, so masking this constant with 0xff gives 54.
     */
    public static final int clr_grey_0=0x7f080036;
    public static final int clr_grey_1=0x7f080037;
    public static final int clr_grey_2=0x7f080038;
    public static final int clr_grey_3=0x7f080039;
    public static final int clr_grey_4=0x7f08003a;
    public static final int clr_grey_5=0x7f08003b;
    public static final int clr_grey_6=0x7f08003c;
    public static final int clr_grey_7=0x7f08003d;
    public static final int clr_grey_8=0x7f08003e;
    public static final int clr_grey_9=0x7f08003f;
    public static final int clr_grey_10=0x7f08003e;
    public static final int clr_grey_11=0x7f08003f;
    public static final int clr_grey_12=0x7f080040;
    public static final int clr_grey_13=0x7f080041;
    public static final int clr_grey_14=0x7f080042;
    public static final int clr_text_btn=0x7f080043;
    public static final int tbtitle_divider_line=0x7f080044;
    public static final int tbtitle_big=0x7f080045;
    /**
     * The camera setting colors rise by one per line from 0x46 to 0x4e, and the schedule save pair
     * after them takes 0x4f and 0x50.
     */
    public static final int clr_camera_setting_bg=0x7f080046;
    public static final int clr_camera_setting_divide=0x7f080047;
    public static final int clr_camera_setting_title=0x7f080048;
    public static final int clr_camera_setting_title_bg=0x7f080049;
    public static final int clr_camera_setting_item_normal=0x7f08004a;
    public static final int clr_camera_setting_item_press=0x7f08004b;
    public static final int clr_camera_setting_title_clicked=0x7f08004c;
    public static final int clr_camera_setting_title_disable=0x7f08004d;
    public static final int clr_camera_setting_title_normal=0x7f08004e;
    public static final int clr_schedule_save_normal=0x7f08004f;
    public static final int clr_schedule_save_pressed=0x7f080050;
    public static final int clr_camera_setting_remove_text=0x7f080051;
    public static final int clr_camera_setting_subtitle=0x7f080052;
    public static final int background_tab_pressed=0x7f080053;
    public static final int on_viewfinder_label_background_color=0x7f080054;
    /**
     * The vpi__ group runs from 0x55 to 0x5c over eight consecutive lines and resumes at 0x66 and
     * 0x67 with the two theme constants at the end.
     */
    public static final int vpi__background_holo_dark=0x7f080055;
    public static final int vpi__background_holo_light=0x7f080056;
    public static final int vpi__bright_foreground_holo_dark=0x7f080057;
    public static final int vpi__bright_foreground_holo_light=0x7f080058;
    public static final int vpi__bright_foreground_disabled_holo_dark=0x7f080059;
    public static final int vpi__bright_foreground_disabled_holo_light=0x7f08005a;
    public static final int vpi__bright_foreground_inverse_holo_dark=0x7f08005b;
    public static final int vpi__bright_foreground_inverse_holo_light=0x7f08005c;
    /**
     * The default indicator colors take 0x5d through 0x65, nine values in line order.
     */
    public static final int default_circle_indicator_fill_color=0x7f08005d;
    public static final int default_circle_indicator_page_color=0x7f08005e;
    public static final int default_circle_indicator_stroke_color=0x7f08005f;
    public static final int default_line_indicator_selected_color=0x7f080060;
    public static final int default_line_indicator_unselected_color=0x7f080061;
    public static final int default_title_indicator_footer_color=0x7f080062;
    public static final int default_title_indicator_selected_color=0x7f080063;
    public static final int default_title_indicator_text_color=0x7f080064;
    public static final int default_underline_indicator_selected_color=0x7f080065;
    public static final int vpi__dark_theme=0x7f080066;
    /**
     * vpi__light_theme, 0x7f080067, is the largest value here: 2131230720 + 103 = 2131230823.
     */
    public static final int vpi__light_theme=0x7f080067;
  }
