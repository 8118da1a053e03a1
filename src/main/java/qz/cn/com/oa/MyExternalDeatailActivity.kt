/*
 * Shows the details of an external-contact invitation, covering the inviter, the invitee and the
 * inviter's email and phone, and offers a button to chat privately with the inviter. Callers start
 * it through launch, which packs the item and an "is the current user" flag into the extras that
 * onCreate reads back. bindItem decides which invitee views appear based on that flag and the
 * invitee type.
 */
package qz.cn.com.oa

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pelvevik.util.ActivityLauncher
import qz.cn.com.oa.component.BottomLineTitleView
import qz.cn.com.oa.component.ContactNumberView
import qz.cn.com.oa.component.EmailView
import qz.cn.com.oa.component.HeadView
import qz.cn.com.oa.component.usermessage.EnterpriseItemView
import qz.cn.com.oa.util.AppUtils2
import qz.cn.com.oa.model.MyExternalItem

class MyExternalDeatailActivity : BaseActivity(), View.OnClickListener {

    private var item: MyExternalItem? = null
    private var isMe: Boolean? = false

    companion object {
        /**
         * The item must be Serializable to go into the bundle; a null item is allowed and leaves
         * the bound views without data.
         */
        fun launch(context: Context, item: MyExternalItem?, isMe: Boolean) {
            val bundle = Bundle()
            bundle.putSerializable("item", item)
            bundle.putBoolean("is_me", isMe)
            ActivityLauncher.startActivity(
                context,
                MyExternalDeatailActivity::class.java,
                bundle
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_external_detail)
        item = intent.getSerializableExtra("item") as MyExternalItem?
        isMe = intent?.getBooleanExtra("is_me", false)
        bindViews()
    }

    private fun bindViews() {
        btnSend.setOnClickListener(this)
        bindItem(item)
        val email: String? = item?.inviter?.email
        val phone: String? = item?.inviter?.phone
        itsvEmail.setEmail(email)
        itsvPhone.setPhone(phone)
    }

    private fun bindItem(item: MyExternalItem?) {
        // When the current user is the one shown, the whole invitee section is hidden.
        if (isMe == true) {
            btvInvitee.visibility = View.GONE
            eiv.visibility = View.GONE
            tvNone.visibility = View.GONE
        } else {
            btvInvitee.visibility = View.VISIBLE
            // Invitee type 1 shows the tvNone text in place of the enterprise card; any other
            // type, including a missing invitee, binds the card.
            if (item?.invitee?.type == 1) {
                tvNone.visibility = View.VISIBLE
                eiv.visibility = View.GONE
            } else {
                tvNone.visibility = View.GONE
                eiv.visibility = View.VISIBLE
                eiv.bindExternal(item, false)
            }
        }
        // The inviter card is bound in every case, with the isMe flag passed through.
        eiv1.bindInviter(item, isMe == true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_send -> {
                // Opens a private chat with the inviter's uid inside the currently selected
                // enterprise; either id may be null if the item or enterprise is missing.
                val id: String? = item?.inviter?.uid
                val eid: String? = AppUtils2.getCurrentEnterpriseId()
                AppUtils2.startPrivateChatFromActivity(activity, id, eid, Bundle(), -1)
            }
        }
    }

    /**
     * View getters look up the view on each access and throw if the id is missing from the layout.
     */
    private val eiv: EnterpriseItemView
        get() = findViewById(R.id.eiv)!!

    private val eiv1: EnterpriseItemView
        get() = findViewById(R.id.eiv1)!!

    private val btvInvitee: BottomLineTitleView
        get() = findViewById(R.id.btv_invitee)!!

    private val itsvEmail: EmailView
        get() = findViewById(R.id.itsv_email)!!

    private val itsvPhone: ContactNumberView
        get() = findViewById(R.id.itsv_phone)!!

    private val hvHead: HeadView
        get() = findViewById(R.id.hv_head)!!

    private val btnSend: TextView
        get() = findViewById(R.id.btn_send)!!

    private val tvNone: TextView
        get() = findViewById(R.id.tv_none)!!
}
