/*
 * Converts between primitive integers and big-endian byte arrays, and splits strings into lines
 * either by pixel width measured with an Android Paint or by a separator string. The encoders
 * write the most significant byte first and the decoders shift left eight bits per byte, so a
 * round trip gives back the same values. All methods are static and keep no state.
 */
package com.ly.a13.tools;

import android.graphics.Paint;

import java.util.Vector;

public class PublicTools
{
    /**
     * 将整型转换成字节数据(大端序)
     * 
     * @param pSource
     *            数据源
     * @return 字节数组
     */
    public static byte[] changeByteArray(final int pSource)
    {
        byte[] array = new byte[4];
        // Most significant byte first: 0x01020304 becomes {1, 2, 3, 4}.
        array[0] = (byte) ((pSource >> 24) & 0xFF);
        array[1] = (byte) ((pSource >> 16) & 0xFF);
        array[2] = (byte) ((pSource >> 8) & 0xFF);
        array[3] = (byte) (pSource & 0xFF);
        return array;
    }

    /**
     * 将长整型转换成字节数据(大端序)
     * 
     * @param pSource
     *            数据源
     * @return 字节数组
     */
    public static byte[] changeByteArray(final long pSource)
    {
        byte[] array = new byte[8];
        array[0] = (byte)((pSource >> 56) & 0xFF);
        array[1] = (byte) ((pSource >> 48) & 0xFF);
        array[2] = (byte) ((pSource >> 40) & 0xFF);
        array[3] = (byte) ((pSource >> 32) & 0xFF);
        array[4] = (byte) ((pSource >> 24) & 0xFF);
        array[5] = (byte) ((pSource >> 16) & 0xFF);
        array[6] = (byte) ((pSource >> 8) & 0xFF);
        array[7] = (byte) (pSource & 0xFF);
        return array;
    }

    /**
     * 将整型数据转换成字节数据(大端序)
     * 
     * @param pSource
     *            数据源
     * @return 字节数组
     */
    public static byte[] changeByteArray(final int[] pSource)
    {
        final int count = pSource.length;
        final int multiple = 2;
        // Four bytes per element, element i at i*4..i*4+3: {1, 256} becomes {0,0,0,1, 0,0,1,0}.
        byte[] array = new byte[count << multiple];
        for (int i = 0; i < count; i++)
        {
            final int indexI = i << multiple;
            array[indexI] = (byte) ((pSource[i] >> 24) & 0xFF);
            array[indexI + 1] = (byte) ((pSource[i] >> 16) & 0xFF);
            array[indexI + 2] = (byte) ((pSource[i] >> 8) & 0xFF);
            array[indexI + 3] = (byte) (pSource[i] & 0xFF);
        }
        return array;
    }

    /**
     * 将长整型数据转换成字节数据(大端序)
     * 
     * @param pSource
     *            数据源
     * @return 字节数组
     */
    public static byte[] changeByteArray(final long[] pSource)
    {
        final int count = pSource.length;
        final int multiple = 3;
        // Eight bytes per element, element i at i*8..i*8+7.
        byte[] array = new byte[count << multiple];
        for (int i = 0; i < count; i++)
        {
            final int indexI = i << multiple;
            array[indexI] = (byte) ((pSource[i] >> 56) & 0xFF);
            array[indexI + 1] = (byte) ((pSource[i] >> 48) & 0xFF);
            array[indexI + 2] = (byte) ((pSource[i] >> 40) & 0xFF);
            array[indexI + 3] = (byte) ((pSource[i] >> 32) & 0xFF);
            array[indexI + 4] = (byte) ((pSource[i] >> 24) & 0xFF);
            array[indexI + 5] = (byte) ((pSource[i] >> 16) & 0xFF);
            array[indexI + 6] = (byte) ((pSource[i] >> 8) & 0xFF);
            array[indexI + 7] = (byte) (pSource[i] & 0xFF);
        }
        return array;
    }

    /**
     * 将字节转换为整型
     * @param pSource
     * 数据源
     * @return
     * 整型数据
     */
    public static int changeInteger(byte[] pSource)
    {
        int number = 0;
        final byte dataByte = 4;
        for(int i = 0; i < dataByte; i++)
        {
            number <<= 8;
            // Masking stops a negative byte from sign-extending over the bits already placed; only
            // the first four bytes are read, so a shorter array throws
            // ArrayIndexOutOfBoundsException.
            number |= (pSource[i] & 0xFF);
        }
        return number;
    }

