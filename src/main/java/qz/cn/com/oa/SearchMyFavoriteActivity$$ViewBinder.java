/*
 * Looks up each view the activity needs by its id within the given source and assigns it, cast to
 * the field's type, to the matching field of the target. unbind sets those same seven fields back
 * to null so the views can be released.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class SearchMyFavoriteActivity$$ViewBinder<T extends SearchMyFavoriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so each of
    // these seven ids must exist in the layout that was bound.
    view = finder.findRequiredView(source, R.id.iwtTopic, "field 'iwtTopic'");
    target.iwtTopic = finder.castView(view, R.id.iwtTopic, "field 'iwtTopic'");
    view = finder.findRequiredView(source, R.id.iwtImage, "field 'iwtImage'");
    target.iwtImage = finder.castView(view, R.id.iwtImage, "field 'iwtImage'");
    view = finder.findRequiredView(source, R.id.iwtVoice, "field 'iwtVoice'");
    target.iwtVoice = finder.castView(view, R.id.iwtVoice, "field 'iwtVoice'");
    view = finder.findRequiredView(source, R.id.iwtText, "field 'iwtText'");
    target.iwtText = finder.castView(view, R.id.iwtText, "field 'iwtText'");
    view = finder.findRequiredView(source, R.id.tvTag, "field 'tvTag'");
    target.tvTag = finder.castView(view, R.id.tvTag, "field 'tvTag'");
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.fLayout1, "field 'fLayout1'");
    target.fLayout1 = finder.castView(view, R.id.fLayout1, "field 'fLayout1'");
  }

  @Override public void unbind(T target) {
    target.iwtTopic = null;
    target.iwtImage = null;
    target.iwtVoice = null;
    target.iwtText = null;
    target.tvTag = null;
    target.searchView = null;
    target.fLayout1 = null;
  }
}
