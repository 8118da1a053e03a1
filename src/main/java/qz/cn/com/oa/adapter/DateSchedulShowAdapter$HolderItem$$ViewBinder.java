/*
 * Binds the schedule row holder's content and delete text views by looking up each required id in
 * the row and casting it, and sets both references back to null on unbind.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class DateSchedulShowAdapter$HolderItem$$ViewBinder<T extends DateSchedulShowAdapter.HolderItem> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
        // The delete view is looked up after the content view, and a row lacking either id fails
        // the whole bind.
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
        target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
    }

    @Override
    public void unbind(T target) {
        target.tv_content = null;
        target.tv_delete = null;
    }
}
