/*
 * Runs repeatedly, scheduled from LoopView, with each run moving the wheel by an amount taken from
 * the current velocity. It lowers the velocity by 20 each time and asks the handler to redraw.
 * When the speed falls to 20 or less it stops and hands over to the smooth scroll to the nearest
 * item.
 */
package qz.cn.com.oa.component.wheelview;

/**
 * 滑行
 */
final class FlingRunnable implements Runnable {

    final LoopView loopView;
    /**
     * 滑动初始速度
     */
    final float initialVelocity;

    /**
     * 每一轮迭代的速度
     */
    float velocity;

    FlingRunnable(LoopView loopView, float velocity) {
        this.loopView = loopView;
        this.initialVelocity = velocity;
        // 尚未初始化的标记
        this.velocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        // The first run clamps the speed to ±2000, e.g. 3500 becomes 2000 and -2600 becomes -2000.
        if (velocity == Integer.MAX_VALUE) {
            if (Math.abs(initialVelocity) > 2000) {
                velocity = initialVelocity > 0 ? 2000 : -2000;
            } else {
                velocity = initialVelocity;
            }
        }
        // At 20 or less the fling ends. The future is cancelled before message 2000 so the two
        // scrolls do not run at once.
        if (Math.abs(velocity) >= 0 && Math.abs(velocity) <= 20) {
            loopView.cancelFuture();
            // 平滑滚动到最近的条目
            loopView.handler.sendEmptyMessage(2000);
            return;
        }

        // Ten units of time per run: a velocity of 2000 moves 20 px and 500 moves 5 px. Positive
        // velocity lowers totalScrollY.
        int offset = (int) ((velocity * 10) / 1000.0F);

        loopView.totalScrollY -= offset;
        if(!loopView.isLoop) {
            float itemHeight = loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            // In a non-looping wheel the scroll is clamped to the first or last item. Velocity is
            // set to ±40 toward the inside, so after the decay below the next run sees 20 and
            // stops.
            if (loopView.totalScrollY <= (int) ((-loopView.initPosition) * itemHeight)) {
                velocity = 40;
                loopView.totalScrollY = (int) (-loopView.initPosition * itemHeight);
            } else if (loopView.totalScrollY >= (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight)) {
                loopView.totalScrollY = (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight);
                velocity = -40;
            }
        }

        // Moving velocity 20 closer to zero gives a 2000 fling about 99 runs.
        if (velocity < 0) {
            velocity += 20;
        } else {
            velocity -= 20;
        }

        // 重绘
        loopView.handler.sendEmptyMessage(1000);

    }
}
