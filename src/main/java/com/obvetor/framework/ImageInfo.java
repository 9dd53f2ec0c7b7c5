/*
 * One cached texture: its handle, texture size, drawn size and lookup key.
 */
package com.obvetor.framework;

/**
 * 纹理信息
 */
public class ImageInfo {
	public int tex;
	public int tex_w;
	public int tex_h;
	public int width;
	public int height;
	public String path;
}
