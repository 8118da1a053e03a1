/*
 * Shows a tree of topic groups in a pull-to-refresh list under sticky date headers, and lets rows
 * be dismissed or given child groups. onCreateView reads the arguments, builds the list, then
 * calls loadTopicTree, which empties the adapter, requests the tree and, when hiding is on, strips
 * dismissed groups before handing rows over. loadTopicTree stores showType, topicCode and
 * hideDismissedTopic, so a pull-to-refresh repeats the last query. The inner adapter reads
 * timeType for header ids, header text and last-message times. Row actions reach onRangeChanged,
 * which opens a confirm dialog or a child-creation screen whose result returns in
 * onActivityResult.
 */
package qz.cn.com.oa.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.DateUtils;
import com.pelvevik.util.TextUtil;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;
import java.util.Calendar;

import qz.cn.com.oa.BaseActivity;
import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.TopicTreeAdapterNew;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.stickyheader.StickyHeaderAdapter;
import qz.cn.com.oa.component.stickyheader.StickyHeaderDecoration;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.component.swipeutil.SwipeOpenItemTouchHelper;
import qz.cn.com.oa.dialog.ButtonDialog;
import listener.RangeCallback;
import qz.cn.com.oa.model.CustomDiscussionMessage;
import qz.cn.com.oa.model.TopicTreeItem;
import qz.cn.com.oa.model.params.GetTopicTreeParam;
import qz.cn.com.oa.model.params.ToDismissGroupParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.PrefUtils;

public class TopicListNewFragment extends BaseFragment implements RangeCallback {
    @Bind(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView refreshRecyclerView;

    private MyEmptyView emptyView = null;

    private SwipeOpenItemTouchHelper swipeTouchHelper = null;

    private StickyHeaderTopicAdapter topicAdapter = null;

    /**
     * Replaced by the timeType argument; header ids, header text and last-message binding all
     * branch on it, and loadTopicTree maps 13 to request type 2.
     */
    private int timeType = 14;

    /**
     * Stays null when the code argument is absent and is passed as-is into GetTopicTreeParam.
     */
    private String topicCode;

    private int showType = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.inflateChild(container, R.layout.fragment_topic_list_new);
        // Binding has to come before setupRecyclerView, which dereferences refreshRecyclerView.
        ButterKnife.bind(this, view);

        readArguments();
        setupRecyclerView();

        // Read before the first load so this preference decides whether the initial list filters
        // out dismissed groups.
        hideDismissedTopic = PrefUtils.getBoolean(baseActivity, "hiden_dismiss_topic", false);

        // Has to follow setupRecyclerView, because loadTopicTree uses emptyView and topicAdapter,
        // which are created there.
        loadTopicTree(showType, topicCode, hideDismissedTopic);

        return view;
    }

    private void readArguments() {
        showType = getArguments().getInt("showType", 2);
        timeType = getArguments().getInt("timeType", 14);
        topicCode = getArguments().getString("code");

    }


