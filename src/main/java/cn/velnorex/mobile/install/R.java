package cn.velnorex.mobile.install;

public final class R {

    public static final class array {
        public static final int driver_license = 2131361795;
        public static final int gender = 2131361793;
        public static final int oil_type = 2131361796;
    }

    public static final class color {
        public static final int black = 2131427329;
        public static final int header_bg_color = 2131427342;
        public static final int trans = 2131427331;
        public static final int white = 2131427328;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099653;
        public static final int activity_vertical_margin = 2131099654;
        public static final int padding_search_bar = 2131099669;
    }

    public static final class drawable {
        public static final int bing_obd_ok = 2130837669;
        public static final int bing_obd_ok_selector = 2130837670;
        public static final int btn_command = 2130837697;
        public static final int btn_command_bg = 2130837698;
        public static final int btn_command_selector_bg = 2130837699;
        public static final int checkbox_icon = 2130837819;
        public static final int checked = 2130837825;
        public static final int checked_not = 2130837826;
        public static final int common_inputbox = 2130837841;
        public static final int common_rect = 2130837844;
        public static final int goahead_icon = 2130838012;
        public static final int header_back = 2130838031;
        public static final int header_back_bg = 2130838032;
        public static final int header_back_bg_press = 2130838033;
        public static final int ic_launcher = 2130838115;
        public static final int icon_marka = 2130838133;
        public static final int install_all_devices = 2130838159;
        public static final int install_all_devices_selector = 2130838160;
        public static final int install_bind_device = 2130838161;
        public static final int install_bind_device_selector = 2130838162;
        public static final int install_menu_arrow = 2130838163;
        public static final int install_menu_bg = 2130838164;
        public static final int install_menu_icon_1 = 2130838165;
        public static final int install_menu_icon_2 = 2130838166;
        public static final int install_menu_icon_3 = 2130838167;
        public static final int install_offline_device = 2130838168;
        public static final int install_offline_device_selector = 2130838169;
        public static final int install_online_device = 2130838170;
        public static final int install_online_device_selector = 2130838171;
        public static final int install_tab_divider = 2130838172;
        public static final int install_tab_icon = 2130838173;
        public static final int install_test_mileage = 2130838174;
        public static final int install_test_oil = 2130838175;
        public static final int install_test_sensor_bg = 2130838176;
        public static final int install_test_sensor_error = 2130838177;
        public static final int install_test_sensor_line = 2130838178;
        public static final int install_test_sensor_normal = 2130838179;
        public static final int install_test_speed = 2130838180;
        public static final int install_test_status = 2130838181;
        public static final int list_notice_devider = 2130838190;
        public static final int list_pd_cscline = 2130838191;
        public static final int login_dividing_line = 2130838214;
        public static final int login_icon_password = 2130838216;
        public static final int login_icon_user_name = 2130838217;
        public static final int popup = 2130838363;
        public static final int seabar_input = 2130838529;
        public static final int search_bar_icon_normal = 2130838530;
        public static final int search_clear = 2130838531;
        public static final int search_clear_normal = 2130838532;
        public static final int search_clear_pressed = 2130838533;
        public static final int select_icon = 2130838542;
        public static final int show_head_toast_bg = 2130838607;
        public static final int sidebar_background_pressed = 2130838609;
    }

