package qz.cn.com.oa;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.AuditorListAapter;
import listener.IndexedValueCallback;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.WrapContentLinearManager;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FileTypes;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.model.AuditorItem;
import qz.cn.com.oa.model.ButtonFlag;
import qz.cn.com.oa.model.FileInfo;
import qz.cn.com.oa.model.HistoryFile;
import qz.cn.com.oa.model.WorkFlowDetail;
import qz.cn.com.oa.model.params.WorkFlowCancelParam;
import qz.cn.com.oa.model.params.WorkFlowGetDetailsParam;

/**
 * 审批详情的Activity
 */
public class ApprovalProcessActivity extends BaseActivity implements View.OnClickListener,IndexedValueCallback {

    /**
     * Pull-to-refresh list of auditors; its empty view also shows the loading and failure states.
     */
    @Bind(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView refreshRecyclerView;
    @Bind(R.id.tv_agree)
    TextView tv_agree;//同意
    @Bind(R.id.tv_refuse)
    TextView tv_refuse;//拒绝
    @Bind(R.id.tv_rebut)
    TextView tv_rebut;//驳回
    @Bind(R.id.hv_head)
    HeadView hv_head;
    /**
     * Stays -1 when the "ID" extra is missing, and is then sent as-is in the detail request.
     */
    private int approvalId = -1;//审批Id
    private int workFlowType = -1;//审批类型
    /**
     * True when the viewer is the applicant. The only action offered is then revoke, and every
     * button click opens the revoke confirmation.
     */
    private boolean isMyApply = false;
    /**
     * Holds the last successful detail and is kept when a later refresh fails.
     */
    private WorkFlowDetail workFlowDetail = null;
    private MyEmptyView emptyView;//空白页
    private FileTypes fileUtil = null;
    /**
     * Set by showDetail only when isMyApply is true.
     */
    private boolean canRevoke = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_process);
        // Must run after setContentView so the bound views exist.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Maps workFlowType to the header title. Any other value, including the default -1, falls back
     * to "申请".
     */
    private String getTitleText() {
        String title = "申请";
        switch (workFlowType) {
            case 1:
                title = "请假申请";
                break;
            case 3:
                title = "出差申请";
                break;
            case 2:
                title = "报销申请";
                break;
            case 4:
                title = "物品申领";
                break;
            case 7:
                title = "离职申请";
                break;
            case 5:
                title = "调休申请";
                break;
        }
        return title;
    }

    private void initView() {
        fileUtil = FileTypes.getInstance(OAApplication.getInstance());
        // Extras are read before the title is set, because getTitleText depends on workFlowType.
        isMyApply = getIntent().getBooleanExtra("isMyApply",false);
        workFlowType = getIntent().getIntExtra("Type", -1);
        approvalId = getIntent().getIntExtra("ID", -1);
        hv_head.setCenterText(getTitleText());
        emptyView = new MyEmptyView(this);
        refreshRecyclerView.setEmptyView(emptyView);
        // The loading state stays until finishLoading replaces it.
        emptyView.showLoading();
        RecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new WrapContentLinearManager(this));

        //设置点击事件
        tv_agree.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        tv_rebut.setOnClickListener(this);


