package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevik.util.DateUtils;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.CoversationTopView;
import qz.cn.com.oa.component.stickyflag.StickyFlagView;
import qz.cn.com.oa.model.EnterpriseName;
import qz.cn.com.oa.model.ExternalTopicModel;
import qz.cn.com.oa.model.GetEnpNameResData;
import qz.cn.com.oa.model.params.GetEnpNameParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

/**
 * Shows one row per external enterprise: its name, unread count and last message time; dragging
 * the unread badge away reports the enterprise id.
 */
public class ExternalTopicAdapter extends BaseRecyclerAdapter<ExternalTopicModel> {

    private String unreadFormat = "";
    private OnFlagDismissListener flagListener;

    public ExternalTopicAdapter(Context context, List<ExternalTopicModel> list) {
        super(context, list);
        initUnreadFormat();
    }

    /**
     * Read once at construction, so every bind formats the count with the same template.
     */
    private void initUnreadFormat() {
        this.unreadFormat = ViewUtils.getStringRes(context, R.string.conv_list_external_topic_unread_count);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final TopicViewHolder viewHolder = (TopicViewHolder) holder;
        final ExternalTopicModel model = getItem(position);

        // Icon color depends only on row position, so the same enterprise can change color when
        // the list order changes.
        AppUtils2.setColorByIndex(viewHolder.topView.getTv_icon(), position);
        int unreadCount = model.getUnreadCount();
        viewHolder.topView.setUnReadCount(unreadCount);
        String unreadText = String.format(unreadFormat, unreadCount);
        viewHolder.topView.getTv_subtitle().setText(unreadText);
//公式化时间
        String formatDateShort = AppUtils.formatDateShort(DateUtils.formatTimestamp(model.getSentTime()));
        viewHolder.topView.getTv_time().setText(formatDateShort);
        // The enterprise name is looked up in three steps: the model, then the local store, then a
        // network request.
        String enpName = model.getEnpName();
        if (TextUtils.isEmpty(enpName)) {
            // 尝试从本地读取企业名称
            enpName = AppUtils2.getEnterpriseNameFromDb(model.getEnpId());
            if (TextUtils.isEmpty(enpName)) {
                // 还是为空,发起请求获取
                final GetEnpNameParam param = new GetEnpNameParam(model.getEnpId());
                AppUtils2.sendRequest(this.context, param, new HttpCallback() {

                    @Override
                    public void onSuccess(BaseModel result) {
                        // A flag above zero counts as success; on any other flag, or in onError,
                        // the title keeps the empty name.
                        if (result.getFlag() > 0) {
                            GetEnpNameResData data = (GetEnpNameResData) result.getRows();
                            String name = data.getName();
                            // 保存企业名称
                            EnterpriseName enterpriseName = new EnterpriseName(model.getEnpId(), name);
                            // The name is both stored locally and written into the model, so later
                            // binds of this item find it without another request.
                            AppUtils2.saveEnterpriseName(enterpriseName);
                            // 更新model
                            model.setEnpName(name);
                            // 再显示企业名称
                            viewHolder.topView.getTv_title().setText(name);
                            viewHolder.topView.getTv_icon().setText(name);
                        }
                    }

                    @Override
                    public void onError(int href, String msg) {

                    }
                });
            }
        }

        // Runs before any response arrives, so a row whose name is still being fetched shows an
        // empty title until the callback sets it.
        viewHolder.topView.getTv_title().setText(enpName);
        viewHolder.topView.getTv_icon().setText(enpName);

        // Set on every bind so a recycled badge reports the enterprise of the item now shown, not
        // the one bound before.
        viewHolder.topView.getStyv().setOnFlagDisappearListener(new StickyFlagView.OnFlagDisappearListener() {

            @Override
            public void onFlagDisappear(StickyFlagView styv) {
                if (flagListener != null) {
                    flagListener.onFlagDismissed(model.getEnpId());
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        View view = AppUtils.inflateChild(arg0, R.layout.layout_conv_item);
        return new TopicViewHolder(view);
    }

    /**
     * Despite its name, this registers the badge-dismiss listener; null turns reporting off.
     */
    public void setItemClickListener(OnFlagDismissListener listener) {
        this.flagListener = listener;
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {

        CoversationTopView topView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topView = (CoversationTopView) itemView.findViewById(R.id.ctv);
        }
    }

    public interface OnFlagDismissListener {
        void onFlagDismissed(String enpId);
    }

}
