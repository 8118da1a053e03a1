/*
 * Shows the to-do reminders for the day picked in a month/week calendar. Data is fetched one month
 * at a time. loadMonthData stores the server rows in monthCache under a month key, then
 * showCachedDay and updateDayList narrow that month to the selected day, mark each day that has
 * entries on the calendar, and pass the day's list to messageHandler, which refills items and
 * refreshes the adapter. Picking a day in the calendar reads only the cache, while resuming and
 * pull-to-refresh fetch again. Row actions reported through onSizeChanged either open an item for
 * editing or delete it through deleteItem, which removes it from both the cache and the shown
 * list.
 */
package qz.cn.com.oa

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import butterknife.ButterKnife

import com.pelvevik.util.httputil.BaseModel
import com.pelvevik.util.httputil.HttpCallback
import com.pelvevik.util.listener.SizeChangeListener

import java.util.ArrayList
import java.util.Calendar
import java.util.Hashtable

import qz.cn.com.oa.adapter.ToDoRemindAdapter
import qz.cn.com.oa.component.DrawableDividerDecoration
import qz.cn.com.oa.component.HeadView
import qz.cn.com.oa.component.MyEmptyView
import qz.cn.com.oa.component.calendar.MonthAndWeekCalendarView
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView
import qz.cn.com.oa.dialog.ButtonDialog
import qz.cn.com.oa.dialog.PopupMenu
import qz.cn.com.oa.model.DayWithTodo
import qz.cn.com.oa.model.TodoRemindItem
import qz.cn.com.oa.model.params.DelScheduleParam
import qz.cn.com.oa.model.params.GetScheduleMonthListParam
import qz.cn.com.oa.util.AppUtils
import qz.cn.com.oa.util.AppUtils2

class ToDoRemindActivity : BaseActivity(), SizeChangeListener {
    /**
     * Each of these view properties calls findViewById on every access instead of keeping a
     * reference, so they can only be used after setContentView in onCreate.
     */
    val llayout_content: LinearLayout
        get() = findViewById<View>(R.id.llayout_content) as LinearLayout
    val hv_head: HeadView
        get() = findViewById<View>(R.id.hv_head) as HeadView
    val refreshRecyclerView: PullToRefreshRecyclerView
        get() = findViewById<View>(R.id.refreshRecyclerView) as PullToRefreshRecyclerView
    val monthWeekCalendar: MonthAndWeekCalendarView
        get() = findViewById<View>(R.id.monthWeekCalendar) as MonthAndWeekCalendarView

