/*
 * Shows a manual sign-in record after it has been audited: it reuses the base detail screen on its
 * own layout and adds the audit state, auditor and advice once the record has loaded.
 */
package qz.cn.com.oa

import android.os.Bundle
import android.widget.TextView
import qz.cn.com.oa.model.ManualSignAuditDetail

class ManualSignAuditDetail1Activity : ManualSignAuditBaseDetailActivity() {

    override val layoutId: Int
        get() = R.layout.activity_manual_sign_detail1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {

    }

    /**
     * Runs after the base binding, so the shared fields are already set; a null detail leaves
     * these three views unchanged.
     */
    override fun showDetail(detail: ManualSignAuditDetail?) {
        super.showDetail(detail)
        detail?.apply {
            tvState.text = type
            tvAuditPerson.text = approvelUser
            tvAdvice.text = result
        }
    }

    private val tvState: TextView
        get() = findViewById(R.id.tv_state)!!

    private val tvAuditPerson: TextView
        get() = findViewById(R.id.tv_audit_person)!!

    private val tvAdvice: TextView
        get() = findViewById(R.id.tv_advice)!!
}
