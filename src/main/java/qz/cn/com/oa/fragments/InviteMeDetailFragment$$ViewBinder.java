/*
 * Connects InviteMeDetailFragment's five view fields to views in its inflated layout, and clears
 * them again. ButterKnife.bind calls bind with the fragment's root view as the source. unbind
 * nulls the same fields, so the fragment keeps no view references after unbinding.
 */
package qz.cn.com.oa.fragments;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class InviteMeDetailFragment$$ViewBinder<T extends qz.cn.com.oa.fragments.InviteMeDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.llayout_content, "field 'llayout_content'");
        target.llayout_content = finder.castView(view, R.id.llayout_content, "field 'llayout_content'");
        view = finder.findRequiredView(source, R.id.itsv_user, "field 'itsv_user'");
        target.itsv_user = finder.castView(view, R.id.itsv_user, "field 'itsv_user'");
        view = finder.findRequiredView(source, R.id.itsv_enterprise, "field 'itsv_enterprise'");
        target.itsv_enterprise = finder.castView(view, R.id.itsv_enterprise, "field 'itsv_enterprise'");
        view = finder.findRequiredView(source, R.id.itsv_time, "field 'itsv_time'");
        target.itsv_time = finder.castView(view, R.id.itsv_time, "field 'itsv_time'");
        view = finder.findRequiredView(source, R.id.itsv_state, "field 'itsv_state'");
        target.itsv_state = finder.castView(view, R.id.itsv_state, "field 'itsv_state'");
    }

    @Override
    public void unbind(T target) {
        target.llayout_content = null;
        target.itsv_user = null;
        target.itsv_enterprise = null;
        target.itsv_time = null;
        target.itsv_state = null;
    }
}
