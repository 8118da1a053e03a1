/*
 * Fetches every member of the topic and splits them into readers and non-readers by the id list
 * passed in. The two lists are shown as the pages of a ViewPager, and a SegmentedControl in the
 * title bar carries the counts. loadMembers runs once from onCreate, and showPages runs only after
 * a successful reply. On failure the screen keeps an empty pager and shows a toast.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;
import java.util.Hashtable;

import listener.PositionCallback;
import qz.cn.com.oa.adapter.UserListAdapter;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.SegmentedControl;
import qz.cn.com.oa.model.UserData;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.params.GetTopicAllUserParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

/**
 * Who has and has not read a group message, as AnnounceReadUserActivity shows it for an
 * announcement: the read receipts name the readers ("readUsers", user ids), and the other members
 * of the topic ("topicId") have not read it yet. The sender is in neither list.
 */
public class MessageReadUserActivity extends BaseActivity {

    private HeadView hv_head;
    private ViewPager vpShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_read_users);
        hv_head = (HeadView) findViewById(R.id.hv_head);
        vpShow = (ViewPager) findViewById(R.id.vpShow);
        // May be null when the extra is absent; loadMembers then counts every member as unread.
        ArrayList<String> readIds = (ArrayList<String>) getIntent().getSerializableExtra("readUsers");
        loadMembers(getIntent().getStringExtra("topicId"), readIds);
    }

    private void loadMembers(String topicId, final ArrayList<String> readIds) {
        showLoading();
        AppUtils2.sendRequest(activity, new GetTopicAllUserParam(topicId), new HttpCallback() {
            @Override
            public void onSuccess(BaseModel result) {
                dismissLoading();
                if (result != null && result.getFlag() > 0) {
                    ArrayList<UserModel> readUsers = new ArrayList<>();
                    ArrayList<UserModel> unreadUsers = new ArrayList<>();
                    // Compared by UID, so the current user is left out of both lists.
                    String self = AppUtils2.getCurrentUid();
                    for (UserData user : (ArrayList<UserData>) result.getRows()) {
                        // Members who left (status -1) are not listed.
                        if (user.getStatus() == -1 || user.getUID().equals(self)) {
                            continue;
                        }
                        // contains is a linear scan of the ids. Example: readIds [u2] with members
                        // self, u2, u3 (status -1) and u4 gives readers [u2] and unread [u4]. The
                        // tabs then read 已读1人 and 未读1人.
                        if (readIds != null && readIds.contains(user.getUID())) {
                            readUsers.add(user);
                        } else {
                            unreadUsers.add(user);
                        }
                    }
                    showPages(readUsers, unreadUsers);
                } else {
                    // A reply without a positive flag shows its message and builds no pages.
                    AppUtils.showToast(MessageReadUserActivity.this, result != null ? result.getMsg() : "获取话题成员失败");
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissLoading();
                AppUtils.showToast(MessageReadUserActivity.this, "获取话题成员失败");
            }
        });
    }

    /**
     * Tab 0 and page 0 list the readers, tab 1 and page 1 the others; each follows the other.
     */
    private void showPages(ArrayList<UserModel> readUsers, ArrayList<UserModel> unreadUsers) {
        // Built only after the data arrives, because the tab titles carry the two counts.
        final SegmentedControl segmentedControl = new SegmentedControl(this);
        ArrayList<String> tabs = new ArrayList<>();
        tabs.add("已读" + readUsers.size() + "人");
        tabs.add("未读" + unreadUsers.size() + "人");
        segmentedControl.setClickPositionListener(new PositionCallback() {
            @Override
            public void onPositionChanged(int position) {
                // A tap on a tab turns the pager; the onPageSelected listener below turns the tab
                // back after a swipe.
                vpShow.setCurrentItem(position);
            }
        });
        segmentedControl.setValue(tabs);
        hv_head.setCenterView(segmentedControl);
        // Called before the adapter is set, so the pager has no page to move to yet; it starts on
        // page 0, which matches tab 0.
        segmentedControl.setClickPos(0);
        vpShow.setAdapter(new UserPagerAdapter(readUsers, unreadUsers));
        vpShow.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                segmentedControl.setClickPos(position);
            }
        });
    }

    class UserPagerAdapter extends PagerAdapter {

        /**
         * These are the same lists the tab counts were taken from, so the counts and the pages
         * agree.
         */
        private ArrayList<UserModel> readUsers;
        private ArrayList<UserModel> unreadUsers;

        UserPagerAdapter(ArrayList<UserModel> readUsers, ArrayList<UserModel> unreadUsers) {
            this.readUsers = readUsers;
            this.unreadUsers = unreadUsers;
        }

        @Override
        public int getCount() {
            // There are always two pages: the readers, then the rest.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity is enough to
            // match a page to its view.
            return view == o;
        }

        /**
         * A tap opens the user's page in the current enterprise.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page captures its own list in the closure, so a tapped row position indexes the
            // right one.
            final ArrayList<UserModel> list = position == 0 ? readUsers : unreadUsers;
            RecyclerView view = new RecyclerView(MessageReadUserActivity.this);
            view.setLayoutManager(new LinearLayoutManager(MessageReadUserActivity.this));
            view.addItemDecoration(new DrawableDividerDecoration(MessageReadUserActivity.this, R.drawable.shape_divider));
            view.setAdapter(new UserListAdapter<>(MessageReadUserActivity.this, list, new PositionCallback() {
                @Override
                public void onPositionChanged(int position) {
                    AppUtils2.startBelongEnterpriseFromActivity(activity, AppUtils2.getCurrentEnterpriseId(), list.get(position).getUID());
                }
            }, false, new ArrayList<String>(), new Hashtable<Character, Integer>()));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the RecyclerView that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
