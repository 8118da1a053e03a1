/*
 * Lets the user compose an announcement from a title, content, a column picked on
 * CreateNoticeColumnActivity, and recipients picked in CreateAnnounceSelectUserFragment. Both
 * pickers return through onActivityResult, told apart by request codes 222 and 111, which fill
 * selectedType and selectedUserIds and show a summary. Publishing validates all four inputs and
 * sends a CreateNoticeParam. On success it opens the new announcement's detail page, returns
 * RESULT_OK and finishes.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.fragments.CreateAnnounceSelectUserFragment;
import qz.cn.com.oa.model.AnnounceItem;
import qz.cn.com.oa.model.IDdata;
import qz.cn.com.oa.model.NoticeType;
import qz.cn.com.oa.model.params.CreateNoticeParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class CreateAnnounceActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.et_title)
    EditText et_title;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.tv_goto)
    TextView tv_goto;
    @Bind(R.id.tv_public)
    TextView tv_public;

    /**
     * Filled from the recipient picker and extended with the current user's id. It stays null
     * until a pick returns.
     */
    private ArrayList<String> selectedUserIds = null;
    /**
     * Set from the column picker; its ID is the type that submitAnnounce sends.
     */
    private NoticeType selectedType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_announce);
        ButterKnife.bind(this);

        initReceiver();
        registerOffsiteReceiver();
    }

    private void initReceiver() {
        // The hints pass through Html.fromHtml, so any HTML markup in the text from getString3 is
        // rendered as styled text.
        et_title.setHint(Html.fromHtml(AppUtils.getString3(activity, R.string.create_announce_alert_input_title)));
        et_content.setHint(Html.fromHtml(AppUtils.getString3(activity, R.string.create_announce_alert_input_content)));
        tv_type.setHint(Html.fromHtml(AppUtils.getString3(activity, R.string.create_announce_alert_input_type)));
        tv_goto.setHint(Html.fromHtml(AppUtils.getString3(activity, R.string.create_announce_alert_input_users)));
    }

    private void registerOffsiteReceiver() {
        tv_goto.setOnClickListener(this);
        tv_public.setOnClickListener(this);
        tv_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type:
                Intent intent = new Intent(this, CreateNoticeColumnActivity.class);
                // 222 is the request code that onActivityResult checks in order to read the chosen
                // NoticeType.
                startActivityForResult(intent, 222);
                break;
            case R.id.tv_goto:
                Bundle bundle = new Bundle();
                // The picker starts with isShowAll and isContainsExternal both false, and its
                // result comes back under request code 111.
                bundle.putBoolean("isShowAll", false);
                bundle.putBoolean("isContainsExternal",false);
                AppUtils2.startFragmentActivityWithBundleForResult(activity, CreateAnnounceSelectUserFragment.class, bundle,
                        R.string.select_users, 111);
                break;
            case R.id.tv_public:
                String title = et_title.getText().toString();
                String content = et_content.getText().toString();
                // Checks run in order: title, content, type, recipients. The first missing input
                // shows its toast and returns, so nothing is sent.
                if (TextUtils.isEmpty(title)) {
                    AppUtils.showToast(this, "请输入标题");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    AppUtils.showToast(this, "请输入内容");
                    return;
                }
                if (selectedType == null) {
                    AppUtils.showToast(this, "请选择公告类型");
                    return;
                }
                if (selectedUserIds == null || selectedUserIds.size() == 0) {
                    AppUtils.showToast(this, "请选择接收人");
                    return;
                }
                submitAnnounce(title, content, selectedType.getID(), selectedUserIds.toArray(new String[selectedUserIds.size()]));
                break;
        }
    }

    private void submitAnnounce(String title, String content, int typeID, String[] userIds) {
        CreateNoticeParam param = new CreateNoticeParam(title, content, typeID, userIds);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                // A flag above zero means success. rows is then cast to IDdata, and its ID alone
                // is set on the AnnounceItem that the detail page opens with.
                if (response != null && response.getFlag() > 0) {
                    IDdata idData = (IDdata) response.getRows();
                    AnnounceItem item = new AnnounceItem();
                    item.setID(idData.getID());
                    openAnnounceDetail(item);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // The server message is toasted whether or not the flag was positive, even after
                // finish. A null response shows the fixed failure text instead.
                AppUtils.showToast(CreateAnnounceActivity.this, response != null ? response.getMsg() : "发布公告失败！");
            }

            @Override
            public void onError(int statusCode, String message) {
                AppUtils.showToast(CreateAnnounceActivity.this, "发布公告失败！");
            }
        });
    }

    private void openAnnounceDetail(AnnounceItem item) {
        Bundle bundle = new Bundle();
        // The detail activity receives the item as a Serializable under the key "itm".
        bundle.putSerializable("itm", item);
        ActivityLauncher.startActivity(this, AnnounceDetailActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {//选择接收人
                if (data != null) {
                    // The picker's list is taken as returned and the current user's id is
                    // appended, so the sender is also a recipient and counts in the size below.
                    selectedUserIds = (ArrayList<String>) data.getSerializableExtra("selectIds");
                    //将自己添加在list中
                    selectedUserIds.add(AppUtils2.getCurrentUid());
                    // The summary shows at most four names. Indexes 0 to 2 get a separator after
                    // the name; at index 3 the total count is appended and the loop breaks. For
                    // example, 6 ids show four names and then the count 6, while 3 ids show three
                    // names, each followed by a separator.
                    int size = selectedUserIds.size();
                    StringBuffer nameBuffer = new StringBuffer();
                    for (int i = 0; i < size; i++) {
                        nameBuffer.append(AppUtils2.getUserRealName(selectedUserIds.get(i)));
                        if (i < 3) {
                            nameBuffer.append("、");
                        } else {
                            nameBuffer.append(" 等" + size + "人");
                            break;
                        }
                    }

                    tv_goto.setText(nameBuffer.toString());
                }
            } else if (requestCode == 222) {
                if (data != null) {
                    // The column screen returns a NoticeType under "type", and its column name
                    // replaces the hint.
                    selectedType = (NoticeType) data.getSerializableExtra("type");
                    tv_type.setText(selectedType.getColumnName());
                }
            }
        }
    }

}
