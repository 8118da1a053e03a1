/*
 * Wires the two text fields of SimpleCalendarAdapter.Holder: bind looks up R.id.tv_day and
 * R.id.tv_bottom in the item view and stores them in tv and tv_bottom, failing with the quoted
 * field name if either is absent, and unbind clears both.
 */
package qz.cn.com.oa.component.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class SimpleCalendarAdapter$Holder$$ViewBinder<T extends SimpleCalendarAdapter.Holder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_day, "field 'tv'");
        target.tv = finder.castView(view, R.id.tv_day, "field 'tv'");
        view = finder.findRequiredView(source, R.id.tv_bottom, "field 'tv_bottom'");
        target.tv_bottom = finder.castView(view, R.id.tv_bottom, "field 'tv_bottom'");
    }

    @Override
    public void unbind(T target) {
        target.tv = null;
        target.tv_bottom = null;
    }
}
