/*
 * Builds, fills in and submits an approval form whose fields come from the server. The launching
 * intent's id and type choose the form and the header title. loadForm turns the returned FormItem
 * rows into BaseView children of llayout_bottom. Tapping a field remembers it in currentItemView
 * and starts a picker with a request code from the companion object, and onActivityResult writes
 * the result back into that remembered view. Picked images and attachments go through
 * prepareUpload, which gets a token and file name from the server, then uploadToQiniu and its
 * handlers. Submit validates every field view in order, posts their apply items, and on success
 * opens ApprovalProcessActivity.
 */
package qz.cn.com.oa

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.pelvevik.util.ActivityLauncher
import com.pelvevik.util.ImageUtil
import com.pelvevik.util.ViewUtils
import com.pelvevik.util.httputil.BaseModel
import com.pelvevik.util.httputil.HttpCallback
import com.qiniu.android.common.Zone
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.KeyGenerator
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.qiniu.android.storage.persistent.FileRecorder

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList

import kotterknife.bindView

import org.json.JSONObject

import qz.cn.com.oa.component.HeadView
import qz.cn.com.oa.component.approval.AddressView
import qz.cn.com.oa.component.approval.AttachmentView
import qz.cn.com.oa.component.approval.AttendanceView
import qz.cn.com.oa.component.approval.BaseView
import qz.cn.com.oa.component.approval.LeaveTimeRangeView
import qz.cn.com.oa.component.approval.SelectImageView
import qz.cn.com.oa.component.approval.SelectTwoDayNewView
import qz.cn.com.oa.dialog.SimpleSelectDialog
import listener.IndexedValueCallback
import listener.PositionCallback
import qz.cn.com.oa.model.ApprovalID
import qz.cn.com.oa.model.AskForLeaveTime
import qz.cn.com.oa.model.DayAndSchedule
import qz.cn.com.oa.model.FileInfo
import qz.cn.com.oa.model.FormItem
import qz.cn.com.oa.model.QiNiuReturn
import qz.cn.com.oa.model.WorkFlowApplyItem
import qz.cn.com.oa.model.params.DeleteFileParam
import qz.cn.com.oa.model.params.GetFormParam
import qz.cn.com.oa.model.params.GetQiNiuTokenInWorkFlowParam
import qz.cn.com.oa.model.params.WorkFlowUploadParam
import qz.cn.com.oa.util.AppUtils
import qz.cn.com.oa.util.AppUtils2
import qz.cn.com.oa.util.FilePathResolver

/**
 * The activity is both the click listener for the submit button and the form views, and the
 * IndexedValueCallback through which views report a removed uploaded file.
 */
class SubmitApprovalActivity : BaseActivity(), View.OnClickListener, IndexedValueCallback {

    /**
     * Holds the generated form views. The submit loop treats every child except the last one as a
     * BaseView.
     */
    val llayout_bottom: LinearLayout by bindView(R.id.llayout_bottom)
    val tv_submit: TextView by bindView(R.id.tv_submit)
    val hv_head: HeadView by bindView(R.id.hv_head)

    /**
     * Stays null until the form request succeeds. It is only read once, to build the views.
     */
    private var formItems: ArrayList<FormItem>? = null
    /**
     * The field view most recently clicked. onActivityResult casts it to the view type that
     * matches the request code, so it must be set before a picker starts. Clicking a view that is
     * not a BaseView, such as submit, leaves it unchanged.
     */
    private var currentItemView: BaseView? = null
    /**
     * Stays -1 when the launching intent has no "ID" extra, and is still sent to GetFormParam in
     * that case.
     */
    private var approvalId = -1
    /**
     * Set only in initData. It is forwarded to ApprovalProcessActivity after a successful submit.
     */
    var approvalType = -1
        private set

    /**
     * One fixed file under the app storage path, so each camera capture overwrites the previous
     * one before it is compressed to a unique copy.
     */
    private var cameraImagePath: String? = null

