/*
 * Vertical two-line label that inflates its layout into itself, applies padding, binds the title
 * and subtitle TextViews through ButterKnife, and then applies optional text from XML attributes.
 * The setters overwrite the text with either a string or a resource id.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;

/**
 * 上面标题，下面副标题的控件
 */
public class TitleSubtitleView extends LinearLayout {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_subtitle)
    TextView tv_subtitle;

    public TitleSubtitleView(Context context) {
        this(context, null);
    }

    public TitleSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param attrs   Attributes
     */
    private void init(Context context, AttributeSet attrs) {
        ViewUtils.inflateInto(this, R.layout.layout_title_subtitle);
        setOrientation(VERTICAL);
        int paddingLeftRight = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);
        int paddingTopBottom =
                ViewUtils.getDimensionPixels(context, R.dimen.margin_top_bottom_primary_half);
        // The right padding is zero; the left uses the primary horizontal padding, and the top and
        // bottom use half the primary margin.
        setPadding(paddingLeftRight, paddingTopBottom, 0, paddingTopBottom);

        // Must come after inflateInto, because binding looks up tv_title and tv_subtitle among the
        // children already inflated.
        ButterKnife.bind(this, this);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.titleSubtitleView);
            // Index 0 is the title and index 1 the subtitle; missing or empty values leave the
            // layout's own text in place.
            String title = ta.getString(0);
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            }

            String subtitle = ta.getString(1);
            if (!TextUtils.isEmpty(subtitle)) {
                tv_subtitle.setText(subtitle);
            }
            ta.recycle();
        }

    }

    /**
     * @param title 设置标题
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * @param subtitle 设置副标题
     */
    public void setSubtitle(String subtitle) {
        tv_subtitle.setText(subtitle);
    }

    /**
     * @param resid 设置标题
     */
    public void setTitle(int resid) {
        tv_title.setText(resid);
    }

    /**
     * @param resid 设置副标题
     */
    public void setSubtitle(int resid) {
        tv_subtitle.setText(resid);
    }
}
