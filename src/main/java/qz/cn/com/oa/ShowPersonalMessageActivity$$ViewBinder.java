/*
 * Looks up the nine views of the personal-information screen by id, from the avatar to the sex
 * row, and assigns each to the same-named field of ShowPersonalMessageActivity. unbind sets every
 * one of those fields back to null. Each lookup uses findRequiredView, so a layout missing any of
 * these ids throws during bind instead of leaving a null field. The quoted string in each call
 * only names the field in that error message.
 */
package qz.cn.com.oa;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.EmailView;
import qz.cn.com.oa.component.IconTitleSubtitleView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.TitleSubtitleView;

public class ShowPersonalMessageActivity$$ViewBinder<T extends ShowPersonalMessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'iv_head_icon'");
        // The type argument of each castView must match the field's declared type, for example
        // ImageView here; a view of another class in the layout fails the cast during bind.
        target.iv_head_icon = finder.<ImageView>castView(view, R.id.iv_head_icon, "field 'iv_head_icon'");
        view = finder.findRequiredView(source, R.id.tsv_enterprise_name, "field 'tsv_enterprise_name'");
        target.tsv_enterprise_name = finder.<TitleSubtitleView>castView(view, R.id.tsv_enterprise_name, "field 'tsv_enterprise_name'");
        view = finder.findRequiredView(source, R.id.tsv_code, "field 'tsv_code'");
        target.tsv_code = finder.<TitleSubtitleView>castView(view, R.id.tsv_code, "field 'tsv_code'");
        view = finder.findRequiredView(source, R.id.tsv_job, "field 'tsv_job'");
        target.tsv_job = finder.<TitleSubtitleView>castView(view, R.id.tsv_job, "field 'tsv_job'");
        view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        // emptyView is bound like the others and later hidden by showDetail once the data is
        // shown.
        target.emptyView = finder.<MyEmptyView>castView(view, R.id.emptyView, "field 'emptyView'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
        target.recycler_view = finder.<RecyclerView>castView(view, R.id.recycler_view, "field 'recycler_view'");
        view = finder.findRequiredView(source, R.id.itsv_external, "field 'itsv_external'");
        target.itsv_external = finder.<IconTitleSubtitleView>castView(view, R.id.itsv_external, "field 'itsv_external'");
        view = finder.findRequiredView(source, R.id.itsv_email, "field 'itsv_email'");
        // itsv_email is a custom EmailView, not an IconTitleSubtitleView, so it is cast to that
        // type.
        target.itsv_email = finder.<EmailView>castView(view, R.id.itsv_email, "field 'itsv_email'");
        view = finder.findRequiredView(source, R.id.itsv_sex, "field 'itsv_sex'");
        target.itsv_sex = finder.<IconTitleSubtitleView>castView(view, R.id.itsv_sex, "field 'itsv_sex'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the activity from keeping references to views after unbinding.
        target.iv_head_icon = null;
        target.tsv_enterprise_name = null;
        target.tsv_code = null;
        target.tsv_job = null;
        target.emptyView = null;
        target.recycler_view = null;
        target.itsv_external = null;
        target.itsv_email = null;
        target.itsv_sex = null;
    }
}
