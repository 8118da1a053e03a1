/*
 * Shows one user's attendance calendar for a month: it loads the month's schedule and then its
 * punch records from the server, or from a same-day cache in the application object, and merges in
 * today's schedule and punches passed in the intent. applySignRecords is the hub: it fills a
 * placeholder for every scheduled slot that has no punch and builds signMap keyed by month, day,
 * slot and in/out. It then counts attendance, lateness, missing punches and leave, and rebuilds
 * the calendar adapter with per-day marker maps. The schedule request always chains into the
 * records request, and both end either in applySignRecords or in an empty-view alert. The month
 * picker, pull-to-refresh and a changed result from the day detail screen each re-enter that
 * chain.
 */
package qz.cn.com.oa

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvevik.util.ActivityLauncher
import com.pelvevik.util.DateUtils
import com.pelvevik.util.ViewUtils
import com.pelvevik.util.httputil.BaseModel
import com.pelvevik.util.httputil.HttpCallback
import kotterknife.bindView
import listener.SizeCallback
import qz.cn.com.oa.component.HeadView
import qz.cn.com.oa.component.MyEmptyView
import qz.cn.com.oa.component.calendar.CalendarAdapter
import qz.cn.com.oa.component.calendar.CalendarHelper
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshScrollView
import qz.cn.com.oa.util.AppUtils2
import qz.cn.com.oa.util.AppUtils
import qz.cn.com.oa.dialog.TimePickerDialog
import qz.cn.com.oa.model.ScheduleModel
import qz.cn.com.oa.model.SignHistoryCache
import qz.cn.com.oa.model.bean.SignInOutModel
import qz.cn.com.oa.model.params.GetMonthRecordsParam
import qz.cn.com.oa.model.params.GetMonthSchemeParam
import java.io.Serializable
import java.util.Calendar

/**
 * Implements the click handler for the detail link and CalendarAdapter's day callback; the detail
 * link reads the adapter's selectedDay rather than relying on that callback.
 */
class SignHistoryActivity : BaseActivity(), View.OnClickListener, CalendarAdapter.OnDayClickListener {

	companion object {
		/**
		 * Checked in onActivityResult; only this class can reassign it.
		 */
		var requestCode = 1111
			private set
	}

	private val hv_head: HeadView by bindView(R.id.hv_head)
	private val gridView: GridView by bindView(R.id.gridview)
	private val refreshScrollView: PullToRefreshScrollView by bindView(R.id.refreshScrollView)
	private val tv_attend /* 出勤 */: TextView by bindView(R.id.tv_attend)
	private val tv_late /* 迟到 */: TextView by bindView(R.id.tv_late)
	private val tv_lack /* 缺卡 */: TextView by bindView(R.id.tv_lack)
	private val tv_ask_for_leave /* 请假 */: TextView by bindView(R.id.tv_ask_for_leave)

	private val tvSeeDetail: TextView by bindView(R.id.tvSeeDetail)

	private var accountId: Int = 0 //当前页面用户id
	private var joinTime: String? = null//入职时间
	private var currentYear: Int = 0 //当前年月日
	private var currentMonth: Int = 0
	private var currentDay: Int = 0

	private var selectedYear: Int = 0 //选中的年月日
	private var selectedMonth: Int = 0
	private var selectedDay: Int = 0

	private var actionText: TextView? = null //顶部的年月展示和选择，点击触发监听
	private var emptyView: MyEmptyView? = null
	private var calendarAdapter: CalendarAdapter? = null
	private var calendarState: CalendarHelper? = null

