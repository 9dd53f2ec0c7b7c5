/*
 * Base class for game screens that holds status, frame and timer fields and the screen to return
 * to. It also runs the load and release lifecycle, while subclasses supply logic, input handling
 * and paint.
 */
package com.ly.a13.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GraphicsGL;
import com.ly.a13.element.StandardElement;
import com.ly.a13.listener.AcceptedEvent;
import com.ly.a13.tools.DeviceConfig;
import com.ly.j13.cmcc.MainActivity;

public abstract class StandardScreen extends StandardElement implements AcceptedEvent
{
	public int						m_nStatus						= 0;
	public int						m_nOldStatus					= 0;
	public int						m_nFrameCounter					= 0;
	public long						m_lTimer						= 0;

	public boolean					m_bIsLoading					= true;
	public boolean					m_bIsClearAll					= false;
	public boolean					m_bIsInterrupt					= false;
	public StandardScreen			m_oReturnScreen					= null;

	public StandardScreen()
	{
	}

	@Override
	public void acceptedEvent(Object sender)
	{

	}

	@Override
	public void destroyAll()
	{
		// With GL support the release is handed to the screen manager; otherwise releaseRes runs
		// at once.
		if (DeviceConfig.SUPPORT_GL)
		{
			MainActivity.getScrMgr().dynamicRes(this, 256);
		}
		else
		{
			releaseRes();
		}
	}

	public void hideNotify()
	{
	}

	@Override
	public void initAll()
	{
		// Loading is split the same way: the manager handles it under GL, otherwise loadRes runs
		// directly.
		if (DeviceConfig.SUPPORT_GL)
		{
			MainActivity.getScrMgr().dynamicRes(this, 16);
		}
		else
		{
			loadRes();
		}
	}

	public abstract void logic();

	public abstract void onKey(KeyEvent key);

	public abstract void onTouchEvent(MotionEvent event);

	public abstract void paint(GraphicsGL g);

	@Override
	public void resetAll()
	{
	}

	public void setStatus(int status)
	{
		// Records the status being replaced before storing the new one.
		m_nOldStatus = m_nStatus;
		m_nStatus = status;
	}

	public void showNotify()
	{
	}
}
