/*
 * Shows one announcement, first from the item passed in the "itm" extra and then from the server
 * copy. It lets the user pick a text size, which is stored in preferences. onCreate binds the
 * views and sets listeners, then applies the saved size and starts the load. If the current user
 * published the announcement, read and unread counts appear, and tapping them opens the reader
 * list. The size dialog reports its level back through onPositionChanged.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.List;

import listener.PositionCallback;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.PrefUtils;
import qz.cn.com.oa.dialog.AdjustTextSizeDialog;
import qz.cn.com.oa.model.AnnounceItem;
import qz.cn.com.oa.model.ReadUserItem;
import qz.cn.com.oa.model.params.GetNoticeInfoParam;

public class AnnounceDetailActivity extends BaseActivity implements View.OnClickListener, PositionCallback {

    @Bind(R.id.tv_detail)
    TextView tv_detail;
    @Bind(R.id.tv_big_title)
    TextView tv_big_title;
    @Bind(R.id.tv_subtitle)
    TextView tv_subtitle;
    //已读未读人数
    @Bind(R.id.tvAlreadyReadCount)
    TextView tvAlreadyReadCount;

    @Bind(R.id.hv_head)
    HeadView hv_head;

    /**
     * Set only by a successful server reply; until then a tap on the read count does nothing.
     */
    private AnnounceItem announce = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_detail);
        ButterKnife.bind(this);
        initReceiver();
        registerOffsiteReceiver();
    }

    private void initReceiver() {
        tvAlreadyReadCount.setOnClickListener(this);
        hv_head.getIv_goto().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdjustTextSizeDialog dialog = new AdjustTextSizeDialog(AnnounceDetailActivity.this);
                // The dialog starts at the saved level, or 1 when none is stored, and reports
                // changes back to this activity.
                dialog.setBarPosition(PrefUtils.getInt(AnnounceDetailActivity.this, "announce_textsize_level", 1));
                dialog.setPosListener(AnnounceDetailActivity.this);
                dialog.show();
            }
        });
    }

    private void registerOffsiteReceiver() {
        // The stored level defaults to 1, which gives 20, 17 and 19 sp through applyTextSize.
        applyTextSize(PrefUtils.getInt(this, "announce_textsize_level", 1));
        AnnounceItem item = (AnnounceItem) getIntent().getSerializableExtra("itm");
        // The passed item is shown at once only if it has a title; otherwise the views stay empty
        // until the reply. The load by ID runs in either case.
        if (!TextUtils.isEmpty(item.getTitle())) {
            showAnnounce(item);
        }
        loadAnnounce(item.getID());
    }

    private void showAnnounce(AnnounceItem item) {
        tv_big_title.setText(item.getTitle());
        // Slashes in the report time become dashes, so a/b/c is shown as a-b-c.
        String timeStr = item.getReportTime().replaceAll("\\/", "-");
        tv_subtitle.setText("发布人：" + item.getAccount() + "       发布时间：" + timeStr);
        // The content is rendered as HTML, and a null content shows as empty text.
        tv_detail.setText(Html.fromHtml(item.getContent() == null ? "" : item.getContent()));
    }

    public void loadAnnounce(String id) {
        GetNoticeInfoParam param = new GetNoticeInfoParam(id);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model != null && model.getFlag() > 0) {
                    announce = (AnnounceItem) model.getRows();
                    showAnnounce(announce);
                    String content = announce.getContent();
                    // The detail is set again with a null guard, as showAnnounce also does.
                    tv_detail.setText(Html.fromHtml(content == null ? "" : content));
                    // Only the publisher sees the read counts; for everyone else the count view is
                    // hidden.
                    if (announce.getUID().equals(AppUtils2.getCurrentUid())) {
                        tvAlreadyReadCount.setVisibility(View.VISIBLE);
                        AppUtils2.getCachedUsers(AnnounceDetailActivity.this.activity, false);
                        int read = 0;
                        int unread = 0;
                        List<ReadUserItem> readUser = announce.getReadUser();
                        // Each reader entry counts once toward read or unread, so the two totals
                        // add up to the size of the reader list.
                        for (ReadUserItem ru : readUser) {
                            if (ru.getIsRead()) {
                                read++;
                            } else {
                                unread++;
                            }
                        }
                        // For example, three entries with two marked read give read 2 and unread
                        // 1.
                        tvAlreadyReadCount.setText("已读" + read + "人/未读" + unread + "人");
                    } else {
                        tvAlreadyReadCount.setVisibility(View.GONE);
                    }
                } else {
                    AppUtils.showToast(AnnounceDetailActivity.this, model != null ? model.getMsg() : "获取公告详情失败！");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                AppUtils.showToast(AnnounceDetailActivity.this, "获取公告详情失败！");
            }
        });
    }


    @Override
    public void onPositionChanged(int progress) {
        // The new level is saved before it is applied, so the next detail screen opens at the same
        // size.
        PrefUtils.putInt(this, "announce_textsize_level", progress);
        applyTextSize(progress);
    }

    public void applyTextSize(int progress) {
        // One level indexes all three size tables, so it must be 0 to 3. Each step adds 5 sp; for
        // example, level 2 gives 25, 22 and 24 sp.
        int[] bigs = {15, 20, 25, 30};
        tv_big_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigs[progress]);
        int[] subs = {12, 17, 22, 27};
        tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, subs[progress]);
        int[] details = {14, 19, 24, 29};
        tv_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, details[progress]);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvAlreadyReadCount) {
            if (announce != null) {
                Bundle bundle = new Bundle();
                // The reader list goes to the reader screen exactly as the server returned it.
                bundle.putSerializable("readUsers", announce.getReadUser());
                ActivityLauncher.startActivity(this, AnnounceReadUserActivity.class, bundle);
            }
        }
    }
}
