/*
 * Member picker that transfers the group manager role, built on the shared member list screen.
 * onUsersLoaded removes the current user from the loaded list. onSelectComplete sends a change
 * request for the first selected member. On success the chosen user is returned with RESULT_OK and
 * the screen finishes. start launches it for result with topic_id set, and
 * TopicGroupAllUserActivity reloads the group details when code 4444 comes back.
 */
package qz.cn.com.oa;

import android.app.Activity;
import android.content.Intent;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.model.UserData;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.params.TopicChangeManagerParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class TopicGroupAllUserChangeMangerActivity extends TopicGroupAllUserListActivity {
    @Override
    public void onSelectComplete(ArrayList<UserModel> selected) {
        // Only the first selected member is used; a null or empty selection does nothing.
        if (selected != null && selected.size() > 0) {
            changeManager(getTopicId(), selected.get(0));
        }
    }

    public void changeManager(String topicId, final UserModel user) {
        TopicChangeManagerParam param = new TopicChangeManagerParam(topicId, user.getUID());
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                // On success, returns the chosen user under user and finishes. The server message
                // is shown either way; a null response or an error shows the fixed failure string.
                if (response != null) {
                    if (response.getFlag() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("user", user);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    AppUtils.showToast(TopicGroupAllUserChangeMangerActivity.this, response.getMsg());
                } else {
                    AppUtils.showToastRes(TopicGroupAllUserChangeMangerActivity.this, R.string.topic_detail_change_manager_alert_fail);
                }
            }

            @Override
            public void onError(int id, String error) {
                AppUtils.showToastRes(TopicGroupAllUserChangeMangerActivity.this, R.string.topic_detail_change_manager_alert_fail);
            }
        });
    }

    @Override
    protected boolean initReceiver() {
        return true;
    }

    @Override
    protected boolean registerOffsiteReceiver() {
        return true;
    }

    @Override
    protected void onUsersLoaded(ArrayList<UserData> users) {
        int size = users.size();
        String uid = AppUtils2.getCurrentUid();
        for (int i = 0; i < size; i++) {
            if (users.get(i).getUID().equals(uid)) {
                users.remove(i);
                break;
            }
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.topic_group_change_manager_title;
    }

    /**
     * Hands the base class a list holding only the current user's UID.
     */
    @Override
    protected ArrayList<String> unregisterOffsiteReceiver() {
        ArrayList<String> userids = new ArrayList<>();
        userids.add(AppUtils2.getCurrentUid());
        return userids;
    }

    /**
     * The caller's onActivityResult receives requestCode when this screen finishes.
     */
    public static void start(Activity activity, String topicId, int requestCode) {
        Intent intent = new Intent(activity, TopicGroupAllUserChangeMangerActivity.class);
        intent.putExtra("topic_id", topicId);
        activity.startActivityForResult(intent, requestCode);
    }

}
