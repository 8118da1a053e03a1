/*
 * Drives a multi-select picker over a department tree of users. User rows show a checkbox that is
 * checked when the uid is in the selected or fixed list. Department rows show a three-state
 * checkbox, worked out by collecting every user uid beneath that department. toggleSelect changes
 * only selectedUids, never the fixed ones, then fires the optional callback and redraws every row,
 * because a single change can alter the state of any ancestor department.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import listener.CompleteCallback;
import qz.cn.com.oa.model.DepartmentAndUsers;
import qz.cn.com.oa.model.UserModel;

/**
 * 树多选adapter
 */
public class ContactTreeSelectAdapter extends ContactStructAdapter{
    /**
     * Uids the user has picked. toggleSelect and setSelectedUids change this list, and
     * getSelectedUids hands out the same list rather than a copy.
     */
    private ArrayList<String> selectedUids = new ArrayList<>();
    /**
     * Uids that always show as checked. No toggle path adds them to selectedUids or removes them
     * from it.
     */
    private ArrayList<String> fixedUids = new ArrayList<>();

    public ContactTreeSelectAdapter(Context context) {
        super(context);
        setSelectable(false);
    }

    public ContactTreeSelectAdapter(Context context, ArrayList<String> selectedUids, ArrayList<String> fixedUids) {
        this(context);
        // Copies the caller's lists into this adapter's own lists. A null argument leaves that
        // list empty.
        if (selectedUids != null) this.selectedUids.addAll(selectedUids);
        if (fixedUids != null) this.fixedUids.addAll(fixedUids);
    }

    @Override
    public void bindChildHolder(RecyclerView.ViewHolder holder, int position) {
        super.bindChildHolder(holder, position);
        ItemHolder h = (ItemHolder) holder;
        // Child rows must hold UserModel data, or this cast throws.
        String uid = ((UserModel) getItemData(position)).getUID();
        ImageView ivRight = h.tree_item.getIv_right();
        ivRight.setVisibility(View.VISIBLE);
        // Fixed users get the same checked image as picked users here, unlike UserSelectAdapter,
        // which greys them.
        if (selectedUids.contains(uid) || fixedUids.contains(uid)) {
            ivRight.setImageResource(R.drawable.checkbox_pressed);
        } else {
            ivRight.setImageResource(R.drawable.checkbox_normal);
        }
    }

    @Override
    public void bindGroupHolder(RecyclerView.ViewHolder holder, int position) {
        TreeHolder h = (TreeHolder) holder;

        // The boolean this returns decides whether the department checkbox is shown at all.
        boolean isMore = bindTreeHolder(h, position);

        DepartmentAndUsers model = (DepartmentAndUsers) getItemData(position);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) h.itemView.getLayoutParams();
        // Both branches set both margins, because a recycled holder would otherwise keep the
        // margins from its previous row.
        if (model.getType() == -1) {
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = ViewUtils.getDimensionPixels(context, R.dimen.margin_top_bottom_primary_half);
        }else {
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
        }

        ImageView ivRight = h.tree_head.getIv_right();
        if (isMore) {
            ivRight.setVisibility(View.VISIBLE);
        }else {
            ivRight.setVisibility(View.GONE);
        }

        int state;
        // 0未选，1半选，2全选
        state = getSelectState(model);

        if (state == 0) {
            ivRight.setImageResource(R.drawable.checkbox_normal);
        }else if (state == 1) {
            ivRight.setImageResource(R.drawable.checkbox_selected_gray);
        }else {
            ivRight.setImageResource(R.drawable.checkbox_pressed);
        }
    }

    /**
     * Counts how many descendant uids are selected or fixed: none gives 0, some gives 1, all gives
     * 2. With 3 users and 1 selected, flag is 1 and 1 < 3, so it returns 1. A department with no
     * users has size 0 and returns 0.
     */
    public int getSelectState(DepartmentAndUsers model) {
        ArrayList<String> uids = new ArrayList<>();
        collectUids(model, uids);
        int size = uids.size();
        int flag = 0;
        for (int i = 0; i < size; i++) {
            String uid = uids.get(i);
            if (selectedUids.contains(uid) || fixedUids.contains(uid)) {
                flag++;
            }
        }

        if (flag == 0) {
            return 0;
        }else if (flag < size){
            return 1;
        }else {
            return 2;
        }
    }

    /**
     * Walks depth-first, adding this node's users before recursing into sub-departments. Null
     * lists are skipped. A user listed twice is added twice, so that user counts twice in
     * getSelectState.
     */
    private void collectUids(DepartmentAndUsers model, ArrayList<String> uids) {
        ArrayList<DepartmentAndUsers> items = model.getItems();
        ArrayList<UserModel> user = model.getUser();
        if (user != null) {
            for (UserModel u : user) {
                uids.add(u.getUID());
            }
        }
        if (items != null) {
            for (DepartmentAndUsers dep : items) {
                collectUids(dep, uids);
            }
        }
    }

    /**
     * A null item does nothing, and no callback or redraw follows.
     */
    public void toggleSelect(int index) {
        Object obj = getItemData(index);
        if (obj != null) {
            if (obj instanceof UserModel) {
                String uid = ((UserModel) obj).getUID();
                // Tapping a fixed user leaves the selection unchanged, but the callback and redraw
                // still run.
                if (!fixedUids.contains(uid)) {
                    if (selectedUids.contains(uid)) {
                        selectedUids.remove(uid);
                    }else {
                        selectedUids.add(uid);
                    }
                }
            }else {
                DepartmentAndUsers model = (DepartmentAndUsers) obj;

                int state = getSelectState(model);
                ArrayList<String> uids = new ArrayList<>();
                collectUids(model, uids);
                // Unchecked and half-checked departments both add every missing non-fixed uid.
                // With 2 of 5 users already selected, the other 3 are added and the department
                // becomes fully checked.
                if (state == 0) {
                    for (String uid : uids) {
                        if (!selectedUids.contains(uid) && !fixedUids.contains(uid)) {
                            selectedUids.add(uid);
                        }
                    }
                }else if (state == 1) {
                    // 半选
                    for (String uid : uids) {
                        if (!selectedUids.contains(uid) && !fixedUids.contains(uid)) {
                            selectedUids.add(uid);
                        }
                    }
                }else {
                    // Removes only the non-fixed uids, so fixed users stay checked. A department
                    // holding 1 fixed user and 2 selected users shows half-checked after this
                    // toggle.
                    for (String uid : uids) {
                        if (selectedUids.contains(uid) && !fixedUids.contains(uid)) {
                            selectedUids.remove(uid);
                        }
                    }
                }
            }

            if (selectionListener != null) selectionListener.onComplete();
            // Redraws every row rather than one, because ancestor department rows take their state
            // from this change.
            notifyDataSetChanged();
        }
    }

    /**
     * Called after every toggle on a non-null item. A null value means nobody is told.
     */
    private CompleteCallback selectionListener = null;

    private RecyclerView recyclerView2 = null;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView2 = recyclerView;
    }

    public ArrayList<String> getSelectedUids() {
        return selectedUids;
    }

    /**
     * A null argument is ignored. Fixed uids are left as they are, and rows are not redrawn here.
     */
    public void setSelectedUids(ArrayList<String> selectedUids1) {
        if (selectedUids1 != null) {
            selectedUids.clear();
            selectedUids.addAll(selectedUids1);
        }
    }
}
