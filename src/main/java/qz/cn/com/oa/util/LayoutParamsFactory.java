/*
 * Creates a fresh LinearLayout.LayoutParams for three common size combinations, so each caller can
 * change its own instance.
 */
package qz.cn.com.oa.util;

import android.widget.LinearLayout;

public class LayoutParamsFactory {

    public static LinearLayout.LayoutParams wrapContentParams(){
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Height is in pixels. Width always matches the parent.
     */
    public static LinearLayout.LayoutParams fixedHeightParams(int height){
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
    }

    public static LinearLayout.LayoutParams matchWidthParams(){
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
