/*
 * Plays a background track through a MediaPlayer and short effects through a SoundPool, all behind
 * one lazily created instance returned by getManager. loadSound and createMusicPlayer must run
 * before playSound and playMusic. playMusic re-prepares the track asynchronously, and onPrepared
 * starts it once it is ready. The mute flag is checked at each play call and again in onPrepared.
 */
package com.garsazo.lovetest.basic;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

// singleton
public class SoundManager implements MediaPlayer.OnPreparedListener
{

	private static SoundManager mSoundManager = null;
	private MediaPlayer mMusicPlayer;
	
	private int MAX_SOUNDS = 10;
	private SoundPool mSoundPlayer;
	private int[] m_arrySoundID;
	private int m_iCurrentSound;
	
	private boolean m_bIsMuted = false;
	
	private boolean m_bLoopMusic;

	private boolean m_bMusicCreated = false;
	
	private boolean m_bSoundCreated = false;
	
	public boolean m_bResumeMusic = false;

	private void SoundManager()
	{
		
	}
	
	public static SoundManager getManager()
	{
		if (mSoundManager == null) 
		{
			mSoundManager = new SoundManager();
		}
		return mSoundManager;
	}
	
	public void createMusicPlayer(Context context, int ResId, boolean loop)
	{
		
		if(mMusicPlayer!=null)
		{
			mMusicPlayer.release();
			mMusicPlayer = null;
		}
		
		mMusicPlayer = MediaPlayer.create(context, ResId);
		mMusicPlayer.setOnPreparedListener(this);
		
		m_bLoopMusic = loop;
		mMusicPlayer.setLooping(m_bLoopMusic);
		m_bMusicCreated = true;
	}

	
	public void loadSound(int Id, Context context, int ResId)
	{
		
		if(mSoundPlayer == null)
		{
			mSoundPlayer = new SoundPool(MAX_SOUNDS, AudioManager.STREAM_MUSIC, 0);
			m_arrySoundID = new int[MAX_SOUNDS];
		}

		// Id indexes an array of MAX_SOUNDS (10) slots, so it must be in 0..9; the pool and the
		// array are created on first use and created again after releasePlayers.
		m_arrySoundID[Id] = mSoundPlayer.load(context, ResId, 0);
		
	}
	
	
	public void stopAll()
	{
		if(mMusicPlayer != null)
		{
			mMusicPlayer.stop();
		}
		
		if(mSoundPlayer != null)
		{
			mSoundPlayer.stop(m_iCurrentSound);
		}
	}
	
	public void stopMusic()
	{
		if(mMusicPlayer != null)
		{
			mMusicPlayer.stop();
		}
		
	}
	
	public void stopSound()
	{
		if(mSoundPlayer != null)
		{
			mSoundPlayer.stop(m_iCurrentSound);
		}
	}
	
	public void releasePlayers()
	{
		if(mMusicPlayer != null)
		{
			mMusicPlayer.release();
			mMusicPlayer = null;
		}
		
		if(mSoundPlayer != null)
		{
			mSoundPlayer.release();
			mSoundPlayer = null;
		}
		
	}
	
	public void dispose()
	{
		// Only drops the shared reference, so the next getManager builds a new instance; the
		// players themselves are released by releasePlayers.
		mSoundManager= null;
	}
	
	public void playMusic()
	{
		if(m_bIsMuted || mMusicPlayer == null)
			return;

		if(mMusicPlayer.isPlaying() == false)
		{
			// playback starts in onPrepared
			mMusicPlayer.stop();
			// prepareAsync is legal only from the stopped or initialized state, which is why
			// stop() runs first; a player made by create() is already prepared.
			prepareAsync(mMusicPlayer);
			mMusicPlayer.setLooping(m_bLoopMusic);
		}

	}
	
	
	public void playSound(int Id)
	{
		if(m_bIsMuted)
			return;
		// Stores the stream ID of this play, so stopSound and stopAll stop only the most recently
		// started effect.
		m_iCurrentSound = mSoundPlayer.play(m_arrySoundID[Id], 1.0f, 1.0f, 1, 0, 1.0f);
	}


	public void prepareAsync(MediaPlayer mediaPlayer)
	{
		try 
		{
			mediaPlayer.prepareAsync();
		} catch (IllegalStateException e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer mediaPlayer)
	{
		// Mute is checked again because setMuteOption may have muted between prepareAsync and this
		// callback.
		if(m_bIsMuted == false)
		{
			if(mediaPlayer.isPlaying() == false)
				mediaPlayer.start();
		}


	}
	
    public void setMusicVolume(int currVolume) 
    {
    	setPlayerVolume(mMusicPlayer, currVolume);
    }

    public void setPlayerVolume(MediaPlayer mediaPlayer, int currVolume) {

        final int MAX_VOLUME = 100;
        // Maps 0..100 logarithmically onto 0.0..1.0: 100 gives 1 - log(1)/log(101) = 1.0, 0 gives
        // 0.0, and 50 gives about 0.148, so volume falls off quickly at lower settings.
        final float volume = (float) (1 - (Math.log(MAX_VOLUME + 1 - currVolume) / Math.log(MAX_VOLUME + 1)));
        mediaPlayer.setVolume(volume, volume);

    }
    
    public boolean isMusicLoopable()
    {
    	return m_bLoopMusic;
    }

    public void setMuteOption(boolean mute)
    {
    	m_bIsMuted = mute;
    	
    	if(mute)
    	{
    		stopAll();
    	}
    	else
    	{
    		// Unmuting restarts music only when the track was created as looping; a non-looping
    		// track stays stopped.
    		if(isMusicLoopable())
    		{
    			playMusic();
    		}
    	}
    }
    
    public boolean getMuteOption()
    {
    	return m_bIsMuted;
    }
    
	
}
