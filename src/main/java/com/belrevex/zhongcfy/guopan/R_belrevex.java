/*
 * Maps Android resource names to the integer resource IDs that the platform's resource lookups
 * take, grouped into nested classes named after resource types (xml, style, string, menu, layout,
 * id, drawable). Each value follows Android's packed ID layout: a package byte, a type byte, then
 * a 16-bit entry index, so app_name's 0x7f040059 splits into 0x7f, 0x04 and 0x0059. Within one
 * nested class every field shares the same type byte, and that byte differs from class to class.
 * The numbers are literals, so they are right only while the packaged resource table assigns these
 * exact IDs; adding or removing a resource of a type can shift the entries after it.
 */
package com.belrevex.zhongcfy.guopan;

/**
 * Holds nothing but static nested classes of constants, so callers reach values as
 * R_belrevex.string.app_name and never need an instance.
 */
public class R_belrevex {


	/**
	 * Type byte 0x01; this class holds one XML resource.
	 */
	public static class xml {
		/**
		 * Entry 0 of type 0x01; a caller passing it to an XML-resource lookup gets whatever file
		 * the package registers under this ID.
		 */
		public static final int belrevex_fie_paths = 0x7f010000;
	}

	/**
	 * Type byte 0x05, holding the only style listed here.
	 */
	public static class style {
		/**
		 * Usable wherever a theme resource ID is expected, such as an activity theme set in code.
		 */
		public static final int AppTheme = 0x7f050000;
	}

