/*
 * ButterKnife binder for TreeIconTitleSubtitleView that looks up six child views by id in the
 * given source, casts each to the field's type and stores it in the target's package-visible
 * fields. findRequiredView fails if any id is missing, so the inflated layout must contain all
 * six. unbind sets every bound field back to null.
 */
package qz.cn.com.oa.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class TreeIconTitleSubtitleView$$ViewBinder<T extends TreeIconTitleSubtitleView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_angle, "field 'iv_angle'");
        target.iv_angle = (ImageView) finder.castView(view, R.id.iv_angle, "field 'iv_angle'");
        // The id here is ivIcon, while the other five use underscore names; the field and id names
        // must match the target class exactly.
        view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
        target.ivIcon = (ImageView) finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
        view = finder.findRequiredView(source, R.id.tv_icon, "field 'tv_icon'");
        target.tv_icon = (TextView) finder.castView(view, R.id.tv_icon, "field 'tv_icon'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tv_subtitle'");
        target.tv_subtitle = (TextView) finder.castView(view, R.id.tv_subtitle, "field 'tv_subtitle'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
        target.iv_right = (ImageView) finder.castView(view, R.id.iv_right, "field 'iv_right'");
    }

    @Override
    public void unbind(T target) {
        // After this the target's setters would hit null fields, so unbind should happen only once
        // the view is no longer used.
        target.iv_angle = null;
        target.ivIcon = null;
        target.tv_icon = null;
        target.tv_name = null;
        target.tv_subtitle = null;
        target.iv_right = null;
    }
}
