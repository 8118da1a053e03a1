/*
 * Lists TopicItem rows in a RecyclerView, each showing a group name, the formatted size of that
 * group's media directory and a checkbox, and reports which groups were checked. Names arrive
 * through GroupNameHelper callbacks and sizes from AsyncTasks on the application thread pool. Both
 * write into recycled rows, so each row's TextViews carry the group ID as a tag, and results that
 * arrive for another group are dropped. Check state lives in a boolean array indexed by adapter
 * position, which resetSelection must rebuild whenever the list changes.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.FileUtil;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import listener.ObjectCallback;
import qz.cn.com.oa.model.TopicItem;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FileTypes;
import qz.cn.com.oa.util.GroupNameHelper;

public class ClearCacheSelectTopicAdapter extends BaseRecyclerAdapter<TopicItem> {

    /**
     * One flag per position of data; its length must equal the list size, or binding, toggleItem
     * and getSelectedGroupIds index past the end of one of the two.
     */
    private boolean[] checkedStates = null;

    public ClearCacheSelectTopicAdapter(Context context, List<TopicItem> list) {
        super(context, list);
        resetSelection(list);
    }

    /**
     * Replaces the flags with a fresh all-false array of the list's size, so every earlier check
     * is lost; an empty list gives a zero-length array.
     */
    public void resetSelection(List<TopicItem> list) {
        checkedStates = new boolean[list.size()];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = ViewUtils.inflateFromContext(context, R.layout.layout_clear_cache_select_topic);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final Holder viewHolder = ((Holder) holder);
        final TopicItem item = data.get(position);
        final String groupID = item.getGroupID();
        // Tags the name view with the group ID so the callback below can tell whether this holder
        // still shows the same group when the name arrives.
        viewHolder.tvName.setTag(groupID);
        GroupNameHelper.fetchGroupName(context, groupID, new ObjectCallback() {
            @Override
            public void onObjectSelected(Object object) {
                if (!TextUtils.equals(groupID, (String) viewHolder.tvName.getTag())) {
                    return;
                }
                String groupName = object.toString();
                viewHolder.tvName.setText(groupName);
                viewHolder.tvTitle.setText(groupName);
            }
        });
        AppUtils2.setColorByIndex(viewHolder.tvName, position);
        // The size is computed on the app thread pool. A row bound to another topic is emptied
        // first, so with no media directory its subtitle stays empty.
        if (!TextUtils.equals(groupID, (String) viewHolder.tvSubTitle.getTag())) {
            viewHolder.tvSubTitle.setText("");
        }
        loadCacheSize(viewHolder.tvSubTitle, item.getGroupID());
        // The checkbox image follows the flag for this position, so toggleItem and selectAll only
        // need to trigger a rebind.
        viewHolder.ivCheckBox.setImageResource(checkedStates[position] ? R.drawable.checkbox_pressed : R.drawable.checkbox_normal);
    }

    public void toggleItem(int position) {
        checkedStates[position] = !checkedStates[position];
        notifyItemChanged(position);
    }

    /**
     * 获得选中项Id集合
     *
     * @return Array of string
     */
    public ArrayList<String> getSelectedGroupIds() {
        // Walks the flags in position order; for flags [true, false, true] it returns the group
        // IDs of items 0 and 2.
        ArrayList<String> selectedGroupIds = new ArrayList<>();
        for (int i = 0; i < checkedStates.length; i++) {
            if (checkedStates[i]) {
                selectedGroupIds.add(data.get(i).getGroupID());
            }
        }
        return selectedGroupIds;
    }

    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvTitle)
        TextView tvTitle;
        @Bind(R.id.tvSubTitle)
        TextView tvSubTitle;
        @Bind(R.id.ivCheckBox)
        ImageView ivCheckBox;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    private void loadCacheSize(final TextView textView, final String groupId) {
        // The tag is set before the task starts, so showCacheSize compares against the group most
        // recently bound to this view.
        textView.setTag(groupId);
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // The parameter array is the empty String[] passed at execute time;
                // computeCacheSize uses the captured groupId instead.
                return computeCacheSize((String[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                showCacheSize((String) result);
            }

            protected String computeCacheSize(String... ids) {
                String cacheDirectory = AppUtils2.getMediaDir(context, groupId, false);
                // An empty directory path yields an empty string, which showCacheSize does not
                // display.
                if (!TextUtils.isEmpty(cacheDirectory)) {
                    File cacheDir = new File(cacheDirectory);
                    long directorySize = FileUtil.calculateSize(cacheDir);
                    String formatSize = FileTypes.formatSize(directorySize);
                    return formatSize;
                }
                return "";
            }

            protected void showCacheSize(String result) {
                super.onPostExecute(result);
                if (!TextUtils.isEmpty(result) && TextUtils.equals(groupId, (String) textView.getTag())) {
                    textView.setText(result);
                }
            }
        }.executeOnExecutor(OAApplication.getInstance().getThreadPool(), new String[0]);
    }

    /**
     * Marks every position checked and redraws all rows; the loop is bounded by the array length,
     * not by the data size.
     */
    public void selectAll() {
        final int size = checkedStates.length;
        for (int i = 0; i < size; i++) {
            checkedStates[i] = true;
        }
        notifyDataSetChanged();
    }

}
