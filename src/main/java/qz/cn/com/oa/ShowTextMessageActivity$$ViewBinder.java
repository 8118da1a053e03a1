/*
 * Binds the TextView with id tv_detail into ShowTextMessageActivity.tv_detail, and unbind clears
 * it. findRequiredView throws if the layout lacks that id.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ShowTextMessageActivity$$ViewBinder<T extends ShowTextMessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
        target.tv_detail = finder.<TextView>castView(view, R.id.tv_detail, "field 'tv_detail'");
    }

    @Override
    public void unbind(T target) {
        target.tv_detail = null;
    }
}
