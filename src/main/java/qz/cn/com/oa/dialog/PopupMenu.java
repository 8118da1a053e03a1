/*
 * Abstract drop-down menu in a popup window. Subclasses supply its entries through getItemTexts
 * and getItemTypes, and a ListView shows them through PopupTextAdapter. Tapping an entry passes
 * its position to the IndexChangeListener, if one is set, and then dismisses the popup.
 */
package qz.cn.com.oa.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvevik.util.listener.IndexChangeListener;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.PopupTextAdapter;
import qz.cn.com.oa.util.AppUtils;

public abstract class PopupMenu extends BasePopupWindow {
	private int width = 0;
	private IndexChangeListener listener = null;

	public PopupMenu(final Context context) {
		super(context);

		View rootView = AppUtils.inflateView(context, R.layout.layout_listview_menutype);

		setContentView(rootView);

		width = AppUtils.dpToPx(context, 150);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		ListView listView = (ListView) rootView.findViewById(R.id.linearLayout1);

		// These abstract methods run from this superclass constructor, before any subclass field
		// initializers run.
		ArrayList<String> itemTexts = getItemTexts();
		ArrayList<Integer> itemTypes = getItemTypes();
		PopupTextAdapter adapter = new PopupTextAdapter(context, itemTexts,itemTypes);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adView, View view, int position, long arg3) {
				if (listener != null) {
					listener.onIndexChanged(position);
				}
				dismiss();
			}
		});
		listView.setFocusable(true);

		setContentView(rootView);
		setOutsideTouchable(true);
		setTouchable(true);
		// A non-null background lets outside touches dismiss the popup on older platform versions.
		setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 菜单项目文字
	 */
	public abstract ArrayList<String> getItemTexts();

	/**
	 * 菜单项类型
	 */
	protected abstract ArrayList<Integer> getItemTypes();

	public void setListener(IndexChangeListener listener) {
		this.listener = listener;
	}

	public void showAt(View view) {
		// Starts one popup width to the left of the anchor, then shifts right by half the anchor
		// width plus 35 scaled by density/1.5. With width 300, anchor width 100 and density 3,
		// that is -300 + 50 + 70 = -180, so the popup's right edge sits 70 pixels right of the
		// anchor's centre. Nothing is shown when the context is not an Activity.
		int x = -width;

		if (context instanceof Activity) {
			float density = AppUtils.getScreenDensity((Activity) context);
			x += view.getWidth() / 2 + (int) (density / 1.5f * 35);
			showAsDropDown(view, x, 0);
		}
	}
	
}
