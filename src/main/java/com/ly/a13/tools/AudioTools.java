/*
 * Static audio control for the game: AudioManager sets the system music stream, a SoundPool holds
 * short effects, and one MediaPlayer per asset path holds music, each cached by path and loaded on
 * first play. Effect and music volumes run from 0 to 100 and become 0.0 to 1.0 when applied.
 * m_hmMusicList records the tracks started by playMusic, so volume changes reach only those.
 * DeviceConfig.AUDIO gates playing by path, and turning audio on restores the stored volumes.
 */
package com.ly.a13.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.ly.a13.game.Data;
import com.ly.a13.screen.MainGame;
import com.ly.j13.cmcc.MainActivity;

import java.io.IOException;
import java.util.Hashtable;

/**
 * 多媒体管理类<br/>
 * 用于系统声音，音乐，音效的管理
 */
public class AudioTools
{

	//上下文对象
	private static Context m_oContext = MainActivity.getAppContext();
	// 用于获取音量
	private static AudioManager m_amAudioManager = (AudioManager) m_oContext.getSystemService(Context.AUDIO_SERVICE);

	//音量的分级数
	public static final int AUDIO_VOLUME_STEP = 10;
	//声音的最大设定值
	public static final int AUDIO_VOLUME_MAX = m_amAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	//声音的步进值
	public static final int AUDIO_AUDIO_STEP = AUDIO_VOLUME_MAX / AUDIO_VOLUME_STEP < 1 ? 1 : AUDIO_VOLUME_MAX / AUDIO_VOLUME_STEP;
	//用户声音调节
	public static int m_nAudioVolume = m_amAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	//游戏音效音量
	public static int m_nSoundVolume = 50;
	//BGM音量
	public static int m_nMusicVolume = 50;

	//音乐音量的最大设定值
	public static final int AUDIO_MUSIC_MAX = 100;
	//音效音量的最大设定值
	public static final int AUDIO_SOUND_MAX = 100;
	//音效管理器
	private static SoundPool m_oSoundPool = new SoundPool(300, AudioManager.STREAM_MUSIC, 0);
	//音效资源管理哈希表
	private static Hashtable<String, Integer> m_hmSoundRes = new Hashtable<String, Integer>();
	//音乐资源管理哈希表
	private static Hashtable<String, MediaPlayer> m_hmMusicRes = new Hashtable<String, MediaPlayer>();
	//音乐队列管理哈希表，记录正在播放的音乐
	private static Hashtable<String, Boolean> m_hmMusicList = new Hashtable<String, Boolean>();

	/**
	 * The switch is stored first; when it is on, the three set calls reapply the current volumes,
	 * and Data.saveData runs in both cases.
	 */
	public static void audioOnOff(boolean onOff)
	{
		DeviceConfig.AUDIO = onOff;

		if (DeviceConfig.AUDIO)
		{
			setAudioVolume(m_nAudioVolume);
			setMusicVolume(m_nMusicVolume);
			setSoundVolume(m_nSoundVolume);
		}

		Data.saveData();
	}

	/**
	 * 改变声音
	 * @param step 改变的步进值
	 * @return 系统的声音
	 */
	public static int changeAudioVolume(int step)
	{
		m_nAudioVolume += step;
		// Clamped to 0..AUDIO_VOLUME_MAX: with a max of 15 and a level of 14, a step of 3 gives 17
		// and then 15.
		m_nAudioVolume = m_nAudioVolume > AUDIO_VOLUME_MAX ? AUDIO_VOLUME_MAX : (m_nAudioVolume < 0 ? 0 : m_nAudioVolume);

		// The stream is unmuted before its level is set, and FLAG_SHOW_UI shows the system volume
		// panel.
		m_amAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		m_amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_nAudioVolume, AudioManager.FLAG_SHOW_UI);

