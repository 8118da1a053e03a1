/*
 * Renders one table row: a header with a numbered title and a delete button, above a content
 * column filled with form field views from the item's table definition. The owning table calls
 * setTitle, setShowDelete and setSureListener, and reads getLayoutContent, getDetail and
 * getValidationError. getApplyItem returns null, so row data is collected only through getDetail.
 * Deleting removes the row from its parent and then notifies the listener.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import listener.IndexedValueCallback;
import listener.ValueCallback;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.TableItemUpload;
import qz.cn.com.oa.model.WorkFlowApplyItem;
import qz.cn.com.oa.util.AppUtils;

/***
 * 表格的一行（里面可以包含N列）
 */
public class TableRowView extends BaseView implements View.OnClickListener {

    private  LinearLayout contentLayout=null;
    private ValueCallback sureListener=null;
    private TextView deleteButton;
    private TextView titleView;
    private boolean deletable=true;
    public TableRowView(Context context, FormItem item) {
        super(context, item);
        initView();
    }

    private void initView() {
        this.setOrientation(VERTICAL);
        setDividerDrawable(AppUtils.getDrawable2(context,R.drawable.shape_divider));
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);//SHOW_DIVIDER_MIDDLE 显示中间的分割线
        LinearLayout topLayout=new LinearLayout(context);//内容为标题和删除按钮
        topLayout.setOrientation(HORIZONTAL);
        topLayout.setBackgroundColor(AppUtils.getColor2(context,R.color.white));
        topLayout.setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(context);
        titleView.setTextColor(AppUtils.getColor2(context, R.color.colorPrimary));
        int paddingDimen = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);
        titleView.setPadding(paddingDimen, 0, 0, 0);
        LinearLayout.LayoutParams params = new LayoutParams
                (0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        topLayout.addView(titleView, params);

        //删除按钮
        deleteButton = new TextView(context);
        deleteButton.setTextColor(AppUtils.getColor2(context,R.color.light_red));
        deleteButton.setText("删除");
        deleteButton.setOnClickListener(this);
        deleteButton.setPadding(paddingDimen,0,paddingDimen,0);
        topLayout.addView(deleteButton,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(topLayout,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.getDimensionPixels(context,R.dimen.item_layout_height_small_1)));

        // The hosting Context must implement both View.OnClickListener and IndexedValueCallback,
        // or these casts throw while the row is built; both are handed to
        // AppUtils.addFormItemViews for the field views.
        OnClickListener  bodyClick= (OnClickListener) context;
        IndexedValueCallback listener= (IndexedValueCallback) context;

        //以下为动态添加表格里面的每一项目
        contentLayout=new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        addView(contentLayout,new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Without table items the content stays empty, so getDetail yields an empty list and
        // validation passes.
        if (item.getTable()!=null&&item.getTable().getItems()!=null){
            AppUtils.addFormItemViews(contentLayout,item.getTable().getItems(),bodyClick,listener,1);
        }
    }

    @Override
    public WorkFlowApplyItem getApplyItem() {
        return null;
    }

    /**
     * Collects each content child's own apply item in display order; every child must be a
     * BaseView or the cast fails.
     */
    public TableItemUpload getDetail(){
        TableItemUpload itemUpload=new TableItemUpload();
        ArrayList<WorkFlowApplyItem> it=new ArrayList<>();
        BaseView baseView=null;
        for (int i=0;i<contentLayout.getChildCount();i++){
            baseView= (BaseView) contentLayout.getChildAt(i);
            it.add(baseView.getApplyItem());
        }
        itemUpload.setItems(it);
        return itemUpload;
    }

    @Override
    public String getValidationError() {
        // Errors are prefixed with the row title, as in 明细2: followed by the child's message, and
        // checking stops at the first child that reports one.
        String  title = titleView.getText().toString();
        BaseView baseView;
        String result=null;
        for (int i=0;i<contentLayout.getChildCount();i++){
            baseView= (BaseView) contentLayout.getChildAt(i);
            result=baseView.getValidationError();
            if (!TextUtils.isEmpty(result))return title+":"+result;
        }
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The row is detached before the listener is called, so the listener's recount and
        // renumbering see only the remaining rows. Without a listener, the row simply disappears.
        if (v==deleteButton){
            ViewGroup parent= (ViewGroup) getParent();
            parent.removeView(this);
            if (sureListener!=null)sureListener.onValueSet(null);
        }
    }

    public LinearLayout getLayoutContent() {
        return contentLayout;
    }

    public void setTitle(String title,int index){
        titleView.setText(title+index);
    }

    public void setShowDelete(boolean b) {
        // GONE rather than INVISIBLE lets the weighted title take the freed width.
        deleteButton.setVisibility(b?VISIBLE:GONE);
    }

    public void setSureListener(ValueCallback sureListener) {
        this.sureListener = sureListener;
    }
}
