package com.ly.j13.cmcc;

import java.util.HashSet;

/**
 * Stand-in for the game's native GL renderer (a renderer is not rebuilt here). It only gives out
 * and frees texture ids and takes the draw lists that GraphicsCG.update() flushes; nothing is
 * drawn. The Canvas path (DeviceConfig.SUPPORT_GL == false) never reaches it.
 */
public class NativeRenderer {
	private static final HashSet<Integer> m_hsTextures = new HashSet<Integer>();
	private static int m_nNextTex = 1;
	/** the last draw list taken */
	private static int[] m_anLastDraw = new int[0];

	public static void initGL(String apkPath, int width, int height) {
	}

	public static void resize(int width, int height) {
	}

	public static synchronized int loadTexARGB(int[] argb, int texW, int texH, int filter) {
		m_hsTextures.add(m_nNextTex);
		return m_nNextTex++;
	}

	public static int loadTex(byte[] fileData, int filter) {
		return loadTexARGB(null, 0, 0, filter);
	}

	public static int loadBmp(byte[] fileData) {
		return loadTexARGB(null, 0, 0, 0);
	}

	public static synchronized void deleteTex(int tex) {
		m_hsTextures.remove(tex);
	}

	public static synchronized void draw(int[] commands) {
		m_anLastDraw = commands;
	}
}
