/*
 * Keeps a ViewPager and a CommonTabLayout on the same index and reports that index to an optional
 * IndexChangeListener. setFragments installs a MyFragmentPagerAdapter. bindTabLayout makes tab
 * taps move the pager. In the other direction, a page-change listener moves the tab when the user
 * swipes, and it is registered only while the view is attached to a window. Both the tab callback
 * and the page callback pass the new index to posListener when one is set, and setCurrentTab needs
 * bindTabLayout to have run first.
 */
package com.pelvevik.util.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelvevik.util.adapter.MyFragmentPagerAdapter;
import com.pelvevik.util.listener.IndexChangeListener;
import com.pelvevik.util.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * 绑定了tabLayout的ViewPager
 * fragments：绑定Fragment列表
 * setCurrentItem:选中指定item
 */
public class ViewPagerWithTab extends ViewPager {
    private ArrayList<? extends BaseFragment> fragments;
    private CommonTabLayout tabLayout;
    private IndexChangeListener posListener = null;

    public ViewPagerWithTab(Context context) {
        super(context);
        this.context = context;
    }

    public ViewPagerWithTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * @param fragments 子类型的ArrayList实例
     */
    public void setFragments(ArrayList<? extends BaseFragment> fragments) {
        this.fragments = fragments;
        // The adapter is built only when the view's context is a FragmentActivity, because it
        // needs that activity's support FragmentManager; with any other context the list is stored
        // but the pager gets no adapter.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            setAdapter(new MyFragmentPagerAdapter(context, activity.getSupportFragmentManager(), fragments));
            // Setting the offscreen limit to the page count keeps every fragment alive; for
            // example, 4 fragments give a limit of 4, so swiping never tears down a page.
            setOffscreenPageLimit(fragments.size());
        }
    }

    private Context context;
    public void bindTabLayout(CommonTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setCurrentItem(position, true);
                if (posListener != null) {
                    posListener.onIndexChanged(position);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * tabLayout is assigned only in bindTabLayout, so calling this before binding throws a
     * NullPointerException.
     */
    public void setCurrentTab(int pos) {
        tabLayout.setCurrentTab(pos);
        setCurrentItem(pos);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding the listener here and removing it in onDetachedFromWindow pairs each registration
        // with one removal, so re-attaching the view does not stack a second listener.
        addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnPageChangeListener(pageChangeListener);
    }

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageSelected(int arg0) {
            // The tab layout may not be bound yet when the user swipes, hence the null check.
            if (tabLayout != null) {
                tabLayout.setCurrentTab(arg0);
            }
            if (posListener != null) {
                posListener.onIndexChanged(arg0);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {}
    };

    public void setPosListener(IndexChangeListener posListener) {
        this.posListener = posListener;
    }
}
