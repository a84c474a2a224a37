package com.dallatro.hanziwuxing;

public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int light_blue = 0x7f050000;
	}

	public static final class dimen {

		public static final int activity_horizontal_margin = 0x7f060000;

		public static final int activity_vertical_margin = 0x7f060001;
	}

	public static final class drawable {
		public static final int circle_input = 0x7f020000;

		public static final int clear = 0x7f020001;

		public static final int click = 0x7f020002;

		public static final int close = 0x7f020003;

		public static final int logo = 0x7f020004;

		public static final int rect_round = 0x7f020005;

		public static final int rect_round_click = 0x7f020006;

		public static final int search = 0x7f020007;

		public static final int title_bg_blue = 0x7f020008;
	}

	public static final class id {

		public static final int description = 0x7f090003;

		public static final int hanZi = 0x7f090000;

		public static final int hanZi_detail = 0x7f090001;

		public static final int results = 0x7f090004;

		public static final int searchWidget = 0x7f090002;
	}

	public static final class layout {

		public static final int list_item = 0x7f030000;

		public static final int main_activity = 0x7f030001;
	}

	public static final class raw {

		public static final int data = 0x7f040000;
	}

	public static final class string {

		public static final int app_name = 0x7f070000;

		public static final int query = 0x7f070001;

		public static final int search_hint = 0x7f070002;

		public static final int description = 0x7f070004;

		public static final int search_fail = 0x7f070003;
	}

	public static final class style {

		public static final int AppBaseTheme = 0x7f080000;

		public static final int AppTheme = 0x7f080001;

		public static final int CustomWindowTitleBackground = 0x7f080002;

		public static final int CustomWindowTitle = 0x7f080003;

		public static final int CustomWindowTitleText = 0x7f080004;
	}
}
