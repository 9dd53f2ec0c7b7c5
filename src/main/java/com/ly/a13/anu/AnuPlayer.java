/*
 * Plays back the animations stored in a shared AnuData. The player keeps an animation index, an
 * absolute frame index into the frame pool, a per-frame delay counter and a loop count. update()
 * advances these once per call, and paint() draws every non-collision clip of the current frame at
 * an offset from the given top-left. A frame's clips are found through m_an2FramePool[frame][0]
 * into m_an3FrameClipPool, whose rows are (clip index, x offset, y offset, clip type). The AnuData
 * must be set before any other call, through the three-argument constructor or setAnuData; initAll
 * then takes a reference on it, and setAnuData or destroyAll drop that reference.
 */
package com.ly.a13.anu;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;

/**
 * 动画播放器。
 * 该类是AnuData中动画数据的播放工具。
 */
public class AnuPlayer {
    /**
     * Shared with other players through AnuResManager; this player holds one reference count on it
     * from initAll until setAnuData or destroyAll.
     */
    private AnuData m_oAnuData; // 当前播放的动画文件的数据。
    private int m_nCurrAnimationIndex; // 当前播放的动画的动画编号。
    /**
     * Absolute index into m_an2FramePool, not relative to the animation; setFrame converts from an
     * offset by adding the animation's first frame, m_an2AnimationPool[anim][0].
     */
    private int m_nCurrFrameIndex; // 当前播放的帧的帧编号。
    /**
     * Counts update calls on the current frame; the frame advances once this reaches
     * m_an2FramePool[frame][1] - 1, so with a value of 3 the third update moves on.
     */
    private int m_nCurrFrameDelay; // 当前帧已播放的时间。
    private int m_nCurrPlayCnt; // 当前动画已播放的次数。
    private int m_nLoopCnt; // 当前动画拟播放的次数， -1为循环。
    /**
     * Fixed capacity of 100 rows; refreshCollision fills rows 0 to m_nCurrCollisionCnt - 1 and
     * leaves later rows as they were.
     */
    private int[][] m_an2CurrCollisionList; // 当前帧动画中所有碰撞区域的列表。
    private int m_nCurrCollisionCnt; // 当前帧动画中碰撞区域的个数。
    /**
     * Set by each paint call and read by drawLineClip and getCollision(int, boolean), so those use
     * the position of the last paint.
     */
    private int m_nAnimationX; // 当前动画的左上角坐标X。
    private int m_nAnimationY; // 当前动画的左上角坐标Y。
    private boolean m_bIsPlaying; // 当前动画是否在播放中。

    /** 构造函数。 */
    public AnuPlayer() {
        // This constructor leaves m_oAnuData null, so setAnuData must run before update, paint or
        // any collision call.
        m_an2CurrCollisionList = new int[100][4];
        m_bIsPlaying = false;
        m_nCurrFrameDelay = 0;
    }

    /**
     * 构造函数。
     *
     * @param anuData
     *            动画数据。
     * @param x
     *            动画的左上角X坐标。
     * @param y
     *            动画的左上角Y坐标。
     */
    public AnuPlayer(AnuData anuData, int x, int y) {
        m_an2CurrCollisionList = new int[100][4];
        m_bIsPlaying = false;
        m_nCurrFrameDelay = 0;

        m_oAnuData = anuData;
        m_nAnimationX = x;
        m_nAnimationY = y;

        // Takes a reference on anuData and selects animation 0 with its collision list filled.
        initAll();
    }

    /**
     * 绘制整个动画。
     *
     * @param g
     *            画布。
     * @param x
     *            动画的左上角X坐标。
     * @param y
     *            动画的左上角Y坐标。
     */
    private void drawAnimation(GraphicsGL g, int x, int y) {
        // Storing the position here is what lets line clips and dynamic or static collision
        // queries work relative to where the animation was last drawn.
        m_nAnimationX = x;
        m_nAnimationY = y;
        drawFrame(g, x, y, m_nCurrFrameIndex);
    }

