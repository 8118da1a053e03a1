/*
 * Shows one fragment at a time in a container, keyed by tag. showFragment finds the fragment in
 * its own map or in the FragmentManager. The first time a tag is shown, it asks the subclass's
 * createFragment for the fragment and adds it. It then hides every other fragment it knows and
 * shows the chosen one, all in one transaction that is committed at once. Fragments are hidden
 * rather than removed, so their views and state survive between switches.
 */
package qz.cn.com.oa.util;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;

/**
 * 在一个容器里按tag切换Fragment：第一次显示时创建并加入，其余的隐藏
 */
public abstract class FragmentSwitcher {

    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * This map holds only the fragments this object has created or found, and showFragment hides
     * only these.
     */
    private HashMap<String, Fragment> fragments = new HashMap<>();

    public FragmentSwitcher(FragmentManager fragmentManager, @IdRes int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * 创建tag对应的Fragment
     */
    public abstract Fragment createFragment(String tag);

    /**
     * 显示tag对应的Fragment，隐藏其它的
     */
    public void showFragment(String tag) {
        Fragment fragment = findFragment(tag);
        // The transaction is begun before the null check, so an unknown tag leaves a transaction
        // that is never committed and changes nothing.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment == null) {
            fragment = createFragment(tag);
            // A tag that createFragment does not know shows nothing new.
            if (fragment == null) return;
            fragments.put(tag, fragment);
            // Adding with the tag is what lets findFragmentByTag recover the fragment after the
            // activity is recreated.
            transaction.add(containerId, fragment, tag);
        }
        for (Fragment other : fragments.values()) {
            if (other != fragment) {
                transaction.hide(other);
            }
        }
        transaction.show(fragment);
        // The commit runs synchronously and is allowed after the state is saved, so the switch
        // takes effect even late in the lifecycle and before this method returns.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 已创建的Fragment，没有则为null
     */
    public Fragment findFragment(String tag) {
        Fragment fragment = fragments.get(tag);
        if (fragment == null) {
            // After the activity is recreated, the manager holds the restored fragments.
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                fragments.put(tag, fragment);
            }
        }
        return fragment;
    }
}
