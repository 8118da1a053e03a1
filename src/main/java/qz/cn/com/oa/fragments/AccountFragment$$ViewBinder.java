/*
 * Generated ButterKnife binder that fills AccountFragment's four bound views (avatar, name,
 * enterprise id, enterprise name) from a view tree and clears them again. Each lookup is required,
 * so binding fails if the layout lacks any of these ids.
 */
package qz.cn.com.oa.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class AccountFragment$$ViewBinder<T extends AccountFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Looks up each id in source, casts it to the field's declared type and assigns it. The string
     * argument only names the field in the error if a view is missing or of the wrong type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.iv_icon = finder.castView((View) finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'"), R.id.iv_icon, "field 'iv_icon'");
        target.tv_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.tv_code = finder.castView((View) finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'"), R.id.tv_code, "field 'tv_code'");
        target.tv_enterprise_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_enterprise_name, "field 'tv_enterprise_name'"), R.id.tv_enterprise_name, "field 'tv_enterprise_name'");
    }

    /**
     * Nulls every bound field so the fragment stops holding on to views from a destroyed layout.
     */
    @Override
    public void unbind(final T target) {
        target.iv_icon = null;
        target.tv_name = null;
        target.tv_code = null;
        target.tv_enterprise_name = null;
    }
}
