/*
 * Wires the four view fields of AllUsersActivity1 to views found by id in the given source. It
 * also attaches a debounced click listener to the submit view that calls createTopic. unbind nulls
 * the same four fields, so the target drops its view references.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import qz.cn.com.oa.component.HeadView;

public class AllUsersActivity1$$ViewBinder<T extends AllUsersActivity1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every field is looked up with findRequiredView, so a layout that lacks any of these ids
        // fails at bind time rather than leaving a field null.
        View view;
        view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
        target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
        view = finder.findRequiredView(source, R.id.rLayout_edit, "field 'rLayout_edit'");
        target.rLayout_edit = finder.castView(view, R.id.rLayout_edit, "field 'rLayout_edit'");
        view = finder.findRequiredView(source, R.id.et_topicname, "field 'et_topicname'");
        target.et_topicname = finder.castView(view, R.id.et_topicname, "field 'et_topicname'");
        // The description names both the field and the createTopic method because this one view
        // serves both; the same view object gets the listener below.
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'createTopic'");
        target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
        // ButterKnife's debouncing listener ignores further clicks until the main thread has run
        // its reset, which keeps a fast double tap from calling createTopic twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.createTopic();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.hv_head = null;
        target.rLayout_edit = null;
        target.et_topicname = null;
        target.tv_submit = null;
    }
}
