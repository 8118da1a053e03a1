/*
 * LinearLayout base class that keeps the construction Context in a protected field, so subclasses
 * can use it directly after either constructor.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseLinearLayout extends LinearLayout {
    protected Context context = null;

    public BaseLinearLayout(Context context) {
        super(context);
        this.context = context;
    }
    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
}
