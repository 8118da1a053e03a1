/*
 * Shows one employee's shift schedule and punch records for a single day. onCreate reads the name,
 * schedule, record list, month and day from the launching intent and indexes the records in
 * signMap by "shiftType_punchType". It then builds one row per shift, each with a sign-in panel
 * and a sign-out panel. bindPunchView fills each panel from the matching record through
 * bindSignRecord, or with the schedule's place through bindLocationView when there is no record.
 * After a successful child result, onActivityResult re-renders the tapped panel and sets signed,
 * which makes onBackPressed return RESULT_OK with isChangeData to the caller.
 */
package qz.cn.com.oa

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.util.Hashtable

import kotterknife.bindView

import qz.cn.com.oa.component.HeadView
import qz.cn.com.oa.component.MyEmptyView
import qz.cn.com.oa.model.ScheduleModel
import qz.cn.com.oa.model.bean.SignInOutModel
import qz.cn.com.oa.util.AppUtils

/**
 * 显示某个员工某天的排班及签到记录
 * */
class DaySignDetailActivity : BaseActivity() {

    /**
     * Set only in onActivityResult after a successful result. Once true, back press returns a
     * result instead of finishing plainly.
     */
    private var signed = false


    private var title = ""
    /**
     * Its tag must hold the SignInOutModel to update. onActivityResult does nothing while this is
     * null.
     */
    var currentClickView: View? = null
    private var signList: ArrayList<SignInOutModel>? = null
    private var schedule: ScheduleModel? = null
    /**
     * Each key is the attendance type name, "_" and the punch type, e.g. "AM_1" for a morning
     * sign-in or "PM_-1" for an afternoon sign-out. A later record with the same key replaces the
     * earlier one.
     */
    private val signMap = Hashtable<String, SignInOutModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_day_sign_detail)
        // A missing "name" extra throws here. An empty name keeps the head's default center text.
        title = intent.getStringExtra("name")!!
        schedule = intent.getSerializableExtra("schem") as ScheduleModel
        // The record list is required, because the loop below dereferences it with !!.
        signList = intent.getSerializableExtra("sign_list") as ArrayList<SignInOutModel>?
        for (s in signList!!) {
            val key: String = s.getAttendanceTypeName() + "_" + s.getPunchType()
            signMap.put(key, s)
        }
        // Both default to 0 when the extra is absent and are shown as they are.
        val month: Int = intent.getIntExtra("month", 0)
        val day: Int = intent.getIntExtra("day", 0)
        if (!TextUtils.isEmpty(title)) {
            hv_head!!.setCenterText(title)
        }

        hv_head!!.tv_action.setText(month.toString() + "月" + day + "日")

        // Cleared so that the child count checked below counts only rows added in this method.
        llayout_content.removeAllViews()
        // A row is added only when isAm() returns false, and the same holds for PM and WS below.
        // The order AM, PM, WS fixes the order of the rows on screen.
        if (!schedule!!.isAm()) {
            val start = schedule!!.getAMStartTime()
            val end = schedule!!.getAMEndTime()
            addShiftRow("AM", start, end)
        }
        if (!schedule!!.isPm()) {
            val start = schedule!!.getPMStartTime()
            val end = schedule!!.getPMEndTime()
            addShiftRow("PM", start, end)
        }
        if (!schedule!!.isWs()) {
            val start = schedule!!.getWSStartTime()
            val end = schedule!!.getWSEndTime()
            addShiftRow("WS", start, end)
        }

        // If no shift produced a row, the empty view is shown instead.
        if (llayout_content.childCount == 0) {
            empty_view.setAlert("当天无排班")
            empty_view.visibility = View.VISIBLE
        }
    }

    /**
     * 添加班次 签到 签退行
     * */
    private fun addShiftRow(shiftType: String, startTime: String, endTime: String) {
        // Each call inflates a fresh view, so the ids looked up below belong to this row only.
        val shiftView = AppUtils.inflateView(this@DaySignDetailActivity, R.layout.layout_day_sign_detail_2)
        val start_end_time = shiftView.findViewById<TextView>(R.id.tv_time)!!
        var shiftName = ""
        when (shiftType) {
            "AM" -> shiftName += "上午班"
            "PM" -> shiftName += "下午班"
            "WS" -> shiftName += "晚班"
        }
        start_end_time.text = "$shiftName ($startTime--$endTime)"
        val layout_sign_in = shiftView.findViewById<LinearLayout>(R.id.llayout_sign_in)!!
        // Punch type 1 is sign-in and -1 is sign-out, matching the keys in signMap and
        // getPunchIcon.
        bindPunchView(layout_sign_in, shiftType, 1, startTime)
        val layout_sign_out = shiftView.findViewById<LinearLayout>(R.id.llayout_sign_out)!!
        bindPunchView(layout_sign_out, shiftType, -1, endTime)
        llayout_content.addView(shiftView)
    }

    /**
     * @param shiftView 签到 或者签退 View
     * @param shiftType 上午班 下午班  晚班  AM PM WS
     * @param punchType 签到 或者签退 1  -1
     * @param shiftTime  排班的时间（未使用）
     */
    fun bindPunchView( shiftView: View, shiftType: String, punchType: Int, shiftTime: String) {
        val ivSignIcon = shiftView.findViewById<ImageView>(R.id.ivSignIcon)!!
        ivSignIcon.setImageResource(getPunchIcon(shiftType, punchType))
        // Builds the key in the same form as onCreate, e.g. shiftType "WS" with punchType -1 gives
        // "WS_-1".
        val record = signMap.get("${shiftType}_$punchType")
        if (record != null) {
            bindSignRecord(shiftView, record)
        } else {
            // 没有签到记录时显示排班的位置
            val unsignName = schedule!!.getName()
            val unsignAddress  = schedule!!.getAddress()
            bindLocationView(shiftView, punchType,  shiftType,unsignName, unsignAddress)
        }
    }

    fun bindLocationView(shiftView: View, punchType: Int, shiftType: String, unsignName: String, unsignAddress: String) {
        val time_type = shiftView.findViewById<TextView>(R.id.tv_title)!!
        val tv_location_name = shiftView.findViewById<TextView>(R.id.tv_location_name)!!
        val tv_location_address = shiftView.findViewById<TextView>(R.id.tv_location_address)!!
        val tvDashDivider = shiftView.findViewById<TextView>(R.id.tv_dash_divider)!!
        val tv_reject_reason = shiftView.findViewById<TextView>(R.id.tv_reject_reason)!!
        // With no record there is no explanation to show, so the divider and reason lines are
        // hidden and the title is drawn in gray.
        tvDashDivider.visibility = View.GONE
        tv_reject_reason.visibility = View.GONE
        var time_type_str = ""
        when (shiftType) {
            "AM" -> time_type_str += "上午班"
            "PM" -> time_type_str += "下午班"
            "WS" -> time_type_str += "晚班"
        }
        time_type_str = time_type_str + " " + if (punchType == 1) "签到" else "签退"
        time_type.text = time_type_str
        time_type.setTextColor(AppUtils.getColor2(this, R.color.text_color_gray))
        tv_location_name.text = unsignName
        tv_location_address.text = unsignAddress
    }

    /**
     * @param shiftView 签到 或者签退 View
     * @param signInOutModel 签到记录
     */
    fun bindSignRecord( shiftView: View, signInOutModel: SignInOutModel) {

        // izLocation and iz_reason record which of the two optional blocks is shown. The divider
        // appears only when both are shown.
        var izLocation = 1
        val time_type = shiftView.findViewById<TextView>(R.id.tv_title)!!
        val ivSignIcon = shiftView.findViewById<ImageView>(R.id.ivSignIcon)!!
        val tvLocationName = shiftView.findViewById<TextView>(R.id.tv_location_name)!!
        val tvLocationAddress = shiftView.findViewById<TextView>(R.id.tv_location_address)!!
        val tvDashDivider = shiftView.findViewById<TextView>(R.id.tv_dash_divider)!!
        val tv_reject_reason = shiftView.findViewById<TextView>(R.id.tv_reject_reason)!!

        val punchStatus = signInOutModel.getPunchStatus()
        val explainType = signInOutModel.getExplainType()
        // Sets the title color from the status: 1 is white, 2 or 3 orange, 4 green, and anything
        // else, including -9, red.
        val color = when (punchStatus) {
            1 -> R.color.bright_white
            2, 3 -> R.color.light_orange1
            4 -> R.color.light_green
            else -> R.color.light_red
        }
        time_type.setTextColor(AppUtils.getColor2(this, color))
        //缺卡(-9)、状态 4 或没有地址时不显示定位信息
        if (punchStatus == -9 || punchStatus == 4 || TextUtils.isEmpty(signInOutModel.getAddress())) {
            izLocation = 0
            tvLocationName.visibility = View.GONE
            tvLocationAddress.visibility = View.GONE
        } else {
            tvLocationName.visibility = View.VISIBLE
            tvLocationName.text = signInOutModel.getName()
            tvLocationAddress.visibility = View.VISIBLE
            tvLocationAddress.text = signInOutModel.getAddress()
        }
        var iz_reason = 1
        var ss = ""
        // An explainType of 0 or an empty result hides the reason. Type 1 shows the text as it is,
        // type 2 adds the rejection label, and any other type shows the bare text.
        if (explainType == 0 || TextUtils.isEmpty(signInOutModel.getExplainResult())) {
            iz_reason = 0
            tv_reject_reason.visibility = View.GONE

        } else {
            ss = signInOutModel.getExplainResult()
            if (explainType == 1) {
                ss = "$ss"
            } else if (explainType == 2) {
                ss = "驳回理由:$ss"
            }
            tv_reject_reason.text = ss
            tv_reject_reason.visibility = View.VISIBLE
        }
        // For example, status 1 with an address, explainType 2 and a non-empty result shows both
        // blocks, so the divider is visible.
        if (iz_reason == 1 && izLocation == 1) {
            tvDashDivider.visibility = View.VISIBLE
        } else {
            tvDashDivider.visibility = View.GONE
        }


        val attendanceTypeName = signInOutModel.getAttendanceTypeName()
        val punchType = signInOutModel.getPunchType()

        // The icon comes from the record's own fields and replaces the one bindPunchView set from
        // the row's shift type.
        val icon = getPunchIcon(attendanceTypeName, punchType)
        ivSignIcon.setImageResource(icon)
        time_type.text = describePunch(signInOutModel)


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode and resultCode are not checked; only the isSuccess extra decides.
        if (data != null) {
            val isSuccess = data.getBooleanExtra("isSuccess", false)

            if (isSuccess && currentClickView != null) {
                signed = true
                val clickView  = currentClickView!!
                // The tag is cast without a check. Setting explainType to 0 and rebinding hides
                // the reason line, and for status 6 it makes describePunch add the status name in
                // parentheses.
                val svm = clickView.getTag() as SignInOutModel
                svm.setExplainType(0)
                svm.setExplainTypeName("待审核")
                svm.setIsExplain(true)
                bindSignRecord(clickView, svm)
            }
        }

    }
    /**
     * While signed is false, back behaves as usual and no result is set.
     */
    override fun onBackPressed() {
        if (!signed) {
            super.onBackPressed()
        } else {//数据已变化，返回结果
            val i = Intent()
            i.putExtra("isChangeData",signed)
            setResult(Activity.RESULT_OK,i)
            finish()
        }
    }

    /**
     * 描述 某个签到 例如 "上午班 签到 09:21"
     */
     fun describePunch( signInOutModel: SignInOutModel): String {
        // Builds the shift prefix followed by the punch part. An unknown attendance type gets no
        // prefix.
        val sb = StringBuffer()
        val attendanceTypeName = signInOutModel.getAttendanceTypeName()
        when (attendanceTypeName) {
            "AM" -> sb.append("上午班 ")
            "PM" -> sb.append("下午班 ")
            "WS" -> sb.append("晚班 ")
        }
        val punchType = signInOutModel.getPunchType()
        val strPunch = if (punchType == 1) "签到 " else "签退 "
        val punchStatus: Int = signInOutModel.getPunchStatus()
        val punchStatusName = signInOutModel.getPunchStatusName()
        var punchTime: String? = ""
        try {
            // Takes characters 11 to 16, so a time such as "yyyy-MM-dd HH:mm:ss" gives "HH:mm". A
            // shorter string throws, the exception is caught, and punchTime stays "".
            punchTime = signInOutModel.getPunchTime()?.substring(11, 16)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The statuses are formatted as follows. -9 gives the punch word and the missing-punch
        // label, with a double space because strPunch already ends in a space. Statuses 2 and 3
        // put the status name in place of the punch word. Unlisted statuses leave only the shift
        // prefix.
        when (punchStatus) {
            -9 -> sb.append(strPunch).append(" ").append("缺卡")
            1 -> sb.append(strPunch).append(punchTime)
            2 -> sb.append(punchStatusName).append(" ").append(punchTime)
            3 -> sb.append(punchStatusName).append(" ").append(punchTime)
            4 -> sb.append(strPunch).append(" ").append(punchStatusName)
            6 -> {
                sb.append(strPunch).append(punchTime)
                if (signInOutModel.getExplainType() == 0) {
                    sb.append(" ").append("($punchStatusName)")
                }
            }
            else -> sb.append("")
        }
        return sb.toString()
    }

    companion object {
        /**
         * 返回 上下班 的图标
         */

         fun getPunchIcon( attendanceTypeName: String, punchType: Int): Int {
            // The morning sign-in icon is the fallback for any unlisted combination, such as an
            // unknown type name.
            var icon = R.drawable.sign_in_morning_go_to_work_small
            when (attendanceTypeName + "_" + punchType) {
                "AM_1" -> icon = R.drawable.sign_in_morning_go_to_work_small
                "AM_-1" -> icon = R.drawable.sign_in_morning_get_of_work_small
                "PM_1" -> icon = R.drawable.sign_in_afternoon_go_to_work_small
                "PM_-1" -> icon = R.drawable.sign_in_afternoon_get_of_work_small
                "WS_1" -> icon = R.drawable.sign_in_night_go_to_work_small
                "WS_-1" -> icon = R.drawable.sign_in_night_get_of_work_small
            }
            return icon
        }
    }


    /**
     * These views are bound lazily and are first read in onCreate after setContentView, so their
     * ids resolve in the inflated layout.
     */
    val hv_head: HeadView? by bindView(R.id.hv_head)

    val llayout_content: LinearLayout by bindView(R.id.llayout_content)

    val empty_view: MyEmptyView by bindView(R.id.empty_view)
}
