/*
 * Shows one member's profile in the current enterprise and lets the user start a private chat with
 * them. onViewCreated first copies the serialized login-user record and employee item out of the
 * arguments into two fields, then fills every row from them and finally wires the send button.
 * Each bind step reads those fields, so readArguments must run first, and the lazily bound views
 * are only usable once the layout exists.
 */
package qz.cn.com.oa.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelvevik.util.ViewUtils
import kotterknife.bindView
import qz.cn.com.oa.R
import qz.cn.com.oa.ShowImageFromServerActivity
import qz.cn.com.oa.component.ContactNumberView
import qz.cn.com.oa.component.EmailView
import qz.cn.com.oa.component.IconTitleSubtitleView
import qz.cn.com.oa.component.TitleSubtitleView
import qz.cn.com.oa.model.GetLoginUserInfoRes
import qz.cn.com.oa.model.MyEmployeeItem
import qz.cn.com.oa.util.AppUtils2

class CurrentEnpUserInfoFragment:BaseFragment(), View.OnClickListener { 
	
	override fun createView(group:ViewGroup?):View { 
		val view = ViewUtils.inflateView(group,R.layout.fragment_current_enp_user_info)
		return view
	}
	
	override fun onViewCreated(view: View, bundle: Bundle?) {
		super.onViewCreated(view, bundle)
		readArguments()
		bindUserInfo()
		bindListeners()
	}
	
	private fun bindListeners() {
		btn_send.setOnClickListener(this)
	}
	
	private fun bindUserInfo() {
		bindEnterpriseHeader()
		// A missing record or gender falls back to 0, the same default bindEnterpriseHeader uses
		// for the avatar.
		val gender = loginUserInfo?.sex ?: 0
		itsv_sex.setTitle(AppUtils2.getGenderLabel(gender))
		with(itsv_phone) {
			setPhone(loginUserInfo?.phone)
		}
		val address = loginUserInfo?.info?.homeAddress
		// Null and empty addresses both show the R.string.nothing placeholder instead of a blank
		// row.
		if (!TextUtils.isEmpty(address)) {
			itsv_address.setTitle(address)
		} else {
			itsv_address.setTitle(R.string.nothing)
		}
		itsv_email.setEmail(loginUserInfo?.info?.email)
		bindEmployeeItem(employeeItem)
	}
	
	private fun bindEmployeeItem(item: MyEmployeeItem?) {
		val logo = item?.logo
		// Half of the user_icon_width_height dimension is passed to the avatar loader, so a 96px
		// dimension gives 48.
		val dimensionPixels = ViewUtils.getDimensionPixels(baseActivity, R.dimen.user_icon_width_height) / 2
		AppUtils2.loadUserAvatarWithOptions(itsv_department.ivUserIcon, logo, R.drawable.enterprise_default_icon_big, dimensionPixels)
		itsv_department.setTitle("${item?.departmentName}-${item?.placeName}")
		// The click handler captures the same logo value that was loaded, so the full-size view
		// shows the thumbnail's image.
		itsv_department.ivUserIcon.setOnClickListener({
			ShowImageFromServerActivity.start(baseActivity, logo)
		})
	}
	
	private var loginUserInfo: GetLoginUserInfoRes? = null
	private var employeeItem: MyEmployeeItem? = null
	
	private fun readArguments() {
		// The safe casts leave a field null when its key is absent or holds another type, and
		// every later read of these fields goes through null-safe calls.
		loginUserInfo = arguments?.getSerializable("item") as? GetLoginUserInfoRes
		employeeItem = arguments?.getSerializable("enp_item") as? MyEmployeeItem
	}
	
	protected fun bindEnterpriseHeader() {
		tsv_name.setTitle(loginUserInfo?.name)
		val dimensionPixels = ViewUtils.getDimensionPixels(baseActivity, R.dimen.usericon_width_height_big) / 2
		val gender = loginUserInfo?.sex ?: 0
		val headerPicture = loginUserInfo?.headerPictrue
		AppUtils2.loadAvatarWithBorder(iv_user_icon, headerPicture, gender, dimensionPixels)
		// The full-size viewer also receives the gender's default avatar resource alongside the
		// picture.
		iv_user_icon.setOnClickListener { ShowImageFromServerActivity.start(baseActivity, headerPicture, AppUtils2.getDefaultAvatarRes(gender)) }
	}
	
	override fun onClick(v: View) {
		when (v.id) {
			R.id.btn_send -> {//发送消息
				val currentEnterpriseId = AppUtils2.getCurrentEnterpriseId()
				// The chat opens in the enterprise currently selected app-wide rather than one
				// read from the arguments, with an empty Bundle and -1 as the last two arguments.
				AppUtils2.startPrivateChatFromActivity(baseActivity, loginUserInfo?.uid, currentEnterpriseId, Bundle(), -1)
			}
		}
	}
	
	val itsv_department: IconTitleSubtitleView by bindView(R.id.itsv_department)
	
	val tsv_name: TitleSubtitleView by bindView(R.id.tsv_name)
	
	val iv_user_icon: ImageView by bindView(R.id.iv_user_icon)
	
	val itsv_phone: ContactNumberView by bindView(R.id.itsv_phone)
	
	val itsv_email: EmailView by bindView(R.id.itsv_email)
	
	val itsv_sex: IconTitleSubtitleView by bindView(R.id.itsv_sex)
	
	val itsv_address: IconTitleSubtitleView by bindView(R.id.itsv_address)
	
	val btn_send: TextView by bindView(R.id.btn_send)
	
	companion object {
		
	}
}
