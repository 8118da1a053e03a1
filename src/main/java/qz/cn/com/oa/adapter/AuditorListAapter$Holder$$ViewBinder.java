/*
 * Wires an AuditorListAapter.Holder's seven view fields to views in its row layout and clears them
 * again. bind finds each id under source with findRequiredView, which fails when the view is
 * missing, then casts it to the field's type. Butter Knife reaches this class when the holder's
 * constructor calls ButterKnife.bind.
 */
package qz.cn.com.oa.adapter;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class AuditorListAapter$Holder$$ViewBinder<T extends AuditorListAapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tv_line1 = finder.castView(finder.findRequiredView(source, R.id.tv_line1, "field 'tv_line1'"), R.id.tv_line1, "field 'tv_line1'");
        target.iv_dot = finder.castView(finder.findRequiredView(source, R.id.iv_dot, "field 'iv_dot'"), R.id.iv_dot, "field 'iv_dot'");
        target.tv_line2 = finder.castView(finder.findRequiredView(source, R.id.tv_line2, "field 'tv_line2'"), R.id.tv_line2, "field 'tv_line2'");
        target.iv_icon = finder.castView(finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'"), R.id.iv_icon, "field 'iv_icon'");
        target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.tv_detail = finder.castView(finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'"), R.id.tv_detail, "field 'tv_detail'");
        target.tv_time = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");
    }

    /**
     * Nulling the fields lets the holder drop its references to the row's views.
     */
    @Override
    public void unbind(T target) {
        target.tv_line1 = null;
        target.iv_dot = null;
        target.tv_line2 = null;
        target.iv_icon = null;
        target.tv_name = null;
        target.tv_detail = null;
        target.tv_time = null;
    }
}
