/*
 * Member picker for removing members, built on the shared member list screen. A completed
 * selection opens a confirm dialog, and confirming sends the selected members' account ids for
 * this topic. On success it returns isDeleted true with RESULT_OK and finishes, which makes
 * TopicGroupAllUserActivity reload its members under code 2222. unregisterOffsiteReceiver gives
 * the base class a list holding only the current user's UID.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.view.View;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.params.QuitGroupUserParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class TopicGroupAllUserDeleteActivity extends TopicGroupAllUserListActivity {
    @Override
    public void onSelectComplete(final ArrayList<UserModel> selected) {
        // No cancel listener is set here; the request is sent only from the sure button.
        final ButtonDialog dialog = new ButtonDialog(TopicGroupAllUserDeleteActivity.this);
        dialog.setContent("确定要删除选中的讨论组成员吗？");
        dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request takes the numeric account ids, not the UIDs.
                ArrayList<Integer> accountIds = new ArrayList<>();
                for (UserModel userModel : selected) {
                    accountIds.add(userModel.getAccountID());
                }
                quitMembers(accountIds, getTopicId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void quitMembers(ArrayList<Integer> accountIds, String gid) {
        QuitGroupUserParam param = new QuitGroupUserParam(gid, accountIds);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                if (response != null) {
                    AppUtils.showToast(TopicGroupAllUserDeleteActivity.this, response.getMsg());
                    if (response.getFlag() > 0) {
                        Intent intent = new Intent();
                        // The non-null intent matters: TopicGroupAllUserActivity reloads only when
                        // the result data is not null.
                        intent.putExtra("isDeleted", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    AppUtils.showToast(TopicGroupAllUserDeleteActivity.this, response.getMsg());
                } else {
                    AppUtils.showToast(TopicGroupAllUserDeleteActivity.this, "删除成员失败");
                }
            }

            @Override
            public void onError(int id, String error) {
                AppUtils.showToast(TopicGroupAllUserDeleteActivity.this, "删除成员失败");
            }
        });
    }

    @Override
    protected ArrayList<String> unregisterOffsiteReceiver() {
        ArrayList<String> userids = new ArrayList<>();
        userids.add(AppUtils2.getCurrentUid());
        return userids;
    }

}
