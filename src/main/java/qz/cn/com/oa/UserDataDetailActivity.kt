/*
 * Base class for user-detail screens: onCreate inflates the layout id returned by the subclass's
 * initReceiver, then makes the header title open an explanatory dialog. Subclasses fill the name
 * and avatar through showUserInfo and use the bound lists for their own sections. The layout must
 * contain every view these bindings look up.
 */
package qz.cn.com.oa

import android.os.Bundle
import android.widget.ImageView

import com.pelvevik.util.ViewUtils

import kotterknife.bindView

import qz.cn.com.oa.component.HeadView
import qz.cn.com.oa.component.TitleSubtitleView
import qz.cn.com.oa.component.WithEmptyLinearLayout
import qz.cn.com.oa.model.GetLoginUserInfoRes
import qz.cn.com.oa.util.AppUtils2

/**
 * 所有用户信息界面的基类
 *
 */
abstract class UserDataDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initReceiver is called during super-class creation, so it must not depend on state the
        // subclass sets later in onCreate.
        setContentView(initReceiver())
        setupTitleClick()
    }

    /**
     * 设置加载布局
     */
    protected abstract fun initReceiver(): Int

    private fun setupTitleClick() {
        // This runs after setContentView; reading hv_head earlier would find no view.
        hv_head.tv_title.setOnClickListener {
            AppUtils2.showDialogById(activity, R.string.my_user_detail_alert)
        }
    }

    protected fun setTitleText(titleRes: Int) {
        hv_head.setCenterText(titleRes)
    }

    /**
     * 显示加载来的用户信息
     */
    protected fun showUserInfo(res: GetLoginUserInfoRes?) {
        // 设置中心标题的用户信息
        tsv_name.setTitle(res?.name)

        val avatarWidth = ViewUtils.getDimensionPixels(activity, R.dimen.usericon_width_height_big) / 2
        // A null record leaves the name unset and uses sex 0 for the default avatar.
        val sex = res?.sex ?: 0
        val headPictureUrl = res?.headerPictrue
        AppUtils2.loadAvatarWithBorder(iv_user_icon, headPictureUrl, sex, avatarWidth)
        // The URL and sex are captured now, so a later showUserInfo call installs a new listener
        // with new values.
        iv_user_icon.setOnClickListener {
            ShowImageFromServerActivity.start(activity, headPictureUrl, AppUtils2.getDefaultAvatarRes(sex))
        }
    }

    val tsv_name: TitleSubtitleView by bindView(R.id.tsv_name)

    val iv_user_icon: ImageView by bindView(R.id.iv_user_icon)

    /**
     * llayout_myself, llayout_myother and llayout_external are bound here but left for subclasses
     * to fill.
     */
    val llayout_myself: WithEmptyLinearLayout by bindView(R.id.llayout_myself)

    val llayout_myother: WithEmptyLinearLayout by bindView(R.id.llayout_myother)

    val llayout_external: WithEmptyLinearLayout by bindView(R.id.llayout_external)


    private val hv_head: HeadView by bindView(R.id.hv_head)

}
