package com.jalbetia.umengsocialshare;

public final class R {
	public static final class anim {
		public static final int umeng_socialize_fade_in = 0x7f050030;
		public static final int umeng_socialize_fade_out = 0x7f050031;
		public static final int umeng_socialize_shareboard_animation_in = 0x7f050032;
		public static final int umeng_socialize_shareboard_animation_out = 0x7f050033;
		public static final int umeng_socialize_slide_in_from_bottom = 0x7f050034;
		public static final int umeng_socialize_slide_out_from_bottom = 0x7f050035;
	}

	public static final class color {
		public static final int umeng_socialize_color_group = 0x7f0c00ae;
		public static final int umeng_socialize_comments_bg = 0x7f0c00af;
		public static final int umeng_socialize_divider = 0x7f0c00b0;
		public static final int umeng_socialize_edit_bg = 0x7f0c00b1;
		public static final int umeng_socialize_grid_divider_line = 0x7f0c00b2;
		public static final int umeng_socialize_list_item_bgcolor = 0x7f0c00b3;
		public static final int umeng_socialize_list_item_textcolor = 0x7f0c00b4;
		public static final int umeng_socialize_text_friends_list = 0x7f0c00b5;
		public static final int umeng_socialize_text_share_content = 0x7f0c00b6;
		public static final int umeng_socialize_text_time = 0x7f0c00b7;
		public static final int umeng_socialize_text_title = 0x7f0c00b8;
		public static final int umeng_socialize_text_ucenter = 0x7f0c00b9;
		public static final int umeng_socialize_ucenter_bg = 0x7f0c00ba;
	}

	public static final class drawable {
		public static final int umeng_socialize_fav = 0x7f020134;
		/**
		 * 更多
		 */
		public static final int umeng_socialize_more = 0x7f020135;
		/**
		 * 分享到QQ好友
		 */
		public static final int umeng_socialize_qq = 0x7f020136;
		/**
		 * 分享到QQ空间
		 */
		public static final int umeng_socialize_qzone = 0x7f020137;
		public static final int umeng_socialize_share_music = 0x7f020138;
		public static final int umeng_socialize_share_pic = 0x7f020139;
		public static final int umeng_socialize_share_video = 0x7f02013a;
		public static final int umeng_socialize_shareboard_item_background = 0x7f02013b;
		public static final int umeng_socialize_sina = 0x7f02013c;
		public static final int umeng_socialize_title_back_bt = 0x7f02013d;
		public static final int umeng_socialize_title_back_bt_normal = 0x7f02013e;
		public static final int umeng_socialize_title_back_bt_selected = 0x7f02013f;
		public static final int umeng_socialize_title_right_bt = 0x7f020140;
		public static final int umeng_socialize_title_right_bt_normal = 0x7f020141;
		public static final int umeng_socialize_title_right_bt_selected = 0x7f020142;
		public static final int umeng_socialize_wechat = 0x7f020143;
		public static final int umeng_socialize_window_shadow_pad = 0x7f020144;
		public static final int umeng_socialize_wxcircle = 0x7f020145;
		public static final int umeng_socialize_x_button = 0x7f020146;
	}

	public static final class dimen {
		public static final int alphabet_size = 0x7f080059;
		public static final int umeng_socialize_pad_window_height = 0x7f0800ce;
		public static final int umeng_socialize_pad_window_width = 0x7f0800cf;
	}

