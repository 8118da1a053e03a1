/*
 * Shows a flat list of departments with a checkbox on each row. The adapter registers itself as
 * the base class's click listener, so each reported index toggles that department in
 * selectedDepartments and redraws only that row.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvevik.util.listener.IndexChangeListener;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.DepartmentAndUsers;

public class DepartmentSelectAdapter extends DepartMentTreeAdapter implements IndexChangeListener {
    private ArrayList<DepartmentAndUsers> selectedDepartments = new ArrayList<>();

    public DepartmentSelectAdapter(Context context) {
        super(context);
        // Routes the base adapter's clicks to onIndexChanged below.
        setClickListener(this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DepartMentTreeAdapter.Holder h = (DepartMentTreeAdapter.Holder) holder;
        DepartmentAndUsers m = getItemData(position);
        h.iv_cb.setVisibility(View.VISIBLE);
        // Whether a department is selected is decided by the model's equals, through
        // ArrayList.contains.
        if (selectedDepartments.contains(m)) {
            h.iv_cb.setImageResource(R.drawable.checkbox_pressed);
        }else {
            h.iv_cb.setImageResource(R.drawable.checkbox_normal);
        }
    }

    @Override
    public void onIndexChanged(int index) {
        DepartmentAndUsers m = getItemData(index);
        // Clicking the same row twice removes the department again, leaving the list as it was.
        if (selectedDepartments.contains(m)) {
            selectedDepartments.remove(m);
        }else {
            selectedDepartments.add(m);
        }
        notifyItemChanged(index);
    }


    /**
     * Returns the live list, in the order the departments were picked.
     */
    public ArrayList<DepartmentAndUsers> getSelectedDepartments() {
        return selectedDepartments;
    }
}
