/*
 * Adds a topic-name header on top of the inherited contact picker and creates a topic group from
 * the typed name and the ticked contacts. The submit click validates the name, sends the create
 * request, and on success sets the group name and adds the current user before calling
 * onGroupCreated. That hook is the extension point: by default it returns a discussion message as
 * the "cdm" result, and subclasses replace it to forward or notify instead.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.TextUtil;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.CustomDiscussionMessage;
import qz.cn.com.oa.model.GroupIdModel;
import qz.cn.com.oa.model.params.CreateTopicGroupParam;

public class CreateTopicBaseFragment extends ContactAllCheckFragment {
    private EditText topicNameInput;
    private TextView submitButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is inflated into the picker's centre content and inserted at index 0 so it
        // sits above the inherited views.
        View viewParent = ViewUtils.inflateView(getCenterContent(), R.layout.layout_create_huati);
        addCenterViewAt(0, viewParent);
        this.topicNameInput = (EditText) viewParent.findViewById(R.id.et_topicname);
        this.submitButton = (TextView) viewParent.findViewById(R.id.tv_submit);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click runs validation and creation through updateCountText.
                updateCountText();
            }
        });
    }

    /**
     * Stops with a toast on a blank or whitespace-only name; otherwise creates the group with the
     * picker's selected ids.
     */
    private void updateCountText() {
        String topicName = topicNameInput.getText() + "";
        if (TextUtils.isEmpty(topicName.trim())) {
            AppUtils.showToast((Context) baseActivity, getString(R.string.create_topic_input_topicname));
            return;
        }
        createGroup(topicName, getSelectedIds());

    }

    public void createGroup(final String topicName, final ArrayList<String> uids) {
        showLoading();
        // No parent group id is passed here, unlike the child-topic fragment.
        CreateTopicGroupParam param = new CreateTopicGroupParam(uids, topicName);
        AppUtils2.sendRequest(baseActivity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel.getFlag() > 0) {
                    GroupIdModel result = (GroupIdModel) baseModel.getRows();
                    // The typed name is stored on the result, so onGroupCreated implementations
                    // can read it from there.
                    result.setGroupName(topicName);
                    String uid = AppUtils2.getCurrentUid();
                    // Adds the current user only if missing, so the creator is never listed twice;
                    // this mutates the selected-id list.
                    if (!uids.contains(uid)) {
                        uids.add(uid);
                    }
                    onGroupCreated(result, uids);
                } else {
                    AppUtils.showToast((Context) baseActivity, baseModel.getMsg());
                }
                // hideLoading runs after the hook, so any work a subclass does in onGroupCreated
                // happens while loading is still shown.
                hideLoading();
            }

            @Override
            public void onError(int status, String errorMessage) {
                AppUtils.showToast((Context) baseActivity, "创建话题组失败！");
                hideLoading();
            }


        });
    }

    /**
     * The default hook joins the members into one string for the message's recipient field and
     * leaves the last message argument empty.
     */
    protected void onGroupCreated(GroupIdModel result, ArrayList<String> members) {
        String toids = TextUtil.join(members);
        CustomDiscussionMessage message = new CustomDiscussionMessage(result.getGroupName(), "", toids, result.getGroupID(), "");
        Bundle bundle = new Bundle();
        bundle.putParcelable("cdm", message);
        // Returns the message to the caller under "cdm" and closes the screen.
        ActivityLauncher.finishWithResult(baseActivity, bundle);
    }
}