    /**
     * Maps the type to a header title. Type 6, -1 and any unlisted value fall to the generic
     * title. The result also goes to the time pickers as their "title" extra.
     */
    private val flowTitle: String
        get() = when (approvalType) {
            1 -> "请假流程"
            2 -> "报销流程"
            3 -> "出差流程"
            4 -> "物品申领流程"
            5 -> "调休流程"
            7 -> "离职流程"
            else -> "流程"
        }

    /**
     * The layout must be set before initData, because the bound views resolve against it on first
     * access.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ask_for_leave)
        initData()
    }

    private fun initData() {
        // Both extras default to -1 when absent.
        approvalId = intent.getIntExtra("ID", -1)
        approvalType = intent.getIntExtra("Type", -1)

        hv_head.setCenterText(flowTitle)
        tv_submit.setOnClickListener(this)

        val application = OAApplication.getInstance()
        // The path is a plain concatenation, so the directory part is exactly what storagePath
        // holds.
        cameraImagePath = application.storagePath + "camera.jpg"

        loadForm(approvalId)
    }

    /**
     * Shows the loading dialog and fetches the form definition. On flag > 0 the rows become views.
     * Otherwise the server message is toasted. The dialog is dismissed on every path.
     */
    private fun loadForm(approvalId: Int) {
        showLoading()
        val param = GetFormParam(approvalId)
        AppUtils2.sendRequest(this, param, object : HttpCallback {
            override fun onSuccess(bm: BaseModel) {
                if (bm.flag > 0) {
                    formItems = bm.rows as ArrayList<FormItem>
                    // The spacing passed is the half primary margin dimension converted to pixels.
                    AppUtils.addFormItemViews(llayout_bottom, formItems, this@SubmitApprovalActivity,
                            this@SubmitApprovalActivity, ViewUtils.getDimensionPixels(activity, R.dimen.margin_top_bottom_primary_half))

                } else {
                    AppUtils.showToast(this@SubmitApprovalActivity, bm.msg)
                }
                dismissLoading()
            }

            override fun onError(code: Int, message: String?) {
                AppUtils.showToast(this@SubmitApprovalActivity, "获取失败")
                dismissLoading()
            }
        })
    }

    /**
     * Posts the collected apply items under the approval id. The loading dialog is dismissed
     * before the result is checked.
     */
    private fun submitApproval(approvalId: Int, workFlowApplyItems: ArrayList<WorkFlowApplyItem>?) {
        showLoading()
        val param = WorkFlowUploadParam(approvalId, workFlowApplyItems)
        AppUtils2.sendRequestWithAccount(activity, param, object : HttpCallback {
            override fun onSuccess(model: BaseModel?) {
                dismissLoading()
                // On flag > 0 the rows hold an ApprovalID. finish only schedules closing, so the
                // following startActivity still runs and opens the process screen for the new id
                // as the user's own application.
                if (model != null && model.flag > 0) {
                    finish()
                    val id = model.rows as ApprovalID
                    val intent = Intent(this@SubmitApprovalActivity, ApprovalProcessActivity::class.java)
                    intent.putExtra("Type", approvalType)
                    intent.putExtra("ID", id.id)
                    intent.putExtra("isMyApply", true)
                    startActivity(intent)
                }

                // Runs on both outcomes, so a successful submit also toasts the server message.
                AppUtils.showToast(this@SubmitApprovalActivity, if (model != null) model.msg else "提交失败")
            }

            override fun onError(code: Int, message: String?) {
                AppUtils.showToast(this@SubmitApprovalActivity, "提交失败")
                dismissLoading()
            }
        })
    }

