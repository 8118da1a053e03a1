/*
 * Binds the RecyclerView with id recycler_view into ShowSelectSchedulsActivity.recycler_view, and
 * unbind clears it. findRequiredView throws if the layout lacks that id.
 */
package qz.cn.com.oa;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class ShowSelectSchedulsActivity$$ViewBinder<T extends ShowSelectSchedulsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
        target.recycler_view = finder.<RecyclerView>castView(view, R.id.recycler_view, "field 'recycler_view'");
    }

    @Override
    public void unbind(T target) {
        target.recycler_view = null;
    }
}
