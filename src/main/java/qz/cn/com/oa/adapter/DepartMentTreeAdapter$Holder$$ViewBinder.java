/*
 * Binds the department tree row holder's indent arrow, icon text, name, subtitle and check image
 * by looking up each required id in the row and casting it to the field's type, and clears all
 * five references on unbind.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class DepartMentTreeAdapter$Holder$$ViewBinder<T extends DepartMentTreeAdapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The indent arrow must sit in a RelativeLayout, because the adapter casts its layout
        // params to that type when setting the indent.
        view = finder.findRequiredView(source, R.id.iv_angle, "field 'iv_angle'");
        target.iv_angle = finder.castView(view, R.id.iv_angle, "field 'iv_angle'");
        view = finder.findRequiredView(source, R.id.tv_icon, "field 'tv_icon'");
        target.tv_icon = finder.castView(view, R.id.tv_icon, "field 'tv_icon'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tv_subtitle'");
        target.tv_subtitle = finder.castView(view, R.id.tv_subtitle, "field 'tv_subtitle'");
        view = finder.findRequiredView(source, R.id.iv_cb, "field 'iv_cb'");
        target.iv_cb = finder.castView(view, R.id.iv_cb, "field 'iv_cb'");
    }

    @Override
    public void unbind(T target) {
        target.iv_angle = null;
        target.tv_icon = null;
        target.tv_name = null;
        target.tv_subtitle = null;
        target.iv_cb = null;
    }
}
