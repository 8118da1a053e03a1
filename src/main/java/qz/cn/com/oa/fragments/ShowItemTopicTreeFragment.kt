/*
 * Lists a group's topic tree and a breadcrumb for the chosen node. createParam builds the request
 * from groupId, which initViews reads from the "groupid" argument. notifyAdapter flattens the
 * loaded tree depth-first into the adapter, preselects the row whose groupID equals that same id,
 * and scrolls to it. The adapter reports index changes through onIndexChanged, which redraws the
 * breadcrumb. The sure button opens a group chat for the selected item.
 */
package qz.cn.com.oa.fragments

import kotterknife.bindView

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import com.pelvevik.util.listener.IndexChangeListener

import java.util.Stack

import qz.cn.com.oa.R
import qz.cn.com.oa.adapter.ExpandableAdapter
import qz.cn.com.oa.adapter.TopicTreeAdapterNew
import qz.cn.com.oa.util.AppUtils
import qz.cn.com.oa.util.AppUtils2
import qz.cn.com.oa.model.TopicTreeItem
import qz.cn.com.oa.model.params.BaseHttpParam
import qz.cn.com.oa.model.params.GetGroupChildrenParam

/**
 * Shows the topic tree of a group, with a breadcrumb for the selected node.
 */
class ShowItemTopicTreeFragment : RefreshTreeListFragment<TopicTreeItem>(), View.OnClickListener, IndexChangeListener {

    private var groupId: String? = null
    private var groupName: String? = null

    private val llayoutHeadContent by bindView<LinearLayout>(R.id.llayout_head_content)
    private val tvSure by bindView<TextView>(R.id.tv_sure)

    override fun initViews() {
        // This one id serves both as the request parameter and as the key for the default
        // selection in notifyAdapter.
        groupId = arguments?.getString("groupid")
        groupName = arguments?.getString("groupName")
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvSure.setOnClickListener(this)
    }

    override fun getLayoutId() = R.layout.layout_show_item_topic_tree

    override fun createAdapter(ctx: Context): ExpandableAdapter<TopicTreeItem> {
        return TopicTreeAdapterNew(ctx).apply { setClickListener(this@ShowItemTopicTreeFragment) }
    }

    override fun createParam(): BaseHttpParam = GetGroupChildrenParam(groupId)

    /**
     * The response is taken as a single tree root and wrapped in a one-element list; a value that
     * is not a TopicTreeItem makes the cast throw.
     */
    override fun castRows(obj: Any) = ArrayList<TopicTreeItem>().apply { add(obj as TopicTreeItem) }

    override fun notifyAdapter(adapter: ExpandableAdapter<TopicTreeItem>) {

        // Only the first adapter node is treated as the root, so an empty node list makes nodes[0]
        // throw.
        val unflattenList = Stack<ExpandableAdapter<TopicTreeItem>.ExpandableNode>().apply {
            val root = adapter.nodes[0]
            adapter.loadChildren(root, 0)
            push(root)
        }
        val flattenList = flattenTree(unflattenList)

        adapter.clear()
        adapter.addNodes(flattenList)

        // 定位默认选中
        if (flattenList.size > 0) {
            // The first row whose groupID matches wins; with no match, this loop leaves
            // selectedPosition unchanged.
            for (i in 0 until flattenList.size) {
                val item = flattenList[i].data as TopicTreeItem
                if (item.groupID == groupId) {
                    adapter.selectedPosition = i
                    break
                }
            }
        }
        // end定位默认选中

        super.notifyAdapter(adapter)

        // 滚动到选中项目
        if (adapter.selectedPosition != -1) {
            // This runs after super.notifyAdapter, so the rows exist when the list scrolls to the
            // position.
            val rv : RecyclerView = refreshRv.refreshableView
            rv.scrollToPosition(adapter.selectedPosition)
        }
        // end滚动到选中项目
    }

    override fun onIndexChanged(index: Int) {
        showBreadcrumb(adapter.getNode(index))
    }

    private fun addBreadcrumbView(groupName: String, showArrow: Boolean) {
        // The arrow follows every ancestor name but not the node's own name.
        val tv = TextView(baseActivity).apply {
            text = groupName + if (showArrow) ">" else ""
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            AppUtils.dpToPx(baseActivity, 3f).let { setPadding(it, it, it, it) }
            setTextColor(AppUtils.getColor2(baseActivity, R.color.text_color_gray1))
        }

        // Each label goes in at index 0, so the walk from node up to root ends with the root on
        // the left. For example, with root A, child B and node C, the labels are added as C, then
        // B>, then A>, and they read "A> B> C".
        llayoutHeadContent.addView(tv, 0, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_sure -> {
                // Nothing happens when no item is selected.
                val item = adapter.selectedItem
                if (item != null) {
                    AppUtils2.startGroupChatFromActivity(baseActivity, item.groupID, item.groupName, Bundle(), -1)
                }
            }
        }
    }

    // 打平树结构
    fun flattenTree(stact: Stack<ExpandableAdapter<TopicTreeItem>.ExpandableNode>) = ArrayList<ExpandableAdapter<TopicTreeItem>.ExpandableNode>().apply {
        // The stack is drained, giving a pre-order walk. Children are pushed last-to-first so the
        // first child is popped next. For example, root R with children [A, B], where A has child
        // A1, yields R, A, A1, B.
        while (!stact.isEmpty()) {
            val current = stact.pop()
            add(current)
            var children = current.children
            if (children.size > 0) {
                var i = children.size - 1
                while (i >= 0) {
                    stact.push(children[i--])
                }
            }
        }
    }

    fun showBreadcrumb(node: ExpandableAdapter<TopicTreeItem>.ExpandableNode?) {
        //加入新的面包屑之前并移除旧的面包屑
        llayoutHeadContent.removeAllViews()
        var current: ExpandableAdapter<TopicTreeItem>.ExpandableNode? = node
        while (current != null) {
            val groupName = (current.data as TopicTreeItem).groupName
            addBreadcrumbView(groupName, current != node)
            current = current.parent
        }
        val childCount = llayoutHeadContent.childCount
        // The header's parent must be a HorizontalScrollView, or this cast throws.
        llayoutHeadContent.viewTreeObserver.addOnGlobalLayoutListener {
            // keep the breadcrumb scrolled to its end
            (llayoutHeadContent.parent as HorizontalScrollView).smoothScrollTo(
                    llayoutHeadContent.measuredWidth, 0)
        }

        if (childCount > 0) {
            // The last child is the node's own label, given the primary color to mark it as
            // current.
            val tv = llayoutHeadContent.getChildAt(childCount - 1) as TextView
            tv.setTextColor(AppUtils.getColor2(baseActivity, R.color.colorPrimary))
        }
    }
}
