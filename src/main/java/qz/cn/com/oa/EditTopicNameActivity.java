/*
 * Renames a topic. start packs the topic ID and current name into a bundle and launches this
 * screen for a result. onCreate reads them back and pre-fills the input. When EditAreaActivity
 * hands over a name, an unchanged one is rejected with a toast, and any other is sent as a
 * TopicRenameParam. On success the screen finishes, returning the new name under "topicName".
 */
package qz.cn.com.oa;

import android.app.Activity;
import android.os.Bundle;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import qz.cn.com.oa.model.params.TopicRenameParam;
import qz.cn.com.oa.util.AppUtils2;

public class EditTopicNameActivity extends EditAreaActivity {

    private String topicId = null;
    private String topicName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReceiver();
    }

    /**
     * Reads the same keys that start writes, so both must stay in sync.
     */
    private void initReceiver() {
        topicId = getIntent().getStringExtra("topicId");
        topicName = getIntent().getStringExtra("topicName");
        setInputText(topicName);
    }

    @Override
    protected void updateTopicName(final String name) {
        // Comparison uses equals on name, so name must not be null. A null topicName never
        // matches, and the request is sent.
        if (name.equals(topicName)) {
            AndroidUtil.showToastRes(activity, R.string.alert_topic_name_not_change);
            return;
        }
        renameTopic(name);
    }

    private void renameTopic(final String name) {
        TopicRenameParam param = new TopicRenameParam(topicId, name);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                // The server message is always shown. Only a positive flag finishes the screen, so
                // a rejected rename leaves it open for another try.
                AndroidUtil.showToast(activity, model.getMsg());
                if (model.getFlag()>0){
                    Bundle bundle = new Bundle();
                    bundle.putString("topicName", name);
                    ActivityLauncher.finishWithResult(EditTopicNameActivity.this, bundle);
                }
            }

            @Override
            public void onError(int statusCode, String error_msg) {
                AndroidUtil.showToastRes(activity, R.string.alert_update_topic_name_fail);
            }
        });
    }

    /**
     * request_code is returned with the result that renameTopic delivers through finishWithResult.
     */
    public static void start(Activity activity, String topicId, String topicName, int request_code){
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        bundle.putString("topicName", topicName);
        ActivityLauncher.startActivityForResult(activity, EditTopicNameActivity.class, bundle, request_code);
    }
}
