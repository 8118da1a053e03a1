/*
 * Passes the wheel's current index and value to its listener, which must already be set when this
 * runs.
 */
package qz.cn.com.oa.component.wheelview;

/**
 * 滑动停止执行
 */
final class SelectionNotifier implements Runnable {
    final LoopView loopView;

    SelectionNotifier(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void run() {
        // Index and value are both read at run time, so they describe where the wheel rests at
        // that moment.
        loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem(), loopView.getSelectedValue());
    }
}
