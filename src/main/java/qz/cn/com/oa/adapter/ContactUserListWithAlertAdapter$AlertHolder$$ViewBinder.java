/*
 * Fills the alert row holder's check box from the inflated row by looking up the required view id
 * and casting it, and clears that reference again when unbinding.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ContactUserListWithAlertAdapter$AlertHolder$$ViewBinder<T extends ContactUserListWithAlertAdapter.AlertHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cb, "field 'cb'");
        target.cb = finder.castView(view, R.id.cb, "field 'cb'");
    }

    @Override
    public void unbind(T target) {
        target.cb = null;
    }
}
