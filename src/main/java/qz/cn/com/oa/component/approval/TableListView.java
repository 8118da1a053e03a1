/*
 * Builds a repeatable table field: a column of TableRowView rows, a button that appends a row, and
 * one total line per KeyVal in the form item's table totals. Each row gets this view as its delete
 * callback, and each direct EditTextView child of a row gets this view as a text watcher. Edits,
 * deletions and the initial setup therefore lead to recalculateTotals, which sums the EditTextView
 * values by label code across every row. getApplyItem packages every row's detail with the latest
 * totals, and getValidationError checks the rows in order and then rejects repeated times in type
 * 15 fields.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import qz.cn.com.oa.R;
import listener.ValueCallback;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.KeyVal;
import qz.cn.com.oa.model.TableItemUpload;
import qz.cn.com.oa.model.TableListItem;
import qz.cn.com.oa.model.WorkFlowApplyItem;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.DoubleMath;

/***
 * 表格
 *
 */
public class TableListView extends BaseView implements TextWatcher, View.OnClickListener, ValueCallback {

    /**
     * Rebuilt by every recalculateTotals call and sent unchanged by getApplyItem; it holds the
     * same KeyVal objects that tag the total lines.
     */
    private ArrayList<KeyVal> totals=null;

    private LinearLayout rowsContainer;//每个rowView的容器
    private LinearLayout totalsContainer;//显示总计
    public TableListView(Context context, FormItem item) {
        super(context, item);
        initView();
    }

    private void initView() {
        this.setOrientation(VERTICAL);
        setDividerDrawable(AppUtils.getDrawable2(context,R.drawable.shape_divider));
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);//SHOW_DIVIDER_MIDDLE 显示中间的分割线
        //初始化表格，默认有一行
        //从第二行开始，都是可以删除的，第一行的删除TextView不可见

