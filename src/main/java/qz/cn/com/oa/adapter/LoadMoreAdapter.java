/*
 * Wraps another adapter and appends one footer row after its items that shows paging state:
 * loading, tap to load more, no more data, or failed with retry. getItemViewType gives the footer
 * the LOAD_MORE type, and onCreateViewHolder and onBindViewHolder handle that type here and pass
 * every other type and position to the wrapped adapter.
 */
package qz.cn.com.oa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;

public class LoadMoreAdapter extends RecyclerView.Adapter {

	private RecyclerView.Adapter wrappedAdapter;

	/**
	 * The wrapped adapter must not use this value as a view type, or its rows would get footer
	 * holders.
	 */
	private static final int LOAD_MORE = -Integer.MAX_VALUE;
	/**
	 * One of the STATE_ constants; any other value, the default 0 included, leaves the footer's
	 * text, bar and listener as the last bind left them.
	 */
	private int loadState;

	public static final int STATE_LOADING = 11;
	public static final int STATE_CLICK_LOAD = 22;
	public static final int STATE_COMPLETE = 33;
	public static final int STATE_ERROR = 44;

	private View.OnClickListener retryListener;

	public LoadMoreAdapter(RecyclerView.Adapter wrappedAdapter) {
		this.wrappedAdapter = wrappedAdapter;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder = null;
		if (viewType == LOAD_MORE) {
			final View v = AppUtils.inflateChild(parent, R.layout.layout_loadmore);
			holder = new HolderLoadMore(v);
		} else {
			holder = this.wrappedAdapter.onCreateViewHolder(parent, viewType);
		}
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		// The footer is at index equal to the wrapped count: with 5 items, positions 0 to 4 go to
		// the wrapped adapter and 5 is the footer.
		return position == wrappedAdapter.getItemCount() ? LOAD_MORE
				: wrappedAdapter.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == LOAD_MORE) {
			HolderLoadMore holder0 = (HolderLoadMore) holder;
			// Only the tap-to-load and error states attach retryListener; the rest clear it so
			// taps while loading or after completion do nothing.
			if (this.loadState == STATE_LOADING) {
				// 加载中
				holder0.tv.setText("正在加载...");
				holder0.pb.setVisibility(View.VISIBLE);
				holder.itemView.setOnClickListener(null);
			} else if (this.loadState == STATE_CLICK_LOAD) {
				// 点击加载更多
				holder0.tv.setText("点击加载更多");
				holder0.pb.setVisibility(View.GONE);
				holder.itemView.setOnClickListener(retryListener);
			} else if (this.loadState == STATE_COMPLETE) {
				// 完成
				holder0.tv.setText("没有更多了");
				holder0.pb.setVisibility(View.GONE);
				holder.itemView.setOnClickListener(null);
			} else if (this.loadState == STATE_ERROR) {
				// 刷新重试
				holder0.tv.setText("加载失败，点击重试");
				holder0.pb.setVisibility(View.GONE);
				holder.itemView.setOnClickListener(retryListener);
			}
		} else {
			this.wrappedAdapter.onBindViewHolder(holder, position);
		}
	}

	@Override
	public int getItemCount() {
		int count = wrappedAdapter.getItemCount();
		// An empty wrapped adapter shows no footer: 0 stays 0, while 5 items give 6.
		return (count > 0 ? (count + 1) : count);
	}

	class HolderLoadMore extends RecyclerView.ViewHolder {
		@Bind(R.id.tv_external_contact)
		TextView tv;
		@Bind(R.id.pb)
		ProgressBar pb;

		public HolderLoadMore(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

}
