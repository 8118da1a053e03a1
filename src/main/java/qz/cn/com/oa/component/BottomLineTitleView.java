/*
 * Title row that inflates its own layout and reads two styleable attributes, a title text and an
 * alert text. When an alert text is present, the title gets a blue alert icon. Tapping the title
 * then opens a dialog that shows that text.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 底部有横线的带标题视图
 */
public class BottomLineTitleView extends LinearLayout {

    private TextView titleView = null;  //标题文字

    public BottomLineTitleView(Context context) {
        super(context);
        initView(context,null);
    }
    public BottomLineTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }
    public BottomLineTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }
    private void initView(Context context,AttributeSet attrs) {
        ViewUtils.inflateInto(this, R.layout.layout_bottom_line_view);
        this.titleView = (TextView)findViewById(R.id.tv_line_title);

        // Attributes exist only when inflated from XML; the one-argument constructor passes null
        // and keeps the layout's default title.
        if(attrs!=null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.bottomLineTitle);
            // Indexes 0 and 1 follow the attribute order in the bottomLineTitle styleable; empty
            // or missing values leave the view unchanged.
            String title = typedArray.getString(0);
            if(!TextUtils.isEmpty(title)){
                setTitle(title);
            }
            String showAlert = typedArray.getString(1);
            if(!TextUtils.isEmpty(showAlert)){
                setShowAlert(showAlert);
            }
        }
    }

    private void setTitle(String title){
        titleView.setText(title);
    }
    private void setTitle(int titleId){
        titleView.setText(titleId);
    }
    /**
     * The text is captured by the click listener; calling again replaces the listener with one
     * holding the new text.
     */
    private void setShowAlert(final String text){
        AppUtils2.setAlertIconBlue(titleView,true);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils2.showDialog(getContext(),text);
            }
        });
    }
}
