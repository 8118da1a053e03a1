/*
 * Shows a labelled field that is either an editable EditText or a read-only TextView, switched by
 * setEditable. editable starts false, so until setEditable runs, getValue and setValue use the
 * read-only view, whatever the layout makes visible. Switching modes does not copy text between
 * the two views, so a value set in one mode is not returned in the other.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;

/**
 * 三行的 可编辑的Layout
 */

public class EditThreeLineView extends LinearLayout {

    private boolean editable = false;

    private TextView tvLabel;
    private EditText etInput;
    private TextView tvShow;

    public EditThreeLineView(Context context) {
        super(context);
        initView(context);
    }

    public EditThreeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        ViewUtils.inflateInto(this, R.layout.layout_edit_three_line_view);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        etInput = (EditText) findViewById(R.id.et_input);
        tvShow = (TextView) findViewById(R.id.tv_show);
    }

    //设置title
    public void setTitle(int resId) {
        tvLabel.setText(resId);

        String hint = ViewUtils.getStringRes(getContext(), R.string.alert_please_input);
        String filedName = ViewUtils.getStringRes(getContext(), resId);
        // alert_please_input is used as a String.format pattern with the field name as its only
        // argument, so it needs a matching placeholder. Both views get the hint, so it shows in
        // either mode.
        String content = String.format(hint, filedName);
        etInput.setHint(content);
        tvShow.setHint(content);
    }

    public EditText getEtInput() {
        return etInput;
    }

    //获取 EditText 的 text
    public String getValue() {
        return editable ? etInput.getText().toString() : tvShow.getText().toString();
    }

    //设置 EditText 的 text
    public void setValue(String  value) {
        if (editable){
            etInput.setText(value);
        }else{
            tvShow.setText(value);
        }
    }

    public TextView getTvLabel() {
        return tvLabel;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (editable){
            etInput.setVisibility(VISIBLE);
            tvShow.setVisibility(GONE);
        }else{
            etInput.setVisibility(GONE);
            tvShow.setVisibility(VISIBLE);
        }
    }
}
