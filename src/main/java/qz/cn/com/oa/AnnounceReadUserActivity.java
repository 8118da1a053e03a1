/*
 * Shows who has and has not read an announcement, as two swipeable pages under a segmented header.
 * onCreate splits the passed read records into read and unread user lists. It then builds tabs
 * labelled with each count and keeps the tab selection and the pager position in step in both
 * directions. The inner pager adapter builds one refreshable list per page. Tapping a user in
 * either list opens that user's entry for the current enterprise.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Hashtable;

import qz.cn.com.oa.adapter.UserListAdapter;
import listener.PositionCallback;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.SegmentedControl;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.ReadUserItem;
import qz.cn.com.oa.model.UserModel;

public class AnnounceReadUserActivity extends BaseActivity {

    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.vpShow)
    ViewPager vpShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_read_users);
        ButterKnife.bind(this);
        // The intent must carry a serializable list under "readUsers". A missing extra yields
        // null, and the loop below would then fail.
        ArrayList<ReadUserItem> readUserItems = (ArrayList<ReadUserItem>) getIntent().getSerializableExtra("readUsers");
        ArrayList<UserModel> readUsers = new ArrayList<>();
        ArrayList<UserModel> unreadUsers = new ArrayList<>();
        for (ReadUserItem u : readUserItems) {//将已读未读用户分类
            int accountID = u.getAccountID();
            // Each record is resolved to a full user model by account id, and the flag on the
            // record decides which list the model joins. An empty record list gives two empty
            // pages whose tabs show zero.
            UserModel u2 = OAApplication.getInstance().getUserById(accountID);
            if (u.getIsRead()) {
                readUsers.add(u2);
            } else {
                unreadUsers.add(u2);
            }
        }

        SegmentedControl segmentedControl = new SegmentedControl(this);
        ArrayList<String> tabs = new ArrayList<>();
        // Each tab label embeds its list size. For example, 3 read and 2 unread records give one
        // label containing 3 and one containing 2.
        tabs.add("已读"+readUsers.size()+"人");
        tabs.add("未读"+unreadUsers.size()+"人");
        // A tab tap moves the pager to the same index. onPageSelected below does the reverse, so
        // tab index and page index must stay aligned at 0 = read and 1 = unread.
        segmentedControl.setClickPositionListener(new PositionCallback() {
            @Override
            public void onPositionChanged(int position) {
                vpShow.setCurrentItem(position);
            }
        });
        segmentedControl.setValue(tabs);
        hv_head.setCenterView(segmentedControl);

        // The first tab is highlighted before the adapter is attached, because the pager also
        // starts on page 0.
        segmentedControl.setClickPos(0);
        ReadUserPagerAdapter readUserPagerAdapter = new ReadUserPagerAdapter(readUsers, unreadUsers);
        vpShow.setAdapter(readUserPagerAdapter);
        vpShow.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                segmentedControl.setClickPos(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Supplies exactly two pages over the two lists handed in by onCreate. Each page's tap
     * listener indexes the same list that the page displays.
     */
    class ReadUserPagerAdapter extends PagerAdapter {

        private ArrayList<UserModel> readUsers;
        private ArrayList<UserModel> unreadUsers;

        /**
         * The position comes from the read page's list adapter, so it indexes readUsers. The
         * tapped user's UID is passed along with the current enterprise id.
         */
        private PositionCallback readListener = new PositionCallback() {
            @Override
            public void onPositionChanged(int position) {
                UserModel userModel = readUsers.get(position);
                String currentEnterpriseId = AppUtils2.getCurrentEnterpriseId();
                AppUtils2.startBelongEnterpriseFromActivity(activity, currentEnterpriseId, userModel.getUID());
            }
        };

        private PositionCallback unreadListener = new PositionCallback() {
            @Override
            public void onPositionChanged(int position) {
                UserModel userModel = unreadUsers.get(position);
                String currentEnterpriseId = AppUtils2.getCurrentEnterpriseId();
                AppUtils2.startBelongEnterpriseFromActivity(activity, currentEnterpriseId, userModel.getUID());
            }
        };

        public ReadUserPagerAdapter(ArrayList<UserModel> readUsers, ArrayList<UserModel> unreadUsers) {
            this.readUsers = readUsers;
            this.unreadUsers = unreadUsers;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PullToRefreshRecyclerView view = (PullToRefreshRecyclerView) AppUtils.inflateChild(container, R.layout.layout_refresh_recyclerview_top);
            ((RecyclerView) view.getRefreshableView()).setLayoutManager(new LinearLayoutManager(AnnounceReadUserActivity.this));
            int dividerMarginLeft = AppUtils.dpToPx(AnnounceReadUserActivity.this, 2.1312308E09F);
            ((RecyclerView) view.getRefreshableView()).addItemDecoration(new DrawableDividerDecoration(AnnounceReadUserActivity.this, R.drawable.shape_divider, dividerMarginLeft));
            // The page must be added to the container here and removed in destroyItem, because the
            // pager does not attach or detach page views itself.
            container.addView(view);
            ArrayList<UserModel> list;
            PositionCallback positionCallback;
            // Position 0 selects the read list. Any other position, which in practice is only 1,
            // selects the unread list and its listener.
            if (position == 0) {
                list = readUsers;
                positionCallback = readListener;
            } else {
                list = unreadUsers;
                positionCallback = unreadListener;
            }
            MyEmptyView myEmptyView = new MyEmptyView(AnnounceReadUserActivity.this);
            view.setEmptyView(myEmptyView);
            // A non-empty list hides the empty view. An empty list shows the no-data alert
            // instead.
            if (list.size() > 0) {
                myEmptyView.hide();
            } else {
                myEmptyView.setAlert(AppUtils.getString3(AnnounceReadUserActivity.this, R.string.no_data_alert));
            }
            // Each page gets a fresh adapter bound to the chosen list and the listener that
            // indexes that same list.
            UserListAdapter<UserModel> userListAdapter = new UserListAdapter<>(AnnounceReadUserActivity.this, list, positionCallback, false, new ArrayList<>(), new Hashtable<>());
            ((RecyclerView) view.getRefreshableView()).setAdapter(userListAdapter);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView in instantiateItem, using the page view returned as the key.
            container.removeView((View) object);
        }
    }
}
