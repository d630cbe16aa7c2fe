/*
 * Holds 143 int constants whose names are listed in ASCII order, with an underscore ranking below
 * every lowercase letter and a shorter prefix ranking first. Each value is 0x7f030000 plus the
 * name's zero-based position in that order, so the values climb by one per line from 0x0000 to
 * 0x008e with no gaps. The high half 0x7f03 differs from the ones used by the sibling resource
 * classes. The constants are compile-time literals that javac copies into every class reading
 * them.
 */
package com.app.res;

public final class LayoutRes {
    /**
     * about comes first in name order, so its value is the base 0x7f030000, which is decimal
     * 2130903040.
     */
    public static final int about=0x7f030000;
    public static final int activity_download=0x7f030001;
    public static final int add_new_device=0x7f030002;
    public static final int camera_setting_alerts=0x7f030003;
    public static final int camera_setting_device_name_edit=0x7f030004;
    public static final int camera_setting_device_name_list_item=0x7f030005;
    public static final int change_camera_wifi=0x7f030006;
    public static final int change_password_dlg=0x7f030007;
    public static final int change_pw=0x7f030008;
    public static final int change_wifi_network_view=0x7f030009;
    public static final int contact_info_item=0x7f03000a;
    public static final int customdialog=0x7f03000b;
    public static final int delete_camera_dialog=0x7f03000c;
    public static final int device_list_item=0x7f03000d;
    public static final int device_setting=0x7f03000e;
    /**
     * device_setting_tbl sorts before devicesettingleft_tbl because '_' (0x5f) is below every
     * lowercase letter, so it gets 0x0f and devicesettingleft_tbl gets 0x10.
     */
    public static final int device_setting_tbl=0x7f03000f;
    public static final int devicesettingleft_tbl=0x7f030010;
    public static final int downloaded=0x7f030011;
    public static final int downloaded_list_item=0x7f030012;
    public static final int downloading=0x7f030013;
    public static final int downloading_list_item=0x7f030014;
    /**
     * dvr_plan, dvr_plan_item and dvr_plans_view take 0x15 to 0x17: a name that is a prefix of
     * another sorts first, and '_' ranks below 's'.
     */
    public static final int dvr_plan=0x7f030015;
    public static final int dvr_plan_item=0x7f030016;
    public static final int dvr_plans_view=0x7f030017;
    public static final int editemail_view=0x7f030018;
    public static final int email_list_item=0x7f030019;
    public static final int email_list_tbitem=0x7f03001a;
    public static final int emails_setting=0x7f03001b;
    public static final int emergency_call_item=0x7f03001c;
    public static final int emergency_call_list_dialog=0x7f03001d;
    public static final int emergency_contact_edit=0x7f03001e;
    public static final int eula=0x7f03001f;
    public static final int grid_photo_item=0x7f030020;
    public static final int index_item=0x7f030021;
    public static final int ipcamera_menu=0x7f030022;
    public static final int ipcamera_menu_item=0x7f030023;
    public static final int legalnotices=0x7f030024;
    /**
     * login is at position 37 in name order, so its value is 0x7f030000 + 37 = 0x7f030025.
     */
    public static final int login=0x7f030025;
    public static final int main=0x7f030026;
    public static final int mainmerge=0x7f030027;
    public static final int media_controller=0x7f030028;
    public static final int mult_select_topbar=0x7f030029;
    public static final int multi_select_list=0x7f03002a;
    public static final int nas_list_item=0x7f03002b;
    public static final int nasname_item=0x7f03002c;
    public static final int new_schedule_item=0x7f03002d;
    /**
     * p_gallery_item (0x2e) comes before page_calendar (0x33) because '_' ranks below 'a'; all the
     * p_ names fill 0x2e to 0x32 first.
     */
    public static final int p_gallery_item=0x7f03002e;
    public static final int p_schedule_item=0x7f03002f;
    public static final int p_video_date_child_gridview=0x7f030030;
    public static final int p_video_date_child_listview=0x7f030031;
    public static final int p_video_date_group=0x7f030032;
    public static final int page_calendar=0x7f030033;
    public static final int page_recorded_videos_child=0x7f030034;
    public static final int page_recorded_videos_child_ex=0x7f030035;
    public static final int page_recorded_videos_with_mode=0x7f030036;
    public static final int page_schedule_record=0x7f030037;
    /**
     * The player1 family takes 0x38 to 0x3d, and player1 itself comes first because it is the
     * shortest prefix.
     */
    public static final int player1=0x7f030038;
    public static final int player1bar=0x7f030039;
    public static final int player1barbottom_tbl=0x7f03003a;
    public static final int player1bartop_tbl=0x7f03003b;
    public static final int player1main_tbl=0x7f03003c;
    public static final int player1tbl=0x7f03003d;
    public static final int popup_email_tbl=0x7f03003e;
    public static final int popup_menu=0x7f03003f;
    public static final int popup_recording_tbl=0x7f030040;
    public static final int popup_recordto=0x7f030041;
    public static final int popup_switch=0x7f030042;
    /**
     * prepare_scan_qr, prepare_scan_suc and prepare_search take 0x43 to 0x45; 'c' ranks below 'e',
     * which puts the two scan names ahead of search.
     */
    public static final int prepare_scan_qr=0x7f030043;
    public static final int prepare_scan_suc=0x7f030044;
    public static final int prepare_search=0x7f030045;
    public static final int qrcode_scan_failed_tip=0x7f030046;
    public static final int qrcode_scan_tip=0x7f030047;
    public static final int qrcode_setup_step1=0x7f030048;
    public static final int qrcode_setup_step2=0x7f030049;
    public static final int qrcode_setup_step3=0x7f03004a;
    public static final int record_op_menu=0x7f03004b;
    public static final int recorded_video_more=0x7f03004c;
    public static final int rename_view=0x7f03004d;
    public static final int repeat_mode_menu=0x7f03004e;
    public static final int reset_pw=0x7f03004f;
    public static final int search_device=0x7f030050;
    public static final int set_camera_timezone=0x7f030051;
    public static final int set_ip_wnd=0x7f030052;
    /**
     * setting and the setting_ names after it start at 0x53; the setting_subpage_ names alone span
     * 0x56 to 0x6b, twenty-two constants.
     */
    public static final int setting=0x7f030053;
    public static final int setting_item_style=0x7f030054;
    public static final int setting_recordto=0x7f030055;
    public static final int setting_subpage_audio_tbl=0x7f030056;
    public static final int setting_subpage_camera_tbl=0x7f030057;
    public static final int setting_subpage_details_tbl=0x7f030058;
    public static final int setting_subpage_devname_tbl=0x7f030059;
    public static final int setting_subpage_dvr_details=0x7f03005a;
    public static final int setting_subpage_dvr_tbl=0x7f03005b;
    public static final int setting_subpage_email_tbl=0x7f03005c;
    public static final int setting_subpage_general_alerts_tbl=0x7f03005d;
    public static final int setting_subpage_general_content_tbl=0x7f03005e;
    public static final int setting_subpage_general_dvr_tbl=0x7f03005f;
    public static final int setting_subpage_general_motion_tbl=0x7f030060;
    public static final int setting_subpage_general_recordings_tbl=0x7f030061;
    public static final int setting_subpage_general_tbl=0x7f030062;
    /**
     * This constant (0x63) lands after setting_subpage_general_tbl (0x62) because the character
     * after general is 's' here and '_' there.
     */
    public static final int setting_subpage_generalsetting_tbl=0x7f030063;
    public static final int setting_subpage_motion_tbl=0x7f030064;
    public static final int setting_subpage_password_tbl=0x7f030065;
    public static final int setting_subpage_ptz_tbl=0x7f030066;
    public static final int setting_subpage_recording_tbl=0x7f030067;
    public static final int setting_subpage_recordto_tbl=0x7f030068;
    public static final int setting_subpage_settings_tbl=0x7f030069;
    public static final int setting_subpage_timezone_tbl=0x7f03006a;
    public static final int setting_subpage_wifi_tbl=0x7f03006b;
    public static final int setting_title_style=0x7f03006c;
    public static final int settingleft_tbl=0x7f03006d;
    /**
     * settingtbl (0x6e) follows settingleft_tbl (0x6d) and comes before setup_qrcode (0x6f), where
     * the fourth character, 't' against 'u', decides the order.
     */
    public static final int settingtbl=0x7f03006e;
    public static final int setup_qrcode=0x7f03006f;
    public static final int sign_up=0x7f030070;
    public static final int slideshow=0x7f030071;
    public static final int slideshow_bottombar=0x7f030072;
    public static final int slideshow_titlebar=0x7f030073;
    public static final int splash=0x7f030074;
    public static final int subsettingplayer_tbl=0x7f030075;
    public static final int tbgrid_photo_item=0x7f030076;
    /**
     * The names starting with tb sort after subsettingplayer_tbl and run from 0x76 to 0x7e.
     */
    public static final int tbmain=0x7f030077;
    public static final int tbp_video_date_group=0x7f030078;
    public static final int tbpage_calendar=0x7f030079;
    public static final int tbptz_setting=0x7f03007a;
    public static final int tbtutorial=0x7f03007b;
    public static final int tbtutorial_page1=0x7f03007c;
    public static final int tbtutorial_page2=0x7f03007d;
    public static final int tbtutorial_page3=0x7f03007e;
    public static final int timezone_item=0x7f03007f;
    public static final int timezone_tbitem=0x7f030080;
    public static final int title_textview=0x7f030081;
    public static final int tutorial=0x7f030082;
    public static final int tutorial_page1=0x7f030083;
    public static final int tutorial_page2=0x7f030084;
    public static final int tutorial_page3=0x7f030085;
    public static final int video_details_dlg=0x7f030086;
    public static final int video_details_view=0x7f030087;
    /**
     * videoview (0x88) follows both video_details names, again because '_' sorts below 'v'.
     */
    public static final int videoview=0x7f030088;
    public static final int wifi_connect_dlg=0x7f030089;
    public static final int wifi_item=0x7f03008a;
    public static final int wifi_item_gos=0x7f03008b;
    public static final int wifi_tbitem=0x7f03008c;
    public static final int xlistview_footer=0x7f03008d;
    /**
     * xlistview_header is last in name order at position 142, so its value is 0x7f03008e, which is
     * decimal 2130903182.
     */
    public static final int xlistview_header=0x7f03008e;
  }
