/*
 * Static helpers for views and resources: inflating layouts with or without attaching them,
 * version-dependent color and drawable lookup, and dp and sp to pixel conversion. They also cover
 * keyboard control, compound icons, recursive click-listener wiring, rounded backgrounds, and
 * RecyclerView setup with a layout manager and an item decoration. Each method works only on the
 * views passed in and keeps no state.
 */
package com.pelvevik.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pelvevik.util.views.recyclerview.DividerItemDecoration;
import com.pelvevik.util.views.recyclerview.SpaceItemDecoration;
import com.pelvevik.util.views.recyclerview.WrapContentLinearManager;

/**
 * UI辅助工具类
 */
public class ViewUtils {

	/**
	 * 加载Layout布局
	 */
	public static View inflateView(ViewGroup parent, @LayoutRes int layoutResId){
		// The parent supplies layout params for the root's layout attributes, but attachToRoot is
		// false so the caller adds the view, as a RecyclerView adapter expects.
		return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
	}

	/**
	 * 动态加载Layout文件，对应的resId
	 */
	public static View inflateFromContext(Context context, @LayoutRes int resId){
		// With no parent, the root element's layout_ attributes have nothing to build params from
		// and are dropped.
		View view = LayoutInflater.from(context).inflate(resId, null, false);
		return view;
	}

	/**
	 * 根据颜色的资源ID，获取对应的颜色
	 */
	public static int getColorCompat(Context context, @ColorRes int colorId){
		// Context.getColor exists from API 23; earlier versions use the Resources method.
		if(Build.VERSION.SDK_INT >= 23){
			return context.getColor(colorId);
		}else {
			Resources res = context.getResources();
			return res.getColor(colorId);
		}
	}

	/**
	 * 根据String的ID，获取对应的数据
	 */
	public static String getStringRes(Context context, @StringRes int stringId){
		Resources res = context.getResources();
		return res.getString(stringId);
	}

	/**
	 * 将dp转成px
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values: 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 将sp转换成px
	 */
	public static int spToPx(Context context, float dpValue) {
		// scaledDensity includes the user's font scale, so the value is treated as sp and grows
		// with larger system text.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据dimenResId获取对应的Dimension
	 */
	public static int getDimensionPixels(Context context, @DimenRes int dimenResId){
		// getDimensionPixelSize rounds to whole pixels and turns any nonzero size smaller than a
		// pixel into 1.
		return context.getResources().getDimensionPixelSize(dimenResId);
	}

	/**
	 * 填充Xml布局，该布局将变为parent的子布局
	 * @param layoutRes 布局文件
	 */
	public static void inflateInto(ViewGroup parent, @LayoutRes int layoutRes){
		// With attachToRoot true, the inflated views are added to parent directly, and inflate
		// then returns parent rather than the new view.
		LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, true);
	}

