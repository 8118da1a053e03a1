/*
 * Moves the wheel a given number of pixels over repeated runs, with each step a tenth of what
 * remains, so the motion slows near the end. Each step asks for a redraw, and when nothing remains
 * it cancels itself and asks for item selection.
 */
package qz.cn.com.oa.component.wheelview;

/**
 * 滑动到指定位置,动画
 */
final class SmoothScrollRunnable implements Runnable {
    final LoopView loopView;

    /**
     * Total pixels to move; the sign gives the direction.
     */
    int distance;

    int remaining;

    int step;

    SmoothScrollRunnable(LoopView loopView, int distance) {
        this.loopView = loopView;
        this.distance = distance;
        // 尚未初始化的标记
        this.remaining = Integer.MAX_VALUE;
        this.step = 0;
    }

    @Override
    public final void run() {

        if (remaining == Integer.MAX_VALUE) {
            remaining = distance;
        }

        // Remaining 25 gives a step of 2, while 5 truncates to 0 and becomes 1. Because the step
        // never exceeds what remains, remaining reaches exactly zero.
        step = (int) (remaining * 0.1f);
        if (step == 0) {
            step = (remaining < 0) ? -1 : 1;
        }

        if (Math.abs(remaining) <= 0) {
            loopView.cancelFuture();
            // 条目选中
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY += step;
            // 重绘
            loopView.handler.sendEmptyMessage(1000);
            remaining -= step;
        }
    }
}
