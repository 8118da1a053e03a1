/*
 * Hosts a tab strip above a content area and swaps in one child fragment per tab. A subclass calls
 * setTabs after the view is bound, passing tab titles and TabItem entries; setTabs builds a
 * FragmentSwitcher keyed by fragment class simple name plus tab position, routes tab selection to
 * selectTab and shows tab 0. selectTab, getFragmentAt and getCurrentFragment depend on that
 * switcher, so they work only after setTabs. Extra views can be inserted into the center
 * container.
 */
package qz.cn.com.oa.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelvevik.util.ReflectUtils;
import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.FragmentSwitcher;

public class TabFragment extends BaseFragment {
    
    @Bind(R.id.tab)
    CommonTabLayout         tab;
    
    @Bind(R.id.llayout_center_content)
    LinearLayout            llayout_center_content;
    
    /**
     * Tab definitions in tab order; a list index is the position used in each cache key.
     */
    private ArrayList<TabItem>   tabItems      = new ArrayList<TabItem>();
    
    private FragmentSwitcher pagerAdapter = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ViewUtils.inflateView(container, R.layout.fragment_tab);
        ButterKnife.bind(this, view);
        return view;
    }
    
    /**
     * Null tabNames leaves the tab strip's data unchanged and null tabItems keeps the current
     * list; every tab entry is created with icon resources 0.
     */
    protected void setTabs(String[] tabNames, ArrayList<TabItem> tabItems) {
        ArrayList<com.flyco.tablayout.listener.CustomTabEntity> mTabEntities = new ArrayList<com.flyco.tablayout.listener.CustomTabEntity>();
        if (tabNames != null) {
            for (String tabName : tabNames) {
                mTabEntities.add(new com.flyco.tablayout.entity.TabEntity(tabName, 0, 0));
            }
            
            tab.setTabData(mTabEntities);
        }
        
        if (tabItems != null) {
            this.tabItems = tabItems;
        }
        
        //动态创建fragment
        pagerAdapter = new FragmentSwitcher(getChildFragmentManager(), R.id.llayout_fragments) {
            @Override
            public Fragment createFragment(String cacheKey) {
                Fragment fragment = null;
                for (int position = 0; position < TabFragment.this.tabItems.size(); position++) {
                    TabItem tabItem = TabFragment.this.tabItems.get(position);
                    if (cacheKey.equals(tabItem.fragmentClass.getSimpleName() + position)) {
                        fragment = (Fragment) ReflectUtils.newInstance2(tabItem.fragmentClass);
                        if (tabItem.arguments != null) {
                            fragment.setArguments(tabItem.arguments);
                        }
                    }
                }
                return fragment;
            }
        };
        
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                
            }
            
            @Override
            public void onTabSelect(int position) {
                selectTab(position);
            }
            
        });
        
        selectTab(0);
    }
    
    protected void addCenterViewAt(int index, View centerView) {
        llayout_center_content.addView(centerView, index);
    }
    
    protected void addCenterView(View centerView) {
        llayout_center_content.addView(centerView);
    }
    
    /**
     * Positions at or past the list size are ignored; otherwise the switcher shows the fragment
     * stored under the same key that createFragment matches.
     */
    protected void selectTab(int position) {
        if (position < tabItems.size()) {
            TabItem tabItem = tabItems.get(position);
            String cacheKey = tabItem.fragmentClass.getSimpleName() + position;
            pagerAdapter.showFragment(cacheKey);
        }
    }
    
    /**
     * Looks up the fragment stored under the tab's key, returning null for a position past the
     * list.
     */
    protected Fragment getFragmentAt(int position) {
        Fragment fragment = null;
        if (position < tabItems.size()) {
            TabItem tabItem = tabItems.get(position);
            String cacheKey = tabItem.fragmentClass.getSimpleName() + position;
            fragment = pagerAdapter.findFragment(cacheKey);
        }
        return fragment;
    }
    
    /**
     * Maps the tab strip's current index to its fragment.
     */
    protected Fragment getCurrentFragment() {
        return getFragmentAt(tab.getCurrentTab());
    }
    
    public LinearLayout getCenterContent() {
        return llayout_center_content;
    }
    
    /**
     * Pairs a fragment class with an optional argument bundle; a null bundle leaves the created
     * fragment without arguments.
     */
    class TabItem {
        Class<? extends BaseFragment> fragmentClass;
        Bundle              arguments;
        
        public TabItem(Class<? extends BaseFragment> fragmentClass, Bundle arguments) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }
    }
    
}
