/*
 * Holds one MediaRecorder that records microphone audio as AMR narrowband to a file, gives a rough
 * loudness figure, and stops and frees it. getVolumeDb and stopRecording act only after
 * startRecording succeeds.
 */
package com.pelvevik.util;

import android.media.MediaRecorder;

import java.io.IOException;

public class AudioRecorder {

	private MediaRecorder recorder = null;

	public void startRecording(String outputFilePath) throws IOException {
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			recorder.setOutputFile(outputFilePath);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			recorder.release();
			recorder = null;
			throw e;
		}
	}

	public int getVolumeDb() {
		int db = 0;
		if (recorder != null) {
			// The amplitude is divided by 600 before log10. For example, a peak of 6000 gives 10,
			// which gives 20 dB. A scaled value of 1 or less reports 0.
			int mp3db = (recorder.getMaxAmplitude() / 600);
			if (mp3db > 1) {
				db = (int) (20 * Math.log10((double) mp3db));
			}
		}
		return db;
	}

	public void stopRecording() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
	}
}
