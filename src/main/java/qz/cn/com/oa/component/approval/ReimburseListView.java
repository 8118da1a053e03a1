/*
 * Manages a growing list of reimbursement entries with a running total. Each entry added through
 * addItem gets this view both as its delete callback and as a text watcher on its amount field.
 * Any amount edit or deletion therefore reruns recalculateSum and updates the total label.
 * refreshTitles renumbers the entries from 1, and getApplyItem collects every entry's details
 * along with the last computed total.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.R;
import listener.ValueCallback;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.ReimburseDetailItem;
import qz.cn.com.oa.model.WorkFlowApplyItem;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.DoubleMath;

public class ReimburseListView extends BaseView implements TextWatcher, View.OnClickListener, ValueCallback {

    /**
     * Holds only ReimburseDetailView children, and every loop casts to that type.
     */
    private LinearLayout mItemContainer;
    private TextView mSumTv;
    /**
     * Cached total, written only by recalculateSum and read by getApplyItem.
     */
    private double sum = 0;
    /**
     * Kept so that entries added later receive the same categories.
     */
    private ArrayList<String> mTypeList = new ArrayList<String>();

    public ReimburseListView(Context context, FormItem formItem) {
        super(context, formItem);
        initView();
    }

    public void setTypeList(List<String> datas) {
        mTypeList.clear();
        for (String str : datas) {
            mTypeList.add(str);
        }
        int childCount = mItemContainer.getChildCount();
        // Also pushes the new categories to entries that already exist.
        for (int i = 0; i < childCount; i++) {
            ((ReimburseDetailView) mItemContainer.getChildAt(i)).getTypeView().setList(datas);
        }
    }

    public void addItem() {
        ReimburseDetailView detailView = new ReimburseDetailView(context, item);
        detailView.setSureListener(this);
        detailView.getTypeView().setList(mTypeList);
        // Watching the amount field keeps the total current on every edit.
        detailView.getNumEditText().addTextChangedListener(this);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = AppUtils.dpToPx(context, 6);
        // Appends at the end, then renumbers all entries.
        mItemContainer.addView(detailView, mItemContainer.getChildCount(), params);
        refreshTitles();
    }

    private void refreshTitles() {
        int childCount = mItemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ReimburseDetailView detailView = (ReimburseDetailView) mItemContainer.getChildAt(i);
            // Hides delete on the first entry and shows it on the rest.
            detailView.setShowDelete(i != 0);
            detailView.setTitleIndex(i + 1);
        }
    }

    private void initView() {
        setOrientation(VERTICAL);
        setDividerDrawable(AppUtils.getDrawable2(context, R.drawable.shape_divider));
        setShowDividers(SHOW_DIVIDER_MIDDLE);

        mItemContainer = new LinearLayout(context);
        mItemContainer.setOrientation(VERTICAL);
        addView(mItemContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView addView = new TextView(context);
        addView.setGravity(Gravity.CENTER);
        addView.setText("+添加报销明细");
        addView.setTextColor(AppUtils.getColor2(context, R.color.light_orange1));
        addView.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        int pd = AppUtils.dpToPx(context, 5);
        addView.setPadding(pd, pd, pd, pd);
        addView.setOnClickListener(this);
        addView(addView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSumTv = new TextView(context);

        mSumTv.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        int padding = AppUtils.dpToPx(context, 12);
        mSumTv.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = AppUtils.dpToPx(context, 5);
        addView(mSumTv, params);
        // Shows a zero total, then adds the first entry, so the list starts with one.
        setSum(0);
        addItem();
    }

    public void setSum(double sum) {
        // The double is appended as is: 12.6 shows "￥12.6" and 0 shows "￥0.0".
        String value = "总报销金额(元)    ￥" + sum;
        mSumTv.setText(value);
    }

    @Override
    public WorkFlowApplyItem getApplyItem() {
        WorkFlowApplyItem applyItem = new WorkFlowApplyItem(item.getLabelCode(), "", item.getInputType());
        ArrayList<ReimburseDetailItem> items = new ArrayList<ReimburseDetailItem>();
        int childCount = mItemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ReimburseDetailItem item = ((ReimburseDetailView) mItemContainer.getChildAt(i)).getDetail();
            items.add(item);
        }
        // The total is the cached sum from the last recalculation, passed through formatMoney.
        applyItem.setWiped(items);
        applyItem.setWipedTotal(AppUtils.formatMoney(sum));
        return applyItem;
    }

    @Override
    public String getValidationError() {
        // Entries are checked only for a required field, and the first entry error found is
        // returned.
        if (!item.getIsEmpty()) {
            int childCount = mItemContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ReimburseDetailView detailView = (ReimburseDetailView) mItemContainer.getChildAt(i);
                String error = detailView.getValidationError();
                if (!TextUtils.isEmpty(error)) {
                    return error;
                }
            }
        }
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        addItem();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        recalculateSum();
    }

    private void recalculateSum() {
        int childCount = mItemContainer.getChildCount();

        sum = 0;
        for (int i = 0; i < childCount; i++) {
            // getValue gives 0 for empty or unparseable amounts, and the string round trip parses
            // back the same double.
            String str = ((ReimburseDetailView) mItemContainer.getChildAt(i)).getNumView().getValue() + "";
            // Amounts "12.5", "" and "0.1" add up to 12.6 once rounded below.
            sum = DoubleMath.add2(sum, Double.parseDouble(str));

        }
        // round the total to two decimal places
        sum = DoubleMath.round(sum, 2);
        setSum(sum);
    }

    @Override
    public void onValueSet(Object obj) {
        // Called with null after an entry deletes itself; it recomputes the total without that
        // entry and renumbers the rest.
        recalculateSum();
        refreshTitles();
    }

}
