/*
 * Shows a user's profile within the enterprises they belong to, for the current user or another
 * user. onCreate reads the user id and an enterprise code from the intent, then fetches the user's
 * details. When the reply succeeds, renderUserInfo either embeds a single-enterprise fragment or
 * lists one row per enterprise and, if present, a link to a matching external record. The employee
 * row listener reads the clicked row's tag and also the userInfo field, which renderUserInfo
 * stores when data arrives.
 */
package qz.cn.com.oa

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.pelvevik.util.AndroidUtil
import com.pelvevik.util.LayoutParamsUtils
import com.pelvevik.util.ViewUtils
import com.pelvevik.util.httputil.BaseModel
import com.pelvevik.util.httputil.HttpCallback

import io.rong.imlib.RongIMClient

import kotterknife.bindView

import qz.cn.com.oa.component.ContactNumberView
import qz.cn.com.oa.component.HeadView
import qz.cn.com.oa.component.TitleSubtitleView
import qz.cn.com.oa.component.WithEmptyLinearLayout
import qz.cn.com.oa.component.usermessage.EnterpriseItemView
import qz.cn.com.oa.fragments.CurrentEnpUserInfoFragment
import qz.cn.com.oa.model.GetLoginUserInfoRes
import qz.cn.com.oa.model.MyEmployeeItem
import qz.cn.com.oa.model.MyExternalItem
import qz.cn.com.oa.model.params.GetUserDetailInfoParam
import qz.cn.com.oa.util.AppUtils2
import qz.cn.com.oa.util.FragmentSwitcher

/**
 * 自己和他人查看所属企业的用户信息
 *
 */
class UserBelongEnterpriseActivity : BaseActivity(), View.OnClickListener {

    private var userId: String? = null
    private var enterpriseCode: String? = null
    private var userInfo: GetLoginUserInfoRes? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any bindView property is read, because each property looks
        // up its view in this content.
        setContentView(R.layout.activity_other_userdata_deatil)

        val intent = intent
        userId = intent.getStringExtra("ID")
        enterpriseCode = intent.getStringExtra("enterpriseCode")

        initTitle()

