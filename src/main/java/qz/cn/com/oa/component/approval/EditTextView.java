/*
 * Shows a labelled single-line input for decimal numbers, with the title in a fixed-width column
 * and the input filling the rest of the row. The text is read in two ways: getApplyItem and
 * getValidationError use the raw string, while getValue parses it to a double and falls back to 0.
 * setEditable switches between an enabled single-line input and a disabled multi-line display with
 * a wider left inset.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.WorkFlowApplyItem;
import qz.cn.com.oa.util.AppUtils;

public class EditTextView extends BaseView {

    private TextView mTitleTv;
    private EditText mValueEt;
    /**
     * Only recorded here; the behaviour change comes from the input's enabled state.
     */
    private boolean mEditable = true;

    public EditTextView(Context context, FormItem formItem) {
        super(context, formItem);
        initView();
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        mValueEt.setEnabled(mEditable);
        if (mEditable) {
            int padding = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);
            setPadding(padding, padding, padding, padding);
            // Editable mode pads evenly and forces a single line again, after read-only mode may
            // have allowed many.
            mValueEt.setSingleLine();
        } else {
            int padding = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);
            // Read-only mode doubles the left padding and lets the text wrap to as many as 1000
            // lines.
            setPadding(padding * 2, padding, padding, padding);
            mValueEt.setMinLines(1);
            mValueEt.setMaxLines(1000);
        }

    }

    @Override
    public WorkFlowApplyItem getApplyItem() {
        // Sends the raw text, so an entry such as "." is submitted exactly as typed.
        WorkFlowApplyItem applyItem = new WorkFlowApplyItem(item.getLabelCode(), mValueEt.getText().toString(), item.getInputType());
        return applyItem;
    }

    @Override
    public String getValidationError() {
        String value = mValueEt.getText().toString();
        // A required field fails only on empty text. The message uses the current title, so
        // setTitle changes it.
        if (!item.getIsEmpty() && TextUtils.isEmpty(value)) {
            return "请输入" + mTitleTv.getText();
        } else {
            return null;
        }
    }

    @Override
    public TextView getTitleView() {
        return mTitleTv;
    }


    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(AppUtils.getColor2(context, R.color.white));

        int padding = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);

        mTitleTv = new TextView(context);
        mTitleTv.setPadding(padding, 0, 0, 0);
        mTitleTv.setGravity(Gravity.CENTER_VERTICAL);
        mTitleTv.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                ViewUtils.getDimensionPixels(context, R.dimen.approval_title_view_width),
                LayoutParams.WRAP_CONTENT));
        addView(mTitleTv);

        mValueEt = new EditText(context);
        mValueEt.setEllipsize(TextUtils.TruncateAt.END);
        mValueEt.setPadding(0, 0, padding, 0);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text size is 15sp.
        mValueEt.setTextSize(2, 15);
        mValueEt.setHintTextColor(AppUtils.getColor2(context, R.color.bright_white));
        mValueEt.setBackgroundColor(AppUtils.getColor2(context, R.color.transparent));
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        mValueEt.setLayoutParams(params);
        addView(mValueEt);
        setGravity(Gravity.CENTER_VERTICAL);
        mValueEt.setSingleLine();
        // The number class with the decimal flag accepts digits and a decimal point; no sign flag
        // is set.
        mValueEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mValueEt.setGravity(Gravity.CENTER_VERTICAL);
        // With a null FormItem, the title and hint stay empty until setTitle and setValueHint are
        // called.
        if (null != item) {
            mTitleTv.setText(item.getLabelName());
            mValueEt.setHint("请输入" + item.getLabelName());
        }
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public EditText getTvValue() {
        return mValueEt;
    }

    public void setValue(String value) {
        mValueEt.setText(value);
        mValueEt.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
    }

    public void setValueHint(String value) {
        mValueEt.setHint(value);
    }

    /**
     * "12.50" gives 12.5. Empty or unparseable text, such as "" or ".", gives 0; the exception is
     * printed and not rethrown.
     */
    public double getValue() {
        double result = 0;
        try {
            result = Double.parseDouble(mValueEt.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getViewHeight() {
        // Reports a fixed row height from a dimension resource, not a measured one.
        return ViewUtils.getDimensionPixels(context, R.dimen.item_layout_height);
    }

}
