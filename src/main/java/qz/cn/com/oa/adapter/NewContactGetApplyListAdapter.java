/*
 * Lists contact applications in a RecyclerView. Each row shows the applicant name, enterprise,
 * status name and apply date. Rows come from one layout whose Holder binds its fields in its
 * constructor. Clicking a row reports its position to the parent adapter's selectListener.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.ApplyItem;
import qz.cn.com.oa.util.AppUtils;

/** 
 * 新的联系人适配器
 * 
 */
public class NewContactGetApplyListAdapter extends BaseRecyclerAdapter<ApplyItem> {

	public NewContactGetApplyListAdapter(Context context, List<ApplyItem> items) {
		super(context, items);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = ViewUtils.inflateView(parent, R.layout.item_search_external_contact_myapply);
		return new Holder(v);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		Holder h = (Holder) holder;
		ApplyItem item = getItem(position);
		String name = item.getUserName();
		h.tvName.setText(name);

		String company = item.getEnterpriseName();

		h.tvCompany.setText(company);
		h.tvStatusName.setText(item.getStatusName());
		// The position is stored for itemClickListener2 to read back. It is reset on every bind,
		// so a recycled row reports its current position.
		h.itemView.setTag(position);

		h.itemView.setOnClickListener(itemClickListener2);
		// Status 0 gets a right arrow on the status text. Any other status passes -1 for both icon
		// slots, so every bind sets the icons whatever the recycled row showed before.
		if (item.getStatus() == 0) {
			ViewUtils.setCompoundDrawableIcons(h.tvStatusName, -1,R.drawable.arrow_right);
		} else {
			ViewUtils.setCompoundDrawableIcons(h.tvStatusName, -1, -1);
		}

		String timeString = item.getApplyDate();
		// A null or empty date shows blank text instead of being formatted, which also replaces a
		// time left over from a recycled row.
		if(!TextUtils.isEmpty(timeString)){
			h.tvTime.setText(AppUtils.formatDateShort(timeString));
		}else{
			h.tvTime.setText("");
		}
		
	}

	class Holder extends RecyclerView.ViewHolder {

		@Bind(R.id.tvName)
		TextView tvName;
		
		@Bind(R.id.tvTime)
		TextView tvTime;
		
		@Bind(R.id.tvCompany) //公司名称
		TextView tvCompany;

		@Bind(R.id.tvStatusName)
		TextView tvStatusName;
		
		public Holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	// selectListener 由父类持有
	private View.OnClickListener itemClickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reports event code 1 with the row position. Nothing happens when no listener is set.
			int pos = (Integer) v.getTag();
			if (selectListener != null) {
				selectListener.onSizeChanged(1, pos);
			}
		}
	};

}
