/*
 * Holds a rhombus as a centre point and two axis lengths in public fields; setPoint moves it and
 * keeps both axes.
 */
package com.ly.a13.tools;

/**
 * 实现菱形的功能
 *
 */
public class Rhombus
{
    // 中心点
    public int	m_nX;
    public int	m_nY;

    // 两个轴的长度
    public int	m_nW;
    public int	m_nH;

    public void setPoint(int pX, int pY)
    {
        m_nX = pX;
        m_nY = pY;
    }

    public void setRhombus(int pX, int pY, int pW, int pH)
    {
        m_nX = pX;
        m_nY = pY;
        m_nW = pW;
        m_nH = pH;
    }
}
