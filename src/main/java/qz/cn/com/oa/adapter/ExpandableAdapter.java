/*
 * Keeps a tree of T values as a flat list of visible ExpandableNode rows for a RecyclerView, where
 * each node records its depth, parent and built children. A value's children are read by
 * reflection from the field named by childrenKey. Expanding a row builds nodes one level deeper
 * and inserts them right after it; collapsing counts every visible descendant and removes that
 * many rows. Both steps also move the selection to the touched row and report it to clickListener.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelvevik.util.ReflectUtils;
import com.pelvevik.util.listener.IndexChangeListener;
import com.pelvevik.util.views.recyclerview.RecyclerViewAdapterUtil;

import java.util.ArrayList;

import listener.RangeCallback;

public class ExpandableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Visible rows in display order; each expanded node is followed by its visible descendants.
     */
    private ArrayList<ExpandableNode> nodes = new ArrayList<ExpandableNode>();
    protected Context context;
    // 成员的变量名字
    private String childrenKey = "Children";
    /**
     * -1 means nothing is selected; expandGroup and collapseGroup overwrite it.
     */
    private int selectedPosition = -1;
    protected IndexChangeListener clickListener = null;
    protected RangeCallback helper = null;
    private RecyclerViewAdapterUtil<ExpandableNode> differ = null;

    public ExpandableAdapter(Context context) {
        this.context = context;
        // Nodes match when they wrap the same data object, and their contents match when the
        // expanded flag also agrees; copies are shallow clones.
        differ = new RecyclerViewAdapterUtil<ExpandableNode>(this, nodes) {
            @Override
            protected boolean areContentsTheSame(ExpandableNode a, ExpandableNode b) {
                return a.expanded == b.expanded && a.data == b.data;
            }

            @Override
            protected boolean areItemsTheSame(ExpandableNode a, ExpandableNode b) {
                return a.data == b.data;
            }

            @Override
            public ExpandableNode copyItem(ExpandableNode oldItem) {
                return (ExpandableNode) oldItem.clone();
            }
        };
    }

    public ExpandableAdapter(Context context, String childrenKey) {
        this(context);
        this.childrenKey = childrenKey;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public int getLevel(int position) {
        return getNode(position).level;
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    /**
     * The previously selected row is told to rebind before the selection moves to position.
     */
    protected void expandGroup(int position) {
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        setSelectedPosition(position);
        expandNode(position, true);
    }

    /**
     * Rebuilds the child nodes from the data every time, one level deeper and pointing back to gn,
     * and inserts them directly below; any earlier child nodes and their expanded state are
     * replaced.
     */
    protected ExpandableNode expandNode(int position, boolean doNotify) {
        ExpandableNode gn = nodes.get(position);
        ArrayList<T> datas = getChildren(gn.data);
        ArrayList<ExpandableNode> ch = createNodes(gn.level + 1, datas);
        for (ExpandableNode cn : ch) {
            cn.parent = gn;
        }
        gn.children = ch;
        gn.expanded = true;
        expandItems(nodes, position, ch, doNotify);
        return gn;
    }

    /**
     * Removes every visible descendant, not only direct children, then drops the child nodes, so a
     * later expand starts with all of them folded.
     */
    protected void collapseGroup(int position) {
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        setSelectedPosition(position);
        ExpandableNode node = nodes.get(position);
        int count = countVisible(node);
        node.children = null;
        node.expanded = false;
        collapseItems(nodes, position, count);
    }

    /**
     * 计算节点下所隐藏的项目总数
     */
    private int countVisible(ExpandableNode node) {
        // Each child counts one, plus its own visible descendants when it is expanded. Example:
        // two children, the first expanded with three folded children, give 1 + 3 + 1 = 5.
        int count = 0;
        ArrayList<ExpandableNode> tempList = node.children;
        // A node whose children were never built, or were dropped, counts zero.
        if (tempList != null) {
            for (ExpandableNode gn : tempList) {
                if (gn.expanded) {
                    count += countVisible(gn);
                }
                count++;
            }
        }
        return count;
    }

    private void collapseItems(ArrayList<ExpandableNode> items, int start, int count) {
        // Rows start one past the group row, and the group row itself is then rebound to show its
        // new state.
        differ.removeItems(start + 1, count);
        notifyItemChanged(start);
    }

    private void expandItems(ArrayList<ExpandableNode> items, int start, ArrayList addList, boolean doNotify) {
        // doNotify is passed on to the differ as is, and it also decides whether the group row is
        // rebound.
        differ.insertAll(start + 1, addList, doNotify);
        if (doNotify) {
            notifyItemChanged(start);
        }
    }

    private ArrayList<ExpandableNode> createNodes(int level, ArrayList<T> list) {
        ArrayList<ExpandableNode> dataList = new ArrayList<>();
        if (list != null)
            for (T e : list) {
                ExpandableNode cn = new ExpandableNode(level, e);
                dataList.add(cn);
            }
        return dataList;
    }

    /**
     * Appends folded level-0 nodes without clearing existing rows; a null list adds nothing.
     */
    public void setData(ArrayList<T> list) {
        ArrayList<ExpandableNode> newlist = createNodes(0, list);
        nodes.addAll(newlist);
    }

    public void clear() {
        selectedPosition = -1;
        nodes.clear();
    }

    public void addNodes(ArrayList<ExpandableNode> list) {
        nodes.addAll(list);
    }

    public ExpandableNode getNode(int position) {
        return nodes.get(position);
    }

    public boolean isGroupExpanded(int pos) {
        return getNode(pos).expanded;
    }

    public T getItemData(int position) {
        ExpandableNode node = getNode(position);
        return node.data;
    }

    /**
     * Reads the field named childrenKey from data by reflection, looked up on data's runtime
     * class.
     */
    public ArrayList<T> getChildren(T data) {
        return (ArrayList<T>) ReflectUtils.getFieldValue(data.getClass(), childrenKey, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        if (clickListener != null) {
            clickListener.onIndexChanged(position);
        }
    }

    public void setHelper(RangeCallback helper) {
        this.helper = helper;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setClickListener(IndexChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Collapses the row, appends e to the data's child list (creating and storing that list by
     * reflection when it is null), then expands again so the new child shows. The selection moves
     * to position twice, so clickListener hears it twice.
     */
    public void addChild(int position, T e) {
        collapseGroup(position);
        ExpandableNode node = getNode(position);
        ArrayList<T> children = getChildren(node.data);
        if (children == null) {
            children = new ArrayList<>();
            ReflectUtils.setFieldValue(e.getClass(), childrenKey, node.data, children);
        }
        children.add(e);
        expandGroup(position);
    }

    public ArrayList<ExpandableNode> getNodes() {
        return nodes;
    }

    public T getSelectedItem() {
        // A selection that is -1 or out of range gives null.
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            return getItemData(selectedPosition);
        } else {
            return null;
        }
    }

    /**
     * Builds the whole subtree below gn recursively, marking every node expanded, without touching
     * the visible rows. Each child's level is set by its own recursive call, since
     * createChildNodes leaves it at zero.
     */
    public void loadChildren(ExpandableNode gn, int level) {
        ArrayList<T> list = getChildren(gn.data);
        gn.expanded = true;
        gn.level = level;
        gn.children = createChildNodes(gn, list);
        for (ExpandableNode cn : gn.children) {
            loadChildren(cn, level + 1);
        }
    }

    public ExpandableNode createNode(T value) {
        ExpandableNode gn = new ExpandableNode();
        gn.data = value;
        return gn;
    }

    /**
     * Wraps each child value with parent set; a null list gives an empty list.
     */
    public ArrayList<ExpandableNode> createChildNodes(ExpandableNode parent, ArrayList<T> children) {
        ArrayList<ExpandableNode> chList = new ArrayList<>();
        if (children != null) {
            for (T c : children) {
                ExpandableNode cn = createNode(c);
                cn.parent = parent;
                chList.add(cn);
            }
        }
        return chList;
    }

    /**
     * Tree node: level is depth from the top rows, children holds built child nodes or null, and
     * expanded tells whether they are shown as rows.
     */
    public class ExpandableNode implements Cloneable {
        public int level;
        public T data;
        public ExpandableNode parent = null;
        public ArrayList<ExpandableNode> children = null;
        public boolean expanded = false;

        public ExpandableNode() {
        }

        public ExpandableNode(int level, T data) {
            this.level = level;
            this.data = data;
        }

        @Override
        protected Object clone() {
            // Shallow copy: data, parent and the children list are shared with the original.
            ExpandableNode node = new ExpandableNode();
            node.data = data;
            node.level = level;
            node.parent = parent;
            node.children = children;
            node.expanded = expanded;
            return node;
        }
    }
}
