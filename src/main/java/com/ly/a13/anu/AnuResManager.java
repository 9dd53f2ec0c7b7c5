package com.ly.a13.anu;

import com.ly.a13.game.GameTools;

import java.util.Vector;

/**
 * 一个资源管理器,用来释放和重用anu文件,优化内存
 */
public class AnuResManager {

	// 已加载的AnuData
	public static Vector<AnuData> m_vAd = new Vector<AnuData>();

	/**
	 * Duplicates are not checked here; getAnuData returns the entry found first from the end.
	 */
	public static void addAnuData(AnuData tmp_ad) {
		m_vAd.add(tmp_ad);
	}

	public static void deleteAnuData(AnuData tmp_ad) {
		if (tmp_ad != null) {
			// Releases the data even if players still hold a reference; releaseUnused only releases
			// data whose count has fallen below 1.
			tmp_ad.destroyAll();
			m_vAd.remove(tmp_ad);
		}
	}

	public static AnuData getAnuData(String strAnuName,String resListname,int nQuality) {
		AnuData tmp_ad = null;
		// The cache key includes the ".anu" suffix, matching m_sAnuName.
		strAnuName = strAnuName + ".anu";
		for (int i = m_vAd.size() - 1; i > -1; i--) {
			tmp_ad = m_vAd.get(i);
			if (tmp_ad == null) {
				continue;
			}
			if (strAnuName.equals(tmp_ad.m_sAnuName)) {
				return tmp_ad;
			}
		}
		// A miss loads the data and caches it. The quality and the resource list are used only on
		// this first load, so a later call with different values gets the cached data.
		tmp_ad = new AnuData(
				strAnuName,
				GameTools.loadResList(resListname + ".txt"),
				false, true, nQuality);
		addAnuData(tmp_ad);
		return tmp_ad;
	}

	public static void seeVector() {
		AnuData tmp_ad = null;
		for (int i = m_vAd.size() - 1; i > -1; i--) {
			tmp_ad = m_vAd.get(i);
			// changeMirrorCnt(0) only reads the count without changing it.
			if (tmp_ad != null && 1 > tmp_ad.changeMirrorCnt(0)) {
				System.out.println("tmp_ad name = " + tmp_ad.m_sAnuName);
				System.out.println("tmp_ad cnt = " + tmp_ad.changeMirrorCnt(0));
			}
			System.out.println("----------");
		}
	}

	/**
	 * Removes the data no player references; iterating backward keeps
	 * indices valid while removing.
	 */
	public static void releaseUnused() {
		AnuData tmp_ad = null;
		for (int i = m_vAd.size() - 1; i > -1; i--) {
			tmp_ad = m_vAd.get(i);
			if (tmp_ad == null) {
				continue;
			}
			if (1 > tmp_ad.changeMirrorCnt(0)) {
				tmp_ad.destroyAll();
				m_vAd.remove(tmp_ad);
			}
		}
	}
}
