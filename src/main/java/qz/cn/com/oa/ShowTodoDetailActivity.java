package qz.cn.com.oa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import listener.IndexedValueCallback;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.approval.SelectImageView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.FileInfo;
import qz.cn.com.oa.model.GetTodoScheduleInfoParam;
import qz.cn.com.oa.model.TodoRemindItem;

public class ShowTodoDetailActivity extends BaseActivity implements View.OnClickListener, IndexedValueCallback {
    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.tv_time_1)
    TextView tv_time_1;
    @Bind(R.id.tv_time_2)
    TextView tv_time_2;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.tv_topic_name)
    TextView tv_topic_name;
    @Bind(R.id.sivShow)
    SelectImageView sivShow;

    /**
     * Holds -1 when the intent carried no "ID"; onCreate checks for that value before fetching.
     */
    private int todoId;
    private boolean showEdit = false;
    /**
     * Null until an item arrives from the intent or from a successful fetch.
     */
    private TodoRemindItem todoItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_todo_detail);
        ButterKnife.bind(this);
        todoId = getIntent().getIntExtra("ID",-1);
        todoItem=(TodoRemindItem) getIntent().getSerializableExtra("item");
        showEdit = getIntent().getBooleanExtra("isShowEdit",false);
        registerOffsiteReceiver();
        // A passed item takes precedence, so no request is sent even when an ID was also given.
        if (todoItem!=null){
            showItem(todoItem);
        }else if (todoId!=-1){
            initReceiver();
        }else{
            AppUtils.showToast((Context) this, "ID 为空");
        }
    }

    private void registerOffsiteReceiver() {
        hv_head.setRightIconVisible(View.VISIBLE);
        hv_head.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (todoItem!=null){
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("item",todoItem);
                    // The request code 11 must match the check in onActivityResult for the edit
                    // result to be forwarded.
                    ActivityLauncher.startActivityForResult(activity,ToDoRemindEditActivity.class, bundle, 11);
                }
            }
        });
    }

    /**
     * Fills the screen from the item; type 0 shows the description row, type 1 the topic row, and
     * any other type leaves both rows and the header title as the layout set them.
     */
    public void showItem(TodoRemindItem todoItem) {
        tv_topic_name.setOnClickListener(this);
        tv_time_1.setText(todoItem.getCreateTime());
        tv_time_2.setText(todoItem.getScheduleTime());
        int type=todoItem.getType();
        if (type==0){
            hv_head.setCenterText(R.string.todo_alert);
            ((View)tv_topic_name.getParent()).setVisibility(View.GONE);
            ((View)tv_content.getParent()).setVisibility(View.VISIBLE);
            tv_content.setText(todoItem.getDescribe());
        }else if (type==1){
            hv_head.setCenterText(R.string.todo_alert_topic);
            ((View)tv_content.getParent()).setVisibility(View.GONE);
            ((View)tv_topic_name.getParent()).setVisibility(View.VISIBLE);
            tv_topic_name.setText(todoItem.getTopicName());
        }
        // The whole picture string is handed to SelectImageView; a null or empty string hides the
        // picture area instead.
        String imgs=todoItem.getPicture();
        if (!TextUtils.isEmpty(imgs)){
            sivShow.setImages(imgs);
            // Registering this activity routes picture taps back to onIndexedValueSet.
            sivShow.getAdapter().setListener(this);
            sivShow.refreshView();
        }else{
            sivShow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onIndexedValueSet(int position, Object value) {
        if (value instanceof FileInfo) {
            FileInfo fileInfo = (FileInfo) value;
            switch (position) {
                case 10: {
                    Intent intent = new Intent(this, ShowImageActivity.class);
                    // The viewer gets the current user's id as "targetId" and the file's server
                    // name, with automatic download turned on.
                    intent.putExtra("targetId", AppUtils2.getCurrentUserId2());
                    intent.putExtra("serverName", fileInfo.getServerFileName());
                    intent.putExtra("isAutoDownload", true);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    public void initReceiver() {
        showLoading();
        GetTodoScheduleInfoParam param=new GetTodoScheduleInfoParam(todoId);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel bm) {
                if (bm!=null&&bm.getFlag()>0){
                   todoItem=(TodoRemindItem)bm.getRows();
                   showItem(todoItem);
                }
                // A toast follows every response: the server's message on success or failure, and
                // the fixed text only when the response itself is null.
                AppUtils.showToast((Context) ShowTodoDetailActivity.this, bm != null ? bm.getMsg() : "获取失败");
                dismissLoading();
            }

            @Override
            public void onError(int errorNo, String errorMessage) {
                AppUtils.showToast((Context) ShowTodoDetailActivity.this, "获取失败");
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_topic_name){
           if (todoItem!=null){
               // Opens the group chat for the item's topic id and name, with an empty bundle and
               // -1.
               AppUtils2.startGroupChatFromActivity(activity,todoItem.getTopicID(),todoItem.getTopicName(),new Bundle(),-1);
           }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, another request code or missing data leaves this screen open;
        // otherwise the edit screen's extras become this screen's result.
        if (resultCode==RESULT_OK&&requestCode==11&&data!=null){
            ActivityLauncher.finishWithResult(this,data.getExtras());
        }
    }
}
