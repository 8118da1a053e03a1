/*
 * Shows a bottom-anchored list of text rows and reports which row was tapped. addStringItems or
 * addIntItems inflates one TextView per entry into the bound container, tags each row with its
 * index and registers the dialog as their click listener. onClick reads the tag back, passes it to
 * the PositionCallback and closes the dialog.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;
import listener.PositionCallback;

/**
 * 底部显示出来字符串列表
 * 1. 动态添加子View 一个TextView
 * 2. 子item 监听
 */
public class BottomShowStringListDialog extends BaseDialog implements View.OnClickListener{

    @Bind(R.id.llLayoutContent)
    LinearLayout llLayoutContent;

    private PositionCallback itemListener = null;

    /**
     * 构造函数
     * @param context
     */
    public BottomShowStringListDialog(Context context){
        super(context);

        setContentView(R.layout.dialog_string_list);
        ButterKnife.bind(this);

        setWindowSize(screenWidth,WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 往内容View中添加item
     * @param items
     */
    public void addStringItems(String[] items){

        // Each row is inserted at index i with tag i. A second call therefore places its rows
        // ahead of the earlier ones and reuses tags from 0. An empty array adds nothing.
        for(int i=0 ; i < items.length ; i++){
            String item = items[i];
            TextView tv = (TextView) ViewUtils.inflateView(llLayoutContent,R.layout.item_dialog_text_list);
            tv.setTag(i);
            tv.setText(item);
            llLayoutContent.addView(tv,i);
        }

        // The listener is registered after all rows exist, so rows added later through
        // getContentLayout only receive clicks if they are registered separately.
        ViewUtils.setClickListenerByClass(llLayoutContent, AppCompatTextView.class,this);
    }

    /**
     * 往内容View中添加item
     * @param items
     */
    public void addIntItems(int[] items){

        for(int i=0 ; i < items.length ; i++){
            int item = items[i];
            TextView tv = (TextView) ViewUtils.inflateView(llLayoutContent,R.layout.item_dialog_text_list);
            tv.setTag(i);
            // TextView.setText(int) treats the value as a string resource id, not as a number to
            // display, so each entry must be a valid resource id.
            tv.setText(item);
            llLayoutContent.addView(tv,i);
        }

        ViewUtils.setClickListenerByClass(llLayoutContent, AppCompatTextView.class,this);
    }

    @Override
    public void onClick(View v) {
        // The tag is the row index set when the row was added; for example, tapping the third row
        // reports 2.
        int position = ViewUtils.getTagAsInt(v);

        if(itemListener != null){
            itemListener.onPositionChanged(position);
        }

        // The dialog closes on any row tap, whether or not a listener was set.
        dismiss();
    }

    /**
     * show
     */
    @Override
    public void show(){
        super.show();

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogShowStyle);
    }

    /**
     * 获取内容layout
     * 根据需要动态添加View
     * @return
     */
    public LinearLayout getContentLayout(){
        return llLayoutContent;
    }

    /**
     * 设置 子item 监听
     * @param itemListener
     */
    public void setItemClickListener(PositionCallback itemListener) {
        this.itemListener = itemListener;
    }
}
