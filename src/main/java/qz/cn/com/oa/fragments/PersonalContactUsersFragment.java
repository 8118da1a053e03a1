/*
 * Personal address book list: a RecyclerViewFragment of UserModel that loads every contact through
 * AppUtils2.getAllContacts and shows them with PersonalContactAdapter under a title header.
 * Picking a row opens the enterprise that user belongs to. The base class calls createAdapter and
 * getData during onCreateView, before initViews adds the header.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;
import android.widget.LinearLayout;

import com.pelvevik.util.listener.IndexChangeListener;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.PersonalContactAdapter;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils2;

public class PersonalContactUsersFragment extends RecyclerViewFragment<UserModel> implements IndexChangeListener {

    @Override
    protected void initViews() {
        //显示个人通讯录的headView
        HeadView headView = new HeadView(activity3);
        headView.setLeftIconVisible(false);
        headView.setCenterText(R.string.main_contact);
        // Index 0 places the header above the list inside the content layout.
        llayout_centent.addView(headView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    @Override
    protected BaseRecyclerAdapter createAdapter(Context context) {
        // The adapter wraps the base class's items list, so setItems in the base shows up here
        // after notifyDataSetChanged.
        adapter = new PersonalContactAdapter(context, items);

        // The fragment registers itself as the listener, and picks are handled in onIndexChanged.
        adapter.setItemClickListener(this);

        return adapter;
    }


    //加载所有的联系人
    @Override
    protected List<UserModel> getData() {
        return AppUtils2.getAllContacts(activity3);
    }


    @Override
    public void onIndexChanged(int position) {
        //启动单位详情
        if (position < items.size()) {
            UserModel user = items.get(position);
            //启动单位
            AppUtils2.startBelongEnterpriseFromActivity(activity3, null, user.getUID());
        }
    }
}
