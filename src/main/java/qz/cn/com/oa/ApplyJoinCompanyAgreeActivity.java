/*
 * Screen where a reviewer agrees to an application to join the company by entering an ID card
 * number and a reason and picking a department and a place. On creation it reads the application
 * id from the intent, loads the department list, fetches places with a blocking request and wires
 * the click handlers. The two pickers store the chosen DepartmentModel and PlaceItem in fields,
 * and submit checks those fields before submitApply sends an approval with status 1. A reply flag
 * of -20 makes the screen ask for confirmation and resend with forcePass set.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.TextUtil;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import listener.ValueCallback;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.dialog.SelectTypeDialog;
import qz.cn.com.oa.model.DepartmentModel;
import qz.cn.com.oa.model.PlaceItem;
import qz.cn.com.oa.model.params.ApplyJoinCompanyApprovalParam;
import qz.cn.com.oa.model.params.GetPlaceParam;

public class ApplyJoinCompanyAgreeActivity extends BaseActivity implements View.OnClickListener
{

    @Bind(R.id.etIdcard)
    EditText etIdcard;
    @Bind(R.id.etReason)
    EditText etReason;
    @Bind(R.id.tvDepart)
    TextView tvDepart;
    @Bind(R.id.tvPlace)
    TextView tvPlace;
    @Bind(R.id.tvSubmit)
    TextView tvSubmit;
    /**
     * Id of the application being approved, taken from the "id" intent extra and sent back as the
     * approval's id.
     */
    private String applyId = null;

    /**
     * Starts empty and is replaced only when the place request returns an ArrayList, so the place
     * picker has nothing to show if that request fails.
     */
    ArrayList<PlaceItem> places = new ArrayList<>();
    private DepartmentModel selectedDepartment = null;
    private PlaceItem selectedPlace = null;
    private ArrayList<DepartmentModel> departments;
    /**
     * Sent as the pass flag on every submit. It stays false until the user confirms the -20
     * dialog, and after that it stays true for any later submit from this screen.
     */
    private boolean forcePass = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_join_company_agree);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind because it looks up the star-marked labels, and before
        // any click so that departments and places are loaded.
        registerOffsiteReceiver();
        initReceiver();
    }

    /**
     * Despite its name, only wires the three clickable views to onClick and stops the reason box
     * from scrolling on touch.
     */
    private void initReceiver()
    {
        tvDepart.setOnClickListener(this);
        tvPlace.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        TextUtil.preventScrollOnTouch(etReason);
    }

    /**
     * Despite its name, loads the data the pickers use and marks the four labels tv1 to tv4 with a
     * star tail.
     */
    private void registerOffsiteReceiver()
    {
        applyId = getIntent().getStringExtra("id");
        departments = AppUtils2.getDepartmentList(activity);
        GetPlaceParam param = new GetPlaceParam();
        // requestSync returns the result directly, so onCreate waits for it. Any result that is
        // not an ArrayList is ignored.
        Object object = AppUtils2.requestSync(activity, param);
        if (object instanceof ArrayList)
        {
            places = (ArrayList<PlaceItem>) object;
        }
        TextView tv1 = (TextView) findViewById(R.id.tv1);
        TextView tv2 = (TextView) findViewById(R.id.tv2);
        TextView tv3 = (TextView) findViewById(R.id.tv3);
        TextView tv4 = (TextView) findViewById(R.id.tv4);
        AppUtils2.setStarTail(tv1);
        AppUtils2.setStarTail(tv2);
        AppUtils2.setStarTail(tv3);
        AppUtils2.setStarTail(tv4);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The picker opens only when departments is non-null and non-empty. Otherwise the tap
            // does nothing.
            case R.id.tvDepart:
                ArrayList<String> names = new ArrayList<>();
                if (departments != null && departments.size() > 0)
                {
                    for (DepartmentModel item : departments)
                    {
                        names.add(item.getName());
                    }
                    final SelectTypeDialog dialog = new SelectTypeDialog(activity);
                    dialog.setItems(names);
                    dialog.setListener(new ValueCallback()
                    {
                        @Override
                        public void onValueSet(Object object)
                        {
                            // The selected index maps straight back into departments because names
                            // was filled in the same order. For example, picking the third name
                            // selects departments.get(2).
                            int position = dialog.getSelectedIndex();
                            selectedDepartment = departments.get(position);
                            tvDepart.setText(selectedDepartment.getName());
                        }
                    });
                    dialog.show();
                }
                break;
            // Same flow as the department picker, using places and their place names.
            case R.id.tvPlace:
                names = new ArrayList<>();
                if (places != null && places.size() > 0)
                {
                    for (PlaceItem item : places)
                    {
                        names.add(item.getPlaceName());
                    }
                    final SelectTypeDialog dialog = new SelectTypeDialog(activity);
                    dialog.setItems(names);
                    dialog.setListener(new ValueCallback()
                    {
                        @Override
                        public void onValueSet(Object object)
                        {
                            int position = dialog.getSelectedIndex();
                            selectedPlace = places.get(position);
                            tvPlace.setText(selectedPlace.getPlaceName());
                        }
                    });
                    dialog.show();
                }
                break;
            // Checks run in order (ID card, then department, then place), so only the first
            // missing item is reported. The reason may be empty.
            case R.id.tvSubmit:
                final String idcard = etIdcard.getText().toString();
                final String reason = etReason.getText().toString();
                if (TextUtils.isEmpty(idcard))
                {
                    AndroidUtil.showToastRes(activity, R.string.apply_join_company_idcard_alert);
                }
                else if (selectedDepartment == null)
                {
                    AndroidUtil.showToastRes(activity, R.string.apply_join_company_depart_alert);
                }
                else if (selectedPlace == null)
                {
                    AndroidUtil.showToastRes(activity, R.string.apply_join_company_place_alert);
                }
                else
                {
                    submitApply(idcard, reason);
                }
                break;
        }
    }

    /**
     * Builds an approval request from the current selections and posts it. It can call itself
     * again from the -20 dialog with the same idcard and reason.
     */
    private void submitApply(final String idcard, final String reason)
    {
        ApplyJoinCompanyApprovalParam param = new ApplyJoinCompanyApprovalParam();
        param.setId(applyId);
        // The department ID is turned into a string by concatenation, while the place ID is passed
        // as returned by getID.
        param.setDepartmentID("" + selectedDepartment.getID());
        param.setPlaceID(selectedPlace.getID());
        // Status 1 is the agree decision. ApplyJoinCompanyAuditActivity sends status 2 for a
        // reject.
        param.setStatus(1);
        param.setContent(reason);
        param.setIdcard(idcard);
        param.setPass(forcePass);
        AppUtils2.sendRequest(activity, param, new HttpCallback()
        {
            @Override
            public void onSuccess(BaseModel baseModel)
            {
                // A positive flag means success: the server message is shown and the screen closes
                // through finishWithResult with no extras.
                if (baseModel.getFlag() > 0)
                {
                    AndroidUtil.showToast(activity, baseModel.getMsg());
                    ActivityLauncher.finishWithResult(ApplyJoinCompanyAgreeActivity.this, (Bundle) null);
                }
                else if (baseModel.getFlag() == -20)
                {
                    // Ask for confirmation, then resubmit with the pass flag set
                    final ButtonDialog dialog = new ButtonDialog(activity);
                    dialog.setContent(baseModel.getMsg());
                    dialog.setSureListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Set before resending so that the second request carries pass = true.
                            forcePass = true;
                            submitApply(idcard, reason);
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                else
                {
                    // Any other flag shows the server message and leaves the screen open so the
                    // user can edit and submit again.
                    AndroidUtil.showToast(activity, baseModel.getMsg());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                // A transport error shows a generic failure toast and keeps the form as it is.
                AndroidUtil.showToastRes(activity, R.string.submit_fail);
            }
        });
    }
}
