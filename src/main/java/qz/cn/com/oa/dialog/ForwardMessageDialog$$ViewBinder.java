/*
 * Binds the avatar, name, content container and both buttons of a ForwardMessageDialog and nulls
 * them again on unbind. No click listeners are attached here; the dialog sets its own in
 * bindClickListeners, which must run after binding so tvCancle and tvSure are not null.
 */
package qz.cn.com.oa.dialog;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ForwardMessageDialog$$ViewBinder<T extends ForwardMessageDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field, when the id is absent from the dialog's layout.
    view = finder.findRequiredView(source, R.id.ivUserIcon, "field 'ivUserIcon'");
    target.ivUserIcon = finder.castView(view, R.id.ivUserIcon, "field 'ivUserIcon'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.llLayoutContent, "field 'llLayoutContent'");
    target.llLayoutContent = finder.castView(view, R.id.llLayoutContent, "field 'llLayoutContent'");
    view = finder.findRequiredView(source, R.id.tvCancle, "field 'tvCancle'");
    target.tvCancle = finder.castView(view, R.id.tvCancle, "field 'tvCancle'");
    view = finder.findRequiredView(source, R.id.tvSure, "field 'tvSure'");
    target.tvSure = finder.castView(view, R.id.tvSure, "field 'tvSure'");
  }

  @Override public void unbind(T target) {
    target.ivUserIcon = null;
    target.tvName = null;
    target.llLayoutContent = null;
    target.tvCancle = null;
    target.tvSure = null;
  }
}