		//当音量为零的时候,取消声音播放
		if (m_nAudioVolume <= 0)
		{
			audioOnOff(false);

			// A non-null MainGame instance selects the game track, otherwise the menu track is
			// paused.
			if (MainGame.getInstance() != null)
			{
				if (Data.musicIndex == 0)
				{
					pauseMusic("Music/MainGame0.mp3");
				}
				else
				{
					pauseMusic("Music/MainGame0.mp3");
				}
			}
			else
			{
				pauseMusic("Music/MainMenu.mp3");
			}
		}
		else if (m_nAudioVolume > 0)
		{
			// Audio is switched back on before playMusic, because playMusic does nothing while
			// DeviceConfig.AUDIO is false.
			audioOnOff(true);

			if (MainGame.getInstance() != null)
			{
				System.out.println("MainGame.getInstance() != null");
				if (Data.musicIndex == 0)
				{
					playMusic("Music/MainGame0.mp3", true);
				}
				else
				{
					playMusic("Music/MainGame0.mp3", true);
				}
			}
			else
			{
				System.out.println("MainGame.getInstance() == null");
				playMusic("Music/MainMenu.mp3", true);
			}
		}

		System.out.println("m_nAudioVolume = " + m_nAudioVolume + " DeviceConfig.AUDIO = " + DeviceConfig.AUDIO);

