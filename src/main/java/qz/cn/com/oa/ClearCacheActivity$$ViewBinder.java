/*
 * Connects ClearCacheActivity to its layout: bind looks up the cache-size label and the three
 * action views by id and stores them in the activity's fields. No click handlers are attached
 * here, because the activity registers itself as their listener. unbind sets all four fields back
 * to null.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class ClearCacheActivity$$ViewBinder<T extends ClearCacheActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCacheSize, "field 'tvCacheSize'");
    target.tvCacheSize = finder.castView(view, R.id.tvCacheSize, "field 'tvCacheSize'");
    view = finder.findRequiredView(source, R.id.tvClearAllCache, "field 'tvClearAllCache'");
    target.tvClearAllCache = finder.castView(view, R.id.tvClearAllCache, "field 'tvClearAllCache'");
    view = finder.findRequiredView(source, R.id.tvManageAllCache, "field 'tvManageAllCache'");
    target.tvManageAllCache = finder.castView(view, R.id.tvManageAllCache, "field 'tvManageAllCache'");
    view = finder.findRequiredView(source, R.id.tvClearAllDismissTopicCache, "field 'tvClearAllDismissTopicCache'");
    target.tvClearAllDismissTopicCache = finder.castView(view, R.id.tvClearAllDismissTopicCache, "field 'tvClearAllDismissTopicCache'");
  }

  @Override public void unbind(T target) {
    target.tvCacheSize = null;
    target.tvClearAllCache = null;
    target.tvManageAllCache = null;
    target.tvClearAllDismissTopicCache = null;
  }
}
