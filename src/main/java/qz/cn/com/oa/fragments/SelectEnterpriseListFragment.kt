/*
 * Lists the user's enterprises fetched with a GetMyEnterpriseParam request and lets the user
 * confirm one, which is returned to the calling activity under the "item" key. The code passed in
 * the arguments decides which entry starts selected, and that selection is reapplied whenever the
 * list data changes.
 */
package qz.cn.com.oa.fragments

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.pelvevik.util.ActivityLauncher
import com.pelvevik.util.ViewUtils
import kotterknife.bindView
import qz.cn.com.oa.R
import qz.cn.com.oa.adapter.EnterpriseSelectAdapter
import qz.cn.com.oa.model.MyEnterpriseDataItem
import qz.cn.com.oa.model.params.BaseHttpParam
import qz.cn.com.oa.model.params.GetMyEnterpriseParam

class SelectEnterpriseListFragment:RefreshListFragment<Any?>(), View.OnClickListener { 
	
	override fun getLayoutId():Int { 
		return R.layout.fragment_select_enterprise
	}
	
	override fun initViews() {
		val arguments = arguments
		enterpriseCode = arguments?.getString("code")
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		tv_sure.setOnClickListener(this)
	}
	
	private var enterpriseAdapter: EnterpriseSelectAdapter? = null
	override fun createAdapter(context: Context, list: ArrayList<Any?>): RecyclerView.Adapter<*> { 
		// The list is cast unchecked, so it must hold only MyEnterpriseDataItem values.
		enterpriseAdapter = EnterpriseSelectAdapter(context, list as List<MyEnterpriseDataItem>)
		return enterpriseAdapter!!
	}
	
	override fun onDataChanged(list: List<Any?>?) {
		super.onDataChanged(list)
		// Runs after every data refresh, so the preselected row follows the code even when the
		// list order changes; -1 is passed when nothing matches.
		enterpriseAdapter?.setSelectedPosition(indexOfEnterprise(list as List<MyEnterpriseDataItem>?))
	}
	
	/**
	 * Linear search for the first item whose code equals enterpriseCode: with codes [a, b, c] and
	 * code b it returns 1, and it returns -1 for a null or empty list or when nothing matches.
	 */
	fun indexOfEnterprise(list: List<MyEnterpriseDataItem>?): Int {
		val size = list?.size ?: 0
		if (size > 0) {
			for (i in 0..size - 1) {
				if (list!![i].code.equals(enterpriseCode)) {
					return i
				}
			}
		}
		return -1
	}
	
	private var enterpriseCode: String? = null
	
	override fun createParam(): BaseHttpParam {
		return GetMyEnterpriseParam()
	}
	
	override fun getSpaceHeight(): Int {
		return ViewUtils.getDimensionPixels(baseActivity, R.dimen.margin_top_bottom_primary)
	}
	
	override fun onClick(view: View?) {
		when (view?.id) {
			R.id.tv_sure -> {//提交企业
				val item = enterpriseAdapter?.selectedItem
				// Nothing is returned until an item is selected.
				if (item != null) {
					val args = Bundle()
					args.putSerializable("item", item)
					ActivityLauncher.finishWithResult(baseActivity, args)
				}
			}
		}
	}
	
	private val tv_sure: TextView by bindView(R.id.tv_sure)
}