    /**
     * First records any BaseView as the current field, then dispatches on the concrete view type
     * to at most one picker. The submit check below runs separately for every click.
     */
    override fun onClick(v: View) {

        if (v is BaseView) {
            currentItemView = v
        }

        // The current values go to the picker so it opens pre-filled. The result returns under
        // leaveTimeRequest.
        if (v is LeaveTimeRangeView) {
            val intent = Intent(this, SelectAskForLeaveTimeActivity::class.java)
            intent.putExtra("title", flowTitle)
            intent.putExtra("startTime", v.startTime)
            intent.putExtra("endTime", v.endTime)
            intent.putExtra("startType", v.startSign)
            intent.putExtra("endType", v.endSign)
            intent.putExtra("timePeriod", v.timePeriod)
            startActivityForResult(intent, leaveTimeRequest)

        } else if (v is AttachmentView) {// 附件
            startActivityForResult(Intent(this, SelectFileActivity::class.java), pickFileRequest)
        } else if (v is SelectImageView) {// 选择图片
            // Item position 0 opens the gallery and position 1 opens the camera. Without storage
            // permission nothing launches but the dialog still closes. If the location check fails
            // on the camera item, the early return leaves the dialog open.
            val dialog = SimpleSelectDialog(this)
            val strings = ArrayList<String>()
            strings.add(getString(R.string.select_picture_from_album))
            strings.add(getString(R.string.select_picture_from_capture))
            dialog.setItems(strings)
            dialog.setListener(object : PositionCallback {
                override fun onPositionChanged(position: Int) {
                    if (hasStoragePermission()) {
                        if (position == 0) {
                            val intent = ActivityLauncher.buildGalleryIntent()
                            startActivityForResult(intent, pickAlbumRequest)
                        } else if (position == 1) {
                            if (!hasLocationPermission()) {
                                return
                            }
                            // The camera writes to cameraImagePath, and the cameraRequest branch
                            // of onActivityResult reads that same path back.
                            val intent = ActivityLauncher.buildCameraIntent(activity, cameraImagePath)
                            startActivityForResult(intent, cameraRequest)
                        }
                    }

                    dialog.dismiss()
                }
            })
            dialog.show()
        } else if (v is AttendanceView) {// 选择日期
            val intent = Intent(this, SelectSchedulsActivity::class.java)
            intent.putExtra("data", v.data)
            // The picker receives type -1 for a field whose attributeKey is "overtime", and 1 for
            // any other field.
            intent.putExtra("type", if (v.item.attributeKey == "overtime") -1 else 1)
            startActivityForResult(intent, scheduleRequest)

        } else if (v is AddressView) {// 地址
            startActivityForResult(Intent(this, SelectLocationActivity::class.java), locationRequest)
        } else if (v is SelectTwoDayNewView) {// 起始日期
            val intent = Intent(this, SelectTwoDayActivity::class.java)
            intent.putExtra("title", flowTitle)
            intent.putExtra("startDay", v.startTime)
            intent.putExtra("endDay", v.endTime)
            startActivityForResult(intent, twoDayRequest)
        }

        // Submit collects one apply item per form view, or stops at the first validation error.
        if (v.id == R.id.tv_submit) {

            val layout = llayout_bottom
            // For example, with 4 children the views at indexes 0 to 2 are checked and the last
            // child is skipped. With one child, len is 0 and an empty list is submitted.
            val len = layout.childCount - 1// 去除提交按钮

            val workFlowApplyItems = ArrayList<WorkFlowApplyItem>()
            for (i in 0 until len) {
                // The cast throws if any child before the last is not a BaseView.
                val minorView = llayout_bottom.getChildAt(i) as BaseView
                var vError = minorView.validationError
                // The first invalid view ends the click with a toast. Items collected before it
                // are dropped and nothing is sent.
                if (!TextUtils.isEmpty(vError)) {

                    // 去除*号部分
                    if (vError.endsWith("*")) {
                        // A message ending in an asterisk, such as "abc*", is shown as "abc".
                        vError = vError.substring(0, vError.length - 1)
                    }

                    AppUtils.showToast(this, vError)
                    return
                }
                // Items keep the layout's top-to-bottom order.
                workFlowApplyItems.add(minorView.applyItem)
            }
            submitApproval(approvalId, workFlowApplyItems)
        }
    }

