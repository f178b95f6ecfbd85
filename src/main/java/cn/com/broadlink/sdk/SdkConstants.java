/*
 * Holds only fixed strings: folder names grouped in FolderNames, the log tag, and the names of
 * three keys.
 */
package cn.com.broadlink.sdk;

final class SdkConstants {
	
	static final class FolderNames {
		public static final String LET_DIR = "let";
		public static final String TEMP_DIR = "temp";
		public static final String SCRIPT_DIR = "script";
		public static final String UI_DIR = "ui";
		public static final String IRCODE_DIR = "ircode";
	}
	
	/**
	 * SdkUtils logs with the same literal tag instead of referring to this constant.
	 */
	protected static final String TAG = "BROADLINK_LET_SDK_LOG";
	
	protected static final String LICENSE_KEY = "LET_LICENSE";
	protected static final String CHANNEL_KEY = "LET_CHANNEL";
	protected static final String COMPANY_ID_KEY = "LET_CAMPANYID";
}
