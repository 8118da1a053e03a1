package qz.cn.com.oa

import android.os.Bundle
import android.view.View
import com.pelvevik.util.AndroidUtil
import com.pelvevik.util.LayoutParamsUtils
import com.pelvevik.util.ViewUtils
import com.pelvevik.util.httputil.BaseModel
import com.pelvevik.util.httputil.HttpCallback
import qz.cn.com.oa.component.WithEmptyLinearLayout
import qz.cn.com.oa.component.usermessage.EnterpriseItemView
import qz.cn.com.oa.component.usermessage.ExternalItemView
import qz.cn.com.oa.model.GetLoginUserInfoRes
import qz.cn.com.oa.model.MyEmployeeItem
import qz.cn.com.oa.model.MyExternalItem
import qz.cn.com.oa.model.params.GetLoginUserInfoParam
import qz.cn.com.oa.util.AppUtils2

/**
 * 我的个人资料
 */
class MyUserDataDetailActivity : UserDataDetailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(R.string.my_personal_message)
        loadUserInfo()
    }

    override fun initReceiver(): Int {
        return R.layout.activity_my_userdata_deatil
    }

    private fun loadUserInfo() {
        val getLoginUserInfoParam = GetLoginUserInfoParam()
        // Cached data is shown first so the screen fills at once; the network request below then
        // redraws it with fresh data.
        var res = AppUtils2.requestSync(activity, getLoginUserInfoParam)
        showUserInfo2(res as? GetLoginUserInfoRes)
        AppUtils2.sendRequest(activity, getLoginUserInfoParam, object : HttpCallback {
            override fun onSuccess(model: BaseModel?) {
                // A missing model or flag counts as 0, so it is treated as a failure and only the
                // message is shown.
                if ((model?.flag ?: 0) > 0) {
                    showUserInfo2(model?.rows as GetLoginUserInfoRes)
                } else {
                    AndroidUtil.showToast(activity, model?.msg)
                }
            }

            override fun onError(i: Int, s: String?) {

            }
        })
    }
    /**
     * This can run twice per load, once with cached data and once with network data, and res may
     * be null.
     */
    protected fun showUserInfo2(res: GetLoginUserInfoRes?) {
        showUserInfo(res)
        val presents = res?.present
        val moreovers = res?.moreover
        val externals = res?.external

        // 初始化显示的内容
        llayout_myself.clearContent() // 主持工作
        llayout_myother.clearContent() // 兼职工作
        llayout_external.clearContent() // 外部工作
        // present is a single item and moreover is a list; only the moreover items show their work
        // type.
        if (presents != null) {
            addEmployeeItem(llayout_myself, presents, false)
        }
        moreovers?.forEach {
            addEmployeeItem(llayout_myother, it, true)
        }
        externals?.forEach {
            addExternalItem(llayout_external, it)
        }
    }

    private fun addEmployeeItem(layout: WithEmptyLinearLayout, item: MyEmployeeItem, showWorkType: Boolean): View {
        val view = EnterpriseItemView(activity).apply {
            bindEmployee(item, showWorkType)
        }
        (LayoutParamsUtils.createLinearLayoutParams()).apply {
            bottomMargin = ViewUtils.getDimensionPixels(activity, R.dimen.margin_top_bottom_primary_half)
        }.let{ view.layoutParams = it}
        layout.addContent(view)
        return view
    }

    private fun addExternalItem(layout: WithEmptyLinearLayout, item: MyExternalItem) {
        val view = ExternalItemView(activity).apply {
            bind(item, true)
            // The item is stored in the view's tag so the shared click listener can get it back.
            tag = item
            setOnClickListener(itemClickListener)
        }
        (LayoutParamsUtils.createLinearLayoutParams()).apply {
            bottomMargin = ViewUtils.getDimensionPixels(this@MyUserDataDetailActivity.activity, R.dimen.margin_top_bottom_primary_half)
        }.let{ view.layoutParams = it}
        layout.addContent(view)
    }

    /**
     * One listener serves every external item; a view whose tag is not a MyExternalItem is
     * ignored.
     */
    private val itemClickListener = View.OnClickListener {
        val item = it?.tag
        if (item is MyExternalItem) {
            MyExternalDeatailActivity.launch(activity, item, true)
        }
    }
}
