/*
 * Shows an icon, a title and an unread-count badge in one row, inflated from a single layout into
 * this LinearLayout. The icon and title come from XML attributes at construction or later from the
 * setters. The badge is driven only by setUnReadCount. init must run before any setter, because
 * the setters write to the child views it looks up.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qz.cn.com.oa.R;

public class ImageWithTextView extends LinearLayout {

    private ImageView imageView;
    private TextView contactName;
    private TextView unreadCount;

    public ImageWithTextView(Context context) {
        this(context, null);
    }

    public ImageWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflating with attachToRoot true adds the layout's children directly to this view, which is
     * why the findViewById calls below can find them. Calling init again inflates another set of
     * children.
     */
    public void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_image_text, this, true);

        imageView = (ImageView) findViewById(R.id.iv);
        contactName = (TextView) findViewById(R.id.tv_external_contact);
        unreadCount = (TextView) findViewById(R.id.tv_unread_count);

        if (attrs != null) {
            //得到属性集合
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.textImage);
            //通过属性集合得到各个属性的值
            Drawable icon = t.getDrawable(0);
            // Attributes are read by index 0 and 1 of the textImage styleable, so the order in
            // that declaration decides which value is the icon and which is the title.
            String title = t.getString(1);
            imageView.setImageDrawable(icon);
            contactName.setText(title);
            t.recycle();
        }

        setBackgroundResource(R.drawable.bg_white_click);
    }

    public void setImageAndText(int drawableId, String text) {
        imageView.setImageResource(drawableId);
        contactName.setText(text);
    }

    public void setImageAndTextRes(int drawableId, int textResId) {
        imageView.setImageResource(drawableId);
        contactName.setText(textResId);
    }

    public void setUnReadCount(int count) {
        if (count <= 0) {
            unreadCount.setVisibility(GONE);
        } else {
            // Counts from 1 to 99 are shown as the number, and 100 or more show as 99+ (for
            // example, 150 gives 99+). Zero or negative counts hide the badge.
            String displayValue = count < 100 ? (count + "") : "99+";
            unreadCount.setText(displayValue);
            unreadCount.setVisibility(VISIBLE);
        }
    }
}
