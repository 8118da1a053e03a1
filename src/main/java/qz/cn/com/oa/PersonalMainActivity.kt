package qz.cn.com.oa

import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.KeyEvent
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.entity.TabEntity
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.pelvevik.util.AndroidUtil
import com.pelvevik.util.httputil.BaseModel
import com.pelvevik.util.httputil.HttpCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.UnreadIconUtil
import io.rong.imlib.model.Message
import qz.cn.com.oa.dialog.ButtonDialog
import qz.cn.com.oa.dialog.UpdateDialog
import qz.cn.com.oa.fragments.AccountFragment
import qz.cn.com.oa.fragments.BaseFragment
import qz.cn.com.oa.fragments.ConversationFragement
import qz.cn.com.oa.fragments.PersonalContactStructFragment
import qz.cn.com.oa.fragments.PersonalContactUsersFragment
import listener.IntCallback
import listener.MessageCallback
import listener.ToggleCallback
import qz.cn.com.oa.model.GetAllEmploysResData
import qz.cn.com.oa.model.TokenModel
import qz.cn.com.oa.model.UserModel
import qz.cn.com.oa.model.params.GetAllContactParam
import qz.cn.com.oa.model.params.GetConversationTokenParam
import qz.cn.com.oa.model.params.GetEmployeesStructParam
import qz.cn.com.oa.receiver.ConnectStatusReceiver
import qz.cn.com.oa.receiver.ErrorReceiver
import qz.cn.com.oa.util.AppUtils
import qz.cn.com.oa.util.AppUtils2
import qz.cn.com.oa.util.FragmentSwitcher
import qz.cn.com.oa.util.PrefUtils

class PersonalMainActivity : BaseActivity(), ToggleCallback, MessageCallback, IntCallback {

    private var fragmentAdapter: FragmentSwitcher? = null
    private var errorReceiver: ErrorReceiver? = null
    private var connectStatusReceiver3: ConnectStatusReceiver? = null

