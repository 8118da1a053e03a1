/*
 * Shows the "content" extra as long text. TextSpanHelper turns it into a spannable with emoji
 * images before it is set on tv_detail.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.text.SpannableString;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import qz.cn.com.oa.util.TextSpanHelper;

/**
 * 功能描述:显示长文本
 */
public class ShowTextMessageActivity extends BaseActivity {
    @Bind(R.id.tv_detail)
    TextView tv_detail;
    String content = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_text_message);
        ButterKnife.bind(this);
        content = getIntent().getStringExtra("content");
        // A missing extra becomes an empty string, so the span helper never receives null.
        SpannableString spannableString = new SpannableString(content == null ? "" : content);
        spannableString = TextSpanHelper.addEmojiSpans(this, spannableString, "png");
        tv_detail.setText(spannableString);
    }
}
