/*
 * A two-button alert at 70% screen width built from the dialog_location_not_in_range layout; it
 * handles no clicks itself, so callers attach listeners to the views returned by getCancelView and
 * getSureView.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class GPSNotOpenDialog extends BaseDialog {

    @Bind(R.id.tvCancle)
    TextView tvCancle;
    @Bind(R.id.tv_alert)
    TextView tv_alert;
    @Bind(R.id.tvSure)
    TextView tvSure;

    public TextView getCancelView() {
        return tvCancle;
    }

    public TextView getSureView() {
        return tvSure;
    }

    public GPSNotOpenDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_location_not_in_range);
        setWindowSize((int)(screenWidth * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);
    }

}
