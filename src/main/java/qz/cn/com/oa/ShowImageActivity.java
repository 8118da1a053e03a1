/*
 * Displays one image full screen in a zoomable subsampling view, preferring a local copy and
 * otherwise downloading it. onCreate reads the local path, server name and target id from the
 * intent and derives savedPath from the server name with its host stripped. It then installs the
 * tap-to-close and long-image listeners. initReceiver picks the source: localPath if it exists,
 * else savedPath, else a download to savedPath. ImageDownloadHandler hands the bytes to
 * ImageSaveTask, which writes them in the background and then shows the saved file. serverName
 * becomes a full resource URL in initReceiver and also serves as the request tag cancelled on
 * back.
 */
package qz.cn.com.oa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.FileUtil;
import com.imnjh.imagepicker.util.SystemUtil;
import com.imnjh.imagepicker.widget.subsamplingview.ImageSource;
import com.imnjh.imagepicker.widget.subsamplingview.OnImageEventListener;
import com.imnjh.imagepicker.widget.subsamplingview.SubsamplingScaleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 显示文件大图
 *
 */
public class ShowImageActivity extends BaseActivity implements View.OnClickListener {
	/** 原图 */
	private String localPath;

	@Bind(R.id.ssiv)
	SubsamplingScaleImageView ssiv;

	/** 大图资源地址 */
	private String serverName;
	/** 图片原图保存路径 */
	private String savedPath;

