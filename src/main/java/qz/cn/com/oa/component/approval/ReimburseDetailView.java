/*
 * Shows one reimbursement entry: a title row with a numbered heading and a delete action, then an
 * amount input, a category selector and a description area, all built from the same FormItem. The
 * entry is not submitted on its own; the parent list collects getDetail from each entry and chains
 * their validation. Deleting removes the view from its parent and then calls the sure listener
 * with null, so the parent can recompute the total and the numbering.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import listener.ValueCallback;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.ReimburseDetailItem;
import qz.cn.com.oa.model.WorkFlowApplyItem;
import qz.cn.com.oa.util.AppUtils;

public class ReimburseDetailView extends BaseView implements View.OnClickListener {

    private TextView mTitleView;
    private EditTextView mNumView;
    private SelectTypeView mTypeView;
    private EditAreaView mDesView;
    private TextView mDeleteView;

    /**
     * Notified after the entry removes itself; the list view registers itself here.
     */
    private ValueCallback sureListener = null;
    private boolean mEditable = true;

    public ReimburseDetailView(Context context, FormItem formItem) {
        super(context, formItem);
        initView();
    }

    @Override
    public WorkFlowApplyItem getApplyItem() {
        // Values are gathered through getDetail instead, so this returns null.
        return null;
    }

    public void setShowDelete(boolean show) {
        mDeleteView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getValidationError() {
        String titleName = mTitleView.getText().toString();
        String error = mNumView.getValidationError();
        if (!TextUtils.isEmpty(error)) {
            return titleName + ":" + error;
        }
        error = mTypeView.getValidationError();
        if (!TextUtils.isEmpty(error)) {
            return titleName + ":" + error;
        }
        error = mDesView.getValidationError();
        if (!TextUtils.isEmpty(error)) {
            return titleName + ":" + error;
        }
        return null;
    }

    @Override
    public TextView getTitleView() {
        // There is no separate title view; the heading is internal to the entry.
        return null;
    }

    private void initView() {
        setOrientation(VERTICAL);
        setDividerDrawable(AppUtils.getDrawable2(context, R.drawable.shape_divider));
        setShowDividers(SHOW_DIVIDER_MIDDLE);

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);

        mTitleView = new TextView(context);
        mTitleView.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        mTitleView.setTextColor(AppUtils.getColor2(context, R.color.colorPrimary));
        int pd = AppUtils.dpToPx(context, 6);
        mTitleView.setPadding(pd * 2, pd, pd, pd);
        LayoutParams layoutParms = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParms.weight = 1;
        titleLayout.addView(mTitleView, layoutParms);

        mDeleteView = new TextView(context);
        mDeleteView.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        mDeleteView.setTextColor(AppUtils.getColor2(context, R.color.light_red));
        mDeleteView.setText("删除");
        mDeleteView.setOnClickListener(this);
        int pdDelete = AppUtils.dpToPx(context, 6);
        mDeleteView.setPadding(pdDelete * 2, pdDelete, pdDelete, pdDelete);
        titleLayout.addView(mDeleteView, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // All three children share this entry's FormItem, so reset replaces the labels they take
        // from it.
        mNumView = new EditTextView(context, item);
        mTypeView = new SelectTypeView(context, item);
        mDesView = new EditAreaView(context, item);

        addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mNumView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mTypeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mDesView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Overwrites the children's labels and hints and gives the selector an empty category
        // list.
        reset();
    }

    public void setTitleIndex(int index) {
        mTitleView.setText("报销明细" + index);
    }

    public void reset() {
        ArrayList<String> mTypeList = new ArrayList<String>();
        mTypeView.setList(mTypeList);
        mTypeView.setTitle("报销类别");
        mNumView.setTitle("报销金额(元)");
        mNumView.setValueHint("请输入报销金额");
        mDesView.setTitle("费用明细");
        mDesView.setValueHint("请填写详细的资金明细");
    }

    /**
     * The amount is the parsed value passed through formatMoney, so empty input becomes 0 before
     * formatting. The type comes from the selector's apply item.
     */
    public ReimburseDetailItem getDetail() {
        ReimburseDetailItem item = new ReimburseDetailItem();
        item.setDesc(mDesView.getValue());
        item.setMoney(AppUtils.formatMoney(mNumView.getValue()));
        item.setType(mTypeView.getApplyItem().getVal());
        return item;
    }

    public EditText getNumEditText() {
        return mNumView.getTvValue();
    }

    public EditTextView getNumView() {
        return mNumView;
    }

    public SelectTypeView getTypeView() {
        return mTypeView;
    }

    @Override
    public void onClick(View v) {
        if (v == mDeleteView) {
            ((ViewGroup) getParent()).removeView(this);
            if (null != sureListener)
                sureListener.onValueSet(null);
        }
    }

    /**
     * Read-only mode shortens the amount title and hides delete. The parent's refreshTitles sets
     * delete visibility again by position whenever it runs.
     */
    public void setEditable(boolean editable) {
        mEditable = editable;
        mNumView.setEditable(mEditable);
        mDesView.setEditable(mEditable, false);
        mTypeView.setEditable(mEditable);
        mNumView.setTitle(mEditable ? "报销金额(元)" : "报销金额");
        mDeleteView.setVisibility(mEditable ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the amount, category and description in that order. The amount string is shown as
     * given and is not parsed here.
     */
    public void fillValues(String menoy, String type, String des) {
        mNumView.setValue(menoy);
        mTypeView.setValue(type);
        mDesView.setValue(des);
    }


    public void setSureListener(ValueCallback sureListener) {
        this.sureListener = sureListener;
    }

}
