/*
 * Connects DepartmentTreeView's eight @Bind fields to their child views: bind finds each view by
 * id in the given source and casts it to the field's type, and unbind clears the same fields.
 * Butter Knife picks this class by the target's class name. The field names and ids here must
 * therefore stay in step with DepartmentTreeView, whose fields must not be private.
 */
package qz.cn.com.oa.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

// Generated code from Butter Knife. Do not modify!
public class DepartmentTreeView$$ViewBinder<T extends qz.cn.com.oa.component.DepartmentTreeView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source, and castView throws when the
    // view has another type, so a layout lacking any of these views fails at bind time.
    view = finder.findRequiredView(source, R.id.iv_angle, "field 'iv_angle'");
    target.iv_angle = (ImageView) finder.castView(view, R.id.iv_angle, "field 'iv_angle'");
    view = finder.findRequiredView(source, R.id.tv_icon, "field 'tv_icon'");
    target.tv_icon = (TextView) finder.castView(view, R.id.tv_icon, "field 'tv_icon'");
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = (ImageView) finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = (TextView) finder.castView(view, R.id.tv_number, "field 'tv_number'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = (ImageView) finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.rlayout_top, "field 'rlayout_top'");
    target.rlayout_top = (RelativeLayout) finder.castView(view, R.id.rlayout_top, "field 'rlayout_top'");
    view = finder.findRequiredView(source, R.id.llayout_container, "field 'llayout_container'");
    target.llayout_container = (LinearLayout) finder.castView(view, R.id.llayout_container, "field 'llayout_container'");
  }

  /**
   * Nulls the same eight fields that bind set, dropping the view references.
   */
  @Override public void unbind(T target) {
    target.iv_angle = null;
    target.tv_icon = null;
    target.ivIcon = null;
    target.tv_name = null;
    target.tv_number = null;
    target.iv_arrow = null;
    target.rlayout_top = null;
    target.llayout_container = null;
  }
}
