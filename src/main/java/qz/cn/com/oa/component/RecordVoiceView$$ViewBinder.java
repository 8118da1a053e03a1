/*
 * Binds the four child views that RecordVoiceView uses: each resource id is looked up in the
 * source view and cast to the field's type, and unbind clears those fields again. RecordVoiceView
 * reaches this class through ButterKnife.bind, so its layout must contain all four ids or binding
 * throws.
 */
package qz.cn.com.oa.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

// Generated code from Butter Knife. Do not modify!
public class RecordVoiceView$$ViewBinder<T extends qz.cn.com.oa.component.RecordVoiceView> implements ButterKnife.ViewBinder<T> {
    /**
     * The third argument to each lookup is the description used in the error message when a view
     * is missing or has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
	        View view;
	        view = finder.findRequiredView(source, R.id.lLayoutLevel, "field 'lLayoutLevel'");
	        target.lLayoutLevel = (LinearLayout) finder.castView(view, R.id.lLayoutLevel, "field 'lLayoutLevel'");
	        view = finder.findRequiredView(source, R.id.iv_move_top_cancle, "field 'iv_move_top_cancle'");
	        target.iv_move_top_cancle = (ImageView) finder.castView(view, R.id.iv_move_top_cancle, "field 'iv_move_top_cancle'");
	        view = finder.findRequiredView(source, R.id.iv_speek_icon, "field 'iv_speek_icon'");
	        target.iv_speek_icon = (ImageView) finder.castView(view, R.id.iv_speek_icon, "field 'iv_speek_icon'");
	        view = finder.findRequiredView(source, R.id.tv_alert, "field 'tv_alert'");
	        target.tv_alert = (TextView) finder.castView(view, R.id.tv_alert, "field 'tv_alert'");
	      }

    /**
     * Setting the fields to null lets the target drop its references to the views.
     */
    @Override public void unbind(T target) {
	        target.lLayoutLevel = null;
	        target.iv_move_top_cancle = null;
	        target.iv_speek_icon = null;
	        target.tv_alert = null;
	      }
  }
