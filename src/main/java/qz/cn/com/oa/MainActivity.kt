/*
 * Drives the main screen through a data load chain, fragment switching and the IM connection. When
 * contacts and employee info are cached, onDataReady builds the fragments and tabs at once.
 * Otherwise a loading view stays up until loadContacts, loadEmployees and loadEmployeeInfo have
 * succeeded in order, and any failure in that blocking run opens the retry dialog. onDataReady
 * then connects RongIMClient with a token stored for each login or fetched from the server, and a
 * successful connection refreshes the conversation list and the unread count. Messages, connection
 * changes and counts arrive through the three callback interfaces and update the message tab, its
 * badge and the launcher icon.
 */
package qz.cn.com.oa

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.KeyEvent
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
import listener.IntCallback
import listener.MessageCallback
import listener.ToggleCallback
import qz.cn.com.oa.dialog.ButtonDialog
import qz.cn.com.oa.dialog.UpdateDialog
import qz.cn.com.oa.fragments.AccountFragment
import qz.cn.com.oa.fragments.ApplicationFragment
import qz.cn.com.oa.fragments.BaseFragment
import qz.cn.com.oa.fragments.ConversationFragement
import qz.cn.com.oa.fragments.MainContactAllFragment
import qz.cn.com.oa.fragments.SignFragment
import qz.cn.com.oa.model.TokenModel
import qz.cn.com.oa.model.UserModel
import qz.cn.com.oa.model.params.GetAllContactParam
import qz.cn.com.oa.model.params.GetConversationTokenParam
import qz.cn.com.oa.model.params.GetEmployeeInfoParam
import qz.cn.com.oa.model.params.GetEmployeesStructParam
import qz.cn.com.oa.model.params.GetUserConfigParam
import qz.cn.com.oa.receiver.ConnectStatusReceiver
import qz.cn.com.oa.receiver.ErrorReceiver
import qz.cn.com.oa.util.AppUtils
import qz.cn.com.oa.util.AppUtils2
import qz.cn.com.oa.util.FragmentSwitcher
import qz.cn.com.oa.util.PrefUtils

/**
 * Home screen of a user who belongs to an enterprise: the tabs of PersonalMainActivity with the
 * enterprise's contacts and two more tabs, the work tab (ApplicationFragment) and the sign tab
 * (SignFragment). Besides contacts and the department structure it loads the employee info, whose
 * power codes the work tab reads.
 */
class MainActivity : BaseActivity(), ToggleCallback, MessageCallback, IntCallback {

    /**
     * Null until setupFragments runs from onDataReady. Every path that reaches connectRongCloud
     * has built it first.
     */
    private var fragmentAdapter: FragmentSwitcher? = null
    /**
     * Both receivers are set in registerReceivers and unregistered in onDestroy.
     */
    private var errorReceiver: ErrorReceiver? = null
    private var connectStatusReceiver3: ConnectStatusReceiver? = null

