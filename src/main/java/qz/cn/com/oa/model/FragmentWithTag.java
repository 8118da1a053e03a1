/*
 * Pairs a BaseFragment with a string tag; both are fixed by the constructor, and the class has no
 * getters.
 */
package qz.cn.com.oa.model;

import qz.cn.com.oa.fragments.BaseFragment;

public class FragmentWithTag {
    private BaseFragment bf;
    private String tag;

    public FragmentWithTag(BaseFragment bf, String tag) {
        this.bf = bf;
        this.tag = tag;
    }
}
