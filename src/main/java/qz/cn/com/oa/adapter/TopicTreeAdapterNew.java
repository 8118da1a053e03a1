/*
 * Drives an expandable topic tree in which each row holds a TreeViewTopLayout and a swipe-out menu
 * with delete and create actions. A tap on the row first closes any open swipe menu through the
 * optional SwipeOpenItemTouchHelper. Only when no menu was open does the tap toggle the group, and
 * before expanding it the parent's create time is copied onto its children. Delete and create taps
 * close the menu and report -1 or 1, with the row position, to helper. onBindViewHolder shows each
 * action only for the user and enterprise ids read once at construction.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.TreeViewTopLayout;
import qz.cn.com.oa.component.swipeutil.SwipeOpenItemTouchHelper;
import qz.cn.com.oa.component.swipeutil.SwipeViewHolder;
import qz.cn.com.oa.model.TopicTreeItem;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class TopicTreeAdapterNew extends ExpandableAdapter<TopicTreeItem> {

    private SwipeOpenItemTouchHelper swipeHelper = null;
    /**
     * Both ids are read only in the constructor, so a user or enterprise change afterwards is not
     * seen by an existing adapter.
     */
    private String currentUid = null;
    private String rootGroupId = null;

    public TopicTreeAdapterNew(Context context) {
        super(context);
        initIds();
    }

    private void initIds(){
        currentUid = AppUtils2.getCurrentUid();
        rootGroupId = AppUtils2.getCurrentEnterpriseId();
    }

    public class Holder extends SwipeViewHolder implements View.OnClickListener{

        @Bind(R.id.tree_view_item)
        TreeViewTopLayout tree_view_item;
        @Bind(R.id.tv_delete)
        TextView tv_delete;
        @Bind(R.id.tv_create)
        TextView tv_create;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            tree_view_item.setOnClickListener(this);
            tv_delete.setOnClickListener(this);
            tv_create.setOnClickListener(this);
        }

        @Override
        public View getContentView() {
            return tree_view_item;
        }

        @Override
        public float getLeftMenuWidth() {
            // The left menu is as wide as tv_delete's parent, measured, so this is 0 until that
            // parent has gone through a measure pass.
            return ViewUtils.getParentGroup(tv_delete).getMeasuredWidth();
        }

        @Override
        public float getRightMenuWidth() {
            return 0;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives NO_POSITION (-1) while an update is pending, and that value
            // is passed on unchanged to the calls below.
            int pos = getAdapterPosition();
            if(v == tree_view_item){
                // A tap while any swipe menu is open only closes that menu, so the same tap never
                // also toggles the group.
                if(!closeOpenSwipe()){
                    if (isGroupExpanded(pos)) {
                        collapseGroup(pos);
                    } else {
                        TopicTreeItem data = getItemData(pos);
                        // Children take the parent's create time before they are shown, so
                        // expanding a group overwrites whatever create time its children held.
                        propagateCreateTime(data);
                        expandGroup(pos);
                    }
                }
            }
            else if(helper != null){
                if (v == tv_delete){
                    closeOpenSwipe();
                    helper.onRangeChanged(-1, pos);
                }
                else if (v == tv_create){
                    closeOpenSwipe();
                    helper.onRangeChanged(1, pos);
                }
            }
        }
    }

    /**
     * Copies data's create time onto its direct children only, not onto deeper descendants.
     * Nothing changes when AndroidUtil.isNotEmpty rejects the children list.
     */
    private void propagateCreateTime(TopicTreeItem data) {
        ArrayList<TopicTreeItem> children =  data.getChildren();
        if(AndroidUtil.isNotEmpty(children)){
            String pDate = data.getCreateTime();
            for(TopicTreeItem tti : children){
                tti.setCreateTime(pDate);
                AppUtils.ignore(tti.getGroupName() + " - " + pDate);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View child = ViewUtils.inflateView(parent, R.layout.item_tree_child_topic_new);
        return new Holder(child);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Holder tvh = (Holder)holder;
        // attach data.
        TopicTreeItem item = getItemData(position);
        int level = getLevel(position);
        // The row view gets the item, its depth in the tree and its expanded state, and it is
        // marked selected only when its position equals getSelectedPosition.
        tvh.tree_view_item.setItem(item, level, isGroupExpanded(position));
        tvh.tree_view_item.setSelect(position == getSelectedPosition());
        // show the delete button only to the creator.
        if(item.getCreatorUID().equals(currentUid) && item.getStatus() == 0){
            tvh.tv_delete.setVisibility(View.VISIBLE);
        } else {
            tvh.tv_delete.setVisibility(View.GONE);
        }
        // show the create button for groups whose id ends with the enterprise id.
        String gid = item.getGroupID();
        // For example, with enterprise id "ent7" a group id "g3ent7" passes the suffix test. When
        // the enterprise id is missing the isEmpty guard hides create on every row, and the status
        // must be 0 and getExist true as well.
        if(!TextUtils.isEmpty(rootGroupId) && gid.endsWith(rootGroupId)
                && item.getStatus() == 0 && item.getExist()){
            tvh.tv_create.setVisibility(View.VISIBLE);
        } else {
            tvh.tv_create.setVisibility(View.GONE);
        }
    }

    /**
     * Only top-level rows (level 0) with a non-empty last message time show it, formatted by
     * AppUtils.formatDateShort; every other row gets null. Child rows flagged as the last message
     * also get AppUtils2.setStarTail applied to their name view.
     */
    protected void bindLastMsgTime(Holder holder, TopicTreeItem item, int position) {
        int level = getLevel(position);
        if(level == 0 && !TextUtils.isEmpty(item.getLastMsgTime())){
            holder.tree_view_item.setLastMsgTime(AppUtils.formatDateShort(item.getLastMsgTime()));
        } else {
            holder.tree_view_item.setLastMsgTime(null);
        }

        // last child data mark.
        if(item.getIsLastMsg() && level > 0){
            AppUtils2.setStarTail(holder.tree_view_item.getTv_name());
        }
    }

    /**
     * Without a helper, closeOpenSwipe always returns false, so row taps toggle groups directly.
     */
    public void setSwipeHelper(SwipeOpenItemTouchHelper swipeHelper) {
        this.swipeHelper = swipeHelper;
    }

    /**
     * Returns true only when a helper is set and has open rows, after closeOpenItems() is
     * called. False means nothing was done.
     */
    private boolean closeOpenSwipe() {
        boolean closed = false;
        if(swipeHelper != null){
            if(swipeHelper.getOpenItems().size() > 0){
                swipeHelper.closeOpenItems();
                closed = true;
            }
        }
        return closed;
    }
}