    /**
     * Acts only on RESULT_OK with a remembered field. Each branch casts currentItemView to the
     * type whose click started that request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (currentItemView == null) {
                return
            }
            if (requestCode == leaveTimeRequest) {// 请假时间
                // Missing date parts default to 0 before they are formatted.
                val startYear = data!!.getIntExtra("startYear", 0)
                val startMonth = data.getIntExtra("startMonth", 0)
                val startDay = data.getIntExtra("startDay", 0)
                val startType = data.getStringExtra("startType")
                val endYear = data.getIntExtra("endYear", 0)
                val endMonth = data.getIntExtra("endMonth", 0)
                val endDay = data.getIntExtra("endDay", 0)
                val endType = data.getStringExtra("endType")
                val timePeriod = data.getSerializableExtra("timePeriod") as AskForLeaveTime?
                val askForLeaveTimeView = currentItemView as LeaveTimeRangeView?
                val startTime = AppUtils.formatDate(startYear, startMonth, startDay)
                val endTime = AppUtils.formatDate(endYear, endMonth, endDay)
                // Stores the raw type codes and period on the view. The three calls below only set
                // the displayed text.
                askForLeaveTimeView?.setTimeRange(startTime, startType, endTime, endType, timePeriod)

                val startTypeName = getShiftName(startType)
                val endTypeName = getShiftName(endType)

                // A non-empty shift name is appended on a new line indented by four spaces, for
                // example "AM" adds the first shift name under the date. An empty type shows only
                // the date.
                askForLeaveTimeView?.setRangeHint(startTime + if (TextUtils.isEmpty(startTypeName)) "" else "\n    $startTypeName", true)

                // The center text is the duration that AppUtils2 formats from the returned period.
                askForLeaveTimeView?.setCenter(AppUtils2.formatLeaveDuration(timePeriod))

                askForLeaveTimeView?.setRangeValue(endTime + if (TextUtils.isEmpty(endTypeName)) "" else "\n    $endTypeName", true)
            } else if (requestCode == pickFileRequest) {// 附件

                if (null != data) {
                    // Only the first returned file is uploaded. deleteLocal is false, so the
                    // user's file is kept.
                    val list = data.getSerializableExtra("list") as ArrayList<FileInfo>
                    if (list != null && list.size > 0) {
                        val attachmentView = currentItemView as AttachmentView
                        val fileInfo = list[0]
                        prepareUpload(attachmentView, fileInfo, false)
                    }
                }

            } else if (requestCode == pickAlbumRequest) {// 相册上传

                data?.let {
                    val uri = it.data
                    // Resolves the returned content URI to a file path. A null path or a missing
                    // file produces a toast instead of an upload.
                    val path = FilePathResolver.getPath(this, uri)
                    if (path != null && File(path).exists()) {
                        val picFile = File(path)
                        val fileInfo = FileInfo()
                        fileInfo.fileSize = picFile.length()
                        fileInfo.filePath = path
                        fileInfo.fileName = picFile.name

                        val imageView = currentItemView as SelectImageView?
                        if (path.endsWith(".gif")) {// gif 不压缩
                            // GIF files skip compression and are uploaded straight from the picked
                            // path.
                            prepareUpload(imageView!!, fileInfo, true)
                        } else {
                            // Other images are compressed on the app thread pool to a unique path,
                            // and CopyFileTask then uploads that copy.
                            val task = CopyFileTask(this@SubmitApprovalActivity, imageView!!, fileInfo,
                                    fileInfo.filePath, AppUtils.uniqueFileName(fileInfo.filePath))
                            task.executeOnExecutor(OAApplication.getInstance().threadPool)
                        }
                    } else {
                        AppUtils.showToast(this, "文件不存在")
                    }
                }

            } else if (requestCode == cameraRequest) {// 相机上传

                // Describes the captured photo at the fixed camera path, then compresses and
                // uploads it the same way as an album image.
                cameraImagePath?.let {
                    val file = File(it)
                    val fileInfo = FileInfo()
                    fileInfo.fileSize = file.length()
                    fileInfo.filePath = cameraImagePath
                    fileInfo.fileName = file.name

                    val imageView = currentItemView as SelectImageView?
                    val task = CopyFileTask(this@SubmitApprovalActivity, imageView!!, fileInfo,
                            fileInfo.filePath, AppUtils.uniqueFileName(fileInfo.filePath))
                    task.executeOnExecutor(OAApplication.getInstance().threadPool)
                }

            } else if (requestCode == scheduleRequest) {// 选择日程
                if (data != null) {
                    // Only a non-empty list replaces the attendance view's data, so an empty
                    // result keeps the previous selection.
                    val dayAndSchedulList = data.getSerializableExtra("data") as ArrayList<DayAndSchedule>
                    if (dayAndSchedulList != null && dayAndSchedulList.size > 0) {
                        val dateTypeView = currentItemView as AttendanceView?
                        dateTypeView!!.data = dayAndSchedulList
                    }
                }
            } else if (requestCode == locationRequest) {// 地址选择
                if (null != data) {
                    // Coordinates default to 0.0 when the extras are absent.
                    val latitude = data.getDoubleExtra("lantitude", 0.0)
                    val longitude = data.getDoubleExtra("longtitude", 0.0)
                    val addressname = data.getStringExtra("addressname")
                    val addressView = currentItemView as AddressView?
                    addressView!!.setAddress(addressname, latitude, longitude)
                }
            } else if (requestCode == twoDayRequest) {// 选择两天
                if (null != data) {
                    // The two day strings are passed to the view exactly as the picker returned
                    // them.
                    val startTime = data.getStringExtra("startDay")
                    val endTime = data.getStringExtra("endDay")
                    val askForLeaveTimeView = currentItemView as SelectTwoDayNewView?
                    askForLeaveTimeView!!.setTimeRange(startTime, endTime)
                }
            }

        }

    }

    /**
     * 获取班次名称
     */
    fun getShiftName(type: String?): String {
        // Returns "" for null or empty input. "AM" and "PM" get their own names, and any other
        // non-empty code, for example "NIGHT", gets the last name.
        return if (TextUtils.isEmpty(type)) {
            ""
        } else if ("AM" == type) {
            "上午班"
        } else if ("PM" == type) {
            "下午班"
        } else {
            "晚班"
        }
    }

