/*
 * Dialog with a count text and sure and cancel views; its click handler dismisses on cancel and
 * takes no action on sure.
 */
package qz.cn.com.oa.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import qz.cn.com.oa.R;

public class UpdateAssignTopicCountDialog extends BaseDialog implements View.OnClickListener{

	@Bind(R.id.tv_count)TextView tv_count;
	@Bind(R.id.tvSure)TextView tvSure;
	@Bind(R.id.tvCancle)TextView tvCancle;
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancle:
			dismiss();
			break;
		case R.id.tvSure:
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
		
	}
	protected UpdateAssignTopicCountDialog() {
		super(null);
	}

}
