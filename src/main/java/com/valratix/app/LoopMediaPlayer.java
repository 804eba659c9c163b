package com.valratix.app;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

/**
 * Plays one raw sound over and over, from create() until stop(). Volume is given on the app's 0 to
 * 10 bar scale; tempo is the playback speed, 1.0 being the sound's own.
 */
public class LoopMediaPlayer {

	final MediaPlayer mediaPlayer;

	private LoopMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	/** Opens the raw resource resId and starts looping it at once. */
	public static LoopMediaPlayer create(Context context, int resId,
			int volume, float tempo) {
		LoopMediaPlayer loop = new LoopMediaPlayer(MediaPlayer.create(context,
				resId));
		loop.mediaPlayer.setLooping(true);
		loop.setVolume(volume);
		PlaybackParams params = new PlaybackParams();
		params.setSpeed(tempo);
		loop.setPlaybackParams(params);
		loop.mediaPlayer.start();
		return loop;
	}

	public void setVolume(int volume) {
		mediaPlayer.setVolume(volume / 10f, volume / 10f);
	}

	public void setPlaybackParams(PlaybackParams params) {
		mediaPlayer.setPlaybackParams(params);
	}

	/** Stops the loop and releases the player; this object is not used again afterwards. */
	public void stop() {
		mediaPlayer.stop();
		mediaPlayer.release();
	}
}
