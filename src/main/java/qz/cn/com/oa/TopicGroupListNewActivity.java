/*
 * Topic group list screen that hosts one TopicListNewFragment per time sort and lets the user
 * change the sort, the show type and the hide-dismissed setting through popup menus. The
 * FragmentSwitcher keys fragments by the timeType value as a string tag ("13" to "16"); each new
 * fragment is created with the current timeType, selectMode, doType, showType and code, while
 * fragments already created are updated through refreshFragments. Intent extras decide what the
 * confirm button does: forward a message, return the chosen group, start a child topic or open the
 * group chat. The hide-dismissed choice is kept in preferences and reloaded on create.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.listener.IndexChangeListener;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.dialog.ForwardMessageDialog;
import qz.cn.com.oa.dialog.PopupMenu;
import qz.cn.com.oa.fragments.CreateChildTopicFragment;
import qz.cn.com.oa.fragments.SelectEnterpriseListFragment;
import qz.cn.com.oa.fragments.TopicListNewFragment;
import qz.cn.com.oa.model.MyEnterpriseDataItem;
import qz.cn.com.oa.model.TopicTreeItem;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FragmentSwitcher;
import qz.cn.com.oa.util.PrefUtils;

public class TopicGroupListNewActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.tv_sure)
    TextView tv_sure;
    @Bind(R.id.tv_sort_type)
    TextView tv_sort_type;
    @Bind(R.id.iv_alert)
    ImageView iv_alert;
    @Bind(R.id.tv_topic_show_type)
    TextView tv_topic_show_type;
    /**
     * Parcelable extra 'forwardMsg'; when present, confirming forwards it instead of returning the
     * group to the caller.
     */
    private MessageContent forwardMsg;
    /**
     * Only passed to each fragment at creation.
     */
    private boolean selectMode = false;
    /**
     * Created in initData before any fragment is shown; its fragment tags are timeType values
     * written as strings.
     */
    private FragmentSwitcher tabHelper = null;
    private int showType = 2;//显示类型，默认2（我参与的）
    /**
     * Current sort, 13 to 16, matching sort menu indices 0 to 3; 14 is shown first. It is also the
     * tag of the visible fragment that the confirm button looks up.
     */
    private int timeType =14;
    /**
     * From the 'doType' extra, -1 when absent; compared with the fragment's request codes to
     * choose the confirm action.
     */
    private int doType = -1;
    /**
     * Enterprise code passed to the fragments and to the search, delete and filter screens; set
     * from the current enterprise or from the filter result.
     */
    private String code = "";//企业id
    /**
     * Mirrors the 'hiden_dismiss_topic' preference; read on create and re-read before each toggle.
     */
    private boolean hideDismissed = false;//是否隐藏已解散话题
    /**
     * Whether the show-type menu has the 'all' entry, which moves the toggle entry from index 3 to
     * index 2. Set by the permission check in initData or by the filter result.
     */
    private boolean allowAllTopics = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huatigrouplist_new);
        ButterKnife.bind(this);
        // initReceiver loads hideDismissed before initData builds anything that reads it.
        initReceiver();
        initData();
    }

    private void initReceiver() {
        hideDismissed = PrefUtils.getBoolean(activity,"hiden_dismiss_topic",false);
    }

    private void setHeadTitle(String topicListSortByTime) {
        hv_head.setCenterText(topicListSortByTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // The visible fragment is found by the current timeType tag; if no fragment exists
                // for it, the tap does nothing.
                TopicListNewFragment fragment = (TopicListNewFragment) tabHelper.findFragment(timeType+"");
                if (fragment != null) {
                    TopicTreeItem item = fragment.getSelectedItem();
                    if(item==null){
                        AppUtils.showToast(TopicGroupListNewActivity.this , "未选中话题");
                    } else {
                       // requestCodeOne: with a message to forward, open the forward dialog for
                       // the chosen group; otherwise return targetId and groupName to the caller
                       // and close.
                       if(doType==TopicListNewFragment.requestCodeOne){
                            if(forwardMsg != null){
                                ForwardMessageDialog dialog = new ForwardMessageDialog(this, Conversation.ConversationType.GROUP,item.getGroupID() , item.getGroupName(), forwardMsg);
                                dialog.show();
                            }else{
                                Intent intent = new Intent();
                                intent.putExtra("targetId" , item.getGroupID());
                                intent.putExtra("groupName" , item.getGroupName());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }else if(doType==TopicListNewFragment.requestCodeTwo){
                            // requestCodeTwo with a message to forward starts child-topic creation
                            // under the chosen group, with the current user preselected and the
                            // message passed along, then closes this screen.
                            if(forwardMsg != null){
                                ArrayList<String> selectUids = new ArrayList<>();
                                selectUids.add(AppUtils2.getCurrentUid());
                                Bundle bundle = new Bundle();
                                bundle.putString("groupid",item.getGroupID());
                                bundle.putString("groupName",item.getGroupName());
                                bundle.putStringArrayList("selectids",selectUids);
                                bundle.putParcelable("forwardMsg",forwardMsg);
                                AppUtils2.startFragmentActivityFromActivity(activity, CreateChildTopicFragment.class,bundle,R.string.create_child_group);
                                finish();
                            }
                        } else {
                            // 调起群聊界面
                            AppUtils2.startGroupChatFromActivity(activity, item.getGroupID(), item.getGroupName(), new Bundle(), -1);
                        }
                    }
                }
                break;
            case R.id.tv_topic_show_type:
                // The show-type popup opens from here and the sort popup from tv_sort_type.
                unregisterOffsiteReceiver();
                break;
            case R.id.tv_sort_type:
                registerOffsiteReceiver();
                break;
        }
    }

    /**
     * Shows the sort popup under tv_sort_type. Picking an entry sets timeType, shows the fragment
     * for that tag (the switcher's createFragment builds it on first use), copies the entry text
     * to the label and points the info icon at the matching explanation. Example: index 2 sets
     * timeType 15 and shows fragment "15".
     */
    private void registerOffsiteReceiver() {
        final PopupMenu sortMenu = new PopupMenu(activity) {
            @Override
            protected ArrayList<Integer> getItemTypes() {
                ArrayList<Integer> types = new ArrayList<>();
                return types;
            }

            @Override
            public ArrayList<String> getItemTexts() {
                ArrayList<String> names = new ArrayList<>();
                names.add(getString(R.string.topic_list_sort_by_active));
                names.add(getString(R.string.topic_list_sort_by_year));
                names.add(getString(R.string.topic_list_sort_by_month));
                names.add(getString(R.string.topic_list_sort_by_day));
                return names;
            }
        };
        sortMenu.setListener(new IndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                switch(index) {
                    case 0:
                        timeType = 13;
                        break;
                    case 1:
                        timeType = 14;
                        break;
                    case 2:
                        timeType = 15;
                        break;
                    case 3:
                        timeType = 16;
                        break;
                }
                tabHelper.showFragment(timeType+"");
                // getItemTexts builds a new list on each call, so this reads the same four strings
                // the menu showed.
                String text = sortMenu.getItemTexts().get(index);
                tv_sort_type.setText(text);
                setupAlertClick(index);
            }
        });
        sortMenu.getContentView().setBackgroundResource(R.drawable.bg_white_popwindow_reverse);
        sortMenu.showAsDropDown(tv_sort_type);
    }

    /**
     * Replaces the info icon's listener; sort index 0 (activity order) explains activity sorting
     * and any other index explains time sorting. initData calls it with 1 to match the default
     * timeType 14.
     */
    private void setupAlertClick(final int sortType) {
        iv_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sortType==0){
                    AppUtils2.showDialogById(TopicGroupListNewActivity.this.activity,R.string.alert_topic_list_sort_by_active);
                }else{
                    AppUtils2.showDialogById(TopicGroupListNewActivity.this.activity,R.string.alert_topic_list_sort_by_time);
                }
            }
        });
    }

    /**
     * Shows the show-type popup. Its entries are attend, mine, 'all' only when allowAllTopics is
     * set, and last a show or hide entry whose text follows hideDismissed.
     */
    private void unregisterOffsiteReceiver() {
        final PopupMenu showTypeMenu = new PopupMenu(activity) {
            @Override
            protected ArrayList<Integer> getItemTypes() {
                // 没有图标
                ArrayList<Integer> types = new ArrayList<>();
                return types;
            }

            @Override
            public ArrayList<String> getItemTexts() {
                ArrayList<String> names = new ArrayList<>();
                names.add(getString(R.string.topic_list_attend));
                names.add(getString(R.string.topic_list_mine));
                if(allowAllTopics){
                    names.add(getString(R.string.topic_list_all));
                }
                if(hideDismissed){
                    names.add(getString(R.string.topic_list_show_all));
                }else{
                    names.add(getString(R.string.topic_list_hide_all));
                }

                return names;
            }
        };

        showTypeMenu.setListener(new IndexChangeListener() {

            @Override
            public void onIndexChanged(int index) {
                // Indices depend on whether 'all' is listed: with it, 0 gives showType 2, 1 gives
                // 1, 2 gives 0 and 3 toggles; without it, 2 toggles. Example: without 'all', index
                // 2 flips hideDismissed and leaves showType and the label unchanged.
                if(allowAllTopics){
                    switch(index) {
                        case 0:
                            showType = 2;
                            break;
                        case 1:
                            showType = 1;
                            break;
                        case 2:
                            showType = 0;
                            break;
                        case 3:
                            toggleHideDismissed();
                            break;
                    }
                    // Only real show types update the label and the header title; the toggle entry
                    // leaves them as they were.
                    if(index<=2){
                        String text = showTypeMenu.getItemTexts().get(index);
                        tv_topic_show_type.setText(text);
                        setHeadTitle(text);
                    }else{
                        refreshList();
                    }
                }else{
                    switch(index) {
                        case 0:
                            showType = 2;
                            break;
                        case 1:
                            showType = 1;
                            break;
                        case 2:
                            toggleHideDismissed();
                            break;
                    }
                    if(index<=1){
                        String text = showTypeMenu.getItemTexts().get(index);
                        tv_topic_show_type.setText(text);
                        setHeadTitle(text);
                    }else{
                        refreshList();
                    }
                }
                // Runs for every choice, so all created fragments reload with the new showType or
                // the flipped hide flag.
                refreshFragments(hideDismissed);
            }
        });
        showTypeMenu.showAsDropDown(tv_topic_show_type);
    }

    private void initData() {
        bindClicks();
        // Without an enterprise, code stays empty and allowAllTopics keeps its default of true.
        if (AppUtils2.hasEnterprise()) {
            code = AppUtils2.getCurrentEnterpriseId();
            allowAllTopics = AppUtils2.hasPower("CZ_00018");
        }
        forwardMsg = (MessageContent) getIntent().getParcelableExtra("forwardMsg");
        doType = getIntent().getIntExtra("doType",-1);
        selectMode = getIntent().getBooleanExtra("selectMode", false);
        // The tag string becomes the fragment's timeType, so tags must be integer strings; the
        // other values are copied at creation, so later changes reach existing fragments only
        // through refreshFragments.
        tabHelper = new FragmentSwitcher(getSupportFragmentManager(), R.id.llLayoutContent) {
            @Override
            public Fragment createFragment(String tag) {
                TopicListNewFragment fragment = new TopicListNewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("timeType", Integer.parseInt(tag));
                bundle.putBoolean("selectMode", selectMode);
                bundle.putInt("doType",doType);
                bundle.putInt("showType", showType );
                bundle.putString("code", code );
                fragment.setArguments(bundle);
                return fragment;
            }
        };
        // Shows the default sort first; tag "14" matches the initial timeType.
        tabHelper.showFragment("14");
        refreshShowTypeItems(allowAllTopics);
        refreshTab(0);
        refreshList();
        setupAlertClick(1);
    }

    private void refreshList() {
    }

    private void refreshTab(int viewIndex) {
    }

    private void bindClicks() {
        tv_sure.setOnClickListener(this);
        tv_topic_show_type.setOnClickListener(this);
        tv_sort_type.setOnClickListener(this);

        // The header's right button opens the overflow menu with the dismiss, search and filter
        // entries.
        hv_head.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });
    }

    private void showMoreMenu() {
        PopupMenu moreMenu = new PopupMenu(activity) {
            @Override
            protected ArrayList<Integer> getItemTypes() {
                ArrayList<Integer> types = new ArrayList<>();
                types.add(R.drawable.dismiss_icon_orange);
                types.add(R.drawable.icon_search_red);
                types.add(R.drawable.filter_icon_blue);
                return types;
            }

            @Override
            public ArrayList<String> getItemTexts() {
                ArrayList<String> names = new ArrayList<>();
                names.add(getString(R.string.topic_list_dismiss));
                names.add(getString(R.string.topic_list_search));
                names.add(getString(R.string.topic_list_filter));
                return names;
            }
        };
        moreMenu.setListener(new IndexChangeListener() {

            @Override
            public void onIndexChanged(int index) {
                // Index 2 opens the enterprise filter for a result with request code 11, which
                // onActivityResult handles.
                switch (index) {
                    case 0:
                        {
                            Intent intent2 = new Intent(TopicGroupListNewActivity.this,DeleteTopicActivity.class);
                            intent2.putExtra("code",code);
                            startActivity(intent2);
                        }
                        break;

                    case 1:
                        {
                            Intent intent3 = new Intent(activity, SearchTopicActivity.class);
                            intent3.putExtra("code",code);
                            intent3.putExtra("showType",showType );
                            startActivity(intent3);
                        }
                        break;
                    case 2:
                        {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("code",code );
                            AppUtils2.startFragmentActivityWithBundleForResult(activity, SelectEnterpriseListFragment.class , bundle1, R.string.filter , 11 );
                      }
                        break;
                    case 3:
                            toggleHideDismissed();
                            refreshFragments(hideDismissed);
                        break;
                }
            }
        });
        moreMenu.showAt(hv_head.getIv_goto());
    }

    private void toggleHideDismissed() {
        // The stored value is read before flipping, so the preference, not the field, is what gets
        // inverted and saved.
        hideDismissed = PrefUtils.getBoolean(activity,"hiden_dismiss_topic",false);
        hideDismissed = !hideDismissed;
        PrefUtils.putBoolean(activity,"hiden_dismiss_topic",hideDismissed);
    }

    public void refreshShowTypeItems(boolean isMajor ) {
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.topic_list_attend));
        list.add(getString(R.string.topic_list_mine));
        if(isMajor){
            list.add(getString(R.string.topic_list_all));
        }

    }

    /**
     * Looks up the fragments for all four sort tags and reloads each that exists with the current
     * showType, code and the given hide flag; a fragment not yet created takes showType and code
     * from its arguments when first built.
     */
    private void refreshFragments(boolean isDelete){
        TopicListNewFragment fragment1 = (TopicListNewFragment) tabHelper.findFragment("14");
        TopicListNewFragment fragment4 = (TopicListNewFragment) tabHelper.findFragment("15");
        TopicListNewFragment fragment7 = (TopicListNewFragment) tabHelper.findFragment("16");
        TopicListNewFragment fragment10 = (TopicListNewFragment) tabHelper.findFragment("13");
        if(fragment1!=null){
            fragment1.reloadTopics(showType, code,isDelete );
        }
        if(fragment4!=null){
            fragment4.reloadTopics(showType, code,isDelete );
        }
        if(fragment7!=null){
            fragment7.reloadTopics(showType, code,isDelete );
        }
        if(fragment10!=null){
            fragment10.reloadTopics(showType, code,isDelete );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter result with request code 11 is handled; its data carries a
        // MyEnterpriseDataItem under 'item'.
        if (resultCode == RESULT_OK) {
            if (requestCode == 11) {
                MyEnterpriseDataItem item = (MyEnterpriseDataItem) data.getSerializableExtra("item");
                // The chosen enterprise's code and power replace the current ones, so the 'all'
                // entry appears or disappears in the next show-type menu and the created fragments
                // reload for the new code.
                code = item.getCode();
                refreshShowTypeItems(item.isPower());
                refreshTab(0);
                allowAllTopics = item .isPower();
                refreshFragments(hideDismissed);
            }
        }
    }

}
