/*
 * Shows today's attendance shifts with the punches made so far, and starts voice or manual
 * punches. loadScheme fetches today's schedule, then starts location updates and loadSigns.
 * loadSigns fetches the punches, and showShifts builds one row per working shift and picks the due
 * punch. The location handler keeps the latest fix and whether it lies inside the schedule's
 * fence, and the voice sign-in receives these along with the due punch tag; a successful punch
 * result reloads the punches.
 */
package qz.cn.com.oa.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.LatLng
import com.pelvevik.util.ViewUtils
import com.pelvevik.util.httputil.BaseModel
import com.pelvevik.util.httputil.HttpCallback
import kotterknife.bindView
import qz.cn.com.oa.DaySignDetailActivity
import qz.cn.com.oa.IsvVerifyActivity
import qz.cn.com.oa.OAApplication
import qz.cn.com.oa.R
import qz.cn.com.oa.SignHistoryActivity
import qz.cn.com.oa.WeiLanMapActivity
import qz.cn.com.oa.component.HeadView
import qz.cn.com.oa.model.ScheduleModel
import qz.cn.com.oa.model.bean.SignInOutModel
import qz.cn.com.oa.model.params.GetDayRecordsParam
import qz.cn.com.oa.model.params.GetDaySchemeParam
import qz.cn.com.oa.util.AppUtils
import qz.cn.com.oa.util.AppUtils2
import qz.cn.com.oa.util.LocationHelper

/**
 * 考勤页（MainActivity 的考勤标签）：今天的班次和已打的卡。签到按钮打开声纹签到，签的是该打的那次卡；
 * 没打的卡可以补签；右上角打开我的考勤记录，考勤地点打开围栏地图。
 */
class SignFragment : BaseFragment(), View.OnClickListener {

    /**
     * Null until loadScheme succeeds; the location handler, showShifts and onClick all do nothing
     * without it.
     */
    private var schedule: ScheduleModel? = null
    /**
     * Replaced whole by each loadSigns and passed to the history screen as is.
     */
    private var signs = ArrayList<SignInOutModel>()
    /** The punch that is due, "<shift>_<type>" (e.g. "AM_1", the morning's sign-in): the one after the last made. */
    private var signTag = ""
    /**
     * lat, lng, inRange and useGps hold the latest fix; they stay at 0.0 and false until one
     * arrives.
     */
    private var lat = 0.0
    private var lng = 0.0
    private var inRange = false
    private var useGps = false
    /**
     * Built in onViewCreated, started once a schedule arrives, stopped when hidden or paused, and
     * destroyed with the view.
     */
    private var locationHelper: LocationHelper? = null