    /**
     * 绘制Clip。
     *
     * @param g
     *            画布。
     * @param x
     *            Clip的左上角X坐标。
     * @param y
     *            Clip的左上角Y坐标。
     * @param clipIndex
     *            AnuData中的动画Clip编号。
     * @param clipType
     *            Clip的类型。
     * 
     * @see AnuData
     */
    private void drawClip(GraphicsGL g, int x, int y, int clipIndex,
            int clipType) {
        // Collision rectangles only carry hit areas and are never drawn.
        if (clipType == AnuData.POSITIONERRECTANGLE_FLAG) // 碰撞区
            return;

        // 低3位为0、2、4时为图片类型的Clip
        if ((clipType & 7) != AnuData.IMAGE_FLAG_NONE && (clipType & 7) != AnuData.IMAGE_FLAG_HFLIP && (clipType & 7) != AnuData.IMAGE_FLAG_VFLIP) {
            // The switch uses the full type, not the low three bits, so a non-image type that
            // matches no case draws nothing.
            switch (clipType) {
            case AnuData.ELLIPSE_FLAG_NONE:
            case AnuData.ELLIPSE_FLAG_FILLED: // 绘制椭圆
                drawEllipse(g, x, y, m_oAnuData.m_an2ClipEllipse[clipIndex],
                        clipType);
                break;
            case AnuData.LINE_FLAG: // 绘制线段
                drawLineClip(g, x, y, m_oAnuData.m_an2ClipLine[clipIndex],
                        clipType);
                break;
            case AnuData.RECTANGLE_FLAG_NONE:
            case AnuData.RECTANGLE_FLAG_FILLED: // 绘制矩形
                drawRectClip(g, x, y, m_oAnuData.m_an2ClipRect[clipIndex],
                        clipType);
                break;
            case AnuData.ROUNDEDRECTANGLE_FLAG_NONE:
            case AnuData.ROUNDEDRECTANGLE_FLAG_FILLED: // 绘制圆形矩形
                drawRoundRectClip(g, x, y, m_oAnuData.m_an2ClipRoundRect[clipIndex],
                        clipType);
                break;
            default:
                break;
            }
        } else { // 绘制图片
            // Image clips keep their flip bits in the type, and drawImgClip reads them.
            drawImgClip(g, x, y, m_oAnuData.m_an2ClipImg[clipIndex], clipType);
        }
    }

    /**
     * 绘制椭圆类型的Clip。
     *
     * @param g
     *            画布。
     * @param x
     *            Clip的左上角X坐标。
     * @param y
     *            Clip的左上角Y坐标。
     * @param ellipseData
     *            椭圆的描述信息。
     * @param type
     *            类型。
     */
    private void drawEllipse(GraphicsGL g, int x, int y, int[] ellipseData,
            int type) {
        int originFillColor;
        // The previous color is saved and restored at the end so the clip's color, taken from
        // ellipseData[4], does not carry over to later drawing.
        originFillColor = g.getColor(); // 设置为指定颜色
        g.setColor(ellipseData[4]);

        // The four values passed to the polygon call are ellipseData[0] to [3]; a type other than
        // the two ellipse flags would draw nothing.
        if (type == AnuData.ELLIPSE_FLAG_NONE)
            g.drawPolygon(x, y, ellipseData[0],
                    ellipseData[1],
                    ellipseData[2],
                    ellipseData[3]);
        else if (type == AnuData.ELLIPSE_FLAG_FILLED)
            g.fillPolygon(x, y, ellipseData[0],
                    ellipseData[1],
                    ellipseData[2],
                    ellipseData[3]);
        g.setColor(originFillColor);
    }

    /**
     * 绘制帧。
     *
     * @param g
     *            画布。
     * @param x
     *            帧的左上角X坐标。
     * @param y
     *            帧的左上角Y坐标。
     * @param frameIndex
     *            帧编号。
     */
    private void drawFrame(GraphicsGL g, int x, int y, int frameIndex) {
        // 绘制帧中的所有Clip
        int frameClipPoolIndex = m_oAnuData.m_an2FramePool[frameIndex][0];
        // When the data has no frame clip pool, the frame draws nothing.
        int[][] frameData = null;
        if (m_oAnuData.m_an3FrameClipPool != null) {
            frameData = m_oAnuData.m_an3FrameClipPool[frameClipPoolIndex];

            // Clips are drawn in array order, so later entries are drawn after earlier ones.
            for (int i = 0; i < frameData.length; i++) {
                if (frameData[i][3] != AnuData.POSITIONERRECTANGLE_FLAG) {
                    // Each clip is placed at the animation origin plus its own offset; a clip at
                    // offset (10, -4) painted at (100, 50) lands at (110, 46).
                    drawClip(g, x + frameData[i][1], y
                            + frameData[i][2],
                            frameData[i][0],
                            frameData[i][3]);
                }
            }
        }
    }