    /**
     * 将字节转换为整型数据
     * @param pSource
     * 数据源
     * @return
     * 整型数据
     */
    public static int[] changeIntegerArray(byte[] pSource)
    {
        final int multiple = 2;
        // Any one to three bytes past the last multiple of four are ignored.
        final int count = pSource.length >> multiple;
        int[] datas = new int[count];
        for(int i = 0; i < count; i++)
        {
            // Parsed as (i + 1) << 2 because + binds tighter than <<, so element 1 reads bytes
            // 4..7.
            final int indexI = i + 1 << multiple;
            for(int j = indexI - 4; j < indexI; j++)
            {
                datas[i] <<= 8;
                datas[i] |= (pSource[j] & 0xFF);
            }
        }
        return datas;
    }

    /**
     * 将字节转换为长整型
     * @param pSource
     *            数据源
     * @return 长整型数据
     */
    public static long changeLong(byte[] pSource)
    {
        long number = 0;
        final byte dataByte = 8;
        for(int i = 0; i < dataByte; i++)
        {
            number <<= 8;
            // The masked value is non-negative, so widening it to long adds no high bits; exactly
            // eight bytes are read.
            number |= (pSource[i] & 0xFF);
        }
        return number;
    }

    /**
     * 将字节转换为长整型数据
     * @param pSource
     * 数据源
     * @return
     * 长整型数据
     */
    public static long[] changeLongArray(byte[] pSource)
    {
        final int multiple = 3;
        // Bytes past the last multiple of eight are ignored.
        final int count = pSource.length >> multiple;
        long[] datas = new long[count];
        for(int i = 0; i < count; i++)
        {
            // Equals (i + 1) << 3, so element i reads bytes i*8..i*8+7.
            final int indexI = i + 1 << multiple;
            for(int j = indexI - 8; j < indexI; j++)
            {
                datas[i] <<= 8;
                datas[i] |= (pSource[j] & 0xFF);
            }
        }
        return datas;
    }

    /**
     * 以指定的宽度分割字符串
     * 
     * @param pSource
     *            分割前字符串
     * @param pWidth
     *            指定的宽度
     * @return 分割后的字符串组
     */
    public static String[] splitString(Paint pP, String pSource, int pWidth)
    {
        // 统计每个实例的数据
        Vector<String> vectorTemp = new Vector<String>();
        // 字符串长度
        int length = pSource.length();
        // 读取的行位置
        int indexJ = 0;
        // 每个字符的占位
        float[] arrayWidths = new float[length];
        // 获取每个文字的占位
        pP.getTextWidths(pSource, arrayWidths);
        // 每次的比较数
        float lineWidth = 0;
        // With pWidth 20 and every character 8 wide, "abcd" reaches 24 at 'c', so "ab" is emitted
        // and 'c' opens the next line at width 8; the loop ends with "cd" still pending.
        for(int j = 0; j < length; j++)
        {
            // 获取比较总数
            lineWidth += arrayWidths[j];
            // 遇到换行符时进行分割
            if (pSource.substring(j, j + 1).equals("\n"))
            {
                // The newline belongs to neither line, and resetting the width keeps it from also
                // causing a width split.
                vectorTemp.addElement(pSource.substring(indexJ, j));
                indexJ = j + 1;
                lineWidth = 0;
            }

            // 超出指定宽度时进行分割
            if(lineWidth > pWidth)
            {
                // The overflowing character opens the next line, so its width seeds the new total.
                lineWidth = arrayWidths[j];
                vectorTemp.addElement(pSource.substring(indexJ, j));
                indexJ = j;
            }
        }

        // Adds the unfinished last line; text ending in a newline adds nothing more.
        if (indexJ < length)
        {
            vectorTemp.addElement(pSource.substring(indexJ, length));
        }

        // 转换为字符串数组
        String[] arrayData = new String[vectorTemp.size()];
        vectorTemp.copyInto(arrayData);
        return arrayData;
    }

    /**
     * 以指定的符号分割字符串
     * @param pSource
     *            待分割的字符串
     * @param pSplitString
     *            分割符号
     * @return 字符串组
     */
    public static String[] splitString(String pSource, String pSplitString)
    {
        // 统计每个实例的数据
        Vector<String> vectorTemp = new Vector<String>();
        // 读取的行位置
        int indexJ = 0;
        // 截取的位置
        int oindex = 0;
        int len = pSplitString.length();
        while (true)
        {
            // Each separator closes a piece, so adjacent separators give empty strings and a
            // trailing one gives a final empty string: "a,b," split on "," yields {"a", "b", ""}.
            oindex = pSource.indexOf(pSplitString, indexJ);
            if (oindex > -1)
            {
                vectorTemp.addElement(pSource.substring(indexJ, oindex));
                indexJ = oindex + len;
            }
            else
            {
                // Text with no separator comes back as one element holding the whole string.
                vectorTemp.addElement(pSource.substring(indexJ, pSource.length()));
                break;
            }
        }

        // 转换为字符串数组
        String[] arrayData = new String[vectorTemp.size()];
        vectorTemp.copyInto(arrayData);
        vectorTemp.clear();
        return arrayData;
    }

}
