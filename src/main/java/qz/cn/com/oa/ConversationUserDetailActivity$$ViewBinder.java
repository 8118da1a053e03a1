/*
 * Looks up the four views of the ConversationUserDetailActivity layout by resource id and assigns
 * them to the target's bound fields. On unbind it sets those same fields back to null.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.IconTitleSubtitleView;

public class ConversationUserDetailActivity$$ViewBinder<T extends ConversationUserDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from source, and castView converts the View to
   * the field's declared type. The layout must therefore hold all four ids, each with a matching
   * view class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_not_disturb, "field 'switch_not_disturb'");
    target.switch_not_disturb = finder.castView(view, R.id.switch_not_disturb, "field 'switch_not_disturb'");
    view = finder.findRequiredView(source, R.id.itsv_top, "field 'itsv_top'");
    target.itsv_top = finder.castView(view, R.id.itsv_top, "field 'itsv_top'");
    view = finder.findRequiredView(source, R.id.tvChatRecords, "field 'tvChatRecords'");
    target.tvChatRecords = finder.castView(view, R.id.tvChatRecords, "field 'tvChatRecords'");
    view = finder.findRequiredView(source, R.id.tv_delete_files, "field 'tv_delete_files'");
    target.tv_delete_files = finder.castView(view, R.id.tv_delete_files, "field 'tv_delete_files'");
  }

  /**
   * Nulling the fields drops the target's references to the views, so it no longer holds them
   * after unbind.
   */
  @Override public void unbind(T target) {
    target.switch_not_disturb = null;
    target.itsv_top = null;
    target.tvChatRecords = null;
    target.tv_delete_files = null;
  }
}
