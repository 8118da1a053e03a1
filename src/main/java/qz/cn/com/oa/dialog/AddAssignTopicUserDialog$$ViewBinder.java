/*
 * Connects AddAssignTopicUserDialog's four text-view fields to its layout for ButterKnife. bind
 * looks up each id in source, casts the view to the field's type and stores it on the target; the
 * quoted text names the field in the error when an id is missing. unbind clears the same four
 * fields, so they read as null afterwards.
 */
package qz.cn.com.oa.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class AddAssignTopicUserDialog$$ViewBinder<T extends AddAssignTopicUserDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.tv_select = finder.castView((View) finder.findRequiredView(source, R.id.tv_select, "field 'tv_select'"), R.id.tv_select, "field 'tv_select'");
    target.tv_count = finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'"), R.id.tv_count, "field 'tv_count'");
    target.tvSure = finder.castView((View) finder.findRequiredView(source, R.id.tvSure, "field 'tvSure'"), R.id.tvSure, "field 'tvSure'");
    target.tvCancle = finder.castView((View) finder.findRequiredView(source, R.id.tvCancle, "field 'tvCancle'"), R.id.tvCancle, "field 'tvCancle'");
  }

  @Override
  public void unbind(T target) {
    target.tv_select = null;
    target.tv_count = null;
    target.tvSure = null;
    target.tvCancle = null;
  }
}
