/*
 * Binds the three views that TopicTreeActivity marks with @Bind: bind looks each one up by its id
 * in the source and casts it to the field's type, and findRequiredView rejects an id that is
 * absent. unbind sets the same three fields back to null so the activity stops referencing those
 * views.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TopicTreeActivity$$ViewBinder<T extends TopicTreeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.llayout_container = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llayout_container, "field 'llayout_container'"), R.id.llayout_container, "field 'llayout_container'");
        target.llayout_head_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llayout_head_content, "field 'llayout_head_content'"), R.id.llayout_head_content, "field 'llayout_head_content'");
        target.tv_alert = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_alert, "field 'tv_alert'"), R.id.tv_alert, "field 'tv_alert'");
    }

    @Override
    public void unbind(T target) {
        target.llayout_container = null;
        target.llayout_head_content = null;
        target.tv_alert = null;
    }

}
