/*
 * Connects ConversationDetailActivity to its layout: bind looks up fifteen views by id, casts each
 * into the matching activity field, and routes taps on tv_atta to the activity's hide method.
 * unbind sets the same fifteen fields back to null so the activity stops holding the views. Every
 * lookup is required, so a layout missing any of these ids fails at bind time, with the quoted
 * field name in the message.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class ConversationDetailActivity$$ViewBinder<T extends ConversationDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up in the order listed, and the first missing id stops binding, so any fields
   * after it remain unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.ptr_container, "field 'ptr_container'");
    target.ptr_container = finder.castView(view, R.id.ptr_container, "field 'ptr_container'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    // tv_atta is the one view that is both stored and wired here, so its description names both
    // the field and the hide method; the debouncing listener ignores taps that follow too quickly.
    view = finder.findRequiredView(source, R.id.tv_atta, "field 'tv_atta' and method 'hide'");
    target.tv_atta = finder.castView(view, R.id.tv_atta, "field 'tv_atta'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.hide();
      }
    });
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.view_pagerplus, "field 'view_pagerplus'");
    target.view_pagerplus = finder.castView(view, R.id.view_pagerplus, "field 'view_pagerplus'");
    // The field name differs from the id: llayout_bottom_indicator holds the view with id
    // llayout_bottom, so renaming either one means updating this pair together.
    view = finder.findRequiredView(source, R.id.llayout_bottom, "field 'llayout_bottom_indicator'");
    target.llayout_bottom_indicator = finder.castView(view, R.id.llayout_bottom, "field 'llayout_bottom_indicator'");
    view = finder.findRequiredView(source, R.id.recordVoiceView, "field 'recordVoiceView'");
    target.recordVoiceView = finder.castView(view, R.id.recordVoiceView, "field 'recordVoiceView'");
    view = finder.findRequiredView(source, R.id.iv_send_voice, "field 'iv_send_voice'");
    target.iv_send_voice = finder.castView(view, R.id.iv_send_voice, "field 'iv_send_voice'");
    view = finder.findRequiredView(source, R.id.tv_start_speak, "field 'tv_start_speak'");
    target.tv_start_speak = finder.castView(view, R.id.tv_start_speak, "field 'tv_start_speak'");
    view = finder.findRequiredView(source, R.id.iv_send_plus, "field 'iv_send_plus'");
    target.iv_send_plus = finder.castView(view, R.id.iv_send_plus, "field 'iv_send_plus'");
    view = finder.findRequiredView(source, R.id.iv_emoji, "field 'iv_emoji'");
    target.iv_emoji = finder.castView(view, R.id.iv_emoji, "field 'iv_emoji'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send'");
    target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
    view = finder.findRequiredView(source, R.id.tv_unread_count, "field 'tv_unread_count'");
    target.tv_unread_count = finder.castView(view, R.id.tv_unread_count, "field 'tv_unread_count'");
    view = finder.findRequiredView(source, R.id.tv_current_voice_alert, "field 'tv_current_voice_alert'");
    target.tv_current_voice_alert = finder.castView(view, R.id.tv_current_voice_alert, "field 'tv_current_voice_alert'");
  }

  /**
   * Clearing mirrors bind field for field; any field added to bind needs its own null here, or the
   * activity keeps that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.hv_head = null;
    target.ptr_container = null;
    target.et_content = null;
    target.tv_atta = null;
    target.view_pager = null;
    target.view_pagerplus = null;
    target.llayout_bottom_indicator = null;
    target.recordVoiceView = null;
    target.iv_send_voice = null;
    target.tv_start_speak = null;
    target.iv_send_plus = null;
    target.iv_emoji = null;
    target.btn_send = null;
    target.tv_unread_count = null;
    target.tv_current_voice_alert = null;
  }
}
