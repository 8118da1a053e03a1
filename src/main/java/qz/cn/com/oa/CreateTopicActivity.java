/*
 * Screen for creating a group that inherits user selection and search, hides the confirm button,
 * and supplies the fragment that handles creation.
 */
package qz.cn.com.oa;

import android.os.Bundle;

import com.pelvevik.util.ReflectUtils;

import java.util.ArrayList;

import qz.cn.com.oa.fragments.ContactAllCheckFragment;
import qz.cn.com.oa.fragments.CreateTopicBaseFragment;
import qz.cn.com.oa.util.AppUtils2;

public class CreateTopicActivity extends SelectUserAndSearchBasseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();

        setSureVisible(false);
    }

    private void initTitle() {
        setCenterTitleRes(R.string.create_group);
    }

    @Override
    protected ContactAllCheckFragment initReceiver() {
        //获取topicClass
        Class topicClass = (Class<?>) getIntent().getSerializableExtra("topicClass");
        // The launcher may choose the fragment class through the "topicClass" extra, and it is
        // built by reflection. Without that extra, CreateTopicBaseFragment is used.
        CreateTopicBaseFragment fragment = (CreateTopicBaseFragment) ReflectUtils.newInstance2(topicClass == null ? CreateTopicBaseFragment.class : topicClass);

        ArrayList<String> defalueSelctIds = new ArrayList<String>();
        defalueSelctIds.add(AppUtils2.getCurrentUid());

        //设置参数
        Bundle args = new Bundle();
        // All launch extras are copied first, so isShowAll and defalueSelctIds, written
        // afterwards, override any same-named extras. The current user is preselected.
        args.putAll(getIntent().getExtras());
        args.putBoolean("isShowAll", false);
        args.putSerializable("defalueSelctIds", defalueSelctIds);
        fragment.setArguments(args);
        return fragment;
    }

}
