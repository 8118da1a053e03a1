/*
 * Provides an overlay for voice recording, with a level meter, a speaker icon, a cancel icon and
 * an alert line. The constructor inflates the layout, binds the four views through ButterKnife and
 * then enters state 1, so the views exist before setState touches them. State 1 shows the meter
 * and the slide-up-to-cancel prompt. State 2 shows the cancel icon and a release-to-cancel prompt
 * on a red background. setLevel maps a loudness value to how many meter bars are visible.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;

public class RecordVoiceView extends RelativeLayout {

    @Bind(R.id.lLayoutLevel)
    LinearLayout lLayoutLevel;
    @Bind(R.id.iv_move_top_cancle)
    ImageView iv_move_top_cancle;
    @Bind(R.id.iv_speek_icon)
    ImageView iv_speek_icon;
    @Bind(R.id.tv_alert)
    TextView tv_alert;

    /**
     * -1 matches neither state, so the constructor's setState(1) always takes effect.
     */
    private int state = -1;


    public RecordVoiceView(Context context) {
        this(context, null);
    }


    public RecordVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        ButterKnife.bind(this);
        setState(1);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_record_voice_view, this, true);
    }

    public void setLevel(int level) {
        // The level is scaled against 34 into a bar index from 0 to 9. Level 17 gives floor(5.0) -
        // 1 = 4, which lights five bars; levels up to 6 light one bar, and 34 or more light all
        // ten.
        int maxLevel = 34;
        int length = (int) Math.floor(((float) level / (float) maxLevel) * 10.0f);
        length = length - 1;
        if (length < 0) {
            length = 0;
        }
        if (length > 9) {
            length = 9;
        }

        AppUtils.doNothing("RecordVoiceView", "level index:" + length);
        int startIndex = 0;
        // Children are walked from last to first, so bars light from the end of the layout.
        // INVISIBLE, unlike GONE, keeps the space of unlit bars so the meter does not shift.
        for (int i = lLayoutLevel.getChildCount() - 1; i >= 0; i--) {
            View view = lLayoutLevel.getChildAt(i);
            if (startIndex <= length) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
            startIndex++;
        }
    }


    public void setState(int s) {
        // Repeating the current state does nothing, so callers can call this on every touch move.
        if (s == state) {
            return;
        }
        state = s;
        if (state == 1) {
            //滑动状态
            iv_move_top_cancle.setVisibility(View.GONE);
            lLayoutLevel.setVisibility(View.VISIBLE);
            iv_speek_icon.setVisibility(View.VISIBLE);

            tv_alert.setBackgroundResource(0);
            tv_alert.setText("手指上滑，取消发送");
        } else if (s == 2) {
            iv_move_top_cancle.setVisibility(View.VISIBLE);
            lLayoutLevel.setVisibility(View.GONE);
            iv_speek_icon.setVisibility(View.GONE);

            tv_alert.setBackgroundColor(AppUtils.getColor2(getContext(), R.color.light_red));
            tv_alert.setText("手指放开，取消发送");
        }
    }

    public int getCurState() {
        return state;
    }

    public void setText(String text) {
        tv_alert.setText(text);
    }


}
