/*
 * Binds and unbinds the views of the start/end day adapter's holder. bind looks up each required
 * view by id in the item view, casts it and stores it in the matching field. ButterKnife fails if
 * a required id is missing. unbind sets the same four fields to null so the holder stops keeping
 * those views.
 */
package qz.cn.com.oa.component.calendar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class CalendarStartEndDayAdapter$Holder$$ViewBinder<T extends CalendarStartEndDayAdapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The field named in the description string is the one reported if the lookup or cast
        // fails.
        target.llayout_day = finder.castView(finder.findRequiredView(source, R.id.llayout_day, "field 'llayout_day'"), R.id.llayout_day, "field 'llayout_day'");
        target.tv = finder.castView(finder.findRequiredView(source, R.id.tv_day, "field 'tv'"), R.id.tv_day, "field 'tv'");
        target.tv1 = finder.castView(finder.findRequiredView(source, R.id.tv_day1, "field 'tv1'"), R.id.tv_day1, "field 'tv1'");
        target.tv_bottom = finder.castView(finder.findRequiredView(source, R.id.tv_bottom, "field 'tv_bottom'"), R.id.tv_bottom, "field 'tv_bottom'");
    }

    @Override
    public void unbind(T target) {
        target.llayout_day = null;
        target.tv = null;
        target.tv1 = null;
        target.tv_bottom = null;
    }
}
