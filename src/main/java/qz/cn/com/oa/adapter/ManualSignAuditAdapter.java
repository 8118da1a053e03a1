/*
 * Binds manual sign-in audit entries to RecyclerView rows. onCreateViewHolder inflates one row
 * layout and wraps it in a Holder whose constructor fills the view fields through ButterKnife.
 * onBindViewHolder then writes the name, department and place, avatar and a single time line. The
 * type given to the constructor picks which time every row shows. Both format strings are read
 * from resources once, so each bind only formats.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.ManualAuditListItem;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

// 手工签到审核
public class ManualSignAuditAdapter extends BaseRecyclerAdapter<ManualAuditListItem> {

	private int type;		/* 1 显示打卡时间，其他显示审核时间 */

	/**
	 * Format patterns filled by String.format in onBindViewHolder, with the short-formatted date
	 * as the only argument. They stay empty until the constructor loads them.
	 */
	private String auditTimeFormat = "";
	private String signTimeFormat = "";

	public ManualSignAuditAdapter(Context context,
			List<ManualAuditListItem> items,int type) {
		super(context, items);
		this.type = type;
		auditTimeFormat = AndroidUtil.getString2(context,R.string.audit_time);
		signTimeFormat = AndroidUtil.getString2(context,R.string.alert_sign_time);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v = ViewUtils.inflateView(parent,
				R.layout.item_manual_sign_audit);
		return new Holder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		Holder h = (Holder) holder;
		ManualAuditListItem item = getItem(position);
		h.tvName.setText(item.getName());
		// String concatenation prints "null" for a missing department or place name.
		h.tvSubTitle.setText(item.getDepartmentName()+" - "+item.getPlaceName()); /* 部门名称-地点 */

		AppUtils2.loadAvatarWithSize(h.ivUserIcon, item.getHeaderPictrue(),item.getSex());

		// Rows are recycled, so visibility is reset on every bind: the time line is always shown
		// and the type label is always hidden.
		h.tvTime.setVisibility(View.VISIBLE);
		h.tvType.setVisibility(View.GONE);

		// With type 1 the punch time is shortened and put into the sign time format. Any other
		// value, such as 0 or 2, shows the approve time in the audit format instead.
		if(type==1){
			String time = AppUtils.formatDateShort(item.getPunchTime());
			String actionTimeString = String.format(signTimeFormat, time);
			h.tvTime.setText(actionTimeString);
		}else{
			String dateStr = AppUtils.formatDateShort(item.getApproveTime());
			String timeString = String.format(auditTimeFormat,dateStr);
			h.tvTime.setText(timeString);
		}

	}

	/**
	 * The constructor binds all five fields at once, so they are set before onBindViewHolder reads
	 * them.
	 */
	class Holder extends RecyclerView.ViewHolder {

		@Bind(R.id.ivUserIcon)
		ImageView ivUserIcon;

		@Bind(R.id.tvName)
		TextView tvName;

		@Bind(R.id.tvType)
		TextView tvType;

		@Bind(R.id.tvTime)
		TextView tvTime;

		@Bind(R.id.tvSubTitle)
		TextView tvSubTitle;

		public Holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
