/*
 * Wires a HeadView's eight fields to the child views of its inflated layout and routes clicks on
 * the return icon and the back text to back() and back1(). unbind clears every reference again.
 */
package qz.cn.com.oa.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import qz.cn.com.oa.R;

public class HeadView$$ViewBinder<T extends qz.cn.com.oa.component.HeadView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when source has no view with this id, and the description string
    // only goes into that error message.
    view = finder.findRequiredView(source, R.id.v_return, "field 'v_return' and method 'back'");
    target.v_return = finder.castView(view, R.id.v_return, "field 'v_return'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a fast double press calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_goto, "field 'iv_goto'");
    target.iv_goto = finder.castView(view, R.id.iv_goto, "field 'iv_goto'");
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'back1'");
    target.tv_back = finder.castView(view, R.id.tv_back, "field 'tv_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.back1();
      }
    });
    view = finder.findRequiredView(source, R.id.ivLeft, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.ivLeft, "field 'ivLeft'");
    // The id llayout_center_content is stored in the field named llayout_content.
    view = finder.findRequiredView(source, R.id.llayout_center_content, "field 'llayout_content'");
    target.llayout_content = finder.castView(view, R.id.llayout_center_content, "field 'llayout_content'");
    view = finder.findRequiredView(source, R.id.lLayoutRight, "field 'lLayoutRight'");
    target.lLayoutRight = finder.castView(view, R.id.lLayoutRight, "field 'lLayoutRight'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.v_return = null;
    target.tv_title = null;
    target.iv_goto = null;
    target.tv_action = null;
    target.tv_back = null;
    target.ivLeft = null;
    target.llayout_content = null;
    target.lLayoutRight = null;
  }
}