    /**
     * 绘制图片类型的Clip。
     *
     * @param g
     *            画布。
     * @param x
     *            贴图左上角X坐标。
     * @param y
     *            贴图左上角Y坐标。
     * @param imgClipData
     *            图片类型Clip的描述信息。
     * @param type
     *            Clip的类型。
     */
    private void drawImgClip(GraphicsGL g, int x, int y, int[] imgClipData,
            int type) {
        // Layout of an image clip: [0] source image index, [1] to [4] source region x, y, width
        // and height, and [5] index of its pre-cut image.
        int sourceIndex = imgClipData[0];
        int sx, sy, width, height;
        sx = imgClipData[1];
        sy = imgClipData[2];
        width = imgClipData[3];
        height = imgClipData[4];
        int splitImgBufIndex = imgClipData[5];
        int splitImgWidth = 0;
        int splitImgHeight = 0;
        Image splitImg = null;

        // With split images, each clip owns a pre-cut image that is drawn whole, and the source
        // index and region above go unused.
        if (m_oAnuData.m_bSplitImg) {
            splitImg = m_oAnuData.m_aImgClipImgBuf[splitImgBufIndex];
            splitImgWidth = splitImg.getWidth();
            splitImgHeight = splitImg.getHeight();
        }

        // The horizontal flip bit is tested first, so a type carrying both flip bits is drawn with
        // the horizontal case.
        if ((type & AnuData.IMAGE_FLAG_HFLIP) == AnuData.IMAGE_FLAG_HFLIP) { // 左右翻转
            if (!m_oAnuData.m_bSplitImg)
                GlTools.drawRegion(g,
                        m_oAnuData.m_aImgSource[sourceIndex], sx, sy, width,
                        height, 2, x, y, 4097);
            else
                GlTools.drawRegion(g, splitImg, 0, 0, splitImgWidth, splitImgHeight, 2, x, y,
                        4097);
        } else if ((type & AnuData.IMAGE_FLAG_VFLIP) == AnuData.IMAGE_FLAG_VFLIP) { // 上下翻转
            if (!m_oAnuData.m_bSplitImg)
                GlTools.drawRegion(g,
                        m_oAnuData.m_aImgSource[sourceIndex], sx, sy, width,
                        height, 1, x, y, 4097);
            else
                GlTools.drawRegion(g, splitImg, 0, 0, splitImgWidth, splitImgHeight, 1, x, y,
                        4097);
        } else {
            if (!m_oAnuData.m_bSplitImg)
                GlTools.drawRegion(g,
                        m_oAnuData.m_aImgSource[sourceIndex], sx, sy, width,
                        height, 0, x, y, 4097);
            else
                GlTools.drawRegion(g, splitImg, 0, 0, splitImgWidth, splitImgHeight, 0, x, y,
                        4097);
        }

    }

    /**
     * 绘制线段类型的Clip。
     *
     * @param g
     *            画布。
     * @param x
     *            线段左上端点X坐标。
     * @param y
     *            线段左上端点Y坐标。
     * @param lineData
     *            线段描述信息。
     * @param type
     *            Clip的类型。
     */
    private void drawLineClip(GraphicsGL g, int x, int y, int[] lineData,
            int type) {
        int originColor;

        originColor = g.getColor(); // 设置为指定颜色
        // Line color is lineData[2].
        g.setColor(lineData[2]);
        // The start point is the clip position (origin plus frame offset), while the end point is
        // lineData[0..1] added to the stored animation position, so both ends are relative to the
        // animation's origin.
        g.drawLine(x, y, m_nAnimationX + lineData[0], m_nAnimationY
                + lineData[1]);
        g.setColor(originColor);
    }

