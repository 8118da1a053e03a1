/*
 * Contact row that shows an avatar, real name, formatted phone number, an indent marker and an
 * optional checkbox. The constructor inflates item_userlist2, looks up the views and fixes the row
 * height, so setUser can be called right after construction. setUser stores the model and flags
 * and redraws everything. setCheck and isChecked then track selection, and disabled rows stay on a
 * grey checkbox.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.UserModel;

public class UserView extends RelativeLayout {

    private ImageView icon;
    private TextView place;
    private TextView name;
    private ImageView angleIcon;
    private ImageView checkBox;

    private Context context = null;
    private UserModel um = null;
    private boolean checkable = false;
    private boolean disabled = false;

    public UserView(Context context) {
        this(context, null);
    }

    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_userlist2, this, true);

        icon = (ImageView) this.findViewById(R.id.iv_icon);
        place = (TextView) this.findViewById(R.id.tv_place);
        name = (TextView) this.findViewById(R.id.tv_name);
        angleIcon = (ImageView) this.findViewById(R.id.iv_angle);
        checkBox = (ImageView) this.findViewById(R.id.iv_cb);
        // Width fills the parent and height comes from the item_layout_height_1 dimension,
        // replacing any params set earlier.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getDimensionPixels(context, R.dimen.item_layout_height_1)));
    }

    public void setUser(UserModel um, int level, boolean checkable, boolean disabled) {
        this.checkable = checkable;
        this.disabled = disabled;
        this.um = um;

        RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams) angleIcon.getLayoutParams();
        // The indent is 45dp per level minus 25dp: level 1 gives 20dp and level 2 gives 65dp, as
        // pixels.
        layout_params.leftMargin = AppUtils.dpToPx(context, 45.0F) * level - ViewUtils.dpToPx(context, 25.0F);
        angleIcon.requestLayout();

        AppUtils2.loadAvatarWithSize(icon, um.getHeaderPictrue(), um.getSex());
        place.setText(String.format(ViewUtils.getStringRes(context, R.string.new_contact_phone), um.getContactNumber()));
        name.setText(um.getRealName());
        checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        // Checkable rows always restart unchecked when a user is set; non-checkable rows keep
        // their old checked value.
        if(checkable)
            setCheck(false);
    }

    private boolean checked = false;

    public void setCheck(boolean check) {
        // A disabled row ignores the argument: checked keeps its previous value and only the grey
        // icon is drawn.
        if (disabled) {
            checkBox.setImageResource(R.drawable.checkbox_selected_gray);
        } else {
            this.checked = check;
            checkBox.setImageResource(check ? R.drawable.checkbox_pressed : R.drawable.checkbox_normal);
        }
    }


    public boolean isChecked() {
        return checked;
    }

    public UserModel getUm() {
        return um;
    }
}
