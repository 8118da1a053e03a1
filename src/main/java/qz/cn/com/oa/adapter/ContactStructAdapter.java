/*
 * Shows an organization tree in a RecyclerView on top of TreeAdapter. DepartmentAndUsers entries
 * are groups and UserModel entries are children, each drawn in a TreeIconTitleSubtitleView
 * indented by its level. departmentsEqual and usersEqual supply the identity checks behind
 * areGroupsSame and areChildrenSame. Clicking a department toggles its expansion when selectable
 * is true and may scroll its new children into view; clicking any row moves the selected position.
 * With highlighting enabled, binding paints the selected row in the selection colour and the rest
 * white. The click handler needs the RecyclerView captured on attach.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.views.recyclerview.ClickViewHolder;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.TreeIconTitleSubtitleView;
import qz.cn.com.oa.model.DepartmentAndUsers;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 组织构架树形列表
 */
public class ContactStructAdapter extends TreeAdapter {
    /**
     * Position of the last clicked department row; -1 until a department is clicked.
     */
    private int currentPosition = -1;
    /**
     * When false, department clicks still select the row but no longer expand or collapse it.
     */
    private boolean selectable = true;
    /**
     * Set in onAttachedToRecyclerView; the department click handler reads its layout manager and
     * child count, so clicks must come after attachment.
     */
    private RecyclerView recyclerView = null;


    @Override
    protected boolean areGroupsSame(Object old, Object update) {
        return departmentsEqual((DepartmentAndUsers) old, (DepartmentAndUsers) update);
    }

    @Override
    protected boolean areChildrenSame(Object typeOld, Object typeNew) {
        return usersEqual((UserModel) typeOld, (UserModel) typeNew);
    }

