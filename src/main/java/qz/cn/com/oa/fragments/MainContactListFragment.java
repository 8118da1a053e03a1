/*
 * Contact list for the main contact tab. Each loaded list gets pinyin, is optionally filtered, is
 * sorted, and has the signed-in user pulled to the top before the letter index is rebuilt. Tapping
 * the user's own row opens their profile page. A size-change signal toggles the filter and
 * reprocesses the cached items.
 */
package qz.cn.com.oa.fragments;

import android.os.Bundle;
import android.view.View;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.listener.SizeChangeListener;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.List;

import qz.cn.com.oa.MyUserDataDetailActivity;
import qz.cn.com.oa.R;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils2;

public class MainContactListFragment extends AllContactListRefreshFragment implements View.OnClickListener, SizeChangeListener{

    /**
     * Kept across reloads: once set, it is reinserted at the top of each later list, even if that
     * list no longer contains the user.
     */
    private UserModel selfUser;
    /**
     * When true, contacts with a flag above 1 are dropped; onSizeChanged toggles it.
     */
    private boolean filterEnabled = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) getAdapter();
        adapter.setSelectListener(this);
    }

    @Override
    protected void onDataChanged(List<UserModel> list){
        if(list != null)
            AppUtils2.fillUserPinyin(list);

        // Walks backwards so that removing index i does not shift elements still to be checked;
        // for example, flags [0,2,1] with the filter on leave [0,1].
        if(filterEnabled){
            for (int i = list.size() - 1; i >= 0; i--) {
                UserModel m = list.get(i);
                if(m.getFlag() > 1){
                    list.remove(i);
                }
            }
        }

        sortContacts(list);

        String uid = AppUtils2.getCurrentUid();

        for (int i = list.size() - 1; i >= 0; i--) {
            UserModel m = list.get(i);
            if(uid.equals(m.getUID())){
                selfUser = m;
                list.remove(i);
                break;
            }
        }

        // Set after sorting, so the "_" pinyin only affects the letter index built next; inserting
        // at 0 keeps the user first whatever their name.
        if(selfUser != null){
            selfUser.setPingYin("_");
            list.add(0, selfUser);
        }

        buildLetterIndex(list);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.itsv: {
                Bundle b = new Bundle();
                b.putString("name", AppUtils2.getCurrentUserName());
                ActivityLauncher.startActivity(this, MyUserDataDetailActivity.class, b);
            }
            break;
        }
    }

    @Override
    public String getHeadTitle() {
        return AndroidUtil.getString2(baseActivity, R.string.main_contact);
    }

    @Override
    public void onIndexChanged(int index) {
        // Index 0 opens the profile only when initRecyclerView() returns 1; every other case falls
        // through to the base behaviour.
        if(initRecyclerView() == 1 && index == 0){
            Bundle b = new Bundle();
            b.putString("name", AppUtils2.getCurrentUserName());
            ActivityLauncher.startActivity(this, MyUserDataDetailActivity.class, b);
        }else {
            super.onIndexChanged(index);
        }
    }

    @Override
    public void onSizeChanged(int size, int pos) {
        // size 1 turns the filter on and -1 turns it off; any other value just reprocesses the
        // cache with the current setting.
        if(size == 1){
            filterEnabled = true;
        }else if(size == -1){
            filterEnabled = false;
        }

        updateData( loadCachedItems());
    }
}
