package com.amap.api.navi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for AMap navigation's view (a renderer of the vendor's guidance, not to be had here):
 * it shows the engine's last guidance text on a plain ground and an exit button at the bottom,
 * which tells the listener onNaviCancel. onCreate and onDestroy tie it to the engine.
 */
public class AMapNaviView extends FrameLayout {

    private final TextView textView;
    private AMapNaviViewListener listener;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#E8EEF2"));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView exit = new TextView(context);
        exit.setText("退出导航");
        exit.setGravity(Gravity.CENTER);
        exit.setTextColor(Color.WHITE);
        exit.setBackgroundColor(Color.parseColor("#1E88E5"));
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        addView(exit, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNaviCancel();
                }
            }
        });
    }

    /**
     * The saved state is ignored, and the view is only registered with the engine to show its
     * text, unlike AMap's view, which also draws the navigation map.
     */
    public void onCreate(Bundle savedInstanceState) {
        AMapNavi.getInstance(getContext()).view = this;
    }

    public void onDestroy() {
        AMapNavi navi = AMapNavi.getInstance(getContext());
        if (navi.view == this) {
            navi.view = null;
        }
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    void showText(String text) {
        textView.setText(text);
    }
}