    /**
     * Looked up on every access instead of being stored, so it is null until setContentView has
     * run.
     */
    val tabLayout: CommonTabLayout?
        get() = findViewById(R.id.tab_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_main)
        initData()
    }

    /**
     * With the structure, the contacts and the employee info cached, the UI is built at once and
     * the data refresh quietly. Otherwise the UI waits for the blocking load chain.
     */
    private fun initData() {
        // The employee info is the last step of the load chain, so with it the rest is cached too.
        val contacts = AppUtils2.getAllContacts(activity)
        val employee = OAApplication.getInstance().getCurrentUser()
        // Example: a non-empty cached contact list with a null current user still counts as not
        // cached, so the loading view is shown.
        val cached = AndroidUtil.isNotEmpty(contacts) && employee != null
        if (cached) {
            onDataReady()
        } else {
            showLoading()
        }
        // Runs in both cases. With a cache it refreshes quietly (false). Without one it blocks,
        // and its last step calls onDataReady (true).
        loadContacts(!cached)
        loadUserConfig()
        UpdateDialog(activity)
        registerReceivers()
        // Registers this screen for incoming IM messages; onDestroy removes it again.
        OAApplication.getInstance().addMessageListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears any connection status listener set on the client, so it no longer calls back into
        // this screen.
        RongIMClient.setConnectionStatusListener(null)
        // Both receivers were registered in initData. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(errorReceiver)
        unregisterReceiver(connectStatusReceiver3)
        OAApplication.getInstance().removeMessageListener(this)
    }

    /**
     * ErrorReceiver acts on a login that went invalid only while its context is this screen.
     */
    private fun registerReceivers() {
        errorReceiver = ErrorReceiver()
        val filter = IntentFilter().apply {
            addAction("LOGIN_INVALID")
            addAction("NO_INTERNET")
        }
        registerReceiver(errorReceiver, filter)
        connectStatusReceiver3 = ConnectStatusReceiver()
        // Only broadcasts with exactly this action reach the connection receiver.
        registerReceiver(connectStatusReceiver3, IntentFilter("qz.cn.com.oa.receiver.ConnectChange"))
    }

    private fun setupTabs() {
        // Each tab takes the selected icon from icons2 and the unselected one from icons1, matched
        // index by index with titles.
        val icons1 = intArrayOf(R.drawable.tab_message_unselect, R.drawable.tab_contact_unselect, R.drawable.tab_work_unselect, R.drawable.tab_sign_unselect, R.drawable.tab_account_unselect)
        val icons2 = intArrayOf(R.drawable.tab_message_select, R.drawable.tab_contact_select, R.drawable.tab_work_select, R.drawable.tab_sign_select, R.drawable.tab_account_select)
        // Five titles. Index 2 is the work tab that setUnreadDot marks, and index 0 is the message
        // tab that shows the unread badge.
        val titles = arrayOf("消息", "通讯录", "应用", "考勤", "我的")
        val tabEntities = ArrayList<CustomTabEntity>()
        // The order must match the tags in switchFragment.
        for (i in titles.indices) {
            tabEntities.add(TabEntity(titles[i], icons2[i], icons1[i]))
        }
        tabLayout!!.setTabData(tabEntities)
        tabLayout!!.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchFragment(position)
            }

            // Tapping the current tab again does nothing.
            override fun onTabReselect(position: Int) {
            }
        })
    }

    private fun switchFragment(position: Int) {
        // Positions outside 0 to 4 change nothing.
        when (position) {
            0 -> fragmentAdapter!!.showFragment(messageTag)
            1 -> fragmentAdapter!!.showFragment(contactTag)
            2 -> fragmentAdapter!!.showFragment(workTag)
            3 -> fragmentAdapter!!.showFragment(signTag)
            4 -> fragmentAdapter!!.showFragment(accountTag)
        }
    }

    private fun setupFragments() {
        fragmentAdapter = object : FragmentSwitcher(supportFragmentManager, R.id.llayout_content) {
            // Maps each tag to a new fragment. An unknown tag yields null.
            override fun createFragment(tag: String): Fragment? {
                var fragment: BaseFragment? = null
                when (tag) {
                    messageTag -> fragment = ConversationFragement()
                    contactTag -> fragment = MainContactAllFragment()
                    workTag -> fragment = ApplicationFragment()
                    signTag -> fragment = SignFragment()
                    accountTag -> fragment = AccountFragment()
                }
                return fragment
            }
        }
        // The message tab is shown first, before setupTabs runs.
        fragmentAdapter!!.showFragment(messageTag)
    }

    /**
     * Builds the UI, then connects the IM with the stored token or a new one.
     */
    private fun onDataReady() {
        // Fragments are built before tabs, so a tab selection always finds fragmentAdapter set.
        setupFragments()
        setupTabs()
        // The key is the login data's string form followed by "rongyunToken", so each login keeps
        // its own token.
        val token = PrefUtils.getString(activity, OAApplication.getInstance().getLoginData().toString() + "rongyunToken")
        if (token != null) {
            connectRongCloud(token)
        } else {
            fetchConversationToken()
        }
    }

    private fun fetchConversationToken() {
        AppUtils2.sendRequest(activity, GetConversationTokenParam(), object : HttpCallback {
            override fun onSuccess(model: BaseModel?) {
                if (model != null && model.flag > 0) {
                    // A rows payload that is not a TokenModel throws ClassCastException here.
                    val token = (model.rows as TokenModel).token
                    // Saved under the same key onDataReady reads, so the next start connects
                    // without a request.
                    PrefUtils.putString(activity, OAApplication.getInstance().getLoginData().toString() + "rongyunToken", token)
                    connectRongCloud(token)
                } else
                    AppUtils.showToast(activity, if (model != null) model.msg else "获取发信息token失败")
            }

            override fun onError(code: Int, error: String?) {
                AppUtils.showToast(activity, "获取发信息token失败")
            }
        })
    }

    private fun connectRongCloud(token: String) {
        // Connects only in the main process, whose name equals the package name.
        if (applicationInfo.packageName == AppUtils.getProcessName(applicationContext)) {
            RongIMClient.connect(token, object : RongIMClient.ConnectCallback() {
                override fun onTokenIncorrect() {
                    // A rejected token starts a fresh token request, which saves the new token and
                    // connects again.
                    fetchConversationToken()
                }

                override fun onSuccess(userid: String) {
                    Log.d("MainActivity", "--onSuccess---" + userid)
                    // Listeners are registered only after a connection succeeds, and the
                    // conversation list reloads if its fragment exists.
                    OAApplication.getInstance().registerRongListeners()
                    (fragmentAdapter!!.findFragment(messageTag) as? ConversationFragement)?.loadConversations(false)
                    // Refreshes the tab badge and the launcher icon with the total unread count.
                    loadUnreadCount()
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    AppUtils.showToast(activity, "消息服务器连接失败")
                }
            })
        }
    }

    override fun onMessage(message: Message?) {
        // With no conversation fragment only the badge is refreshed. Otherwise the list is
        // reloaded and the badge is not touched here.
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
                // The total goes through the same path as a count reported by a fragment.
                onIntSelected(unreadCount)
            }

            // An error leaves the current badge unchanged.
            override fun onError(errorCode: RongIMClient.ErrorCode?) {
            }
        })
    }

    /**
     * Contacts, then the department structure, then the employee info. Only the blocking first
     * load builds the UI at the end of the chain or offers a retry on failure.
     */
    fun loadContacts(cancelLoading: Boolean) {
        AppUtils2.sendRequest(activity, GetAllContactParam(), object : HttpCallback {
            override fun onSuccess(model: BaseModel?) {
                if (model != null && model.flag > 0) {
                    // Stored so that names and avatars of user ids can be looked up.
                    AppUtils2.prepareUserList(model.rows as ArrayList<UserModel>)
                    // The next step runs only after contacts succeed, in both the blocking run and
                    // the quiet run.
                    loadEmployees(cancelLoading)
                } else if (cancelLoading) {
                    // Only the blocking run reports failures. A quiet refresh ends silently and
                    // the cached data stays in use.
                    AppUtils.showToast(activity, if (model == null) "企业用户列表获取失败" else model.msg)
                    showRetryDialog()
                }
            }

            override fun onError(code: Int, error: String) {
                if (cancelLoading) {
                    AppUtils.showToast(activity, "企业用户列表获取失败")
                    showRetryDialog()
                }
            }
        })
    }

    fun loadEmployees(cancelLoading: Boolean) {
        // Only a success moves on to loadEmployeeInfo, so a failure here ends the chain.
        AppUtils2.sendRequest(activity, GetEmployeesStructParam(), object : HttpCallback {
            override fun onSuccess(model: BaseModel?) {
                if (model != null && model.flag > 0) {
                    // Cached by the client; the contact tab's structure reads it from there.
                    loadEmployeeInfo(cancelLoading)
                } else if (cancelLoading) {
                    AppUtils.showToast(activity, if (model == null) "用户列表获取失败" else model.msg)
                    showRetryDialog()
                }
            }

            override fun onError(code: Int, error: String) {
                if (cancelLoading) {
                    AppUtils.showToast(activity, "用户列表获取失败")
                    showRetryDialog()
                }
            }
        })
    }

    /**
     * The reminder settings (sign-in reminder, forced voiceprint): cached by the client, where
     * OAApplication.getRemindConfig reads them.
     */
    private fun loadUserConfig() {
        // With no callback, failures are not shown and nothing waits for this request.
        AppUtils2.sendRequest(activity, GetUserConfigParam(), null)
    }

    /**
     * The response is cached, and OAApplication.getCurrentUser reads it from there.
     */
    fun loadEmployeeInfo(cancelLoading: Boolean) {
        AppUtils2.sendRequest(activity, GetEmployeeInfoParam(), object : HttpCallback {
            override fun onSuccess(model: BaseModel?) {
                // A quiet refresh stops here because its UI was already built from the cache.
                // Calling onDataReady again would build the fragments and tabs a second time.
                if (!cancelLoading) {
                    return
                }
                if (model != null && model.flag > 0) {
                    // The UI is built before the loading view is removed.
                    onDataReady()
                    dismissLoading()
                } else {
                    AppUtils.showToast(activity, if (model == null) "用户信息获取失败" else model.msg)
                    showRetryDialog()
                }
            }

            override fun onError(code: Int, error: String) {
                if (cancelLoading) {
                    AppUtils.showToast(activity, "用户信息获取失败")
                    showRetryDialog()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen comes back to the foreground, the sign service's notification is
        // cancelled, if the service exists.
        OAApplication.getInstance().getSignService()?.cancelNotification()
    }

    /**
     * A dialog that cannot be dismissed: retry runs the blocking chain again, exit logs out and
     * quits the app.
     */
    private fun showRetryDialog() {
        // The loading view is removed first, so only the dialog is in front.
        dismissLoading()
        ButtonDialog(this).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            getCancelButton().text = "退出"
            getSureButton().text = "重试"
            setContent("数据初始化失败，请重试")
            getSureButton().setOnClickListener {
                dismiss()
                this@MainActivity.showLoading()
                // A retry always runs in blocking mode, so a success ends in onDataReady.
                this@MainActivity.loadContacts(true)
            }
            getCancelButton().setOnClickListener {
                dismiss()
                OAApplication.getInstance().logout()
                OAApplication.getInstance().exitApp(this@MainActivity)
            }
            show()
        }
    }

    /**
     * Called by ErrorReceiver when the server reports the login as invalid: logs out and opens
     * the login screen.
     */
    fun logoutAndRestart() {
        AppUtils.showToast(activity, "登录已失效，请重新登录")
        OAApplication.getInstance().logout()
        // This screen finishes after opening the login screen, so Back from login does not return
        // here.
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * The work tab shows a dot while approvals, notices or audits wait.
     */
    fun setUnreadDot(show: Boolean) {
        // Index 2 is the work tab in the titles array of setupTabs.
        if (show) tabLayout!!.showDot(2) else tabLayout!!.hideMsg(2)
    }

    /**
     * A positive count shows a badge on tab 0; the count is saved and shown on the launcher icon.
     */
    override fun onIntSelected(integer: Int) {
        // Example: 3 shows a badge of 3 on the message tab, while 0 or a negative number hides it.
        // The count is stored and sent to the launcher either way, and there a negative value
        // becomes 0.
        if (integer > 0) tabLayout!!.showMsg(0, integer) else tabLayout!!.hideMsg(0)
        AppUtils2.saveUnreadCount(activity, integer)
        UnreadIconUtil.setIconUnReadCount(activity, integer)
    }

    /**
     * The connection state bar is visible while disconnected.
     */
    override fun onToggle(isOn: Boolean) {
        (fragmentAdapter?.findFragment(messageTag) as? ConversationFragement)?.setStateVisible(!isOn)
    }

    /**
     * Back sends the task to the background; the screen and its listeners stay alive.
     */
    override fun onBackPressed() {}
    /**
     * The back key is consumed here and never reaches the default back handling.
     * moveTaskToBack(true) hides the task even when this screen is not its root.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The tags only need to be distinct, and their numbers do not follow tab positions: signTag is
     * TAG_FRAGMENT_4 but belongs to tab 3.
     */
    companion object {
        const val messageTag = "TAG_FRAGMENT_0"
        const val contactTag = "TAG_FRAGMENT_1"
        const val workTag = "TAG_FRAGMENT_2"
        const val accountTag = "TAG_FRAGMENT_3"
        const val signTag = "TAG_FRAGMENT_4"
    }
}
