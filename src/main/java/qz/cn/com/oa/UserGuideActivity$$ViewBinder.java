/*
 * Binds the four views that UserGuideActivity marks with @Bind by fetching each by id from the
 * source and casting it to its field type, including the pager and the app's HeadView;
 * findRequiredView rejects a missing id. unbind sets all four fields back to null.
 */
package qz.cn.com.oa;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.HeadView;

public class UserGuideActivity$$ViewBinder<T extends UserGuideActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.view_pager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'"), R.id.view_pager, "field 'view_pager'");
        // The cast type must match the field declared in UserGuideActivity, which here is
        // ImageView.
        target.tv_goto = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goto, "field 'tv_goto'"), R.id.tv_goto, "field 'tv_goto'");
        target.hv_head = (HeadView) finder.castView((View) finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'"), R.id.hv_head, "field 'hv_head'");
        target.llayout_top = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llayout_top, "field 'llayout_top'"), R.id.llayout_top, "field 'llayout_top'");
    }

    @Override
    public void unbind(T target) {
        target.view_pager = null;
        target.tv_goto = null;
        target.hv_head = null;
        target.llayout_top = null;
    }

}
