/*
 * Recycler row holder whose constructor fills gv from the row view through ButterKnife.
 */
package qz.cn.com.oa.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class TopicItemHolder extends RecyclerView.ViewHolder {
	@Bind(R.id.gv)
	public LinearLayout gv;
	public TopicItemHolder(View itemView) {
		super(itemView);
		// Runs in the constructor so gv is set before the holder is used.
		ButterKnife.bind(this, itemView);
	}

}
