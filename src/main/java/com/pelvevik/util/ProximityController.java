/*
 * Couples the proximity sensor, a proximity screen-off wake lock and audio routing for earpiece
 * playback. Sensor readings go to an optional ProximityListener as NEAR or FAR. The caller then
 * decides whether to switch the screen with setScreenOn and the output with routeAudioOutput. A
 * flag guards registration in startListening and stopListening, so repeated calls have no extra
 * effect. release stops listening, frees the wake lock and drops every reference, so the object
 * must not be used afterwards.
 */
package com.pelvevik.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;

public class ProximityController {

	private AudioManager audioManager = null;
	private PowerManager.WakeLock wakeLock = null;
	private SensorManager sensorManager = null;
	private Sensor proximitySensor = null;
	private SensorEventListener sensorListener;
	private ProximityListener listener = null;

	private boolean listening = false;
	private boolean screenOn = true;

	public ProximityController(Context context) {

		sensorListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				float dis = event.values[0];
				AndroidUtil.noOp("dis[0]:" + dis);
				// A reading below the sensor's maximum range counts as near, and anything else as
				// far. With a range of 5, a reading of 0 is NEAR and 5 is FAR.
				if (dis < proximitySensor.getMaximumRange()) { // 近
					if (listener != null) {
						listener.onProximityChanged(ProximityListener.NEAR);
					}
				} else {
					if (listener != null) {
						listener.onProximityChanged(ProximityListener.FAR);
					}
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}
		};

		// 获取电源管理器对象
		PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
		// This lock type blanks the screen while the sensor is covered, only while the lock is
		// held. The class name serves as the lock tag.
		wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, getClass().getName());
		// Without reference counting, one release undoes any number of acquires. setScreenOn
		// relies on this when it releases without checking isHeld.
		wakeLock.setReferenceCounted(false);

		// 获取音频管理器对象
		audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

		// 获取传感器管理对象
		sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	}

	public void setScreenOn(boolean isOn) {
		// Asking for the screen on releases the lock. Asking for it off acquires the lock, so the
		// sensor can blank the screen.
		if (isOn) {
			if (wakeLock != null)
				wakeLock.release();
		} else {
			if (wakeLock != null)
				wakeLock.acquire(); // 申请设备电源锁
		}
		screenOn = isOn;
	}

	public void routeAudioOutput(MediaPlayer player, boolean isSpeaker) {
		if (player == null || audioManager == null) {
			return;
		}
		// Speaker output uses normal mode and the music stream. Earpiece output turns the
		// speakerphone off and uses communication mode, or call mode before Lollipop, with the
		// voice-call stream. The player's stream type takes effect only if set before it is
		// prepared.
		if (isSpeaker) {
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} else {
			audioManager.setSpeakerphoneOn(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			} else {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
			}
			player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
	}

	public void startListening() {
		if (!listening) {
			listening = true;
			sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void stopListening() {
		if (listening) {
			listening = false;
			sensorManager.unregisterListener(sensorListener, proximitySensor);
		}
	}

	public void release() {
		stopListening();
		releaseWakeLock();
		sensorManager = null;
		proximitySensor = null;
		sensorListener = null;
		wakeLock = null;
		audioManager = null;
		listener = null;
	}

	public void releaseWakeLock() {
		// The isHeld check skips the release when the lock is not held.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	public void setListener(ProximityListener listener) {
		this.listener = listener;
	}

	public interface ProximityListener {

		/**
		 * Codes passed to onProximityChanged.
		 */
		int NEAR = 1;
		int FAR = 2;

		void onProximityChanged(int changeType);
	}
}
