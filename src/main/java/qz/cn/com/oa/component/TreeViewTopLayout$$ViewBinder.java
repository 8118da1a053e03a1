/*
 * Resolves TreeViewTopLayout's seven views by id in the given source and casts each one to its
 * field's declared type; unbind sets all seven fields back to null. Each lookup uses
 * findRequiredView, so inflating a layout that lacks any of these ids fails at bind time with a
 * message naming the field. castView converts to the declared type, so ivDismissIcon and ivAttend
 * must be TextViews in the layout.
 */
package qz.cn.com.oa.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

@SuppressWarnings("Convert2MethodRef")
public class TreeViewTopLayout$$ViewBinder<T extends TreeViewTopLayout> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Lookups follow field declaration order; a new field needs a matching lookup pair here
        // and a null assignment in unbind, or it stays bound after unbind.
        view = (View) finder.findRequiredView(source, R.id.iv_angle, "field 'iv_angle'");
        target.iv_angle = finder.castView(view, R.id.iv_angle, "field 'iv_angle'");
        view = (View) finder.findRequiredView(source, R.id.iv_left_icon, "field 'iv_left_icon'");
        target.iv_left_icon = finder.castView(view, R.id.iv_left_icon, "field 'iv_left_icon'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
        target.tv_number = finder.castView(view, R.id.tv_number, "field 'tv_number'");
        view = (View) finder.findRequiredView(source, R.id.ivDismissIcon, "field 'ivDismissIcon'");
        target.ivDismissIcon = finder.castView(view, R.id.ivDismissIcon, "field 'ivDismissIcon'");
        view = (View) finder.findRequiredView(source, R.id.ivAttend, "field 'ivAttend'");
        target.ivAttend = finder.castView(view, R.id.ivAttend, "field 'ivAttend'");
        view = (View) finder.findRequiredView(source, R.id.tv_last_msg_time, "field 'tv_last_msg_time'");
        target.tv_last_msg_time = finder.castView(view, R.id.tv_last_msg_time, "field 'tv_last_msg_time'");
    }

    @Override
    public void unbind(T target) {
        target.iv_angle = null;
        target.iv_left_icon = null;
        target.tv_name = null;
        target.tv_number = null;
        target.ivDismissIcon = null;
        target.ivAttend = null;
        target.tv_last_msg_time = null;
    }

}
