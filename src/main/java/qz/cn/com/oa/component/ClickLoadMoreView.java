/*
 * Vertical container that keeps its first content view visible and collapses the others behind a
 * clickable load-more row with an arrow. Children declared in XML are moved in onFinishInflate and
 * re-inserted just before the last child. The last child holds the inflated load-more part and is
 * never hidden. addMoreView inserts views added in code the same way. Once there are more than two
 * children, the row appears and the middle children, indexes 1 to count-2, are hidden. Clicking
 * the row shows or hides them together and flips the arrow image.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;

import qz.cn.com.oa.R;

/**
 * 点击加载更多视图
 */
public class ClickLoadMoreView extends LinearLayout implements View.OnClickListener {
    protected Context context = null;

    @Bind(R.id.llayout_click_load_more)
    LinearLayout llayout_click_load_more;
    @Bind(R.id.tv_alert)
    TextView tv_alert;

    public ClickLoadMoreView(Context context) {
        this(context,null);
    }
    public ClickLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        ArrayList<View> views = new ArrayList<>();
        // Children from index 1 on came from the XML body, after the inflated layout. They are
        // collected first and removed in a separate loop, so indexes don't shift during the scan.
        if(count>1){
            for(int i = 1; i < count; i++){
                views.add(getChildAt(i));
            }
            llayout_click_load_more.setVisibility(VISIBLE);
        }else{
            llayout_click_load_more.setVisibility(GONE);
        }
        for(View view : views){
            removeView(view);
        }
        // Re-adding through addViewWithMargin sets the final row visibility. With XML children A
        // and B the result is [A, B, load-more part], with B hidden and the row shown.
        for(View view : views){
            addViewWithMargin(view,0);
        }
    }

    private void initView(Context context,AttributeSet attrs) {
        this.context = context;
        setOrientation(VERTICAL);
        ViewUtils.inflateInto(this, R.layout.layout_click_load_more);
        ButterKnife.bind(this, this);

        llayout_click_load_more.setOnClickListener(this);

        if(attrs!=null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.clickMore);
            String alert = typedArray.getString(0);
            if(!TextUtils.isEmpty(alert)){
                tv_alert.setText(alert);
            }
            typedArray.recycle();
        }
    }

    public void addViewWithMargin(View view,int topMargin){
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;

        addMoreView(view,params);
    }

    public void addMoreView(View view,LinearLayout.LayoutParams params){
        // Index count-1 puts the view just before the last child, so the load-more part stays at
        // the bottom.
        addView(view,getChildCount()-1,params);
        // With more than two children at least one sits between the first and the last, so there
        // is something to collapse.
        if(getChildCount()>2){
            //超过2个就需要隐藏
            llayout_click_load_more.setVisibility(VISIBLE);
            // Each add in this branch collapses the list again, even if the user had expanded it.
            setMoreChildVisible(GONE);
        }else{
            llayout_click_load_more.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.llayout_click_load_more){
            // Child 1 stands for the whole middle group, since setMoreChildVisible always sets all
            // of them together.
            if(getChildAt(1).getVisibility()==GONE){
                //是隐藏
                setMoreChildVisible(VISIBLE);
            }else{
                setMoreChildVisible(GONE);
            }
        }
    }

    private void setMoreChildVisible(int visiblity){
        int count = getChildCount();
        // Starting at 1 and stopping before count-1 keeps the first content view and the last
        // child visible.
        for(int i = 1; i < count-1; i++){
            getChildAt(i).setVisibility(visiblity);
        }
        if(visiblity==GONE){
            ((ImageView)findViewById(R.id.iv_arrow)).setImageResource(R.drawable.down_arrow);
        }else{
            ((ImageView)findViewById(R.id.iv_arrow)).setImageResource(R.drawable.up_arrow);
        }
    }
}