    /**
     * 绘制矩形类型的Clip。
     *
     * @param g
     *            画布。
     * @param x
     *            矩形的左上角X坐标。
     * @param y
     *            矩形的左上角Y坐标。
     * @param rectData
     *            矩形的描述信息。
     * @param type
     *            Clip的类型。
     */
    private void drawRectClip(GraphicsGL g, int x, int y, int[] rectData,
            int type) {
        int originFillColor;

        originFillColor = g.getColor(); // 设置为指定颜色
        // rectData[0] and [1] give width and height and rectData[2] the color; the color is
        // restored afterwards.
        g.setColor(rectData[2]);

        if (type == AnuData.RECTANGLE_FLAG_NONE)
            g.drawRect(x, y, rectData[0],
                    rectData[1]);
        else if (type == AnuData.RECTANGLE_FLAG_FILLED)
            g.fillRect(x, y, rectData[0],
                    rectData[1]);
        g.setColor(originFillColor);
    }

    /**
     * 绘制圆形矩形类型的Clip。
     *
     * @param g
     *            画布。
     * @param x
     *            圆角矩形的左上角X坐标。
     * @param y
     *            圆角矩形的左上角Y坐标。
     * @param roundRectData
     *            圆角矩形的描述信息。
     * @param type
     *            Clip的类型。
     */
    private void drawRoundRectClip(GraphicsGL g, int x, int y,
            int[] roundRectData, int type) {
        int originFillColor;

        originFillColor = g.getColor(); // 设置为指定颜色
        // roundRectData[0] to [3] go to the round-rect call and [4] is the color.
        g.setColor(roundRectData[4]);

        if (type == AnuData.ROUNDEDRECTANGLE_FLAG_NONE)
            g.drawRoundRect(x, y, roundRectData[0],
                    roundRectData[1],
                    roundRectData[2],
                    roundRectData[3]);
        else if (type == AnuData.ROUNDEDRECTANGLE_FLAG_FILLED)
            g.fillRoundRect(x, y, roundRectData[0],
                    roundRectData[1],
                    roundRectData[2],
                    roundRectData[3]);
        g.setColor(originFillColor);
    }

    /** 销毁所有的资源。 */
    public void destroyAll() {
        if (m_oAnuData != null) {
            // Drops this player's reference so AnuResManager.releaseUnused can free the data once
            // no player holds it.
            m_oAnuData.changeMirrorCnt(-1);
        }
        m_oAnuData = null;
        for (int i = 0; i < m_an2CurrCollisionList.length; i++)
            m_an2CurrCollisionList[i] = null;
        // After this the player cannot be reused: the collision list is gone, and a later
        // setAnuData would reach refreshCollision with a null list.
        m_an2CurrCollisionList = null;
    }

    /**
     * 获取当前AnuData的动画的数量。
     *
     * @return 动画的数量。
     */
    public int getAnimationCnt() {
        // Counts all animations in the data, not frames.
        return m_oAnuData.m_an2AnimationPool.length;
    }

    /**
     * 获取该动画播放器的AnuData。
     *
     * @return 该动画播放器的AnuData。
     */
    public AnuData getAnuData() {
        return m_oAnuData;
    }

    /**
     * 获取介绍当前帧中碰撞区域信息的数组。
     *
     * @param index
     *            碰撞区域的编号。该编号在一个AnuData文件中可能不惟一。
     * @param x
     *            动画的左上角X坐标。
     * @param y
     *            动画的左上角Y坐标。
     * @return 形式如下的矩形描述信息：(x,y,width,height)。(x,y)表示矩形左上角的坐标值。
     */
    public int[] getCollision(int index, int x, int y) {
        // If index is at least the number of collision clips in the frame, the all-zero array is
        // returned without the x, y offset.
        int[] collisionInfo = new int[4];
        // Reads the current frame directly instead of the cached list, so the result is correct
        // even if refreshCollision was not called after the frame changed.
        int[][] frameClipInfo = m_oAnuData.m_an3FrameClipPool[m_oAnuData.m_an2FramePool[m_nCurrFrameIndex][0]];
        int collisionIndex = 0;

        for (int i = 0; i < frameClipInfo.length; i++) {
            if (frameClipInfo[i][3] != AnuData.POSITIONERRECTANGLE_FLAG)
                continue;

            // index counts only collision clips in frame order; for clips [image, collision A,
            // image, collision B], index 1 yields B.
            if (index == collisionIndex) { // 经过筛选得到碰撞区域
                int collisionClipIndex = frameClipInfo[i][0];
                collisionInfo[0] = frameClipInfo[i][1] + x;
                collisionInfo[1] = frameClipInfo[i][2] + y;
                collisionInfo[2] = m_oAnuData.m_an2ClipCollision[collisionClipIndex][0];
                collisionInfo[3] = m_oAnuData.m_an2ClipCollision[collisionClipIndex][1];

                return collisionInfo;
            } else {
                collisionIndex++;
            }
        }

        return collisionInfo;
    }