	public static final class id {
		public static final int progress_bar_parent = 0x7f0e01df;
		public static final int umeng_socialize_follow = 0x7f0e01dd;
		public static final int umeng_socialize_follow_check = 0x7f0e01de;
		public static final int umeng_socialize_follow_layout = 0x7f0e01e3;
		public static final int umeng_socialize_location_ic = 0x7f0e01e5;
		public static final int umeng_socialize_location_progressbar = 0x7f0e01e6;
		public static final int umeng_socialize_share_at = 0x7f0e01e7;
		public static final int umeng_socialize_share_bottom_area = 0x7f0e01e2;
		public static final int umeng_socialize_share_edittext = 0x7f0e01ec;
		public static final int umeng_socialize_share_image = 0x7f0e01e8;
		public static final int umeng_socialize_share_location = 0x7f0e01e4;
		public static final int umeng_socialize_share_previewImg = 0x7f0e01e9;
		public static final int umeng_socialize_share_previewImg_progressbar = 0x7f0e01eb;
		public static final int umeng_socialize_share_previewImg_remove = 0x7f0e01ea;
		public static final int umeng_socialize_share_root = 0x7f0e01e0;
		public static final int umeng_socialize_share_titlebar = 0x7f0e01e1;
		public static final int umeng_socialize_share_word_num = 0x7f0e01ed;
		public static final int umeng_socialize_shareboard_image = 0x7f0e01ee;
		public static final int umeng_socialize_shareboard_pltform_name = 0x7f0e01ef;
		public static final int umeng_socialize_title_bar_leftBt = 0x7f0e01f0;
		public static final int umeng_socialize_title_bar_middleTv = 0x7f0e01f1;
		public static final int umeng_socialize_title_bar_middle_tab = 0x7f0e01f2;
		public static final int umeng_socialize_title_bar_rightBt = 0x7f0e01f5;
		public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f0e01f6;
		public static final int umeng_socialize_title_middle_left = 0x7f0e01f3;
		public static final int umeng_socialize_title_middle_right = 0x7f0e01f4;
		public static final int umeng_socialize_titlebar = 0x7f0e01dc;
		public static final int webView = 0x7f0e00c8;
	}

	public static final class layout {
		public static final int umeng_socialize_oauth_dialog = 0x7f0400ab;
		public static final int umeng_socialize_post_share = 0x7f0400ac;
		public static final int umeng_socialize_shareboard_item = 0x7f0400ad;
		public static final int umeng_socialize_titile_bar = 0x7f0400ae;
	}

