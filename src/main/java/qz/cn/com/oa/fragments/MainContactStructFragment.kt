/*
 * Specializes the all-contacts structure screen for the main contact tab, using a department
 * adapter and marking the first entry as current when the user belongs to an enterprise.
 */
package qz.cn.com.oa.fragments

import android.os.Bundle
import android.view.View
import com.pelvevik.util.AndroidUtil
import qz.cn.com.oa.R
import qz.cn.com.oa.adapter.ContactStructAdapter
import qz.cn.com.oa.adapter.DepartmentContactAdapter
import qz.cn.com.oa.model.DepartmentAndUsers
import qz.cn.com.oa.util.AppUtils2

class MainContactStructFragment:AllContactStructFragment() {
	
	override fun createAdapter(): ContactStructAdapter {
		return DepartmentContactAdapter(baseActivity)
	}
	
	override fun onViewCreated(view: View, bundle: Bundle?) {
		super.onViewCreated(view, bundle)
		// Highlights the first row under the same hasEnterprise condition that loadDepartmentData
		// uses for its rename.
		if (AppUtils2.hasEnterprise()) {
			adapter.setSelectedPosition(0)
		}
	}
	
	override fun loadDepartmentData(): DepartmentAndUsers {
		val struct = super.loadDepartmentData()
		//把企业命名运用和当前给固定起来
		val items = struct.items
		// The first item's name is changed in place on the returned struct by appending the
		// R.string.current text.
		if (null != items && items.size > 0 && AppUtils2.hasEnterprise()) {
			val first = items[0]
			first.name = items[0].name + getString(R.string.current)
		}
		return struct
	}
	
	override fun getHeadTitle(): String {
		return AndroidUtil.getString2(baseActivity, R.string.main_contact)
	}
}
