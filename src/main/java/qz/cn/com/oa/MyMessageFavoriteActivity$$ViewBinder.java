/*
 * Copies views from the layout into the favorites activity's three fields: each id is looked up as
 * a required view, cast to the field's type and assigned, and unbind sets the same three fields to
 * null so the activity stops holding them.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class MyMessageFavoriteActivity$$ViewBinder<T extends qz.cn.com.oa.MyMessageFavoriteActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
        target.refreshRecyclerView = finder.castView(view, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
        view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
        target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
        view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
        target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    }

    /**
     * Clears exactly the fields that bind set, so no view reference outlives the binding.
     */
    @Override
    public void unbind(T target) {
        target.refreshRecyclerView = null;
        target.hv_head = null;
        target.searchView = null;
    }
}
