/*
 * Adds a clear button to an EditText: the right compound drawable shows only while the field has
 * focus and contains text, and tapping it empties the field. The right drawable set in XML is
 * captured once at construction. Visibility is toggled by putting that drawable back into the
 * right slot or removing it. Focus changes and text changes drive the toggle, because the view
 * registers itself as its own listener for both.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class SearchEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    private Drawable clearIcon;


    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);


    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 of getCompoundDrawables is the right drawable. One must be set, because
        // setBounds is called on it next.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
        }
        // The icon is drawn 20px to the left of where its intrinsic size would place it.
        clearIcon.setBounds(-20, 0, clearIcon.getIntrinsicWidth() - 20, clearIcon.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        setOnFocusChangeListener(this);

        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps clear the field only while the icon is shown. The hit area is the icon's intrinsic
        // width just inside the right padding: a 300px-wide view with 10px padding and a 40px icon
        // accepts x from 250 to 290.
        if (getCompoundDrawables()[2] != null) {

            if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > getWidth()
                    - getPaddingRight() - clearIcon.getIntrinsicWidth()
                    && event.getX() < getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        // The event is always passed on, so normal cursor and focus handling still happen after a
        // clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        // 这里使用人的setCompoundDrawables，不然无法显示出来
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int length1, int lenght2) {
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int lengthBefore,
                                  int lengthReplace) {

    }

    @Override
    public void afterTextChanged(Editable paramEditable) {

    }
}
