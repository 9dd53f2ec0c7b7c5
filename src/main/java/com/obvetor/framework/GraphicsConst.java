package com.obvetor.framework;

/**
 * 锚点常量 (anchor bits) used by every Graphics implementation.
 */
public interface GraphicsConst {
	public static final int LEFT = 0x1;
	public static final int HCENTER = 0x10;
	public static final int RIGHT = 0x100;
	public static final int TOP = 0x1000;
	public static final int VCENTER = 0x10000;
	public static final int BOTTOM = 0x100000;
}
