/*
 * Shows a user's profile, passed in whole as the serializable "item" extra, so nothing is fetched
 * here. onCreate binds the views and reads the extras. It then sets up the list divider and alert
 * icon, attaches the click listener to the external-contact row, and fills every view through
 * showDetail. The inviter of the item supplies the department, position, email and sex, and is
 * also the single entry of the invitation list. Tapping the external-contact row opens an
 * explanatory dialog.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.adapter.ExternalContactInviteListAdapter;
import qz.cn.com.oa.component.EmailView;
import qz.cn.com.oa.component.IconTitleSubtitleView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.TitleSubtitleView;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.MyExternalItem;
import qz.cn.com.oa.model.MyInviteDetailItem;

//显示用户的个人信息
public class ShowPersonalMessageActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_head_icon)
    ImageView iv_head_icon;
    @Bind(R.id.tsv_enterprise_name)
    TitleSubtitleView tsv_enterprise_name;
    @Bind(R.id.tsv_code)
    TitleSubtitleView tsv_code;
    @Bind(R.id.tsv_job)
    TitleSubtitleView tsv_job;
    @Bind(R.id.emptyView)
    MyEmptyView emptyView;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.itsv_external)
    IconTitleSubtitleView itsv_external;
    @Bind(R.id.itsv_email)
    EmailView itsv_email;
    @Bind(R.id.itsv_sex)
    IconTitleSubtitleView itsv_sex;
    // 用户信息
    private MyExternalItem externalItem = null;
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_personal_message);
        ButterKnife.bind(this);
        //初始化
        initReceiver();
        // Must come after ButterKnife.bind, because it styles recycler_view and itsv_external.
        unregisterOffsiteReceiver();
        registerOffsiteReceiver();
        // Requires the "item" extra; a null item fails on its first access in showDetail.
        showDetail(externalItem);
    }

    private void initReceiver() {
        Intent intent = getIntent();
        externalItem = (MyExternalItem) intent.getSerializableExtra("item");
        userId = intent.getStringExtra("uId");
    }

    private void registerOffsiteReceiver() {
        // 设置点击
        itsv_external.setOnClickListener(this);
    }

    private void unregisterOffsiteReceiver() {
        // 设置间隔线
        ViewUtils.setupWrapContentList(recycler_view, R.drawable.divider_margin_left_40dp);
        AppUtils2.setAlertIconBlue(itsv_external.getTvName(), true);
    }

    public void showDetail(MyExternalItem item) {
        int imageSize;
        MyInviteDetailItem detailItem = item.getInviter();
        String enterprise = item.getEnterpriseName();
        // 显示用户信息
        emptyView.hide();
        // Loads the logo with a fallback icon; the last argument is half the pixel size of the big
        // avatar dimension, for example 40 for an 80-pixel size.
        imageSize = ViewUtils.getDimensionPixels(activity, R.dimen.usericon_width_height_big);
        AppUtils2.loadUserAvatarWithOptions(iv_head_icon, item.getLogo(), R.drawable.enterprise_default_icon_big, imageSize / 2);
        tsv_code.setTitle(item.getCode());
        // The job line joins the department and position with a hyphen, such as "Sales-Manager".
        tsv_job.setTitle(detailItem.getDepartmentName() + "-" + detailItem.getPlaceName());
        tsv_enterprise_name.setTitle(enterprise);
        // The email row is hidden when the inviter has no email, instead of showing a placeholder.
        if (!TextUtils.isEmpty(detailItem.getEmail())) {
            itsv_email.setEmail(textOrPlaceholder(detailItem.getEmail()));
        } else {
            itsv_email.setVisibility(View.GONE);
        }
        //展示用户的性别
        int sex = detailItem.getSex();
        itsv_sex.setTitle(AppUtils2.getGenderLabel(sex));
        // 显示企业邀请信息
        ArrayList<MyInviteDetailItem> invites = new ArrayList<>();
        if (item.getInviter() != null) {
            invites.add(item.getInviter());
        }
        // With an entry, the parent of the external-contact row is shown and the list is filled;
        // with none, that parent is hidden.
        if (AndroidUtil.isNotEmpty((List) invites)) {
            ViewUtils.setParentVisible(itsv_external, true);
            ExternalContactInviteListAdapter adapter = new ExternalContactInviteListAdapter(activity, invites, enterprise);
            recycler_view.setAdapter(adapter);
        } else {
            ViewUtils.setParentVisible(itsv_external, false);
        }
    }

    /**
     * Returns the R.string.nothing text for null or empty input, and the input itself otherwise.
     */
    private String textOrPlaceholder(String text) {
        return TextUtils.isEmpty(text) ? getString(R.string.nothing) : text;
    }

    @Override
    public void onClick(View v) {
        // itsv_external is the only view registered with this listener, so it is the only case
        // handled.
        switch (v.getId()) {
            case R.id.itsv_external:
                // 弹出相关说明内容
                AppUtils2.showDialogById(activity, R.string.contact_head_alert);
                break;
        }
    }
}