    public ContactStructAdapter(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Type -1 entries match by name and type 0 entries by ID, while types 1 and 2 match any entry
     * of the same type; mixed or other types never match. For example, two type 0 entries with ID
     * "d1" are the same, while a type 0 and a type -1 entry with equal names are not.
     */
    protected boolean departmentsEqual(DepartmentAndUsers old, DepartmentAndUsers update) {
        int typeOld = old.getType();
        int typeNew = update.getType();

        if (typeOld == -1 && typeNew == -1) {
            return old.getName().equals(update.getName());
        } else if (typeOld == 0 && typeNew == 0) {
            return old.getID().equals(update.getID());
        } else if (typeOld == 1 && typeNew == 1) {
            return true;
        } else if (typeOld == 2 && typeNew == 2) {
            return true;
        }


        return false;
    }

    /**
     * Users count as the same row when their UIDs are equal, even if other fields differ.
     */
    protected boolean usersEqual(UserModel old, UserModel update) {
        return old.getUID().equals(update.getUID());
    }


    @Override
    public RecyclerView.ViewHolder createGroupHolder(ViewGroup parent) {
        View view = ViewUtils.inflateView(parent, R.layout.test_department_item);
        return new TreeHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createChildHolder(ViewGroup parent) {
        View view = ViewUtils.inflateView(parent, R.layout.test_user_item);
        return new ItemHolder(view);
    }

    @Override
    public void bindGroupHolder(RecyclerView.ViewHolder holder, int position) {
        TreeHolder treeHolder = (TreeHolder) holder;
        bindTreeHolder(treeHolder, position);
        // The right check mark mirrors whether this department is currently expanded.
        boolean expanded = isGroupExpanded(position);
        treeHolder.tree_head.setRightCheck(expanded);
    }

    /**
     * Sets the row's top margin, counts the users under the department and fills the view; the
     * result is true when that count is above zero.
     */
    protected boolean bindTreeHolder(TreeHolder holder, int position) {
        int level = getLevel(position);
        DepartmentAndUsers departmentAndUsers = (DepartmentAndUsers) getItemData(position);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Set on every bind because holders are recycled: a row that had the top-level margin gets
        // 0 back when it shows a deeper item.
        layoutParams.topMargin = topMarginFor(level, departmentAndUsers.getType());
        int count = AppUtils2.countUsers(departmentAndUsers);
        bindDepartmentView(holder.tree_head, departmentAndUsers, count, level, position);
        return count > 0;
    }

    public int topMarginFor(int level, int type) {
        // Only a level 0 entry of type -1 gets the half primary margin; every other combination
        // gets 0.
        if (level == 0 && type == -1) {
            return ViewUtils.getDimensionPixels(context, R.dimen.margin_top_bottom_primary_half);
        } else {
            return 0;
        }
    }

    @Override
    public void bindChildHolder(RecyclerView.ViewHolder holder, int position) {
        int level = getLevel(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        UserModel UserModel = (UserModel) getItemData(position);
        bindUserView(itemHolder.tree_item, UserModel, level, position);
    }


    public void bindDepartmentView(TreeIconTitleSubtitleView view, DepartmentAndUsers data, int countUsers, int level, int position) {
        // Type -1 shows a round avatar loaded from the image, falling back to the enterprise icon;
        // other types show a text icon built from the name.
        if (data.getType() == -1) {
            view.getTv_icon().setVisibility(View.GONE);
            view.getIvIcon().setVisibility(View.VISIBLE);
            AppUtils2.loadRoundAvatar(view.getIvIcon(), data.getImg(), R.drawable.enterprise_default_icon);
        } else {
            view.getTv_icon().setVisibility(View.VISIBLE);
            view.getIvIcon().setVisibility(View.GONE);
            view.setIconText(data.getName());
            // Types 1 and 2 get fixed red and orange round backgrounds; other types are coloured
            // by tree level.
            if (((DepartmentAndUsers) data).getType() == 1) {
                setIconHeight(view.getTv_icon(), R.color.light_red);
            } else if (((DepartmentAndUsers) data).getType() == 2) {
                setIconHeight(view.getTv_icon(), R.color.light_orange1);
            } else {
                AppUtils2.setColorByIndex(view.getTv_icon(), level);
            }
        }
        view.setTitle(data.getName());
        String subTitleFormat = ViewUtils.getStringRes(context, R.string.show_count_alert);
        String subTitle = String.format(subTitleFormat, countUsers);
        if (((DepartmentAndUsers) data).getType() == -1) {
            StringBuffer buffer = new StringBuffer();
            String currentEnterpriseId = AppUtils2.getCurrentEnterpriseId();
            String id = data.getID();
            String alert = ViewUtils.getStringRes(context, R.string.show_code_alert);
            // A type -1 entry other than the current enterprise gets its ID, formatted by the code
            // alert, placed before the count text with four spaces between them.
            if (!id.equals(currentEnterpriseId)) {
                buffer.append(String.format(alert, data.getID())).append("    ");
            }
            buffer.append(subTitle);
            subTitle = buffer.toString();
        }
        view.setSubTitle(subTitle);


        view.setLevel(level);


        ArrayList<DepartmentAndUsers> items = data.getItems();
        boolean subDepartment = false;
        if (items != null && items.size() > 0) {
            subDepartment = true;
        }
        boolean subUser = false;
        if (countUsers > 0) {
            subUser = true;
        }
        //当前节点底下还有子节点的时候 才显示右边的下拉箭头
        ((TreeIconTitleSubtitleView) view).setRightIconVisible(subDepartment || subUser);
        highlightItem(view, position);
    }

    private void bindUserView(TreeIconTitleSubtitleView view, UserModel data, int level, int position) {
        AppUtils2.loadAvatarWithSize(view.getIvIcon(), data.getHeaderPictrue(), data.getSex());
        // Users that are not certified show their contact number; certified users show department
        // and place joined by " - ".
        if (!AppUtils2.isCertified(data)) {
            view.setSubTitle(String.format(ViewUtils.getStringRes(context, R.string.new_contact_phone), data.getContactNumber()));
        } else {
            view.setSubTitle(data.getDepartmentName() + " - " + data.getPlaceName());
        }
        view.setLevel(level);
        view.setTitle(data.getRealName());
        highlightItem(view, position);
    }


    private void highlightItem(View itemView, int position) {
        // With highlighting off the background is left untouched, so whatever the layout or an
        // earlier bind set remains.
        if (highlightEnabled) {
            if (position == getSelectedPosition()) {
                itemView.setBackgroundColor(ViewUtils.getColorCompat(context, R.color.background_select));
            } else {
                itemView.setBackgroundColor(ViewUtils.getColorCompat(context, R.color.white));
            }
        }
    }


    public void setIconHeight(TextView tv, int color) {
        // The background height comes from the text icon dimension; color is a colour resource id.
        int height = ViewUtils.getDimensionPixels(context, R.dimen.text_icon_with_height);
        ViewUtils.setRoundBackground(tv, height, color);
    }


    @Override
    public void setSelectedPosition(int selectedPosition) {
        // The old row is notified before the base class changes the selection, so it rebinds
        // without the highlight. Afterwards, rows are notified starting at the new position with a
        // count of getItemCount().
        notifyItemChanged(getSelectedPosition());
        super.setSelectedPosition(selectedPosition);
        notifyItemRangeChanged(getSelectedPosition(), getItemCount());
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    class TreeHolder extends ClickViewHolder {
        @Bind(R.id.tree_head)
        TreeIconTitleSubtitleView tree_head;

        public TreeHolder(View itemView) {
            super(itemView, true);
            ButterKnife.bind(this, itemView);
            // Registers this holder as the click listener for the whole row.
            itemView.setOnClickListener(this);
        }

        @Override
        protected void onItemClick(int position) {
            super.onItemClick(position);
            if (selectable) {
                if (isGroupExpanded(position)) {
                    collapseGroup(position);
                } else {
                    expandGroup(position);
                    // Scrolling happens only when the expanded department is the last visible row,
                    // because its new children would then start below the screen.
                    int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (firstCompletelyVisibleItemPosition == position) {
                        DepartmentAndUsers data = (DepartmentAndUsers) getItemData(position);
                        // Counts direct sub-departments plus direct users; deeper levels are not
                        // included.
                        int subItemCount = 0;
                        ArrayList<DepartmentAndUsers> items = data.getItems();
                        ArrayList<UserModel> user = data.getUser();
                        if (items != null) {
                            subItemCount = items.size();
                        }
                        if (user != null) {
                            subItemCount += user.size();
                        }
                        // Caps the offset at one less than the number of child views on screen.
                        // Example: 12 children with 8 views shown gives 7, so scrollToPosition() receives
                        // position + 7.
                        if (subItemCount > recyclerView.getChildCount()) {
                            subItemCount = recyclerView.getChildCount() - 1;
                        }
                        recyclerView.scrollToPosition(subItemCount + position);
                    }
                }
            }
            // Selection moves to the clicked department whether or not it could expand.
            currentPosition = position;
            setSelectedPosition(position);
        }
    }

    class ItemHolder extends ClickViewHolder {

        @Bind(R.id.tree_item)
        TreeIconTitleSubtitleView tree_item;

        public ItemHolder(View itemView) {
            super(itemView, true);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onItemClick(int position) {
            super.onItemClick(position);
            // A user click only moves the selection; it never expands anything.
            setSelectedPosition(position);
        }
    }

    /**
     * Off by default, so rows keep their layout background until setHighlightEnabled(true) is
     * called.
     */
    private boolean highlightEnabled = false;

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }
}
