/*
 * Shows a flat list of history files with the same row layout as the grouped history list, but
 * each file carries its own group id, which goes into its local path. onCreateViewHolder inflates
 * the row and onBindViewHolder fills it from data: an icon by file type, author, size, title,
 * date, and a marker shown when the local file exists. Rows here get no click or swipe handling.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.model.HistoryFile;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FileTypes;
import qz.cn.com.oa.util.ImageLoadTask;
import qz.cn.com.oa.util.ImageOptions;

public class HistoryFileSimpleAdapter extends BaseRecyclerAdapter<HistoryFile> {
	private FileTypes formatter = null;

	private DisplayImageOptions thumbOptions = null;

	public HistoryFileSimpleAdapter(Context context, ArrayList<HistoryFile> data,
			FileTypes formatter) {
		super(context, data);
		this.formatter = formatter;
		thumbOptions = ImageOptions.createRoundedOptions(R.drawable.file_icon_img,
				AppUtils.dpToPx(context, 18.0F));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = AppUtils.inflateChild(parent,
				R.layout.layout_list_history_file_item_child);
		return new HolderChild(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		HistoryFile hf = data.get(position);
		HolderChild holder0 = (HolderChild) holder;
		String suffix = hf.getExtension();
		int fileType = hf.getFileType();
		// Taken from each file, so files of different groups resolve to different local paths in
		// one list.
		String groupID = hf.getGroupID();
		String target = AppUtils2.buildFilePath(context, hf.getOldName(),
				groupID, hf.getNewName());
		if (fileType == 1) {
			target = AppUtils2.buildFilePath(context, hf.getNewName()
					+ hf.getExtension(), groupID, "");
			// With no tag left, a later type 3 bind of this recycled holder always sets the
			// placeholder before its image load.
			holder0.iv_icon.setTag(null);
			OAApplication.getInstance().loadImageWithDisplayOptions(holder0.iv_icon,
					hf.getThumb(), false, thumbOptions);
		} else if (fileType == 3) {
			String url = AppUtils2.toResUrl(hf.getNewName() + hf.getExtension());
			// Skips the placeholder when the view is already tagged with this url; the
			// ImageLoadTask still starts on the application's thread pool each bind.
			if (!url.equals(holder0.iv_icon.getTag())) {
				holder0.iv_icon
						.setImageResource(formatter
								.getIconResource(3));
			}
			new ImageLoadTask(holder0.iv_icon, url, 50, 50)
					.executeOnExecutor(OAApplication.getInstance().getThreadPool());
		} else {
			// Strips the leading dot of the extension. An empty extension is passed on as it is.
			AppUtils2.setFileIcon(holder0.iv_icon, fileType, suffix.isEmpty() ? ""
					: suffix.substring(1));
		}
		// Shows the fixed prefix followed by the author name run through colorize with #4dbeff and
		// parsed as HTML.
		holder0.tv_from.setText(Html.fromHtml("来自 "
				+ AppUtils.colorize(hf.getAuthor(), "#4dbeff")));
		holder0.tv_size.setText(formatter.formatSize(hf.getSize()));
		holder0.tv_title.setText(hf.getOldName());
		// Shows ten characters of the add time as they are, slashes kept; a shorter add time makes
		// substring throw.
		holder0.tv_time.setText(hf.getAddTime().substring(0, 10));
		// For images target is the stored-name-plus-extension path, otherwise the path from
		// original name, group id and stored name; the marker shows only when that file exists.
		File file = new File(target);
		holder0.iv_is_download.setVisibility(file.exists() ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Views are bound on creation; no listeners are attached.
	 */
	class HolderChild extends RecyclerView.ViewHolder {
		@Bind(R.id.rlayout_child)
		RelativeLayout rlayout_child;
		@Bind(R.id.iv_icon)
		ImageView iv_icon;
		@Bind(R.id.tv_title)
		TextView tv_title;
		@Bind(R.id.tv_size)
		TextView tv_size;
		@Bind(R.id.tv_time)
		TextView tv_time;
		@Bind(R.id.tv_from)
		TextView tv_from;
		@Bind(R.id.iv_is_download)
		ImageView iv_is_download;
		@Bind(R.id.tv_delete)
		TextView tv_delete;

		public HolderChild(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
