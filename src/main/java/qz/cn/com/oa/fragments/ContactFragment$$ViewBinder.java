/*
 * Binds ContactFragment's seven view fields to their views in the inflated layout and clears them
 * again. bind looks up each id as a required view, casts it to the field's type and assigns it. It
 * also puts a debounced click listener on the tv_complete view that calls selectComplete. unbind
 * nulls the same fields so the fragment no longer holds those views. ContactFragment.onCreateView
 * runs bind right after inflating, before any of these fields are used.
 */
package qz.cn.com.oa.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.CommonTabLayout;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;

public class ContactFragment$$ViewBinder<T extends qz.cn.com.oa.fragments.ContactFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every id bound
    // here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.llayout_container, "field 'llayout_container'");
    target.llayout_container = finder.castView(view, R.id.llayout_container, "field 'llayout_container'");
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tv_complete' and method 'selectComplete'");
    target.tv_complete = finder.castView(view, R.id.tv_complete, "field 'tv_complete'");
    // The listener goes on the same view that was just cast into tv_complete. The debouncing
    // listener ignores clicks that arrive before it re-enables itself, so one tap does not run
    // selectComplete twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.selectComplete();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_all_count, "field 'tv_all_count'");
    target.tv_all_count = finder.castView(view, R.id.tv_all_count, "field 'tv_all_count'");
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tv_select_all'");
    target.tv_select_all = finder.castView(view, R.id.tv_select_all, "field 'tv_select_all'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = finder.castView(view, R.id.empty_view, "field 'empty_view'");
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
  }

  @Override 
  public void unbind(T target) {
    // Only the fields are cleared; the click listener set in bind stays on the view.
    target.llayout_container = null;
    target.tab = null;
    target.tv_complete = null;
    target.tv_all_count = null;
    target.tv_select_all = null;
    target.empty_view = null;
    target.hv_head = null;
  }
}
