/*
 * Four-stop slider built on a ConstraintLayout: four text views mark the stops, and the ivBar
 * image is re-anchored to whichever stop the finger is near. Touch-down and move events pass the x
 * coordinate to moveBar. moveBar picks the first stop within 15dp and hands its index to
 * setBarPosition. setBarPosition stores the index, notifies the PositionCallback and rebuilds
 * ivBar's constraints; a call with the current index does nothing.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import qz.cn.com.oa.R;
import listener.PositionCallback;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.DoubleMath;

/**
 * 字体大小调整视图
 */
public class CharacterSizeAdjustView extends ConstraintLayout implements View.OnTouchListener{

    @Bind(R.id.ivBar)
    ImageView ivBar;
    @Bind(R.id.tv_line1)
    TextView tv_line1;
    @Bind(R.id.tv_line2)
    TextView tv_line2;
    @Bind(R.id.tv_line3)
    TextView tv_line3;
    @Bind(R.id.tv_line4)
    TextView tv_line4;

    private Context context = null;

    private PositionCallback posListener = null;    //点击某一点事件监听
    /**
     * Starts at 0, so setBarPosition(0) before any move has no effect and ivBar stays where the
     * layout put it.
     */
    private int barPosition = 0; //滑动点位置

    public CharacterSizeAdjustView(Context context) {
        super(context);
        initView(context);
    }
    public CharacterSizeAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context){
        this.context = context;
        AppUtils.inflateInto(this, R.layout.layout_character_size_adjust);
        ButterKnife.bind(this);
        // The view listens to its own touches; onTouch always returns true, so it keeps receiving
        // the rest of each gesture.
        setOnTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if(action == MotionEvent.ACTION_DOWN){
            AppUtils.doNothing("CharacterSizeAdjustView", "ACTION_DOWN "+event.getX());
            moveBar(event.getX());
        }else if(action == MotionEvent.ACTION_MOVE){
            float x = event.getX();
            AppUtils.doNothing("CharacterSizeAdjustView", "ACTION_MOVE "+x);
            moveBar(x);
        }else if(action == MotionEvent.ACTION_UP) {
            AppUtils.doNothing("CharacterSizeAdjustView", "ACTION_UP "+event.getX());
        }else if(action == MotionEvent.ACTION_CANCEL){
            AppUtils.doNothing("CharacterSizeAdjustView", "ACTION_CANCEL "+event.getX());
        }
        return true;
    }

    private void moveBar(float x){
        int newBarPosition = barPosition;
        // Snap radius: 15dp converted to pixels, e.g. 45px on a 3x density screen.
        int span = AppUtils.dpToPx(context, 15);
        View[] tvs = new View[]{tv_line1,tv_line2,tv_line3,tv_line4};
        for(int i = 0; i < tvs.length; i++){
            View tv = tvs[i];
            // getX is the stop's left edge, so distance is measured from that edge. With a span of
            // 45px, a stop at 300 and a touch at 330, diff is 30 and that stop's index wins.
            float startX = tv.getX();
            double diff = Math.abs(DoubleMath.subtract(startX, x));
            // The first stop in range wins. If none is close, newBarPosition keeps the current
            // index, and setBarPosition then changes nothing.
            if(diff<=span){
                newBarPosition = i;
                break;
            }
        }
        setBarPosition(newBarPosition);
    }

    /**
     * 设置位置改变监听
     */
    public void setPosListener(PositionCallback posListener) {
        this.posListener = posListener;
    }

    /**
     * 设置bar位置
     */
    public void setBarPosition(int position){
        if(position!=barPosition){
            barPosition = position;
            // The listener hears the new index before the layout change is applied.
            notifyPositionChanged();
            String tag = "CharacterSizeAdjustView";
            int viewId = -1;
            if(position == 0){
                viewId = R.id.tv_line1;
            } else if(position == 1){
                viewId = R.id.tv_line2;
            } else if(position == 2){
                viewId = R.id.tv_line3;
            } else if(position == 3){
                viewId = R.id.tv_line4;
            }
            AppUtils.doNothing(tag, "bar position:"+position);
            ConstraintSet set = new ConstraintSet();
            // clone copies the current constraints of every child, so applying the set changes
            // only ivBar's anchors.
            set.clone(this);
            // Side ints 4, 1, 3 and 2 are ConstraintSet BOTTOM, LEFT, TOP and RIGHT; tying all
            // four sides of ivBar to the same sides of the chosen stop places the bar over it.
            set.connect(R.id.ivBar, 4, viewId, 4, 0);
            set.connect(R.id.ivBar, 1, viewId, 1, 0);
            set.connect(R.id.ivBar, 3, viewId, 3, 0);
            set.connect(R.id.ivBar, 2, viewId, 2, 0);
            set.applyTo(this);
        }
    }

    /**
     * 通知位置改变
     */
    private void notifyPositionChanged(){
        if(posListener!=null){
            posListener.onPositionChanged(barPosition);
        }
    }

}