	/**
	 * 打卡记录
	 */
	private val signMap: HashMap<String, SignInOutModel> = HashMap()
	/**
	 * 排班
	 */
	private var scheduleList: ArrayList<ScheduleModel> = ArrayList()
	/**
	 * todaySchema replaces the server's entry for today when the current month is shown, while
	 * todaySigns are appended to every list applySignRecords receives.
	 */
	private var todaySchema: ScheduleModel? = null
	private var todaySigns: ArrayList<SignInOutModel>? = null


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_sign_history)
		accountId = intent.getIntExtra("AccountID", 0)
		joinTime = intent.getStringExtra("JoinTime")
		// Both extras are cast to non-null types, so the launching intent must carry them or
		// onCreate throws.
		todaySchema = intent.getSerializableExtra("todaySchema") as ScheduleModel
		todaySigns = intent.getSerializableExtra("todaySign") as ArrayList<SignInOutModel>
		calendarState = CalendarHelper()
		val now = Calendar.getInstance()
		currentYear = now.get(Calendar.YEAR)
		// Calendar.MONTH is zero-based; months in this class run from 1 to 12.
		currentMonth = now.get(Calendar.MONTH) + 1
		currentDay = now.get(Calendar.DAY_OF_MONTH)
		selectedYear = currentYear
		selectedMonth = currentMonth
		selectedDay = currentDay

		// Must run before the cache path below, because applySignRecords and initReceiver
		// dereference emptyView, which is created there.
		registerOffsiteReceiver()

		bindSeeDetailClick()

		val application = OAApplication.getInstance()
		val cache = application.signHistoryCache
		if (cache != null) {
			val cachedTime = cache.time
			val currentTime = DateUtils.formatCalendar(Calendar.getInstance())
			// The cache time was stored as the first ten characters of the same formatted date, so
			// a cache is reused only on the day it was written.
			if (cachedTime == currentTime.substring(0, 10)) {
				this.scheduleList = cache.schemaList
				val signList = cache.signList
				applySignRecords(signList)
			} else {
				requestMonthScheme(currentYear, currentMonth)
			}
		} else {
			requestMonthScheme(currentYear, currentMonth)
		}
		adjustGridMargin()
	}

	private fun bindSeeDetailClick() {
		tvSeeDetail.setOnClickListener(this)
	}

	/**
	 * Builds a Calendar for the selected date and asks AppUtils2.isCalendarOverflow about it. When
	 * that returns false, a negative bottom margin equal to one cell's dot background plus dot
	 * container pulls the content below up by that height; otherwise the margin is zero.
	 */
	private fun adjustGridMargin() {
		val calendarDay = Calendar.getInstance()
		calendarDay.set(Calendar.YEAR, selectedYear)
		calendarDay.set(Calendar.MONTH, selectedMonth - 1)
		calendarDay.set(Calendar.DAY_OF_MONTH, selectedDay)
		val isMaxRow = AppUtils2.isCalendarOverflow(calendarState, calendarDay)
		val lp = gridView.getLayoutParams() as LinearLayout.LayoutParams
		if (isMaxRow) {
			lp.bottomMargin = 0
		} else {
			val dotBgSize = ViewUtils.getDimensionPixels(activity, R.dimen.calendar_item_bg_width_height)
			val dotContainerHeight = ViewUtils.getDimensionPixels(activity, R.dimen.calendar_item_dot_container_height)
			lp.bottomMargin = -(dotBgSize + dotContainerHeight)
		}
		gridView.requestLayout()
	}

	/**
	 * Mutates both smList and scheduleList in place, requires joinTime to hold at least ten
	 * characters, and must be called after emptyView exists.
	 */
	fun applySignRecords(smList: ArrayList<SignInOutModel>) {
		val now = Calendar.getInstance()
		//排班中当天信息
		for (i in scheduleList.indices.reversed()) {
			val model = scheduleList[i]
			if (selectedYear == now.get(Calendar.YEAR)
					&& selectedMonth == now.get(Calendar.MONTH) + 1
					&& model.day == now.get(Calendar.DAY_OF_MONTH)) {
				scheduleList.removeAt(i)
				scheduleList.add(i, todaySchema!!)
				break
			}
		}
		//打卡记录中合并当天信息
		for (j in smList.indices.reversed()) {
			val model = smList[j]
			if (selectedYear == now.get(Calendar.YEAR)
					&& selectedMonth == now.get(Calendar.MONTH) + 1
					&& model.day == now.get(Calendar.DAY_OF_MONTH)) {
				smList.removeAt(j)
			}
		}
		// Appended after today's server records are removed, so today's entries in the map below
		// come from the intent; this happens whatever month is shown.
		val size = todaySigns!!.size
		for (j in 0 until size) {
			smList.add(todaySigns!![j])
		}

		signMap.clear()
		val signinMap = HashMap<String, SignInOutModel>()
		//将打卡记录加入map中
		for (model in smList) {
			// punchType 1 means in and anything else out; e.g. month 3, day 5, slot AM, punchType
			// 1 gives "3_5_AM_in". A later record with the same key overwrites an earlier one.
			val clockInState = if (model.punchType == 1) "in" else "out"
			val key = model.month.toString() + "_" + model.day + "_" + model.attendanceTypeName + "_" + clockInState
			signinMap[key] = model
		}
		//把排班信息分为上中下进行展示
		val strJoin = joinTime!!.substring(0, 10).replace("/", "_")
		val tmp = StringBuilder()
		tmp.append(currentYear.toString() + "_")
				.append(if (currentMonth < 10) "0$currentMonth" else "" + currentMonth.toString()).append("_")
				.append(if (currentDay < 10) "0$currentDay" else "" + currentDay.toString())
		val strCurrent = tmp.toString()
		val scheduleSize = scheduleList.size
		for (i in 0 until scheduleSize) {
			val model = scheduleList[i]
			val smonth = model.month
			val sday = model.day
			val tmpDate = StringBuilder()
			tmpDate.append(selectedYear.toString() + "_")
					.append(if (smonth < 10) "0$smonth" else "" + smonth.toString()).append("_")
					.append(if (sday < 10) "0$sday" else "" + sday.toString())
			val strSelected = tmpDate.toString()
			// currentResult >= 0 means the scheduled day is not after today, and joinResult <= 0
			// means it is on or after the join date; days outside that range add nothing to
			// signMap.
			val currentResult = strCurrent.compareTo(strSelected)
			val joinResult = strJoin.compareTo(strSelected)
			if (currentResult >= 0 && joinResult <= 0) {
				// The flags are negated, so true means the slot is worked; e.g. isAm false, isPm
				// true, isWs false gives [true, false, true], and only AM and WS are processed.
				val times = booleanArrayOf(!model.isAm, !model.isPm, !model.isWs)
				val tlength = times.size
				for (j in 0 until tlength) {
					if (!times[j]) {
						continue//休假
					}
					var type: String? = null
					if (j == 0) {
						//AM
						type = "AM"
					} else if (j == 1) {
						//PM
						type = "PM"
					} else if (j == 2) {
						//WS
						type = "WS"
					}
					if (type == null) {
						continue
					}
					val keyIn = smonth.toString() + "_" + sday + "_" + type + "_in"
					val keyOut = smonth.toString() + "_" + sday + "_" + type + "_out"
					var jobIn: SignInOutModel? = signinMap[keyIn]
					var jobOut: SignInOutModel? = signinMap[keyOut]
					// For today a missing punch is only filled in once the value from
					// getMinutesSince for the slot boundary exceeds the schedule's threshold, so
					// slots still ahead stay empty.
					if (currentResult == 0) {//当天
						val leaveTime = model.beLateTime//迟到时间阀值
						val homeTime = model.signOutTime//早退时间阀值
						var signInTime = -1
						var signOutTime = -1
						if (type == "AM") {
							signInTime = AppUtils.getMinutesSince(model.getAMStartTime())
							signOutTime = AppUtils.getMinutesSince(model.getAMEndTime())
						} else if (type == "PM") {
							signInTime = AppUtils.getMinutesSince(model.getPMStartTime())
							signOutTime = AppUtils.getMinutesSince(model.getPMEndTime())
						} else if (type == "WS") {
							signInTime = AppUtils.getMinutesSince(model.getWSStartTime())
							signOutTime = AppUtils.getMinutesSince(model.getWSEndTime())
						}
						// Placeholders use punchStatus -9, which the counting loop below treats as
						// a missing punch; punchType 1 marks in and -1 marks out.
						if (jobIn == null && signInTime > leaveTime) {
							//上班缺卡
							val emptyModel = SignInOutModel()
							emptyModel.month = smonth
							emptyModel.year = selectedYear
							emptyModel.day = sday
							emptyModel.punchStatus = -9
							emptyModel.attendanceTypeName = type
							emptyModel.punchType = 1
							jobIn = emptyModel
						}
						if (jobOut == null && signOutTime > homeTime) {
							//下班缺卡
							val emptyModel = SignInOutModel()
							emptyModel.month = smonth
							emptyModel.year = selectedYear
							emptyModel.day = sday
							emptyModel.punchStatus = -9
							emptyModel.attendanceTypeName = type
							emptyModel.punchType = -1
							jobOut = emptyModel
						}
					} else {
						// Every day before today that has a scheduled slot but no punch gets both
						// placeholders.
						if (jobIn == null) {
							val emptyModel = SignInOutModel()
							emptyModel.month = smonth
							emptyModel.year = selectedYear
							emptyModel.day = sday
							emptyModel.punchStatus = -9
							emptyModel.attendanceTypeName = type
							emptyModel.punchType = 1
							jobIn = emptyModel
						}
						if (jobOut == null) {
							val emptyModel = SignInOutModel()
							emptyModel.month = smonth
							emptyModel.year = selectedYear
							emptyModel.day = sday
							emptyModel.punchStatus = -9
							emptyModel.attendanceTypeName = type
							emptyModel.punchType = -1
							jobOut = emptyModel
						}
					}
					// Both are non-null by this point on the past-day path, but on today's path
					// either may still be null and is then left out of signMap.
					if (jobIn != null) {
						signMap[keyIn] = jobIn
					}
					if (jobOut != null) {
						signMap[keyOut] = jobOut
					}
				}
			}
		}

		//统计
		val HBLACK = HashMap<String, String>()
		val HBLUE = HashMap<String, String>()
		val HRED = HashMap<String, String>()

		var attendCount = 0
		var lateCount = 0
		var lackCount = 0
		var askForLeaveCount = 0
		val sendArray = ArrayList<SignInOutModel>()
		sendArray.addAll(signMap.values)
		val resultArray = sendArray.clone() as ArrayList<SignInOutModel>
		// Counts are per record but the maps are per day; e.g. two missing punches on one day give
		// lackCount 2 and a single HRED key. Non-attendance statuses are skipped when explainType
		// is 1.
		var i = resultArray.size - 1
		while (i >= 0) {
			val model = resultArray[i]
			val statu = model.punchStatus
			if (statu == 1) {
				attendCount++
				resultArray.remove(model)
			}
			if (statu != 1 && model.explainType != 1) {
				val day = selectedYear.toString() + "_" + model.month + "_" + model.day
				if (statu == -9) {
					//缺卡
					lackCount++
					HRED[day] = ""
				}
				if (statu == 2 || statu == 3) {
					//迟到、早退
					lateCount++
					HBLUE[day] = ""
				}
				if (statu == 4) {
					//请假
					askForLeaveCount++
					HBLACK[day] = ""
				}
			}
			i--
		}
		emptyView!!.hide()
		// A fresh adapter is built on each call so the new marker maps take effect.
		calendarAdapter = CalendarAdapter(this, selectedYear, selectedMonth,
				selectedDay, currentYear, currentMonth, currentDay)
		calendarAdapter!!.setOnDayClickListener(this, false)
		calendarAdapter!!.setSummaryMaps(HBLUE, HRED, HBLACK)
		gridView.setAdapter(calendarAdapter)

		showSummaryCounts(lackCount, lateCount, attendCount, askForLeaveCount)
	}

	/**
	 * On success the schedule request always continues to the records request for the same month;
	 * a failure or non-positive flag shows a toast and the empty-view alert.
	 */
	private fun requestMonthScheme(year: Int, month: Int) {
		val param = GetMonthSchemeParam(accountId.toString(), year, month)
		AppUtils2.sendRequest(activity, param, object : HttpCallback {
			override fun onSuccess(bm: BaseModel) {
				if (bm.flag > 0) {
					// A null rows value keeps the previous scheduleList.
					val list = bm.rows as ArrayList<ScheduleModel>?
					if (list != null) {
						scheduleList = list
					}
					requestMonthRecords(year, month)
				} else {
					AppUtils.showToast(this@SignHistoryActivity, bm.msg)
					initReceiver()
				}
			}

			override fun onError(code: Int, message: String?) {
				AppUtils.showToast(this@SignHistoryActivity, "获取月份排班数据失败")
				initReceiver()
			}
		})
	}

	/**
	 * Also reveals the container of the four counters, which is only shown once a summary exists.
	 */
	private fun showSummaryCounts(lack: Int, late: Int, attend: Int, askForLeave: Int) {
		tv_attend.text = attend.toString() + "次"
		tv_lack.text = lack.toString() + "次"
		tv_late.text = late.toString() + "次"
		tv_ask_for_leave.text = askForLeave.toString() + "次"
		(tv_attend.parent as View).visibility = View.VISIBLE
	}

	/**
	 * On success the records go through applySignRecords and the pull-to-refresh spinner is
	 * stopped; failures end in initReceiver.
	 */
	private fun requestMonthRecords(year: Int, month: Int) {
		val param = GetMonthRecordsParam(accountId.toString(), year, month)
		AppUtils2.sendRequest(activity, param, object : HttpCallback {
			override fun onSuccess(bm: BaseModel) {
				if (bm.flag > 0) {
					val time = System.currentTimeMillis()
					val list = bm.rows as ArrayList<SignInOutModel>
					val currentTime = DateUtils.formatCalendar(Calendar.getInstance()).substring(0, 10)
					val selectTime = AppUtils.buildDateString(year, month, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).substring(0, 10)
					// selectTime is built from the requested year and month with today's day of
					// month, so the cache is only written when the requested month is the current
					// one.
					if (currentTime.contains(selectTime)) {
						// Shallow copies are taken before applySignRecords edits the list and
						// scheduleList, so the cache holds the server data before today's merge.
						val mResultArray = list.clone() as ArrayList<SignInOutModel>
						val copy = scheduleList.clone() as ArrayList<ScheduleModel>
						val cache = SignHistoryCache(currentTime, mResultArray, copy)
						val application = OAApplication.getInstance()
						application.signHistoryCache = cache
					}
					applySignRecords(list)
					refreshScrollView.onRefreshComplete()
				} else {
					AppUtils.showToast(this@SignHistoryActivity, bm.msg)
					initReceiver()
				}
			}

			override fun onError(code: Int, message: String?) {
				AppUtils.showToast(this@SignHistoryActivity, "获取月份打卡记录失败")
				initReceiver()
			}
		})
	}

	/**
	 * Shared failure path for both requests; it also stops a refresh that is in progress.
	 */
	fun initReceiver() {
		emptyView!!.setAlert("数据获取失败，下拉刷新试试")
		refreshScrollView.onRefreshComplete()
	}

	/**
	 * Sets the title, wires the month picker and pull-to-refresh, creates emptyView, and shows an
	 * empty calendar for the current month until data arrives.
	 */
	fun registerOffsiteReceiver() {

		val application = OAApplication.getInstance()
		val currentUser = application.currentUser
		if (currentUser != null) {
			setCenterTitle(currentUser.realName)
		}
		actionText = hv_head.tv_action
		actionText!!.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				// The picker stays closed until onCreate has set the current date.
				if (currentYear > 0) {
					val dialog = TimePickerDialog(this@SignHistoryActivity, selectedYear, selectedMonth)
					dialog.setListener(object : SizeCallback {
						override fun onSizeChanged(year: Int, month: Int) {
							selectedYear = year
							selectedMonth = month
							//如果是本月，日期是当天，其他月份则不选中，取日期为1
							selectedDay = AppUtils2.getDayIfSameMonth(year, month)
							reloadCalendar()
						}
					})
					dialog.show()
				}
			}
		})
		emptyView = MyEmptyView(this)
		refreshScrollView.setEmptyView(emptyView)
		refreshScrollView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<NestedScrollView> {
			override fun onRefresh(refreshView: PullToRefreshBase<NestedScrollView>?) {
				//先判断本地有没有排班记录
				unregisterOffsiteReceiver()
			}
		})
		val now = Calendar.getInstance()
		selectedYear = now.get(Calendar.YEAR)
		selectedMonth = now.get(Calendar.MONTH) + 1
		val currentDay = now.get(Calendar.DAY_OF_MONTH)
		// Today is passed as both the selected and the current date, because onCreate has already
		// set selectedDay to today.
		calendarAdapter = CalendarAdapter(this, selectedYear, selectedMonth,
				selectedDay, selectedYear, selectedMonth, currentDay)
		calendarAdapter!!.setOnDayClickListener(this, false)
		gridView.setAdapter(calendarAdapter)
		showYearMonth(selectedYear, selectedMonth)
	}

	fun showYearMonth(year: Int, month: Int) {
		val str = StringBuffer()
		str.append(year.toString() + "").append("年")
				.append(month.toString() + "").append("月")
				.append("\t")
		actionText!!.text = str
	}

	fun unregisterOffsiteReceiver() {
		if (scheduleList.size == 0) {
			requestMonthScheme(selectedYear, selectedMonth)
		} else {
			requestMonthRecords(selectedYear, selectedMonth)
		}
	}

	/**
	 * Changing month always refetches the schedule, since the loaded one belongs to the previous
	 * month; the loading state shows until applySignRecords or initReceiver replaces it.
	 */
	fun reloadCalendar() {
		calendarAdapter = CalendarAdapter(this, selectedYear, selectedMonth,
				selectedDay, currentYear, currentMonth, currentDay)
		calendarAdapter!!.setOnDayClickListener(this, false)
		gridView.setAdapter(calendarAdapter)
		showYearMonth(selectedYear, selectedMonth)
		adjustGridMargin()
		emptyView!!.showLoading()
		requestMonthScheme(selectedYear, selectedMonth)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only the records are reloaded, since a change made on the detail screen does not alter
		// the schedule.
		if (requestCode == SignHistoryActivity.requestCode && data != null && data.getBooleanExtra("isChangeData", false)) {
			requestMonthRecords(selectedYear, selectedMonth)
		}
	}

	/**
	 * Day taps only move the adapter's selection; details open from tvSeeDetail.
	 */
	override fun onDaySelected(year: Int, month: Int, day: Int) { //do nothing
	}

	/**
	 * 查看一天的排班和打卡详情
	 */
	fun showDayDetail(day: Int) {
		// Nothing opens until a schedule has loaded.
		if (signMap == null || scheduleList.size == 0) {
			return
		} else {
			val signList = ArrayList<SignInOutModel>()
			var schem: ScheduleModel? = null
			val tmp = ArrayList<SignInOutModel>()
			tmp.addAll(signMap.values)
			val length = tmp.size
			for (i in 0 until length) {
				val model = tmp[i]
				if (model.year == selectedYear && model.month == selectedMonth && model.day == day) {
					signList.add(model)
				}
			}
			// Matches on month and day only, taking the first entry; without a match a toast is
			// shown instead of opening the detail screen.
			for (model in this.scheduleList) {
				if (model.month == selectedMonth && model.day == day) {
					schem = model
					break
				}
			}
			if (schem == null) {
				AppUtils.showToast(this, "排班数据为空")
				return
			}
			val bundle = Bundle()
			bundle.putInt("month", selectedMonth)
			bundle.putInt("day", day)
			bundle.putString("name", getHeadTitle())
			bundle.putSerializable("sign_list", signList as Serializable)
			bundle.putSerializable("schem", schem as Serializable)
			ActivityLauncher.startActivity(activity, DaySignDetailActivity::class.java, bundle)
			return
		}
	}

	override fun onClick(v: View?) {
		if (v != null && v.id == R.id.tvSeeDetail) {
			// Falls back to day 1 when no adapter exists yet.
			showDayDetail(if (calendarAdapter != null) calendarAdapter!!.selectedDay else 1)
		}
	}
}