    private lateinit var emptyView:MyEmptyView
    private lateinit var adapter:ToDoRemindAdapter
    /**
     * Remembers the item that was last opened for editing.
     */
    private var clickedItem:TodoRemindItem? = null
    /**
     * Holds one month of server rows per key, where the key is the first seven characters of the
     * date string built for that month. A fetch replaces the whole entry for its month.
     */
    private val monthCache = Hashtable<String, ArrayList<TodoRemindItem>>()
    /**
     * The list shown in the RecyclerView. It is passed to the adapter once and afterwards refilled
     * in place, never reassigned.
     */
    private var items = ArrayList<TodoRemindItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_todo)
        ButterKnife.bind(this)
        this.initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including after returning from the detail or custom screens, so
        // the selected month is fetched from the server again each time.
        loadSelectedDay()
    }

    private fun loadSelectedDay(){
        val selectedDayCal = monthWeekCalendar.currentSelectDay
        // The calendar month is zero-based, so one is added; the day only feeds the date string,
        // since the request covers the whole month.
        loadMonthData(selectedDayCal.get(Calendar.YEAR), selectedDayCal.get(Calendar.MONTH) + 1,selectedDayCal.get(Calendar.DAY_OF_MONTH))
    }

    private fun initView(){
        val recyclerView = refreshRecyclerView.refreshableView

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DrawableDividerDecoration(this, R.drawable.shape_divider,
                AppUtils.dpToPx(this, 15f)))

        emptyView = MyEmptyView(this)
        refreshRecyclerView.setEmptyView(emptyView)
        // The empty view stays in its loading state until the first month result reaches
        // messageHandler.
        emptyView.showLoading()

        monthWeekCalendar.setDayChangeListener(object : MonthAndWeekCalendarView.DayChangeListener {
            override fun onDayChanged(calendar: Calendar) {
                val date = AppUtils.buildDateString(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH)
                )
                // Only the cache is consulted here. If the new day falls in a month that has not
                // been fetched yet, the list keeps showing the previous day until a refresh or
                // resume loads that month.
                val key = date.substring(0, 7)
                val todoList = monthCache[key]
                if (todoList != null) {
                    updateDayList(date, todoList)
                }
            }
        })

        refreshRecyclerView.setOnRefreshListener(object: PullToRefreshBase.OnRefreshListener<RecyclerView>{
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                val selectedDayCal = monthWeekCalendar.currentSelectDay
                loadMonthData(selectedDayCal.get(Calendar.YEAR), selectedDayCal.get(Calendar.MONTH) + 1,selectedDayCal.get(Calendar.DAY_OF_MONTH))
            }
        })

        adapter = ToDoRemindAdapter(this, items)
        // The activity listens for row actions itself through onSizeChanged.
        adapter.setSelectListener(this)
        recyclerView.adapter = adapter

        hv_head.setRightOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                showAddMenu()
            }
        })
    }

    fun showCachedDay(){
        val selectedDayCal = monthWeekCalendar.currentSelectDay
        val year = selectedDayCal.get(Calendar.YEAR)
        val month = selectedDayCal.get(Calendar.MONTH) + 1
        val date = AppUtils.buildDateString(
                year,
                month,
                selectedDayCal.get(Calendar.DAY_OF_MONTH)
        )
        // Builds the month key by hand as the year, a dash and a zero-padded month, so month 3
        // becomes "03" and month 11 stays "11". The lookup only succeeds if this equals the first
        // seven characters of the date string that loadMonthData used as its key.
        val key = year.toString() + '-' + if (month < 10) "0" + month else "" + month
        val todoList = monthCache[key]
        if (todoList != null) {
            updateDayList(date, todoList)
        }
    }

    override fun onSizeChanged(tag: Int, index: Int) {
        // Here index points into the currently shown items. Tag 1 opens the item for editing, tag
        // -1 asks for confirmation before deleting, and any other tag only does the lookup.
        val item = items[index];
        if (tag == 1) {
            clickedItem = item
            val intent = Intent(this, ShowTodoDetailActivity::class.java)
            intent.putExtra("item", item)
            intent.putExtra("isShowEdit", true)
            startActivityForResult(intent, editRequestCode);
        } else if (tag == -1) {
            val dialog = ButtonDialog(this)
            dialog.setContent("你确定要删除吗？")
            dialog.sureButton.setOnClickListener {
                deleteItem(item.id, index, items)
                // The dialog closes right away, while the delete request finishes asynchronously.
                dialog.dismiss()
            }
            dialog.cancelButton.setOnClickListener(DismissClickListener(dialog))
            dialog.show()
        }
    }

    private fun showAddMenu() {
        val popUp = object : PopupMenu(activity) {
            override fun getItemTypes(): ArrayList<Int> {
                val types = ArrayList<Int>()
                types.add(R.drawable.todo_remind_topic)
                types.add(R.drawable.todo_remind_custom)
                return types
            }

            override fun getItemTexts(): ArrayList<String> {
                val texts = ArrayList<String>()
                texts.add("  话题提醒")
                texts.add("  自定义")
                return texts
            }
        }
        popUp.setListener {
            val type: Int
            // Maps the menu position to the Type extra: the first entry sends 1, the second sends
            // 0, and any other position falls back to 1.
            if (it == 0) {
                type = 1
            } else if (it == 1) {
                type = 0
            } else {
                type = 1
            }
            val intent = Intent(this@ToDoRemindActivity, ToDoRemindCustomActivity::class.java)
            intent.putExtra("Type", type)
            startActivityForResult(intent, ToDoRemindActivity.customRequestCode)
        }
        popUp.showAt(hv_head.iv_goto)
    }

    private fun updateDayList(date:String, todoList:java.util.ArrayList<TodoRemindItem>){
        val newList = java.util.ArrayList<TodoRemindItem>()
        // Keeps the entries whose scheduleTime starts with exactly this date. This relies on the
        // first ten characters of scheduleTime having the same format as the built date string,
        // and substring throws if scheduleTime is shorter.
        for (i in todoList) {
            val time = i.scheduleTime
            val d = time.substring(0, 10)
            if (date == d) {
                newList.add(i)
            }
        }

        val key = date.substring(0, 7)
        val todoList = monthCache[key]

        // check hasTodo
        var errorTable = Hashtable<String, String>()
        if (todoList != null) {
            for (i in todoList) {
                val time = i.scheduleTime
                val d = time.substring(0, 10)
                errorTable[d] = ""
            }
        }
        monthWeekCalendar.setErrorTable(errorTable)

        val dayWithTodo = DayWithTodo(date, newList)
        // The day's list is sent through the main-thread handler instead of being applied
        // directly, so updating items and the adapter happens in a later message-loop pass.
        val msgUpdate = messageHandler.obtainMessage(0)
        msgUpdate.obj = dayWithTodo
        messageHandler.sendMessage(msgUpdate)
    }
    /**
     * Handler() with no arguments binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the main thread where touching views is allowed.
     */
    private val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                val date = msg.obj as DayWithTodo
                val list = date.list
                items.clear()
                items.addAll(list)
                // An empty day shows the no-data message in the empty view rather than leaving a
                // blank list.
                if (items.size == 0) {
                    emptyView.setAlert(getString(R.string.no_data_alert))
                } else {
                    emptyView.hide()
                }

                val recyclerView = refreshRecyclerView.refreshableView
                recyclerView.adapter!!.notifyDataSetChanged()
            }
        }
    }

    fun loadMonthData(year : Int, month : Int, day : Int){
        val time = AppUtils.buildDateString(year, month, day)
        // Only the month part of the date is sent and used as the cache key, so any day of a month
        // yields the same request.
        val key = time.substring(0, 7)

        val param = GetScheduleMonthListParam(key)
        AppUtils2.sendRequest(activity, param, object: HttpCallback {
            override fun onSuccess(rm: BaseModel?) {
                dismissLoading()
                refreshRecyclerView.onRefreshComplete()
                // A flag above zero means success. On success the month's rows replace its cache
                // entry, and showCachedDay reads the calendar's current selection again, which may
                // differ from the day that started the request.
                if (rm != null && rm.flag > 0){
                    val rows = rm.rows as ArrayList<TodoRemindItem>

                    monthCache[key] = rows
                    showCachedDay()
                }else{
                    // The toast shows the server's message when there is a response and falls back
                    // to a fixed failure text when rm is null.
                    AppUtils.showToast(this@ToDoRemindActivity, if (rm != null) rm.msg else "获取失败")
                }
            }

            override fun onError(code: Int, errorMessage: String?) {
                AppUtils.showToast(this@ToDoRemindActivity, "获取失败")
                dismissLoading()
                // Both the loading dialog and the pull-to-refresh indicator are dismissed on every
                // outcome, so neither is left spinning.
                refreshRecyclerView.onRefreshComplete()
            }

        })
    }

    /**
     * Deletes on the server first and changes local data only after success. Here items is the
     * parameter, and the shown caller passes the activity's own list, so the same list the adapter
     * shows is edited.
     */
    fun deleteItem(ID:String, index:Int, items:java.util.ArrayList<TodoRemindItem>){
        showLoading()
        val param = DelScheduleParam(ID)
        AppUtils2.sendRequest(activity, param, object:HttpCallback{
            override fun onSuccess(rm: BaseModel?) {
                if (rm != null && rm.flag > 0) {
                    val item = items[index]

                    val time = item.scheduleTime
                    // The cache entry to trim is found from the month prefix of the deleted item's
                    // scheduleTime.
                    val key = time.substring(0, 7)

                    val todoList = monthCache[key]
                    if (todoList != null) {
                        // walk backwards so removing entries does not disturb the remaining indices
                        for (i in todoList.indices.reversed()) {
                            val todo = todoList[i]
                            if (todo.id == ID) {
                                todoList.remove(todo)
                            }
                        }
                    }
                    // The shown row is removed by position, separately from the cache cleanup,
                    // which matches by ID.
                    items.removeAt(index)

                    val recyclerView = refreshRecyclerView.refreshableView
                    recyclerView.adapter!!.notifyDataSetChanged()
                }else{
                    AppUtils.showToast(this@ToDoRemindActivity, if (rm != null) rm.msg else "删除失败")
                }
                // The loading dialog opened at the start is dismissed on both success and
                // server-reported failure, and onError dismisses it as well.
                dismissLoading()
            }

            override fun onError(code: Int, errorMessage: String?) {
                AppUtils.showToast(this@ToDoRemindActivity, "删除失败")
                dismissLoading()
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ToDoRemindActivity.customRequestCode) {
            } else if (requestCode == ToDoRemindActivity.editRequestCode) {
            }
        }
    }

    companion object {
        /**
         * These request codes tell apart results coming back from the custom-reminder screen and
         * the edit screen.
         */
        private var customRequestCode: Int = 111
        private var editRequestCode: Int = 222

    }
}
