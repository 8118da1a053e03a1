/*
 * Behaves as AppCompatTextView; both constructors only forward their arguments, and with no
 * context-only constructor an AttributeSet must be passed when it is created in code.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextView extends AppCompatTextView{

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
