/*
 * Binds and unbinds the two text views of the day-select adapter's holder. bind looks up each
 * required view by id in the item view and casts it into its field, and unbind sets both fields to
 * null.
 */
package qz.cn.com.oa.component.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class DaySelectCalendarAdapter$Holder$$ViewBinder<T extends DaySelectCalendarAdapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tv = finder.castView(finder.findRequiredView(source, R.id.tv_day, "field 'tv'"), R.id.tv_day, "field 'tv'");
        target.tv_bottom = finder.castView(finder.findRequiredView(source, R.id.tv_bottom, "field 'tv_bottom'"), R.id.tv_bottom, "field 'tv_bottom'");
    }

    @Override
    public void unbind(T target) {
        target.tv = null;
        target.tv_bottom = null;
    }
}
