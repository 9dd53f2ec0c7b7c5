package com.ly.a13.tools;

/**
 * 设备配置
 */
public class DeviceConfig {
	/** true: ScreenManagerGL and the native renderer; false: ScreenManager on a Canvas */
	public static boolean SUPPORT_GL = false;
	/** 声音开关 */
	public static boolean AUDIO = true;
	/** view pixels per logical pixel of the 800x480 screen */
	public static float SCALE_X = 1f;
	/**
	 * Set in MainActivity.onCreate. Example: a 1280x720 display gives 1.6 and 1.5.
	 */
	public static float SCALE_Y = 1f;
	public static int SCREEN_WIDTH = 800;
	public static int SCREEN_HEIGHT = 480;
	/**
	 * 0 until something assigns it.
	 */
	public static int FONT_SIZE_DEFAULT;
	public static int FONT_SIZE_MIDDLE = 20;
	public static int FONT_HEIGHT;
	public static int FONT_HEIGHT_HALF;
}
