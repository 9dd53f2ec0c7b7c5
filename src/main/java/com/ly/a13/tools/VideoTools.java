/*
 * Plays one asset video on the main activity's video surface through a single shared instance.
 * playVideo(String, VideoAction) stores the path and callback, interrupts the screen manager and
 * posts message 0, then starts a thread that waits for surfaceCreated before building a fresh
 * MediaPlayer. onPrepared seeks to m_nSeek and starts; onCompletion resets the seek, clears the
 * path, posts message 1, lifts the interrupt and calls videoOver. setInterrupt pauses by saving
 * the position and releasing the player, and resumes by preparing a new one.
 */
package com.ly.a13.tools;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.SurfaceHolder;

import com.ly.j13.cmcc.MainActivity;

import java.util.HashSet;

public class VideoTools implements 
                          SurfaceHolder.Callback, Runnable, MediaPlayer.OnCompletionListener,
                          MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
                          MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
                           MediaPlayer.OnVideoSizeChangedListener
{
    public interface VideoAction
    {
        void videoOver();
    }

    /**
     * Single shared instance; the static setInterrupt and every callback act on it.
     */
    private static final VideoTools	M_GAME_VIDEO   = new VideoTools();

    // 视频播放器
    private MediaPlayer				m_mediaPlayer;

    private String					m_sPath;

    private VideoAction				m_videoAction;

    /**
     * Position in milliseconds that onPrepared seeks to: 1 for a fresh start, the saved position
     * after a pause.
     */
    private int						m_nSeek         = 1;

    /**
     * Players made by playVideo, kept so the next call can stop and release them.
     */
    private HashSet<MediaPlayer>	m_hsPlayers     = new HashSet<MediaPlayer>();

    /**
     * Written by the surface callbacks and read by the polling thread, hence volatile; starting
     * true makes playback wait for the first surfaceCreated.
     */
    private volatile boolean		m_bIsCreateView = true;

    private VideoTools()
    {
    }
    
    public static VideoTools getInstance()
    {
        return M_GAME_VIDEO;
    }

    /**
     * 开始播放视频
     */
    private synchronized void playVideo()
    {
        // Earlier players are released first, so after this call the set holds only the new one.
        for (MediaPlayer oldPlayer : m_hsPlayers)
        {
            oldPlayer.stop();
            oldPlayer.release();
        }
        m_hsPlayers.clear();
        m_hsPlayers.add(new MediaPlayer());
        m_mediaPlayer = m_hsPlayers.iterator().next();
        m_mediaPlayer.reset();
        m_mediaPlayer.setOnCompletionListener(this);
        m_mediaPlayer.setOnErrorListener(this);
        m_mediaPlayer.setOnInfoListener(this);
        m_mediaPlayer.setOnPreparedListener(this);
        m_mediaPlayer.setOnSeekCompleteListener(this);
        m_mediaPlayer.setOnVideoSizeChangedListener(this);
        // The display is attached before preparing, using the surface of the activity's video
        // view.
        m_mediaPlayer.setDisplay(MainActivity.getVideoView().getHolder());
        try
        {
            // An exception here is printed and playback never starts, so neither onPrepared nor
            // onCompletion follows.
            AssetFileDescriptor afd = MainActivity.getScrMgr().getAssetManager().openFd(m_sPath);
            m_mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            m_mediaPlayer.prepareAsync();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 中断视频(会停止播放视频但播放完之后不会调用回调函数)
     * 
     * @param pPause
     *            true中断，false继续播放
     */
    public static void setInterrupt(boolean pPause)
    {
    	if(M_GAME_VIDEO.m_sPath != null)
    	{
            if (pPause && M_GAME_VIDEO.m_mediaPlayer != null)
            {
                // Saves the position so that resuming through a new thread calls seekTo with it in
                // onPrepared. Here the player is released without onCompletion, so videoOver is
                // not called. A pause with no player (none yet, or paused already) does nothing.
                M_GAME_VIDEO.m_nSeek = M_GAME_VIDEO.m_mediaPlayer.getCurrentPosition();
                //视频播放器回收
                M_GAME_VIDEO.m_hsPlayers.remove(M_GAME_VIDEO.m_mediaPlayer);
                M_GAME_VIDEO.m_mediaPlayer.release();
                M_GAME_VIDEO.m_mediaPlayer = null;
            }
            else if (!pPause)
            {
                new Thread(M_GAME_VIDEO).start();
            }
    	}
    }
    
    @Override
    public void onCompletion(MediaPlayer pMediaPlayer)
    {
        // 视频播放完成
        // 当中断视频时，不会执行
        m_nSeek = 1;
        // A null path makes setInterrupt do nothing until the next playVideo.
        M_GAME_VIDEO.m_sPath = null;
        m_hsPlayers.remove(pMediaPlayer);
        pMediaPlayer.release();
        Message msg = new Message();
        msg.what = 1;
        MainActivity.sendMessage(msg);
        MainActivity.getScrMgr().setInterrupt(false);
        m_videoAction.videoOver();
    }

    @Override
    public boolean onError(MediaPlayer pMp, int pWhat, int pExtra)
    {
        // Returning false makes MediaPlayer go on to onCompletion, so a failed video still ends
        // with videoOver.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer pMp, int pWhat, int pExtra)
    {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer pMp)
    {
        // 开始播放
        pMp.seekTo(m_nSeek);
        pMp.start();
    }

    @Override
    public void onSeekComplete(MediaPlayer pMp)
    {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer pMp, int pWidth, int pHeight)
    {
    }

    /**
     * 播放指定视频
     * 
     * @param pFile
     *            视频文件路径
     * @param pVideoAction
     *            播放视频结束后的回调
     */
    public void playVideo(String pFile, VideoAction pVideoAction)
    {
        M_GAME_VIDEO.m_sPath = pFile;
        M_GAME_VIDEO.m_videoAction = pVideoAction;
        // Message 0 here and message 1 in onCompletion bracket playback, with the screen manager
        // interrupted in between.
        MainActivity.getScrMgr().setInterrupt(true);
        Message msg = new Message();
        msg.what = 0;
        MainActivity.sendMessage(msg);
        new Thread(M_GAME_VIDEO).start();
    }

    @Override
    public void run()
    {
        try
        {
        	//线程等待SurfaceView创建完成
            while (m_bIsCreateView)
            {
                // Polls every 500 ms until surfaceCreated clears the flag. playVideo can then run
                // from both this thread and surfaceCreated, one call after the other.
                Thread.sleep(500);
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        playVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Clearing the flag releases any thread waiting in run.
        m_bIsCreateView = false;
        playVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Makes later threads wait for a new surface before building a player.
        m_bIsCreateView = true;
        m_hsPlayers.clear();
    }

}
