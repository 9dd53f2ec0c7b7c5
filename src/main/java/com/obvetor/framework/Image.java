/*
 * Wraps one picture as either a texture record from GraphicsCG or an Android Bitmap, chosen by
 * DeviceConfig.SUPPORT_GL. Loading, size queries and destroy all branch on that flag: with GL,
 * destroy releases one reference through GraphicsCG.inst, and otherwise it recycles the bitmap.
 * Texture sizes come only from ref and read 0 when there is none.
 */
package com.obvetor.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.MainActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图像对象类
 */
public class Image {

	private static final String SUFFIX_TEX = ".tex";
	ImageInfo ref = null;
	public Bitmap bmp = null;
	boolean m_bDestroy = true;

	Image() {

	}

	public static Image createImage(String name,
			int filter) {

		Image img = new Image();
		if (DeviceConfig.SUPPORT_GL) {
			img.ref = GraphicsCG.inst.nativeLoadBmp(name, filter, false);
		} else {
			try (InputStream is = MainActivity.getScrMgr().getAssetManager().open(name)) {
				img.bmp = BitmapFactory.decodeStream(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		img.m_bDestroy = false;
		return img;
	}

	/**
	 * Returns the smallest power of two not below n, with a minimum of 2: 100 gives 128, 64 stays
	 * 64, and 1 gives 2.
	 */
	public static int get2n(int n) {
		int ret = 2;
		while (ret < n) {
			ret *= 2;
		}
		return ret;
	}

	public void destroy() {
		m_bDestroy = true;
		if(DeviceConfig.SUPPORT_GL){
			GraphicsCG.inst.deleteImage(this);
		}
		else{
			if(ref != null && ref.path == null){
				ref = null;
			}
			if (bmp != null) {
				bmp.recycle();
				bmp = null;
			}
		}
	}

	public int getHeight() {
		return DeviceConfig.SUPPORT_GL ? (ref != null ? ref.height : 0) : bmp.getHeight();
	}

	public int getTexHeight() {
		return ref != null ? ref.tex_h : 0;
	}

	public int getTexWidth() {
		return ref != null ? ref.tex_w : 0;
	}

	public int getWidth() {
		return DeviceConfig.SUPPORT_GL ? (ref != null ? ref.width : 0) : bmp.getWidth();
	}
}
