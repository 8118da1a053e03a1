/*
 * Plays one audio file at a time through a single MediaPlayer that is created on first use and
 * reused, and passes preparation and completion events to the listener given at construction.
 * stop() releases the player, so the next play() builds a new one.
 */
package qz.cn.com.oa.util;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {

	private MediaPlayer player = null;
	private PlaybackListener listener = null;

	public AudioPlayer(PlaybackListener listener) {
		this.listener = listener;
	}

	public void play(String filePath) {
		try {
			if (player == null) {
				player = new MediaPlayer();
			}

			// Reset returns a reused player to the idle state, so setDataSource can be called
			// again after an earlier play.
			player.reset();
			player.setDataSource(filePath);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (listener != null) {
						listener.onPrepared2();
					}
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (listener != null) {
						listener.onCompleted();
					}
				}
			});

			// An IOException from setDataSource or prepare is only printed, and the file is not
			// started.
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		if (player != null) {
			player.stop();
			// Releasing frees the player's native resources. Nulling the field makes play() create
			// a fresh player next time.
			player.release();
			player = null;
		}
	}

	public static interface PlaybackListener {
		void onPrepared2();

		void onCompleted();
	}
}