    /**
     * A FileInfo reported with index -1 means a removed upload, and its server name is deleted
     * remotely. Every other index or value is ignored.
     */
    override fun onIndexedValueSet(index: Int, value: Any) {
        if (value is FileInfo && index == -1) {// 删除七牛文件
            val serverName = value.serverFileName
            deleteServerFile(serverName)
        }
    }

    /**
     * @param deleteLocal 是否要删除本地文件
     */
    fun prepareUpload(sv: BaseView, info: FileInfo, deleteLocal: Boolean) {
        // First step of an upload. It requests a token for the file's name and size, and on
        // success hands off to uploadToQiniu while the loading dialog stays open for the
        // completion handler to close.
        showLoadingMessage("正在上传")
        val param = GetQiNiuTokenInWorkFlowParam(info.fileName, info.fileSize)
        AppUtils2.sendRequest(activity, param, object : HttpCallback {
            override fun onSuccess(model: BaseModel?) {
                if (model != null && model.flag > 0) {
                    val qnr = model.rows as QiNiuReturn
                    // Uses the same newFileName + ext as the upload key, so a later deletion by
                    // serverFileName names the uploaded object.
                    info.serverFileName = qnr.newFileName + qnr.ext// 文件名
                    uploadToQiniu(sv, info, File(info.filePath), qnr.newFileName, qnr.ext, qnr.token, deleteLocal)
                } else {
                    dismissLoading()
                    AppUtils.showToast(this@SubmitApprovalActivity, if (model != null) model.msg
                            else "上传失败")
                }
            }

            // A failed token request closes the dialog, and no upload starts.
            override fun onError(code: Int, message: String?) {
                AppUtils.showToast(this@SubmitApprovalActivity, "上传失败")
                dismissLoading()
            }
        })
    }