	/**
	 * Type byte 0x04; fields are listed by name, not by ID, so neighbouring lines are not
	 * neighbouring entries, and entries run from 0x0000 up to 0x0090.
	 */
	public static class string {
		public static final int __action_settings = 0x7f04005b;
		public static final int __alipay = 0x7f040051;
		public static final int __email = 0x7f04002c;
		public static final int __hello_world = 0x7f04005c;
		public static final int __logout = 0x7f04008d;
		public static final int add_friends = 0x7f040074;
		public static final int alipay_client_inavailable = 0x7f040021;
		/**
		 * A static final int set from a literal is a compile-time constant that javac copies into
		 * every class that reads it, so changing a value here takes effect in callers only after
		 * they are recompiled.
		 */
		public static final int app_name = 0x7f040059;
		public static final int baidutieba = 0x7f04004e;
		public static final int baidutieba_client_inavailable = 0x7f04001f;
		public static final int bluetooth = 0x7f040044;
		public static final int capture_screen_and_share = 0x7f040064;
		public static final int change_nickname = 0x7f04008a;
		public static final int confirm = 0x7f040077;
		public static final int count = 0x7f040084;
		public static final int dispatch_reward = 0x7f04008f;
		public static final int douban = 0x7f040031;
		public static final int dropbox = 0x7f04003b;
		public static final int evernote = 0x7f040033;
		public static final int facebook = 0x7f040028;
		public static final int facebookmessenger = 0x7f04004d;
		public static final int failed = 0x7f04005e;
		public static final int female = 0x7f04006f;
		public static final int flickr = 0x7f040039;
		public static final int foursquare = 0x7f040036;
		public static final int friend_feature = 0x7f040067;
		public static final int friend_leaderboard = 0x7f04007b;
		public static final int friendreqeust_hint = 0x7f040076;
		public static final int game_code = 0x7f040087;
		public static final int game_leaderboard = 0x7f04007f;
		public static final int game_user_login = 0x7f040086;
		public static final int game_userid = 0x7f040088;
		public static final int game_view_content_description = 0x7f04005a;
		public static final int get_friends = 0x7f040075;
		public static final int global_leaderboard = 0x7f04007c;
		public static final int google_plus_client_inavailable = 0x7f040016;
		public static final int googleplus = 0x7f040035;
		/**
		 * Entry 0x0090, the highest index among the string IDs listed.
		 */
		public static final int guopan_strings_test = 0x7f040090;
		public static final int input_user_id = 0x7f040085;
		public static final int instagram = 0x7f04003d;
		public static final int instagram_client_inavailable = 0x7f040019;
		public static final int instapager_email_or_password_incorrect = 0x7f04004c;
		/**
		 * Entry 0x0000, the lowest string index, even though it sorts well down the alphabetical
		 * listing.
		 */
		public static final int instapager_login_html = 0x7f040000;
		public static final int instapaper = 0x7f040047;
		public static final int instapaper_email = 0x7f040048;
		public static final int instapaper_login = 0x7f04004a;
		public static final int instapaper_logining = 0x7f04004b;
		public static final int instapaper_pwd = 0x7f040049;
		public static final int invalid_number_format = 0x7f040089;
		public static final int kaixin = 0x7f04002b;
		public static final int kakaostory = 0x7f040042;
		public static final int kakaostory_client_inavailable = 0x7f04001d;
		public static final int kakaotalk = 0x7f040041;
		/**
		 * The *_client_inavailable names fill one unbroken run of indices, 0x15 through 0x21,
		 * thirteen entries in all.
		 */
		public static final int kakaotalk_client_inavailable = 0x7f04001c;
		public static final int ktplay_disabled = 0x7f04008e;
		public static final int laiwang = 0x7f04004f;
		public static final int laiwang_client_inavailable = 0x7f040020;
		public static final int laiwangmoments = 0x7f040050;
		public static final int last_friends_leaderboard = 0x7f04007e;
		public static final int last_global_leaderboard = 0x7f04007d;
		public static final int leaderboard_feature = 0x7f040068;
		public static final int leaderboard_id = 0x7f040082;
		public static final int line = 0x7f040043;
		public static final int line_client_inavailable = 0x7f04001b;
		public static final int linkedin = 0x7f040034;
		/**
		 * Shares its name with layout.login, yet the two never collide: 0x7f040072 carries type
		 * 0x04 and 0x7f030008 carries type 0x03, and each type has its own name space.
		 */
		public static final int login = 0x7f040072;
		public static final int login_feature = 0x7f040062;
		public static final int login_status = 0x7f040069;
		public static final int login_status_changed = 0x7f040071;
		public static final int login_status_not_login = 0x7f04006b;
		public static final int login_status_loggedin = 0x7f04006a;
		public static final int login_user_info = 0x7f04006c;
		public static final int male = 0x7f04006e;
		public static final int mingdao = 0x7f040040;
		public static final int mingdao_share_content = 0x7f040055;
		public static final int neteasemicroblog = 0x7f040030;
		public static final int nickname = 0x7f04008b;
		public static final int no_friends = 0x7f040079;
		public static final int no_leaderboard = 0x7f04007a;
		public static final int not_set = 0x7f040070;
		public static final int open_addfriends_view = 0x7f040073;
		public static final int open_login_view = 0x7f04005f;
		public static final int open_login_view_closable = 0x7f040060;
		public static final int pinterest = 0x7f040038;
		public static final int pinterest_client_inavailable = 0x7f040018;
		public static final int please_input = 0x7f040078;
		public static final int please_login = 0x7f04008c;
		public static final int pocket = 0x7f040046;
		public static final int qq = 0x7f040037;
		public static final int qq_client_inavailable = 0x7f040017;
		public static final int quick_share = 0x7f040063;
		public static final int qzone = 0x7f040024;
		public static final int renren = 0x7f04002a;
		public static final int score = 0x7f040081;
		public static final int share_image_to_kt = 0x7f040065;
		public static final int share_to_baidutieba = 0x7f040052;
		public static final int share_to_mingdao = 0x7f040056;
		public static final int share_to_qq = 0x7f040054;
		public static final int share_to_qzone = 0x7f040053;
		public static final int share_to_qzone_default = 0x7f040057;
		public static final int shortmessage = 0x7f04002d;
		public static final int show_interstitial_notification = 0x7f040066;
		public static final int sinaweibo = 0x7f040022;
		public static final int sohumicroblog = 0x7f04002e;
		public static final int sohusuishenkan = 0x7f04002f;
		/**
		 * The ssdk_recomm_ names fill the unbroken run 0x01 through 0x11, seventeen entries.
		 */
		public static final int ssdk_recomm_app_friends_title = 0x7f040002;
		public static final int ssdk_recomm_click_for_more = 0x7f04000e;
		public static final int ssdk_recomm_close = 0x7f04000d;
		public static final int ssdk_recomm_download = 0x7f040003;
		public static final int ssdk_recomm_friends_sharing = 0x7f040005;
		/**
		 * The share_before_ entries rise in index as the unit grows: second 0x06, minute 0x07,
		 * hour 0x08, date 0x09.
		 */
		public static final int ssdk_recomm_share_before_date = 0x7f040009;
		public static final int ssdk_recomm_share_before_hour = 0x7f040008;
		public static final int ssdk_recomm_share_before_minute = 0x7f040007;
		public static final int ssdk_recomm_share_before_second = 0x7f040006;
		public static final int ssdk_recomm_share_completed = 0x7f040010;
		public static final int ssdk_recomm_share_failed = 0x7f040011;
		public static final int ssdk_recomm_share_msg_link = 0x7f04000b;
		public static final int ssdk_recomm_share_share_to_another_plats = 0x7f040001;
		public static final int ssdk_recomm_share_to = 0x7f04000a;
		public static final int ssdk_recomm_today_news = 0x7f04000c;
		public static final int ssdk_recomm_view_count = 0x7f040004;
		public static final int ssdk_recomm_webpage_def_title = 0x7f04000f;
		public static final int standard_feature = 0x7f040061;
		public static final int start_index = 0x7f040083;
		public static final int success = 0x7f04005d;
		public static final int tencentweibo = 0x7f040023;
		public static final int tumblr = 0x7f04003a;
		public static final int twitter = 0x7f040029;
		/**
		 * Used as spelled; at runtime only the integer reaches the resource table, so renaming the
		 * field changes nothing in the packaged resources but breaks every caller that uses the
		 * old name.
		 */
		public static final int uoload_score = 0x7f040080;
		public static final int use_login_button = 0x7f040058;
		public static final int user_info = 0x7f04006d;
		public static final int vkontakte = 0x7f04003c;
		public static final int website = 0x7f040013;
		public static final int wechat = 0x7f040025;
		public static final int wechat_client_inavailable = 0x7f040015;
		public static final int wechatfavorite = 0x7f040027;
		public static final int wechatmoments = 0x7f040026;
		public static final int weibo_oauth_regiseter = 0x7f040012;
		public static final int weibo_upload_content = 0x7f040014;
		public static final int whatsapp = 0x7f040045;
		public static final int whatsapp_client_inavailable = 0x7f04001e;
		public static final int yixin = 0x7f04003e;
		public static final int yixin_client_inavailable = 0x7f04001a;
		public static final int yixinmoments = 0x7f04003f;
		public static final int youdao = 0x7f040032;
	}

