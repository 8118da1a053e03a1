/*
 * Shows one shared file's name, size, sender and icon, and downloads it to a local path built from
 * the file record and the target id. onCreate reads the HistoryFile and the target id from the
 * intent. initReceiver then computes filePath, fills the views and calls updateDownloadButton,
 * depending on whether that path already exists. Tapping the download text starts a GET tagged
 * with the file's new name. FileDownloadHandler updates the progress views, writes the bytes to
 * filePath on a background task and switches the button to open the file. filePath and
 * downloadFinished are shared between the activity and the handler, and downloadFinished decides
 * whether back returns a result.
 */
package qz.cn.com.oa;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import qz.cn.com.oa.model.HistoryFile;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FileTypes;
import qz.cn.com.oa.util.ImageLoadTask;
import qz.cn.com.oa.util.ImageOptions;

/**
 * 文件下载页
 *
 * 详细的逻辑即流程如下： <br>
 * 1.传入文件结构对象，并判断文件当前状态（下载进度or下载完成 - 如果是下载完成，显示查看按钮并增加点击监听） <br>
 * 2.点击下载后，开始任务，并显示进度条UI <br>
 * 3.收到下载完成的通知后，改变UI <br>
 */
public class ShowFileActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.iv_icon)
	ImageView iv_icon;
	@Bind(R.id.tv_name)
	TextView tv_name;
	@Bind(R.id.tv_detail)
	TextView tv_detail;
	@Bind(R.id.tv_download)
	TextView tv_download;
	@Bind(R.id.tv_progress1)
	TextView tv_progress1;
	@Bind(R.id.pb_horizontal)
	ProgressBar pb_horizontal;
	@Bind(R.id.tv_progress)
	TextView tv_progress;
	@Bind(R.id.iv_cancle)
	ImageView iv_cancle;

	private FileTypes fileManager = null;

	/**
	 * Comes from the "item" extra in onCreate. Every later step dereferences it, so the intent
	 * must carry it.
	 */
	private HistoryFile historyFile = null;
	private String targetId = null;
	// 文件保存路径，点击查看会用到
	private String filePath = null;
	// 是否列表刷新
	private boolean downloadFinished = false;

	/**
	 * The order matters: initReceiver touches the bound views, historyFile and fileManager, so
	 * ButterKnife.bind and both assignments must come before it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		ButterKnife.bind(this);
		targetId = getIntent().getStringExtra("targetId");
		historyFile = (HistoryFile) getIntent().getSerializableExtra("item");
		fileManager = FileTypes.getInstance(OAApplication.getInstance());

		initReceiver();
	}
	/**
	 * 初始化
	 */
	private void initReceiver() {
		// Type 1 files build the path from the server-side name plus extension and an empty last
		// argument. Other types pass the original name, with the server-side name as the last
		// argument.
		if (historyFile.getFileType() == 1) {
			filePath = AppUtils2.buildFilePath(activity, historyFile
					.getNewName() + historyFile.getExtension(), targetId, "");
		} else {
			filePath = AppUtils2.buildFilePath(activity,
					historyFile.getOldName(), targetId,
					historyFile.getNewName());
		}

		tv_download.setOnClickListener(this);
		iv_cancle.setOnClickListener(this);

		tv_name.setText(historyFile.getOldName());
		String from = historyFile.getAuthor();
		// The detail line is HTML: the formatted size, followed by the colorized author only when
		// the author is non-empty, so a missing author leaves just the size.
		tv_detail.setText(Html.fromHtml(fileManager.formatSize(historyFile
				.getSize())
				+ (cz.msebera.android.httpclient.util.TextUtils.isEmpty(from) ? "" : "   来自 "
				+ AppUtils.colorize(from, "#4dbeff"))));

		// A default big icon for the type is set first, and then setFileIcon receives the same
		// view.
		int type = historyFile.getFileType();
		int resId = fileManager.getBigIconResource(type);
		iv_icon.setImageResource(resId);
		// substring(1) drops the first character of the extension, so ".pdf" becomes "pdf"; an
		// empty extension is passed on as an empty string.
		AppUtils2.setFileIcon(iv_icon, type, historyFile.getExtension().isEmpty() ? ""
				: historyFile.getExtension().substring(1));

		/** 如果是图片类型，加载图片文件 */
		if (type == 1) {
			// For images, a thumbnail URL of the stored name, built with the argument 50, is
			// loaded into the icon using the image placeholder drawable in the options.
			String url = AppUtils2.toThumbUrl(historyFile.getNewName()
					+ historyFile.getExtension(), 50);
			DisplayImageOptions options = ImageOptions
					.createOptions(R.drawable.file_icon_img);
			OAApplication.getInstance().loadImageWithDisplayOptions(iv_icon,
					url, false, options);
		}else if (type == 3){
			// Type 3 files load a 50 by 50 preview from the resource host on the application's
			// thread pool instead of the default AsyncTask executor.
			String url = "http://resources.example/" + historyFile.getNewName() + historyFile.getExtension();
			new ImageLoadTask(iv_icon,url,50,50)
					.executeOnExecutor(OAApplication.getInstance().getThreadPool(), new String[0]);
		}

		// 如果文件已存在，更新下载按钮，直接显示查看
		boolean exist = new File(filePath).exists();
		// This runs last, so a file saved on an earlier visit shows the view action straight away.
		updateDownloadButton(exist);
	}

	/**
	 * With true, the download text becomes a view action that opens filePath. Its new listener
	 * replaces the activity's own, so later taps no longer reach onClick. With false, the download
	 * text is shown. Either way the progress row, which is the parent of iv_cancle, is hidden.
	 */
	public void updateDownloadButton(boolean isExit ) {
		if (isExit) {
			tv_download.setText("查看");
			tv_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					fileManager.openFile(activity, filePath);
				}
			});
			((View) iv_cancle.getParent()).setVisibility(View.GONE);

		} else {
			tv_download.setVisibility(View.VISIBLE);
			((View) iv_cancle.getParent()).setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		// Both actions are ignored when hasStoragePermission returns false.
		int id = view.getId();
		if (hasStoragePermission()) {
			// The download text is swapped for the progress row before the request starts, so
			// progress is visible while bytes arrive.
			if (id == R.id.tv_download) {// 下载
				((ViewGroup) iv_cancle.getParent())
						.setVisibility(View.VISIBLE);
				tv_download.setVisibility(View.GONE);

				startDownload(AppUtils2.toResUrl(historyFile.getNewName()
						+ historyFile.getExtension()));

			} else if (id == R.id.iv_cancle) {// 取消下载
				// Cancels requests tagged with the file's new name, which is the tag startDownload
				// sets, and then shows the download text again.
				registerOffsiteReceiver();
				((ViewGroup) iv_cancle.getParent())
						.setVisibility(View.GONE);
				tv_download.setVisibility(View.VISIBLE);

			}
		}
	}

	private void registerOffsiteReceiver() {
		OAApplication.getInstance().createHttpClient().cancelRequestsByTAG(historyFile.getNewName(), true);
		AppUtils.showToast((Context) this,"取消下载成功");
	}

	/**
	 * 文件下载
	 *
	 * @param url
	 *            文件的完整资源服务器地址
	 */
	private void startDownload(String url) {
		AsyncHttpClient httpClient = OAApplication.getInstance()
				.createHttpClient();
		// The tag is the file's new name, so registerOffsiteReceiver can cancel this request
		// later.
		httpClient.get(this, url, new FileDownloadHandler(this)).setTag(historyFile.getNewName());
	}

	@Override
	public void onBackPressed() {
		// Without a finished download, back behaves normally. After one, the caller receives
		// RESULT_OK with the success flag and the file type.
		if (!downloadFinished) {
			super.onBackPressed();
		} else {
			Intent data = new Intent();
			data.putExtra("isDownLoadSuccess", downloadFinished);
			data.putExtra("fileType", historyFile.getFileType());
			setResult(RESULT_OK, data);
			this.finish();
		}
	}

	/**
	 * 处理文件下载的异步回调响应结果，下载成功后保存文件
	 */
	private static class FileDownloadHandler extends BinaryHttpResponseHandler {
		/**
		 * A weak reference, so a pending download does not keep a closed activity reachable. Every
		 * callback checks it for null before touching any view.
		 */
		private WeakReference<ShowFileActivity> activityRef = null;

		public FileDownloadHandler(ShowFileActivity activity) {
			// 设置下载文件类型--所有类型
			super(new String[] { ".*" });
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
                              byte[] binaryData) {
			// The bytes are written off the main thread. onPreExecute and onPostExecute run on the
			// main thread and show, then dismiss, the loading message.
			new AsyncTask<byte[], String, Boolean>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					ShowFileActivity activity = activityRef.get();
					if (activity != null)
						activity.showLoadingMessage("正在生成文件...");
				}

				@Override
				protected Boolean doInBackground(byte[]... params) {
					boolean result = false;
					ShowFileActivity activity = activityRef.get();
					// 保存开始
					if (activity != null) {
						FileOutputStream fos = null;
						try {
							// Passing false overwrites any existing file at filePath rather than
							// appending to it.
							fos = new FileOutputStream(activity.filePath, false);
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
					}
					// result stays false if the activity is gone or the open or write throws, and
					// onPostExecute treats that as failure.
					return result;
				}

				@Override
				protected void onPostExecute(Boolean success) {
					super.onPostExecute(success);
					ShowFileActivity activity = activityRef.get();
					if (activity != null) {
						activity.dismissLoading();
						if (success) {
							// Setting downloadFinished makes onBackPressed hand a result back to
							// the caller.
							activity.downloadFinished = true;
							activity.tv_download.setVisibility(View.VISIBLE);
							AppUtils.scanMediaFile(activity, activity.filePath);
						} else {
							AppUtils.showToast((Context) activity, "文件生成失败");
						}
						// On success this turns the button into the open action. On failure it
						// shows the download text again and hides the progress row.
						activity.updateDownloadButton(success);
					}
				}
			}.execute(binaryData);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
                              byte[] binaryData, Throwable error) {
			ShowFileActivity activity = activityRef.get();
			if (activity != null) {
				// Restores the download state so the file can be requested again. The toast
				// includes the throwable's string form.
				AppUtils.showToast((Context) activity, "下载失败！(" + error + ")");
				activity.tv_download.setVisibility(View.VISIBLE);
				((View) activity.iv_cancle.getParent())
						.setVisibility(View.GONE);
			}
		}

		/**
		 * 文件下载进度监听
		 *
		 * @param bytesWritten
		 *            已经下载完成的字节数
		 * @param totalSize
		 *            文件总大小
		 */
		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			super.onProgress(bytesWritten, totalSize);
			ShowFileActivity activity = activityRef.get();
			if (activity != null) {
				// 计算进度百分比
				double percent = bytesWritten / (totalSize * 1D);
				int percentage = (int) (percent * 100D);
				activity.tv_progress.setText(percentage + "%");

				// 计算进度所占的字节数
				long progress = (long) (activity.historyFile.getSize() * ((percentage) / 100F));
				activity.tv_progress1.setText(activity.fileManager.formatSize(progress)
						+ " / "
						+ activity.fileManager.formatSize(activity.historyFile.getSize()));
				activity.pb_horizontal.setProgress(percentage);
			}
		}
	}

}
