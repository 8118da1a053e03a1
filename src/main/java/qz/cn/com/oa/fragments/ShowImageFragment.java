/*
 * Shows one image full-screen in a zoomable view, taking it from a local cache file when one
 * exists and downloading it otherwise. onCreateView reads the serverName and targetId arguments,
 * derives localPath from them, and calls loadImage, which chooses the local or the network path. A
 * download goes through ImageDownloadHandler, which hands the bytes to SaveImageTask to write
 * localPath off the main thread and then shows that file the same way as a cached one. Both
 * helpers hold the fragment only weakly and drop their results once it is gone, and the request is
 * tagged with serverName so that onDestroy can cancel it.
 */
package qz.cn.com.oa.fragments;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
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

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class ShowImageFragment extends BaseFragment implements View.OnClickListener {
    
    @Bind(R.id.ssiv)
    SubsamplingScaleImageView ssiv;
    
    /**
     * Image address from the arguments; loadImage replaces it with its AppUtils2.toResUrl form,
     * and that form is also used as the download tag.
     */
    private String serverName;
    /**
     * Cache file path built from the stripped serverName and targetId; downloaded bytes are
     * written here.
     */
    private String localPath;
    private String targetId;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ViewUtils.inflateView(container, R.layout.fragment_showimage);
        ButterKnife.bind(this, view);
        
        this.serverName = getArguments().getString("serverName");
        this.targetId = getArguments().getString("targetId");
        // Built from the raw argument, because loadImage rewrites serverName into its URL form
        // afterwards.
        localPath = AppUtils2.buildFilePath(baseActivity, AppUtils2.stripResHost(serverName), targetId, "");
        
        setupClickListeners();
        
        loadImage(); // 需要localPath
        return view;
    }
    
    private void setupClickListeners() {
        // Tapping the image acts like the back key; the null check covers a tap after the fragment
        // has been detached.
        ssiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity != null) activity.onBackPressed();
            }
        });
        
        // Once the image has loaded, its original pixel size decides whether it is zoomed to the
        // screen width.
        ssiv.setOnImageEventListener(new OnImageEventListener() {
            @Override
            public void onImageLoaded(int orignalwidth, int orignalHeight) {
                zoomToFit(ssiv, orignalwidth, orignalHeight);
            }
        });
    }
    
    // Shows the cached file if present, otherwise downloads it
    protected void loadImage() {
        serverName = AppUtils2.toResUrl(serverName);
        if (new File(localPath).exists()) {
            showLocalImage(localPath);
        } else {
            downloadImage(serverName);
        }
    }
    
    /**
     * Decodes the file through the app's image loader and hands the bitmap to the zoomable view;
     * the start, failure and cancel callbacks do nothing.
     */
    private void showLocalImage(String localPath) {
        OAApplication.getInstance().loadImageWithListener("file://" + localPath, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
            
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
            
            @Override
            public void onLoadingComplete(String serverName, View view, Bitmap loadedImage) {
                ImageSource fromBitmap = ImageSource.bitmap(loadedImage);
                ssiv.setImage(fromBitmap);
            }
            
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
            
        });
    }
    
    /**
     * Only tall, narrow images are zoomed: height at least 1500 and integer height/width of at
     * least 3. For 1000x3000 the ratio is 3, so the scale becomes screen width / 1000, centered at
     * half the screen width and y = 0; for 1000x2999 the ratio is 2 and the image is left as is.
     * Double tap is then set to zoom to that same scale.
     */
    private static void zoomToFit(SubsamplingScaleImageView image, int orignalwidth, int orignalHeight) {
        if (orignalHeight < 1500) {
            return;
        }
        
        if (orignalHeight / orignalwidth < 3) {
            return;
        }
        
        float scale = SystemUtil.displaySize.x / (float) orignalwidth;
        PointF center = new PointF(SystemUtil.displaySize.x / 2, 0);
        image.setScaleAndCenterWithAnim(scale, center);
        image.setDoubleTapZoomScale(scale);
    }
    
    /**
     * The ".*" pattern accepts any content type, and the request is tagged with the serverName
     * field so that cancelRequests can find it.
     */
    private void downloadImage(String serverName) {
        AsyncHttpClient client = OAApplication.getInstance().createHttpClient();
        String[] lpString = { ".*" };
        client.get(getActivity(), serverName, new ImageDownloadHandler(lpString, localPath, this))
              .setTag(this.serverName);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequests(this.serverName);
    }
    
    /**
     * Cancels every request carrying the given tag; the true argument also interrupts requests
     * already running.
     */
    private void cancelRequests(Object TAG) {
        AsyncHttpClient httpclient = OAApplication.getInstance().createHttpClient();
        httpclient.cancelRequestsByTAG(TAG, true);
    }
  
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_original:
                downloadImage(serverName);
                break;
        }
    }
    
    /**
     * Receives the downloaded bytes; the fragment is held weakly so that a pending request does
     * not keep a destroyed fragment in memory.
     */
    private static class ImageDownloadHandler extends BinaryHttpResponseHandler {
        // Save a weak reference to the fragment
        private String                        savePath;
        private WeakReference<ShowImageFragment> fragmentRef;
        
        public ImageDownloadHandler(String[] allowedContentTypes, String savePath, ShowImageFragment fragment) {
            super(allowedContentTypes);
            this.savePath = savePath;
            this.fragmentRef = new WeakReference<ShowImageFragment>(fragment);
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] fileData) {
            SaveImageTask saveImageTask = new SaveImageTask(fragmentRef, savePath);
                    saveImageTask.execute(fileData);
        }
        
        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);
            if (fragmentRef.get() == null) {
                return;
            }
            int i = (int) ((float) bytesWritten / (float) totalSize * 100f);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (fragmentRef.get() == null) {
                return;
            }
            AppUtils.showToast(fragmentRef.get().getActivity(), "下载失败！(" + error + ")");
        }
        
        private static class SaveImageTask extends AsyncTask<byte[], Void, Boolean> {
            private WeakReference<ShowImageFragment> fragmentRef;
            private String savePath;
            
            public SaveImageTask(WeakReference<ShowImageFragment> fragmentRef, String savePath) {
                this.fragmentRef = fragmentRef;
                this.savePath = savePath;
            }
            
            /**
             * Overwrites savePath with the first byte array and returns true only if that write
             * completed; flush and close are each tried separately, so a failure in one does not
             * skip the other.
             */
            protected Boolean doInBackground(byte[]... data) {
                boolean result = false;
                
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(savePath, false);
                    out.write(data[0]);
                    result = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                
                return result;
            }
            
            /**
             * Runs on the main thread: it hides the loading indicator and, on success, passes the
             * file to AppUtils.scanMediaFile and then shows it from disk.
             */
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                
                if (fragmentRef.get() == null) return;
                ShowImageFragment fragment = fragmentRef.get();
                
                fragment.hideLoading();
                if (result) {
                    AppUtils.scanMediaFile(fragment.getActivity(), savePath);
                    fragment.showLocalImage(savePath);
                }
            }
            
        }
    }
}
