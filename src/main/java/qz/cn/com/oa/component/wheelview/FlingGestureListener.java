/*
 * Turns a fling detected by GestureDetector into a LoopView fling, passing along only the vertical
 * speed.
 */
package qz.cn.com.oa.component.wheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 处理快速滑动手势
 */
final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    final LoopView loopView;


    FlingGestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only velocityY is passed on because the wheel scrolls vertically, and returning true
        // marks the fling as consumed.
        loopView.startFling(velocityY);
        return true;
    }
}
