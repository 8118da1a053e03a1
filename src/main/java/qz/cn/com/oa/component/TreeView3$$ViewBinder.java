/*
 * Looks up TreeView3's header row and child container by id in the given source and assigns them
 * to its fields; unbind sets both fields back to null.
 */
package qz.cn.com.oa.component;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class TreeView3$$ViewBinder<T extends TreeView3> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, so the inflated layout must contain both
        // ids; the string names the field in that error.
        view = (View) finder.findRequiredView(source, R.id.rlayout_top, "field 'rlayout_top'");
        target.rlayout_top = finder.castView(view, R.id.rlayout_top, "field 'rlayout_top'");
        view = (View) finder.findRequiredView(source, R.id.llayout_container,
                "field 'llayout_container'");
        target.llayout_container = finder.castView(view, R.id.llayout_container,
                "field 'llayout_container'");
    }

    @Override
    public void unbind(T target) {
        target.rlayout_top = null;
        target.llayout_container = null;
    }

}