        bindClickListeners()
        loadUserDetail(userId)
    }

    private fun initTitle() {
        hv_head.setCenterText(R.string.personal_message)
        // 当id相同时， 则说明是打开自己的信息，不显示发送按钮
        val currentUserId = RongIMClient.getInstance().currentUserId
        // Viewing your own profile hides the send button; a missing id keeps it visible.
        if (userId != null && userId == currentUserId) {
            btn_send.visibility = View.GONE
        }
    }

    private fun bindClickListeners() {
        btn_send.setOnClickListener(this)
        // This listener is replaced in renderUserInfo when an external record matches; onClick
        // below acts on btn_send only.
        tv_enternal_detail.setOnClickListener(this)
    }

    /**
     * 获取用户信息
     */
    private fun loadUserDetail(id: String?) {
        val params = GetUserDetailInfoParam(id)
        AppUtils2.sendRequest(activity, params, object : HttpCallback {
            override fun onSuccess(bm: BaseModel) {
                // A positive flag means success and rows then holds a GetLoginUserInfoRes;
                // otherwise the server message is toasted and nothing is rendered.
                if (bm.flag > 0) {
                    val res = bm.rows as GetLoginUserInfoRes
                    renderUserInfo(res)
                } else {
                    AndroidUtil.showToast(activity, bm.msg)
                }
            }

            override fun onError(code: Int, message: String) {

            }
        })
    }

    private fun renderUserInfo(info: GetLoginUserInfoRes?) {
        userInfo = info
        val present = info?.present
        // A var, because a new list is substituted when this is null and present has to be
        // prepended.
        var employeeItems = info?.moreover
        val externalItems = info?.external
        showUserHead(info)

        itsv_phone.setPhone(info!!.phone)

        // 如果有本企业记录, 而其他企业和外部从业的集合都为空, 只显示本企业用户信息
        if (present != null
                && employeeItems != null && employeeItems.size == 0
                && externalItems != null && externalItems.size == 0) {

            showUserInfoFragment(info)

        } else {
            if (present != null) {
                if (employeeItems == null) {
                    employeeItems = ArrayList()
                }
                // 添加本企业的用户记录在首行
                employeeItems.add(0, present)
            }

            // If present is null and moreover is null or empty, the whole section is hidden.
            if (employeeItems != null && employeeItems.size > 0) {
                for (employeeItem in employeeItems) {
                    addEmployeeItem(llayout_myother, employeeItem, true)
                }
                ViewUtils.setParentVisible(llayout_myother, true)
            } else {
                ViewUtils.setParentVisible(llayout_myother, false)
            }


            var externalItem: MyExternalItem? = null
            // 遍历需要显示的外部从业
            if(enterpriseCode != null && externalItems != null && externalItems.size > 0){
                // The scan runs from the last item to the first, so the last match wins: with
                // codes [X, Y, X] and enterpriseCode X, index 2 is picked.
                for(i in (externalItems.size-1) downTo 0){
                    val exterItem = externalItems[i]
                    if(enterpriseCode == exterItem.code) {
                        externalItem = exterItem
                        break
                    }
                }
            }

            // 如果没有符合的, 不显示外部企业
            if (externalItem != null) {
                // The tag carries the item to externalItemClickListener, which ignores views whose
                // tag is not a MyExternalItem.
                tv_enternal_detail.tag = externalItem
                tv_enternal_detail.setOnClickListener(externalItemClickListener)
                // 设置为可见
                tv_enternal_detail.visibility = View.VISIBLE
            } else {
                tv_enternal_detail.visibility = View.GONE
            }
        }
    }

    protected fun showUserHead(res: GetLoginUserInfoRes?) {
        // 设置中心标题的用户信息
        tsv_name.setTitle(res?.name)
        // 显示头像和点击查看头像
        val avatarWidth = ViewUtils.getDimensionPixels(activity, R.dimen.usericon_width_height_big) / 2
        // A missing sex falls back to 0, which also selects the default avatar resource used in
        // the full-size viewer.
        val sex = res?.sex ?: 0
        val headPictureUrl = res?.headerPictrue
        AppUtils2.loadAvatarWithBorder(iv_user_icon, headPictureUrl, sex, avatarWidth)
        iv_user_icon.setOnClickListener {
            ShowImageFromServerActivity.start(activity, headPictureUrl, AppUtils2.getDefaultAvatarRes(sex))
        }
    }

    /**
     * 显示详细用户信息
     */
    private fun showUserInfoFragment(info: GetLoginUserInfoRes?) {
        // The container is cleared before the fragment is shown so no earlier content stays beside
        // it.
        llayout_content.removeAllViews()
        object : FragmentSwitcher(supportFragmentManager, R.id.llayout_content) {

            override fun createFragment(tag: String): Fragment {
                val fragment = CurrentEnpUserInfoFragment()
                val bundle = Bundle()
                bundle.putSerializable("item", info)
                // "item" carries the whole user record and "enp_item" only the own-enterprise
                // record, the same keys EmployeeItemClickListener uses.
                bundle.putSerializable("enp_item", info?.present)
                fragment.arguments = bundle
                return fragment
            }

        }.showFragment("")
    }

    /**
     * 添加企业内员工条目，包括所属企业的条目(位于首行), 被点击后跳转该企业内的个人信息Fragment
     */
    private fun addEmployeeItem(layout: WithEmptyLinearLayout, employeeItem: MyEmployeeItem, shouldShowTitle: Boolean): View {
        val itemView = EnterpriseItemView(activity)
        // The row's tag holds its item, so one shared listener can serve every row.
        itemView.tag = employeeItem
        itemView.setOnClickListener(employeeItemClickListener)
        itemView.bindEmployee(employeeItem, shouldShowTitle)

        val params = LayoutParamsUtils.createLinearLayoutParams()
        params.bottomMargin = ViewUtils.getDimensionPixels(activity, R.dimen.margin_top_bottom_primary_half)
        itemView.setLayoutParams(params)
        layout.addContent(itemView)
        return itemView
    }

    private val externalItemClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val tag = v?.tag
            if (tag != null && tag is MyExternalItem) {
                // false is passed because the external item is already loaded here.
                val shouldLoadData = false
                MyExternalDeatailActivity.launch(activity, tag, shouldLoadData)
            }
        }
    }

    private val employeeItemClickListener = EmployeeItemClickListener()

    private inner class EmployeeItemClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val personalMessage: Int
            val fragmentClass: Class<out Fragment>
            // 处理企业内部的员工的点击处理
            // 跳转个人信息Fragment
            personalMessage = R.string.personal_message
            fragmentClass = CurrentEnpUserInfoFragment::class.java

            val bundle = WithHeadFragmentActivity.createArguments(personalMessage, fragmentClass)
            val tag = v?.tag
            // A tag that is not a MyEmployeeItem is stored as null.
            bundle.putSerializable("enp_item", tag as? MyEmployeeItem)
            // userInfo is the record saved by renderUserInfo, so rows only exist after a
            // successful load.
            bundle.putSerializable("item", userInfo)

            WithHeadFragmentActivity.start(activity, bundle)
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_send -> {
                // The sender id is the current enterprise id, not a user id.
                val fromUserId = AppUtils2.getCurrentEnterpriseId()
                AppUtils2.startPrivateChatFromActivity(activity, userId, fromUserId, Bundle(), -1)
            }
        }
    }

    val tsv_name: TitleSubtitleView by bindView(R.id.tsv_name)

    val iv_user_icon: ImageView by bindView(R.id.iv_user_icon)

    val tv_enternal_detail: TextView by bindView(R.id.tv_enternal_detail)

    val llayout_myother: WithEmptyLinearLayout by bindView(R.id.llayout_myother)

    private val itsv_phone: ContactNumberView by bindView(R.id.itsv_phone)

    private val btn_send: TextView by bindView(R.id.btn_send)

    private val hv_head: HeadView by bindView(R.id.hv_head)

    private val llayout_content: LinearLayout by bindView(R.id.llayout_content)

}
