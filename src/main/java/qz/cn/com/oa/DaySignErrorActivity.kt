/*
 * Shows, for the day picked in a month/week calendar, a list of people with attendance anomalies,
 * each row splitting its entries into morning, afternoon and night containers. onCreate builds the
 * views and then loads data. loadData runs again on pull-to-refresh and on every day change: it
 * clears the shared dataList, sends a request dated from the calendar's current selection, and
 * installs a new adapter when the response arrives. A header row built from the item layout
 * appears only when a non-empty list comes back. Tapping a row goes through the adapter's
 * PositionCallback to onPositionChanged, which indexes dataList and opens that user's sign history
 * for the same date.
 */
package qz.cn.com.oa

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.pelvevik.util.ViewUtils
import com.pelvevik.util.httputil.BaseModel
import com.pelvevik.util.httputil.HttpCallback

import java.util.Calendar

import qz.cn.com.oa.component.DrawableDividerDecoration
import qz.cn.com.oa.component.MyEmptyView
import qz.cn.com.oa.component.calendar.MonthAndWeekCalendarView
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView
import listener.PositionCallback
import qz.cn.com.oa.model.SignErrorItem
import qz.cn.com.oa.model.SignErrorModel
import qz.cn.com.oa.model.params.GetTodayAbnormalParam
import qz.cn.com.oa.util.AppUtils
import qz.cn.com.oa.util.AppUtils2

import kotterknife.bindView

/**
 * 展示一天的考勤异常统计记录
 */
class DaySignErrorActivity : BaseActivity(), PositionCallback, MonthAndWeekCalendarView.DayChangeListener {

    /**
     * Header row that reuses the list item layout; loadData's callbacks set it to GONE for failure
     * or an empty result and to VISIBLE for a non-empty one.
     */
    var titleView: View? = null
    /**
     * Created in initViews, so loadData must not run before initViews; onCreate keeps that order,
     * otherwise the !! accesses throw.
     */
    var emptyView: MyEmptyView? = null
        private set

    /**
     * Shared by every adapter instance and by onPositionChanged; click positions are indexes into
     * this list.
     */
    private val dataList = ArrayList<SignErrorModel>()

    val llayout_content: LinearLayout by bindView(R.id.llayout_content)

    val refreshRecyclerView: PullToRefreshRecyclerView by bindView(R.id.refreshRecyclerView)

