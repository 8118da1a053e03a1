/*
 * Lets the user pick departments of the current enterprise from a fully expanded tree and returns
 * the picks to the calling activity. setupAdapter loads the department tree, expands every
 * top-level node, flattens the result depth-first and hands that flat list back to the adapter.
 * The confirm button added under the list then reads adapter.selectedDepartments and finishes the
 * activity with them as a result.
 */
package qz.cn.com.oa.fragments

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvevik.util.ActivityLauncher
import com.pelvevik.util.ViewUtils
import kotterknife.bindView
import qz.cn.com.oa.R
import qz.cn.com.oa.adapter.DepartmentSelectAdapter
import qz.cn.com.oa.adapter.ExpandableAdapter
import qz.cn.com.oa.model.DepartmentAndUsers
import qz.cn.com.oa.util.AppUtils2
import java.util.Stack

class SelectDepartmentFragment:BaseFragment(), View.OnClickListener {
	
	protected fun loadDepartments(): DepartmentAndUsers {
		return AppUtils2.getCurrentEnterpriseDepartments(baseActivity)
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return ViewUtils.inflateView(container, R.layout.layout_contact)
	}
	
	private var adapter: DepartmentSelectAdapter? = null
	override fun onViewCreated(view: View, bundle: Bundle?) {
		super.onViewCreated(view, bundle)
		setupAdapter()
		// The confirm button is inflated into llayout_content and appended after the list each
		// time the view is created.
		val tvSure = ViewUtils.inflateView(llayout_content, R.layout.layout_bottom_sure) as TextView
		tvSure.setOnClickListener(this)
		llayout_content.addView(tvSure)
	}
	
	private fun setupAdapter() {
		ViewUtils.setupLinearList(recycler_view, 1)
		ViewUtils.disableChangeAnimations(recycler_view)
		val departmentAndUsers = loadDepartments()
		adapter = createAdapter()
		adapter!!.setData(departmentAndUsers.items)
		
		//把树的结构展开
		val stack = Stack<ExpandableAdapter<DepartmentAndUsers>.ExpandableNode>()
		val noteList = adapter!!.nodes
		var i = noteList?.size ?: 0
		// Top-level nodes are visited from last to first, so the first one ends up on top of the
		// stack and comes out first in flattenTree.
		if (i > 0) {
			i--
			while (true) {
				val node = noteList!![i]
				adapter!!.loadChildren(node, 0)
				stack.push(node)
				if (i == 0) {
					break
				}
				i--
			}
		}
		val nodes = flattenTree(stack)
		// The adapter's node list is replaced by the flattened one, so every department appears as
		// its own row.
		adapter!!.clear()
		adapter!!.addNodes(nodes)
		recycler_view.adapter = adapter
	}
	
	fun createAdapter(): DepartmentSelectAdapter {
		return DepartmentSelectAdapter(baseActivity)
	}
	
	/**
	 * Pre-order depth-first walk: children are pushed in reverse so they pop in order. For roots A
	 * and B, with A holding A1 and A2, the output is A, A1, A2, B. Only nodes already present in
	 * each children list are reached.
	 */
	fun flattenTree(stack: Stack<ExpandableAdapter<DepartmentAndUsers>.ExpandableNode>): ArrayList<ExpandableAdapter<DepartmentAndUsers>.ExpandableNode> {
		val nodes = ArrayList<ExpandableAdapter<DepartmentAndUsers>.ExpandableNode>()
		
		while (!stack.isEmpty()) {
			val node = stack.pop()
			nodes.add(node)
			
			val children = node.children
			
			val childrenSum = children.size
			if (childrenSum > 0) {
				var i = childrenSum - 1
				while (i >= 0) {
					stack.push(children[i])
					i--
				}
			}
		}
		
		return nodes
	}
	
	override fun onClick(view: View) {
		when (view.id) {
			R.id.tv_sure -> {//提交部门
				val selectList = adapter?.selectedDepartments
				// With no selection the button does nothing and the screen stays open.
				if ((selectList?.size ?: 0) > 0) {
					val args = Bundle()
					args.putSerializable("selectList", selectList)
					ActivityLauncher.finishWithResult(baseActivity, args)
				}
			}
		}
	}
	
	private val recycler_view: RecyclerView by bindView(R.id.recycler_view)
	
	private val llayout_content: LinearLayout by bindView(R.id.llayout_content)
	
}
