/*
 * Holds a rectangle as public integer position and size fields; setPoint moves it without changing
 * width or height.
 */
package com.ly.a13.tools;

/**
 * 实现矩形的功能
 *
 */
public class Rect
{
    public int m_nX;
    public int	m_nY;
    public int	m_nW;
    public int	m_nH;

    public void setPoint(int pX, int pY)
    {
        m_nX = pX;
        m_nY = pY;
    }

    public void setRect(int pX, int pY, int pW, int pH)
    {
        m_nX = pX;
        m_nY = pY;
        m_nW = pW;
        m_nH = pH;
    }

}
