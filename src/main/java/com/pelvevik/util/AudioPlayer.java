/*
 * Wraps a single MediaPlayer that the constructor creates and every play call reuses: play resets
 * it, sets the file path and listeners, prepares it synchronously and starts it. After release the
 * field is null, so reset, start and pause then do nothing, but play must not be called again.
 */
package com.pelvevik.util;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 音频播放器
 */
public class AudioPlayer {

	// 播放器
	private MediaPlayer mediaPlayer = null;

	//初始化播放器
	public AudioPlayer(){
		mediaPlayer = new MediaPlayer();
	}


	/**
	 * 播放音频文件
	 * @param fileName 音频文件路径
	 * @param preparedListener 准备完毕监听
	 * @param completionListener 播放完成监听
     * @throws IOException 数据源设置或准备失败
     */
	public void play(
			String fileName,
			MediaPlayer.OnPreparedListener preparedListener,
			MediaPlayer.OnCompletionListener completionListener) throws IOException{

		// Reset puts the player back in the idle state, which setDataSource requires after any
		// earlier playback.
		mediaPlayer.reset();// 重置
		mediaPlayer.setDataSource(fileName);// 指定音频文件路径
		mediaPlayer.setOnPreparedListener(preparedListener);// 设置准备完毕监听
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.prepare();// 准备
		this.start();
	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void reset(){
		if(mediaPlayer != null){
			mediaPlayer.reset();
		}
	}

	/**
	 * 开始播放音频
	 */
	public void start(){
		if(mediaPlayer != null){
			mediaPlayer.start();
		}
	}

	public void pause(){
		if(mediaPlayer != null){
			mediaPlayer.pause();
		}
	}

	public MediaPlayer getMediaPlayer(){
		return mediaPlayer;
	}
}
