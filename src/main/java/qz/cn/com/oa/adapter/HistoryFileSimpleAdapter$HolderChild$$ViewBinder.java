/*
 * Finds the eight views of a simple history-file row by id and assigns them to
 * HistoryFileSimpleAdapter.HolderChild's fields, using the same ids as the grouped adapter's row,
 * and clears those fields again on unbind. The holder's constructor runs this through
 * ButterKnife.bind, so its fields are filled before any bind of data.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class HistoryFileSimpleAdapter$HolderChild$$ViewBinder<T extends HistoryFileSimpleAdapter.HolderChild> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from the
   * inflated row, and castView fails when the view found is not of the field's type, so any
   * mismatch shows up when the holder is created.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
    view = finder.findRequiredView(source, R.id.rlayout_child, "field 'rlayout_child'");
    target.rlayout_child = finder.castView(view, R.id.rlayout_child, "field 'rlayout_child'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tv_size'");
    target.tv_size = finder.castView(view, R.id.tv_size, "field 'tv_size'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_from, "field 'tv_from'");
    target.tv_from = finder.castView(view, R.id.tv_from, "field 'tv_from'");
    view = finder.findRequiredView(source, R.id.iv_is_download, "field 'iv_is_download'");
    target.iv_is_download = finder.castView(view, R.id.iv_is_download, "field 'iv_is_download'");
  }

  /**
   * Resets all eight fields to null, dropping the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.tv_delete = null;
    target.rlayout_child = null;
    target.iv_icon = null;
    target.tv_title = null;
    target.tv_size = null;
    target.tv_time = null;
    target.tv_from = null;
    target.iv_is_download = null;
  }
}
