/*
 * Finds the five views of the CreateAnnounceActivity layout by id and stores them in the target's
 * bound fields, then clears them again on unbind.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CreateAnnounceActivity$$ViewBinder<T extends CreateAnnounceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from source, and castView casts to the field
   * type. The layout must supply all five ids, each with a matching view class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_goto, "field 'tv_goto'");
    target.tv_goto = finder.castView(view, R.id.tv_goto, "field 'tv_goto'");
    view = finder.findRequiredView(source, R.id.tv_public, "field 'tv_public'");
    target.tv_public = finder.castView(view, R.id.tv_public, "field 'tv_public'");
  }

  /**
   * Releasing the five view references lets the views be collected while the target lives on.
   */
  @Override public void unbind(T target) {
    target.et_title = null;
    target.et_content = null;
    target.tv_type = null;
    target.tv_goto = null;
    target.tv_public = null;
  }
}
