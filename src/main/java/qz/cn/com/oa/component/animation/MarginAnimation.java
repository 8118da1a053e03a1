/*
 * Slides a view up or down by animating its top margin in a RelativeLayout between zero and minus
 * the stored distance. setup must run before the animation starts, because applyTransformation
 * reads the view, distance and direction that setup stores.
 */
package qz.cn.com.oa.component.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class MarginAnimation extends Animation {

    private View view;
    private int distance; //收起后, view距离顶部的距离
    private boolean reverse = false;

    public MarginAnimation() {
    }

    public void setup(final View view, final int distance, boolean reverse) {
        this.view = view;
        this.distance = distance;
        this.reverse = reverse;
        // Installing this listener replaces any listener set on the animation before setup was
        // called.
        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        boolean flag = reverse;
        int margin;
        if (flag) {
            // Reverse goes from -distance back to 0. With distance 200 and interpolatedTime 0.25
            // the margin is (int)(-200 * 0.75) = -150.
            margin = (int) (-distance * (1 - interpolatedTime));
        } else {
            // Forward goes from 0 to -distance. With distance 200 and interpolatedTime 0.25 the
            // margin is -50.
            margin = (int) (-distance * interpolatedTime);
        }
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = margin;
        view.requestLayout();
    }
}
