/*
 * Shows a group's history files in a collapsible list whose sections are age bands. getGroupKey
 * puts each file into one of four bands by its add time, getItemTitle names the band, and
 * createItemHolder and bindItemHolder build and fill each row. A row shows an icon chosen by file
 * type, the author, size, title and date, and whether a local copy exists on disk. That check sets
 * the holder's downloaded flag, which shows the delete label and sets the width of the left swipe
 * menu; taps go to clickListener and longClickListener.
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

import com.pelvevik.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.Date;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.component.swipeutil.SwipeViewHolder;
import qz.cn.com.oa.model.HistoryFile;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FileTypes;
import qz.cn.com.oa.util.ImageLoadTask;
import qz.cn.com.oa.util.ImageOptions;

public class HistoryFileAdapter extends CollapsibleListAdapter<HistoryFile> {
	private FileTypes formatter = null;
	private DisplayImageOptions thumbOptions = null;
	private String groupId;

	public HistoryFileAdapter(Context context, String groupId,
			FileTypes formatter) {
		super(context);
		this.formatter = formatter;
		this.groupId = groupId;
		// The thumbnail options take file_icon_img and 18 dp converted to pixels for this context.
		thumbOptions = ImageOptions.createRoundedOptions(R.drawable.file_icon_img,
				AppUtils.dpToPx(context, 18.0F));
	}

	@Override
	public void bindItemHolder(RecyclerView.ViewHolder holder0, int position) {
		HistoryFile hf = getItem(position);
		HolderChild holder = (HolderChild) holder0;
		String suffix = hf.getExtension();
		int fileType = hf.getFileType();
		// The default local path uses original name, group id and stored name; type 1 replaces it
		// with stored name plus extension and an empty last part.
		String localFile = AppUtils2.buildFilePath(context, hf.getOldName(),
				groupId, hf.getNewName());
		if (fileType == 1) {
			localFile = AppUtils2.buildFilePath(context, hf.getNewName()
					+ hf.getExtension(), groupId, "");
			// A cleared tag never equals a url, so if this recycled holder is later bound as type
			// 3 it gets the placeholder icon first.
			holder.iv_icon.setTag(null);
			OAApplication.getInstance().loadImageWithDisplayOptions(holder.iv_icon,
					hf.getThumb(), false, thumbOptions);
		} else if (fileType == 3) {
			String url = AppUtils2.toResUrl(hf.getNewName() + hf.getExtension());
			// The placeholder is set only when the tag differs from this url, so a view already
			// tagged with the same url keeps its image, while an ImageLoadTask is started on the
			// application's thread pool on every bind.
			if (!url.equals(holder.iv_icon.getTag())) {
				holder.iv_icon
						.setImageResource(formatter
								.getIconResource(3));
			}
			new ImageLoadTask(holder.iv_icon, url, 50, 50)
					.executeOnExecutor(OAApplication.getInstance().getThreadPool());
		} else {
			// Drops the first character of the extension, e.g. ".pdf" gives "pdf"; the empty check
			// is needed because substring(1) on an empty string throws.
			AppUtils2.setFileIcon(holder.iv_icon, fileType, suffix.isEmpty() ? ""
					: suffix.substring(1));
		}
		// The result of colorize with #4dbeff is parsed as HTML after the fixed prefix.
		holder.tv_from.setText(Html.fromHtml("来自 "
				+ AppUtils.colorize(hf.getAuthor(), "#4dbeff")));
		holder.tv_size.setText(formatter.formatSize(hf.getSize()));
		holder.tv_title.setText(hf.getOldName());
		// Keeps ten characters and turns each slash into a dash, e.g. "yyyy/MM/dd hh:mm" becomes
		// "yyyy-MM-dd"; a shorter add time makes substring throw.
		holder.tv_time.setText(hf.getAddTime().substring(0, 10).replaceAll("[/]", "-"));
		// The flag is recomputed on every bind, so a recycled holder never keeps the previous
		// row's state; getLeftMenuWidth reads it too.
		File temp = new File(localFile);
		holder.downloaded = temp.exists();
		holder.iv_is_download.setVisibility(holder.downloaded ? View.VISIBLE
				: View.GONE);
		holder.tv_delete.setVisibility(holder.downloaded?View.VISIBLE:View.GONE);
	}

	@Override
	public String getItemTitle(int groupId, int countInGroup) {
		String res = "";
		switch (groupId) {
		case 0:
			res = "一周内";
			break;
		case 1:
			res = "一个月内";
			break;
		case 2:
			res = "一个月前";
			break;
		case 3:
			res = "三个月前";
			break;

		default:
			break;
		}
		return res;
	}

	@Override
	public int getGroupKey(HistoryFile item) {
		String time = item.getAddTime();
		long now = new Date().getTime();
		long dayMillis = DateUtils.getDayMillis();
		long t = DateUtils.parseTimestamp(time);
		if (now - t <= 7 * dayMillis)
			return 0;
		else if (now - t <= 30 * dayMillis)
			return 1;
		else if (now - t <= 90 * dayMillis)
			return 2;
		else
			return 3;
	}

	@Override
	public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View itemView = AppUtils.inflateChild(parent,
				R.layout.layout_list_history_file_item_child);
		return new HolderChild(itemView);
	}

	/**
	 * The swipe content is rlayout_child; the left menu is the delete label, with zero width
	 * unless the file is downloaded, and the right menu is always zero wide.
	 */
	class HolderChild extends SwipeViewHolder implements View.OnClickListener {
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

		/**
		 * Written only by bindItemHolder; before the first bind it is false, so no left menu can
		 * open.
		 */
		boolean downloaded = false;

		public HolderChild(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			rlayout_child.setOnClickListener(this);
			tv_delete.setOnClickListener(this);
		}

		@Override
		public View getContentView() {
			return rlayout_child;
		}

		@Override
		public float getLeftMenuWidth() {
			return downloaded?tv_delete.getMeasuredWidth():0;
		}

		@Override
		public float getRightMenuWidth() {
			return 0;
		}

		@Override
		public void onClick(View v) {
			// Read at click time so it reflects the row's current place, which can be
			// RecyclerView.NO_POSITION while the row is being removed. Delete sends -1 and the
			// position to onSizeChanged; the row sends the position to onIndexChanged; a null
			// listener skips the call.
			int position = getAdapterPosition();
			if(v==tv_delete){
				if (longClickListener != null)
					longClickListener.onSizeChanged(-1, position);
			}else if(v==rlayout_child){
				if (clickListener != null)
					clickListener.onIndexChanged(position);
			}
		}
	}
}
