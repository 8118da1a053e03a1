/*
 * A profile row that shows an enterprise logo and up to three title/subtitle lines for an
 * employee, an external invitee or an inviter. The constructor inflates the row layout and binds
 * the fields; each public bind method then fills or hides lines according to needFilter. All three
 * bind paths load the logo through setIcon, which also opens the full image on tap. The bind
 * methods mostly hide lines and seldom show them again, so a reused view can keep earlier
 * visibility.
 */
package qz.cn.com.oa.component.usermessage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;
import qz.cn.com.oa.ShowImageFromServerActivity;
import qz.cn.com.oa.component.BaseLinearLayout;
import qz.cn.com.oa.component.TitleSubtitleView;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.MyEmployeeItem;
import qz.cn.com.oa.model.MyExternalItem;
import qz.cn.com.oa.model.MyInviteDetailItem;
import qz.cn.com.oa.model.MyInviteeDetailItem;

public class EnterpriseItemView extends BaseLinearLayout {

    @Bind(R.id.iv_head_icon)
    ImageView iv_head_icon;
    @Bind(R.id.tsv_enterprise_name)
    TitleSubtitleView tsv_enterprise_name;
    @Bind(R.id.tsv_code)
    TitleSubtitleView tsv_code;
    @Bind(R.id.tsv_job)
    TitleSubtitleView tsv_job;

    public EnterpriseItemView(Context context) {
        this(context,null);
    }

    /**
     * The one-argument constructor lands here as well, so every instance is inflated and bound
     * during construction.
     */
    public EnterpriseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        ViewUtils.inflateInto(this, R.layout.layout_enterprise_item);
        // Binding must follow inflation, because the ids are only found once the row layout is a
        // child of this view.
        ButterKnife.bind(this);
    }

    /**
     * 绑定信息
     */
    private void bindInfo(final String logo, String departmentName, String placeName, String code, String enterpriseName, boolean needFilter) {
        tsv_job.setTitle(departmentName+"-"+placeName);
        if (needFilter) {
            tsv_code.setTitle(code);
            tsv_enterprise_name.setTitle(enterpriseName);
        } else {
            tsv_code.setVisibility(GONE);
            tsv_enterprise_name.setVisibility(GONE);
        }

        setIcon(logo);
    }

    private void setIcon(final String logo) {
        // Half the large avatar dimension is used as the corner radius, so a square icon is drawn
        // as a circle.
        int cornerRadius = ViewUtils.getDimensionPixels(context, R.dimen.usericon_width_height_big) / 2;
        AppUtils2.loadUserAvatarWithOptions(iv_head_icon, logo, R.drawable.enterprise_default_icon_big, cornerRadius);
        // The click opens the image at the same logo string that was just loaded.
        iv_head_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowImageFromServerActivity.start(context, logo);
            }
        });
    }

    /**
     * 绑定员工信息
     */
    public void bindEmployee(MyEmployeeItem item,boolean needFilter) {
        bindInfo(
              item.getLogo(),
              item.getDepartmentName(),
              item.getPlaceName(),
              item.getCode(),
              item.getEnterpriseName(),
                needFilter
        );
    }

    /**
     * Invitee layout: the job line is always hidden and the code is always shown. Without
     * needFilter the name line is also hidden, and the icon gets a centre-vertical rule so it sits
     * level with the single remaining line.
     */
    public void bindExternal(MyExternalItem item,boolean needFilter) {
        MyInviteeDetailItem invitee = item.getInvitee();

        tsv_job.setVisibility(View.GONE);

        tsv_code.setTitle(invitee.getCode());
        setIcon(invitee.getLogo());
        tsv_enterprise_name.setTitle(invitee.getEnterpriseName());
        if(!needFilter) {
            tsv_enterprise_name.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams)iv_head_icon.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        }

    }

    /**
     * Inviter layout: the code and job lines get other subtitles, showing the person's real name
     * and their department-place pair. Unlike the other bind methods, this one sets the
     * enterprise-name line VISIBLE again when needFilter is true.
     */
    public void bindInviter(MyExternalItem item,boolean needFilter) {
        MyInviteDetailItem inviter = item.getInviter();

        tsv_code.setSubtitle(R.string.real_name);
        tsv_code.setTitle(inviter.getName());
        tsv_job.setSubtitle(R.string.department_palce);
        tsv_job.setTitle(inviter.getDepartmentName() + "-" + inviter.getPlaceName());
        setIcon(inviter.getHeaderPictrue());

        if(needFilter) {
            tsv_enterprise_name.setVisibility(View.VISIBLE);
            tsv_enterprise_name.setTitle(item.getEnterpriseName());
        } else {
            tsv_enterprise_name.setVisibility(View.GONE);
        }
    }
}
