/*
 * Form row that shows a title with an upload icon and, below it, a four-column grid of images
 * backed by the files list. The adapter is given this view and that same list instance. addFiles
 * and setImages append to the list and then call refreshView, which notifies the adapter and hides
 * the grid while the list is empty. getValue joins the server file names for getApplyItem, and
 * getValidationError requires at least one file when the item is mandatory.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.ImageListAdapter;
import qz.cn.com.oa.component.NoScrollGridView;
import listener.PositionCallback;
import qz.cn.com.oa.model.FileInfo;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.WorkFlowApplyItem;
import qz.cn.com.oa.util.AppUtils;

public class SelectImageView extends BaseView {
	private TextView titleView;
	private NoScrollGridView gridView;
	
	private ImageListAdapter imageAdapter = null;
	private ArrayList<FileInfo> files = new ArrayList<FileInfo>();
	
	private PositionCallback uploadHelper = null;

	public SelectImageView(Context context, AttributeSet attr) {
		super(context, attr);
		initView();
	}

	public SelectImageView(Context context, FormItem item) {
		super(context, item);
		initView();
	}

	private void initView() {
		setBackgroundColor(AppUtils.getColor2(context, R.color.white));
		setOrientation(VERTICAL);
		int pad = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);
		
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setPadding(pad, 0, pad, 0);
		AppUtils.setCompoundDrawablesRes(titleView, -1, R.drawable.upload_image_icon);
		// The title gets a fixed item height, while the grid below it wraps its content.
		addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.getDimensionPixels(context, R.dimen.item_layout_height)));
		
		gridView = new NoScrollGridView(context);
		gridView.setNumColumns(4);
		
		imageAdapter = new ImageListAdapter(this, files);
		gridView.setAdapter(imageAdapter);
		// Called before the grid is added, so the grid starts hidden while files is empty.
		refreshView();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = ViewUtils.getDimensionPixels(context, R.dimen.margin_left_right_primary_middle) / 2;
		params.rightMargin = ViewUtils.getDimensionPixels(context, R.dimen.margin_left_right_primary_middle)/2;
		params.topMargin = ViewUtils.getDimensionPixels(context, R.dimen.margin_top_bottom_primary_half);
		params.bottomMargin = ViewUtils.getDimensionPixels(context, R.dimen.margin_top_bottom_primary_half);
		addView(gridView, params);
		
		setTitle("添加图片");
	}
	
	public void setShowDelete(boolean showDelete){
		this.imageAdapter.setShowDelete(showDelete);
	}
	
	/**
	 * Removes the title icon, shrinks the title to the small item height and replaces its text
	 * with the image string resource.
	 */
	public void resetTitle(){
		AppUtils.setCompoundDrawablesRes(titleView, -1, -1);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)titleView.getLayoutParams();
		params.height = ViewUtils.getDimensionPixels(context, R.dimen.item_layout_height_small_1);
		titleView.requestLayout();
		titleView.setText(R.string.image);
	}

	public void addFiles(ArrayList<FileInfo> uploadItems) {
		files.addAll(uploadItems);
		refreshView();
	}
	
	public void setTitle(String text) {
		titleView.setText(text);
	}

	@Override
	public WorkFlowApplyItem getApplyItem() {
		WorkFlowApplyItem item = new WorkFlowApplyItem(this.item.getLabelCode(), getValue(), this.item.getInputType());
		return item;
	}
	
	/**
	 * Each name is followed by a comma, including the last one. Two files a.jpg and b.jpg give
	 * "a.jpg,b.jpg,", and no files give an empty string.
	 */
	public String getValue() {
		StringBuffer sb = new StringBuffer();
		if(files != null){
			for(FileInfo info : files){
				sb.append(info.getServerFileName()).append(",");
			}
		}
		return sb.toString();
	}
	
	public ImageListAdapter getAdapter(){
		return imageAdapter;
	}

	@Override
	public String getValidationError() {
		// Only the number of files is checked; their names are not.
		if (item.getIsEmpty() == false && files.size() == 0) {
			return "请选择" + item.getLabelName();
		}
		return null;
	}

	@Override
	public TextView getTitleView() {
		return titleView;
	}

	
	public void refreshView(){
		imageAdapter.notifyDataSetChanged();
		if(files != null && files.size() > 0){
			gridView.setVisibility(VISIBLE);
		}else{
			gridView.setVisibility(GONE);
		}
	}
	
	/**
	 * Splits a comma-separated list into remote FileInfo entries and appends them without
	 * replacing the existing ones. String.split drops a trailing comma like the one getValue
	 * produces, so "a.jpg,b.jpg," gives two entries. An empty string gives one entry with an empty
	 * name, and null throws NullPointerException.
	 */
	public void setImages(String str) {
		String[] array = str.split(",");
		ArrayList<FileInfo> fls = new ArrayList<FileInfo>();
		for(String fn : array) {
			FileInfo f = new FileInfo();
			f.setServerFileName(fn);
			f.setLocal(false);
			fls.add(f);
		}
		addFiles(fls);
		getAdapter().notifyDataSetChanged();
	}
	
	/**
	 * Passes the flag straight to the adapter as its thumbnail switch.
	 */
	public void setImageFromQiniu(boolean fromQiniu) {
		imageAdapter.setUseThumbnail(fromQiniu);
	}
}
