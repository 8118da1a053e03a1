/*
 * Shows a header titled with the update-topic-name string, a text field and a submit button.
 * Tapping submit passes the field's text to updateTopicName, which here only displays it as a
 * toast.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.AndroidUtil;

import qz.cn.com.oa.component.HeadView;

public class EditAreaActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_text)
    EditText et_text;

    @Bind(R.id.hv_head)
    HeadView hv_head;

    @Bind(R.id.tv_submit)
    TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_area);

        // Views must be bound before initReceiver and registerOffsiteReceiver run, because both
        // use them.
        ButterKnife.bind(this);

        initReceiver();
        registerOffsiteReceiver();

    }


    private void initReceiver() {
        setHeadTitle(R.string.update_topic_name);
    }

    private void registerOffsiteReceiver() {
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_submit) {
            updateTopicName(et_text.getText().toString());
        }
    }

    /**
     * Protected, so subclasses can override what happens to the submitted text. setHeadTitle and
     * setInputText let callers change the title and prefill the field.
     */
    protected void updateTopicName(String topicName) {
        AndroidUtil.showToast(activity, topicName);
    }

    public void setHeadTitle(int stringId) {
        hv_head.setCenterText(stringId);
    }

    public void setInputText(String value) {
        et_text.setText(value);
    }

}
