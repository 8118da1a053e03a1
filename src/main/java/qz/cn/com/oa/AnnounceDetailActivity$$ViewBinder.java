/*
 * Binds the title, subtitle, detail text, header and read-count views of AnnounceDetailActivity to
 * views found by id in the source. unbind nulls the same five fields. No listeners are attached
 * here, because the activity sets them itself.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.HeadView;

public class AnnounceDetailActivity$$ViewBinder<T extends AnnounceDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so a layout that lacks any of these ids fails here instead of
        // leaving a field null.
        View view;
        view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
        target.tv_detail = finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
        view = finder.findRequiredView(source, R.id.tv_big_title, "field 'tv_big_title'");
        target.tv_big_title = finder.castView(view, R.id.tv_big_title, "field 'tv_big_title'");
        view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tv_subtitle'");
        target.tv_subtitle = finder.castView(view, R.id.tv_subtitle, "field 'tv_subtitle'");
        view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
        target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
        // The read-count view gets its click listener only in the activity's initReceiver.
        view = finder.findRequiredView(source, R.id.tvAlreadyReadCount, "field 'tvAlreadyReadCount'");
        target.tvAlreadyReadCount = finder.castView(view, R.id.tvAlreadyReadCount, "field 'tvAlreadyReadCount'");
    }

    @Override
    public void unbind(T target) {
        target.tv_detail = null;
        target.tv_big_title = null;
        target.tv_subtitle = null;
        target.hv_head = null;
        target.tvAlreadyReadCount = null;
    }
}
