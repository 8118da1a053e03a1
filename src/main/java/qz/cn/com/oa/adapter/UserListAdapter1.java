/*
 * Lists a mixed set of users and departments in one RecyclerView, using one row layout for both.
 * onBindViewHolder checks each item's type. User rows show an avatar and either an arrow (single
 * select, which reports the position) or a checkbox (multi select, which toggles state kept in
 * checkStates and reports the user's UID). Department rows show a colored two-character badge and
 * the recursive head count from countUsersInDepartment. Accounts in excludedAccountIds get a gray
 * checkbox and ignore taps. checkStates gets one false per item in the constructor and is indexed
 * by the same positions as items.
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

import java.util.ArrayList;

import com.pelvevik.util.NumberUtil;
import qz.cn.com.oa.R;
import listener.PositionCallback;
import listener.StringBooleanCallback;
import qz.cn.com.oa.model.DepartmentModel;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class UserListAdapter1 extends RecyclerView.Adapter {
    /**
     * Entries are handled as UserModel or DepartmentModel; an item of any other type is bound with
     * nothing changed.
     */
    private ArrayList<Object> items = null;                 /* 选项集合 */
    /**
     * Parallel to items: index i holds the checked state of the item at i, and department
     * positions keep their initial false.
     */
    private ArrayList<Boolean> checkStates = new ArrayList<>(); /* 复选框状态集合 */
    private ArrayList<Integer> excludedAccountIds = new ArrayList<>();      /* 不需要选中的选项集合 */
    private Context context = null;                         /* 上下文 */
    private PositionCallback itemClickListener = null;      /* 项点击监听器 */
    private StringBooleanCallback checkChangeListener = null;/* 状态改变监听器 */
    /**
     * Chooses between tap-to-report (false) and tap-to-toggle (true) for user rows.
     */
    private boolean multiSelect = false;                    /* 多项选择 */

    /**
     * 初始化适配器
     * @param context 上下文
     * @param items 自定义数据集合
     */
    public UserListAdapter1(Context context, ArrayList<Object> items, PositionCallback listener, boolean multiSelect, ArrayList<Integer> excludedAccountIds) {
        this.items = items;
        this.context = context;
        this.itemClickListener = listener;
        this.multiSelect = multiSelect;
        // Replaces the empty default list, so the caller's list is the one consulted on every bind
        // and tap.
        this.excludedAccountIds = excludedAccountIds;

        /* 初始化复选状态 */
        for (int i = 0; i < items.size(); i++)
            checkStates.add(Boolean.valueOf(false));
    }

    public void setCheckChangeListener(StringBooleanCallback checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = AppUtils.inflateChild(parent, R.layout.item_userlist1);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final Holder holder = (Holder)viewHolder;
        Object item = items.get(position);

        // A recycled holder may have shown the other item type before, so each branch sets the
        // visibility of the title, icon, checkbox and arrow itself.
        if (item instanceof UserModel) /* 用户元素 */
        {
            final UserModel user = (UserModel)item;
            holder.tv_title.setVisibility(View.GONE);
            holder.iv_icon.setVisibility(View.VISIBLE);
            AppUtils2.loadUserAvatarById(holder.iv_icon, user.getAccountID());
            holder.tv_place.setText(user.getDepartmentName() + "-" + user.getPlaceName());
            holder.tv_name.setText(user.getRealName());

            /* 选项点击 */
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, so the callback gets the row's
                    // index in items.
                    if (!multiSelect) /* 单项选择 */
                    {
                        if (itemClickListener != null)
                            itemClickListener.onPositionChanged(position);
                    } else if (!excludedAccountIds.contains(user.getAccountID())) /* 多项选择 */
                    {
                        // Excluded accounts never reach this toggle and trigger no callback. For
                        // example, an unchecked row tapped once becomes true and shows the pressed
                        // checkbox, and a second tap returns it to false.
                        boolean checked = !checkStates.get(position);
                        checkStates.set(position, checked); /* 更新复选框 */

                        if (checked)
                            holder.iv_cb.setImageResource(R.drawable.checkbox_pressed);
                        else
                            holder.iv_cb.setImageResource(R.drawable.checkbox_normal);

                        // The listener receives the user's UID together with the new state, not
                        // the position.
                        if (checkChangeListener != null)
                            checkChangeListener.onStringResult(user.getUID(), checked);
                    }
                }
            });

            if (!multiSelect) /* 单项选择 */
            {
                holder.iv_cb.setVisibility(View.GONE);
                holder.iv_arrow.setVisibility(View.VISIBLE);
            } else /* 多项选择 */
            {
                holder.iv_cb.setVisibility(View.VISIBLE);

                // The exclusion check comes first, so an excluded account shows the gray checkbox
                // whatever its stored state.
                if (excludedAccountIds.contains(user.getAccountID())) /* 不需要选中 */
                    holder.iv_cb.setImageResource(R.drawable.checkbox_selected_gray);
                else if (checkStates.get(position)) /* 如果已经复选 */
                    holder.iv_cb.setImageResource(R.drawable.checkbox_pressed);
                else
                    holder.iv_cb.setImageResource(R.drawable.checkbox_normal);

                holder.iv_arrow.setVisibility(View.GONE);
            }
        } else if (item instanceof DepartmentModel) /* 部门元素 */
        {
            DepartmentModel department = (DepartmentModel)item;
            holder.iv_cb.setVisibility(View.GONE);
            holder.iv_arrow.setVisibility(View.VISIBLE);

            holder.itemView.setOnClickListener(null);
            // Shows the total of direct and nested members followed by the count suffix.
            holder.tv_place.setText(countUsersInDepartment(department) + "个");
            holder.tv_name.setText(department.getName());
            holder.iv_icon.setBackgroundDrawable(AppUtils.getDrawable2(context, R.drawable.shape_circle_blue));

            String title = department.getName();

            // The badge text is at most the first two characters of the name; names of one or two
            // characters are kept whole.
            if (title.length() > 2)
                title = title.substring(0, 2);

            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(title);

            /* 设置头像背景色 */
            setTitleBackground(holder.tv_title, position);

            holder.iv_icon.setVisibility(View.GONE);
            // Department rows always report the position, whether or not multi select is on.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onPositionChanged(position);
                }
            });
        }
    }

    /**
     * 计算一个部门中的总人数
     * @param department 部门
     */
    private int countUsersInDepartment(DepartmentModel department) {
        // Counts the cached users whose department ID equals this department's ID parsed as an
        // integer, then adds each child department's count recursively. For example, 3 direct
        // users plus a child holding 2 gives 5. The cached user list is scanned again for every
        // department visited.
        String id = department.getID();
        int count = 0;

        for (UserModel user : AppUtils2.getCachedUsers(context, false))
            count += user.getDepartmentID() == NumberUtil.parseInt(id) ? 1 : 0;

        ArrayList<DepartmentModel> children = department.getItems(); /* 子部门 */

        // A null child list ends the recursion at this department.
        if (children != null)
            for (DepartmentModel child : children) /* 统计所有子级部门 */
                count += countUsersInDepartment(child);

        return count;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 设置头像背景色
     * @param iv_avatar 头像图片
     * @param position 位置
     */
    public void setTitleBackground(TextView iv_avatar, int position) {
        /* 设置头像背景色 */
        int colorId = R.color.text_color_select;

        // Cycles through six colors by row position: remainder 0 keeps text_color_select, and
        // remainders 1 to 5 pick purple, green, yellow, orange and red. For example, position 8
        // gives 8 % 6 = 2, which is light green.
        if (position % 6 != 0) {
            if (position % 6 == 1)
                colorId = R.color.light_purple1;
            else if (position % 6 == 2)
                colorId = R.color.light_green;
            else if (position % 6 == 3)
                colorId = R.color.light_yellow1;
            else if (position % 6 == 4)
                colorId = R.color.middle_orange;
            else if (position % 6 == 5)
                colorId = R.color.middle_red;
        }

        // The drawable is built from 20dp converted to pixels and the chosen color, and is set as
        // the badge background.
        iv_avatar.setBackgroundDrawable(AppUtils.roundRectDrawable(AppUtils.dpToPx(context, 20.0F), AppUtils.getColor2(context, colorId)));
    }

    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_title) TextView tv_title;
        @Bind(R.id.iv_icon) ImageView iv_icon;
        @Bind(R.id.tv_name) TextView tv_name;
        @Bind(R.id.tv_place) TextView tv_place;
        @Bind(R.id.iv_cb) ImageView iv_cb;
        @Bind(R.id.iv_arrow) ImageView iv_arrow;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