    /**
     * 获取介绍当前帧中碰撞区域信息的数组。
     *
     * @param index
     *            碰撞区域的编号。该编号在一个AnuData文件中可能不惟一。
     * @param isDynamic
     *            标志获取的碰撞区域属于(现动态)。标记为真则获取动态碰撞区域。
     * @return 形式如下的矩形描述信息：(x,y,width,height)。(x,y)表示矩形左上角的坐标值。
     */
    public int[] getCollision(int index, boolean isDynamic) {
        int[] collisionInfo;

        if (isDynamic) {
            // Dynamic: reads the current frame live, at the position of the last paint.
            collisionInfo = getCollision(index, m_nAnimationX, m_nAnimationY); // 动态
        } else { // 静态
            collisionInfo = new int[4];
            // Static: copies the cached row, which reflects the frame of the last refreshCollision
            // and is meaningful only for index below m_nCurrCollisionCnt.
            System.arraycopy(m_an2CurrCollisionList[index], 0, collisionInfo, 0, 4);
            collisionInfo[0] += m_nAnimationX;
            collisionInfo[1] += m_nAnimationY;
        }

        return collisionInfo;
    }

    /**
     * 获取当前动画中帧的总数量。
     *
     * @return 帧的总数量。
     */
    public int getFrameCnt() {
        // The animation's frame range is inclusive; first frame 5 and last frame 9 give 5 frames.
        return m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][1] + 1
                - m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][0];
    }

    /**
     * 增加AnuData的引用计数，并初始化动画编号与碰撞区域。
     */
    public void initAll() {
        // Must be paired with exactly one changeMirrorCnt(-1), done by setAnuData or destroyAll,
        // or AnuResManager.releaseUnused never releases, or releases too early, the shared data.
        m_oAnuData.changeMirrorCnt(1);
        // A loop count of 0 plays the animation once and then stops.
        setAnimation(0, 0);
        // setAnimation(0, 0) does not refresh collisions, so the list is filled here explicitly.
        refreshCollision();
    }

    /**
     * 判断当前动画是否还在播放。
     *
     * @return 标志是否还在播放。当前正在播放为真，否则为假。
     */
    public boolean isPlaying() {
        return m_bIsPlaying;
    }

    /**
     * 绘制动画。
     *
     * @param g
     *            画布。
     * @param x
     *            动画左上角的X坐标。
     * @param y
     *            动画左上角的Y坐标。
     */
    public void paint(GraphicsGL g, int x, int y) {
        drawAnimation(g, x, y);
    }

    /** 刷新碰撞区域的列表。若碰撞区域有所改变，需调用该函数。 */
    public void refreshCollision() {
        // 保存帧动画中的碰撞区域信息
        int frameClipPoolIndex = m_oAnuData.m_an2FramePool[m_nCurrFrameIndex][0];
        int[][] frameData = m_oAnuData.m_an3FrameClipPool[frameClipPoolIndex];

        // Resetting the count reuses the rows from the start; rows past the new count are not
        // cleared.
        m_nCurrCollisionCnt = 0;
        for (int i = 0; i < frameData.length; i++) {
            if (frameData[i][3] == AnuData.POSITIONERRECTANGLE_FLAG) {
                int collisionClipIndex = frameData[i][0];
                m_an2CurrCollisionList[m_nCurrCollisionCnt][0] = frameData[i][1];
                m_an2CurrCollisionList[m_nCurrCollisionCnt][1] = frameData[i][2];
                m_an2CurrCollisionList[m_nCurrCollisionCnt][2] = m_oAnuData.m_an2ClipCollision[collisionClipIndex][0];
                m_an2CurrCollisionList[m_nCurrCollisionCnt][3] = m_oAnuData.m_an2ClipCollision[collisionClipIndex][1];
                m_nCurrCollisionCnt++;
            }
        }
    }

    /**
     * 设置当前的动画。
     *
     * @param animationIndex
     *            动画编号。
     * @param loopCnt
     *            动画拟播放的次数。若为-1，则为循环。
     */
    public void setAnimation(int animationIndex, int loopCnt) {
        // This form does not refresh the collision list, and it leaves m_nCurrFrameDelay
        // unchanged.
        m_nCurrPlayCnt = 0;
        m_nCurrAnimationIndex = animationIndex;
        setFrame(0);
        // Playback is marked active again even if the previous animation had stopped.
        m_bIsPlaying = true;
        m_nLoopCnt = loopCnt;
    }

    /**
     * 设置当前的动画。
     *
     * @param animationIndex
     *            动画编号。
     * @param loopCnt
     *            动画拟播放的次数。若为-1，则为循环。
     * @param refreshFlag
     *            刷新标志。若为真，则刷新碰撞区域列表。
     */
    public void setAnimation(int animationIndex, int loopCnt, boolean refreshFlag) {
        m_nCurrPlayCnt = 0;
        m_nCurrAnimationIndex = animationIndex;
        setFrame(0, refreshFlag);
        m_bIsPlaying = true;
        m_nLoopCnt = loopCnt;
    }

    /**
     * 设置动画的AnuData。
     * 动画的AnuData必须通过该函数设置，否则会出现错误。
     *
     * @param anuData
     *            AnuData。
     */
    public void setAnuData(AnuData anuData) {
    	if (m_oAnuData != null)
            m_oAnuData.changeMirrorCnt(-1);
        // The old data's reference is released before switching; setting null leaves the player
        // without data, and it must not be updated or painted.
        m_oAnuData = anuData;
        if (m_oAnuData != null)
            initAll();
    }

    /**
     * 设置当前帧。
     *
     * @param frameIndex
     *            帧相对于当前动画中第一帧的偏移索引。
     */
    public void setFrame(int frameIndex) {
        // No bounds check; an offset past the animation's last frame is caught by update, which
        // rewinds to the first frame.
        m_nCurrFrameIndex = m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][0]
                + frameIndex;
    }

    /**
     * 设置当前帧。
     *
     * @param frameIndex
     *            帧相对于当前动画中第一帧的偏移索引。
     * @param refreshFlag
     *            刷新标志。若为真，则刷新碰撞区域列表。
     */
    public void setFrame(int frameIndex, boolean refreshFlag) {
        m_nCurrFrameIndex = m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][0]
                + frameIndex;
        // Needed after a frame change if static collision queries must match the new frame.
        if (refreshFlag)
            refreshCollision();
    }

    /**
     * 更新动画。在激活后，每一次更新动画。
     * 任何动画更新，碰撞区域有变化时，需要刷新碰撞区域。
     *
     * @return 动画播放结束时为假，否则为真。
     */
    public boolean update() {
        // Stays true except on the call that ends a finite animation; update never refreshes the
        // collision list itself.
        boolean change = true;

        // Data with no animation pool never advances and always reports true.
        if (m_oAnuData.m_an2AnimationPool == null)
            return change;

        // A frame outside the current animation's range, for example after the animation index
        // changed without a frame reset, is moved to the first frame without counting delay.
        if (m_nCurrFrameIndex < m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][0]
                || m_nCurrFrameIndex > m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][1]) {
            setFrame(0);
        } else if (m_nCurrFrameIndex < m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][1]) {
            // 更新当前帧
            if (m_nCurrFrameDelay >= m_oAnuData.m_an2FramePool[m_nCurrFrameIndex][1] - 1) {
                // The offset of the current frame plus one, i.e. the next frame of the same
                // animation.
                setFrame(m_nCurrFrameIndex
                        - m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][0]
                        + 1);
                // The delay restarts for the new frame, so each frame waits its own value from the
                // frame pool.
                m_nCurrFrameDelay = 0;
            } else {
                m_nCurrFrameDelay++;
            }
        } else {
            // 当前动画播完后
            if (m_nLoopCnt == -1) { // 循环，回到初始帧
                // The last frame's own delay is not waited out: the first update that finds the
                // last frame rewinds or stops.
                setFrame(0);
            } else {
                // A finite loop count rewinds to the first frame until the animation has played
                // loopCnt times; 0 or 1 ends on the first pass.
                if (m_nCurrPlayCnt + 1 < m_nLoopCnt) {
                    m_nCurrPlayCnt++;
                    setFrame(0);
                } else {
                    // The player stays on the last frame, and every later update returns false
                    // again until setAnimation restarts it.
                    change = false;
                    m_bIsPlaying = false;
                }
            }
        }

        return change;
    }

}
