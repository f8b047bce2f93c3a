package com.prinevo.sdk.util;

public final class R {

	public static final class attr {
		public static final int ptrRefreshableViewBackground = 0x7f010071;
		public static final int ptrHeaderBackground = 0x7f010072;
		public static final int ptrHeaderTextColor = 0x7f010073;
		public static final int ptrHeaderSubTextColor = 0x7f010074;
		public static final int ptrMode = 0x7f010076;
		public static final int ptrShowIndicator = 0x7f010077;
		public static final int ptrDrawable = 0x7f010078;
		public static final int ptrDrawableStart = 0x7f010079;
		public static final int ptrDrawableEnd = 0x7f01007a;
		public static final int ptrOverScroll = 0x7f01007b;
		public static final int ptrHeaderTextAppearance = 0x7f01007c;
		public static final int ptrSubHeaderTextAppearance = 0x7f01007d;
		public static final int ptrAnimationStyle = 0x7f01007e;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01007f;
		public static final int ptrListViewExtrasEnabled = 0x7f010080;
		public static final int ptrRotateDrawableWhilePulling = 0x7f010081;
		public static final int ptrAdapterViewBackground = 0x7f010082;
		public static final int ptrDrawableTop = 0x7f010083;
		public static final int ptrDrawableBottom = 0x7f010084;
		public static final int ptrloading_layout_bg_color = 0x7f010075;
		
		public static final int roundColor = 0x7f010089;
		public static final int roundProgressColor = 0x7f01008a;
		public static final int roundWidth = 0x7f01008b;
		public static final int textColor = 0x7f01008c;
		public static final int textSize = 0x7f01008d;
		public static final int max = 0x7f01008e;
		public static final int textIsDisplayable = 0x7f01008f;
		public static final int style = 0x7f010090;
	}

	public static final class styleable {
		public static final int[] PullToRefresh = { 
				0x7f010071, 0x7f010072,
				0x7f010073, 0x7f010074, 0x7f010075, 
				0x7f010076, 0x7f010077, 0x7f010078, 
				0x7f010079, 0x7f01007a, 0x7f01007b,
				0x7f01007c, 0x7f01007d, 0x7f01007e, 
				0x7f01007f, 0x7f010080, 0x7f010081, 
				0x7f010082, 0x7f010083, 0x7f010084 };
		
		
		public static final int PullToRefresh_ptrAdapterViewBackground = 17;
		public static final int PullToRefresh_ptrAnimationStyle = 13;
		public static final int PullToRefresh_ptrDrawable = 7;
		public static final int PullToRefresh_ptrDrawableBottom = 19;
		public static final int PullToRefresh_ptrDrawableEnd = 9;
		public static final int PullToRefresh_ptrDrawableStart = 8;
		public static final int PullToRefresh_ptrDrawableTop = 18;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 15;
		public static final int PullToRefresh_ptrMode = 5;
		public static final int PullToRefresh_ptrOverScroll = 10;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 16;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 14;
		public static final int PullToRefresh_ptrShowIndicator = 6;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 12;
		public static final int PullToRefresh_ptrloading_layout_bg_color = 4;

		public static final int[] RoundProgressBar = { 
			0x7f010089, 0x7f01008a,
			0x7f01008b, 0x7f01008c, 0x7f01008d,
			0x7f01008e, 0x7f01008f, 0x7f010090 };
		
		
		public static final int RoundProgressBar_max = 5;
		public static final int RoundProgressBar_roundColor = 0;
		public static final int RoundProgressBar_roundProgressColor = 1;
		public static final int RoundProgressBar_roundWidth = 2;
		public static final int RoundProgressBar_style = 7;
		public static final int RoundProgressBar_textColor = 3;
		public static final int RoundProgressBar_textIsDisplayable = 6;
		public static final int RoundProgressBar_textSize = 4;

	}

	public static final class string {

		public static final int app_name = 0x7f08001b;

		/** Default strings for the pull to refresh view */
		public final static int pull_to_refresh_pull_label = 0x7f0800dc;
		public final static int pull_to_refresh_release_label = 0x7f0800de;
		public final static int pull_to_refresh_refreshing_label = 0x7f0800dd;
		
		public final static int pull_to_refresh_from_bottom_pull_label = 0x7f0800d9;
		public final static int pull_to_refresh_from_bottom_release_label = 0x7f0800db;
		public final static int pull_to_refresh_from_bottom_refreshing_label = 0x7f0800da;
		
