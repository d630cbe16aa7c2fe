/*
 * Pairs each dimension name with an int literal under the high half 0x7f09. The class first lists
 * the values from 0x0017 to 0x005c and puts the testSize10 to testSize32 block, which holds 0x0000
 * to 0x0016, at the end. As a result the lowest values sit at the bottom of the class. Like the
 * other resource classes alongside it, these are compile-time constants that javac inlines into
 * every reader, so a changed value reaches a caller only after that caller is recompiled.
 */
package com.app.res;

public final class DimenRes {
    /**
     * The first declared constant has a low half of 0x17 (decimal 23), because 0x00 to 0x16 belong
     * to the testSize block at the end of the class.
     */
    public static final int recordedvideoNameSize=0x7f090017;
    public static final int topbar_height=0x7f090018;
    public static final int device_widht=0x7f090019;
    public static final int device_height=0x7f09001a;
    /**
     * The ptz_ constants take 0x1b to 0x28 in source order, fourteen consecutive values.
     */
    public static final int ptz_portrait_bg_w=0x7f09001b;
    public static final int ptz_portrait_bg_h=0x7f09001c;
    public static final int ptz_portrait_bg2_w=0x7f09001d;
    public static final int ptz_portrait_bg2_h=0x7f09001e;
    public static final int ptz_portrait_btn_w=0x7f09001f;
    public static final int ptz_portrait_btn_h=0x7f090020;
    public static final int ptz_portrait_btn2_w=0x7f090021;
    public static final int ptz_portrait_btn2_h=0x7f090022;
    public static final int ptz_setting_w=0x7f090023;
    public static final int ptz_land_btn2_w=0x7f090024;
    public static final int ptz_land_btn2_h=0x7f090025;
    public static final int ptz_bottom=0x7f090026;
    public static final int ptz_ver_space=0x7f090027;
    public static final int ptz_btn=0x7f090028;
    /**
     * The login dimensions take seven consecutive values, 0x29 through 0x2f.
     */
    public static final int login_top=0x7f090029;
    public static final int login_bottom=0x7f09002a;
    public static final int login_edit_width=0x7f09002b;
    public static final int login_edit_height=0x7f09002c;
    public static final int login_btn_width=0x7f09002d;
    public static final int login_btn_height=0x7f09002e;
    public static final int login_check_left=0x7f09002f;
    public static final int tutorial3_margintop=0x7f090030;
    public static final int tutorial_page3_right=0x7f090031;
    public static final int tutorial_page3_bottom=0x7f090032;
    public static final int max_text_width=0x7f090033;
    public static final int camera_name_margin_up=0x7f090034;
    public static final int camera_name_margin_bottom=0x7f090035;
    public static final int setup_step1_margintop=0x7f090036;
    public static final int setup_step1_marginleft=0x7f090037;
    public static final int setup_step2_marginbottom=0x7f090038;
    public static final int setup_step2_marginright=0x7f090039;
    public static final int setup_image_margin_left=0x7f09003a;
    public static final int setup_image_margin_bottom=0x7f09003b;
    public static final int dvr_buybtn_marginbottom=0x7f09003c;
    /**
     * The three camera thumbnail margins take 0x3d, 0x3e and 0x3f, in top, right, bottom order.
     */
    public static final int camera_thumbnail_top_margin=0x7f09003d;
    public static final int camera_thumbnail_right_margin=0x7f09003e;
    public static final int camera_thumbnail_bottom_margin=0x7f09003f;
    public static final int qrc_width=0x7f090040;
    public static final int tab_divider_padding=0x7f090041;
    public static final int qrc_popup_arrow_left=0x7f090042;
    public static final int setting_title_margin_top_one=0x7f090043;
    public static final int setting_title_margin_top_two=0x7f090044;
    public static final int powered_by_bottom_margin=0x7f090045;
    public static final int checkmark_area=0x7f090046;
    public static final int schedule_actionbar=0x7f090047;
    /**
     * setup_step1_marginright (0x48) is declared well away from the other setup_step margins at
     * 0x36 to 0x39, so related names here do not share one unbroken range.
     */
    public static final int setup_step1_marginright=0x7f090048;
    public static final int setup_step2_margintop=0x7f090049;
    public static final int setup_step2_marginleft=0x7f09004a;
    public static final int tutorial_welcome_margintop=0x7f09004b;
    public static final int tutorial_title_width=0x7f09004c;
    public static final int tutorial_title_margintop=0x7f09004d;
    public static final int tutorial_content_margintop=0x7f09004e;
    /**
     * testSize_dvr (0x4f) belongs to the upper run of values and does not follow the numbering of
     * the testSizeN block below.
     */
    public static final int testSize_dvr=0x7f09004f;
    /**
     * The default indicator dimensions run from 0x50 through 0x5c, thirteen values with one per
     * line.
     */
    public static final int default_circle_indicator_radius=0x7f090050;
    public static final int default_circle_indicator_stroke_width=0x7f090051;
    public static final int default_line_indicator_line_width=0x7f090052;
    public static final int default_line_indicator_gap_width=0x7f090053;
    public static final int default_line_indicator_stroke_width=0x7f090054;
    public static final int default_title_indicator_clip_padding=0x7f090055;
    public static final int default_title_indicator_footer_line_height=0x7f090056;
    public static final int default_title_indicator_footer_indicator_height=0x7f090057;
    public static final int default_title_indicator_footer_indicator_underline_padding=0x7f090058;
    public static final int default_title_indicator_footer_padding=0x7f090059;
    public static final int default_title_indicator_text_size=0x7f09005a;
    public static final int default_title_indicator_title_padding=0x7f09005b;
    public static final int default_title_indicator_top_padding=0x7f09005c;
    /**
     * The numbered block gives testSizeN the value 0x7f090000 + (N - 10). For example, testSize10
     * is 0x7f090000 and testSize25 is 0x7f09000f, because 25 - 10 = 15.
     */
    public static final int testSize10=0x7f090000;
    public static final int testSize11=0x7f090001;
    public static final int testSize12=0x7f090002;
    public static final int testSize13=0x7f090003;
    public static final int testSize14=0x7f090004;
    public static final int testSize15=0x7f090005;
    public static final int testSize16=0x7f090006;
    public static final int testSize17=0x7f090007;
    public static final int testSize18=0x7f090008;
    public static final int testSize19=0x7f090009;
    public static final int testSize20=0x7f09000a;
    public static final int testSize21=0x7f09000b;
    public static final int testSize22=0x7f09000c;
    public static final int testSize23=0x7f09000d;
    public static final int testSize24=0x7f09000e;
    public static final int testSize25=0x7f09000f;
    public static final int testSize26=0x7f090010;
    public static final int testSize27=0x7f090011;
    public static final int testSize28=0x7f090012;
    public static final int testSize29=0x7f090013;
    public static final int testSize30=0x7f090014;
    public static final int testSize31=0x7f090015;
    /**
     * testSize32 is 0x16 (decimal 22), one below the 0x17 that recordedvideoNameSize holds at the
     * top of the class.
     */
    public static final int testSize32=0x7f090016;
  }
