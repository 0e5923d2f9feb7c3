package com.ralrevia.luaext;

public final class R {
	public static final class drawable {
		public static final int ic_launcher=0x7f020003;
	}
	public static final class id {
		public static final int webView=0x7f07002d;
	}
	public static final class layout {
		public static final int webview=0x7f03000e;
	}
	public static final class string {
		public static final int app_name=0x7f040059;
		public static final int game_view_content_description=0x7f04005a;
	}
}