		public final static int pull_header_up_tip = 0x7f0800d8;
		
		public final static int fresh_update_day_tip_text = 0x7f080073;
		
		public final static int action_settings = 0x7f080016;
		public final static int hello_world = 0x7f08007c;

	}


	public static final class style {
		public static final int AppTheme = 0x7f0b007e;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f0a000f;
		public static final int activity_vertical_margin = 0x7f0a0041;

		public static final int header_footer_left_right_padding = 0x7f0a0046;
		public static final int header_footer_top_bottom_padding = 0x7f0a0047;
		public static final int indicator_corner_radius = 0x7f0a004b;

		public static final int indicator_internal_padding = 0x7f0a004c;
		public static final int indicator_right_padding = 0x7f0a004d;

		public static final int s1 = 0x7f0a0054;
		public static final int s2 = 0x7f0a005d;
	}
	
	public static final class drawable {
		public static final int ic_launcher = 0x7f0200ee;
		public static final int default_ptr_rotate = 0x7f0200a4;
		public static final int rocket_anim = 0x7f02019c;
		public static final int pull_footer_anim = 0x7f020181;
		public static final int indicator_arrow = 0x7f0200f5;
		public static final int indicator_bg_bottom = 0x7f0200f6;
		public static final int indicator_bg_top = 0x7f0200f7;
		
		public static final int pull_header_01 = 0x7f020182;
		public static final int pull_header_02 = 0x7f020183;
		public static final int pull_header_03 = 0x7f020184;
		public static final int pull_header_04 = 0x7f020185;
		
		public static final int pull_footer_01 = 0x7f02017d;
		public static final int pull_footer_02 = 0x7f02017e;
		public static final int pull_footer_03 = 0x7f02017f;
		public static final int pull_footer_04 = 0x7f020180;
	}
	
	public static final class id {
		public static final int fl_inner = 0x7f0f021b;
		public static final int pull_to_refresh_text = 0x7f0f021e;

		public static final int pull_to_refresh_sub_text = 0x7f0f021f;
		public static final int pull_to_refresh_image = 0x7f0f021c;
		public static final int pull_to_refresh_progress = 0x7f0f021d;
		
		public static final int rotate = 0x7f0f0042;
		public static final int flip = 0x7f0f0041;
		
		public static final int FILL = 0x7f0f0043;
		
		public static final int STROKE = 0x7f0f0044;
		public static final int both = 0x7f0f003a;

		public static final int disabled = 0x7f0f003b;

		public static final int manualOnly = 0x7f0f003c;
		public static final int pullDownFromTop = 0x7f0f003d;
		public static final int pullFromEnd = 0x7f0f003e;
		public static final int pullFromStart = 0x7f0f003f;
		public static final int pullUpFromBottom = 0x7f0f0040;
		
		public static final int activity_main = 0x7f0f0092;
		
		public static final int webview = 0x7f0f001a;
		public static final int scrollview = 0x7f0f0013;
		public static final int selected_view = 0x7f0f0016;

		public static final int gridview = 0x7f0f000b;
	}
	
	public static final class mipmap {
		public static final int ic_launcher = 0x7f030000;

	}
	
	public static final class layout {
		// pull
		public static final int pull_to_refresh_header_horizontal = 0x7f0400a1;
		public static final int pull_to_refresh_header_vertical = 0x7f0400a2;
		
		public static final int activity_main = 0x7f040025;
	}
	
	public static final class color {
	
		public static final int refresh_time_color = 0x7f0e00aa;
		public static final int refresh_tip_color = 0x7f0e00ab;
		
		public static final int transparent = 0x7f0e00b8;
		
		public static final int white = 0x7f0e00bb;
		
		public static final int colorPrimaryDark = 0x7f0e0078;
		public static final int colorPrimary = 0x7f0e0077;
		public static final int colorAccent = 0x7f0e0076;
		
		public static final int common_color1 = 0x7f0e007a;
	}
	
	public static final class anim {
		public static final int slide_in_from_bottom = 0x7f05001b;
		public static final int slide_in_from_top = 0x7f05001c;
		public static final int slide_out_to_bottom = 0x7f05001d;
		public static final int slide_out_to_top = 0x7f05001e;
	}

}
