/*
 * Base for screens built from a title header, a tab strip and a pager of fragments. onCreate sets
 * the title from the intent, then calls the subclass's initReceiver, then builds the pages from
 * registerOffsiteReceiver and binds the pager to the tabs. Subclasses set tab titles and the
 * header text through the helpers, switch tabs, and reach live page fragments through getFragment.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.fragment.BaseFragment;
import com.pelvevik.util.views.ViewPagerWithTab;

import java.util.ArrayList;

import qz.cn.com.oa.component.HeadView;

//view-tablayout-viewPager
public abstract class AppBaseFragmentTabActivity extends BaseActivity {

    @Bind(R.id.tab)
    CommonTabLayout tab;
    @Bind(R.id.vpTab)
    ViewPagerWithTab vpTab;
    @Bind(R.id.hv_head)
    HeadView hv_head;

    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_tabs);
        ButterKnife.bind(this);
        // initReceiver runs before initFragments. Tab titles a subclass sets there already exist
        // when the pager is bound to the tab strip.
        initTitle();
        initReceiver();
        initFragments();
    }

    private void initTitle() {
        // Without a "title" extra the header shows the app's empty-string resource.
        int title = getIntent().getIntExtra("title", R.string.app_empty_string);
        hv_head.setCenterText(title);
    }

    private void initFragments() {
        // The subclass's list replaces the initial empty list, so the number of pages equals the
        // size of the returned list.
        fragments = registerOffsiteReceiver();
        vpTab.setFragments(fragments);
        vpTab.bindTabLayout(tab);
    }

    protected void showTitle(int title) {
        hv_head.setCenterText(title);
    }

    protected void setTabTitles(int array) {
        ArrayList<CustomTabEntity> CusModels = new ArrayList<>();
        String[] tabs = AndroidUtil.getStringArray2(activity, array);
        for (int i = 0; i < tabs.length; i++) {
            // Each tab is built from its title alone, with icon ids of 0.
            CustomTabEntity bModel = new com.flyco.tablayout.entity.TabEntity(tabs[i], 0, 0);
            CusModels.add(bModel);
        }
        tab.setTabData(CusModels);
    }

    protected void selectTab(int position) {
        vpTab.setCurrentTab(position);
    }

    protected Fragment getFragment(int item) {
        String tagPage = fragmentTag(item);
        // The result is null when the pager has not yet created the page at that index, so callers
        // must check for null.
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(tagPage);
    }

    // tag under which the pager's fragment manager keeps its page fragments
    private static String fragmentTag(int viewId) {
        return "android:switcher:" + R.id.vpTab + ":" + viewId;
    }

    protected abstract void initReceiver();

    protected abstract ArrayList<BaseFragment> registerOffsiteReceiver();
}
