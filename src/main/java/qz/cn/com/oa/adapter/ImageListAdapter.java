/*
 * Backs the image grid of a SelectImageView: each cell shows one picture and, after
 * setShowDelete(true), a delete button. Local images load from their file path through the image
 * loader. Server images are fetched by a static LoadImageTask on the application's thread pool.
 * This is a thumbnail sized from 80dp, or the full image after setUseThumbnail(false). The task
 * tags the ImageView with its path and applies its bitmap only if the tag still matches, so a
 * recycled cell never shows another cell's picture. Confirmed deletes and clicks go to the single
 * IndexedValueCallback, and a delete asks the owning SelectImageView to refresh.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import listener.IndexedValueCallback;
import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.component.approval.SelectImageView;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.model.FileInfo;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FileTypes;
import qz.cn.com.oa.util.ImageOptions;

public class ImageListAdapter extends BaseAdapter {

	// 图片的列表
	private ArrayList<FileInfo> files = null;
	// 图片控件
	private SelectImageView imageView = null;
	// 上下文
	private Context context = null;

	// 为了能处理加载图片
	private DisplayImageOptions fileIconOptions = null;

	// 是否需要显示删除按钮
	private boolean showDelete = false;

	// 这里需要处理删除列表项
	private IndexedValueCallback listener = null;
	
	//使用缩放图片，默认使用
	private boolean useThumbnail = true;

	private FileTypes fileSizeHelper;

	/**
	 * The context comes from the owning view, and the data is held by reference, so removals here
	 * change the caller's list.
	 */
	public ImageListAdapter(SelectImageView imageView, ArrayList<FileInfo> data) {
		this.imageView = imageView;
		this.context = imageView.getContext();
		this.files = data;
		this.fileSizeHelper = FileTypes.getInstance(OAApplication.getInstance());
		this.fileIconOptions = ImageOptions.createOptions(R.drawable.file_icon_img);
	}

	// 列表视图的回调委托
	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 获取列表视图,这是动态创建的
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {// 为列表添加列表项，这是个动态的过程
			convertView = AppUtils.inflateChild(parent, R.layout.layout_list_upload_image_item);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FileInfo info = files.get(position);
		holder.fileInfo = info;

		holder.deleteButton.setTag(info);
		holder.deleteButton.setOnClickListener(deleteClickListener);
		// This is read on every bind, so a change made through setShowDelete shows on a cell only
		// once that cell is bound again.
		holder.deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);

		if (info.isLocal()) {
			OAApplication.getInstance().loadImageWithDisplayOptions(holder.icon, "file://" + info.getFilePath(), false, fileIconOptions);
		} else {
			// The 80dp thumbnail edge is turned into pixels for this screen before the URL is
			// built.
			int dimension = AppUtils.dpToPx(context, 80.0F);
			String filePath = info.getServerFileName();
			// The full-size address is the server file name appended to a fixed base address.
			final String path = useThumbnail ? AppUtils2.toThumbUrl(filePath, dimension) : "http://www.files.example/" + filePath; 
			// A new task starts on every bind; the tag it sets in onPreExecute is what stops an
			// older task for this cell from overwriting the picture.
			LoadImageTask task = new LoadImageTask(holder.icon, path, this);
			task.executeOnExecutor(OAApplication.getInstance().getThreadPool());
		}
		convertView.setOnClickListener(this.itemClickListener);
		return convertView;
	}

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			final ButtonDialog dialog = new ButtonDialog(context);
			dialog.setContent("确定要删除该图片吗?");
			// The confirm button carries the FileInfo taken from the tapped delete button.
			dialog.getSureButton().setTag(v.getTag());
			dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					FileInfo info = (FileInfo) v.getTag();
					files.remove(info);
					if (null != listener) {
						listener.onIndexedValueSet(-1, info);
					}
					// Unlike the file adapter, the redraw is asked of the owning SelectImageView,
					// not done through notifyDataSetChanged.
					imageView.refreshView();
				}
			});

			dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	};

	// 点击图片时
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			ViewHolder holder = (ViewHolder) view.getTag();

			if (null != listener) {
				// Code 10 marks a click on an image.
				listener.onIndexedValueSet(10, holder.fileInfo);
			}
		}
	};

	class ViewHolder {
		ImageView icon;
		FileInfo fileInfo;
		ImageView deleteButton;
	}

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	// 设置监听器
	public void setListener(IndexedValueCallback listener) {
		this.listener = listener;
	}

	/**
	 * The class is static with weak references, so a slow download doesn't keep the adapter or the
	 * cell view from being collected.
	 */
	private static class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

		private WeakReference<ImageListAdapter> adapterRef = null;

		private WeakReference<ImageView> viewRef = null;

		private String path;

		public LoadImageTask(ImageView imageView, String path, ImageListAdapter adapter) {
			viewRef = new WeakReference<ImageView>(imageView);
			this.path = path;
			adapterRef = new WeakReference<ImageListAdapter>(adapter);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (viewRef.get() != null) {
				viewRef.get().setTag(path);
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return decodeBitmap(params);
		}

		protected Bitmap decodeBitmap(String... params) {
			// Once the adapter is gone, its display options are too, so the task returns null and
			// nothing is drawn.
			if (adapterRef.get() == null) {
				return null;
			}
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(path, adapterRef.get().fileIconOptions);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showBitmap(result);
		}

		protected void showBitmap(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// The bitmap is applied only when the view still exists and is still tagged with this
			// task's path; a null bitmap keeps the current image.
			if (viewRef.get() != null && viewRef.get().getTag() != null && viewRef.get().getTag().equals(this.path)) {
				if (bitmap != null) {
					viewRef.get().setImageBitmap(bitmap);
				}
			}
		}
	}
	
	/**
	 * This affects only server images bound after the call, because the flag is read in getView.
	 */
	public void setUseThumbnail(boolean useThumbnail){
		this.useThumbnail = useThumbnail;
	}

}
