/*
 * A RecyclerView that infers whether the soft keyboard is showing from its own height changes and
 * reports this to one listener.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ResizeRecyclerView extends RecyclerView {
    public interface KeyboardStateListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private KeyboardStateListener keyboardListener = null;

    public ResizeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any drop in height counts as the keyboard being shown. Every other size change counts as
        // hidden, including a width-only change and the first layout from height 0.
        if (null != keyboardListener) {
            if (oldh - h > 0) {
                keyboardListener.onKeyboardShown();
            } else {
                keyboardListener.onKeyboardHidden();
            }
        }
    }

    public void setKeyboardStateListener(KeyboardStateListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }
}
