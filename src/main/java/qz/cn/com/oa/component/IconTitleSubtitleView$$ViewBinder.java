/*
 * Binds the four child views of an IconTitleSubtitleView to its fields and nulls them in unbind;
 * no click handlers are attached.
 */
package qz.cn.com.oa.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class IconTitleSubtitleView$$ViewBinder<T extends  qz.cn.com.oa.component.IconTitleSubtitleView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final  T target, Object source) {
    View view;
    // findRequiredView throws if the inflated layout lacks the id, and the string only names the
    // field in that message.
    view = finder.findRequiredView(source, R.id.ivUserIcon, "field 'ivUserIcon'");
    target.ivUserIcon = finder.castView(view, R.id.ivUserIcon, "field 'ivUserIcon'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvSubTitle, "field 'tvSubTitle'");
    target.tvSubTitle = finder.castView(view, R.id.tvSubTitle, "field 'tvSubTitle'");
    view = finder.findRequiredView(source, R.id.llayout_right_content, "field 'llayout_right_content'");
    target.llayout_right_content = finder.castView(view, R.id.llayout_right_content, "field 'llayout_right_content'");
  }

  @Override public void unbind(T target) {
    target.ivUserIcon = null;
    target.tvName = null;
    target.tvSubTitle = null;
    target.llayout_right_content = null;
  }
}
