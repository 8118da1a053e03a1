/*
 * Binds the four views that UpdateAdministorActivity marks with @Bind: each is looked up by id in
 * the given source and cast to its field type, with tv_phone as an AutoCompleteTextView, and
 * findRequiredView rejects a missing id. unbind clears the same four fields.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UpdateAdministorActivity$$ViewBinder<T extends UpdateAdministorActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tv_phone = (AutoCompleteTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'"), R.id.tv_phone, "field 'tv_phone'");
        target.et_yanzhengma = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_yanzhengma, "field 'et_yanzhengma'"), R.id.et_yanzhengma, "field 'et_yanzhengma'");
        target.tv_yanzhengma = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_yanzhengma, "field 'tv_yanzhengma'"), R.id.tv_yanzhengma, "field 'tv_yanzhengma'");
        target.tv_select_user = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_select_user, "field 'tv_select_user'"), R.id.tv_select_user, "field 'tv_select_user'");
    }

    /**
     * Clears exactly the set of fields that bind filled, so any field added to bind needs a
     * matching null assignment here.
     */
    @Override public void unbind(T target) {
        target.tv_phone = null;
        target.et_yanzhengma = null;
        target.tv_yanzhengma = null;
        target.tv_select_user = null;
    }
}