    val tabLayout: CommonTabLayout?
        get() = findViewById(R.id.tab_layout)
    private val stateView: TextView?
        get() = findViewById(R.id.tv_state)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_main)
        initData()
    }

    /**
     * With both the cached structure and contacts present, the UI is built at once and contacts
     * refresh quietly. Otherwise the UI waits for the blocking load chain, which either builds it
     * or shows the retry dialog.
     */
    private fun initData() {
        val scheme =  AppUtils2.getEmployeesStruct(activity)
        val contacts = AppUtils2.getAllContacts(activity)
        val userInfo = AppUtils2.getCurrentUser(activity)
        // Fills in the current user from the cached structure when none is stored yet.
        if (scheme != null && userInfo == null)
            AppUtils2.saveCurrentUser(activity, scheme.info)

        if (scheme != null && AndroidUtil.isNotEmpty(contacts))
            registerOffsiteReceiver()
        // Passes true only when the cache is incomplete. On that path, load success calls
        // registerOffsiteReceiver and failure shows the retry dialog.
        loadContacts(scheme == null || !AndroidUtil.isNotEmpty(contacts))
        UpdateDialog(activity)
        registerReceivers()
        registerConnectListener()
    }

    private fun registerConnectListener() {
        OAApplication.getInstance().addMessageListener(this)
    }

    private fun unregisterConnectListener() {
        OAApplication.getInstance().removeMessageListener(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the global connection listener so it no longer points at this destroyed activity.
        RongIMClient.setConnectionStatusListener(null)
        unregisterReceivers()
        unregisterConnectListener()
    }

    private fun registerReceivers() {
        errorReceiver = ErrorReceiver()
        val filter = IntentFilter().apply {
            addAction("LOGIN_INVALID")
            addAction("NO_INTERNET")
        }
        registerReceiver(errorReceiver, filter)
        connectStatusReceiver3 = ConnectStatusReceiver()
        val filter3 = IntentFilter()
        filter3.addAction("qz.cn.com.oa.receiver.ConnectChange")
        registerReceiver(connectStatusReceiver3, filter3)
    }

    /**
     * Expects registerReceivers to have run in onCreate; both receivers are registered there
     * together.
     */
    private fun unregisterReceivers() {
        unregisterReceiver(errorReceiver)
        unregisterReceiver(connectStatusReceiver3)
    }

    private fun setupUi() {
        setupFragments()
        setupTabs()
    }

    private fun setupTabs() {
        val app = OAApplication.getInstance()
        app.getCurrentUser()
        val icons1 = intArrayOf(R.drawable.tab_message_unselect, R.drawable.tab_contact_unselect, R.drawable.tab_account_unselect)
        val icons2 = intArrayOf(R.drawable.tab_message_select, R.drawable.tab_contact_select, R.drawable.tab_account_select)
        val titles = arrayOf("消息", "通讯录", "我的")
        val tabEntities = ArrayList<CustomTabEntity>()
        // The three arrays are read in parallel by index, so they must stay the same length. Their
        // order must match the positions in switchFragment.
        for (i in titles.indices) {
            tabEntities.add(TabEntity(titles[i], icons2[i], icons1[i]))
        }
        tabLayout!!.setTabData(tabEntities)
        tabLayout!!.setOnTabSelectListener(object: OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchFragment(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    /**
     * Positions 0, 1 and 2 map to the three tags; any other position is ignored.
     */
    private fun switchFragment(position: Int) {
        // tab 切换
        when (position) {
            0 -> fragmentAdapter!!.showFragment(messageTag)
            1 -> fragmentAdapter!!.showFragment(contactTag)
            2 -> fragmentAdapter!!.showFragment(accountTag)
        }
    }

    private fun setupFragments() {
        fragmentAdapter = object : FragmentSwitcher(supportFragmentManager, R.id.llayout_content) {
            override fun createFragment(tag: String): Fragment? {
                // 按 tag 创建 fragment
                var fragment: BaseFragment? = null
                if (tag == messageTag) {
                    fragment = ConversationFragement()
                } else if (tag == contactTag) {
                    // The contact tab shows the structure view only when the cached structure has
                    // enterprises; otherwise it shows the plain user list.
                    val scheme =  AppUtils2.getEmployeesStruct(this@PersonalMainActivity.activity)
                    fragment = if (scheme != null && AndroidUtil.isNotEmpty(scheme.enterprise)) {
                        PersonalContactStructFragment()
                    } else {
                        PersonalContactUsersFragment()
                    }
                } else if (tag == accountTag) {
                    fragment = AccountFragment()
                }
                val args = Bundle().apply {
                    putBoolean("isConnected", OAApplication.getInstance().isNetworkAvailable())
                }
                return fragment
            }
        }
        fragmentAdapter!!.showFragment(messageTag)
    }

    /**
     * This always builds the UI before connecting, so fragmentAdapter is set by the time the
     * connect callbacks run.
     */
    fun registerOffsiteReceiver() {
        setupUi()
        // The token is stored under the login data plus "rongyunToken", so a different login does
        // not reuse another login's token.
        val token = PrefUtils.getString(activity, OAApplication.getInstance().getLoginData().toString() + "rongyunToken")
        if (token != null) {
            connectRongCloud(token)
        } else {
            fetchConversationToken()
        }
    }

    private fun fetchConversationToken() {
        val getConversationTokenParam = GetConversationTokenParam()
        AppUtils2.sendRequest(activity, getConversationTokenParam, object : HttpCallback {
            override fun onSuccess(model: BaseModel?) {
                // 获取发信息token
                if (model != null && model.flag > 0) {
                    val token = (model.rows as TokenModel).token
                    PrefUtils.putString(activity, OAApplication.getInstance().getLoginData().toString() + "rongyunToken", token)
                    connectRongCloud(token)

                } else
                    AppUtils.showToast(activity, if (model != null) model.msg else "获取发信息token失败")
            }

            override fun onError(code: Int, error: String?) {
                // 获取发信息token失败
                AppUtils.showToast(activity, "获取发信息token失败")
            }
        })
    }

    override fun onMessage(message: Message?) {
        // An existing conversation fragment reloads its own list. Without it, only the total
        // unread count is fetched for the tab badge.
        val conversation = fragmentAdapter?.findFragment(messageTag) as? ConversationFragement
        if (conversation == null) {
            loadUnreadCount()
        } else {
            conversation.loadConversations(false)
        }
    }

    private fun loadUnreadCount() {
        RongIMClient.getInstance().getTotalUnreadCount(object : RongIMClient.ResultCallback<Int>() {
            override fun onSuccess(unreadCount: Int) {
                onIntSelected(unreadCount)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {

            }
        })
    }

    fun loadEmployees(cancelLoading: Boolean) {
        val getEmployeesStructParam =  GetEmployeesStructParam()

        AppUtils2.sendRequest(activity, getEmployeesStructParam, object : HttpCallback {
            override fun onSuccess(model: BaseModel?) {
                // 获取所有用户信息
                if (model != null && model.flag > 0) {
                    // A safe cast, so datas can be null and a null user is then saved.
                    val datas = model.rows as? GetAllEmploysResData
                    AppUtils2.saveCurrentUser(activity, datas?.info)
                    val users = AppUtils2.flattenUsers(datas)
                    AppUtils2.fillUserPinyin(users)
                    // Only the blocking first load builds the UI here; a background refresh just
                    // updates the stored data.
                    if (cancelLoading) {
                        registerOffsiteReceiver()
                        dismissLoading()
                    }
                } else {
                    // Failures surface only on the blocking path; a background refresh fails
                    // silently and keeps the cached data.
                    if (cancelLoading) {
                        AppUtils.showToast(activity, if (model == null) "用户列表获取失败" else model.msg)
                        unregisterOffsiteReceiver()
                    }
                }
            }

            override fun onError(code: Int, error: String) {
                // 获取所有用户信息失败
                if (cancelLoading) {
                    AppUtils.showToast(activity, "用户列表获取失败")
                    unregisterOffsiteReceiver()
                }
            }
        })
    }

    fun loadContacts(cancelLoading: Boolean) {
        val getAllContactsParam = GetAllContactParam()
        AppUtils2.sendRequest(activity, getAllContactsParam, object : HttpCallback {
            override fun onSuccess(model: BaseModel?) {
                if (model != null && model.flag > 0) {
                    AppUtils2.prepareUserList(model.rows as ArrayList<UserModel>)
                    // Employees are requested only after contacts succeed, so the two loads always
                    // run in this order.
                    loadEmployees(cancelLoading)
                } else {
                    if (cancelLoading) {
                        AppUtils.showToast(activity, if (model == null) "企业用户列表获取失败" else model.msg)
                        unregisterOffsiteReceiver()
                    }
                }
            }

            override fun onError(code: Int, error: String) {
                if (cancelLoading) {
                    AppUtils.showToast(activity, "企业用户列表获取失败")
                    unregisterOffsiteReceiver()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        OAApplication.getInstance().getSignService()?.cancelNotification()
    }

    /**
     * Shows a dialog that cannot be dismissed. Retry restarts the whole blocking chain, and exit
     * logs out and quits the app.
     */
    fun unregisterOffsiteReceiver() {
        dismissLoading()
        val errorDialog = ButtonDialog(this).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            cancelButton.text = "退出"
            sureButton.text = "重试"
            setContent("数据初始化失败，请重试")
            sureButton.setOnClickListener {
                this@PersonalMainActivity.loadContacts(true)
                dismiss()
            }
            cancelButton.setOnClickListener {
                dismiss()
                OAApplication.getInstance().logout()
                OAApplication.getInstance().exitApp(this@PersonalMainActivity.activity)
            }
            show()
        }
    }

    private fun connectRongCloud(token: String) {
        // Connects only when running in the main process, whose name equals the package name.
        if (applicationInfo.packageName == AppUtils.getProcessName(applicationContext)) {
            RongIMClient.connect(token, object : RongIMClient.ConnectCallback() {
                // On a rejected token a new one is fetched and stored, and that fetch reconnects.
                override fun onTokenIncorrect() {
                    // token 错误
                    fetchConversationToken()
                }

                override fun onSuccess(userid: String) {
                    Log.d("LoginActivity", "--onSuccess---" + userid)
                    // 消息服务器连接成功
                    OAApplication.getInstance().registerRongListeners()
                    val adapter = fragmentAdapter!!
                    val conversation = adapter.findFragment(messageTag)
                    if (conversation != null) {
                        (conversation as ConversationFragement).loadConversations(false)
                    }
                    loadUnreadCount()
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    // 消息服务器连接失败
                    AppUtils.showToast(activity, "消息服务器连接失败")
                }
            })
        }
    }

    /**
     * A positive count shows a badge on tab 0, and zero or less hides it. The count is also saved
     * and shown on the launcher icon.
     */
    override fun onIntSelected(integer: Int) {
        // 消息栏未读消息统计
        if (integer > 0) tabLayout!!.showMsg(0, integer) else tabLayout!!.hideMsg(0)
        // unread count
        AppUtils2.saveUnreadCount(activity, integer)
        UnreadIconUtil.setIconUnReadCount(activity, integer)
    }

    /**
     * The connection state bar is visible while disconnected.
     */
    override fun onToggle(isOn: Boolean) {
        // 当链接状态变化时候的监听
        (fragmentAdapter?.findFragment(messageTag) as? ConversationFragement)?.setStateVisible(!isOn)
    }

    /**
     * Back never finishes this activity. The key press sends the task to the background instead,
     * so the screen and its listeners stay alive.
     */
    override fun onBackPressed() {}
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    companion object {

        /**
         * The tag order matches tab positions 0, 1 and 2 in switchFragment.
         */
        val messageTag = "TAG_FRAGMENT_0"
        val contactTag = "TAG_FRAGMENT_1"
        val accountTag = "TAG_FRAGMENT_2"
    }
}
