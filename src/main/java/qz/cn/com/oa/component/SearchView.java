/*
 * Wraps an inflated search layout (hint label, edit box and content label) and reports keywords to
 * one ValueCallback. The mode is fixed in init from the second searchView attribute. When it is
 * on, which is the default, the keyboard's search action hides the keyboard and passes the current
 * text. When it is off, every text change is passed instead. In both modes afterTextChanged shows
 * the hint label only while the box is empty, and setTvContentListener turns the view into a tap
 * target by showing the content label and hiding the cursor and keyboard.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import qz.cn.com.oa.R;
import listener.ValueCallback;
import qz.cn.com.oa.util.AppUtils;

/**
 * 搜索编辑框控件
 */
public class SearchView extends LinearLayout implements TextWatcher {

    private TextView tvAlert;//提示语
    private EditText etSearch;//编辑框
    private TextView tvContent;//内容文本框

    /**
     * Stays null until setSureListener is called; notifySureListener skips null, so keywords
     * produced before a listener is set are dropped rather than queued.
     */
    private ValueCallback sureListener = null;
    /**
     * Read by afterTextChanged to decide whether each edit is reported; calling setupImeSearch
     * directly does not change this flag.
     */
    private boolean imeSearchEnabled = true;//是否enter键搜索

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 初始化输入控件
     *
     * @param context context
     * @param attrs   Attributes
     */
    public void init(Context context, AttributeSet attrs) {
        setBackgroundColor(AppUtils.getColor2(context, R.color.layout_bg_color));
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_search, this, true);
        tvAlert = (TextView) findViewById(R.id.tv_alert);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvContent = (TextView) findViewById(R.id.tv_content);

        if (attrs != null) {
            // Only read when the view comes from XML; with the one-argument constructor the hint
            // keeps the layout's own text and IME search stays on.
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.searchView);
            // Index 0 is the hint; a missing or empty value falls back to the default keyword
            // prompt.
            String hint = ta.getString(0);

            if (!TextUtils.isEmpty(hint)) {
                tvAlert.setText(hint);
            } else {
                tvAlert.setText(R.string.alert_please_input_keywords);
            }

            //默认为true
            imeSearchEnabled = ta.getBoolean(1, true);

            // The TypedArray is returned to the system here and must not be read after this call.
            ta.recycle();
        }

        if (imeSearchEnabled) {
            setupImeSearch();
        } else {
            // With IME_NULL the keyboard offers no search action, so results arrive only through
            // afterTextChanged.
            etSearch.setImeOptions(EditorInfo.IME_NULL);
        }
        // Registered in both modes because the hint label's visibility depends on it even when IME
        // search is on.
        etSearch.addTextChangedListener(this);
    }

    /**
     * 设置提示语
     *
     * @param resid 资源id
     */
    public void setAlert(int resid) {
        tvAlert.setText(resid);
    }

    /**
     * 设置使用键盘search搜索
     */
    public void setupImeSearch() {
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId,
                                          KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed; returning false for any other action leaves
                // it to the EditText's default handling.
                boolean isConsume = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索
                    AppUtils.hideKeyboard(etSearch);
                    // Read at the moment of the action, so the callback gets the full text, which
                    // may be empty.
                    final String keyword = etSearch.getText().toString();
                    notifySureListener(keyword);

                    isConsume = true;
                }
                return isConsume;
            }
        });
    }

    /**
     * 设置输入类型
     *
     * @param inputType 输入类型
     */
    public void setInputType(int inputType) {
        etSearch.setInputType(inputType);
    }

    /**
     * @return 编辑框
     */
    public EditText getEt_search() {
        return etSearch;
    }

    /**
     * 获取搜索框内容
     *
     * @return String
     */
    public String getSearchText() {
        return etSearch.getText().toString();
    }

    /**
     * 设置搜索监听器
     *
     * @param sureListener 确认监听器
     */
    public void setSureListener(ValueCallback sureListener) {
        this.sureListener = sureListener;
    }

    /**
     * 显示内容文本框并设置点击监听
     *
     * @param listener 监听器
     */
    public void setTvContentListener(OnClickListener listener) {
        // The content label is shown over the search box, and the hidden cursor and keyboard keep
        // the box from looking editable.
        tvContent.setVisibility(View.VISIBLE);
        AppUtils.setCursorVisible(etSearch, false);
        tvContent.setOnClickListener(listener);
        AppUtils.hideKeyboard(etSearch);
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
        String keyword = s.toString();
        // Runs on every edit, including programmatic setText calls, so the hint stays in sync
        // either way.
        updateAlertVisibility(keyword);
        //如果非enter键搜索，则输入框回调
        if (!imeSearchEnabled) {
            // In non-IME mode each keystroke fires the callback, so deleting "ab" one character at
            // a time sends "a" and then "".
            notifySureListener(keyword);
        }

    }

    /**
     * 更新提示语
     *
     * @param keyword 输入框内容
     */
    private void updateAlertVisibility(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            tvAlert.setVisibility(View.VISIBLE);
        } else {
            tvAlert.setVisibility(View.GONE);
        }
    }

    /**
     * 通知搜索监听器
     *
     * @param keyword 搜索关键字
     */
    private void notifySureListener(String keyword) {
        if (sureListener != null) {
            sureListener.onValueSet(keyword);
        }
    }


}