	/**
	 * Type byte 0x06; its one entry has the same name as a layout, which is allowed because the
	 * IDs differ in their type byte.
	 */
	public static class menu {
		/**
		 * Entry 0 of type 0x06, distinct from layout.activity_main at 0x7f030000.
		 */
		public static final int activity_main = 0x7f060000;
	}

	/**
	 * Type byte 0x03; here the entry indices 0x00 through 0x0e follow the alphabetical order of
	 * the names, so main at 0x7f03000b is the twelfth of fifteen layouts.
	 */
	public static class layout {
		public static final int activity_main = 0x7f030000;
		public static final int change_nickname = 0x7f030001;
		public static final int fastaccess_exitpage = 0x7f030002;
		public static final int fastaccess_loginpage = 0x7f030003;
		public static final int fastaccess_notifypage = 0x7f030004;
		public static final int friend_request = 0x7f030005;
		public static final int justpay = 0x7f030006;
		public static final int leaderboard = 0x7f030007;
		public static final int login = 0x7f030008;
		public static final int login_by_gameuser = 0x7f030009;
		public static final int loginandpay = 0x7f03000a;
		public static final int main = 0x7f03000b;
		public static final int upload_score = 0x7f03000c;
		public static final int user_info = 0x7f03000d;
		public static final int webview = 0x7f03000e;
	}

	/**
	 * Type byte 0x07, the view identifiers; names mix camelCase and underscores because each field
	 * must carry the resource's exact name for callers to find it.
	 */
	public static class id {
		/**
		 * These btn* IDs sit in 0x24 through 0x27 and 0x1b through 0x1d rather than next to the
		 * btn_ group at 0x03 through 0x0a, since indices do not follow the sorted field order.
		 */
		public static final int btnAccountManage = 0x7f070027;
		public static final int btnEnterLogin = 0x7f070025;
		public static final int btnEnterPay = 0x7f07001b;
		public static final int btnEnterPay2 = 0x7f07001c;
		public static final int btnExitSDK = 0x7f07001d;
		public static final int btnLogout = 0x7f070026;
		public static final int btnSwitchAccount = 0x7f070024;
		public static final int btn_capture_screen_and_share = 0x7f070005;
		public static final int btn_friend_feature = 0x7f070009;
		public static final int btn_leaderboard_feature = 0x7f07000a;

		public static final int btn_login_feature = 0x7f070008;
		public static final int btn_share_image_to_kt = 0x7f070006;
		public static final int btn_show_interstitial_notification = 0x7f070007;
		public static final int btn_showkt = 0x7f070003;
		public static final int btns = 0x7f070002;
		public static final int change_nickname_nickname = 0x7f07000b;
		/**
		 * The fastaccess_ IDs sit between 0x0e and 0x18, with friend_reqeust_ids at 0x19 just
		 * after them.
		 */
		public static final int fastaccess_RelativeLayoutY1 = 0x7f07000e;
		public static final int fastaccess_RelativeLayoutY2 = 0x7f070011;
		public static final int fastaccess_TextViewY1 = 0x7f070010;
		public static final int fastaccess_TextViewY2 = 0x7f070013;
		public static final int fastaccess_btn_access = 0x7f070016;
		public static final int fastaccess_btn_close = 0x7f070018;
		public static final int fastaccess_btn_copy = 0x7f070017;
		public static final int fastaccess_login_btn_login = 0x7f070014;
		public static final int fastaccess_login_btn_regist = 0x7f070015;
		public static final int fastaccess_login_edit_account = 0x7f07000f;
		public static final int fastaccess_login_edit_pwd = 0x7f070012;
		public static final int friend_reqeust_ids = 0x7f070019;
		public static final int gameLoginBtn = 0x7f070021;

