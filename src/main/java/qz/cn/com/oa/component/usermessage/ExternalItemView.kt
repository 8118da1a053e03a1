/*
 * Custom LinearLayout that inflates a card showing an enterprise's logo, name and code, or a
 * fallback text when those details are hidden. Every constructor funnels into initView, which
 * inflates the layout and looks up the child views. bind then fills them either from the item
 * itself or from its invitee. setShowContent switches between the detail views and tv_none.
 */
package qz.cn.com.oa.component.usermessage

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvevik.util.ViewUtils
import qz.cn.com.oa.R
import qz.cn.com.oa.ShowImageFromServerActivity
import qz.cn.com.oa.component.TitleSubtitleView
import qz.cn.com.oa.model.MyExternalItem
import qz.cn.com.oa.util.AppUtils2

class ExternalItemView : LinearLayout {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    /**
     * Runs from each constructor body, which Kotlin executes after the property initializers
     * below. The null defaults are therefore set first and then replaced by the found views.
     */
    private fun initView(context: Context) {
        ViewUtils.inflateInto(this, R.layout.layout_external_enterprise_item)
        iv_head_icon = findViewById<ImageView>(R.id.iv_head_icon)
        tsv_enterprise_name = findViewById<TitleSubtitleView>(R.id.tsv_enterprise_name)
        tsv_code = findViewById<TitleSubtitleView>(R.id.tsv_code)
        tsv_job = findViewById<TitleSubtitleView>(R.id.tsv_job)
        tv_none = findViewById<TextView>(R.id.tv_none)
    }

    var iv_head_icon: ImageView? = null
    var tsv_enterprise_name: TitleSubtitleView? = null
    var tsv_code: TitleSubtitleView? = null
    var tsv_job: TitleSubtitleView? = null
    var tv_none: TextView? = null

    fun bind(item: MyExternalItem, isEnterprise: Boolean) {
        // The enterprise case always shows details. When the invitee doesn't qualify, only
        // visibility changes, and the hidden fields keep whatever values they had before.
        if (isEnterprise) {
            setShowContent(true)
            tsv_code?.setTitle(item.code)
            tsv_enterprise_name?.setTitle(item.enterpriseName)
            setLogo(item.logo)
        } else {
            val invitee = item.getInvitee()
            // Only invitees of type 2 show the enterprise details
            val hasSuperPermission = invitee.type == 2
            setShowContent(hasSuperPermission)
            if (hasSuperPermission) {
                tsv_code?.setTitle(invitee.code)
                tsv_enterprise_name?.setTitle(invitee.enterpriseName)
                setLogo(invitee.logo)
            }
        }
    }

    private fun setLogo(logoUrl: String?) {
        // The radius is half the big avatar dimension, so an 80px icon gets a 40px radius.
        val radius = ViewUtils.getDimensionPixels(context, R.dimen.usericon_width_height_big) / 2
        AppUtils2.loadUserAvatarWithOptions(iv_head_icon, logoUrl, R.drawable.enterprise_default_icon_big, radius)
        // setOnClickListener replaces any earlier listener, so after a rebind a tap opens the
        // latest logo URL.
        iv_head_icon?.setOnClickListener { ShowImageFromServerActivity.start(context, logoUrl) }
    }

    /**
     * tv_none always takes the opposite state of the three detail views; tsv_job's visibility is
     * not changed here.
     */
    private fun setShowContent(show: Boolean) {
        if (show) {
            tsv_code?.visibility = VISIBLE
            tsv_enterprise_name?.visibility = VISIBLE
            iv_head_icon?.visibility = VISIBLE
            tv_none?.visibility = GONE
        } else {
            tsv_code?.visibility = GONE
            tsv_enterprise_name?.visibility = GONE
            iv_head_icon?.visibility = GONE
            tv_none?.visibility = VISIBLE
        }
    }
}
