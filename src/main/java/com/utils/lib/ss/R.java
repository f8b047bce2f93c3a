package com.utils.lib.ss;

public final class R {
	public static final class color {
		public static final int colorAccent = 0x7f0e0076;
		public static final int colorPrimary = 0x7f0e0077;
		public static final int colorPrimaryDark = 0x7f0e0078;
	}
	
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f0a000f;
		public static final int activity_vertical_margin = 0x7f0a0041;
	}
	
	public static final class layout {
		public static final int main = 0x7f040078;
	}
	
	public static final class mipmap {
		public static final int ic_launcher = 0x7f030000;
	}
	
	public static final class string {
		public static final int app_name = 0x7f08001b;
	}
	
	public static final class style {
		public static final int AppTheme = 0x7f0b007e;
	}
}