	public static final class string {
		public static final int pull_to_refresh_pull_label = 0x7f070139;
		public static final int pull_to_refresh_refreshing_label = 0x7f07013a;
		public static final int pull_to_refresh_release_label = 0x7f07013b;
		public static final int pull_to_refresh_tap_label = 0x7f07013c;
		public static final int share_cancel = 0x7f070155;
		public static final int share_fail = 0x7f070156;
		public static final int share_success = 0x7f070157;
		public static final int umeng_example_home_btn_plus = 0x7f070178;
		public static final int umeng_socialize_back = 0x7f070179;
		public static final int umeng_socialize_cancel_btn_str = 0x7f07017a;
		public static final int umeng_socialize_comment = 0x7f07017b;
		public static final int umeng_socialize_comment_detail = 0x7f07017c;
		public static final int umeng_socialize_content_hint = 0x7f07017d;
		public static final int umeng_socialize_friends = 0x7f07017e;
		public static final int umeng_socialize_img_des = 0x7f07017f;
		public static final int umeng_socialize_login = 0x7f070180;
		public static final int umeng_socialize_login_qq = 0x7f070181;
		public static final int umeng_socialize_mail = 0x7f070182;
		public static final int umeng_socialize_msg_hor = 0x7f070183;
		public static final int umeng_socialize_msg_min = 0x7f070184;
		public static final int umeng_socialize_msg_sec = 0x7f070185;
		public static final int umeng_socialize_near_At = 0x7f070186;
		public static final int umeng_socialize_network_break_alert = 0x7f070187;
		public static final int umeng_socialize_send = 0x7f070188;
		public static final int umeng_socialize_send_btn_str = 0x7f070189;
		public static final int umeng_socialize_share = 0x7f07018a;
		public static final int umeng_socialize_share_content = 0x7f07018b;
		public static final int umeng_socialize_sina = 0x7f07018c;
		public static final int umeng_socialize_sms = 0x7f07018d;
		public static final int umeng_socialize_text_add_custom_platform = 0x7f07018e;
		public static final int umeng_socialize_text_alipay_key = 0x7f07018f;
		public static final int umeng_socialize_text_authorize = 0x7f070190;
		public static final int umeng_socialize_text_choose_account = 0x7f070191;
		public static final int umeng_socialize_text_comment_hint = 0x7f070192;
		public static final int umeng_socialize_text_douban_key = 0x7f070193;
		public static final int umeng_socialize_text_evernote_key = 0x7f070194;
		public static final int umeng_socialize_text_facebook_key = 0x7f070195;
		public static final int umeng_socialize_text_flickr_key = 0x7f070196;
		public static final int umeng_socialize_text_foursquare_key = 0x7f070197;
		public static final int umeng_socialize_text_friend_list = 0x7f070198;
		public static final int umeng_socialize_text_googleplus_key = 0x7f070199;
		public static final int umeng_socialize_text_instagram_key = 0x7f07019a;
		public static final int umeng_socialize_text_kakao_key = 0x7f07019b;
		public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f07019c;
		public static final int umeng_socialize_text_line_key = 0x7f07019d;
		public static final int umeng_socialize_text_linkedin_key = 0x7f07019e;
		public static final int umeng_socialize_text_loading_message = 0x7f07019f;
		public static final int umeng_socialize_text_login_fail = 0x7f0701a0;
		public static final int umeng_socialize_text_more_key = 0x7f0701a1;
		public static final int umeng_socialize_text_pinterest_key = 0x7f0701a2;
		public static final int umeng_socialize_text_pocket_key = 0x7f0701a3;
		public static final int umeng_socialize_text_qq_key = 0x7f0701a4;
		public static final int umeng_socialize_text_qq_zone_key = 0x7f0701a5;
		public static final int umeng_socialize_text_renren_key = 0x7f0701a6;
		public static final int umeng_socialize_text_sina_key = 0x7f0701a7;
		public static final int umeng_socialize_text_tencent_key = 0x7f0701a8;
		public static final int umeng_socialize_text_tencent_no_connection = 0x7f0701a9;
		public static final int umeng_socialize_text_tencent_no_install = 0x7f0701aa;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0701ab;
		public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0701ac;
		public static final int umeng_socialize_text_tumblr_key = 0x7f0701ad;
		public static final int umeng_socialize_text_twitter_key = 0x7f0701ae;
		public static final int umeng_socialize_text_ucenter = 0x7f0701af;
		public static final int umeng_socialize_text_unauthorize = 0x7f0701b0;
		public static final int umeng_socialize_text_visitor = 0x7f0701b1;
		public static final int umeng_socialize_text_waitting = 0x7f0701b2;
		public static final int umeng_socialize_text_waitting_message = 0x7f0701b3;
		public static final int umeng_socialize_text_waitting_qq = 0x7f0701b4;
		public static final int umeng_socialize_text_waitting_qzone = 0x7f0701b5;
		public static final int umeng_socialize_text_waitting_redirect = 0x7f0701b6;
		public static final int umeng_socialize_text_waitting_share = 0x7f0701b7;
		public static final int umeng_socialize_text_waitting_weixin = 0x7f0701b8;
		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0701b9;
		public static final int umeng_socialize_text_waitting_yixin = 0x7f0701ba;
		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0701bb;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f0701bc;
		public static final int umeng_socialize_text_weixin_fav_key = 0x7f0701bd;
		public static final int umeng_socialize_text_weixin_key = 0x7f0701be;
		public static final int umeng_socialize_text_wenxin_fav = 0x7f0701bf;
		public static final int umeng_socialize_text_whatsapp_key = 0x7f0701c0;
		public static final int umeng_socialize_text_ydnote_key = 0x7f0701c1;
		public static final int umeng_socialize_text_yixin_key = 0x7f0701c2;
		public static final int umeng_socialize_text_yixincircle_key = 0x7f0701c3;
		public static final int umeng_socialize_tip_blacklist = 0x7f0701c4;
		public static final int umeng_socialize_tip_loginfailed = 0x7f0701c5;
		public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0701c6;
		public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0701c7;
	}

	public static final class style {
		public static final int ACPLDialog = 0x7f09009b;
		public static final int Theme_UMDefault = 0x7f09030d;
		public static final int Theme_UMDialog = 0x7f09030e;
		public static final int umeng_socialize_action_bar_item_im = 0x7f090392;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f090393;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f090394;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f090395;
		public static final int umeng_socialize_dialog_animations = 0x7f090396;
		public static final int umeng_socialize_divider = 0x7f090397;
		public static final int umeng_socialize_edit_padding = 0x7f090398;
		public static final int umeng_socialize_list_item = 0x7f090399;
		public static final int umeng_socialize_popup_dialog = 0x7f09039a;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f09039b;
		public static final int umeng_socialize_shareboard_animation = 0x7f09039c;
	}
}
