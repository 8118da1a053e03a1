/*
 * Lists users in compact rows, each with a checkbox image, so that one or several of them can be
 * picked. The adapter keeps the caller's lists of checked and disabled UIDs by reference.
 * onBindViewHolder reads both lists to draw each row, and Holder.onItemClick changes the checked
 * list and asks for a redraw. getCheckedUsers turns the checked UIDs back into user objects.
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

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 选择人员的界面，item显示布局简洁的那个布局，有一个CheckBox显示是否选中此条目
 */
public class SimpleUserListCheckAdapter<T extends UserModel> extends BaseRecyclerAdapter {
    private List<T> users = null;
    private Context context;
    private ArrayList<String> checkedUids = new ArrayList<>();
    private ArrayList<String> disabledUids = new ArrayList<>();
    private boolean singleChoice;
    private boolean showPlace;

    /**
     * @param context      上下文
     * @param users        要显示的用户
     * @param checkedUids  已选中用户的UID
     * @param singleChoice 是否是单选
     * @param disabledUids 不允许选择的用户的UID
     * @param showPlace    如果true则显示部门和职位信息,false显示电话
     */
    public SimpleUserListCheckAdapter(Context context, List<T> users, ArrayList<String> checkedUids,
                                      ArrayList<String> disabledUids, boolean singleChoice, boolean showPlace) {
        super(context, users);
        this.users = users;
        this.context = context;
        // The list is stored, not copied, so clicks change the caller's list and any change made
        // outside shows on the next bind.
        this.checkedUids = checkedUids;
        this.disabledUids = disabledUids;
        this.singleChoice = singleChoice;
        this.showPlace = showPlace;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = AppUtils.inflateChild(parent, R.layout.item_userlist_simple);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        Holder holder = (Holder) h;
        UserModel user = users.get(position);
        holder.bindUser(user);

        // A disabled UID hides the checkbox and makes the row unclickable, so its check
        // state is never shown.
        boolean canClick = !disabledUids.contains(user.getUID());
        if (canClick) {
            holder.itemView.setClickable(true);
            holder.iv_cb.setVisibility(View.VISIBLE);

            if (checkedUids.contains(user.getUID())) {
                holder.iv_cb.setImageResource(R.drawable.checkbox_pressed);
            } else {
                holder.iv_cb.setImageResource(R.drawable.checkbox_normal);
            }
        } else {
            holder.itemView.setClickable(false);
            holder.iv_cb.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * 获取当前选中的集合
     * @return ArrayList of User
     */
    public ArrayList<T> getCheckedUsers() {
        ArrayList<T> result = new ArrayList<>();
        // Result order follows the users list, not the order of clicking; checked UIDs with no
        // matching user are left out, and an empty checked list gives an empty result.
        for (T u : users) {
            if (checkedUids.contains(u.getUID())) {
                result.add(u);
            }
        }
        return result;
    }

    public void setDisabledUids(ArrayList<String> disabledUids) {
        // Only the reference is swapped, so rows already on screen keep their old clickable and
        // checkbox state until they are bound again.
        this.disabledUids = disabledUids;
    }

    @Override
    public List<T> getData() {
        // Returns the adapter's own list, so changes made to it need a notify call before they
        // reach the screen.
        return users;
    }

    /**
     * 简洁样式的用户显示的holder
     */
    class Holder extends ClickViewHolder {
        @Bind(R.id.iv_icon)
        ImageView iv_icon;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_place)
        TextView tv_place;
        @Bind(R.id.iv_cb)
        ImageView iv_cb;

        private UserModel user;

        public Holder(View itemView) {
            super(itemView, true);
            ButterKnife.bind(this, itemView);
        }

        public void bindUser(UserModel user) {
            // onItemClick reads this field, so a click acts on the user last bound to this holder.
            this.user = user;

            AppUtils2.loadAvatarWithSize(iv_icon, user.getHeaderPictrue(), user.getSex());
            tv_name.setText(user.getRealName());

            if (showPlace) {
                // With showPlace, department "Sales" and position "Lead" give "Sales-Lead".
                String place = user.getDepartmentName() + "-" + user.getPlaceName();
                tv_place.setText(place);
            } else {
                // Otherwise the new_contact_phone string resource is used as a format string, with
                // the contact number as its argument.
                String phone = String.format(ViewUtils.getStringRes(SimpleUserListCheckAdapter.this.context,
                        R.string.new_contact_phone), user.getContactNumber());
                tv_place.setText(phone);
            }

        }

        @Override
        protected void onItemClick(int position) {
            super.onItemClick(position);
            String uid = user.getUID();
            // 有效的用户才会有点击事件
            boolean isValid = !disabledUids.contains(uid);
            // This repeats the check in onBindViewHolder, so a disabled user is never added to the
            // checked list, even if a click reaches its row.
            if (isValid) {
                if (singleChoice) {
                    //如果是单选 就直接 清空所有的 再添加新的
                    checkedUids.clear();
                    checkedUids.add(uid);
                    // Clicking the row that is already checked leaves it checked. The whole list
                    // is refreshed because the row that lost its check may be anywhere in the
                    // list.
                    SimpleUserListCheckAdapter.this.notifyDataSetChanged();
                } else {// 如果是多选 就 看此次操作是选中还是取消 checkbox
                    boolean isChecked = checkedUids.contains(uid);
                    if (isChecked) {
                        checkedUids.remove(uid);
                    } else {
                        checkedUids.add(uid);
                    }
                    // In multiple choice only the clicked row changes, so redrawing that one
                    // position is enough.
                    notifyItemChanged(position);
                }
            }
        }
    }
}
