/*
 * Assigns the five view fields of a MonthAndWeekCalendarView from its inflated layout by resource
 * id in bind, and nulls the same fields in unbind. For each id, findRequiredView fails with the
 * quoted field name if the id is absent from the layout, and castView converts the found view to
 * the field's declared type.
 */
package qz.cn.com.oa.component.calendar;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class MonthAndWeekCalendarView$$ViewBinder<T extends MonthAndWeekCalendarView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each field is filled before the next is looked up, so a missing id stops binding at that
        // field.
        target.weekCalendar = finder.castView((View) finder.findRequiredView(source, R.id.weekCalendar, "field 'weekCalendar'"), R.id.weekCalendar, "field 'weekCalendar'");
        target.monthCalendar = finder.castView((View) finder.findRequiredView(source, R.id.monthCalendar, "field 'monthCalendar'"), R.id.monthCalendar, "field 'monthCalendar'");
        target.iv_arrow = finder.castView((View) finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'"), R.id.iv_arrow, "field 'iv_arrow'");
        target.tv_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
        target.rlayoutArrow = finder.castView((View) finder.findRequiredView(source, R.id.rlayoutArrow, "field 'rlayoutArrow'"), R.id.rlayoutArrow, "field 'rlayoutArrow'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, so the target must not touch its child views until
        // bind runs again.
        target.weekCalendar = null;
        target.monthCalendar = null;
        target.iv_arrow = null;
        target.tv_time = null;
        target.rlayoutArrow = null;
    }
}
