package co.kr.solrirex.nesuyoram;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int custom_btn_beige=0x7f020000;
        public static final int custom_btn_haiti=0x7f020001;
        public static final int ic_action_email=0x7f020002;
        public static final int ic_action_next_item=0x7f020003;
        public static final int ic_action_overflow=0x7f020004;
        public static final int ic_action_person=0x7f020005;
        public static final int ic_action_previous_item=0x7f020006;
        public static final int ic_action_remove=0x7f020007;
        public static final int ic_action_settings=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int screen=0x7f02000a;
        public static final int splash=0x7f02000b;
    }
    public static final class id {
        public static final int btnClosePhonePopup=0x7f08000a;
        public static final int btnSaveVisit=0x7f080009;
        public static final int imagePerson=0x7f080002;
        public static final int itmPush=0x7f08000c;
        public static final int itmSet=0x7f08000d;
        public static final int itmSet2=0x7f08000e;
        public static final int itmWeb=0x7f08000b;
        public static final int linePreInfo=0x7f080003;
        public static final int lineViewInfo=0x7f080005;
        public static final int prgBar=0x7f080001;
        public static final int txtInfo1=0x7f080006;
        public static final int txtInfo2=0x7f080007;
        public static final int txtInfo3=0x7f080008;
        public static final int txtPhoneNumber=0x7f080000;
        public static final int txtPreInfo=0x7f080004;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int popup_view=0x7f030001;
        public static final int round_shape=0x7f030002;
        public static final int view_personinfo=0x7f030003;
    }
    public static final class menu {
        public static final int menu=0x7f070000;
    }
    public static final class string {
        public static final int activity_name=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int app_picker_name=0x7f050005;
        public static final int bookmark_picker_name=0x7f050006;
        public static final int button_add_calendar=0x7f050007;
        public static final int button_add_contact=0x7f050008;
        public static final int button_back=0x7f050009;
        public static final int button_book_search=0x7f05000a;
        public static final int button_cancel=0x7f05000b;
        public static final int button_custom_product_search=0x7f05000c;
        public static final int button_dial=0x7f05000d;
        public static final int button_done=0x7f05000e;
        public static final int button_email=0x7f05000f;
        public static final int button_get_directions=0x7f050010;
        public static final int button_google_shopper=0x7f050011;
        public static final int button_mms=0x7f050012;
        public static final int button_ok=0x7f050013;
        public static final int button_open_browser=0x7f050014;
        public static final int button_product_search=0x7f050015;
        public static final int button_search_book_contents=0x7f050016;
        public static final int button_share_app=0x7f050017;
        public static final int button_share_bookmark=0x7f050018;
        public static final int button_share_by_email=0x7f050019;
        public static final int button_share_by_sms=0x7f05001a;
        public static final int button_share_clipboard=0x7f05001b;
        public static final int button_share_contact=0x7f05001c;
        public static final int button_show_map=0x7f05001d;
        public static final int button_sms=0x7f05001e;
        public static final int button_web_search=0x7f05001f;
        public static final int button_wifi=0x7f050020;
        public static final int closePhonePopup=0x7f050081;
        public static final int contents_contact=0x7f050021;
        public static final int contents_email=0x7f050022;
        public static final int contents_location=0x7f050023;
        public static final int contents_phone=0x7f050024;
        public static final int contents_sms=0x7f050025;
        public static final int contents_text=0x7f050026;
        public static final int history_clear_one_history_text=0x7f050028;
        public static final int history_clear_text=0x7f050027;
        public static final int history_email_title=0x7f050029;
        public static final int history_empty=0x7f05002a;
        public static final int history_empty_detail=0x7f05002b;
        public static final int history_send=0x7f05002c;
        public static final int history_title=0x7f05002d;
        public static final int imagePerson=0x7f05007d;
        public static final int itmPush=0x7f050084;
        public static final int itmSet=0x7f050085;
        public static final int itmWeb=0x7f050083;
        public static final int laBtnReturnToMain=0x7f05007e;
        public static final int launcher_name=0x7f050001;
        public static final int menu_encode_mecard=0x7f05002e;
        public static final int menu_encode_vcard=0x7f05002f;
        public static final int menu_help=0x7f050030;
        public static final int menu_history=0x7f050031;
        public static final int menu_settings=0x7f050032;
        public static final int menu_share=0x7f050033;
        public static final int msg_alarm=0x7f050003;
        public static final int msg_bulk_mode_scanned=0x7f050034;
        public static final int msg_camera_framework_bug=0x7f050035;
        public static final int msg_default_format=0x7f050036;
        public static final int msg_default_meta=0x7f050037;
        public static final int msg_default_mms_subject=0x7f050038;
        public static final int msg_default_status=0x7f050039;
        public static final int msg_default_time=0x7f05003a;
        public static final int msg_default_type=0x7f05003b;
        public static final int msg_encode_contents_failed=0x7f05003c;
        public static final int msg_google_books=0x7f05003d;
        public static final int msg_google_product=0x7f05003e;
        public static final int msg_google_shopper_missing=0x7f05003f;
        public static final int msg_install_google_shopper=0x7f050040;
        public static final int msg_intent_failed=0x7f050041;
        public static final int msg_network_error=0x7f050004;
        public static final int msg_redirect=0x7f050042;
        public static final int msg_sbc_book_not_searchable=0x7f050043;
        public static final int msg_sbc_failed=0x7f050044;
        public static final int msg_sbc_no_page_returned=0x7f050045;
        public static final int msg_sbc_page=0x7f050046;
        public static final int msg_sbc_results=0x7f050047;
        public static final int msg_sbc_searching_book=0x7f050048;
        public static final int msg_sbc_snippet_unavailable=0x7f050049;
        public static final int msg_sbc_unknown_page=0x7f05004a;
        public static final int msg_share_explanation=0x7f05004b;
        public static final int msg_share_subject_line=0x7f05004c;
        public static final int msg_share_text=0x7f05004d;
        public static final int msg_sure=0x7f05004e;
        public static final int msg_unmount_usb=0x7f05004f;
        public static final int preferences_actions_title=0x7f050050;
        public static final int preferences_auto_focus_title=0x7f050051;
        public static final int preferences_bulk_mode_summary=0x7f050052;
        public static final int preferences_bulk_mode_title=0x7f050053;
        public static final int preferences_copy_to_clipboard_title=0x7f050054;
        public static final int preferences_custom_product_search_summary=0x7f050055;
        public static final int preferences_custom_product_search_title=0x7f050056;
        public static final int preferences_decode_1D_title=0x7f050057;
        public static final int preferences_decode_Data_Matrix_title=0x7f050058;
        public static final int preferences_decode_QR_title=0x7f050059;
        public static final int preferences_device_bug_workarounds_title=0x7f05005a;
        public static final int preferences_disable_continuous_focus_summary=0x7f05005b;
        public static final int preferences_disable_continuous_focus_title=0x7f05005c;
        public static final int preferences_disable_exposure_title=0x7f05005d;
        public static final int preferences_front_light_summary=0x7f05005e;
        public static final int preferences_front_light_title=0x7f05005f;
        public static final int preferences_general_title=0x7f050060;
        public static final int preferences_name=0x7f050061;
        public static final int preferences_play_beep_title=0x7f050062;
        public static final int preferences_remember_duplicates_summary=0x7f050063;
        public static final int preferences_remember_duplicates_title=0x7f050064;
        public static final int preferences_result_title=0x7f050065;
        public static final int preferences_scanning_title=0x7f050066;
        public static final int preferences_search_country=0x7f050067;
        public static final int preferences_supplemental_summary=0x7f05006a;
        public static final int preferences_supplemental_title=0x7f05006b;
        public static final int preferences_try_bsplus=0x7f050068;
        public static final int preferences_try_bsplus_summary=0x7f050069;
        public static final int preferences_vibrate_title=0x7f05006c;
        public static final int result_address_book=0x7f05006d;
        public static final int result_calendar=0x7f05006e;
        public static final int result_email_address=0x7f05006f;
        public static final int result_geo=0x7f050070;
        public static final int result_isbn=0x7f050071;
        public static final int result_product=0x7f050072;
        public static final int result_sms=0x7f050073;
        public static final int result_tel=0x7f050074;
        public static final int result_text=0x7f050075;
        public static final int result_uri=0x7f050076;
        public static final int result_wifi=0x7f050077;
        public static final int saveVisit=0x7f050080;
        public static final int sbc_name=0x7f050078;
        public static final int share_name=0x7f050079;
        public static final int title_activity_local=0x7f05007f;
        public static final int visitWriteHint=0x7f050082;
        public static final int wifi_changing_network=0x7f05007a;
        public static final int wifi_ssid_label=0x7f05007b;
        public static final int wifi_type_label=0x7f05007c;
    }
    public static final class style {
        public static final int btnStyleBeige=0x7f060000;
        public static final int btnStyleHaiti=0x7f060001;
    }
    public static final class xml {
        public static final int config=0x7f040000;
    }
}
