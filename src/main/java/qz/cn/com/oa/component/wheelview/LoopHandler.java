/*
 * Carries out LoopView's requests on the handler's thread, keyed on message codes that the fling
 * and smooth-scroll runnables send.
 */
package qz.cn.com.oa.component.wheelview;

import android.os.Handler;
import android.os.Message;

/**
 * 处理handler消息
 */
final class LoopHandler extends Handler {

    final LoopView loopView;

    LoopHandler(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // 重绘
            case 1000:
                // Code 1000, sent after every scroll step, redraws the wheel at its new
                // totalScrollY.
                loopView.invalidate();
                break;

            // 平滑滚动
            case 2000:
                // Code 2000 is sent when a fling has slowed down, and it snaps the wheel to the
                // nearest item.
                loopView.smoothScroll(LoopView.ACTION.FLING);
                break;

            // 条目选中
            case 3000:
                // Code 3000 is sent once a smooth scroll has covered its distance, and it reports
                // the selection.
                loopView.onItemSelected();
                break;
        }
    }
}
