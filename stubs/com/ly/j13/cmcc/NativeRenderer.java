package com.ly.j13.cmcc;

/**
 * Stand-in for the game's native GL renderer (a renderer is not rebuilt here). It only hands out
 * the next texture id; freeing a texture and the draw lists that GraphicsCG.update() flushes are
 * taken and nothing is drawn. The Canvas path (DeviceConfig.SUPPORT_GL == false) never reaches it.
 */
public class NativeRenderer {
	private static int m_nNextTex = 1;

	public static void initGL(String apkPath, int width, int height) {
	}

	public static void resize(int width, int height) {
	}

	public static synchronized int loadTexARGB(int[] argb, int texW, int texH, int filter) {
		return m_nNextTex++;
	}

	public static int loadTex(byte[] fileData, int filter) {
		return loadTexARGB(null, 0, 0, filter);
	}

	public static int loadBmp(byte[] fileData) {
		return loadTexARGB(null, 0, 0, 0);
	}

	public static void deleteTex(int tex) {
	}

	public static void draw(int[] commands) {
	}
}
