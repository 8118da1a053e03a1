/*
 * Binds topic favorite rows: the shared fields through the parent binder, then the title view. The
 * adapter inflates that view into the content container before building the holder. unbind clears
 * both.
 */
package qz.cn.com.oa.adapter;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class MyFavoriteAdapter$TopicHolder$$ViewBinder<T extends MyFavoriteAdapter.TopicHolder> extends qz.cn.com.oa.adapter.MyFavoriteAdapter$Holder$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.tv_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_title = null;
  }
}
