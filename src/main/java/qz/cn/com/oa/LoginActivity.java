/*
 * Login screen that validates an enterprise code, an account and a password, then sends a login
 * request and routes on the flag the server returns. onCreate binds the views, wires the clicks
 * and then initData, which fills the fields from the stored account and picks the login mode.
 * loginMode (1 personal, 2 employee) is shared by updateEnterpriseField, attemptLogin and doLogin.
 * Among the server's failure flags, some open ApplyForNormalWorkerDialog; that dialog reports back
 * through onRangeChanged, which sends a join request and moves the dialog on to its next step.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.AccountAdapter;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.dao.AcntEnterIdDao;
import qz.cn.com.oa.dialog.ApplyForNormalWorkerDialog;
import qz.cn.com.oa.dialog.BottomShowStringListDialog;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.fragments.ApplyJoinCompanyFragment;
import listener.PositionCallback;
import listener.RangeCallback;
import qz.cn.com.oa.model.GetLogoRes;
import qz.cn.com.oa.model.LoginRes;
import qz.cn.com.oa.model.bean.AcntEnterId;
import qz.cn.com.oa.model.params.ApplyJoinCompanyParam;
import qz.cn.com.oa.model.params.LoginParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

/**
 * Implements RangeCallback because the activity passes itself as the listener to
 * ApplyForNormalWorkerDialog.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, RangeCallback {

	// UI references.
	@Bind(R.id.phone) AutoCompleteTextView mPhoneView;
	@Bind(R.id.password) EditText mPasswordView;
	@Bind(R.id.tv_qiye) AutoCompleteTextView tv_qiye;
	@Bind(R.id.login) TextView login;
	@Bind(R.id.register) TextView register;
	@Bind(R.id.tv_more) TextView tv_more;
	@Bind(R.id.iv_logo) ImageView iv_logo;
	@Bind(R.id.iv_arrow) ImageView iv_arrow;
	@Bind(R.id.tv_name) TextView tv_name;
	@Bind(R.id.password_forget) TextView password_forget;
	// 1表示个人登录，2表示员工登录
	private int loginMode = 2;
	/**
	 * Created lazily on the first failure flag that needs it and reused for later ones.
	 * onRangeChanged may replace it, and onDestroy dismisses it.
	 */
	private ApplyForNormalWorkerDialog workerDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		// Must run before initListeners and initData, which both use the bound fields and would
		// hit null views otherwise.
		ButterKnife.bind(this);
		AppUtils.setTranslucentStatus(this, true);
		initListeners();
		initData();
	}

	private void initListeners() {
		iv_arrow.setOnClickListener(this);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		password_forget.setOnClickListener(this);
		tv_more.setOnClickListener(this);
	}

	public void initData() {
		getWindow().setBackgroundDrawableResource(R.drawable.white_drawable);
		// When no stored account exists, the fields stay empty and loginMode keeps its default of
		// 2, so the enterprise field stays visible.
		AcntEnterId entry = OAApplication.getInstance().getAccountData();
		if (entry != null) {
			String storedEnterpriseID = entry.getEnterpriseID();
			mPasswordView.setText(entry.getPassword());
			mPhoneView.setText(entry.getAccount());
			tv_qiye.setText(storedEnterpriseID);
			// 显示缓存的企业logo和名称
			GetLogoRes logoRes = AppUtils2.getCachedLogo(activity, storedEnterpriseID);
			if (logoRes != null) {
				AppUtils2.loadImageWithHost(iv_logo, true, logoRes.getLogo(), R.drawable.ic_launcher);
				tv_name.setText(logoRes.getName());
			}
			// A stored entry with an empty enterprise ID comes from a personal login, because
			// doLogin saves "" in mode 1. For example, "" gives mode 1 and hides the enterprise
			// row.
			if (TextUtils.isEmpty(storedEnterpriseID)) {// 表示当前是切换为个人登录
				loginMode = 1;
			} else {
				loginMode = 2;
			}
			updateEnterpriseField();
		}
		AcntEnterIdDao dao = OAApplication.getInstance().getDbHelper().getAcntEnterIdDao();
		// The dropdown arrow is shown only when the DAO returns at least one stored entry; a null
		// or empty result hides it.
		if (dao.queryAll2() == null || dao.queryAll2().size() == 0) {
			iv_arrow.setVisibility(View.GONE);
		} else {
			iv_arrow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.login) {
			attemptLogin();
		} else if (id == R.id.password_forget) {
			Intent i = new Intent(this, FindBackPasswordActivity.class);
			startActivity(i);
		} else if (id == R.id.register) {
			Intent i = new Intent(this, RegisterActivity.class);
			startActivityForResult(i, 1111);
		} else if (id == R.id.iv_arrow) {
			// The arrow points up while the popup is open; the dismiss listener below turns it
			// back down.
			iv_arrow.setImageResource(R.drawable.up_arrow);
			final PopupWindow popup = new PopupWindow(this);
			View contentView = AppUtils.inflateView(this, R.layout.layout_simple_list);
			RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
			recyclerView.setLayoutManager(new LinearLayoutManager(this));
			recyclerView.addItemDecoration(
					new DrawableDividerDecoration(this, R.drawable.shape_divider));

			// items is built from accounts in the same order, so an adapter position is also an
			// index into accounts. The callback relies on this when it reads accounts.get(pos).
			final ArrayList<AcntEnterId> accounts = (ArrayList<AcntEnterId>) OAApplication.getInstance().getDbHelper().getAcntEnterIdDao().queryAll2();
			ArrayList<String> items = new ArrayList<>();
			if (accounts != null) {
				for (AcntEnterId account : accounts) {
					items.add(account.getEnterpriseID());
				}
			}
			final AccountAdapter adapter = new AccountAdapter(this, items);
			recyclerView.setAdapter(adapter);
			adapter.setListener(new RangeCallback() {
				@Override
				public void onRangeChanged(int operationCode, int pos) {
					final AcntEnterId acntEnterId = accounts.get(pos);
					// operationCode 1表示选择，其它表示删除
					if (operationCode == 1) {
						popup.dismiss();
						tv_qiye.setText(acntEnterId.getEnterpriseID());
					} else {
						popup.dismiss();
						// Deleting asks for confirmation first; the popup is already dismissed, so
						// the list is reopened from the arrow afterwards.
						final ButtonDialog dialog = new ButtonDialog(LoginActivity.this);
						dialog.setContent("确定要删除企业账号：" + acntEnterId.getEnterpriseID() + "？");
						dialog.setCancelTextAndListener("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.setSureTextAndListener("删除", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								AcntEnterIdDao dao = OAApplication.getInstance().getDbHelper().getAcntEnterIdDao();
								dao.hasEntry(acntEnterId);
								accounts.remove(acntEnterId);
								adapter.notifyDataSetChanged();
							}
						});
						dialog.show();
					}
				}
			});

			// The popup is sized to the width of tv_qiye's parent row and drops down below it. It
			// closes on an outside touch or on a selection.
			View parent = (View) tv_qiye.getParent();
			popup.setOutsideTouchable(true);
			popup.setWidth(parent.getWidth());
			popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setBackgroundDrawable(new ColorDrawable(AppUtils.getColor2(this, R.color.layout_bg_color)));
			popup.setContentView(contentView);
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					iv_arrow.setImageResource(R.drawable.down_arrow);
				}
			});
			popup.showAsDropDown(parent);
		} else if (id == R.id.tv_more) {
			BottomShowStringListDialog dialog = new BottomShowStringListDialog(this);
			dialog.addStringItems(new String[]{
					AndroidUtil.getString2(activity, R.string.login_change_way_personal),
					AndroidUtil.getString2(activity, R.string.login_change_way_employ),
					AndroidUtil.getString2(activity, R.string.login_apply_enterprise)
			});
			dialog.setItemClickListener(new PositionCallback() {
				@Override
				public void onPositionChanged(int pos) {
					// Positions follow the order of the three strings added above: 0 is personal
					// mode, 1 is employee mode, 2 is the join request.
					if (pos == 0) {
						loginMode = 1;
						updateEnterpriseField();
					} else if (pos == 1) {
						loginMode = 2;
						updateEnterpriseField();
					} else if (pos == 2) {
						Bundle bundle = new Bundle();
						// Passes the current code and account so the join page opens with them
						// filled in.
						bundle.putString("code", tv_qiye.getText().toString());
						bundle.putString("account", mPhoneView.getText().toString());
						AppUtils2.startFragmentActivityFromActivity(activity, ApplyJoinCompanyFragment.class, bundle, R.string.login_apply_enterprise);
					}
				}
			});
			dialog.show();
		}
	}

	/**
	 * Shows or hides the whole parent row, not just the text field. Any loginMode other than 1 or
	 * 2 leaves the visibility unchanged.
	 */
	private void updateEnterpriseField() {
		if (loginMode == 1) {
			ViewUtils.setParentVisible(tv_qiye, false);
		} else if (loginMode == 2) {
			ViewUtils.setParentVisible(tv_qiye, true);
		}
	}

	private void attemptLogin() {

		mPhoneView.setError(null);
		mPasswordView.setError(null);
		View focusView = null;

		// Store values at the time of the login attempt.
		String enterpriseID = tv_qiye.getText().toString();
		String account = mPhoneView.getText().toString();
		String password = mPasswordView.getText().toString();
		// The checks run in order and only the first empty field gets an error and focus. The
		// enterprise code is required only in mode 2. For example, in mode 1 with an empty code,
		// account "a" and an empty password, only the password is flagged.
		if (loginMode == 2 && TextUtils.isEmpty(enterpriseID)) {
			tv_qiye.setError(getString(R.string.error_field_required));
			focusView = tv_qiye;
		} else if (TextUtils.isEmpty(account)) {
			mPhoneView.setError(getString(R.string.error_field_required));
			focusView = mPhoneView;
		} else if (TextUtils.isEmpty(password)) {
			mPasswordView.setError(getString(R.string.error_field_required));
			focusView = mPasswordView;
		}
		if (focusView != null) {
			focusView.requestFocus();
		} else {
			// doLogin is reached only when every required field is non-empty.
			doLogin(account, password, enterpriseID);
		}
	}

	/**
	 * In mode 1 the enterprise ID is forced to "", even if tv_qiye still holds text. The saved
	 * entry and the request then both carry an empty ID, which sends the user to
	 * PersonalMainActivity and makes initData pick mode 1 next time.
	 */
	private void doLogin(final String account, final String password, String entID) {
		showLoading();
		if (loginMode == 1) {
			entID = "";
		}
		final String enterpriseID = entID;
		// The entry is built before the request but passed to onLoginSuccess only when the flag is
		// positive, so failed attempts are not stored through this path.
		final AcntEnterId entry = new AcntEnterId(account, password, enterpriseID);
		final LoginParam param = new LoginParam(account, password, enterpriseID, AppUtils.getDeviceId(this));
		AppUtils2.sendRequest(activity, param, new HttpCallback() {
			@Override
			public void onSuccess(BaseModel model) {
				if (model != null) {
					// A positive flag means success: the rows are cast to LoginRes, the activity
					// finishes, and the next screen depends on whether an enterprise ID was sent.
					if (model.getFlag() > 0) {
						LoginRes dataSource = (LoginRes) model.getRows();
						AppUtils2.onLoginSuccess(activity, dataSource, entry);
						if (TextUtils.isEmpty(entry.getEnterpriseID())) {
							ActivityLauncher.startActivity(activity, PersonalMainActivity.class, null);
						} else {
							ActivityLauncher.startActivity(activity, MainActivity.class, null);
						}
						finish();
					} else if (model.getFlag() == -1004) {
						Intent intent = new Intent(LoginActivity.this, DeviceRegisterActivity.class);
						intent.putExtra("account", account);
						startActivity(intent);
					} else if (model.getFlag() == -1001) {
						if (workerDialog == null) {
							workerDialog = new ApplyForNormalWorkerDialog(LoginActivity.this, LoginActivity.this);
						}
						workerDialog.setStep(1);
						workerDialog.show();
					} else if (model.getFlag() == -1002) {
						if (workerDialog == null) {
							workerDialog = new ApplyForNormalWorkerDialog(LoginActivity.this, LoginActivity.this);
						}
						workerDialog.setStep(2);
						workerDialog.show();
					} else if (model.getFlag() == -1003) {
						if (workerDialog == null) {
							workerDialog = new ApplyForNormalWorkerDialog(LoginActivity.this, LoginActivity.this);
						}
						workerDialog.setStep(3);
						workerDialog.show();
					} else {
						// Any other flag, including 0, shows the server's message.
						AppUtils.showToast(LoginActivity.this, model.getMsg());
					}
				} else {
					AppUtils.showToast(LoginActivity.this, "登录失败");
				}
				// Runs after every branch of a non-null or null response, including after
				// finish(), so the loading indicator is always cleared.
				dismissLoading();
			}

			@Override
			public void onError(int errorCode, String message) {
				AppUtils.showToast(LoginActivity.this, "登录失败");
				dismissLoading();
			}
		});
	}

	@Override
	public void onRangeChanged(int operateCode, int to) {
		// Only operation code 1 sends a join request; every other code is ignored. The request
		// uses the values in the fields at that moment, not the ones from the failed login.
		if (operateCode == 1) {
			String enterpriseID = tv_qiye.getText().toString();
			String password = mPasswordView.getText().toString();
			String account = mPhoneView.getText().toString();
			ApplyJoinCompanyParam param = new ApplyJoinCompanyParam(account, password, enterpriseID);
			AppUtils2.sendRequest(activity, param, new HttpCallback() {
				@Override
				public void onSuccess(BaseModel model) {
					if (model != null) {
						AppUtils.showToast(LoginActivity.this, model.getMsg());
						// On success the dialog moves to step 2. It is reused if it is still
						// showing; otherwise a new one is created and shown.
						if (model.getFlag() > 0) {
							if (workerDialog != null && workerDialog.isShowing()) {
								workerDialog.setStep(2);
							} else {
								workerDialog = new ApplyForNormalWorkerDialog(LoginActivity.this, LoginActivity.this);
								workerDialog.setStep(2);
								workerDialog.show();
							}
						}
					} else {
						AppUtils.showToast(LoginActivity.this, "申请入职失败");
					}
				}

				@Override
				public void onError(int errorCode, String message) {
					AppUtils.showToast(LoginActivity.this, "申请入职失败");
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity window it belongs to.
		if (workerDialog != null) {
			workerDialog.dismiss();
		}
		super.onDestroy();
	}

}
