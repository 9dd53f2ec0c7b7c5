/*
 * Pairs one ImageInfo with an integer count held in nRef.
 */
package com.obvetor.framework;

/**
 * 纹理引用计数
 */
public class ImageRec {
	public ImageInfo inst;
	public int nRef;
}
