/*
 * Login form that signs a user into an enterprise and, depending on the server's answer, drives an
 * ApplyForNormalWorkerDialog through its steps. A tap on login runs submit, which validates the
 * three fields and then calls login. login's result flag either completes sign-in, opens device
 * registration, or shows the dialog at a given step. The dialog receives this fragment as its
 * RangeCallback, so its events come back through onRangeChanged, which can send the join
 * application or move on to MainActivity. A single dialog is kept in the dialog field: it is
 * created on first need, reused after that, and dismissed in onDestroy.
 */
package qz.cn.com.oa.fragments

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import kotterknife.bindView
import com.pelvevik.util.ViewUtils
import com.pelvevik.util.httputil.BaseModel
import com.pelvevik.util.httputil.HttpCallback
import qz.cn.com.oa.DeviceRegisterActivity
import qz.cn.com.oa.MainActivity
import qz.cn.com.oa.R
import qz.cn.com.oa.dialog.ApplyForNormalWorkerDialog
import listener.RangeCallback
import qz.cn.com.oa.model.LoginRes
import qz.cn.com.oa.model.bean.AcntEnterId
import qz.cn.com.oa.model.params.ApplyJoinCompanyParam
import qz.cn.com.oa.model.params.LoginParam
import qz.cn.com.oa.util.AppUtils
import qz.cn.com.oa.util.AppUtils2

class ApplyJoinCompanyFragment : BaseFragment(), View.OnClickListener, RangeCallback {

    /**
     * kotterknife binds lazily by id, so these views can only be read once the view returned by
     * onCreateView exists.
     */
    private val phoneView = bindView<AutoCompleteTextView>(R.id.phone)
    private val passwordView = bindView<EditText>(R.id.password)
    private val qiyeView = bindView<AutoCompleteTextView>(R.id.tv_qiye)
    private val loginView = bindView<TextView>(R.id.login)