    /**
     * 上传文件到七牛
     *
     * @param sv
     * 上一个View
     */
    fun uploadToQiniu(sv: BaseView, info: FileInfo, file: File, newFileName: String, fileType: String, token: String, deleteLocalFile: Boolean) {

        // Builds a fresh uploader for each file, with resumable records kept under the app storage
        // path.
        try {
            val recorder = FileRecorder(OAApplication.getInstance().storagePath)
            // Record key example: key "a.jpg" for "/s/x.jpg" gives "a.jpg_._gpj.x/s/", so each key
            // and file pair resumes from its own record.
            val keyGen = KeyGenerator { key, file -> key + "_._" + StringBuffer(file.absolutePath).reverse() }
            // Files above 512 KB upload in 256 KB chunks, so a 1 MB file goes up in 4 chunks.
            // Smaller files go in one request.
            val config = Configuration.Builder().chunkSize(256 * 1024)  //分片上传时，每片的大小

                    .putThreshhold(512 * 1024)  // 启用分片上传阀值
                    .connectTimeout(10) // 链接超时
                    .responseTimeout(600) //服务器响应超时
                    .recorder(recorder)
                    .recorder(recorder, keyGen).zone(Zone.zone0) // 设置区域，指定不同区域的上传域名、备用域名、备用IP

                    .build()

            val uploadManager = UploadManager(config)

            // The object key is newFileName + fileType. The progress and cancel handlers hold this
            // activity only weakly.
            uploadManager.put(file, newFileName + fileType, token, UploadCompleteHandler(this,
                    sv, info, deleteLocalFile), UploadOptions(null, null, false,
                    UploadProgressHandler(this), UploadCancelSignal(this)))

        } catch (e: IOException) {
            // Reached when the recorder cannot be created, and shows a toast in place of the
            // upload.
            AppUtils.showToast(this, "上传失败")
            e.printStackTrace()
        }

    }

    /**
     * Mirrors upload progress into the loading dialog without keeping the activity alive.
     */
    private class UploadProgressHandler(activity: SubmitApprovalActivity) : UpProgressHandler {
        private val activityRef: WeakReference<SubmitApprovalActivity>

        init {
            this.activityRef = WeakReference(activity)
        }

        override fun progress(key: String, percent: Double) {
            if (activityRef.get() == null) {
                AppUtils.ignore("ref == null")
            } else {
                val activity = activityRef.get()
                // The text changes only while the dialog is showing. Percent is a fraction, so
                // 0.375 shows as 37%.
                if (activity!!.loadingDialog.isShowing()) {
                    activity.showLoadingMessage("正在上传..." + (percent * 100).toInt() + "%")
                }
            }
        }
    }

    /**
     * Runs once per upload. On success it adds the file to the originating view, and afterwards it
     * may delete the local copy and closes the dialog.
     */
    private class UploadCompleteHandler(activity: SubmitApprovalActivity, private val view: BaseView,
                                        private val fileInfo: FileInfo, private val deleteLocalFile: Boolean) : UpCompletionHandler {
        private val activityRef: WeakReference<SubmitApprovalActivity>

        init {
            this.activityRef = WeakReference(activity)
        }

        override fun complete(key: String, info: ResponseInfo, response: JSONObject) {
            // If the activity is gone, it returns before the local-file deletion and the
            // dismissal.
            if (activityRef.get() == null) {
                return
            }
            val activity = activityRef.get()
            // On success the file is wrapped in a one-element list for the view. Image views also
            // get it marked as no longer local.
            if (info.isOK) {
                val list = ArrayList<FileInfo>()
                list.add(this.fileInfo)

                if (view is AttachmentView) {
                    (view as AttachmentView).addFiles(list)
                } else if (view is SelectImageView) {
                    this.fileInfo.isLocal = false
                    (view as SelectImageView).addFiles(list)
                }
            } else {
                // Only status code -5 produces a toast. Other failures close the dialog silently.
                if (info.statusCode == -5) {
                    AppUtils.showToast(activity!!, "上传token已过期，请重试")
                }
            }

            // Deletion runs after success or failure alike when requested, which removes
            // compressed copies.
            if (this.deleteLocalFile) {
                val file = File(this.fileInfo.filePath)
                if (file.exists()) {
                    file.delete()
                }
            }

            activity!!.dismissLoading()
        }
    }

