/*
 * Shows the organization tree in a RecyclerView. onCreateView inflates the layout and binds views.
 * initList then reads clickType, loads either the full department tree or the current enterprise
 * node, builds the adapter, fills it and attaches it. After that, onContentReady lets subclasses
 * add views. Row clicks dispatch on clickType like the list tab, but act only when the clicked
 * entry is a UserModel.
 */
package qz.cn.com.oa.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.listener.IndexChangeListener;

import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.ContactStructAdapter;
import qz.cn.com.oa.model.DepartmentAndUsers;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 组织架构
 * 
 */
public class ContactStructFragment extends BaseFragment implements IndexChangeListener {
	@Bind(R.id.recycler_view)
	RecyclerView recycler_view;
	@Bind(R.id.llayout_content)
	LinearLayout llayout_content;




	/**
	 * Any value other than the four listed makes row clicks do nothing.
	 */
	private int clickType = 1;// 1：组织，2：返回数据，3：不处理，-1：交给父fragment
	private ContactStructAdapter adapter = null;
	private DepartmentAndUsers departmentData;

	public ContactStructFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = ViewUtils.inflateView(container, R.layout.layout_contact);
		// Binding must come before initList, which uses recycler_view. onContentReady runs last,
		// so subclasses see a filled list and a bound llayout_content.
		ButterKnife.bind(this, v);

		initList();
		onContentReady();

		return v;
	}

	protected void onContentReady() {
		
	}

	private void initList() {
		readArguments();
		ViewUtils.setupLinearList(recycler_view, OrientationHelper.VERTICAL);
		ViewUtils.disableChangeAnimations(recycler_view);
		// The tree is loaded before the adapter is built because fillAdapter reads departmentData.
		// getDepartmentData later returns this same tree.
		departmentData = loadDepartmentData();
		adapter = createAdapter();

		adapter.setClickListener(this);
		fillAdapter();
		// The adapter is attached only after it is filled, so the first layout already shows the
		// groups.
		recycler_view.setAdapter(adapter);
	}

	private void readArguments() {
		Bundle b = getArguments();
		if (b != null) {
			clickType = b.getInt("clickType", 1);
		}
	}

	protected void fillAdapter() {
		adapter.addGroups(departmentData.getItems());
	}

	public ContactStructAdapter createAdapter() {
		ContactStructAdapter a = new ContactStructAdapter(baseActivity);
		if (getArguments() != null) {
			// showItemSelect, set by the single-pick screen, turns on highlighting of the chosen
			// row.
			a.setHighlightEnabled(getArguments().getBoolean("showItemSelect", false));
		}
		return a;
	}

	protected DepartmentAndUsers loadDepartmentData() {
		boolean showAll = true;
		boolean containsExternal = true;
		Bundle b = getArguments();
		if (b != null) {
			showAll = b.getBoolean("isShowAll", true);
			containsExternal = b.getBoolean("isContainsExternal", true);
		}

		// Without arguments the full department tree is used. Otherwise isShowAll=false picks the
		// current enterprise node, with containsExternal passed through.
		return showAll ? AppUtils2.getDepartmentTree(baseActivity) : AppUtils2.getCurrentEnterpriseNode(baseActivity,
				containsExternal);
	}

	protected DepartmentAndUsers getDepartmentData() {
		return departmentData;
	}

	@Override
	public void onIndexChanged(int position) {
		Object obj = adapter.getItemData(position);
		// Positions with no data are ignored, and clicks on non-user entries fall through every
		// branch without effect.
		if (obj == null) {
			return;
		}
		if (clickType == 1) {
			if (obj instanceof UserModel) {
				UserModel user = (UserModel) obj;
				String code = user.getCode();
				// When getQuality() is 2, getExternalCode() is passed instead of getCode() as the
				// enterprise to open.
				AppUtils2.startBelongEnterpriseFromFragment(this, user.getQuality() == 2 ? user.getExternalCode()
						: code, user.getUID());

			}
		} else if (clickType == 2) {// 返回
			if (obj instanceof UserModel) {
				Intent intent = new Intent();
				intent.putExtra("user", (UserModel) obj);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		} else if (clickType == 3) {// 不处理
		} else if (clickType == -1) {// parentFragment
			if (obj instanceof UserModel) {
				Fragment fragment = getParentFragment();
				if (fragment instanceof ContactAllFragment) {
					(((ContactAllFragment) fragment))
							.onUserPicked((UserModel) obj);
				}
			}
		}
	}

	public void addContentView(View v) {
		llayout_content.addView(v);
	}

	public void addContentViewAt(View v, LinearLayout.LayoutParams params) {
		// Inserts the view at index 0, above the existing content.
		llayout_content.addView(v, 0, params);
	}

	public LinearLayout getContentLayout() {
		return llayout_content;
	}

	public Object getSelectedItem() {
		// The single-pick screen reads this when its confirm button is pressed.
		return adapter.getSelectedItem();
	}
}
