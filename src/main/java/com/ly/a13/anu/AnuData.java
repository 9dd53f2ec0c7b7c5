/*
 * Parses a binary animation description into integer tables and loads the images those tables
 * point to, either all at once at construction or on demand for one animation or frame. The
 * constructor registers the object with AnuResManager, reads the tables through loadAnu and,
 * unless images are dynamic, loads every listed image through loadResAll. Dynamic instances first
 * gather the clip indices of the requested animation or frame into m_vUsedClipIndex, then call
 * loadResPart, which loads only the images owning those clips and clears the list. In split mode
 * each image clip is cut into its own image in m_aImgClipImgBuf and the whole source image is
 * destroyed. destroyAll releases every table and image and lowers the mirror count by one.
 */
package com.ly.a13.anu;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.Image;
import com.ly.a13.tools.DeviceConfig;
import com.ly.a13.tools.DeviceTools;

import java.io.DataInputStream;
import java.util.Vector;

public class AnuData {
    /**
     * Image clips, one row each: [0] the group index, matched against a position in the image
     * list; [1..4] x, y, width and height from the file; [5] the slot in m_aImgClipImgBuf that
     * createClipImgBuf assigns.
     */
    public int[][] m_an2ClipImg;
    public int[][] m_an2ClipEllipse;
    public int[][] m_an2ClipLine;
    public int[][] m_an2ClipRect;
    public int[][] m_an2ClipRoundRect;
    public int[][] m_an2ClipCollision;
    /**
     * Per animation, the first and last frame indices into m_an2FramePool; loadResAnimation treats
     * the range as inclusive.
     */
    public int[][] m_an2AnimationPool;
    /**
     * Per frame, four values from the file; the shown code reads only [0], an index into
     * m_an3FrameClipPool.
     */
    public int[][] m_an2FramePool;
    /**
     * Per clip-pool entry, a list of four-value rows whose [0] the loaders treat as a row index
     * into m_an2ClipImg.
     */
    public int[][][] m_an3FrameClipPool;
    public String m_sAnuName;
    private String[] m_asImgList;
    public Image[] m_aImgSource;
    private boolean m_bDynamicImg = false;
    /**
     * Forced off in initAnu when DeviceConfig.SUPPORT_GL is set, so GL builds keep whole source
     * images.
     */
    public boolean m_bSplitImg = false;
    /**
     * Cut clip images in split mode, indexed by column 5 of m_an2ClipImg.
     */
    public Image[] m_aImgClipImgBuf;
    /**
     * Next free slot in m_aImgClipImgBuf; loadResPart resets it to zero, loadResAll relies on its
     * initial zero.
     */
    public int m_nClipImgBufCnt;
    private int m_nMirrorCnt;
    /**
     * Clip indices wanted by the next partial load; an empty list makes every clip and image count
     * as used. Duplicates are harmless because lookups only test membership.
     */
    private Vector<Integer> m_vUsedClipIndex = new Vector<Integer>();

    public static final int IMAGE_FLAG_NONE = 0;
    public static final int IMAGE_FLAG_HFLIP = 2;
    public static final int IMAGE_FLAG_VFLIP = 4;
    public static final int ELLIPSE_FLAG_NONE = 1;
    public static final int ELLIPSE_FLAG_FILLED = 3;
    public static final int LINE_FLAG = 5;
    public static final int RECTANGLE_FLAG_NONE = 7;
    public static final int RECTANGLE_FLAG_FILLED = 9;
    public static final int ROUNDEDRECTANGLE_FLAG_NONE = 11;
    public static final int ROUNDEDRECTANGLE_FLAG_FILLED = 13;
    public static final int POSITIONERRECTANGLE_FLAG = 15;

    public AnuData(String anuName, String[] imgList, boolean isDynamicImg, int nQuality) {
        initAnu(anuName, imgList, isDynamicImg, false, nQuality);
    }

    public AnuData(String anuName, String[] imgList, boolean isDynamicImg, boolean isSplitImg, int nQuality) {
        initAnu(anuName, imgList, isDynamicImg, isSplitImg, nQuality);
    }

