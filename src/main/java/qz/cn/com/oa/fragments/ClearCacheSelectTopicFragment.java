/*
 * Lists the media directories as selectable topics for cache clearing, with one TopicItem per
 * directory whose group id is the directory name. getData builds this list and resets the
 * adapter's selection. A tap toggles its row and sends the selected group ids to the host
 * ClearCacheSelectTopicActivity, which is also given the item count after each load.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;

import com.pelvevik.util.listener.IndexChangeListener;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.ClearCacheSelectTopicActivity;
import qz.cn.com.oa.adapter.ClearCacheSelectTopicAdapter;
import qz.cn.com.oa.model.TopicItem;
import qz.cn.com.oa.util.AppUtils2;

public class ClearCacheSelectTopicFragment extends RecyclerViewFragment<TopicItem> implements IndexChangeListener {
	ClearCacheSelectTopicAdapter adapter2 = null;

	public ClearCacheSelectTopicFragment() {
	}
	@Override
	protected List getData() {

		return initRecyclerView();
	}



	@Override
	protected void initViews() {

	}

	/**
	 * createAdapter must run first, because adapter2 is used here to reset the selection.
	 */
	protected ArrayList<TopicItem> initRecyclerView() {

		//获取目录列表
		ArrayList<File> dirs = AppUtils2.listMediaDirs((Context) activity3);
		ArrayList<TopicItem> allTopicItems = new ArrayList<>();
		for (File f : dirs) {
			TopicItem item = new TopicItem();
			item.setGroupID(f.getName());
			allTopicItems.add(item);
		}
		adapter2.resetSelection(allTopicItems);
		return allTopicItems;
	}

	@Override
	protected BaseRecyclerAdapter createAdapter(Context activity) {
		adapter2 = new ClearCacheSelectTopicAdapter(activity, items);
		// Taps arrive in onIndexChanged through this listener.
		adapter2.setItemClickListener(this);
		return adapter2;
	}

	public void selectAll() {
		adapter2.selectAll();
		updateSelectionState();
	}

	@Override
	public void loadData() {
		super.loadData();
		// After each load the host receives the current item count through updateDeleteVisibility.
		if (activity3 instanceof ClearCacheSelectTopicActivity) {
			((ClearCacheSelectTopicActivity) activity3).updateDeleteVisibility(getItemCount2());
		}
	}

	private void updateSelectionState() {
		if (activity3 instanceof ClearCacheSelectTopicActivity) {
			((ClearCacheSelectTopicActivity) activity3).calculateSelectedSize(adapter2.getSelectedGroupIds());
		}
	}

	public ArrayList<String> getSelectedIds() {
		return adapter2.getSelectedGroupIds();
	}

	@Override
	public void onIndexChanged(int index) {
		TopicItem item = items.get(index);

		// The row is toggled by position, and then the host recalculates from the full list of
		// selected group ids.
		adapter2.toggleItem(index);
		updateSelectionState();
	}
}
