/*
 * Shows a flat, indexed list of users with a checkbox on each row. Fixed uids are drawn grey and
 * cannot be toggled. Picked uids are drawn as pressed. toggleItem flips a non-fixed uid in
 * selectedUids and redraws only that row.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.UserModel;

/**
 * 用户多选
 */
public class UserSelectAdapter<T extends UserModel> extends ContactUserListBaseAdapter<UserModel> {
    private ArrayList<String> fixedUids = new ArrayList<>();
    private ArrayList<String> selectedUids = new ArrayList<>();

    public UserSelectAdapter(Context context, List<UserModel> userModels, Hashtable<Character, Integer> indexMap, ArrayList<String> fixedUids, ArrayList<String> selectedUids) {
        super(context, userModels, indexMap);
        if (fixedUids != null) this.fixedUids.addAll(fixedUids);
        // Both lists are copies of the caller's lists. A null argument leaves that list empty.
        if (selectedUids != null) this.selectedUids.addAll(selectedUids);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Holder h = (Holder) holder;

        // Items must be UserModel instances, or this cast throws.
        String uid = ((UserModel) getItem(position)).getUID();
        // The fixed check comes first, so a uid that is in both lists shows the grey image.
        if (fixedUids.contains(uid)) {
            h.iv_cb.setImageResource(R.drawable.checkbox_selected_gray);
        } else if (selectedUids.contains(uid)) {
            h.iv_cb.setImageResource(R.drawable.checkbox_pressed);
        } else {
            h.iv_cb.setImageResource(R.drawable.checkbox_normal);
        }
        h.iv_cb.setVisibility(View.VISIBLE);
    }

    public void toggleItem(int index) {
        String uid = ((UserModel) getItem(index)).getUID();
        // Toggling a fixed uid does nothing at all, not even a redraw.
        if (!fixedUids.contains(uid)) {
            if (selectedUids.contains(uid)) {
                selectedUids.remove(uid);
            } else {
                selectedUids.add(uid);
            }
            notifyItemChanged(index);
        }
    }

    public ArrayList<String> getSelectedUids() {
        // Returns the live list. Fixed uids appear in it only if they were also passed in as
        // selected.
        return selectedUids;
    }

    /**
     * A null argument is ignored. Fixed uids stay as they are, and no row is redrawn here.
     */
    public void setSelectedUids(ArrayList<String> selectedUids1) {
        if (selectedUids1 != null) {
            selectedUids.clear();
            selectedUids.addAll(selectedUids1);
        }
    }
}
