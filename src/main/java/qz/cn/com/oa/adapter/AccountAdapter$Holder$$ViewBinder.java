/*
 * Looks up the title text and delete icon inside an AccountAdapter row view and stores them in the
 * holder's fields, then sets both fields back to null on unbind.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class AccountAdapter$Holder$$ViewBinder<T extends AccountAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the row layout lacks the id, so the item layout must contain both
    // tv_title and iv_delete.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.iv_delete = null;
  }
}