    private void setupRecyclerView() {
        Context context = getActivity();
        RecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // 设置缺省视图
        emptyView = new MyEmptyView(context);
        // loadTopicTree switches this view between loading, hidden and alert states.
        refreshRecyclerView.setEmptyView(emptyView);

        topicAdapter = new StickyHeaderTopicAdapter(context);
        // The adapter receives this fragment, which implements RangeCallback through
        // onRangeChanged.
        topicAdapter.setHelper(this);
        recyclerView.setAdapter(topicAdapter);

        recyclerView.addItemDecoration(new DrawableDividerDecoration(context, R.drawable.divider_margin_left_primary));

        StickyHeaderDecoration decoration = new StickyHeaderDecoration(topicAdapter);
        recyclerView.addItemDecoration(decoration);

        //添加滑动删除
        SwipeOpenItemTouchHelper.SwipeConfig swipeConfig = new SwipeOpenItemTouchHelper.SwipeConfig(16);
        swipeTouchHelper = new SwipeOpenItemTouchHelper(swipeConfig);
        swipeTouchHelper.attachToRecyclerView(recyclerView);
        swipeTouchHelper.setCloseOnAction(true);
        topicAdapter.setSwipeHelper(swipeTouchHelper);

        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Reuses the fields last stored by loadTopicTree, so a refresh repeats the most
                // recent query, including one set through reloadTopics.
                loadTopicTree(showType, topicCode, hideDismissedTopic);
            }
        });
    }


    public static int requestCodeOne = 111;
    public static int requestCodeTwo = 222;

    /**
     * Parent row chosen for child creation; -1 until onRangeChanged sets it, and read back in
     * onActivityResult.
     */
    private int clickedPosition = -1;

    private boolean hideDismissedTopic = false;

    /**
     * Lets outside callers change the query; since loadTopicTree stores these arguments, later
     * pull-to-refresh calls reuse them.
     */
    public void reloadTopics(int showType, String topicCode, boolean hideDismissedTopic) {
        loadTopicTree(showType, topicCode, hideDismissedTopic);
    }


    private void loadTopicTree(final int showType, final String topicCode, final boolean hideDismissedTopic) {
        // The list is emptied before the request, so old rows are gone while it is in flight.
        emptyView.showLoading();
        this.showType = showType;
        this.topicCode = topicCode;
        this.hideDismissedTopic = hideDismissedTopic;
        topicAdapter.clear();
        topicAdapter.notifyDataSetChanged();
        // 时间类型 13 请求类型 2，其余为 1
        int timetype = (timeType == 13 ? 2 : 1);
        GetTopicTreeParam param = new GetTopicTreeParam(showType, topicCode, timetype);

        AppUtils2.sendRequest(baseActivity, param, new HttpCallback() {

            @Override
            public void onSuccess(BaseModel response) {
                // A null response or a flag of 0 or less leaves the adapter empty, which produces
                // the no-data alert below.
                if (response != null && response.getFlag() > 0) {
                    ArrayList<TopicTreeItem> data = (ArrayList<TopicTreeItem>) response.getRows();
                    if (data != null) {
                        // Filtering edits data in place before setData, so the adapter never
                        // receives dismissed groups.
                        if (hideDismissedTopic) {
                            setTopicRows(data);
                        }
                        topicAdapter.setData(data);
                        topicAdapter.notifyDataSetChanged();
                    }
                }


                // 缺省提示信息
                if (topicAdapter.getItemCount() > 0) {
                    emptyView.hide();
                } else {
                    emptyView.setAlert(R.string.no_data_alert);
                }

                // Ends the pull indicator; onError does the same.
                refreshRecyclerView.onRefreshComplete();
            }


            @Override
            public void onError(int errno, String error) {
                refreshRecyclerView.onRefreshComplete();
                emptyView.setAlert(R.string.get_data_fail);
            }
        });
    }

    /**
     * Wraps the top-level list in a throwaway root so removeDismissedItems can treat it like any
     * child list; removal changes sourceList itself.
     */
    private void setTopicRows(ArrayList<TopicTreeItem> sourceList) {
        TopicTreeItem topic = new TopicTreeItem();
        topic.setChildren(sourceList);
        removeDismissedItems(topic);
    }

    // 递归移除状态为 -1（已解散）的话题组
    private void removeDismissedItems(TopicTreeItem item) {
        ArrayList<TopicTreeItem> children = item.getChildren();
        if (children != null) {
            // Walks backwards so removing index i does not shift entries still to visit. Example:
            // [A(-1), B, C(-1)] removes C at i=2, recurses into B at i=1 and removes A at i=0,
            // leaving [B]. A removed group's children go with it.
            for (int i = children.size() - 1; i >= 0; --i) {
                TopicTreeItem child = children.get(i);
                if (child.getStatus() == -1) {
                    children.remove(i);
                } else {
                    removeDismissedItems(child);
                }
            }
        }
    }

    public void openCreateChildTopic(TopicTreeItem item) {
        ArrayList<String> selids = new ArrayList<>();
        selids.add(AppUtils2.getCurrentUid());

        Bundle bundle = new Bundle();
        bundle.putString("groupid", item.getGroupID());
        bundle.putString("groupName", item.getGroupName());
        bundle.putStringArrayList("selectids", selids);
        // The trailing 1 matches the requestCode == 1 branch in onActivityResult.
        AppUtils2.startFragmentActivityWithBundle(this, CreateChildTopicFragment.class, bundle, R.string.create_child_group, 1);
    }

    public void confirmDismissTopic(final TopicTreeItem item, final int position) {
        final ButtonDialog dialog = new ButtonDialog(baseActivity);
        dialog.setContentRes(R.string.alert_dismiss_topic);
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissTopic(item, position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void dismissTopic(final TopicTreeItem item, final int position) {
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.showLoading();
        ToDismissGroupParam param = new ToDismissGroupParam(item.getGroupID());
        AppUtils2.sendRequest(baseActivity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                if (response != null && response.getFlag() > 0) {
                    // The row is marked dismissed in place, not removed; it leaves the list only
                    // on a later load with hideDismissedTopic on. position is the index captured
                    // when the action started.
                    item.setStatus(-1);
                    topicAdapter.notifyItemChanged(position);
                }
                // Shows the server message whenever a response exists, even when its flag reports
                // failure; the fixed text covers a null response.
                AppUtils.showToast((Context) activity, response != null ? response.getMsg() : "解散话题组失败");
                activity.dismissLoading();
            }

            @Override
            public void onError(int errno, String error) {
                AppUtils.showToast((Context) activity, "解散话题组失败");
                activity.dismissLoading();
            }
        });
    }

    /**
     * Inner class, so every call reads the fragment's current timeType. It adds sticky headers and
     * last-message times to TopicTreeAdapterNew.
     */
    class StickyHeaderTopicAdapter extends TopicTreeAdapterNew implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

        public StickyHeaderTopicAdapter(Context context) {
            super(context);
        }

        // 按时间类型截取创建时间作为分组头 id
        @Override
        public long getHeaderId(int position) {
            // The header id is a createTime prefix with slashes and whitespace removed, parsed as
            // a long. Example: for a value shaped yyyy/MM/dd HH..., timeType 14 keeps seven
            // characters and gives yyyyMM, 15 keeps ten and gives yyyyMMdd, and 16 keeps thirteen
            // and gives yyyyMMddHH.
            TopicTreeItem item = getItemData(position);

            String time = item.getCreateTime();
            if (timeType == 14) {
                return Long.parseLong(time.substring(0, 7).replaceAll("[\\/\\s]", ""));
            } else if (timeType == 15) {
                return Long.parseLong(time.substring(0, 10).replaceAll("[\\/\\s]", ""));
            } else if (timeType == 16) {
                return Long.parseLong(time.substring(0, 13).replaceAll("[\\/\\s]", ""));
            }

            // Any other timeType, 13 included, gives every row the same id, -1.
            return -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = AppUtils.inflateChild(parent, R.layout.layout_list_title);
            return new TitleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Every row holder is cast to TopicTreeAdapterNew's Holder after the normal super
            // binding.
            Holder treeHolder = (Holder) holder;
            TopicTreeItem item = getItemData(position);
            if (timeType == 13) {
                bindLastMsgTime(treeHolder, item, position);
            }
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            TopicTreeItem item = getItemData(position);
            // The header text is built from the createTime of the row at this position.
            String text= formatTopicTime(item.getCreateTime(),timeType);
            titleHolder.titleView.setText(text);
        }


        class TitleViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public TitleViewHolder(View itemView) {
                super(itemView);

                // The root of layout_list_title must be a TextView for this cast.
                titleView = (TextView) itemView;
            }
        }
    }


    /**
     * Builds header text relative to today. The same day and the same month give identical output,
     * the same year adds the month to hour formats, and any other year adds the year. Types 13 and
     * 16 always produce the same text. Example: type 16 with hour 9 on day 5 of the current month
     * gives 5日 9时; in another year it gives year年month月5日 9时.
     */
    public static String formatTopicTime(String createTime, int timeType) {
        String str = "";
        createTime = createTime.replaceAll("\\/", "-");
        Calendar createCal = DateUtils.parseCalendar(createTime);
        Calendar today = Calendar.getInstance();
        // When parseCalendar returns null, or timeType is outside 13 to 16, the result is the
        // empty string.
        if (createCal != null) {
            int year = createCal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, hence the +1.
            int month = createCal.get(Calendar.MONTH) + 1;
            int day = createCal.get(Calendar.DAY_OF_MONTH);
            int hour = createCal.get(Calendar.HOUR_OF_DAY);
            int nowYear = today.get(Calendar.YEAR);
            int nowMonth = today.get(Calendar.MONTH) + 1;
            int nowDay = today.get(Calendar.DAY_OF_MONTH);
            if (year == nowYear && month == nowMonth && day == nowDay) {// 同一天内
                if (13 == timeType) {
                    str = day + "日 " + hour + "时";
                } else if (16 == timeType) {
                    str = day + "日 " + hour + "时";
                } else if (15 == timeType) {
                    str = month + "月" + day + "日";
                } else if (14 == timeType) {
                    str = year + "年" + month + "月";

                }

            } else if (year == nowYear && month == nowMonth) {// 同一个月
                if (13 == timeType) {
                    str = day + "日 " + hour + "时";
                } else if (16 == timeType) {
                    str = day + "日 " + hour + "时";
                } else if (15 == timeType) {
                    str = month + "月" + day + "日";
                } else if (14 == timeType) {
                    str = year + "年" + month + "月";

                }

            } else if (year == nowYear) { // 同一年
                if (13 == timeType) {
                    str = month + "月" + day + "日 " + hour + "时";
                } else if (16 == timeType) {
                    str = month + "月" + day + "日 " + hour + "时";
                } else if (15 == timeType) {
                    str = month + "月" + day + "日";
                } else if (14 == timeType) {
                    str = year + "年" + month + "月";

                }

            } else {
                if (13 == timeType) {
                    str = year + "年" + month + "月" + day + "日 " + hour + "时";
                } else if (16 == timeType) {
                    str = year + "年" + month + "月" + day + "日 " + hour + "时";
                } else if (15 == timeType) {
                    str = year + "年" + month + "月" + day + "日";
                } else if (14 == timeType) {
                    str = year + "年" + month + "月";

                }
            }
        }
        return str;
    }

    public TopicTreeItem getSelectedItem() {
        return topicAdapter.getSelectedItem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) { // 创建子话题组
                // clickedPosition is the parent row recorded in onRangeChanged. The new child
                // reuses the parent's createTime, so it falls under the same header.
                TopicTreeItem item = topicAdapter.getItemData(clickedPosition);
                CustomDiscussionMessage cdm = data.getParcelableExtra("cdm");
                // hasChild is the count of comma-separated ids in the message's toids.
                int hasChild = AndroidUtil.sizeOf(TextUtil.splitByComma(cdm.getToids()));
                // This local holds the current user's name, which fills the constructor slot after
                // createTime.
                String showType = AppUtils2.getCurrentUserName();
                String creatorId = AppUtils2.getCurrentUid();

                TopicTreeItem newItem = new TopicTreeItem(cdm.getTargetDiscussion(), cdm.getGname(), item.getCreateTime(), showType, creatorId, hasChild);
                topicAdapter.addChild(clickedPosition, newItem);
            } else if (requestCode == 2) {      // 修改话题组名
                // Renames the row in place and refreshes only that row.
                TopicTreeItem item = topicAdapter.getItemData(clickedPosition);
                String topicName = data.getStringExtra("topicName");
                item.setGroupName(topicName);

                topicAdapter.notifyItemChanged(clickedPosition);
            }
        }
    }


    // which 为 -1 时解散话题组，为 1 时创建子话题组
    @Override
    public void onRangeChanged(int which, int position) {
        // The row is read before branching, so position must be a valid index. A which value other
        // than -1 or 1 does nothing.
        TopicTreeItem item = topicAdapter.getItemData(position);
        if (which == -1) {
            confirmDismissTopic(item, position);
        } else if (which == 1) {
            clickedPosition = position;
            openCreateChildTopic(item);
        }
    }
}
