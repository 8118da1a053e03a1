/*
 * Lists personal contacts from UserModel items and appends one footer row that shows the
 * personal_contact_alert text. getItemCount adds one to the base count, and getItemViewType gives
 * 0 to positions inside data and 1 beyond it. onCreateViewHolder and onBindViewHolder branch on
 * that type: user rows use the inflated layout and Holder, while the footer uses a TextView built
 * in code and wrapped in TextHolder.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 个人联系人界面项列表适配器
 */
public class PersonalContactAdapter extends BaseRecyclerAdapter<UserModel> {
    public PersonalContactAdapter(Context context, List<UserModel> list) {
        super(context, list);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 users, positions 0 to 2 are type 0 and position 3 is type 1, the footer.
        return position < data.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = ViewUtils.inflateFromContext(context, R.layout.item_personal_userlist);
            holder = new Holder(view);
        } else {
            TextView tv = new TextView(context);
            int padding = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);
            int padding_small = ViewUtils.getDimensionPixels(context, R.dimen.padding_small);
            tv.setPadding(padding, padding_small, padding_small, padding_small);
            tv.setTextColor(ViewUtils.getColorCompat(context, R.color.bright_white));
            // COMPLEX_UNIT_PX makes setTextSize take the dimension as pixels, so it is not scaled
            // a second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils
                    .getDimensionPixels(context, R.dimen.text_size_small));
            holder = new TextHolder(tv);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        super.onBindViewHolder(h, position);
        // The choice between Holder and TextHolder follows the view type, so getItem is only
        // called for user positions and never for the footer position past the end of data.
        if (h instanceof Holder) {
            Holder holder = (Holder) h;
            UserModel item = getItem(position);
            AppUtils2.loadUserAvatarById(holder.iv_icon, item.getAccountID());
            holder.tv_name.setText(item.getRealName());
            String phoneNumber = item.getContactNumber();
            // The contact number is inserted into the new_contact_phone format string.
            String text = String.format(AndroidUtil.getString2(context,
                    R.string.new_contact_phone), phoneNumber);
            holder.tv_phone.setText(text);
        } else {
            TextHolder holder = (TextHolder) h;
            holder.textView.setText(R.string.personal_contact_alert);
        }
    }

    class TextHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder passes a bare TextView as the item view
            // for type 1.
            textView = (TextView) itemView;
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_icon)
        ImageView iv_icon;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_phone)
        TextView tv_phone;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
