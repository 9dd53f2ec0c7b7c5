/*
 * Holds a circle as a centre point and radius in public fields; setPoint moves it and keeps the
 * radius.
 */
package com.ly.a13.tools;

/**
 * 实现圆的功能
 *
 */
public class Round
{
    // 中心点
    public int	m_nX;
    public int	m_nY;

    // 半径
    public int	m_nR;

    public void setPoint(int pX, int pY)
    {
        m_nX = pX;
        m_nY = pY;
    }

    public void setRound(int pX, int pY, int pR)
    {
        m_nX = pX;
        m_nY = pY;
        m_nR = pR;
    }
}