	/**
	 *	获取Drawable资源
	 */
	public static Drawable getDrawableCompat(Context context, @DrawableRes int drawableResId){
		// Context.getDrawable exists from API 21; earlier versions fall back to Resources.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return context.getDrawable(drawableResId);
		}else {
			Resources resources = context.getResources();
			return resources.getDrawable(drawableResId);
		}
	}

	/**
	 *	Item禁止动画效果，比如：闪一下
	 */
	public static void disableChangeAnimations(RecyclerView recyclerView) {
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
	}

	/**
	 * 隐藏键盘
	 * @param v 当前获取焦点的视图
	 */
	public static void hideKeyboard(View v){
		InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 显示键盘
	 */
	public static void showKeyboard(View v){
		InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 设置图片在TextView组件中
	 * @param textView 控件
	 * @param leftIcon 左边的图标
	 * @param rightIcon 右边的图标
	 */
	public static void setCompoundDrawableIcons(TextView textView, @DrawableRes int leftIcon,  @DrawableRes int rightIcon) {
		Drawable left = null;
		Drawable right = null;

		// -1 means no icon on that side. Bounds are set to the drawable's minimum size because
		// setCompoundDrawables draws with the bounds as they are. Top and bottom drawables are
		// cleared.
		if(leftIcon != -1) {
			left = getDrawableCompat(textView.getContext(), leftIcon);
			left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		}

		if(rightIcon != -1) {
			right = getDrawableCompat(textView.getContext(), rightIcon);
			right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
		}

		textView.setCompoundDrawables(left, null, right, null);
	}


	/**
	 * 给所有的子布局，设置点击事件{@code clickListener})
	 * @param parentView 父布局
	 * @param clazz 需要设置点击事件的View类型
	 * @param clickListener 点击事件
	 */
	public static void setClickListenerByClass(ViewGroup parentView, Class<?> clazz, View.OnClickListener clickListener){
		int itemCount = parentView.getChildCount();
		View itemView;
		for (int i = 0; i < itemCount; i++) {
			itemView = parentView.getChildAt(i);
			// Matching is by exact class, so subclasses do not match. A matching ViewGroup gets
			// the listener without its children being searched, while non-matching groups are
			// searched recursively.
			if(itemView.getClass() == clazz){
				itemView.setOnClickListener(clickListener);
			}else if(itemView instanceof ViewGroup){
				setClickListenerByClass((ViewGroup) itemView, clazz, clickListener);
			}
		}
	}

	/**
	 * 设置父布局的可见度
	 * @param view 子布局
	 * @param isVisible 是否可见
	 */
	public static void setParentVisible(View view, boolean isVisible){
		View parentView = (View) view.getParent();
		// Hiding uses GONE, so the parent also gives up its layout space.
		int visible = isVisible ? View.VISIBLE : View.GONE;
		parentView.setVisibility(visible);
	}

	/**
	 * 将Tag属性当做整数取出，如果解析失败，则返回-1
	 */
	public static int getTagAsInt(View view){
		Object tag = view.getTag();
		// The tag is turned into text by string concatenation before parsing; a null tag gives -1
		// without any parse.
		return tag != null ? NumberUtil.parseIntOrDefault("" + tag, -1) : -1;
	}

	/**
	 * 获得父布局
	 */
	public static ViewGroup getParentGroup(View view){
		return (ViewGroup)view.getParent();
	}


	/**
	 * 创建一个圆边矩形绘制视图
	 * @param radius 圆边角度
	 * @param color 颜色
	 */
	public static ShapeDrawable createRoundRectDrawable(float radius, int color){
		float[] radiusArray = new float[8];
		// The eight values are the x and y radii for each of the four corners, all set to the same
		// radius.
		for (int i = 0; i < 8; i++) radiusArray[i] = radius;

		RoundRectShape roundRectShape = new RoundRectShape(radiusArray, new RectF(0, 0, 0, 0), null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
		Paint paint = shapeDrawable.getPaint();
		paint.setColor(color);
		return shapeDrawable;
	}

	/**
	 * 给View组件设置圆边背景色
	 * @param view 组件
	 * @param radius 圆边角度
	 * @param color 背景色
	 */
	public static void setRoundBackground(TextView view, int radius, @ColorRes int color) {
		ShapeDrawable shapeDrawable = createRoundRectDrawable(radius, getColorCompat(view.getContext(), color));
		// radius is used directly in pixels, and the color resource is resolved to a color value
		// first.
		view.setBackgroundDrawable(shapeDrawable);
	}

	/**
	 * 设置线性的列表
	 * @param listView 列表
	 * @param spaceColorResId 占位符颜色
	 */
	public static void setupLinearList(RecyclerView listView, int spaceColorResId) {
		Context context = listView.getContext();
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		listView.setLayoutManager(layoutManager);
		// Each call adds another decoration, so calling it twice on one list stacks two spacers.
		listView.addItemDecoration(new SpaceItemDecoration(context, spaceColorResId));
	}

	/**
	 * 设置包裹内容的列表，也就是高度，宽度自行设置
	 */
	public static void setupWrapContentList(RecyclerView listView, int spaceColorResId){
		Context context = listView.getContext();
		WrapContentLinearManager layoutManager = new WrapContentLinearManager(context);
		listView.setLayoutManager(layoutManager);
		// As with the linear list, repeated calls add one more divider decoration each time.
		listView.addItemDecoration(new DividerItemDecoration(context, spaceColorResId));
	}

}
