/*
 * Holds a selection dialog's four text views and closes the dialog when the view with id tvCancle
 * is clicked; a click from any other id falls through the switch and does nothing.
 */
package qz.cn.com.oa.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import qz.cn.com.oa.R;

public class AddAssignTopicUserDialog extends BaseDialog implements View.OnClickListener {

    @Bind(R.id.tv_select)
    TextView tv_select;
    @Bind(R.id.tv_count)
    TextView tv_count;
    @Bind(R.id.tvSure)
    TextView tvSure;
    @Bind(R.id.tvCancle)
    TextView tvCancle;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvCancle:
                dismiss();
                break;
        }
    }

    protected AddAssignTopicUserDialog() {
        super(null);
    }
}
