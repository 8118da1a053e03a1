/*
 * Asks the server for the app's version, and when it is newer, shows the release notes and offers
 * to download or dismiss. The constructor sizes and binds the dialog and starts the check.
 * showUpdate wires the buttons, and startDownload either installs a cached package or runs
 * DownloadTask, which streams to a temporary file and publishes progress. When the task ends, the
 * sure button becomes an install or a retry button. The downloadActive flag is shared between the
 * cancel handlers and the download loop.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

import qz.cn.com.oa.BaseActivity;
import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.model.VersionRes;
import qz.cn.com.oa.model.params.GetVersionParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class UpdateDialog extends BaseDialog {
	@Bind(R.id.pb)ProgressBar pb;
	@Bind(R.id.tvSure)TextView tvSure;
	@Bind(R.id.tv_content)TextView tv_content;
	@Bind(R.id.tvCancle)TextView tvCancle;
	@Bind(R.id.tvCancelDownload)TextView tvCancelDownload;
	/**
	 * The download loop reads this after each chunk; the cancel handlers set it false to stop the
	 * loop, and each new download sets it true.
	 */
	private boolean downloadActive=true;
	
	public UpdateDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_update);
		// 70% of the screen width, e.g. 756 px on a screen 1080 px wide.
		setWindowSize((int)(screenWidth*0.7), WindowManager.LayoutParams.WRAP_CONTENT);
		ButterKnife.bind(this);
		setCancelable(false);
		// Callers need not call show: the dialog shows itself only when a newer version is found.
		checkVersion();
	}
	
	public void setContent(String content){
		tv_content.setText(content);
	}
	
	@OnClick(R.id.tvCancle)
	public void cancle(){
		dismiss();
	}
	
	public TextView getSureView(){
		return tvSure;
	}
	
	public ProgressBar getProgressBar(){
		return pb;
	}
	
	public void checkVersion() {
		final GetVersionParam param=new GetVersionParam();
		AppUtils2.sendRequest(context, param, new HttpCallback() {
			@Override
			public void onSuccess(BaseModel baseModel) {
				if(baseModel!=null&&baseModel.getFlag()>0){
					final VersionRes version=(VersionRes)baseModel.getRows();
					showUpdate(version);
				}
			}
			@Override
			public void onError(int errorCode, String msg) {
				// On error, one synchronous request is tried, and only a VersionRes result is
				// used.
				Object model=AppUtils2.requestSync(context, param);
				if(model instanceof VersionRes){
					VersionRes version=(VersionRes)model;
					showUpdate(version);
				}
			}
		});
	}
	
	public void showUpdate(final VersionRes version) {
		int localCode=AppUtils.getAppVersionCode(context);
		// If the local version code is equal or higher, nothing is wired and the dialog stays
		// hidden.
		if(localCode<version.getVersion()){
			tvCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A forced update exits the app instead of closing; otherwise any running
					// download is stopped and the dialog is closed.
					if(version.getForce()){
						OAApplication.getInstance().exitApp(context);
					}else{
						downloadActive=false;
						dismiss();
					}
				}
			});
			setContent(version.getDesc());
			getSureView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String url=version.getUpdate();
					// Links containing .apk are downloaded in the app, but only when the context
					// is a BaseActivity that holds storage permission; other links open in a
					// chooser.
					if(url.contains(".apk")){
						if(context instanceof BaseActivity){
							if(((BaseActivity)context).hasStoragePermission()){
								startDownload(version);
							}
						}
					}else{
						AppUtils.openLinkChooser(context, url);
					}
				}
			});
			show();
		}
	}
	
	public void startDownload(final VersionRes version) {
		String url=version.getUpdate();
		if(!url.startsWith("http")){
			url="http://www.oa-server.example/"+url;
		}
		// The file is named by version, e.g. oa_12.apk for version 12. It exists only after a
		// complete download, so it is installed at once.
		File file=new File(OAApplication.getInstance().getStoragePath(),"oa_"+version.getVersion()+".apk");
		downloadActive=true;
		if(file.exists()){
			AppUtils.installApk(context, file);
		}else{
			((ViewGroup) tvSure.getParent()).setVisibility(View.GONE);
			// The sure button's row is hidden while the download runs; this handler stops the
			// loop, restores that row and hides the progress row.
			tvCancelDownload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					downloadActive=false;
					((ViewGroup) tvSure.getParent()).setVisibility(View.VISIBLE);
					((ViewGroup) pb.getParent()).setVisibility(View.GONE);
				}
			});
			DownloadTask task=new DownloadTask(file, url,this,version);
			task.execute();
		}
	}
	
	private static class DownloadTask extends AsyncTask<Integer,Integer,Boolean>{

		private String url;
		private File targetFile;
		private WeakReference<UpdateDialog> dialogRef;
		private VersionRes version;
		
		public DownloadTask(File targetFile,String url,UpdateDialog dialog,VersionRes version){
			this.url=url;
			this.targetFile=targetFile;
			this.dialogRef=new WeakReference<>(dialog);
			this.version=version;
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			if(dialogRef.get()==null){
				return false;
			}
			final UpdateDialog dialog=dialogRef.get();
			boolean success=false;
			// Data goes to temp.apk first, so the versioned file appears only after a complete
			// download.
			File file=new File(OAApplication.getInstance().getStoragePath(),"temp.apk");
			FileOutputStream outStream=null;
			InputStream inStream=null;
			try {
				outStream=new FileOutputStream(file);
				URL u=new URL(url);
				URLConnection conn=u.openConnection();
				int len=conn.getContentLength();
				inStream = conn.getInputStream();
				byte buf[] = new byte[1024*100];
				int ch = -1;
				int count=0;
				// stops early when the user cancels the download
				while ((ch = inStream.read(buf)) != -1&&dialog.downloadActive){
					count+=ch;
					outStream.write(buf, 0, ch);
					// Percent of the known length, e.g. 500000 of 2000000 bytes gives 25; an
					// unknown length reports 0.
					int progress=len>0?(int)(count/(float)len*100):0;
					publishProgress(progress);
				}
				// With a known length, success needs every byte, so a cancel fails. With an
				// unknown length, the stream must have ended rather than the flag stopping the
				// loop.
				success=len<0?ch==-1:count==len;
				if(success){
					file.renameTo(targetFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Each cleanup step has its own try, so a null stream left by an early failure, or
				// one failing close, does not skip the rest.
				try {
					outStream.flush();
				} catch (Exception e) {
				}
				try {
					outStream.close();
				} catch (Exception e) {
				}
				try {
					inStream.close();
				} catch (Exception e) {
				}
			}
			return success;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the UI thread. Success hides the progress row, makes the sure button install
			// on click and also installs at once. Failure, including a cancel, makes that button
			// restart the download.
			if(dialogRef.get()!=null){
				final UpdateDialog dialog=dialogRef.get();
				if(result){
					if(dialog!=null){
						((ViewGroup) dialog.getProgressBar().getParent()).setVisibility(View.GONE);
						dialog.getSureView().setText("点击安装");
						dialog.getSureView().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AppUtils.installApk(dialog.getContext(), targetFile);
							}
						});
					}
					AppUtils.installApk(dialog.getContext(), targetFile);
				}else{
					if(dialog!=null){
						((ViewGroup) dialog.getProgressBar().getParent()).setVisibility(View.GONE);
						dialog.getSureView().setText("重新下载");
						dialog.getSureView().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.downloadActive=true;
								dialog.startDownload(version);
							}
						});
					}
				}
			}
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if(dialogRef.get()!=null){
				final UpdateDialog dialog=dialogRef.get();
				if(dialog!=null){
					((ViewGroup) dialog.getProgressBar().getParent()).setVisibility(View.VISIBLE);
					dialog.getProgressBar().setProgress(values[0]);
				}
			}
		}
	}
	
}