    public static final class id {
        public static final int action_settings = 2131167515;
        public static final int backBtn = 2131165280;
        public static final int bmapView = 2131165551;
        public static final int btn_next = 2131165736;
        public static final int cb_remenber_pwd = 2131165441;
        public static final int content = 2131165399;
        public static final int doNext = 2131167416;
        public static final int doSetting = 2131165738;
        public static final int et_car_engine = 2131165741;
        public static final int et_car_frame = 2131165740;
        public static final int et_car_no = 2131165739;
        public static final int et_mileage = 2131165737;
        public static final int et_password = 2131165438;
        public static final int et_search = 2131165748;
        public static final int et_sos = 2131167418;
        public static final int et_speed = 2131167419;
        public static final int et_userName = 2131165437;
        public static final int et_water = 2131167420;
        public static final int ev_deviceNo = 2131165761;
        public static final int floating_header = 2131165355;
        public static final int header = 2131167008;
        public static final int iv_menu_install = 2131165756;
        public static final int iv_menu_repair = 2131165760;
        public static final int iv_menu_test = 2131165758;
        public static final int iv_model_icon = 2131165745;
        public static final int iv_status = 2131166900;
        public static final int layout_tab = 2131165735;
        public static final int ll_csq = 2131166646;
        public static final int ll_lonlat = 2131166641;
        public static final int ll_star = 2131166643;
        public static final int login_button = 2131165439;
        public static final int lv_devices = 2131165762;
        public static final int lv_history = 2131165767;
        public static final int lv_list = 2131165353;
        public static final int lv_sensor = 2131166660;
        public static final int nextBtn = 2131165747;
        public static final int popup_view = 2131167297;
        public static final int query = 2131167237;
        public static final int quit_button = 2131165440;
        public static final int rl_content = 2131166992;
        public static final int rl_header = 2131165527;
        public static final int rl_info = 2131166995;
        public static final int rl_install = 2131165755;
        public static final int rl_list = 2131165352;
        public static final int rl_model = 2131165743;
        public static final int rl_repair = 2131165759;
        public static final int rl_test = 2131165757;
        public static final int rl_title = 2131166991;
        public static final int search_clear = 2131167238;
        public static final int sidebar = 2131165354;
        public static final int sp_car_oil = 2131165742;
        public static final int sv_data_list = 2131165750;
        public static final int tab_label = 2131167368;
        public static final int tabhost = 2131165749;
        public static final int textcache = 2131167298;
        public static final int titlelayout = 2131165276;
        public static final int tr_device = 2131167414;
        public static final int tv_address = 2131165693;
        public static final int tv_air_fuel = 2131166657;
        public static final int tv_azimuth = 2131166640;
        public static final int tv_common = 2131167246;
        public static final int tv_csq = 2131166647;
        public static final int tv_detail = 2131165721;
        public static final int tv_device_no = 2131166990;
        public static final int tv_engine = 2131166658;
        public static final int tv_g_value = 2131166994;
        public static final int tv_gps = 2131165764;
        public static final int tv_gps_mileage = 2131166638;
        public static final int tv_gsm = 2131165763;
        public static final int tv_header = 2131165278;
        public static final int tv_id_number = 2131167415;
        public static final int tv_latlon = 2131166642;
        public static final int tv_mileage = 2131166645;
        public static final int tv_mileage_oil = 2131166649;
        public static final int tv_model = 2131166086;
        public static final int tv_model_selectlist = 2131167417;
        public static final int tv_model_title = 2131165744;
        public static final int tv_model_val = 2131165746;
        public static final int tv_name = 2131165461;
        public static final int tv_not_data = 2131165282;
        public static final int tv_obd = 2131165765;
        public static final int tv_obddate = 2131166651;
        public static final int tv_old_user_name = 2131166989;
        public static final int tv_online = 2131166648;
        public static final int tv_sensor = 2131165766;
        public static final int tv_sos = 2131167369;
        public static final int tv_speed = 2131166639;
        public static final int tv_star = 2131166644;
        public static final int tv_status = 2131166401;
        public static final int tv_surplus_oil = 2131166650;
        public static final int tv_tel = 2131165587;
        public static final int tv_temperature = 2131166655;
        public static final int tv_throttle = 2131166654;
        public static final int tv_time = 2131166088;
        public static final int tv_turn_speed = 2131166653;
        public static final int tv_turn_time = 2131166659;
        public static final int tv_user_gender = 2131167357;
        public static final int tv_value_change = 2131166993;
        public static final int tv_voltage = 2131166656;
        public static final int tv_water = 2131166652;
        public static final int ty_all_devices = 2131165751;
        public static final int ty_bind_devices = 2131165754;
        public static final int ty_offline_devices = 2131165752;
        public static final int ty_online_devices = 2131165753;
        public static final int update_progress = 2131167370;
        public static final int update_progress_text = 2131167371;
        public static final int viewpager = 2131165187;
    }

