/*
 * Shows a contact list of UserModel rows, each with an optional letter header, phone number,
 * user-type badges and a check box, plus one trailing alert row when showFooter is set. Selection
 * lives in checkStates, a list parallel to users that the constructor fills from preselectedUids.
 * In multi-select a tap toggles one entry, and preselected users show a gray box and can't be
 * toggled. In single-select a tap leaves only the tapped entry true and marks it by background
 * colour. Callers read the result through getSelectedUsers and can reset it with setCheckedUids,
 * selectAll or clearUnpreselected.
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

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import qz.cn.com.oa.R;
import listener.PositionCallback;
import listener.StringBooleanCallback;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class UserListAdapter<T extends UserModel> extends BaseRecyclerAdapter {
    private List<T> users = null;
    /**
     * Index i holds the check state of users.get(i). The list is sized once in the constructor and
     * never resized in this class, so its length must match users.
     */
    private ArrayList<Boolean> checkStates = new ArrayList<>();
    private ArrayList<String> preselectedUids = new ArrayList<>();
    /**
     * Users listed here get no click listener and no check box.
     */
    private ArrayList<String> disabledUids = new ArrayList<>();
    private StringBooleanCallback selectListener = null;
    private Context context;
    private PositionCallback itemClickListener;
    private boolean multiSelect;
    /**
     * Maps a first pinyin letter to the one row position that shows that letter's header.
     */
    private Hashtable<Character, Integer> letterPositions;
    private boolean showFooter = false;
    /**
     * Both click handling and binding test multiSelect before singleSelect, so single-select only
     * takes effect while multiSelect is false.
     */
    private boolean singleSelect = false;

    public UserListAdapter(Context context, List<T> data, PositionCallback itemClickListener, boolean multiSelect, ArrayList<String> preselectedUids, Hashtable<Character, Integer> letterPositions) {
        super(context, data);
        this.users = data;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.multiSelect = multiSelect;
        this.preselectedUids = preselectedUids;
        this.letterPositions = letterPositions;
        // For example, three users with only the second one's uid preselected give checkStates
        // [false, true, false].
        for (int i = 0; i < data.size(); i++) {
            if (preselectedUids.contains(data.get(i).getUID())) {
                this.checkStates.add(true);
            } else {
                this.checkStates.add(false);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 is a user row; any other type, which is 2 for the footer position, gets the
        // alert row.
        return viewType == 1 ? new Holder(AppUtils.inflateChild(parent, R.layout.item_userlist)) : new AlertTypeHolder(AppUtils.inflateChild(parent, R.layout.item_user_type_alert));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // Only Holder rows are bound, tested by comparing simple class names; the alert row is
        // left as inflated.
        if (!(((BaseUserHolder) holder1).getClass().getSimpleName()).equals(Holder.class.getSimpleName())) {
            return;
        }
        final Holder holder = (Holder) holder1;
        final UserModel user = users.get(position);

        AppUtils2.loadAvatarWithSize(holder.iv_icon, user.getHeaderPictrue(), user.getSex());

        holder.tv_name.setText(user.getRealName());
        // The same showFooter flag that adds the alert row also turns on the type badges.
        setUserTypeIcons(showFooter, holder.ivUserTypeInner, holder.ivUserTypeExternal, user.getFlag());

        String phone = String.format(ViewUtils.getStringRes(context, R.string.new_contact_phone), user.getContactNumber());
        holder.tv_place.setText(phone);

        String pinyin = user.getPingYin();

        // The header appears only on the row that letterPositions records for the first pinyin
        // character, so a run of users sharing a letter shows it once. A null pinyin or an
        // unmapped letter hides it, and the Integer is unboxed before it is compared with
        // position.
        if (pinyin != null && letterPositions.get(pinyin.charAt(0)) != null
                && letterPositions.get(pinyin.charAt(0)) == position) {
            holder.tv_letter.setText("" + pinyin.charAt(0));
            holder.tv_letter.setVisibility(View.VISIBLE);
        } else {
            holder.tv_letter.setVisibility(View.GONE);
        }

        holder.iv_arrow.setVisibility(View.GONE);
        // The listener is set or cleared on every bind because a recycled holder still carries the
        // listener from its earlier row.
        if (disabledUids.contains(user.getUID())) {
            holder.itemView.setOnClickListener(null);
            holder.iv_cb.setVisibility(View.GONE);
        } else {
            holder.iv_cb.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (multiSelect) {
                        // A preselected user is fixed in multi-select: the tap leaves its state
                        // alone, but itemClickListener still fires.
                        if (!preselectedUids.contains(user.getUID())) {
                            // Only this holder's icon is updated instead of rebinding the list,
                            // and selectListener is told the uid together with its new state.
                            boolean flag = !checkStates.get(position);
                            checkStates.set(position, flag);
                            if (flag)
                                holder.iv_cb.setImageResource(R.drawable.checkbox_pressed);
                            else
                                holder.iv_cb.setImageResource(R.drawable.checkbox_normal);
                            if (selectListener != null) {
                                selectListener.onStringResult(user.getUID(), flag);
                            }
                        }
                    } else if (singleSelect) {
                        // Every entry becomes false except the tapped position.
                        // notifyDataSetChanged runs inside the loop, once per entry, so every row
                        // redraws its background.
                        for (int i = 0; i < checkStates.size(); i++) {
                            checkStates.set(i, i == position);
                            notifyDataSetChanged();
                        }
                    }
                    // This runs after any selection change, in every mode.
                    if (itemClickListener != null)
                        itemClickListener.onPositionChanged(position);
                }
            });
            // Single-select shows the choice as the row background (background_select versus
            // white) rather than as a check image.
            if (singleSelect) {
                if (checkStates.get(position))
                    holder.itemView.setBackgroundColor(AppUtils.getColor2(context, R.color.background_select));
                else
                    holder.itemView.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
            } else if (!multiSelect) {
                holder.iv_cb.setVisibility(View.GONE);
            } else {
                holder.iv_cb.setVisibility(View.VISIBLE);
                // The preselected test comes first, so a preselected user shows the gray box
                // whatever its checkStates entry holds.
                if (preselectedUids.contains("" + user.getUID())) {
                    holder.iv_cb.setImageResource(R.drawable.checkbox_selected_gray);
                } else if (checkStates.get(position)) {
                    holder.iv_cb.setImageResource(R.drawable.checkbox_pressed);
                } else
                    holder.iv_cb.setImageResource(R.drawable.checkbox_normal);

            }
        }
    }

    /**
     * Badges show only when show is true. userType 2 shows only the external badge, 3 only the
     * inner one, 4 both, and any other value neither; both are hidden when show is false.
     */
    private void setUserTypeIcons(boolean show, ImageView ivUserTypeInner, ImageView ivUserTypeExternal, int userType) {
        if (show) {
            if (userType == 2) {
                ivUserTypeInner.setVisibility(View.GONE);
                ivUserTypeExternal.setVisibility(View.VISIBLE);
            } else if (userType == 3) {
                ivUserTypeInner.setVisibility(View.VISIBLE);
                ivUserTypeExternal.setVisibility(View.GONE);
            } else if (userType == 4) {
                ivUserTypeInner.setVisibility(View.VISIBLE);
                ivUserTypeExternal.setVisibility(View.VISIBLE);
            } else {
                ivUserTypeInner.setVisibility(View.GONE);
                ivUserTypeExternal.setVisibility(View.GONE);
            }
        } else {
            ivUserTypeInner.setVisibility(View.GONE);
            ivUserTypeExternal.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The one position past the user list, which exists only when showFooter is true, gets
        // type 2.
        return position < users.size() ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        // With showFooter, one extra row follows the users; for example, 5 users give 6 items, and
        // the last one is the alert row.
        return showFooter ? users.size() + 1 : users.size();
    }

    /**
     * Returns the checked users in list order, which includes preselected users because the
     * constructor marks them true. It reads checkStates by index, so both lists must have the same
     * length.
     */
    public ArrayList<T> getSelectedUsers() {
        ArrayList<T> ds = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            T user = users.get(i);
            boolean check = checkStates.get(i);
            if (check)
                ds.add(user);
        }
        return ds;
    }

    /**
     * Replaces every check state: true only for users whose uid is in uids and false for the rest,
     * preselected users included.
     */
    public void setCheckedUids(ArrayList<String> uids) {
        for (int i = 0; i < users.size(); i++) {
            if (uids.contains(users.get(i).getUID())) {
                checkStates.set(i, true);
            } else {
                checkStates.set(i, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every user as checked, disabled ones included, so getSelectedUsers then returns the
     * whole list.
     */
    public void selectAll() {
        for (int i = 0; i < users.size(); i++) {
            T user = users.get(i);
            checkStates.set(i, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Unchecks every user except those whose uid, turned into a string by concatenation, is in
     * preselectedUids.
     */
    public void clearUnpreselected() {
        for (int i = 0; i < users.size(); i++) {
            T user = users.get(i);
            if (!preselectedUids.contains("" + user.getUID())) {
                checkStates.set(i, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Nothing is refreshed here, so rows already on screen keep their old look until they are
     * bound again. The flag has no effect while multiSelect is true.
     */
    public void setSingleSelect(boolean state) {
        singleSelect = state;
    }

    /**
     * Returns the same list the adapter reads, so changes made through it change the rows shown.
     */
    @Override
    public List<T> getData() {
        return users;
    }

    /**
     * Common base that lets onBindViewHolder cast any holder from this adapter before it checks
     * which kind it is.
     */
    class BaseUserHolder extends RecyclerView.ViewHolder {
        public BaseUserHolder(View itemView) {
            super(itemView);
        }
    }

    class AlertTypeHolder extends BaseUserHolder {

        public AlertTypeHolder(View itemView) {
            super(itemView);
        }
    }

    class Holder extends BaseUserHolder {
        @Bind(R.id.tv_letter)
        TextView tv_letter;
        @Bind(R.id.iv_icon)
        ImageView iv_icon; // 通讯录子项-头像
        @Bind(R.id.tv_name)
        TextView tv_name; // 通讯录子项-姓名
        @Bind(R.id.tv_place)
        TextView tv_place; // 通讯录子项-电话
        @Bind(R.id.iv_cb)
        ImageView iv_cb; // 通讯录子项-复选框
        @Bind(R.id.iv_arrow)
        ImageView iv_arrow; // 通讯录子项-箭头
        @Bind(R.id.ivUserTypeInner)
        ImageView ivUserTypeInner;
        @Bind(R.id.ivUserTypeExternal)
        ImageView ivUserTypeExternal;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The listener is called only for multi-select toggles of users who are not preselected.
     */
    public void setSelectListener(StringBooleanCallback listener) {
        this.selectListener = listener;
    }

    /**
     * The flag changes both the item count and whether badges show, but nothing is refreshed here,
     * so the caller must refresh the list.
     */
    public void setShowFooter(boolean b) {
        this.showFooter = b;
    }
}