		return m_nAudioVolume;
	}

	/**
	 * 改变音乐
	 * @param step 音量步进
	 * @return 音乐音量
	 */
	public static int changeMusicVolume(int step)
	{
		m_nMusicVolume += step;
		m_nMusicVolume = m_nMusicVolume > AUDIO_MUSIC_MAX ? AUDIO_MUSIC_MAX : (m_nMusicVolume < 0 ? 0 : m_nMusicVolume);
		// Example: 50 plus a step of 10 is 60, applied as 0.6f to every track in m_hmMusicList.
		float _volume = (float) m_nMusicVolume / AUDIO_MUSIC_MAX;
		MediaPlayer _mp;
		// Only tracks in m_hmMusicList change; a track played later picks up m_nMusicVolume in
		// playMusic.
		for (String key : m_hmMusicList.keySet())
		{
			_mp = m_hmMusicRes.get(key);
			_mp.setVolume(_volume, _volume);
		}

		return m_nMusicVolume;
	}

	/**
	 * 改变音效
	 * @param step 音量步进
	 * @return 音效音量
	 */
	public static int changeSoundVolume(int step)
	{
		m_nSoundVolume += step;
		m_nSoundVolume = m_nSoundVolume > AUDIO_SOUND_MAX ? AUDIO_SOUND_MAX : (m_nSoundVolume < 0 ? 0 : m_nSoundVolume);

		// Sounds loaded later get this level in createSound, and every play uses it too.
		float _volume = (float) m_nSoundVolume / AUDIO_SOUND_MAX;
		for (String key : m_hmSoundRes.keySet())
		{
			m_oSoundPool.setVolume(m_hmSoundRes.get(key).intValue(), _volume, _volume);
		}

		return m_nSoundVolume;
	}

	/**
	 * 创建音乐播放器
	 * @param resource 音乐的资源索引<br/>
	 */
	public static void createMusic(String resource)
	{

		MediaPlayer _mp = new MediaPlayer();
		try
		{
			// Assets are packed, so the player reads from the descriptor's offset and length; the
			// descriptor is closed once setDataSource has it, and prepare loads synchronously.
			AssetFileDescriptor _descriptor = MainActivity.getScrMgr().getAssetManager().openFd(resource);
			_mp.setDataSource(_descriptor.getFileDescriptor(), _descriptor.getStartOffset(), _descriptor.getLength());
			_descriptor.close();
			_mp.prepare();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A player that could not be prepared is not kept, so the next playMusic tries again.
			_mp.release();
			return;
		}

		// Stored only after prepare has succeeded.
		m_hmMusicRes.put(resource, _mp);
	}

	/**
	 * 创建音效资源
	 * @param resource 音效的资源索引
	 * @return 音效的索引
	 */
	public static int createSound(String resource)
	{
		// -1 is returned when the asset cannot be opened; nothing is cached then, so a later call
		// tries again.
		int soundID = -1;
		//由于重复添加音效是没有用的，所以在此判断一下
		if (m_hmSoundRes.containsKey(resource))
		{
			soundID = m_hmSoundRes.get(resource);
		}
		else
		{
			try
			{
				// SoundPool loads asynchronously; the returned id is cached and given the current
				// effect volume at once.
				soundID = m_oSoundPool.load(MainActivity.getScrMgr().getAssetManager().openFd(resource), 1);
				float _volume = (float) m_nSoundVolume / AUDIO_SOUND_MAX;
				m_oSoundPool.setVolume(soundID, _volume, _volume);
				m_hmSoundRes.put(resource, soundID);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return soundID;
	}

	public static void destroyAll()
	{
		// Keys are copied to an array first because entries are removed inside the loop, which a
		// live keySet iterator would not allow.
		Object[] _keys = m_hmSoundRes.keySet().toArray();
		int _nSoundIndex;
		for (Object _key : _keys)
		{
			_nSoundIndex = m_hmSoundRes.get(_key).intValue();
			m_oSoundPool.stop(_nSoundIndex);
			m_oSoundPool.unload(_nSoundIndex);

			m_hmSoundRes.remove(_key);
		}
	}

	public static void destroyAllMusic()
	{
		// Same key snapshot; every player is stopped, released and dropped from both maps, so
		// later playMusic calls build new players.
		Object[] _key = m_hmMusicRes.keySet().toArray();
		MediaPlayer _mp = null;
		for (Object _resource : _key)
		{
			_mp = m_hmMusicRes.get(_resource);
			_mp.stop();
			_mp.release();
			m_hmMusicRes.remove(_resource);
			m_hmMusicList.remove(_resource);
		}
	}

	public static void destroyMusic(String resource)
	{
		// The track leaves m_hmMusicList even when no player exists, so volume changes stop
		// looking it up.
		if (m_hmMusicList.containsKey(resource))
		{
			m_hmMusicList.remove(resource);
		}

		if (m_hmMusicRes.containsKey(resource))
		{
			// The released player is removed from m_hmMusicRes, so the next playMusic creates a
			// fresh one.
			MediaPlayer _mp = m_hmMusicRes.get(resource);
			_mp.stop();
			_mp.release();

			m_hmMusicRes.remove(resource);
		}
	}

	public static void destroySound(String resource)
	{
		if (m_hmSoundRes.containsKey(resource))
		{
			int soundID = m_hmSoundRes.get(resource);
			m_oSoundPool.stop(soundID);
			m_oSoundPool.unload(soundID);
			m_hmSoundRes.remove(resource);
		}
	}

	public static void pauseMusic(String resource)
	{
		// No effect for a track never created; a paused track stays in m_hmMusicList and still
		// follows volume changes.
		if (m_hmMusicRes.containsKey(resource))
		{
			m_hmMusicRes.get(resource).pause();
		}
	}

	public static void pauseSound(int soundID)
	{
		m_oSoundPool.pause(soundID);
	}

	public static void pauseSound(String resource)
	{
		if (m_hmSoundRes.containsKey(resource))
		{
			pauseSound(m_hmSoundRes.get(resource));
		}
	}

	public static void playMusic(String resource, boolean loop)
	{
		if (DeviceConfig.AUDIO) // 打开声音才播放
		{

			// 如果没有加载，先加载资源创建播放器
			if (!m_hmMusicRes.containsKey(resource))
			{
				createMusic(resource);
			}

			MediaPlayer _mp = m_hmMusicRes.get(resource);
			// A track that failed to load was not kept, so there is nothing to play.
			if (_mp == null)
			{
				return;
			}

			// 是否循环播放
			_mp.setLooping(loop);

			// Volume is set on every start, so a track picks up changes made while it was not in
			// m_hmMusicList.
			float _volume = (float) m_nMusicVolume / AUDIO_MUSIC_MAX;
			_mp.setVolume(_volume, _volume);
			_mp.start();

			// Recorded with its loop flag; setMusicVolume and changeMusicVolume walk these keys.
			m_hmMusicList.put(resource, loop);
		}
	}

	/**
	 * 播放指定音效，根据传入的循环方式确定播放方式
	 * @param resourceID 音效的资源ID
	 * @param loop 循环的方式，有0,1,-1三种参数，0为不循环，1为循环一遍，往后位循环多次
	 */
	public static void playSound(int resourceID, int loop)
	{
		// Per SoundPool, loop 0 plays once and -1 repeats until stopped; the volume is on its 0.0..1.0
		// scale.
		float _volume = (float) m_nSoundVolume / AUDIO_SOUND_MAX;
		// Priority 1 and rate 1, which is normal speed; resume is called on the stream id that
		// play returns.
		m_oSoundPool.resume(m_oSoundPool.play(resourceID, _volume, _volume, 1, loop, 1));
	}

	/**
	 * Loads the sound on first use. If loading fails there is no map entry, and nothing is played.
	 */
	public static void playSound(String resource, int loop)
	{
		if (DeviceConfig.AUDIO)
		{
			if (!m_hmSoundRes.containsKey(resource))
			{
				createSound(resource);
			}

			if (m_hmSoundRes.containsKey(resource))
			{
				playSound(m_hmSoundRes.get(resource), loop);
			}
		}
	}

	public static void setAudioVolume(int volume)
	{
		m_nAudioVolume = volume;
		// Clamped like changeAudioVolume, but set with FLAG_REMOVE_SOUND_AND_VIBRATE and without
		// touching DeviceConfig.AUDIO or the music.
		m_nAudioVolume = m_nAudioVolume > AUDIO_VOLUME_MAX ? AUDIO_VOLUME_MAX : (m_nAudioVolume < 0 ? 0 : m_nAudioVolume);

		m_amAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		m_amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_nAudioVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	/**
	 * 设置音乐音量,并返回音乐音量
	 * @param volume
	 * @return 音乐音量
	 */
	public static int setMusicVolume(int volume)
	{
		m_nMusicVolume = volume;
		// Absolute form of changeMusicVolume: 150 is clamped to 100 and applied as 1.0f to the
		// tracks in m_hmMusicList.
		m_nMusicVolume = m_nMusicVolume > AUDIO_MUSIC_MAX ? AUDIO_MUSIC_MAX : (m_nMusicVolume < 0 ? 0 : m_nMusicVolume);

		float _volume = (float) m_nMusicVolume / AUDIO_MUSIC_MAX;

		MediaPlayer _mp;
		for (String key : m_hmMusicList.keySet())
		{
			_mp = m_hmMusicRes.get(key);
			_mp.setVolume(_volume, _volume);
		}

		return m_nMusicVolume;
	}

	/**
	 * 设置音效音量
	 * @param volume
	 */
	public static int setSoundVolume(int volume)
	{
		m_nSoundVolume = volume;
		// Absolute form of changeSoundVolume, clamped to 0..AUDIO_SOUND_MAX and applied to every
		// cached sound id.
		m_nSoundVolume = m_nSoundVolume > AUDIO_SOUND_MAX ? AUDIO_SOUND_MAX : (m_nSoundVolume < 0 ? 0 : m_nSoundVolume);

		float _volume = (float) m_nSoundVolume / AUDIO_SOUND_MAX;

		for (String key : m_hmSoundRes.keySet())
		{
			m_oSoundPool.setVolume(m_hmSoundRes.get(key).intValue(), _volume, _volume);
		}

		return m_nSoundVolume;
	}

	/**
	 * Removes the track from m_hmMusicList even if it was never created, so volume changes no
	 * longer touch it. A stopped track is prepared again, so a later playMusic can start it.
	 */
	public static void stopMusic(String resource)
	{
		if (m_hmMusicRes.containsKey(resource))
		{
			MediaPlayer _mp = m_hmMusicRes.get(resource);
			_mp.stop();
			try
			{
				_mp.prepare();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		m_hmMusicList.remove(resource);
	}

	public static void stopSound(int soundID)
	{
		m_oSoundPool.stop(soundID);
	}

	public static void stopSound(String resource)
	{
		// Unknown paths are ignored.
		if (m_hmSoundRes.containsKey(resource))
		{
			stopSound(m_hmSoundRes.get(resource));
		}
	}
}