    /** Message 0 of LocationHelper: the fix, and whether it is inside today's fence. */
    private val locationHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Fixes that come before the schedule are dropped, leaving the earlier values in
            // place.
            val place = schedule ?: return
            if (msg.what == 0) {
                val location = msg.obj as AMapLocation
                lat = location.latitude
                lng = location.longitude
                // Only a GPS fix sets true; any other fix type sets false.
                useGps = location.locationType == AMapLocation.LOCATION_TYPE_GPS
                val fence = LatLng(place.getLat().toDouble(), place.getLng().toDouble())
                // The distance is rounded to whole metres and must be strictly below the radius.
                // For example, 149.6 m rounds to 150, which is out of range for a radius of 150.
                inRange = Math.round(AMapUtils.calculateLineDistance(LatLng(lat, lng), fence)) < place.getRadius()
            }
        }
    }

    override fun createView(group: ViewGroup?): View {
        return ViewUtils.inflateView(group, R.layout.fragment_sign)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        hv_head.tv_action.setOnClickListener(this)
        tv_place.setOnClickListener(this)
        tv_sign.setOnClickListener(this)
        locationHelper = LocationHelper(locationHandler, 5000, false)
    }

    override fun onResume() {
        super.onResume()
        // A hidden tab still resumes with its activity, so only a visible one reloads.
        if (!isHidden) loadScheme()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) locationHelper?.stop() else loadScheme()
    }

    override fun onPause() {
        super.onPause()
        locationHelper?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        locationHelper?.destroy()
    }

    /** Today's scheme, then today's punches. */
    private fun loadScheme() {
        AppUtils2.sendRequest(baseActivity, GetDaySchemeParam(), object : HttpCallback {
            override fun onSuccess(model: BaseModel?) {
                // view is null once the view is gone, so a late answer is dropped.
                if (model != null && model.flag > 0 && view != null) {
                    val today = model.rows as ScheduleModel
                    schedule = today
                    tv_place.text = "考勤地点：${today.getName()}（${today.getAddress()}）"
                    // Location starts only once a fence is known, since the handler needs the
                    // schedule.
                    locationHelper?.start()
                    // Punches are fetched after the schedule, since showShifts needs both.
                    loadSigns()
                } else if (view != null) {
                    AppUtils.showToast(baseActivity, model?.msg ?: "今日排班获取失败")
                }
            }

            override fun onError(code: Int, error: String?) {
                AppUtils.showToast(baseActivity, "今日排班获取失败")
            }
        })
    }

    private fun loadSigns() {
        AppUtils2.sendRequest(baseActivity, GetDayRecordsParam(), object : HttpCallback {
            override fun onSuccess(model: BaseModel?) {
                if (model != null && model.flag > 0 && view != null) {
                    // A fresh ArrayList, the type that both the field and the history extra use.
                    signs = ArrayList(model.rows as List<SignInOutModel>)
                    showShifts()
                }
            }

            override fun onError(code: Int, error: String?) {
            }
        })
    }

    /** A row for each shift of the day (the flags are true where a shift is off), and the button for the due punch. */
    private fun showShifts() {
        val today = schedule ?: return
        // Old rows are removed first, since every reload rebuilds them.
        llayout_content.removeAllViews()
        val punches = ArrayList<String>()
        if (!today.isAm()) addShift("AM", "上午班", today.getAMStartTime(), today.getAMEndTime(), punches)
        if (!today.isPm()) addShift("PM", "下午班", today.getPMStartTime(), today.getPMEndTime(), punches)
        if (!today.isWs()) addShift("WS", "晚班", today.getWSStartTime(), today.getWSEndTime(), punches)
        // For example, with AM and PM worked, punches is AM_1, AM_-1, PM_1, PM_-1. If signs hold
        // AM_1 and PM_1, the last match is index 2 and the due punch is PM_-1. With no match, last
        // is -1, which gives AM_1. Once the final punch is made, getOrElse falls back to that
        // final punch. With no shifts, the tag is empty.
        val last = punches.indexOfLast { punch -> signs.any { "${it.getAttendanceTypeName()}_${it.getPunchType()}" == punch } }
        signTag = punches.getOrElse(last + 1) { punches.lastOrNull() ?: "" }
        // No working shift means no due punch, so the button hides.
        tv_sign.visibility = if (signTag.isEmpty()) View.GONE else View.VISIBLE
        tv_sign.text = "声纹${if (signTag.endsWith("_1")) "签到" else "签退"}"
    }

    private fun addShift(shift: String, name: String, start: String, end: String, punches: ArrayList<String>) {
        val row = AppUtils.inflateView(baseActivity, R.layout.layout_day_sign_detail_2)
        row.findViewById<TextView>(R.id.tv_time)!!.text = "$name ($start--$end)"
        bindPunch(row.findViewById<LinearLayout>(R.id.llayout_sign_in)!!, shift, name, 1)
        bindPunch(row.findViewById<LinearLayout>(R.id.llayout_sign_out)!!, shift, name, -1)
        llayout_content.addView(row)
        // Added in row order, so the list runs sign-in then sign-out for each shift in the day's
        // order.
        punches.add("${shift}_1")
        punches.add("${shift}_-1")
    }

    /** A punch made, with its time, status and place; a punch not made offers the manual sign-in. */
    private fun bindPunch(view: View, shift: String, name: String, punchType: Int) {
        view.findViewById<ImageView>(R.id.ivSignIcon)!!.setImageResource(DaySignDetailActivity.getPunchIcon(shift, punchType))
        val title = view.findViewById<TextView>(R.id.tv_title)!!
        val typeName = if (punchType == 1) "签到" else "签退"
        // When several records exist, the latest one for this shift and punch type wins.
        val sign = signs.lastOrNull { it.getAttendanceTypeName() == shift && it.getPunchType() == punchType }
        if (sign != null) {
            // drop(11).take(5) keeps the hour and minute of a "yyyy-MM-dd HH:mm:ss" time, such as
            // "08:59". A missing time gives an empty string.
            title.text = "$name $typeName ${sign.getPunchTime().orEmpty().drop(11).take(5)} ${sign.getPunchStatusName()}"
            view.findViewById<TextView>(R.id.tv_location_name)!!.text = sign.getName()
            view.findViewById<TextView>(R.id.tv_location_address)!!.text = sign.getAddress()
        } else {
            title.text = "$name $typeName 未打卡"
            val manual = view.findViewById<TextView>(R.id.tv_reject_reason)!!
            manual.text = "补签"
            manual.visibility = View.VISIBLE
            // The tag uses the same "<shift>_<type>" form as signTag, and the result comes back
            // under MANUAL_SIGN.
            view.setOnClickListener { AppUtils2.startManualSignInFromFragment(this, "${shift}_$punchType", MANUAL_SIGN) }
        }
    }

    override fun onClick(v: View) {
        // Every click does nothing until today's schedule has loaded.
        val today = schedule ?: return
        val user = OAApplication.getInstance().getCurrentUser()
        when (v.id) {
            R.id.tv_sign -> {
                val intent = Intent(baseActivity, IsvVerifyActivity::class.java)
                intent.putExtra("scheduleModel", today)
                intent.putExtra("SAccountID", user.getSAccountID())
                intent.putExtra("Lat", lat)
                intent.putExtra("Lng", lng)
                intent.putExtra("isInRange", inRange)
                intent.putExtra("isUseGPS", useGps)
                // The voice screen gets the last known fix and fence result, which are still the
                // defaults if no fix has come.
                intent.putExtra("signtag", signTag)
                startActivityForResult(intent, VOICE_SIGN)
            }
            R.id.tv_action -> {
                val intent = Intent(baseActivity, SignHistoryActivity::class.java)
                intent.putExtra("AccountID", user.getAccountID())
                intent.putExtra("JoinTime", user.getJoinTime())
                intent.putExtra("todaySchema", today)
                intent.putExtra("todaySign", signs)
                startActivity(intent)
            }
            R.id.tv_place -> startActivity(Intent(baseActivity, WeiLanMapActivity::class.java))
        }
    }

    /** The voice sign-in and the manual sign-in answer "isSuccess": the punches are loaded again. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code isn't checked, so both sign-in screens are handled alike. Only the
        // punches reload, not the schedule.
        if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("isSuccess", false)) {
            loadSigns()
        }
    }

    /**
     * Resolved from the fragment's view on first access, through kotterknife's bindView.
     */
    val hv_head: HeadView by bindView(R.id.hv_head)

    val tv_place: TextView by bindView(R.id.tv_place)

    val llayout_content: LinearLayout by bindView(R.id.llayout_content)

    val tv_sign: TextView by bindView(R.id.tv_sign)

    companion object {
        // Request codes for the voice and manual sign-in screens.
        const val VOICE_SIGN = 1
        const val MANUAL_SIGN = 2
    }
}
