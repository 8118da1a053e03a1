/*
 * Lists invited users with avatar, user name and enterprise name, each row swipeable to reveal a
 * delete label. Deleting takes two taps: the first turns the label into a confirm text and records
 * the row in openedPosition, and a second tap on the same row closes the swipe and reports the row
 * to selectListener. setTouchHelper must run before any tap, because closeOpenedItem uses the
 * helper and its close callback is what clears openedPosition and restores the label.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.IconTitleSubtitleView;
import qz.cn.com.oa.component.swipeutil.SwipeOpenItemTouchHelper;
import qz.cn.com.oa.component.swipeutil.SwipeViewHolder;
import qz.cn.com.oa.model.InviteUser;
import qz.cn.com.oa.util.AppUtils2;

public class InviteListAdapter extends BaseRecyclerAdapter<InviteUser> {
	/**
	 * -1 means no row awaits confirmation; otherwise the position whose label shows the confirm
	 * text.
	 */
	private int openedPosition = -1;
	private SwipeOpenItemTouchHelper touchHelper;

	public InviteListAdapter(Context context, List<InviteUser> data) {
		super(context, data);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Holder holder0 = (Holder) holder;
		InviteUser iu = getItem(position);
		AppUtils2.loadAvatarWithSize(holder0.itsv.getIvUserIcon(),
				iu.getHeaderPictrue(), iu.getSex());
		holder0.itsv.setTitle(iu.getUserName());
		holder0.itsv.setSubTitle(iu.getEnterpriseName());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = ViewUtils.inflateView(parent, R.layout.item_invite_user);
		return new Holder(itemView);
	}

	/**
	 * touchHelper is null until setTouchHelper runs, so an earlier call throws.
	 */
	public void closeOpenedItem() {
		touchHelper.closeOpenItems();
	}

	public void setTouchHelper(SwipeOpenItemTouchHelper helper) {
		this.touchHelper = helper;
		helper.setOnCloseListener(new SwipeOpenItemTouchHelper.OnCloseListener() {

			@Override
			public void onClose(RecyclerView.ViewHolder targetVH, int actionState) {
				// Clearing here means the next delete tap starts again with the confirm step; the
				// cast assumes every closed row is a Holder.
				openedPosition = -1;
				Holder h = (Holder) targetVH;
				h.resetDeleteLabel();
			}
		});
	}

	class Holder extends SwipeViewHolder implements View.OnClickListener {

		@Bind(R.id.itsv)
		IconTitleSubtitleView itsv;

		@Bind(R.id.tv_delete)
		TextView tv_delete;

		public Holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itsv.setOnClickListener(this);
			tv_delete.setOnClickListener(this);
		}

		public void resetDeleteLabel() {
			tv_delete.setText(R.string.delete);
		}

		@Override
		public View getContentView() {
			return itsv;
		}

		@Override
		public float getLeftMenuWidth() {
			return tv_delete.getMeasuredWidth();
		}

		@Override
		public float getRightMenuWidth() {
			return 0;
		}

		@Override
		public void onClick(View v) {
			int position = getAdapterPosition();
			if (itsv == v) {
				closeOpenedItem();
			} else {
				// A tap on another row's label while one is pending does nothing, since
				// openedPosition differs from position.
				if (openedPosition == -1) {
					tv_delete.setText(R.string.sure_delete);
					openedPosition = position;
				} else if (openedPosition == position) {
					closeOpenedItem();// 关闭
					// Called with -1 and the position after the row has been closed.
					if (InviteListAdapter.this.selectListener != null)
						selectListener.onSizeChanged(-1, position);
				}
			}
		}
	}
}
