/*
 * Reacts to a confirmed contact pick by opening the signing summary for a chosen department or the
 * sign history for a chosen user; when nothing is selected it shows a not-selected toast instead.
 */
package qz.cn.com.oa.fragments;

import android.content.Intent;

import com.pelvevik.util.AndroidUtil;

import qz.cn.com.oa.R;
import qz.cn.com.oa.SignSummaryActivity;
import qz.cn.com.oa.UserSignHistoryActivity;
import qz.cn.com.oa.model.DepartmentAndUsers;
import qz.cn.com.oa.model.UserModel;

public class ShowItemSignSummaryFragment extends ContactAllSelectOneFragment {
    
    @Override
    protected void onSelectionConfirmed(Object model) {
        if (model == null) {
            AndroidUtil.showToastRes(baseActivity, R.string.alert_not_select);
            return;
        }
        // A department pick passes the department's ID and name, and a user pick passes the
        // account ID, join time and real name; any other model type is ignored.
        if (model instanceof DepartmentAndUsers) {
            DepartmentAndUsers depart = (DepartmentAndUsers) model;
            Intent intent = new Intent(getActivity(), SignSummaryActivity.class);
            intent.putExtra("curDempartId", depart.getID());
            intent.putExtra("departmentName", depart.getName());
            startActivity(intent);
        } else if (model instanceof UserModel) {
            UserModel user = (UserModel) model;
            Intent intent2 = new Intent(getActivity(), UserSignHistoryActivity.class);
            intent2.putExtra("AccountID", user.getAccountID());
            intent2.putExtra("JoinTime", user.getJoinTime());
            intent2.putExtra("name", user.getRealName());
            startActivity(intent2);
        }
    }
    
}
