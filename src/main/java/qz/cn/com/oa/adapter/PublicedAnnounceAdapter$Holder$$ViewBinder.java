/*
 * Connects the seven views of a PublicedAnnounceAdapter.Holder to the views with the same ids in
 * the announcement row: the hidden menu layout, the content layout, the icon, two text lines, the
 * time and the delete button. bind uses findRequiredView, which throws when an id is absent, then
 * casts each view to its field's type; unbind nulls all seven fields.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class PublicedAnnounceAdapter$Holder$$ViewBinder<T extends PublicedAnnounceAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * llayout_hidden and rlayout_content must be bound before the holder's swipe callbacks run,
   * since getLeftMenuWidth and getContentView read them directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llayout_hidden, "field 'llayout_hidden'");
    target.llayout_hidden = finder.castView(view, R.id.llayout_hidden, "field 'llayout_hidden'");
    view = finder.findRequiredView(source, R.id.rlayout_content, "field 'rlayout_content'");
    target.rlayout_content = finder.castView(view, R.id.rlayout_content, "field 'rlayout_content'");
    view = finder.findRequiredView(source, R.id.tv_icon, "field 'tv_icon'");
    target.tv_icon = finder.castView(view, R.id.tv_icon, "field 'tv_icon'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
  }

  @Override public void unbind(T target) {
    target.llayout_hidden = null;
    target.rlayout_content = null;
    target.tv_icon = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv_time = null;
    target.tv_delete = null;
  }
}
