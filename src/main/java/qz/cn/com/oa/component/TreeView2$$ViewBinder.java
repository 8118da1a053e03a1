/*
 * ButterKnife binder for TreeView2 that binds the header's angle icon, left icon, name and number
 * labels, the header RelativeLayout and the child container LinearLayout into the target's fields.
 * findRequiredView fails if any id is missing, so the item_tree_child_topic layout must contain
 * all six. unbind sets every bound field back to null.
 */
package qz.cn.com.oa.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class TreeView2$$ViewBinder<T extends TreeView2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_angle, "field 'iv_angle'");
        target.iv_angle = (ImageView) finder.castView(view, R.id.iv_angle, "field 'iv_angle'");
        view = finder.findRequiredView(source, R.id.iv_left_icon, "field 'iv_left_icon'");
        target.iv_left_icon = (ImageView) finder.castView(view, R.id.iv_left_icon, "field 'iv_left_icon'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
        target.tv_number = (TextView) finder.castView(view, R.id.tv_number, "field 'tv_number'");
        // The header layout is exposed through getRlayout_top so callers can attach click
        // handling, and setSelect recolours it.
        view = finder.findRequiredView(source, R.id.rlayout_top, "field 'rlayout_top'");
        target.rlayout_top = (RelativeLayout) finder.castView(view, R.id.rlayout_top, "field 'rlayout_top'");
        // The container receives a negative top margin in TreeView2.onMeasure when the node is
        // collapsed, so it must be a child of a RelativeLayout for that cast to hold.
        view = finder.findRequiredView(source, R.id.llayout_container, "field 'llayout_container'");
        target.llayout_container = (LinearLayout) finder.castView(view, R.id.llayout_container, "field 'llayout_container'");
    }

    @Override
    public void unbind(T target) {
        // Clearing these means TreeView2.onMeasure would fail on llayout_container if the view
        // were measured after unbind.
        target.iv_angle = null;
        target.iv_left_icon = null;
        target.tv_name = null;
        target.tv_number = null;
        target.rlayout_top = null;
        target.llayout_container = null;
    }
}
