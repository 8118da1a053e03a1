/*
 * Shows the messages in one conversation that match a search keyword; SearchMessageHistoryActivity
 * opens it with the match count, conversation type, target id and keyword as intent extras.
 * onCreate binds the views, then initReceiver reads the extras, fills the header, attaches an
 * adapter over the shared messages list and runs the first load. loadMessages asks the Rong client
 * for up to 10 matches per call: pull-down reloads from scratch and pull-up continues from the
 * last loaded message. Tapping a row opens that message's chat.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.adapter.SearchMessageDetailAdapter;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import listener.PositionCallback;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 二级查询结果界面
 */
public class SearchMessageDetailActivity extends BaseActivity implements PositionCallback, PullToRefreshBase.OnRefreshListener2 {

    private int count = 0;//消息数
    private Conversation.ConversationType conversationType = null;
    private String targetId = null;
    private String keyWord = null;
    /**
     * This is the same list instance handed to the adapter, so it is changed in place and never
     * reassigned; the adapter shows changes after notifyDataSetChanged.
     */
    private List<Message> messages = new ArrayList<>();

    @Bind(R.id.tv_letter)
    TextView tv_letter;
    @Bind(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView refreshRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_message_detail);
        ButterKnife.bind(this);

        initReceiver();
    }

    private void initReceiver() {
        // These keys must match the ones put by SearchMessageHistoryActivity.onPositionChanged.
        // count only feeds the header text, e.g. 3 and "abc" give 共3条与"abc"相关的聊天记录.
        count = getIntent().getIntExtra("count", 0);
        conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("type");
        targetId = getIntent().getStringExtra("targetId");
        keyWord = getIntent().getStringExtra("keyWord");

        String keyWordstr = "共" + count + "条与\"" + keyWord + "\"相关的聊天记录";
        tv_letter.setText(keyWordstr);
        tv_letter.setVisibility(View.VISIBLE);
        refreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        refreshRecyclerView.getRefreshableView().addItemDecoration(new DrawableDividerDecoration(this, R.drawable.shape_divider));
        SearchMessageDetailAdapter adapter = new SearchMessageDetailAdapter(this, conversationType, targetId, messages, keyWord);
        adapter.setListener(this);
        refreshRecyclerView.getRefreshableView().setAdapter(adapter);
        refreshRecyclerView.setOnRefreshListener(this);
        loadMessages(true);
    }

    /**
     * A refresh, or an empty list, searches with 0 as the time anchor. Otherwise the sent time of
     * the last loaded message is passed, e.g. after one page of 10 the anchor is the time of
     * messages[9], so the next call returns the following batch.
     */
    private void loadMessages(final boolean refresh) {
        long lastSentTime = 0l;
        if (!refresh && messages.size() > 0) {
            lastSentTime = messages.get(messages.size() - 1).getSentTime();
        }
        RongIMClient.getInstance().searchMessages(conversationType, targetId, keyWord, 10, lastSentTime, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                onMessagesLoaded((List<Message>) o);
            }

            public void onMessagesLoaded(List<Message> list) {
                // Clearing happens inside the callback, so the old rows stay on screen until the
                // new batch arrives.
                if (refresh) {
                    messages.clear();
                }
                messages.addAll(list);
                refreshRecyclerView.getRefreshableView().getAdapter().notifyDataSetChanged();
                // Both success and error end the refresh, so the pull indicator is dismissed
                // either way.
                refreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppUtils.showToast(SearchMessageDetailActivity.this, "获取失败");
                refreshRecyclerView.onRefreshComplete();
            }
        });
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase view) {
        loadMessages(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase view) {
        loadMessages(false);
    }

    @Override
    public void onPositionChanged(int position) {
        // position indexes the shared messages list. The chat opens for the message's own type and
        // target and carries its sent time under "lastSentTime".
        Message message = messages.get(position);
        String targetId = message.getTargetId();
        Conversation.ConversationType conversationType = message.getConversationType();
        Bundle bundle = new Bundle();
        bundle.putLong("lastSentTime", message.getSentTime());
        String currentEnterpriseId = AppUtils2.getCurrentEnterpriseId();
        AppUtils2.startChatActivityFromContext(activity, conversationType, targetId, currentEnterpriseId, bundle, -1);
    }
}