    val mPhoneView: AutoCompleteTextView by phoneView
    val mPasswordView: EditText by passwordView
    val tv_qiye: AutoCompleteTextView by qiyeView
    val login: TextView by loginView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ViewUtils.inflateView(container, R.layout.fragment_apply_join_company)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        initData()
    }

    private fun initData() {
    }

    private fun initListeners() {
        login.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // login is the only view registered with this listener.
        if (v == login) {
            submit()
        }
    }

    private fun submit() {
        mPhoneView.error = null
        mPasswordView.error = null
        val qiye = tv_qiye.text.toString()
        val phone = mPhoneView.text.toString()
        val password = mPasswordView.text.toString()


        var focusView: View? = null

        // Checks run in the order enterprise, phone, password and stop at the first empty one, so
        // only that field gets an error. For example, with all three empty only tv_qiye is marked.
        if (TextUtils.isEmpty(qiye)) {
            tv_qiye.error = getString(R.string.error_field_required)
            focusView = tv_qiye
        } else if (TextUtils.isEmpty(phone)) {
            mPhoneView.error = getString(R.string.error_field_required)
            focusView = mPhoneView
        } else if (TextUtils.isEmpty(password)) {
            mPasswordView.error = getString(R.string.error_field_required)
            focusView = mPasswordView
        }

        if (focusView != null) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus()
        } else {
            // Without phone permission, nothing is sent from here.
            if (baseActivity.hasPhonePermission()) login(phone, password, qiye)
        }

    }

    /**
     * Only types 1 and 4 are handled. value is not used, and any other type does nothing.
     */
    override fun onRangeChanged(type: Int, value: Int) {
        if (type == 1) {
            // Reads the current field values rather than those read at submit, so edits made since
            // then are what gets sent.
            val qiye = tv_qiye.text.toString()
            val password = mPasswordView.text.toString()
            val phone = mPhoneView.text.toString()
            val sendParam = ApplyJoinCompanyParam(phone, password, qiye)
            AppUtils2.sendRequest(baseActivity, sendParam, object : HttpCallback {
                override fun onSuccess(model: BaseModel?) {
                    if (model != null) {
                        AppUtils.showToast(baseActivity, model.msg)
                        if (model.flag > 0) {
                            // A visible dialog is reused by moving it to step 2. If the dialog is
                            // missing or hidden, a new one replaces the field.
                            if (dialog != null && dialog!!.isShowing) {
                                dialog?.setStep(2)
                            } else {
                                dialog = ApplyForNormalWorkerDialog(baseActivity, this@ApplyJoinCompanyFragment)
                                dialog?.setStep(2)
                                dialog?.show()
                            }
                        }
                    } else {
                        AppUtils.showToast(baseActivity, "申请入职失败")
                    }
                }

                override fun onError(code: Int, message: String) {
                    AppUtils.showToast(baseActivity, "申请入职失败")
                }
            })
        } else if (type == 4) {
            val intent = Intent(baseActivity, MainActivity::class.java)
            // CLEAR_TOP removes activities above an existing MainActivity in the task, and finish
            // also closes this host activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            baseActivity.startActivity(intent)
            baseActivity.finish()
        }
    }

    private fun login(account: String, password: String, enterpriseId: String) {
        // Every path through both callbacks ends in hideLoading, which pairs it with this call.
        showLoading()
        // The credentials are kept in this object so they can be handed to onLoginSuccess together
        // with the server's result.
        val acntEnterId = AcntEnterId(account, password, enterpriseId)
        val sendParam = LoginParam(account, password, enterpriseId, AppUtils.getDeviceId(baseActivity))
        AppUtils2.sendRequest(baseActivity, sendParam, object : HttpCallback {
            override fun onSuccess(model: BaseModel?) {
                if (model != null) {
                    if (model.flag > 0) {
                        // A positive flag means rows holds a LoginRes; the cast throws if it does
                        // not.
                        val loginRes = model.rows as LoginRes
                        AppUtils2.onLoginSuccess(baseActivity, loginRes, acntEnterId)
                        if (dialog == null) dialog = ApplyForNormalWorkerDialog(baseActivity, this@ApplyJoinCompanyFragment)
                        // Step 4 is made non-cancelable, and the same dialog object keeps this
                        // setting when it is reused later.
                        dialog?.setCancelable(false)
                        dialog?.setStep(4)
                        dialog?.show()
                    } else {
                        // Negative flags map to outcomes: -1004 opens DeviceRegisterActivity with
                        // the account, -1001, -1002 and -1003 show dialog steps 1, 2 and 3, and
                        // any other value shows the server message.
                        if (model.flag == -1004) {
                            val intent = Intent(baseActivity, DeviceRegisterActivity::class.java)
                            intent.putExtra("account", account)
                            startActivity(intent)
                        } else if (model.flag == -1001) {
                            if (dialog == null) dialog = ApplyForNormalWorkerDialog(baseActivity, this@ApplyJoinCompanyFragment)
                            dialog?.setStep(1)
                            dialog?.show()
                        } else if (model.flag == -1002) {
                            if (dialog == null) dialog = ApplyForNormalWorkerDialog(baseActivity, this@ApplyJoinCompanyFragment)
                            dialog?.setStep(2)
                            dialog?.show()
                        } else if (model.flag == -1003) {
                            if (dialog == null) dialog = ApplyForNormalWorkerDialog(baseActivity, this@ApplyJoinCompanyFragment)
                            dialog?.setStep(3)
                            dialog?.show()
                        } else {
                            AppUtils.showToast(baseActivity, model.msg)
                        }
                    }
                } else {
                    AppUtils.showToast(baseActivity, "申请失败")
                }
                hideLoading()
            }

            override fun onError(code: Int, message: String) {
                AppUtils.showToast(baseActivity, "申请失败")
                hideLoading()
            }
        })
    }

    /**
     * Shared by login and onRangeChanged. It is created lazily, so it stays null until a result
     * needs it.
     */
    private var dialog: ApplyForNormalWorkerDialog? = null

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog still showing when the fragment is destroyed.
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