        // Each refresh re-requests the whole detail, and a success installs a new adapter.
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadDetail();
            }
        });
        loadDetail();

    }

    /**
     * 请求数据，填充界面，审批
     */
    private void loadDetail() {
        // Success means a non-null result with flag > 0. Rows are then cast to WorkFlowDetail.
        WorkFlowGetDetailsParam param = new WorkFlowGetDetailsParam(approvalId);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel result) {
                if (result != null && result.getFlag() > 0) {
                    workFlowDetail = (WorkFlowDetail) result.getRows();
                    showDetail(workFlowDetail);
                } else {
                    AppUtils.showToast(ApprovalProcessActivity.this, result != null ? result.getMsg() : "获取失败！");
                }
                // Called on every outcome so the refresh indicator always stops.
                finishLoading();
            }

            @Override
            public void onError(int errorCode, String msg) {
                AppUtils.showToast(ApprovalProcessActivity.this, "获取失败！");
                finishLoading();
            }
        });
    }

    /**
     * 获取详情加载结束的处理
     */
    private void finishLoading() {
        // Because the field keeps the last good detail, a failed refresh after an earlier success
        // still hides the empty view.
        if (workFlowDetail == null) {
            emptyView.setAlert("获取失败，下拉刷新试试");
        } else {
            emptyView.hide();
        }
        refreshRecyclerView.onRefreshComplete();
    }

    /**
     * 显示详细信息
     */
    private void showDetail(WorkFlowDetail workFlowDetail) {
        // Rebuilds the adapter and the button bar from one detail response.
        RecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
        ArrayList<AuditorItem> auditorList = workFlowDetail.getAuditor();
        //按钮的状态
        ButtonFlag buttonFlag = workFlowDetail.getButtons();
        // The third argument is false only for workFlowType 1.
        AuditorListAapter auditorListAapter = new AuditorListAapter(this, workFlowDetail, workFlowType != 1);
        auditorListAapter.setListener(this);
        recyclerView.setAdapter(auditorListAapter);
        // Revoke is allowed only if no auditor has status > 0 and the last auditor's status is 0.
        // For example, statuses [0,0,0] can be revoked and [1,0,0] cannot.
        if (isMyApply){
            new ArrayList<AuditorItem>();
            boolean hasProcessed = false;
            for (AuditorItem item : auditorList) {
                if (item.getStatus() > 0) {
                    hasProcessed = true;
                }
            }
           canRevoke =  (auditorList.get(auditorList.size() - 1).getStatus() == 0) && !hasProcessed ? true:false;

            if (canRevoke){
                ((View) tv_agree.getParent()).setVisibility(View.VISIBLE);
                tv_agree.setVisibility(View.VISIBLE);
                // tv_agree is reused as the revoke button. onClick routes to revoke through
                // isMyApply, not through this text.
                tv_agree.setText("撤销");
            }
        }else{
            // Without a ButtonFlag all three flags stay false, and the whole bar is hidden.
            boolean isPass = false;
            boolean isRebut = false;
            boolean isRefuse = false;
            if (buttonFlag != null) {
                isPass = buttonFlag.getIsPass();
                isRebut = buttonFlag.getIsRebut();
                isRefuse = buttonFlag.getIsRefuse();
            }
            if (isPass || isRebut || isRefuse) {
                ((View) tv_agree.getParent()).setVisibility(View.VISIBLE);
                tv_agree.setVisibility(isPass ? View.VISIBLE : View.GONE);
                tv_rebut.setVisibility(isRebut ? View.VISIBLE : View.GONE);
                tv_refuse.setVisibility(isRefuse ? View.VISIBLE : View.GONE);
            } else {
                ((View) tv_agree.getParent()).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy has already cancelled this activity's requests with true. This call
        // repeats the cancel with false.
        OAApplication.getInstance().createHttpClient().cancelRequests(this, false);
    }

    @Override
    public void onClick(View v) {
        // 1 = agree, 2 = rebut, 3 = refuse. ApprovalResponseActivity maps the same codes back to
        // labels.
        int status = -1;//默认的点击未做任何反应
        //同意
        if(v.getId() == R.id.tv_agree){
            status = 1;
        }else if(v.getId() == R.id.tv_rebut){//驳回
            status = 2;
        }else if(v.getId() == R.id.tv_refuse){//拒绝
            status = 3;
        }
        // For the applicant, the clicked button does not matter; the revoke confirmation is always
        // shown.
        if (isMyApply) {
            final ButtonDialog dialog = new ButtonDialog(this);
            dialog.setContent("确定要撤销吗？");
            dialog.setSureTextAndListener("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    cancelApproval();
                }
            });
            dialog.setCancelTextAndListener("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else{
            if (status != -1) {
                Bundle bundle = new Bundle();
                bundle.putInt("ID", approvalId);
                bundle.putInt("status", status);
                ActivityLauncher.startActivity(this, ApprovalResponseActivity.class, bundle);
                // Finishing removes this screen, so leaving the response screen does not return to
                // this detail.
                finish();
            }
        }
    }

    /**
     * Shows the server message on success and on failure. On flag > 0 it also finishes with
     * isSuccess=true for the caller.
     */
    public void cancelApproval() {
        showLoading();
        WorkFlowCancelParam param = new WorkFlowCancelParam(approvalId);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel result) {
                if (result != null && result.getFlag() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSuccess", true);
                    ActivityLauncher.finishWithResult(ApprovalProcessActivity.this, bundle);
                }
                AppUtils.showToast(ApprovalProcessActivity.this, result != null ? result.getMsg() : "撤销失败！");
                dismissLoading();
            }

            @Override
            public void onError(int errorCode, String msg) {
                AppUtils.showToast(ApprovalProcessActivity.this, "撤销失败！");
                dismissLoading();
            }
        });
    }

    @Override
    public void onIndexedValueSet(int index, Object obj) {
        if(obj instanceof FileInfo){
            FileInfo item = (FileInfo) obj;
            if( index == 9 ){
                HistoryFile histroy = new HistoryFile();
                histroy.setFileType(fileUtil.getTypeIndex(item.getServerFileName()));
                String serverName = item.getServerFileName();
                String oldName = item.getFileName();
                // Splits at the first '.', so "a.tar.gz" gives name "a" and extension ".tar.gz"
                // (the dot is included). Expects the server name to contain a '.'.
                String name = serverName.substring(0, serverName.indexOf('.'));
                histroy.setNewName(name);
                histroy.setOldName(oldName);
                histroy.setExtension(serverName.substring(serverName.indexOf('.')));
                histroy.setSize(item.getFileSize());
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", histroy);
                // Both viewers get the current IM user's id as targetId.
                bundle.putString("targetId", RongIMClient.getInstance().getCurrentUserId());
                ActivityLauncher.startActivity(this, ShowFileActivity.class, bundle);
            }else if( index == 10){
                Bundle bundle = new Bundle();
                bundle.putString("targetId", RongIMClient.getInstance().getCurrentUserId());
                bundle.putString("serverName", item.getServerFileName());
                bundle.putBoolean("isAutoDownload", true);
                ActivityLauncher.startActivity(this, ShowImageActivity.class, bundle);
            }

        }
    }
}
