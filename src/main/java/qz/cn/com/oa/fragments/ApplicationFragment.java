/*
 * Builds the application home tab: a grid of everyday functions, a grid of administration
 * functions, and two badge tiles for pending approvals and unread announcements. onCreateView
 * inflates the layout, binds views through ButterKnife, fills both grids from the current user's
 * power list and wires the badge tiles to onClick. Each onResume fetches badge counts from the
 * server and passes them to the tiles, the admin grid and the host MainActivity's dot. A tile tap
 * comes back as its PowerModel key, which that grid's callback maps to the screen to open.
 */
package qz.cn.com.oa.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.pelvevik.util.views.recyclerview.WrapContentGridManager;

import java.util.ArrayList;

import qz.cn.com.oa.AnnounceAlreadyPublicActivity;
import qz.cn.com.oa.ApplyJoinCompanyActivity;
import qz.cn.com.oa.ApprovalActivity;
import qz.cn.com.oa.MainActivity;
import qz.cn.com.oa.ManualSignAuditActivity;
import qz.cn.com.oa.MyApprovalActivity;
import qz.cn.com.oa.NotVocalPrintListActivity;
import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.SetCompanyLogoActivity;
import qz.cn.com.oa.SignSummaryActivity;
import qz.cn.com.oa.ToDoRemindActivity;
import qz.cn.com.oa.TopicGroupListNewActivity;
import qz.cn.com.oa.UpdateAdministorActivity;
import qz.cn.com.oa.adapter.PowerGridAdapter;
import qz.cn.com.oa.component.GridDividerDecoration;
import qz.cn.com.oa.component.ImageWithTextView;
import listener.ObjectCallback;
import qz.cn.com.oa.model.UnReadModel;
import qz.cn.com.oa.model.UserData;
import qz.cn.com.oa.model.bean.PowerModel;
import qz.cn.com.oa.model.params.GetTotalBadgeParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class ApplicationFragment extends BaseFragment implements View.OnClickListener {


    @Bind(R.id.itCertWaiting)
    ImageWithTextView itCertWaiting;

    @Bind(R.id.itUnreadAnnounce)
    ImageWithTextView itUnreadAnnounce;

    @Bind(R.id.recycler_view1)
    RecyclerView recycler_view1;
    @Bind(R.id.recycler_view2)
    RecyclerView recycler_view2;


    @Bind(R.id.tv_state)
    TextView tv_state;

    @Bind(R.id.tv_title2)
    TextView tv_title2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before loadPowerItems and bindListeners, since both use the @Bind
        // fields.
        View contentView = AppUtils.inflateChild(container, R.layout.fragment_application);
        ButterKnife.bind(this, contentView);

        loadPowerItems();
        bindListeners();
        return contentView;
    }


    private void bindListeners() {
        itCertWaiting.setOnClickListener(this);
        itUnreadAnnounce.setOnClickListener(this);
    }

    private void loadPowerItems() {
        // Network state is checked once, when the view is created; onResume does not check it
        // again.
        setStateVisible(!OAApplication.getInstance().isNetworkAvailable());

        // The current user is cast to UserData, and getPower supplies the power codes that decide
        // which tiles both grids show.
        UserData user = (UserData) OAApplication.getInstance().getCurrentUser();
        ArrayList<String> powerList = user.getPower();
        setupApplyList(powerList);
        setupAdminList(powerList);
    }

    private void setupApplyList(ArrayList<String> powerList) {
        // Keys "1" to "6" in this grid are local tile ids matched only by the switch below; they
        // are not power codes.
        ArrayList<PowerModel> list = new ArrayList<>();
        list.add(new PowerModel("1", R.drawable.certificate_icon, R.string.apply1));
        list.add(new PowerModel("2", R.drawable.notice_icon, R.string.notice_title));
        list.add(new PowerModel("3", R.drawable.topic_list_icon, R.string.topic_list));
        list.add(new PowerModel("4", R.drawable.todo_icon, R.string.todo_title));

        // Tile "5" is added only for users holding CZ_00021, so this grid has six tiles with that
        // code and five without it.
        if (powerList.contains("CZ_00021")) {
            list.add(new PowerModel("5", R.drawable.add_external_person_icon, R.string.add_external_contact_title));
        }
        list.add(new PowerModel("6", R.drawable.icon_my_contact, R.string.my_contact));


        recycler_view1.addItemDecoration(new GridDividerDecoration(getActivity()));
        // Three columns, so five or six tiles fill two rows.
        recycler_view1.setLayoutManager(new WrapContentGridManager(getActivity(), 3));

        PowerGridAdapter adapter = new PowerGridAdapter(getActivity(), list);
        adapter.setOnPowerClickListener(new ObjectCallback() {
            @Override
            public void onObjectSelected(Object position) {
                // The key arrives as an Object and is cast back to the String given to PowerModel.
                String value = (String) position;
                FragmentActivity activity = getActivity();
                String id = value;
                switch (id) {
                    case "1":
                        Intent intent = new Intent(getActivity(), ApprovalActivity.class);
                        startActivity(intent);
                        break;


                    case "2":
                        // Unlike the unread badge tile in onClick, no "unread" bundle is passed
                        // here.
                        AppUtils2.startFragmentActivityFromContext(baseActivity, AnnouncementFragment.class, R.string.announce_list);
                        break;

                    case "3":
                        Intent intent1 = new Intent(getActivity(), TopicGroupListNewActivity.class);
                        startActivity(intent1);
                        break;
                    case "4":
                        Intent intent2 = new Intent(getActivity(), ToDoRemindActivity.class);
                        startActivity(intent2);
                        break;
                    case "5":
                        //添加外部人员
                        AppUtils2.startFragmentActivityFromFragment(ApplicationFragment.this, GetInviteListListFragment.class,R.string.add_external_contact_title);
                        break;
                    case "6":
                        AppUtils2.startNewContact(ApplicationFragment.this, 111);
                        break;

                }
            }
        });
        recycler_view1.setAdapter(adapter);
    }

    private void setupAdminList(ArrayList<String> powerList) {
        // Here the tile keys are the power codes themselves and every tile is conditional, so this
        // list can end up empty.
        ArrayList<PowerModel> list = new ArrayList<>();

        if (powerList.contains("CZ_00014")) {
            list.add(new PowerModel("CZ_00014", R.drawable.isv_icon, R.string.administor_isv));
        }
        if (powerList.contains("CZ_00015")) {
            list.add(new PowerModel("CZ_00015", R.drawable.upload_company_icon, R.string.administor_logo));
        }
        // The manager tile depends on the login data's manager flag rather than the power list,
        // and its key "update_manager" is local.
        if (OAApplication.getInstance().getLoginData().getIsManager()) {
            list.add(new PowerModel("update_manager", R.drawable.update_manager_icon, R.string.administor_update));
        }
        if (powerList.contains("CZ_00020")) {
            list.add(new PowerModel("CZ_00020", R.drawable.sign_summary_icon, R.string.administor_sign_summary));
        }
        if (powerList.contains("CZ_00016")) {
            list.add(new PowerModel("CZ_00016", R.drawable.create_notice_icon, R.string.administor_publish_announce));
        }
        if (powerList.contains("CZ_00022")) {
            list.add(new PowerModel("CZ_00022", R.drawable.apply_join_company_icon, R.string.administor_apply_join_company));
        }
        if (powerList.contains("CZ_00023")) {
            list.add(new PowerModel("CZ_00023", R.drawable.manual_sign_audit_icon, R.string.administor_manual_sign_audit));
        }

        recycler_view2.addItemDecoration(new GridDividerDecoration(getActivity()));
        recycler_view2.setLayoutManager(new WrapContentGridManager(getActivity(), 3));

        PowerGridAdapter adapter = new PowerGridAdapter(getActivity(), list);
        adapter.setOnPowerClickListener(new ObjectCallback() {
            @Override
            public void onObjectSelected(Object key) {
                String id = (String) key;
                FragmentActivity activity = getActivity();
                // Dispatches on the same keys added above; a key with no branch does nothing.
                if (id.equals("CZ_00014")) {
                    Intent intent = new Intent(activity, NotVocalPrintListActivity.class);
                    startActivity(intent);

                } else if (id.equals("CZ_00015")) {
                    Intent intent = new Intent(activity, SetCompanyLogoActivity.class);
                    startActivity(intent);
                } else if (id.equals("update_manager")) {
                    Intent intent = new Intent(activity, UpdateAdministorActivity.class);
                    startActivity(intent);

                } else if (id.equals("CZ_00016")) {
                    Intent intent = new Intent(activity, AnnounceAlreadyPublicActivity.class);
                    startActivity(intent);

                } else if (id.equals("CZ_00020")) {
                    Intent intent = new Intent(activity, SignSummaryActivity.class);
                    // Opens the sign summary at department id 0 with a fixed department name.
                    intent.putExtra("curDempartId", 0);
                    intent.putExtra("departmentName", "考勤统计");
                    startActivity(intent);

                } else if (id.equals("CZ_00022")) {
                    ActivityLauncher.startActivity(ApplicationFragment.this, ApplyJoinCompanyActivity.class, null);
                } else if (id.equals("CZ_00023")) {
                    ActivityLauncher.startActivity(ApplicationFragment.this, ManualSignAuditActivity.class, null);
                }
            }
        });
        recycler_view2.setAdapter(adapter);
        // The admin title is hidden when no admin tile was added, for example for a non-manager
        // without any of the checked codes.
        if (list.size() == 0) {
            tv_title2.setVisibility(View.GONE);
        } else {
            tv_title2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Badges are fetched again on every resume, so counts update after returning from other
        // screens.
        loadUnreadBadges();

    }

    private void loadUnreadBadges() {
        GetTotalBadgeParam params = new GetTotalBadgeParam();
        AppUtils2.sendRequest(baseActivity, params, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                // A null model or a flag of zero or less leaves every badge unchanged, and onError
                // ignores failures too.
                if (model != null && model.getFlag() > 0) {
                    // getRows is cast directly to UnReadModel for this request.
                    UnReadModel item = (UnReadModel) model.getRows();
                    itCertWaiting.setUnReadCount(item.getUnApprovalApply());
                    itUnreadAnnounce.setUnReadCount(item.getUnReadNotice());

                    updateMainBadge(item);

                    PowerGridAdapter adapter=(PowerGridAdapter) recycler_view2.getAdapter();
                    // The key and count arrays are parallel, so index 0 pairs the CZ_00023 tile
                    // with the approval count.
                    adapter.updateUnreadCounts(new String[]{"CZ_00023"},new int[]{item.getApprovelCount()});
                }
            }

            @Override
            public void onError(int code, String errorMessage) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both badge tiles share this listener and are told apart by view id.
        if (v.getId() == R.id.itCertWaiting) {
            startActivity(new Intent(baseActivity, MyApprovalActivity.class));
        } else if (v.getId() == R.id.itUnreadAnnounce) {
            Bundle b = new Bundle();
            // AnnouncementFragment reads this "unread" flag in initViews to build its request.
            b.putBoolean("unread", true);
            AppUtils2.startFragmentActivityFromActivity(baseActivity, AnnouncementFragment.class, b, R.string.announce_list);
        }
    }

    private void updateMainBadge(UnReadModel item) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            // The dot shows when the three counts add up to more than zero, for example 0 + 2 + 0
            // = 2 shows it, and all zeros hide it.
            int unreadCount = item.getUnApprovalApply() + item.getUnReadNotice()+item.getApprovelCount();
            ((MainActivity) activity).setUnreadDot(unreadCount > 0);
        }
    }

    /**
     * true shows the state text; false sets it GONE, so it takes no space in the layout.
     */
    public void setStateVisible(boolean flag) {
        tv_state.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

}
