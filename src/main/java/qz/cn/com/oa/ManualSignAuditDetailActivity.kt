/*
 * Lets an approver choose an audit status for a manual sign-in record and submit it with an
 * optional advice text. It extends the read-only base screen: after the base loads the record,
 * showDetail fills the status picker with four labels, and the confirm button maps the chosen
 * position to a status code. On success it returns a result to the caller and opens the read-only
 * audited view for the same id.
 */
package qz.cn.com.oa

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.pelvevik.util.AndroidUtil
import com.pelvevik.util.ActivityLauncher
import com.pelvevik.util.TextUtil
import com.pelvevik.util.ViewUtils
import com.pelvevik.util.httputil.BaseModel
import com.pelvevik.util.httputil.HttpCallback
import listener.IndexedValueCallback
import qz.cn.com.oa.component.EditThreeLineView
import qz.cn.com.oa.component.approval.SelectTypeView
import qz.cn.com.oa.util.AppUtils2
import qz.cn.com.oa.util.LayoutParamsFactory
import qz.cn.com.oa.model.ManualSignAuditDetail
import qz.cn.com.oa.model.params.ManualApproveParam

class ManualSignAuditDetailActivity : ManualSignAuditBaseDetailActivity(), View.OnClickListener,
    IndexedValueCallback {

    /**
     * Always true here; it controls whether the picker and advice field are editable and is
     * reported back as "isEdit".
     */
    private var canEdit = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base onCreate inflates the layout and starts the detail request before initViews
        // runs, so the views exist but the record may not have arrived yet.
        super.onCreate(savedInstanceState)
        initViews()
    }

    override val layoutId: Int
        get() = R.layout.activity_manual_sign_detail

    private fun initViews() {
        TextUtil.preventScrollOnTouch(et3Description.etInput)
        llayoutSure.setOnClickListener(this)
        stvSignType.setIsCanEdit(canEdit)
        et3Description.setEditable(canEdit)
        stvSignType.titleView.apply {
            layoutParams = LayoutParamsFactory.wrapContentParams()
            val p = ViewUtils.getDimensionPixels(activity, R.dimen.padding_left_right_primary)
            stvSignType.tvValue.setPadding(p, 0, p, 0)
        }
        // The confirm bar is forced visible here, since this screen is the one that accepts a
        // submission.
        llayoutSure.visibility = View.VISIBLE
    }

    override fun showDetail(detail: ManualSignAuditDetail?) {
        super.showDetail(detail)
        detail?.apply {
            stvSignType.setLabel(R.string.audit_status)
            // List order matters: onClick converts the selected index into a status code by
            // position, so reordering these labels changes what is sent.
            val labels = listOf("正常", "迟到", "早退", "缺卡")
            stvSignType.setList(labels)
            et3Description.setTitle(R.string.audit_advice)
            AppUtils2.setStarTail(stvSignType.titleView)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llayout_sure -> { // 提交
                val advice = et3Description.value
                val pos = stvSignType.getValuePosition()
                // Position -1 means nothing has been chosen yet; the user gets a toast and nothing
                // is sent.
                if (pos == -1) {
                    AndroidUtil.showToastRes(activity, R.string.please_select_sign_type)
                    return
                }
                // Maps picker position to the server status code, for example the third label
                // (position 2) is sent as 3 and the fourth (position 3) as -9; any other position
                // gives -1.
                val status = when (pos) {
                    0 -> 1
                    1 -> 2
                    2 -> 3
                    3 -> -9
                    else -> -1
                }
                submitApprove(advice, status)
            }
        }
    }

    private fun submitApprove(advice: String, status: Int) {
        val param = ManualApproveParam(detailId, advice, status)
        AppUtils2.sendRequest(activity, param, object : HttpCallback {
            override fun onSuccess(model: BaseModel?) {
                // The server message is shown before the flag check, so failure messages are
                // displayed too.
                AndroidUtil.showToast(activity, model?.msg)
                // A null model or a flag of zero or less stops here, leaving the screen open so
                // the user can try again.
                if (model == null || model.flag <= 0) return
                // The caller receives isSuccess=true and the edit flag, after which the audited,
                // read-only view of the same record is opened.
                ActivityLauncher.finishWithResult(activity, Bundle().apply {
                    putBoolean("isEdit", canEdit)
                    putBoolean("isSuccess", true)
                })
                ActivityLauncher.startActivity(activity, ManualSignAuditDetail1Activity::class.java, Bundle().apply {
                    putString("id", detailId)
                })
            }

            override fun onError(code: Int, msg: String?) {

            }
        })
    }

    private val stvSignType: SelectTypeView
        get() = findViewById(R.id.stv_sign_type)!!

    private val et3Description: EditThreeLineView
        get() = findViewById(R.id.et3_description)!!

    private val llayoutSure: LinearLayout
        get() = findViewById(R.id.llayout_sure)!!
}
