/*
 * Looks up the four views that SelectFileActivity declares with @Bind and casts them into its
 * fields. It also wires the tv_submit view so that a tap calls submit(), and unbind clears the
 * same four fields.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SelectFileActivity$$ViewBinder<T extends SelectFileActivity> implements ButterKnife.ViewBinder<T>
{

	@Override
	public void unbind(T target)
	{
		// Dropping these references lets the views be released after unbinding. The click listener
		// on tv_submit is not removed here.
		target.tab = null;
		target.tv_size = null;
		target.refresh_expandable_listview = null;
		target.emptyView = null;
	}

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		target.tab = finder.castView((View) finder.findRequiredView(source, R.id.tab, "field 'tab'"), R.id.tab,
				"field 'tab'");
		target.tv_size = finder.castView((View) finder.findRequiredView(source, R.id.tv_size, "field 'tv_size'"),
				R.id.tv_size, "field 'tv_size'");
		target.refresh_expandable_listview = finder.castView(
				(View) finder.findRequiredView(source, R.id.refresh_expandable_listview, "field 'refresh_expandable_listview'"),
				R.id.refresh_expandable_listview, "field 'refresh_expandable_listview'");
		target.emptyView = finder.castView((View) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'"),
				R.id.emptyView, "field 'emptyView'");
		// findRequiredView fails if the layout lacks tv_submit. The debouncing listener ignores a
		// tap that arrives while an earlier click is still being dispatched, so one tap cannot
		// submit twice.
		View view = (View) finder.findRequiredView(source, R.id.tv_submit, "method 'submit'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.submit();
			}
		});
	}
}