    public static final class layout {
        public static final int activity_install_bind_obd = 2130903142;
        public static final int activity_install_bind_obd1 = 2130903143;
        public static final int activity_install_car_brand_select = 2130903144;
        public static final int activity_install_car_info = 2130903145;
        public static final int activity_install_car_model_select = 2130903146;
        public static final int activity_install_car_series_select = 2130903147;
        public static final int activity_install_devices = 2130903148;
        public static final int activity_install_login = 2130903149;
        public static final int activity_install_main = 2130903150;
        public static final int activity_install_test_devices = 2130903151;
        public static final int activity_install_test_locate = 2130903152;
        public static final int activity_install_test_main = 2130903153;
        public static final int activity_install_test_sensor_history = 2130903154;
        public static final int fragment_install_test_gps = 2130903333;
        public static final int fragment_install_test_gsm = 2130903334;
        public static final int fragment_install_test_obd = 2130903335;
        public static final int fragment_install_test_sensor = 2130903336;
        public static final int item_install_old_user = 2130903429;
        public static final int item_install_test_device = 2130903430;
        public static final int item_install_test_sensor = 2130903431;
        public static final int item_install_test_sensor_history = 2130903432;
        public static final int item_model_series = 2130903437;
        public static final int layout_header = 2130903500;
        public static final int layout_header_with_back = 2130903501;
        public static final int layout_header_with_share = 2130903507;
        public static final int layout_install_search_bar_with_padding = 2130903508;
        public static final int popup_overlay = 2130903528;
        public static final int spinner = 2130903563;
        public static final int tab_install_devices = 2130903566;
        public static final int tab_install_item = 2130903567;
        public static final int update_progress = 2130903568;
        public static final int view_install_devices_tr = 2130903587;
        public static final int view_install_setting_obd_mileage = 2130903588;
        public static final int view_install_setting_obd_model = 2130903589;
        public static final int view_install_setting_obd_sensor = 2130903590;
        public static final int view_install_setting_obd_sos = 2130903591;
        public static final int view_install_setting_obd_speed = 2130903592;
        public static final int view_install_setting_obd_water = 2130903593;
    }

    public static final class menu {
        public static final int main = 2131623938;
    }

    public static final class string {
        public static final int action_settings = 2131230728;
        public static final int app_name = 2131230726;
        public static final int exit = 2131230732;
        public static final int hello_world = 2131230727;
        public static final int input_password = 2131230730;
        public static final int input_username = 2131230729;
        public static final int install_bind_obd_mileage = 2131231123;
        public static final int install_bind_obd_model = 2131231119;
        public static final int install_bind_obd_sensor = 2131231124;
        public static final int install_bind_obd_sos = 2131231122;
        public static final int install_bind_obd_speed = 2131231121;
        public static final int install_bind_obd_water = 2131231120;
        public static final int install_car_brand = 2131231128;
        public static final int install_car_engine = 2131230744;
        public static final int install_car_frame = 2131231126;
        public static final int install_car_model = 2131231130;
        public static final int install_car_no = 2131231125;
        public static final int install_car_oil = 2131231127;
        public static final int install_car_series = 2131231129;
        public static final int install_family_gender = 2131231142;
        public static final int install_family_name = 2131231141;
        public static final int install_family_relation = 2131231144;
        public static final int install_family_tel = 2131231143;
        public static final int install_user_addr_id = 2131231147;
        public static final int install_user_address = 2131231140;
        public static final int install_user_annual_day = 2131231145;
        public static final int install_user_birthday = 2131231137;
        public static final int install_user_fax = 2131231138;
        public static final int install_user_gender = 2131231133;
        public static final int install_user_id = 2131231134;
        public static final int install_user_name = 2131231132;
        public static final int install_user_number = 2131231131;
        public static final int install_user_qq = 2131231136;
        public static final int install_user_tel = 2131231135;
        public static final int install_user_type = 2131231146;
        public static final int install_user_weixin = 2131231139;
        public static final int list_devider = 2131230740;
        public static final int login = 2131230731;
        public static final int search_header = 2131230872;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int form_layout_bg = 2131296261;
        public static final int form_layout_divider = 2131296269;
        public static final int form_layout_item = 2131296262;
        public static final int form_layout_item_edit = 2131296267;
        public static final int form_layout_item_label = 2131296265;
        public static final int form_layout_select_icon = 2131296268;
        public static final int install_bind_device_table = 2131296292;
        public static final int install_bind_obd_icon = 2131296294;
        public static final int install_bind_obd_name = 2131296293;
    }
}