	private String targetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showimage);
		ButterKnife.bind(this);
		localPath = getIntent().getStringExtra("localPath");
		serverName = getIntent().getStringExtra("serverName");
		targetId = getIntent().getStringExtra("targetId");
		// 结合targetId算出原图保存的目录，在跟进资源地址算出得到图片名，组成该图的保存路径
		savedPath = AppUtils2.buildFilePath(activity,
				AppUtils2.stripResHost(serverName), targetId, "");
		// The listeners go on ssiv before initReceiver chooses any image source.
		unregisterOffsiteReceiver();

		initReceiver();
	}

	private void unregisterOffsiteReceiver(){
		// 点击图片退出
		ssiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the image behaves like back, which also cancels a pending download.
				ShowImageActivity.this.onBackPressed();
			}
		});

		/**
		 * 修复超长图片
		 */
		ssiv.setOnImageEventListener(new OnImageEventListener() {
			@Override
			public void onImageLoaded(int width, int height) {
				zoomToFit(ssiv,width,height);
			}
		});
	}

	protected void initReceiver() {
		// From here on serverName is the full resource URL and the download tag. savedPath was
		// already computed from the raw value in onCreate.
		serverName = AppUtils2.toResUrl(serverName);
		// 如果本地原图存在，显示原图
		if (FileUtil.fileExists(localPath)) {
			showLocalImage(localPath);
		}
		// 否则，先检查原图目录中是否存在，如果存在显示；如果不存在，下载后显示
		else {
			// 原图存在，显示
			if (new File(savedPath).exists()) {
				showLocalImage(savedPath);
			}
			// 原图不存在，下载
			else {
				downloadImage(serverName);
			}
		}


	}

	/**
	 * 显示本地的图片
	 *
	 * @param path
	 *            图片路径
	 */
	private void showLocalImage(String path) {
		// The path is loaded as a file URI through the application's image loader, and only the
		// decoded bitmap is handed to ssiv. The start, failure and cancel callbacks are empty, so
		// a failed load shows nothing new.
		OAApplication.getInstance().loadImageWithListener("file://" + path,
				new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0,
							View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap bitmap) {
						ImageSource is = ImageSource.bitmap(bitmap);
						ssiv.setImage(is);
					}

					@Override
					public void onLoadingCancelled(String arg0,
							View arg1) {
					}
				});
	}

	/**
	 * 超长图片按屏幕宽度缩放，消除黑边
	 */
	private static void zoomToFit(SubsamplingScaleImageView ssiv, int w, int h) {
		// Only images at least 1500 pixels tall with an integer height-to-width ratio of 3 or more
		// are adjusted. For example, 1080 by 4000 gives 4000/1080 = 3 and qualifies, while 1080 by
		// 3000 gives 2 and does not. A width of 0 with such a height throws ArithmeticException in
		// the integer division.
		if(h >= 1500 && h/w >= 3) {
			// This scale makes the image width equal the display width and is also used as the
			// double-tap zoom. The view is centred on the point at half the display width and 0.
			float minScale = SystemUtil.displaySize.x * 1.0f / w;
			float offSetX = SystemUtil.displaySize.x / 2;
			ssiv.setScaleAndCenterWithAnim(minScale, new PointF(offSetX, 0));
			ssiv.setDoubleTapZoomScale(minScale);
		}
	}

	/**
	 * 下载大图
	 *
	 * @param url 大图的资源地址
	 */
	private void downloadImage(String url) {
		AsyncHttpClient httpClient = OAApplication.getInstance().createHttpClient();
		// Accepts every content type.
		String[] binaryTypes = new String[] { ".*" };
		// 下载图片文件
		httpClient.get(this, url, new ImageDownloadHandler(binaryTypes,
				savedPath, this)).setTag(serverName);
	}

	/**
	 * 处理图片下载的异步回调响应结果，若下载成功，将在UI线程展示资源文件
	 */
	private static class ImageDownloadHandler extends BinaryHttpResponseHandler {
		private String savePath;
		private WeakReference<ShowImageActivity> activityRef;

		public ImageDownloadHandler(String[] binaryTypes, String savePath,
				ShowImageActivity activity) {
			super(binaryTypes);
			this.savePath = savePath;
			activityRef = new WeakReference<>(activity);
		}

		/**
		 * 下载完成
		 *
		 * @param binaryData
		 *            资源文件数据流
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] binaryData) {
			// The bytes are written on a background task, and this callback does nothing else.
			new ImageSaveTask(activityRef, savePath).execute(binaryData);
		}

		/**
		 * 下载进度监听
		 *
		 * @param bytesWritten
		 *            已经下载完成的字节数
		 * @param totalSize
		 *            文件总大小
		 */
		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			super.onProgress(bytesWritten, totalSize);
			if (activityRef.get() != null) {
				int percentage = (int) (((bytesWritten)
						/ (float) (totalSize)) * 100);
			}
		}

		/**
		 * 下载失败
		 *
		 * @param statusCode
		 *            失败状态码
		 * @param headers
		 *            HTTP
		 * @param error
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] response, Throwable error) {
			// Only a toast is shown, and the view stays as it was.
			if (activityRef.get() != null) {
				AppUtils.showToast((Context) activityRef.get(), "下载失败！("
						+ error + ")");
			}
		}

		/**
		 * 异步保存下载的图片文件
		 *
		 */
		private static class ImageSaveTask extends
				AsyncTask<byte[], String, Boolean> {
			/**
			 * This is the handler's own weak reference. The save runs even when the activity is
			 * gone, but the display step is then skipped.
			 */
			private WeakReference<ShowImageActivity> activityRef = null;
			private String savePath = null;

			public ImageSaveTask(WeakReference<ShowImageActivity> activityRef,
								 String savePath) {
				this.activityRef = activityRef;
				this.savePath = savePath;
			}

			@Override
			protected Boolean doInBackground(byte[]... params) {
				boolean result = false;
				FileOutputStream fos = null;
				try {
					// Passing false overwrites any existing file at savePath.
					fos = new FileOutputStream(savePath, false);
					fos.write(params[0]);
					result = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// This is false when opening or writing throws. Flush and close failures after a
				// successful write do not change it.
				return result;
			}

			/**
			 * 后台保存文件完成后回调
			 *
			 */
			@Override
			protected void onPostExecute(Boolean success) {
				super.onPostExecute(success);
				if (activityRef.get() != null) {
					ShowImageActivity activity = activityRef.get();
					// dismissLoading runs whatever the outcome. On failure nothing further is
					// shown.
					activity.dismissLoading();
					if (success) {
						AppUtils.scanMediaFile(activity, savePath);
						// Displays from savedPath, the same path initReceiver checks, so a later
						// visit finds the file and skips the download.
						activity.showLocalImage(savePath);
					}
				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first, and then requests tagged with the full URL are
		// cancelled.
		super.onBackPressed();
		// 取消当前所有的任务
		cancelRequests2(serverName);
	}

	private void cancelRequests2(Object tag) {
		// Passing true asks the client to interrupt requests already running.
		OAApplication.getInstance().createHttpClient().cancelRequestsByTAG(tag, true);
	}

	@Override
	public void onClick(View view) {
		// Downloads to savedPath again even when a copy already exists there.
		if (view.getId() == R.id.tv_original) {
			// 下载原图
			downloadImage(serverName);
		}
	}

	public String getServerName() {
		return serverName;
	}
}
