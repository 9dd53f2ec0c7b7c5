/*
 * Caches typefaces loaded from assets in a Hashtable keyed by asset path. getFont loads a font
 * through initFont on first request and then returns the cached instance; deleteFont and
 * destroyAll drop entries so the next request reloads them.
 */
package com.ly.a13.tools;

import android.graphics.Typeface;

import com.ly.j13.cmcc.MainActivity;

import java.util.Hashtable;

public class FontTools {

	private static Hashtable<String, Typeface> m_hmFonts = new Hashtable<String, Typeface>();
	
	public static void deleteFont(String sPath) {
		m_hmFonts.remove(sPath);
	}
	
	public static void destroyAll() {
		m_hmFonts.clear();
	}
	
	public static Typeface getFont(String sPath) {
		if (!m_hmFonts.containsKey(sPath)) {
			initFont(sPath);
		}
		return m_hmFonts.get(sPath);
	}
	
	public static void initFont(String sPath) {
		final Typeface dTypeface = Typeface.createFromAsset(MainActivity.getScrMgr().getAssetManager(), sPath);
		m_hmFonts.put(sPath, dTypeface);
	}
}
