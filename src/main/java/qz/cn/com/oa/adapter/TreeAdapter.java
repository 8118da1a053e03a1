/*
 * Shows a tree as a flat RecyclerView list with two row kinds: GroupNode rows for T values and
 * ChildNode rows for T1 member values. Each T is read by reflection: the field named by itemsField
 * gives its sub-groups, and the one named by userField gives its members. setData lays out the
 * full tree unfolded, depth first, while expandGroup and collapseGroup later insert or remove the
 * rows under a single group. Those two go through differ: they snapshot the list, change nodes in
 * place without notifying, then pass the snapshot to updateWithDiff. Subclasses supply the holders
 * and the sameness checks for groups and members.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.ReflectUtils;
import com.pelvevik.util.listener.IndexChangeListener;
import com.pelvevik.util.views.recyclerview.RecyclerViewAdapterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import listener.RangeCallback;

public abstract class TreeAdapter<T, T1> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Visible rows in display order. Under an expanded group come its sub-groups, each followed by
     * its own visible rows, and then its members.
     */
    private ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();
    // 子项的变量名字
    private String itemsField = "Items";
    // 成员的变量名字
    private String userField = "User";
    protected Context context;
    protected RangeCallback helper = null;
    /**
     * -1 means no selection; within this class only setSelectedPosition changes it.
     */
    private int selectedPosition = -1;
    protected IndexChangeListener clickListener = null;
    private RecyclerViewAdapterUtil<TreeNode> differ = null;

    public TreeAdapter(Context context) {
        this.context = context;
        // Rows of different node kinds never match. Groups are equal in content when their
        // expanded flags agree and areGroupsSame holds, while members only use areChildrenSame.
        differ = new RecyclerViewAdapterUtil<TreeNode>(this, nodes) {
            @Override
            protected boolean areContentsTheSame(TreeNode a, TreeNode b) {
                Class cls = a.getClass();
                if (!cls.equals(b.getClass())) {
                    return false;
                }
                if (cls.equals(GroupNode.class)) {
                    GroupNode nodeA = (GroupNode) a;
                    GroupNode nodeB = (GroupNode) b;
                    return nodeA.expanded == nodeB.expanded && areGroupsSame(nodeA.data, nodeB.data);
                } else {
                    ChildNode nodeA = (ChildNode) a;
                    ChildNode nodeB = (ChildNode) b;
                    return areChildrenSame(nodeA.data, nodeB.data);
                }
            }

            @Override
            protected boolean areItemsTheSame(TreeNode a, TreeNode b) {
                // The same row means the same node kind wrapping the very same data object.
                boolean f = true;
                Class cls = a.getClass();
                if (!cls.equals(b.getClass())) {
                    f = false;
                } else {
                    if (cls.equals(GroupNode.class)) {
                        GroupNode nodeA = (GroupNode) a;
                        GroupNode nodeB = (GroupNode) b;
                        if (nodeA.data != nodeB.data) {
                            f = false;
                        }
                    } else {
                        ChildNode nodeA = (ChildNode) a;
                        ChildNode nodeB = (ChildNode) b;
                        if (nodeA.data != nodeB.data) {
                            f = false;
                        }
                    }
                }
                return f;
            }

            @Override
            public TreeNode copyItem(TreeNode oldItem) {
                // clone calls copyNode, which builds a fresh node of the same kind.
                try {
                    return (TreeNode) oldItem.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    return oldItem;
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a group row and any other type a member row, matching getItemViewType.
        if (viewType == 0) {
            return createGroupHolder(parent);
        } else {
            return createChildHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            bindGroupHolder(holder, position);
        } else {
            bindChildHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Payloads are not read; the row is bound in full according to its kind.
        super.onBindViewHolder(holder, position, payloads);
        if (getItemViewType(position) == 0) {
            bindGroupHolder(holder, position);
        } else {
            bindChildHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only nodes of exactly class GroupNode are type 0; all others are type 1.
        return getNode(position).getClass().equals(GroupNode.class) ? 0 : 1;
    }

    public int getLevel(int position) {
        return getNode(position).level;
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    public abstract RecyclerView.ViewHolder createGroupHolder(ViewGroup parent);
    public abstract void bindGroupHolder(RecyclerView.ViewHolder holder, int position);
    public abstract RecyclerView.ViewHolder createChildHolder(ViewGroup parent);
    public abstract void bindChildHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Builds the rows for one group: its sub-groups as folded GroupNodes, then its members as
     * ChildNodes, both at the level from getChildStart, which here is the group's level plus one.
     * Only direct rows are made, and deeper levels wait for their own expand. A position holding a
     * member row does nothing.
     */
    public void expandGroup(int position) {
        Object o = nodes.get(position);
        if (o != null && o.getClass().equals(GroupNode.class)) {
            GroupNode gn = (GroupNode) o;
            int childStart = getChildStart(gn, position);
            ArrayList<GroupNode> gcAdded = createGroups(childStart, getChildren(gn.data));
            // Members come from the field named userField, and childCount records how many there
            // are for countVisible later.
            ArrayList<T1> datas = (ArrayList<T1>) ReflectUtils.getFieldValue(gn.data.getClass(), userField, gn.data);
            ArrayList<ChildNode> ncAdded = createChildren(childStart, datas);
            ArrayList<TreeNode> cAdded = new ArrayList<>();
            cAdded.addAll(gcAdded);
            cAdded.addAll(ncAdded);
            gn.children = gcAdded;
            gn.childCount = AndroidUtil.sizeOf(datas);
            expandItems(nodes, position, cAdded);
        }
    }

    /**
     * Replaces the rows with the whole tree unfolded. loadGroupChildren first builds every group
     * level, then a stack walks the tree depth first, so each group is followed by its sub-groups
     * with their rows and then its members.
     */
    public void setData(ArrayList<T> list) {
        ArrayList<TreeNode> tempList = new ArrayList<>();
        ArrayList<GroupNode> stepGroups = createGroups(0, list);
        if (stepGroups != null) {
            loadGroupChildren(stepGroups, 0);
        }
        Stack<TreeNode> stack = new Stack<>();
        int size = stepGroups.size();
        // Pushing in reverse makes the stack pop top-level groups in list order.
        for (int i = size - 1; i >= 0; i--) {
            stack.push(stepGroups.get(i));
        }
        while (!stack.empty()) {
            TreeNode node = stack.pop();
            if (node != null)
                tempList.add(node);
            // For a group, members are pushed before sub-groups, so the sub-groups pop first.
            // Example: group A with sub-group B and member m, where B has member n, yields A, B,
            // n, m.
            if (node.getClass().equals(GroupNode.class)) {
                GroupNode gn = (GroupNode) node;
                ArrayList<T1> datas = (ArrayList<T1>) ReflectUtils.getFieldValue(gn.data.getClass(), userField, gn.data);
                // Member levels are one deeper than their group.
                ArrayList<ChildNode> childList = createChildren(node.level + 1, datas);
                if (childList != null) {
                    int count = childList.size();
                    for (int i = count - 1; i >= 0; i--) {
                        stack.push(childList.get(i));
                    }
                }
                ArrayList<GroupNode> children = gn.children;
                if (children != null) {
                    int count = children.size();
                    for (int i = count - 1; i >= 0; i--) {
                        stack.push(children.get(i));
                    }
                }
            }
        }
        // clear runs after the walk, so the old rows are dropped only once the new list is ready;
        // no change notice is sent here.
        clear();
        nodes.addAll(tempList);
    }

    /**
     * Marks every group expanded, stores its member count and builds its sub-groups one level
     * deeper, recursing until a level has no sub-groups.
     */
    private void loadGroupChildren(ArrayList<GroupNode> gcAdded, int level) {
        for (GroupNode gn : gcAdded) {
            T data = gn.data;
            gn.expanded = true;
            ArrayList<T> datas = (ArrayList<T>) ReflectUtils.getFieldValue(data.getClass(), userField, data);
            gn.childCount = AndroidUtil.sizeOf(datas);
            gn.children = createGroups(level + 1, getChildren(data));
            loadGroupChildren(gn.children, level + 1);
        }
    }

    /**
     * Gives the level for the rows created by expandGroup; position is not used here.
     */
    protected int getChildStart(GroupNode gn, int position) {
        return gn.level + 1;
    }

    /**
     * Only group rows collapse. countVisible must run before children is cleared, since it walks
     * that list; a group with no built children removes nothing.
     */
    protected void collapseGroup(int position) {
        Object o = nodes.get(position);
        if (o.getClass().equals(GroupNode.class)) {
            GroupNode gr = (GroupNode) o;
            int count = countVisible(gr);
            gr.children = null;
            collapseItems(nodes, position, count);
        }
    }

    /**
     * 计算GroupNode下所隐藏的项目总数
     */
    private int countVisible(GroupNode node) {
        // With a built children list, the count is the group's members plus, for each sub-group,
        // one row and its own visible rows when it is expanded. Example: 2 members and one
        // expanded sub-group holding 3 members and an empty sub-group list give 2 + 1 + 3 = 6.
        // Without a built list the result is 0.
        int count = 0;
        ArrayList<GroupNode> tempList = node.children;
        if (tempList != null) {
            int num = 0;
            for (GroupNode gn : tempList) {
                if (gn.expanded) {
                    num += countVisible(gn);
                }
                num++;
            }
            count = node.childCount + num;
        }
        return count;
    }

    private void collapseItems(ArrayList<TreeNode> items, int start, int count) {
        // Order matters: the snapshot comes before the flag is cleared and the rows are removed
        // without notice, so updateWithDiff receives the earlier state.
        List<TreeNode> backup = differ.snapshot();
        ((GroupNode) items.get(start)).expanded = false;
        differ.removeItems(start + 1, count, false);
        differ.updateWithDiff(backup);
    }

    private void expandItems(ArrayList<TreeNode> items, int start, ArrayList addList) {
        // Same order as collapseItems: snapshot, set expanded, insert without notice, then update
        // from the snapshot.
        List<TreeNode> backupList = differ.snapshot();
        ((GroupNode) items.get(start)).expanded = true;
        differ.insertAll(start + 1, addList, false);
        differ.updateWithDiff(backupList);
    }

    /**
     * Wraps each value as a folded GroupNode at level; null gives an empty list, never null.
     */
    private ArrayList<GroupNode> createGroups(int level, ArrayList<T> list) {
        ArrayList<GroupNode> dataList = new ArrayList<>();
        if (list != null)
            for (T tag : list) {
                GroupNode no = new GroupNode(level, tag);
                dataList.add(no);
            }
        return dataList;
    }

    private ArrayList<ChildNode> createChildren(int level, ArrayList<T1> list) {
        ArrayList<ChildNode> dataList = new ArrayList<>();
        if (list != null)
            for (T1 tag : list) {
                dataList.add(new ChildNode(level, tag));
            }
        return dataList;
    }

    /**
     * Appends folded top-level groups without their sub-trees; no change notice is sent.
     */
    public void addGroups(ArrayList<T> list) {
        ArrayList<GroupNode> dataList = createGroups(0, list);
        nodes.addAll(dataList);
    }

    public void clear() {
        nodes.clear();
    }

    protected TreeNode getNode(int position) {
        return nodes.get(position);
    }

    protected boolean isGroupExpanded(int pos) {
        TreeNode node = getNode(pos);
        return node.getClass().equals(GroupNode.class) && ((GroupNode) node).expanded;
    }

    /**
     * A negative position gives null; otherwise the group's T or the member's T1 is returned as
     * Object.
     */
    public Object getItemData(int position) {
        if (position < 0)
            return null;
        TreeNode node = nodes.get(position);
        return node.getClass().equals(GroupNode.class) ? ((GroupNode) node).data : ((ChildNode) node).data;
    }

    /**
     * Sub-group values come from the field named itemsField, looked up on data's runtime class.
     */
    public ArrayList<T> getChildren(T data) {
        return (ArrayList<T>) ReflectUtils.getFieldValue(data.getClass(), itemsField, data);
    }

    public GroupNode createGroup(int level, T e) {
        return new GroupNode(level, e);
    }

    public ArrayList<TreeNode> getNodes() {
        return nodes;
    }

    public void setClickListener(IndexChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    protected void setSelectedPosition(int position) {
        selectedPosition = position;
        if (clickListener != null) {
            clickListener.onIndexChanged(position);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Gives null when no valid row is selected, else that row's data of either kind.
     */
    public Object getSelectedItem() {
        if (selectedPosition >= 0 && selectedPosition < nodes.size()) {
            TreeNode node = nodes.get(selectedPosition);
            return node.getClass().equals(ChildNode.class) ? ((ChildNode) node).data : ((GroupNode) node).data;
        } else {
            return null;
        }
    }

    protected abstract boolean areGroupsSame(T a, T b);

    protected abstract boolean areChildrenSame(T1 a, T1 b);

    /**
     * Group row: children holds built sub-group nodes, and childCount the number of members shown
     * below them while expanded.
     */
    public class GroupNode extends TreeNode {

        T data;
        ArrayList<GroupNode> children = null;
        boolean expanded = false;
        int childCount = 0;

        public GroupNode() {
        }

        public GroupNode(int level, T data) {
            super(level);
            this.data = data;
        }


        @Override
        TreeNode copyNode() {
            // Shallow copy that shares data and the children list with the original.
            GroupNode node = new GroupNode();
            node.data = data;
            node.level = level;
            node.children = children;
            node.expanded = expanded;
            node.childCount = childCount;
            return node;
        }
    }

    /**
     * Base of both row kinds; clone hands off to copyNode, so each kind copies its own fields.
     */
    abstract class TreeNode implements Cloneable {
        int level;

        public TreeNode() {

        }

        public TreeNode(int level) {
            this.level = level;
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return copyNode();
        }

        abstract TreeNode copyNode();
    }

    class ChildNode extends TreeNode {
        T1 data;

        public ChildNode() {
        }

        public ChildNode(int level, T1 data) {
            super(level);
            this.data = data;
        }

        @Override
        TreeNode copyNode() {
            // Copies level and the member value, sharing the same T1 object.
            ChildNode cn = new ChildNode();
            cn.level = level;
            cn.data = data;
            return cn;
        }
    }
}
