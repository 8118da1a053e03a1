/*
 * Shows one manual sign-in record as a read-only detail screen, with subclasses able to add their
 * own views on top. onCreate runs in a fixed order: it inflates the layout chosen by layoutId,
 * reads the record id from the "id" extra, prepares the views and then requests the detail from
 * the server. The detail reaches showDetail asynchronously through the HTTP callback. showDetail
 * fills the shared user, address, time, reason and image views, then registers this activity as
 * the image adapter's listener so that tapping an image reaches onIndexedValueSet.
 */
package qz.cn.com.oa

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.pelvevik.util.TextUtil
import com.pelvevik.util.httputil.BaseModel
import com.pelvevik.util.httputil.HttpCallback
import listener.IndexedValueCallback
import qz.cn.com.oa.component.EditThreeLineView
import qz.cn.com.oa.component.IconTitleSubtitleView
import qz.cn.com.oa.component.approval.SelectImageView
import qz.cn.com.oa.util.AppUtils
import qz.cn.com.oa.util.AppUtils2
import qz.cn.com.oa.model.FileInfo
import qz.cn.com.oa.model.ManualSignAuditDetail
import qz.cn.com.oa.model.params.ManualDetailsParam

open class ManualSignAuditBaseDetailActivity : BaseActivity(), IndexedValueCallback {

    /**
     * Record id taken from the launching intent; subclasses can read it, for example to submit an
     * approval for the same record, but only this class sets it.
     */
    var detailId: String? = null
        private set

    /**
     * Subclasses pick their own layout by overriding this; it is read once, in onCreate, before
     * any view lookup, so every layout used must contain the view ids the getters below look up.
     */
    open val layoutId: Int
        get() = R.layout.activity_manual_sign_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        readIdFromIntent()
        setupViews()
        initHooks()
        loadDetail()
    }

    private fun initHooks() {

    }

    private fun readIdFromIntent() {
        detailId = intent.getStringExtra("id")
    }

    private fun loadDetail() {
        // Sends the id read from the intent, which may be null if the extra was absent.
        val param = ManualDetailsParam(detailId)
        AppUtils2.sendRequest(activity, param, object : HttpCallback {
            override fun onSuccess(bm: BaseModel) {
                // A safe cast, so a response whose rows is not a ManualSignAuditDetail becomes
                // null and showDetail returns without filling anything.
                val detail = bm.rows as? ManualSignAuditDetail
                showDetail(detail)
            }

            override fun onError(code: Int, msg: String) {

            }
        })
    }

    private fun setupViews() {
        TextUtil.preventScrollOnTouch(et3Reason.etInput)
        sivImage.resetTitle()
        // The image block starts hidden and is only made visible in showDetail when the record has
        // a picture.
        sivImage.visibility = View.GONE
    }

    /**
     * Subclasses override this and call super first, so the shared fields are filled before their
     * own views are.
     */
    open fun showDetail(detail: ManualSignAuditDetail?) {
        if (null == detail) {
            return
        }
        sivImage.apply {
            // Only pictures that isComplainImage accepts switch the image view to the
            // setImageFromQiniu(false) mode; others keep the default loading.
            if (AppUtils2.isComplainImage(detail.pictrue)) {
                setImageFromQiniu(false)
            }
        }
        AppUtils2.loadAvatarWithSize(itsvUser.ivUserIcon, detail.headerPictrue, detail.sex)
        itsvUser.setTitle(detail.name)
        itsvUser.setSubTitle(detail.departmentName + " - " + detail.placeName)
        itsvAddress.setTitle(detail.address)
        itsvAddress.setSubTitle(R.string.sign_location)
        et3Reason.setEditable(false)
        et3Reason.setTitle(R.string.manual_sign_reason)
        et3Reason.value = detail.desction
        itsvTime.setTitle(AppUtils.formatDateFull(detail.punchTime))
        // Prefixing "" turns the formatted value into a String, so setTitle receives text rather
        // than a possible resource-id overload.
        itsvSignType.setTitle("" + AppUtils.formatDateFull(detail.attendanceTime))
        itsvSignType.setSubTitle("" + detail.attendanceName)
        // An empty or null picture leaves the image view hidden, as set in setupViews.
        if (!TextUtils.isEmpty(detail.pictrue)) {
            sivImage.visibility = View.VISIBLE
            sivImage.setImages(detail.pictrue)
        }
        sivImage.adapter.setListener(this)
    }

    override fun onIndexedValueSet(index: Int, value: Any?) {
        // Only FileInfo values are handled, and only index 10 opens a viewer; other indices are
        // ignored.
        if (value !is FileInfo) {
            return
        }
        if (index == 10) {
            // Server-side images that isComplainImage accepts go to ShowImageFromServerActivity,
            // all others to ShowImageActivity, both receiving the server file name under
            // "serverName".
            val activityClass = if (AppUtils2.isComplainImage(value.serverFileName)) {
                ShowImageFromServerActivity::class.java
            } else {
                ShowImageActivity::class.java
            }
            val intent = Intent(this, activityClass)
            intent.putExtra("serverName", value.serverFileName)
            startActivity(intent)
        }
    }

    /**
     * Each view getter calls findViewById on every access and throws if the current layout lacks
     * the id.
     */
    private val sivImage: SelectImageView
        get() = findViewById(R.id.siv_image)!!

    private val itsvUser: IconTitleSubtitleView
        get() = findViewById(R.id.itsv_user)!!

    private val itsvAddress: IconTitleSubtitleView
        get() = findViewById(R.id.itsv_address)!!

    private val itsvTime: IconTitleSubtitleView
        get() = findViewById(R.id.itsv_time)!!

    private val itsvSignType: IconTitleSubtitleView
        get() = findViewById(R.id.itsv_sign_type)!!

    private val et3Reason: EditThreeLineView
        get() = findViewById(R.id.et3_reason)!!

    private val llayoutSure: LinearLayout
        get() = findViewById(R.id.llayout_sure)!!
}
