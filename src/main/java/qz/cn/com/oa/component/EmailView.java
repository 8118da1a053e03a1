/*
 * Adds a clickable view to the right of an IconTitleSubtitleView row that shows an email address.
 * Clicking it calls sendEmail, which opens a chooser to send to the stored address. When there is
 * no address, or no app can take the intent, it shows a toast instead.
 */
package qz.cn.com.oa.component;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;

/**
 * 电子邮箱
 */
public class EmailView extends IconTitleSubtitleView implements View.OnClickListener {
    private String email = null;

    public EmailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = ViewUtils.inflateFromContext(context, R.layout.layout_email);
        view.setOnClickListener(this);
        addRightView(view);
    }

    public EmailView(Context context) {
        this(context, null);
    }

    public void setEmail(String email) {
        this.email = email;
        // Null or empty is still stored, but the title shows the nothing string, and sendEmail
        // then only shows a toast.
        if (!TextUtils.isEmpty(email)) {
            setTitle(email);
        } else {
            setTitle(R.string.nothing);
        }
    }
    public void sendEmail(){
        if (!TextUtils.isEmpty(email)) {
            String[] TO = {email};
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setData(Uri.parse("mailto:"));
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, TO);
            try {
                // createChooser lets the user pick an app. An ActivityNotFoundException, thrown
                // when none can take the intent, becomes a toast instead of a crash.
                context.startActivity(Intent.createChooser(intent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                AppUtils.showToast(context, "未安装邮件");
            }
        } else {
            AppUtils.showToast(context, "用户未填写电子邮箱");
        }
    }

    @Override
    public void onClick(View v) {
        sendEmail();
    }
}
