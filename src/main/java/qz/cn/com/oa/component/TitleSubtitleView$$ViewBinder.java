/*
 * ButterKnife binder that fills TitleSubtitleView's two TextView fields from ids found in the
 * given source and nulls them on unbind. findRequiredView fails when an id is absent, so the
 * layout must contain both views.
 */
package qz.cn.com.oa.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class TitleSubtitleView$$ViewBinder<T extends TitleSubtitleView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tv_subtitle'");
        target.tv_subtitle = (TextView) finder.castView(view, R.id.tv_subtitle, "field 'tv_subtitle'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the child views be released after unbind.
        target.tv_title = null;
        target.tv_subtitle = null;
    }
}
