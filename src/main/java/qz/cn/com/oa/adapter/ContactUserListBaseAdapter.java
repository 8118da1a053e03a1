/*
 * Lists UserModel rows with avatar, real name and a contact line, and shows a letter header above
 * the first user of each initial. Header positions come from a caller-supplied map of first pinyin
 * character to position, so the map must agree with the order of the data list. Clicking a row
 * moves the selected position. When selectable is set, the selected row is painted in the
 * selection colour.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;
import com.pelvevik.util.views.recyclerview.ClickViewHolder;

import java.util.Hashtable;
import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class ContactUserListBaseAdapter<T extends UserModel> extends BaseRecyclerAdapter<UserModel> {
    /**
     * Maps a pinyin initial to the one position that shows its header; other users with that
     * initial show none.
     */
    private Hashtable<Character, Integer> letterPositions;
    /**
     * Off by default, leaving row backgrounds as the layout sets them.
     */
    private boolean selectable = false;

    public ContactUserListBaseAdapter(Context context, List<UserModel> data, Hashtable<Character, Integer> map) {
        super(context, data);
        letterPositions = map;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding goes straight to bindHolder without calling the base class's onBindViewHolder.
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflateChild(parent, R.layout.item_userlist);
        return new Holder(view);
    }

    class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public void bindHolder(Holder holder, int position) {
        UserModel item = data.get(position);
        bindUser(holder, item, position);
    }

    public void bindUser(Holder holder, UserModel UserModel, final int position) {
        AppUtils2.loadAvatarWithSize(holder.iv_icon, UserModel.getHeaderPictrue(), UserModel.getSex());
        holder.tv_name.setText(UserModel.getRealName());
        String contact = String.format(ViewUtils.getStringRes(context, R.string.new_contact_phone), UserModel.getContactNumber());
        holder.tv_place.setText(contact);
        String pinyin = UserModel.getPingYin();
        // The map value is an Integer compared with an int, so it is unboxed and compared by
        // value. With 'Z' mapped to 4, a user at position 4 whose pinyin is "Zhang" shows "Z",
        // while one at position 5 hides the header. A null pinyin always hides it.
        if (null == pinyin || letterPositions.get(pinyin.charAt(0)) == null || letterPositions.get(pinyin.charAt(0)) != position) {
            holder.tv_letter.setVisibility(View.GONE);
        } else {
            holder.tv_letter.setText("" + pinyin.charAt(0));
            holder.tv_letter.setVisibility(View.VISIBLE);
        }
        // 默认不显示右侧箭头
        holder.iv_arrow.setVisibility(View.GONE);
        // Selection colouring only happens when selectable is true; the selected row gets the
        // highlight and every other row white.
        if (selectable) {
            if (position == getSelectedPosition()) {
                holder.itemView.setBackgroundColor(ViewUtils.getColorCompat(context, R.color.background_select));
            } else {
                holder.itemView.setBackgroundColor(ViewUtils.getColorCompat(context, R.color.white));
            }
        }
    }

    class Holder extends ClickViewHolder {

        @Bind(R.id.tv_letter)
        TextView tv_letter;
        @Bind(R.id.iv_icon)
        ImageView iv_icon;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_place)
        TextView tv_place;
        @Bind(R.id.iv_cb)
        ImageView iv_cb;
        @Bind(R.id.iv_arrow)
        ImageView iv_arrow;
        @Bind(R.id.ivUserTypeInner)
        ImageView ivUserTypeInner;
        @Bind(R.id.ivUserTypeExternal)
        ImageView ivUserTypeExternal;

        public Holder(View view) {
            super(view, true);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void onItemClick(int position) {
            super.onItemClick(position);
            // Hands the click to the adapter's onItemClicked, which updates the selection.
            onItemClicked(position);
        }

    }

    @Override
    protected void onItemClicked(int position) {
        // Rows at the old and new selected positions are both notified, before and after the base
        // class changes the selection, so the old highlight clears and the new one appears.
        notifyItemChanged(getSelectedPosition());
        super.onItemClicked(position);
        notifyItemChanged(getSelectedPosition());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 控制显示的ivSymbol 分为如下几种：
     * 1：ivSymbol　都不显示
     * 2：显示多选框1
     * 3：显示标识１
     * 4：显示多选框１＋标识１
     *
     * @param ivSymbol
     * @param iv_cb
     * @param type
     */
    protected void setIconVisibility(ImageView ivSymbol, ImageView iv_cb, int type) {
        // Any type other than 2, 3 or 4, including 1, hides both views.
        switch (type) {
            case 2:
                ivSymbol.setVisibility(View.GONE);
                iv_cb.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivSymbol.setVisibility(View.VISIBLE);
                iv_cb.setVisibility(View.GONE);
                break;
            case 4:
                ivSymbol.setVisibility(View.VISIBLE);
                iv_cb.setVisibility(View.VISIBLE);
                break;
            default:
                ivSymbol.setVisibility(View.GONE);
                iv_cb.setVisibility(View.GONE);
                break;
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

}
