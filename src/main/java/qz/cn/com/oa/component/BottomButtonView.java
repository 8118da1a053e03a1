/*
 * Row of bottom buttons built from text arrays or string resource ids. The constructor inflates
 * the container layout and binds lLayoutBottomButtons. After that, addButtons inflates one item
 * per text and tags it with its array index. Clicks go through one shared listener that forwards
 * that index to the IndexChangeListener. Buttons are appended, so repeated calls extend the
 * existing row.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.listener.IndexChangeListener;

import qz.cn.com.oa.R;

/**
 * 底部按钮视图
 */
public class BottomButtonView extends LinearLayout {

    @Bind(R.id.lLayoutBottomButtons)
    LinearLayout lLayoutBottomButtons;

    private IndexChangeListener posListener = null;   //位置改变事件监听

    public BottomButtonView(Context context) {
        // Delegates with null attrs, so initView runs exactly once per instance.
        this(context,null);
    }
    public BottomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context){
        ViewUtils.inflateInto(this, R.layout.layout_bottom_buttons);
        ButterKnife.bind(this);
    }
    /**
     * iconIds, when given, is indexed in step with texts, so it needs at least as many entries as
     * texts.
     */
    public void addButtons(String[] texts,int[] iconIds){
        for(int i=0; i<texts.length;i++){
            String item = texts[i];
            View view = ViewUtils.inflateView(lLayoutBottomButtons, R.layout.item_bottom_button);
            TextView tv_button = (TextView)view.findViewById(R.id.tv_button);
            if(iconIds!=null){
                ViewUtils.setCompoundDrawableIcons(tv_button, iconIds[i], -1);
            }
            tv_button.setText(item);
            // The tag holds the button's index, e.g. 2 for the third text, so the shared click
            // listener can report which one was pressed.
            view.setTag(i);
            view.setOnClickListener(clickListener);
            lLayoutBottomButtons.addView(view);
        }
    }
    /**
     * Shortcut for resource-id labels without icons.
     */
    public void setValues(int[] ids){
        addButtonsFromResources(ids, null);
    }
    public void addButtonsFromResources(int[] ids,int[] iconIds){
        String[] strings = new String[ids.length];
        int i = 0;
        for(int id : ids){
            String str = ViewUtils.getStringRes(getContext(), id);
            strings[i] = str;
            i++;
        }
        addButtons(strings, iconIds);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag set in addButtons; a click is silently ignored when no
            // listener has been set.
            int pos = (int)v.getTag();
            if(posListener!=null){
                posListener.onIndexChanged(pos);
            }
        }
    };

    public void setPosListener(IndexChangeListener posListener){
        this.posListener = posListener;
    }
}
