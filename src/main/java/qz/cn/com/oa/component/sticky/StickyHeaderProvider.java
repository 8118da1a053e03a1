package qz.cn.com.oa.component.sticky;

import android.support.v7.widget.RecyclerView;

import qz.cn.com.oa.component.stickyheader.StickyHeaderAdapter;

/**
 * The StickyHeaderAdapter contract under the name that adapter.StickyHeaderAdapter can implement
 * without clashing with its own name.
 */
public interface StickyHeaderProvider<VH extends RecyclerView.ViewHolder> extends StickyHeaderAdapter<VH> {
}