    /**
     * Reports the upload as cancelled once the activity has been garbage collected, and as active
     * otherwise.
     */
    private class UploadCancelSignal(activity: SubmitApprovalActivity) : UpCancellationSignal {
        private val activityRef: WeakReference<SubmitApprovalActivity>

        init {
            this.activityRef = WeakReference(activity)
        }

        override fun isCancelled(): Boolean {
            return if (activityRef.get() == null) {
                true
            } else {
                val activity = activityRef.get()
                false
            }
        }
    }

    /**
     * Compresses an image from sourcePath to savePath off the main thread, then on the main thread
     * starts prepareUpload for the copy. The activity and view are held weakly.
     */
    private class CopyFileTask(activity: SubmitApprovalActivity, bv: BaseView, private val fileInfo: FileInfo, private val sourcePath: String, private val savePath: String) : AsyncTask<String, Any, Boolean>() {
        private val activityRef: WeakReference<SubmitApprovalActivity>
        private val viewRef: WeakReference<BaseView>

        init {
            this.activityRef = WeakReference(activity)
            this.viewRef = WeakReference(bv)
        }

        /**
         * Delegates to copyFileInBackground with the same arguments.
         */
        override fun doInBackground(vararg params: String): Boolean {
            return copyFileInBackground(*params)
        }

        override fun onPostExecute(o: Boolean?) {
            onFileCopied(o)
        }

        protected fun copyFileInBackground(vararg params: String): Boolean {
            // Returns false without compressing when the activity is gone. Otherwise it returns
            // ImageUtil.compressImage's result.
            return if (this.activityRef.get() == null) false else ImageUtil.compressImage(this.activityRef.get(), sourcePath, savePath)
        }

        protected fun onFileCopied(success: Boolean?) {
            super.onPostExecute(success)
            // A failed compression ends here with no toast and no upload.
            if (success!!) {
                val sv = this.viewRef.get()
                val activity = this.activityRef.get()
                if (sv != null && activity != null) {
                    // The new FileInfo keeps the original name and type but takes its path and
                    // size from the copy. It is uploaded with deleteLocal true, so the copy is
                    // removed afterwards.
                    val fileInfo = FileInfo()
                    val file = File(savePath)
                    fileInfo.fileName = this.fileInfo.fileName
                    fileInfo.filePath = savePath
                    fileInfo.fileSize = file.length()
                    fileInfo.fileType = this.fileInfo.fileType
                    activity.prepareUpload(sv, fileInfo, true)
                }
            }
        }
    }

    /**
     * Fire-and-forget removal of an uploaded file, and its response is never read.
     */
    private fun deleteServerFile(workFlowCode: String) {
        val param = DeleteFileParam(workFlowCode)
        AppUtils2.sendRequest(activity, param, NoopCallback())
    }

    /**
     * ignore response result
     */
    private class NoopCallback : HttpCallback {
        /**
         * Success responses are discarded.
         */
        override fun onSuccess(model: BaseModel?) {

        }

        /**
         * Errors are discarded without a toast.
         */
        override fun onError(code: Int, message: String?) {

        }
    }

    /**
     * Request codes for the pickers started in onClick. Each value selects one branch of
     * onActivityResult, so they must stay distinct.
     */
    companion object {

        val leaveTimeRequest = 11
        val pickFileRequest = 22
        val pickAlbumRequest = 33
        val cameraRequest = 44
        val scheduleRequest = 55
        val locationRequest = 66
        val twoDayRequest = 77
    }
}
