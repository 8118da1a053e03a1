/*
 * Contact row that extends IconTitleSubtitleView with SMS and dial icons on the right. setPhone
 * stores the number and shows it as the title when it is not empty. The icon clicks use the stored
 * number: one opens an SMS through AppUtils, the other opens the system dialer. Either icon shows
 * a no-contact-number toast when the number is empty.
 */
package qz.cn.com.oa.component;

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
 * 联系号码视图
 */
public class ContactNumberView extends IconTitleSubtitleView implements View.OnClickListener {
    private String phone = null;    //电话

    public ContactNumberView(Context context) {
        this(context,null);
    }
    public ContactNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icons are looked up after addRightView attaches the inflated view, so findViewById
        // can reach them.
        View view = ViewUtils.inflateFromContext(context,R.layout.layout_email_message);
        addRightView(view);
        findViewById(R.id.iv_sms).setOnClickListener(this);
        findViewById(R.id.iv_dial).setOnClickListener(this);
    }

    /**
     * 设置电话
     */
    public void setPhone(String phone) {
        this.phone = phone;
        // An empty phone is still stored but leaves the previous title shown.
        if(!TextUtils.isEmpty(phone)){
            setTitle(phone);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_sms){
            if(!TextUtils.isEmpty(phone)){
                AppUtils.sendSms(context, phone);
            }else{
                AppUtils.showToastRes(context, R.string.enterprise_no_contact_number);
            }
        }else if(id == R.id.iv_dial){
            if(!TextUtils.isEmpty(phone)){
                //开始拨打电话
                Uri uri = Uri.parse("tel:" + phone);
                //系统默认的action，用来打开默认的电话界面
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                // ACTION_DIAL only pre-fills the dialer, so no call permission is needed; the user
                // still presses call.
                context.startActivity(intent);
            }else{
                AppUtils.showToastRes(context, R.string.enterprise_no_contact_number);
            }
        }
    }
}