        //内容最上面添加一行
        this.rowsContainer=new LinearLayout(context);
        rowsContainer.setOrientation(VERTICAL);
        addView(rowsContainer,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        //点击新增某一行
        TextView tvAdd=new TextView(context);
        tvAdd.setGravity(Gravity.CENTER);
        tvAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtils.getDimensionPixels(context,R.dimen.text_size_normal));
        tvAdd.setText("+增加"+item.getLabelName());
        tvAdd.setTextColor(AppUtils.getColor2(context,R.color.light_orange1));
        tvAdd.setBackgroundColor(AppUtils.getColor2(context,R.color.white));
        int dp5=AppUtils.dpToPx(context,5);
        tvAdd.setPadding(dp5,dp5,dp5,dp5);
        tvAdd.setOnClickListener(this);
        addView(tvAdd,new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.getDimensionPixels(context,R.dimen.item_layout_height_small_1)));

        //显示总计
        this.totalsContainer=new LinearLayout(context);
        totalsContainer.setOrientation(VERTICAL);
        totalsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(totalsContainer,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Each total line is tagged with its KeyVal from the form item's list, so
        // recalculateTotals can read the label code to sum and write the result back into that
        // same object through setVal.
        if (item.getTable()!=null&&item.getTable().getTotal()!=null){
            ArrayList<KeyVal> keyVals=item.getTable().getTotal();
            int size=keyVals.size();
            TextView textView=null;
            for (int i=0;i<size;i++){
                textView=new TextView(context);
                textView.setTag(keyVals.get(i));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
                int dimensionPixels = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);
                textView.setPadding(dimensionPixels, 0, dimensionPixels,0);
                LayoutParams p1 = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.getDimensionPixels(context, R.dimen.item_layout_height));
                p1.topMargin = ViewUtils.getDimensionPixels(context, R.dimen.margin_top_bottom_primary_half);
                totalsContainer.addView(textView, p1);
            }
        }

        // Runs before any row exists, so every total line starts at 0.00; addRow(false) then adds
        // the first row without a top margin.
        recalculateTotals();
        addRow(false);
    }

    //添加一行
    public void addRow(boolean  hasMargin){
        // Wires the new row before adding it: the row reports deletions through onValueSet, and
        // each direct EditTextView child of its content notifies this view on text changes. Fields
        // nested deeper than the content's direct children are not watched.
        TableRowView rowView=new TableRowView(context,item);
        rowView.setSureListener(this);
        LinearLayout content=rowView.getLayoutContent();
        View childAt=null;
        for (int i=0;i<content.getChildCount();i++){
            childAt = content.getChildAt(i);
            if (childAt instanceof EditTextView){
                ((EditTextView)childAt).getTvValue().addTextChangedListener(this);
            }
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (hasMargin){
            layoutParams.topMargin = ViewUtils.getDimensionPixels(context, R.dimen.margin_top_bottom_primary_half);
        }
        // Appends at the end, then renumbers all rows so that only the first row hides its delete
        // button.
        rowsContainer.addView(rowView,rowsContainer.getChildCount(),layoutParams);
        refreshRows();
    }

    //刷新各行的标题和删除按钮
    private void refreshRows() {
        // Row titles are the label name plus a one-based index, for example 明细1 and 明细2. After the
        // first of three rows is deleted, the remaining two become 明细1 and 明细2, and the new first
        // row loses its delete button.
        int childCount=rowsContainer.getChildCount();
        TableRowView rowView=null;
        for (int i=0;i<childCount;i++){
            rowView= (TableRowView) rowsContainer.getChildAt(i);
            rowView.setShowDelete(i!=0);
            rowView.setTitle(item.getLabelName(),(i+1));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button registers this listener, so every click appends a row with a top
        // margin.
        addRow(true);
    }

    @Override
    public WorkFlowApplyItem getApplyItem() {//整个大表格，而不是每一个小项目
        // The item's value is an empty string; all row data and totals travel in the
        // TableListItem.
        WorkFlowApplyItem applyItem=new WorkFlowApplyItem(item.getLabelCode(),"",item.getInputType());

        TableListItem tableItem=new TableListItem();
        ArrayList<TableItemUpload> uploads=new ArrayList<TableItemUpload>();
        TableRowView rowView=null;
        int childCount=rowsContainer.getChildCount();
        for (int i=0;i<childCount;i++){
            rowView= (TableRowView) rowsContainer.getChildAt(i);
            uploads.add(rowView.getDetail());
        }
        tableItem.setItems(uploads);
        // Uses the list from the most recent recalculateTotals instead of recomputing it here.
        tableItem.setTotal(totals);
        applyItem.setTable(tableItem);
        return applyItem;
    }

    @Override
    public String getValidationError() {
        // Row errors are checked first, and the first non-empty one is returned unchanged;
        // TableRowView has already prefixed it with the row title.
        if (!item.getIsEmpty()){
            int childCount=rowsContainer.getChildCount();
            String result;
            TableRowView rowView=null;
            for (int i=0;i<childCount;i++){
                rowView= (TableRowView) rowsContainer.getChildAt(i);
                result=rowView.getValidationError();//返回第一个不为空的错误信息
                if (!TextUtils.isEmpty(result))return result;
            }
            //各行不能选择重复时间
            try {
                // Takes the first form entry of each row. For type 15, its value is split at the
                // comma into two times, and a time already seen in an earlier row fails the check.
                // Example: 08:00,12:00 followed by 12:00,18:00 fails because 12:00 repeats. Only
                // exact string matches count, so ranges that overlap without sharing an endpoint
                // pass.
                ArrayList<TableItemUpload> uploads=new ArrayList<>();
                for(int i=0;i<rowsContainer.getChildCount();i++){
                    uploads.add(((TableRowView)rowsContainer.getChildAt(i)).getDetail());
                }
                ArrayList<String> times=new ArrayList<>();
                for (TableItemUpload tableItemUpload:uploads){
                    WorkFlowApplyItem applyItem=(WorkFlowApplyItem) tableItemUpload.getForms().get(0);
                    //类型15的值为以逗号分隔的两个时间
                    if (applyItem.getType()==15){
                        String[] time=applyItem.getVal().split(",");
                        if (times.contains(time[0])||times.contains(time[1])){
                            return "请勿选择重复时间";
                        }else {
                            times.add(time[0]);
                            times.add(time[1]);
                        }
                    }
                }
            }catch (Exception e){
                // Any exception in this block, such as a value with no comma, is only printed, and
                // validation then returns null.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public TextView getTitleView() {
        // Returns no title view, since the table has no single title line.
        return null;
    }

    //删除表格中的某一行会回调
    @Override
    public void onValueSet(Object value) {
        // Called by a row after it has removed itself, so both the sums and the renumbering see
        // the shortened list.
        recalculateTotals();
        refreshRows();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Both change callbacks ignore the edited text and recompute from every row, so a change in
     * any watched field refreshes every total line.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        recalculateTotals();
    }

    @Override
    public void afterTextChanged(Editable s) {
        recalculateTotals();
    }


    /**
     * Sums in two passes. First, every EditTextView in every row is added into a table keyed by
     * its label code using DoubleMath.add2. Then each total line looks up its KeyVal key in that
     * table. Example: two rows whose amount fields hold 10.5 and 4 give 14.5 for amount, shown as
     * the title, four spaces and AppUtils.formatMoney(14.5). Every child of a row's content is
     * cast to BaseView, so only BaseView children may be placed there.
     */
    public void recalculateTotals(){
        totals=new ArrayList<KeyVal>();
        Hashtable<String,Double> hashtable=new Hashtable<String, Double>();
        int childCount=rowsContainer.getChildCount();
        TableRowView rowView=null;
        LinearLayout contentLayout=null;
        int count=0;
        BaseView child=null;
        for (int i=0;i<childCount;i++){
            rowView = (TableRowView) rowsContainer.getChildAt(i);
            contentLayout=rowView.getLayoutContent();
            count=contentLayout.getChildCount();
            for (int j=0;j<count;j++){
                child= (BaseView) contentLayout.getChildAt(j);
                if (child instanceof EditTextView){
                    EditTextView editTextView= (EditTextView) child;
                    String labelCode=editTextView.getItem().getLabelCode();
                    double origin=hashtable.get(labelCode)==null?0: hashtable.get(labelCode);//只针对明细中输入框的总计
                    hashtable.put(labelCode, DoubleMath.add2(origin,editTextView.getValue()));
                }
            }
        }

        String labelCode,title;
        Double sum;
        KeyVal o=null;
        TextView textView=null;
        for (int i=0;i<totalsContainer.getChildCount();i++){
            textView= (TextView) totalsContainer.getChildAt(i);
            o = (KeyVal) textView.getTag();
            labelCode=o.getKey();
            title = o.getTitle();
            sum=hashtable.get(labelCode);//总计
            // A key with no matching EditTextView, including the case of no rows at all, shows
            // 0.00 and stores 0.0.
            if (sum==null){
                 textView.setText(title+"    "+"0.00");
                o.setVal(0.0);
            }else {
                textView.setText(title+"    "+AppUtils.formatMoney(sum));
                o.setVal(sum);
            }
            totals.add(o);
        }
    }
}
