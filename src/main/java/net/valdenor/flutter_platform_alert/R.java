package net.valdenor.flutter_platform_alert;

public final class R
{
	private R() {}

	public static final class string
	{
		public static int cancel                                                    = 0x7f120052;
		public static int continue_button                                           = 0x7f12006c;
		public static int ok                                                        = 0x7f120332;
		public static int abort                                                     = 0x7f120020;
		public static int yes                                                       = 0x7f120354;
		public static int no                                                        = 0x7f12032f;
		public static int ignore                                                    = 0x7f1200c3;
		public static int retry                                                     = 0x7f12033c;
		public static int try_again                                                 = 0x7f120353;

		private string() {}
	}

	public static final class style
	{
		public static int AlertDialogCustom                                         = 0x7f130002;

		private style() {}
	}
}
