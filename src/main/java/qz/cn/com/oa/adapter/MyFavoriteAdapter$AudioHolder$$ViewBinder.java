/*
 * Binds audio favorite rows. The five shared fields come first through the base favorite binder,
 * then the voice text, duration text and sound icon. unbind clears the shared fields and then
 * these three.
 */
package qz.cn.com.oa.adapter;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class MyFavoriteAdapter$AudioHolder$$ViewBinder<T extends MyFavoriteAdapter.AudioHolder> extends qz.cn.com.oa.adapter.MyFavoriteAdapter$Holder$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // These ids live in the audio player layout. The adapter adds that layout to the row before
    // building the holder, so the required lookups find them.
    target.tv_voice = finder.castView((View) finder.findRequiredView(source, R.id.tv_voice, "field 'tv_voice'"), R.id.tv_voice, "field 'tv_voice'");
    target.tv_voice_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_voice_time, "field 'tv_voice_time'"), R.id.tv_voice_time, "field 'tv_voice_time'");
    target.iv_sound_icon = finder.castView((View) finder.findRequiredView(source, R.id.iv_sound_icon, "field 'iv_sound_icon'"), R.id.iv_sound_icon, "field 'iv_sound_icon'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_voice = null;
    target.tv_voice_time = null;
    target.iv_sound_icon = null;
  }
}
