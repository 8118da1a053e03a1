/*
 * Abstract base for one row of an approval form. Each subclass builds its own child views and
 * supplies three things: a validation message, its title view, and a WorkFlowApplyItem built from
 * the FormItem held here.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.WorkFlowApplyItem;

public abstract class BaseView extends LinearLayout {
	
	protected FormItem item;
	protected Context context;

	public BaseView(Context context, FormItem item) {
		super(context);
		this.context = context;
		this.item = item;
	}

	/**
	 * The XML-inflation constructor leaves item null, so subclass methods that read item cannot be
	 * relied on for rows built this way.
	 */
	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public FormItem getItem() {
		return item;
	}
	
	/** 获得验证错误信息。如果没有错误，返回null */
	public abstract String getValidationError();
	
	/**
	 * By default the row asks its parent to wrap its content; subclasses that need a set height
	 * return a fixed dimension instead.
	 */
	public int getViewHeight(){
		return LayoutParams.WRAP_CONTENT;
	}
	
	public abstract WorkFlowApplyItem getApplyItem();
	public abstract TextView getTitleView();
}
