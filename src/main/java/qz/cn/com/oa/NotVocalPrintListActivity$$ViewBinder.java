/*
 * Finds the header and list views by id as required views, then casts them and stores them in the
 * voice-print list activity; unbind sets both fields to null.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class NotVocalPrintListActivity$$ViewBinder<T extends qz.cn.com.oa.NotVocalPrintListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
        target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
        view = finder.findRequiredView(source, R.id.rv1, "field 'rv1'");
        target.rv1 = finder.castView(view, R.id.rv1, "field 'rv1'");
    }

    @Override
    public void unbind(T target) {
        target.hv_head = null;
        target.rv1 = null;
    }
}
