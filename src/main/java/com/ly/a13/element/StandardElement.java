package com.ly.a13.element;

/**
 * 元素基类: resources are loaded (16) or released (256) and then marked done (1).
 */
public abstract class StandardElement {
	/**
	 * Volatile, so a status written on one thread is seen by the others.
	 */
	public volatile int m_nResStatus;

	public abstract void loadRes();

	public abstract void releaseRes();

	public abstract void initAll();

	public abstract void destroyAll();

	public abstract void resetAll();
}
