/*
 * Binds the footer holder's title text and nested RecyclerView from its layout, each as a required
 * view, and nulls both fields on unbind.
 */
package qz.cn.com.oa.adapter;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class AuditorListAapter$RecyclerHolder$$ViewBinder<T extends AuditorListAapter.RecyclerHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recycler_view2 = finder.castView(finder.findRequiredView(source, R.id.recycler_view2, "field 'recycler_view2'"), R.id.recycler_view2, "field 'recycler_view2'");
        target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    }

    /**
     * Leaves the holder with no references into the footer layout.
     */
    @Override
    public void unbind(T target) {
        target.recycler_view2 = null;
        target.tv_title = null;
    }
}
