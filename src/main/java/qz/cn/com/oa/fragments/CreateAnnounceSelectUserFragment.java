/*
 * Reuses the all-contacts checklist and adds a confirm button to the host's title bar that returns
 * the checked ids.
 */
package qz.cn.com.oa.fragments;

import android.os.Bundle;
import android.view.View;

import com.pelvevik.util.ActivityLauncher;

import qz.cn.com.oa.BaseFragmentActivity;
import qz.cn.com.oa.R;
import qz.cn.com.oa.component.HeadView;

/**
 * Chooses the receivers of an announcement. The host's "确定" returns the checked user ids under
 * "selectIds".
 */
public class CreateAnnounceSelectUserFragment extends ContactAllCheckFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Casts the host to BaseFragmentActivity, so this fragment works only inside one.
        HeadView headView = ((BaseFragmentActivity) baseActivity).getHeadView();
        headView.setRightText(R.string.sure);
        headView.setRightTextVisible(true);
        headView.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Stored as a Serializable extra, so getSelectedIds must return a serializable
                // type. An empty selection is still returned.
                bundle.putSerializable("selectIds", getSelectedIds());
                ActivityLauncher.finishWithResult(baseActivity, bundle);
            }
        });
    }
}