    /**
     * For every clip in group nIndex, cuts its rectangle out of img into the next slot and stores
     * that slot in column 5. The counter advances even when the cut is skipped for a null image or
     * unused clip, so slots follow clip order: with group 0 holding 3 clips and group 1 holding 2,
     * processing images 0 then 1 gives slots 0–2 then 3–4, matching the row indices.
     */
    private void createClipImgBuf(Image img, int nIndex) {
        for (int i = 0; i < m_an2ClipImg.length; i++) {
            if (m_an2ClipImg[i][0] == nIndex) {
                int x = m_an2ClipImg[i][1];
                int y = m_an2ClipImg[i][2];
                int w = m_an2ClipImg[i][3];
                int h = m_an2ClipImg[i][4];
                if (img != null && isClipUsed(i)) {
                    m_aImgClipImgBuf[m_nClipImgBufCnt] = GlTools.createImage(img, x, y, w, h, 0);
                }
                m_an2ClipImg[i][5] = m_nClipImgBufCnt;
                m_nClipImgBufCnt++;
            }
        }
    }

    /**
     * Order matters here: m_aImgSource is sized from the image list first, and loadResAll needs
     * the tables built by loadAnu. A parse failure is printed and construction goes on with
     * whatever tables were filled.
     */
    private void initAnu(String anuName, String[] imgList, boolean isDynamicImg, boolean isSplitImg, int nQuality) {
        AnuResManager.addAnuData(this);
        m_sAnuName = anuName;
        m_asImgList = imgList;
        m_bDynamicImg = isDynamicImg;
        m_bSplitImg = isSplitImg;
        if (DeviceConfig.SUPPORT_GL) {
            m_bSplitImg = false;
        }
        m_aImgSource = new Image[m_asImgList.length];
        try {
            loadAnu(m_sAnuName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!m_bDynamicImg) {
            loadResAll(nQuality);
        }
    }

    /**
     * Returns true for every clip while the request list is empty, which is the state during
     * loadResAll; otherwise a linear membership test, e.g. with requests {4, 7} clip 7 gives true
     * and clip 5 false.
     */
    private boolean isClipUsed(int nClipIndex) {

        if (m_vUsedClipIndex.size() != 0) {
            for (int i = 0; i < m_vUsedClipIndex.size(); i++) {
                if (nClipIndex == m_vUsedClipIndex.get(i)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * An image is needed when any requested clip belongs to its group: if clip 7 has group 1, the
     * request {7} loads only image 1. An empty list marks every image as needed.
     */
    private boolean isImgUsed(int nImgIndex) {
        if (m_vUsedClipIndex.size() != 0) {
            for (int i = 0; i < m_vUsedClipIndex.size(); i++) {
                if (nImgIndex == m_an2ClipImg[m_vUsedClipIndex.get(i)][0]) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Sections are read in a fixed order, each prefixed by its count, so any change to a read's
     * order or width misaligns everything after it. The leading short, the UTF string and the
     * separator shorts are read only to skip them; the action and group counts are signed bytes,
     * the other counts signed shorts.
     */
    private void loadAnu(String filename) throws Exception {
        int i, j;
        DataInputStream dis = DeviceTools.getStream(filename);
        dis.readShort();
        dis.readUTF();
        byte actionCount = dis.readByte();
        m_an2AnimationPool = new int[actionCount][];
        for (i = 0; i < actionCount; i++) {
            m_an2AnimationPool[i] = new int[2];
            m_an2AnimationPool[i][0] = dis.readShort();
            m_an2AnimationPool[i][1] = dis.readShort();
        }
        short nFrameCount = dis.readShort();
        m_an2FramePool = new int[nFrameCount][];
        for (i = 0; i < nFrameCount; i++) {
            m_an2FramePool[i] = new int[4];
            m_an2FramePool[i][0] = dis.readShort();
            m_an2FramePool[i][1] = dis.readByte();
            m_an2FramePool[i][2] = dis.readShort();
            m_an2FramePool[i][3] = dis.readShort();
        }
        dis.readShort();
        short nFrameClipPoolCount = dis.readShort();
        m_an3FrameClipPool = new int[nFrameClipPoolCount][][];
        for (i = 0; i < nFrameClipPoolCount; i++) {
            short nClipCount = dis.readShort();
            m_an3FrameClipPool[i] = new int[nClipCount][];
            for (j = 0; j < nClipCount; j++) {
                m_an3FrameClipPool[i][j] = new int[4];
                m_an3FrameClipPool[i][j][0] = dis.readShort();
                m_an3FrameClipPool[i][j][1] = dis.readShort();
                m_an3FrameClipPool[i][j][2] = dis.readShort();
                m_an3FrameClipPool[i][j][3] = dis.readByte();
            }
        }
        dis.readShort();
        // The group loop index becomes column 0 of each clip it contains, so m_an2ClipImg is
        // ordered by group ascending, which createClipImgBuf's slot numbering relies on.
        byte clipImgGroupCount = dis.readByte();
        Vector<int[]> vClipImg = new Vector<int[]>();
        for (i = 0; i < clipImgGroupCount; i++) {
            short clipImgCount = dis.readShort();
            for (j = 0; j < clipImgCount; j++) {
                int[] clipImg = new int[6];
                clipImg[0] = i;
                clipImg[1] = dis.readShort();
                clipImg[2] = dis.readShort();
                clipImg[3] = dis.readShort();
                clipImg[4] = dis.readShort();
                vClipImg.addElement(clipImg);
            }
        }
        // The vector is only a growable buffer; the rows themselves are moved into the array
        // unchanged.
        m_an2ClipImg = new int[vClipImg.size()][];
        for (i = 0; i < m_an2ClipImg.length; i++) {
            m_an2ClipImg[i] = vClipImg.get(i);
        }
        short clipEllipseCount = dis.readShort();
        m_an2ClipEllipse = new int[clipEllipseCount][];
        for (i = 0; i < clipEllipseCount; i++) {
            m_an2ClipEllipse[i] = new int[5];
            m_an2ClipEllipse[i][0] = dis.readShort();
            m_an2ClipEllipse[i][1] = dis.readShort();
            m_an2ClipEllipse[i][2] = dis.readShort();
            m_an2ClipEllipse[i][3] = dis.readShort();
            m_an2ClipEllipse[i][4] = dis.readInt();
        }
        short clipLineCount = dis.readShort();
        m_an2ClipLine = new int[clipLineCount][];
        for (i = 0; i < clipLineCount; i++) {
            m_an2ClipLine[i] = new int[3];
            m_an2ClipLine[i][0] = dis.readShort();
            m_an2ClipLine[i][1] = dis.readShort();
            m_an2ClipLine[i][2] = dis.readInt();
        }
        short clipRectCount = dis.readShort();
        m_an2ClipRect = new int[clipRectCount][];
        for (i = 0; i < clipRectCount; i++) {
            m_an2ClipRect[i] = new int[3];
            m_an2ClipRect[i][0] = dis.readShort();
            m_an2ClipRect[i][1] = dis.readShort();
            m_an2ClipRect[i][2] = dis.readInt();
        }
        short clipRoundRectCount = dis.readShort();
        m_an2ClipRoundRect = new int[clipRoundRectCount][];
        for (i = 0; i < clipRoundRectCount; i++) {
            m_an2ClipRoundRect[i] = new int[5];
            m_an2ClipRoundRect[i][0] = dis.readShort();
            m_an2ClipRoundRect[i][1] = dis.readShort();
            m_an2ClipRoundRect[i][2] = dis.readShort();
            m_an2ClipRoundRect[i][3] = dis.readShort();
            m_an2ClipRoundRect[i][4] = dis.readInt();
        }
        short clipCollisionCount = dis.readShort();
        m_an2ClipCollision = new int[clipCollisionCount][];
        for (i = 0; i < clipCollisionCount; i++) {
            m_an2ClipCollision[i] = new int[2];
            m_an2ClipCollision[i][0] = dis.readShort();
            m_an2ClipCollision[i][1] = dis.readShort();
        }
        dis.close();
    }

    /**
     * Loads each listed image at nQuality. In split mode the clips are cut first, then every
     * source is destroyed and m_aImgSource set to null, so drawing code must use m_aImgClipImgBuf
     * instead. An exception is printed and leaves images loaded before it in place.
     */
    private void loadResAll(int nQuality) {
        try {
            if (m_bSplitImg) {
                m_aImgClipImgBuf = new Image[m_an2ClipImg.length];
            }
            for (int i = 0; i < m_asImgList.length; i++) {
                Image img = GlTools.createImage(m_asImgList[i], nQuality);
                if (m_bSplitImg) {
                    createClipImgBuf(img, i);
                }
                m_aImgSource[i] = img;
            }
            if (!m_bSplitImg || m_aImgSource == null) {
                return;
            }
            for (int i = 0; i < m_aImgSource.length; i++) {
                if (m_aImgSource[i] != null) {
                    m_aImgSource[i].destroy();
                    m_aImgSource[i] = null;
                }
            }
            m_aImgSource = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when m_bDynamicImg is set; the caller must have filled m_vUsedClipIndex
     * beforehand.
     */
    private void loadResPart(int nQuality) {
        if (m_bDynamicImg) {
            try {
                // The clip buffer is reallocated and refilled from slot 0 on every call, so cut
                // images from an earlier request are destroyed and replaced rather than accumulated.
                if (m_bSplitImg) {
                    if (m_aImgClipImgBuf != null) {
                        for (int i = 0; i < m_aImgClipImgBuf.length; i++) {
                            if (m_aImgClipImgBuf[i] != null) {
                                m_aImgClipImgBuf[i].destroy();
                            }
                        }
                    }
                    // Sized for one slot per clip row, which is the most createClipImgBuf can fill
                    // in one pass over all images.
                    m_aImgClipImgBuf = new Image[m_an2ClipImg.length];
                    m_nClipImgBufCnt = 0;
                }
                // In non-split mode an image that is not needed ends as null after its old copy is
                // destroyed, so switching animations frees the images only the previous one used.
                for (int i = 0; i < m_asImgList.length; i++) {
                    Image img = null;
                    if(isImgUsed(i)) {
                        img = GlTools.createImage(m_asImgList[i], nQuality);
                    }
                    // The source image is destroyed right after cutting because split mode keeps
                    // only the clip images.
                    if (m_bSplitImg) {
                        createClipImgBuf(img, i);
                        if (img != null) {
                            img.destroy();
                        }
                    } else {
                        if (m_aImgSource[i] != null) {
                            m_aImgSource[i].destroy();
                        }
                        m_aImgSource[i] = img;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing here, even after an exception, makes each loadResAnimation or loadResFrame
            // call a complete request of its own; clips from earlier calls are not kept in the
            // list.
            m_vUsedClipIndex.clear();
        }
    }

    /**
     * Synchronized so concurrent adjustments cannot lose an update; cnt is a delta and the new
     * total is returned.
     */
    public synchronized int changeMirrorCnt(int cnt) {
        m_nMirrorCnt = m_nMirrorCnt + cnt;
        return m_nMirrorCnt;
    }

    /**
     * Lowers the mirror count by one, then releases tables and images whatever the resulting count
     * is; afterwards getAnimationCnt returns 0.
     */
    public void destroyAll() {
        changeMirrorCnt(-1);
        if (m_an2ClipImg != null) {
            for (int i = 0; i < m_an2ClipImg.length; i++) {
                m_an2ClipImg[i] = null;
            }
            m_an2ClipImg = null;
        }
        if (m_an2ClipEllipse != null) {
            for (int i = 0; i < m_an2ClipEllipse.length; i++) {
                m_an2ClipEllipse[i] = null;
            }
            m_an2ClipEllipse = null;
        }
        if (m_an2ClipLine != null) {
            for (int i = 0; i < m_an2ClipLine.length; i++) {
                m_an2ClipLine[i] = null;
            }
            m_an2ClipLine = null;
        }
        if (m_an2ClipRect != null) {
            for (int i = 0; i < m_an2ClipRect.length; i++) {
                m_an2ClipRect[i] = null;
            }
            m_an2ClipRect = null;
        }
        if (m_an2ClipRoundRect != null) {
            for (int i = 0; i < m_an2ClipRoundRect.length; i++) {
                m_an2ClipRoundRect[i] = null;
            }
            m_an2ClipRoundRect = null;
        }
        if (m_an2ClipCollision != null) {
            for (int i = 0; i < m_an2ClipCollision.length; i++) {
                m_an2ClipCollision[i] = null;
            }
            m_an2ClipCollision = null;
        }
        if (m_an2AnimationPool != null) {
            for (int i = 0; i < m_an2AnimationPool.length; i++) {
                m_an2AnimationPool[i] = null;
            }
            m_an2AnimationPool = null;
        }
        if (m_an2FramePool != null) {
            for (int i = 0; i < m_an2FramePool.length; i++) {
                m_an2FramePool[i] = null;
            }
            m_an2FramePool = null;
        }
        if (m_an3FrameClipPool != null) {
            for (int i = 0; i < m_an3FrameClipPool.length; i++) {
                if (m_an3FrameClipPool[i] != null) {
                    for (int j = 0; j < m_an3FrameClipPool[i].length; j++) {
                        m_an3FrameClipPool[i][j] = null;
                    }
                    m_an3FrameClipPool[i] = null;
                }
            }
            m_an3FrameClipPool = null;
        }
        m_sAnuName = null;
        if (m_asImgList != null) {
            for (int i = 0; i < m_asImgList.length; i++) {
                m_asImgList[i] = null;
            }
            m_asImgList = null;
        }
        if (m_aImgSource != null) {
            for (int i = 0; i < m_aImgSource.length; i++) {
                if (m_aImgSource[i] != null) {
                    m_aImgSource[i].destroy();
                    m_aImgSource[i] = null;
                }

            }
            m_aImgSource = null;
        }
        if (m_vUsedClipIndex != null) {
            m_vUsedClipIndex.clear();
            m_vUsedClipIndex = null;
        }
        if (m_aImgClipImgBuf != null) {
            for (int i = 0; i < m_aImgClipImgBuf.length; i++) {
                if (m_aImgClipImgBuf[i] != null) {
                    m_aImgClipImgBuf[i].destroy();
                    m_aImgClipImgBuf[i] = null;
                }
            }
            m_aImgClipImgBuf = null;
        }
    }

    /**
     * Zero when the animation table was never built or after destroyAll.
     */
    public int getAnimationCnt() {
        return m_an2AnimationPool == null ? 0 : m_an2AnimationPool.length;
    }

    public int getImgCnt() {
        return m_asImgList.length;
    }

    public String[] getImgList() {
        return m_asImgList;
    }

    /**
     * Collects the clip indices of every frame from the animation's first to last frame inclusive,
     * e.g. a row [3, 5] covers frames 3, 4 and 5, and then loads just the images those clips need.
     */
    public void loadResAnimation(int nAnimationIndex, int nQuality) {
        int frameClipPoolIndex;
        for (int frameIndex = m_an2AnimationPool[nAnimationIndex][0]; frameIndex <= m_an2AnimationPool[nAnimationIndex][1]; frameIndex++) {
            frameClipPoolIndex = m_an2FramePool[frameIndex][0];
            for (int j = 0; j < m_an3FrameClipPool[frameClipPoolIndex].length; j++) {
                m_vUsedClipIndex.addElement(m_an3FrameClipPool[frameClipPoolIndex][j][0]);
            }
        }
        loadResPart(nQuality);
    }

    /**
     * nFrameIndex counts from the animation's first frame: with a start of 3 and nFrameIndex 2 the
     * frame is 5. It is not checked against the animation's last frame.
     */
    public void loadResFrame(int nAnimationIndex, int nFrameIndex, int nQuality) {
        int frameIndex = m_an2AnimationPool[nAnimationIndex][0] + nFrameIndex;
        int frameClipPoolIndex = m_an2FramePool[frameIndex][0];
        for (int i = 0; i < m_an3FrameClipPool[frameClipPoolIndex].length; i++) {
            m_vUsedClipIndex.addElement(m_an3FrameClipPool[frameClipPoolIndex][i][0]);
        }
        loadResPart(nQuality);
    }
}
