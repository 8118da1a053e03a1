/*
 * Edits a single text value. The screen title and starting text come from the "title" and
 * "oldname" extras, and a counter shows the current length against a 30-character limit. The
 * action button returns the text as the "name" result only when it is non-blank and within the
 * limit.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import qz.cn.com.oa.util.AppUtils;

/**
 * 编辑姓名
 */
public class EditNameActivity extends BaseActivity implements TextWatcher {
    @Bind(R.id.et_name)
    EditText et_name;

    @Bind(R.id.tv_action)
    TextView tv_action;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.et_status)
    TextView et_status;

    /**
     * Shared by the counter display and onAction's length check.
     */
    private int maxLength = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editname);
        ButterKnife.bind(this);
        tv_title.setText(getIntent().getStringExtra("title"));
        tv_action.setText("完成");
        et_status.setText("0/" + maxLength);
        // The watcher is added before setText(oldname) so the counter also reflects prefilled
        // text; e.g. "Tom" shows 3/30.
        et_name.addTextChangedListener(this);

        String oldname = getIntent().getStringExtra("oldname");
        if (!TextUtils.isEmpty(oldname)) {
            et_name.setText(oldname);
            et_name.setSelection(oldname.length());
        }
    }

    @OnClick(R.id.tv_action)
    public void onAction() {
        // Appending "" turns the Editable into a String. Whitespace-only input is rejected, but
        // surrounding spaces are kept in the result and count toward the limit.
        String inputText = et_name.getText() + "";
        if (inputText.trim().equals("")) {
            AppUtils.showToast(EditNameActivity.this, "输入不能为空");
            return;
        }
        if (inputText.length() > maxLength) {

            AppUtils.showToast(EditNameActivity.this, "您的输入内容长度已超出限制");
        }
        else {
            Intent intent = new Intent();
            intent.putExtra("name", inputText);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @OnClick(R.id.v_return)
    public void onback() {
        // Delegates to the inherited back handling; no result is set here.
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length counts Java chars. For example, 31 characters shows "31/30" in red, and deleting
        // back to 30 restores the gray color.
        String text = s.toString();
        et_status.setText(text.length() + "/" + maxLength);
        if (text.length() > maxLength) {
            et_status.setTextColor(Color.RED);
        }
        else {
            et_status.setTextColor(AppUtils.getColor2(EditNameActivity.this,
                    R.color.text_color_gray));
        }
    }
}
