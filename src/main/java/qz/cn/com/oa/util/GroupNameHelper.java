/*
 * Resolves a group's display name, preferring the local topic-name table and falling back to the
 * group-info request. A name fetched over the network is written back to that table on the app's
 * thread pool. displayGroupName is the shared path for filling a TextView, a callback or both.
 * fetchGroupDetail skips the local lookup and passes the whole GroupDetail on.
 */
package qz.cn.com.oa.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import qz.cn.com.oa.OAApplication;
import listener.ObjectCallback;
import qz.cn.com.oa.model.GetGroupInfoParam;
import qz.cn.com.oa.model.GroupDetail;
import qz.cn.com.oa.model.TopicName;

public class GroupNameHelper {
    
    public static void showGroupName(TextView tv, String groupId) {
        displayGroupName(tv, tv.getContext(), groupId, null);
    }
    
    public static void fetchGroupName(Context ctx, String groupId, ObjectCallback callback) {
        displayGroupName(null, ctx, groupId, callback);
    }
    
    /**
     * A local hit sets the text and calls back synchronously, while a miss answers later from the
     * request. A DAO exception is printed and treated as a miss. A failed request, or one with a
     * flag of 0 or less, leaves tv and callback untouched.
     */
    public static void displayGroupName(TextView tv, Context ctx, String groupId,
            ObjectCallback callback) {
        String groupName = "";
        try {
            groupName = OAApplication.getInstance().getDbHelper().getTopicNameDao().queryName(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(groupName)) {
            if (tv != null) {
                tv.setText(groupName);
            }
            if (callback != null) {
                callback.onObjectSelected(groupName);
            }
        } else {
            AppUtils2.sendRequest(ctx, new GetGroupInfoParam(groupId), new HttpCallback() {

                @Override
                public void onSuccess(BaseModel model) {
                    if (model != null && model.getFlag() > 0) {
                        GroupDetail detail = (GroupDetail) model.getRows();
                        String groupName = detail.getGroupName();
                        // The name is cached under the ID from the response, not under the
                        // requested groupId.
                        GroupNameHelper.cacheTopicName(new TopicName(detail.getGroupID(), groupName));
                        if (tv != null) {
                            tv.setText(groupName);
                        }
                        if (callback != null) {
                            callback.onObjectSelected(groupName);
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    
                }
            });
        }
    }
    
    // 本地获取
    public static String getGroupName(Context ctx, String groupId) {
        // Unlike displayGroupName, this lets DAO exceptions reach the caller, and it does not use
        // ctx.
        return OAApplication.getInstance().getDbHelper().getTopicNameDao().queryName(groupId);
    }
    
    // 接口获取
    public static void fetchGroupDetail(Context ctx, String groupId,
            final GroupDetailCallback callback) {
        // Every call goes to the network. On success the name is cached before the callback
        // receives the detail, and errors are ignored.
        AppUtils2.sendRequest(ctx, new GetGroupInfoParam(groupId), new HttpCallback() {

            @Override
            public void onSuccess(BaseModel model) {
                if (model != null && model.getFlag() > 0) {
                    GroupDetail detail = (GroupDetail) model.getRows();
                    String groupName = detail.getGroupName();
                    GroupNameHelper.cacheTopicName(new TopicName(detail.getGroupID(), groupName));
                    if (callback != null) {
                        callback.onGroupLoaded(detail);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                
            }
        });
    }
    
    public interface GroupDetailCallback {
        public void onGroupLoaded(GroupDetail detail);
    }
    
    /**
     * The save runs on the application's pool instead of the calling thread. Exceptions are
     * printed, and the task's result is always null.
     */
    public static void cacheTopicName(TopicName topicName) {
        new AsyncTask<TopicName, Void, String>() {

            @Override
            protected String doInBackground(TopicName... topicNames) {
                try {
                    OAApplication.getInstance().getDbHelper().getTopicNameDao()
                                .saveTopicName(topicNames[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

        }.executeOnExecutor(OAApplication.getInstance().getThreadPool(), topicName);
    }
    
}
