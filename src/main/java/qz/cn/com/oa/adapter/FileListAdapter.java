/*
 * Backs a list of attached files, each row showing the name, a formatted size, an icon and, for
 * local files only, a delete button. getView fills recycled rows through a ViewHolder. Local
 * type-1 files load their own image through the image loader, and other files get a per-type icon.
 * For remote type-1 and type-3 files a background task fetches a picture on the application's
 * thread pool. A remote type-1 load writes its bitmap only while the ImageView's tag still equals
 * its path, so a recycled row keeps its own image. Confirmed deletes and row clicks both go to the
 * single IndexedValueCallback given to setListener.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevik.util.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import listener.IndexedValueCallback;
import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.model.FileInfo;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FileTypes;
import qz.cn.com.oa.util.ImageLoadTask;
import qz.cn.com.oa.util.ImageOptions;

public class FileListAdapter extends BaseAdapter {

	// 文件信息列表
	private ArrayList<FileInfo> files = null;
	// 上下文
	private Context context = null;

	// 为了能处理加载图片
	private DisplayImageOptions fileIconOptions = null;

	// 这里需要处理删除列表项
	private IndexedValueCallback listener = null;

	/**
	 * Gives size formatting and per-type icon resources, taken from the application-wide instance.
	 */
	private FileTypes fileSizeHelper;

	/**
	 * Holds the caller's list itself, so a confirmed delete also removes the entry from the
	 * caller's list.
	 */
	public FileListAdapter(Context context, ArrayList<FileInfo> data) {
		this.context = context;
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
			convertView = AppUtils.inflateChild(parent, R.layout.layout_list_upload_file_item);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FileInfo info = files.get(position);
		// Kept on the holder so itemClickListener can report the file this row shows now, even
		// after the row view is recycled.
		holder.fileInfo = info;

		// The delete button carries its own FileInfo, which lets one shared deleteClickListener
		// serve every row.
		holder.deleteButton.setTag(info);
		holder.deleteButton.setOnClickListener(deleteClickListener);
		holder.size.setText(fileSizeHelper.formatSize(info.getFileSize()));
		String fileName = info.getFileName();
		holder.title.setText(fileName);
		int fileType = info.getFileType();
		String fileExt = FileUtils.getFileExtension(fileName);

		// Local files can be deleted from the list; server-side files hide the button further
		// down.
		if (info.isLocal()) {
			if (fileType == 1) {
				OAApplication.getInstance().loadImageWithDisplayOptions(holder.icon, "file://" + info.getFilePath(), false, fileIconOptions);
			} else {
				AppUtils2.setFileIcon(holder.icon, fileType, fileExt);
			}
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			// The per-type icon is set first, so the row shows something while any background load
			// is still running.
			AppUtils2.setFileIcon(holder.icon, fileType, fileExt);
			// 异步加载图片
			if (fileType == 1) {
				String path = AppUtils2.toThumbUrl(info.getServerFileName(), 50);

				// Each bind starts a new task, and the tag check in showBitmap throws away results
				// for rows that were bound to another file since.
				LoadImageTask task = new LoadImageTask(holder.icon, path, this);
				task.executeOnExecutor(OAApplication.getInstance().getThreadPool());
			} else if (fileType == 3) {
				final String url = AppUtils2.toResUrl(info.getServerFileName());
				// The view is reset to the type-3 placeholder only if it isn't already tagged with
				// this URL, so a view already tagged with it keeps its current image.
				if (!url.equals(holder.icon.getTag())) {
					holder.icon.setImageResource(fileSizeHelper.getIconResource(3));
				}

				ImageLoadTask task = new ImageLoadTask(holder.icon, url, 50, 50);
				task.executeOnExecutor(OAApplication.getInstance().getThreadPool());
			} else {
				// Clearing the tag makes any earlier LoadImageTask still running for this recycled
				// view drop its result, because its path no longer matches.
				holder.icon.setTag(null);
			}
			holder.deleteButton.setVisibility(View.GONE);
		}

		// The row's own tag is the ViewHolder, which itemClickListener reads back.
		convertView.setOnClickListener(this.itemClickListener);

		return convertView;
	}

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			final ButtonDialog dialog = new ButtonDialog(context);
			dialog.setContent("确定要删除该文件吗?");
			// The FileInfo moves from the delete button's tag to the confirm button's tag, so the
			// confirm handler removes the right entry.
			dialog.getSureButton().setTag(v.getTag());
			dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					FileInfo info = (FileInfo) v.getTag();
					// Removal goes by equals on the shared list. The listener gets -1 along with
					// the removed FileInfo, then the list redraws.
					files.remove(info);
					if (null != listener) {
						listener.onIndexedValueSet(-1, info);
					}
					notifyDataSetChanged();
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

	// 当条目被单击时
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			ViewHolder holder = (ViewHolder) view.getTag();

			if (null != listener) {
				// Code 9 marks a click on a file row; the image adapter sends 10 instead.
				listener.onIndexedValueSet(9, holder.fileInfo);
			}
		}
	};

	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView size;
		FileInfo fileInfo;
		ImageView deleteButton;
	}

	// 设置监听器
	public void setListener(IndexedValueCallback listener) {
		this.listener = listener;
	}

	/**
	 * The class is static and holds only weak references, so a pending load keeps neither the
	 * adapter nor the row's view alive.
	 */
	private static class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

		private WeakReference<FileListAdapter> adapterRef = null;

		private WeakReference<ImageView> viewRef = null;

		private String path;

		public LoadImageTask(ImageView imageView, String path, FileListAdapter adapter) {
			viewRef = new WeakReference<ImageView>(imageView);
			this.path = path;
			adapterRef = new WeakReference<FileListAdapter>(adapter);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (viewRef.get() != null) {
				// Runs on the UI thread before the load and tags the view with the path that
				// showBitmap checks later.
				viewRef.get().setTag(path);
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return decodeBitmap(params);
		}

		protected Bitmap decodeBitmap(String... params) {
			// If the adapter has already been collected, its options are gone, so the task returns
			// null and the view stays as it is.
			if (adapterRef.get() == null) {
				return null;
			}
			// A blocking load that runs on the pool thread, not the UI thread.
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(path, adapterRef.get().fileIconOptions);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showBitmap(result);
		}

		protected void showBitmap(Bitmap bitmap) {
			super.onPostExecute(bitmap);

			ImageView imageView = viewRef.get();
			if (imageView != null) {

				// 只加载下同一个连接的图片
				if (imageView.getTag() != null && imageView.getTag().equals(this.path)) {
					// A failed load (null) leaves the icon the row already shows.
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}
	}
}
