package com.obvetor.framework;

import android.content.res.AssetManager;

/**
 * 渲染接口: the renderer's entry points that GraphicsCG calls.
 */
public interface ICG {
	AssetManager getAssets();
	/**
	 * argb is expected to hold texW * texH pixels.
	 */
	int loadTexARGB(int[] argb, int texW, int texH, int filter);
	int loadTex(byte[] fileData, int filter);
	int loadBmp(byte[] fileData);
	void deleteTex(int tex);
	void nativeDraw(int[] commands);
}
