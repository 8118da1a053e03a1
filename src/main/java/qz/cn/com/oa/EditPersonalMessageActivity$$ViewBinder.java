/*
 * Binds the nine view fields of EditPersonalMessageActivity to the views with matching IDs under
 * the given source, and clears them again. Each field is found, then cast to its declared type,
 * and unbind sets every one back to null.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EditPersonalMessageActivity$$ViewBinder<T extends EditPersonalMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'iv_head_icon'");
    target.iv_head_icon = finder.castView(view, R.id.iv_head_icon, "field 'iv_head_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_job, "field 'tv_job'");
    target.tv_job = finder.castView(view, R.id.tv_job, "field 'tv_job'");
    view = finder.findRequiredView(source, R.id.tv_deparment, "field 'tv_deparment'");
    target.tv_deparment = finder.castView(view, R.id.tv_deparment, "field 'tv_deparment'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tv_email'");
    target.tv_email = finder.castView(view, R.id.tv_email, "field 'tv_email'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
    target.tv_birthday = finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
  }

  @Override
  public void unbind(T target) {
    target.iv_head_icon = null;
    target.tv_name = null;
    target.tv_job = null;
    target.tv_deparment = null;
    target.tv_phone = null;
    target.tv_email = null;
    target.tv_birthday = null;
    target.tv_sex = null;
    target.tv_address = null;
  }
}