		/**
		 * Entry 0x0000 of the id type.
		 */
		public static final int gameView = 0x7f070000;
		public static final int gameuser_login_userid = 0x7f070022;
		public static final int have_exit_page = 0x7f07000d;

		public static final int img_new_msg = 0x7f070004;
		public static final int justPayBtn = 0x7f070029;
		public static final int layoutGameContainer = 0x7f07001a;

		/**
		 * The three leaderboard_ fields sit at 0x1e through 0x20 in the order id, startindex,
		 * count, not the order they are listed here.
		 */
		public static final int leaderboard_count = 0x7f070020;
		public static final int leaderboard_id = 0x7f07001e;
		public static final int leaderboard_startindex = 0x7f07001f;
		public static final int loginAndPayBtn = 0x7f070028;
		/**
		 * Entry 0x002e, the highest index among the id values.
		 */
		public static final int menu_settings = 0x7f07002e;
		public static final int no_exit_page = 0x7f07000c;
		public static final int showMessage = 0x7f070023;

		public static final int txt_ktplay_disabled = 0x7f070001;

		/**
		 * Score and leaderboard fields for the upload layout are separate view IDs (0x2a, 0x2b)
		 * from the leaderboard_ ones above, so each layout can find its own views.
		 */
		public static final int uploadscore_leaderboard_id = 0x7f07002b;
		public static final int uploadscore_score = 0x7f07002a;
		public static final int user_info_id = 0x7f07002c;
		public static final int webView = 0x7f07002d;
	}

	/**
	 * Type byte 0x02; entries 0x00 through 0x1d, thirty in all, follow the alphabetical order of
	 * the names as the layout entries do.
	 */
	public static class drawable {
		public static final int app_icon = 0x7f020000;
		public static final int bg = 0x7f020001;
		public static final int ic_action_search = 0x7f020002;
		public static final int ic_launcher = 0x7f020003;
		public static final int new_msg_hint = 0x7f020004;
		public static final int ssdk_auth_title_back = 0x7f020005;
		public static final int ssdk_back_arr = 0x7f020006;
		public static final int ssdk_logo = 0x7f020007;
		public static final int ssdk_recomm_back = 0x7f020008;
		public static final int ssdk_recomm_btn_bg = 0x7f020009;
		public static final int ssdk_recomm_def_ad_image = 0x7f02000a;
		public static final int ssdk_recomm_def_app_image = 0x7f02000b;
		public static final int ssdk_recomm_def_app_logo = 0x7f02000c;
		public static final int ssdk_recomm_def_avatar = 0x7f02000d;
		public static final int ssdk_recomm_def_plat_logo = 0x7f02000e;
		public static final int ssdk_recomm_download_app = 0x7f02000f;
		public static final int ssdk_recomm_friends_share_msg = 0x7f020010;
		public static final int ssdk_recomm_list_item_back = 0x7f020011;
		public static final int ssdk_recomm_list_item_back_bottom = 0x7f020012;
		public static final int ssdk_recomm_list_item_back_top = 0x7f020013;
		public static final int ssdk_recomm_list_item_mask = 0x7f020014;
		public static final int ssdk_recomm_plats_less = 0x7f020015;
		public static final int ssdk_recomm_plats_more = 0x7f020016;
		public static final int ssdk_recomm_result_back = 0x7f020017;
		/**
		 * The _cn and _en variants are separate entries (0x18 and 0x19 for failure, 0x1a and 0x1b
		 * for success), so a caller picks one by choosing the field rather than through a resource
		 * qualifier.
		 */
		public static final int ssdk_recomm_share_fail_cn = 0x7f020018;
		public static final int ssdk_recomm_share_fail_en = 0x7f020019;
		public static final int ssdk_recomm_share_success_cn = 0x7f02001a;
		public static final int ssdk_recomm_share_success_en = 0x7f02001b;
		public static final int ssdk_recomm_title_back = 0x7f02001c;
		/**
		 * Entry 0x1d, the last drawable index; a new drawable whose name sorts earlier would shift
		 * this and later values.
		 */
		public static final int ssdk_title_div = 0x7f02001d;
	}

}