    val monthWeekCalendar: MonthAndWeekCalendarView by bindView(R.id.monthWeekCalendar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_week_calendar)
        initViews()
        loadData()
    }

    fun initViews() {

        // refreshableView is the RecyclerView wrapped by the pull-to-refresh container; layout
        // manager and divider are set on it, not on the wrapper.
        refreshRecyclerView.refreshableView.layoutManager = LinearLayoutManager(this)
        refreshRecyclerView.refreshableView.addItemDecoration(DrawableDividerDecoration(this, R.drawable.shape_divider))
        emptyView = MyEmptyView(this)
        refreshRecyclerView.setEmptyView(emptyView)
        emptyView!!.showLoading()
        monthWeekCalendar.setDayChangeListener(this)

        // 列表上方的标题行
        val testView = AppUtils.inflateView(this, R.layout.item_sign_error)
        // A view holder used outside any adapter, only to reach the three shift containers for the
        // header labels.
        val holder = SignErrorViewHolder(testView)

        val mor = TextView(this)
        mor.text = "上午班"
        mor.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        holder.lLayoutMorning!!.addView(mor)

        val aft = TextView(this)
        aft.text = "下午班"
        aft.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        holder.lLayoutAfternoon!!.addView(aft)

        val ws = TextView(this)
        ws.text = "晚班"
        ws.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        holder.lLayoutNight!!.addView(ws)

        // The header gets a fixed height from a dimension resource, while bound list rows use
        // WRAP_CONTENT.
        val layoutHeight = ViewUtils.getDimensionPixels(activity, R.dimen.item_layout_height)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight)
        params.topMargin = AppUtils.dpToPx(this, 5f)

        // Inserted at childCount-1, i.e. just before the current last child; with three children
        // it lands at index 2.
        llayout_content.addView(holder.itemView, llayout_content.childCount-1, params)

        titleView = holder.itemView
        titleView!!.visibility = View.GONE

        refreshRecyclerView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                loadData()
            }

        })
    }

    /**
     * Resets the list, fetches anomalies for the calendar's selected day and rebuilds the adapter;
     * called from onCreate, pull-to-refresh and onDayChanged.
     */
    fun loadData() {
        emptyView!!.showLoading()
        // The list is cleared and an empty adapter installed before the request, so old rows
        // disappear while loading; this adapter has no listener, so it handles no taps.
        dataList.clear()
        val adapter = SignErrorAdapter(this@DaySignErrorActivity, dataList)
        refreshRecyclerView.refreshableView.adapter = adapter

        val cal = monthWeekCalendar.currentSelectDay
        // Calendar.MONTH is zero-based, hence +1: a day in March gives MONTH 2 and passes 3.
        val date = AppUtils.buildDateString(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
        val param = GetTodayAbnormalParam(date)
        AppUtils2.sendRequest(activity, param, object : HttpCallback {
            override fun onSuccess(response: BaseModel?) {
                // A null response or a flag of zero or below falls into the failure branch.
                if (response != null && response.flag > 0) {
                    val list = response.rows as ArrayList<SignErrorModel>
                    dataList.clear()
                    dataList.addAll(list)
                    // A new adapter is built, not the old one notified, and only this one gets the
                    // click listener.
                    val adapter = SignErrorAdapter(this@DaySignErrorActivity, dataList)
                    adapter.setListener(this@DaySignErrorActivity)
                    refreshRecyclerView.refreshableView.adapter = adapter
                    if (list.size == 0) {
                        titleView!!.visibility = View.GONE
                        emptyView!!.setAlert(getString(R.string.no_data_alert))
                    }
                    else {
                        titleView!!.visibility = View.VISIBLE
                        emptyView!!.hide()
                    }
                }
                else {
                    titleView!!.visibility = View.GONE
                    emptyView!!.setAlert("获取失败，下拉刷新试试")
                    // The server's msg is shown when a response exists; the fixed text is used
                    // only for a null response.
                    AppUtils.showToast(this@DaySignErrorActivity, if (response != null) response.msg else "获取考勤异常记录失败")
                }
                // Called in both branches and in onError, so the pull indicator stops however the
                // request ends.
                refreshRecyclerView.onRefreshComplete()
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                AppUtils.showToast(this@DaySignErrorActivity, "获取考勤异常记录失败")
                emptyView!!.setAlert("获取失败，下拉刷新试试")
                titleView!!.visibility = View.GONE
                refreshRecyclerView.onRefreshComplete()
            }
        })
    }

    /**
     * The parameter is unused; loadData reads monthWeekCalendar.currentSelectDay directly.
     */
    override fun onDayChanged(selectedDate: Calendar?) {
        loadData()
    }

    inner class SignErrorAdapter(private val context: Context, private val items: ArrayList<SignErrorModel>)
        : RecyclerView.Adapter<SignErrorViewHolder>() {

        private var listener: PositionCallback? = null

        /**
         * One listener shared by all rows; the row position comes from the view tag written in
         * onBindViewHolder.
         */
        private var onClickListener = View.OnClickListener {
            val pos = it.tag as Int
            listener?.onPositionChanged(pos)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SignErrorViewHolder {
            val itemView = AppUtils.inflateView(context, R.layout.item_sign_error)
            return SignErrorViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: SignErrorViewHolder, position: Int) {

            // Layout params are replaced on every bind so a recycled row fills the width and wraps
            // its height.
            holder.itemView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

            val item = items[position]
            holder.tvName?.text = item.name

            // Holders are recycled, so without clearing, entries from an earlier row would stay
            // and new ones would pile up after them.
            holder.lLayoutMorning?.removeAllViews()
            holder.lLayoutAfternoon?.removeAllViews()
            holder.lLayoutNight?.removeAllViews()

            addItems(holder.lLayoutMorning, item.am)
            addItems(holder.lLayoutAfternoon, item.pm)
            addItems(holder.lLayoutNight, item.ws)

            // The tag holds the adapter position at bind time; onClickListener casts it back to
            // Int.
            holder.itemView.tag = position
            holder.itemView.setOnClickListener(onClickListener)

        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * A null list adds nothing; a null parent means the views are created but never attached.
         */
        fun addItems(parent: LinearLayout?, item: ArrayList<SignErrorItem>?) {
            if (item != null) {
                item.forEach {
                    val stView = createItemView(it)
                    parent?.addView(stView)
                }
            }
        }

        fun createItemView(item: SignErrorItem): TextView {
            // Type 3 gets the red background; 1, 2 and every other value get the orange one.
            val bgResID = when(item.type) {
                1,2 -> R.drawable.bg_light_orange_small_corner
                3 -> R.drawable.bg_light_red_small_corner
                else -> R.drawable.bg_light_orange_small_corner
            }
            val padding = AppUtils.dpToPx(context, 3f)

            val stView = TextView(context)
            stView.gravity = Gravity.CENTER
            stView.minWidth = AppUtils.dpToPx(context, 65f)
            stView.setTextColor(AppUtils.getColor2(context,R.color.white))
            stView.setPadding(padding, padding, padding, padding)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.topMargin = AppUtils.dpToPx(context, 3f)
            params.bottomMargin = AppUtils.dpToPx(context, 3f)
            stView.textSize = 14f
            stView.layoutParams = params
            stView.setBackgroundResource(bgResID)
            stView.text = item.name
            return stView
        }

        /**
         * Must be called for taps to do anything; without it the click listener's safe call does
         * nothing.
         */
        fun setListener(posListener: PositionCallback) {
            this.listener = posListener
        }


    }

    inner class SignErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView? by bindView(R.id.tv_name)

        val lLayoutMorning: LinearLayout? by bindView(R.id.lLayout_morning)

        val lLayoutAfternoon: LinearLayout? by bindView(R.id.lLayout_afternoon)

        val lLayoutNight: LinearLayout? by bindView(R.id.lLayout_night)
    }

    /**
     * Receives the tapped position from the adapter and opens the sign history of that row's user.
     */
    override fun onPositionChanged(pos: Int) {
        val item = dataList[pos]

        // If no user is found for the accountID, the tap is ignored and no screen opens.
        val user = OAApplication.getInstance().getUserById(item.accountID)
        if (user != null) {
            val intent = Intent(this, UserSignHistoryActivity::class.java)
            intent.putExtra("AccountID", item.accountID)
            intent.putExtra("name", item.name)
            intent.putExtra("JoinTime", user.joinTime)
            val cal = monthWeekCalendar.currentSelectDay
            intent.putExtra("year", cal.get(Calendar.YEAR))
            // Month is again made 1-based, matching the date sent in loadData.
            intent.putExtra("month", cal.get(Calendar.MONTH)+1)
            intent.putExtra("day", cal.get(Calendar.DAY_OF_MONTH))
            startActivity(intent)
        }
    }

}
