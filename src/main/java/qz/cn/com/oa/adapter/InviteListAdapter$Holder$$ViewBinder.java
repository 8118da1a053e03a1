/*
 * Binds the icon-title-subtitle view and the delete label of an invite row to
 * InviteListAdapter.Holder by id, failing with the field name when either id is missing, and nulls
 * both fields on unbind.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.IconTitleSubtitleView;

public class InviteListAdapter$Holder$$ViewBinder<T extends InviteListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itsv, "field 'itsv'");
    target.itsv = finder.castView(view, R.id.itsv, "field 'itsv'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
  }

  @Override public void unbind(T target) {
    target.itsv = null;
    target.tv_delete = null;
  }
}
