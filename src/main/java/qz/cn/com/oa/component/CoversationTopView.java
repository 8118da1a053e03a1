/*
 * Shows one conversation row on the message home screen: an image or text icon, a title, a
 * subtitle cut to 30 characters, a time, a draft label, an @-mention notice and an unread-count
 * flag. The constructor inflates the layout into this view, binds the child views, hides the count
 * flag and then applies the XML attributes. That order matters because each later step writes to
 * views that exist only after inflation and binding. Callers then fill the row through the
 * setters, and the getters hand out the bound child views for direct changes.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevik.util.TextUtil;
import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.stickyflag.StickyFlagView;

/**
 * 消息首页的列表项
 */
public class CoversationTopView extends RelativeLayout {

    private TextView tv_title; //标题
    private TextView tv_subtitle; //副标题
    private TextView tv_icon; //图标
    private TextView tv_time; //时间
    private TextView tv_draft; //草稿
    private TextView tv_atta; //提示最新的消息有人@ 了你!
    private ImageView iv_icon; //图标
    private StickyFlagView styv; //显示未拖的消息数量

    public CoversationTopView(Context context) {
        this(context, null);
    }

    public CoversationTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewUtils.inflateInto(this, R.layout.layout_conversation_top_view);
        bindViews();
        // Runs after bindViews because styv is still null before it.
        hideStickyFlag();
        applyAttributes(context, attrs);
    }

    private void hideStickyFlag(){
        //进隐藏 显示未拖消息数量的控件
        styv.setVisibility(GONE);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        //应用xml文件中自定义的三个属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.covTopView);

        // Styleable indexes 0, 1 and 2 are read as icon, title and subtitle. An attribute left out
        // of the XML comes back null and leaves the layout's own value in place. Unlike
        // setSubTtitle, the subtitle set here is not cut to 30 characters.
        Drawable title_iv = ta.getDrawable(0);
        String title = ta.getString(1);
        String subTitle = ta.getString(2);

        if (title_iv != null) {
            iv_icon.setImageDrawable(title_iv);
        }
        if (title != null) {
            tv_title.setText(title);
        }
        if (subTitle != null) {
            tv_subtitle.setText(subTitle);
        }
        ta.recycle();
    }

    //绑定控件
    private void bindViews() {
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_icon = (TextView) findViewById(R.id.tv_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        tv_atta = (TextView) findViewById(R.id.tv_atta);
        tv_time = (TextView) findViewById(R.id.tv_time);
        styv = (StickyFlagView) findViewById(R.id.styv);
        tv_draft = (TextView) findViewById(R.id.tv_draft);
    }


    //设置图标的值 注意
    public void setTvIconText(String str) {
        tv_icon.setText(str);
    }
    public void setTvIconText(int id) {
        tv_icon.setText(id);
    }

    //设置标题
    public void setTitle(String title) {
        tv_title.setText(title);
    }
    public void setTitle(int id) {
        tv_title.setText(id);
    }

    public void setSubTtitle(String subTitle) {
        // Keeps at most the first 30 chars (UTF-16 units): a 45-char subtitle shows chars 0 to 29,
        // and a 12-char one shows unchanged. A null argument throws, since length() is called on
        // it.
        String snapText = "";
        if (subTitle.length() > 30) {
            snapText = subTitle.substring(0, 30);
        } else {
            snapText = subTitle;
        }
        tv_subtitle.setText(snapText);
    }

    /**
     * Same 30-unit cut as the String version, but for any CharSequence; a null argument throws
     * here too.
     */
    public void setSubTtitle(CharSequence charSequence) {
        CharSequence snapText = "";
        if (charSequence.length() > 30) {
            snapText = charSequence.subSequence(0, 30);
        } else {
            snapText = charSequence;
        }
        tv_subtitle.setText(snapText);
    }

    public void setSubtitleHtml(String subTitle) {
        String snapText = "";
        // The cut is made on the raw markup before TextUtil renders it, so tag characters count
        // toward the 30.
        if (subTitle.length() > 30) {
            snapText = subTitle.substring(0, 30);
        } else {
            snapText = subTitle;
        }

        TextUtil.setHtmlText(tv_subtitle, snapText);
    }

    public void setTime(String time) {
        tv_time.setText(time);
    }


    public void setUnReadCount(int unReadCount) {
        styv.setUnreadCount(unReadCount);
    }

    public void setAttaVisible(boolean visible) {
        // Only the text changes, never the view's visibility; false empties the notice.
        if (visible == true) {
            tv_atta.setText("有人@了你");
        } else {
            tv_atta.setText("");
        }
    }

    //设置草稿的方法
    public void setDraftText(String draft) {
        // A non-empty draft shows the draft label and replaces the subtitle with the draft, cut to
        // 30 chars. Null or empty only clears the label and leaves the current subtitle.
        if (!TextUtils.isEmpty(draft)) {
            tv_draft.setText("[草稿]");
            setSubTtitle(draft);
        } else {
            tv_draft.setText("");
        }
    }

    //2回复Subtitle 的值
    public TextView getTv_subtitle() {
        return tv_subtitle;
    }

    public void setTv_subtitle(TextView tv_subtitle) {
        // Replaces only the field reference: the new view is not added to the layout, but later
        // subtitle setters write to it.
        this.tv_subtitle = tv_subtitle;
    }


    //3.下面是 set get 方法, 回复值
    public TextView getTv_title() {
        return tv_title;
    }

    //3回复标题
    public void setTv_title(TextView tv_title) {
        this.tv_title = tv_title;
    }


    public TextView getTv_icon() {
        return tv_icon;
    }

    public void setTv_icon(TextView tv_icon) {
        this.tv_icon = tv_icon;
    }

    public ImageView getIv_icon() {
        return iv_icon;
    }

    public void setIv_icon(ImageView iv_icon) {
        this.iv_icon = iv_icon;
    }

    public void setIcon(int iconRid) {
        iv_icon.setImageResource(iconRid);
    }


    public TextView getTv_time() {
        return tv_time;
    }

    public void setDisturbIconVisible(boolean visible) {
        if (visible) {
            ViewUtils.setCompoundDrawableIcons(tv_title, -1, R.drawable.not_disturb_icon);
        } else {
            ViewUtils.setCompoundDrawableIcons(tv_title, -1, -1);
        }
    }

    public StickyFlagView getStyv() {
        return styv;
    }
}
