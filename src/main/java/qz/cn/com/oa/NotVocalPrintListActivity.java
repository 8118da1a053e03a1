/*
 * Lists cached users so one can be picked for voice-print registration. A tap records the position
 * and opens the registration screen for that user. When that screen returns with isSuccess, the
 * same row is marked registered in memory, in the local database if one is open, and in the saved
 * config when it is the current user.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.adapter.UserVoicePrintListAdapter;
import listener.PositionCallback;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.UserData;
import qz.cn.com.oa.model.UserModel;

public class NotVocalPrintListActivity extends BaseActivity implements PositionCallback {
    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.rv1)
    RecyclerView rv1;

    /**
     * Position of the last tapped row; -1 until a row is tapped, and read back in
     * onActivityResult.
     */
    private int selectedPosition = -1;
    private UserVoicePrintListAdapter adapter = null;
    private ArrayList<UserModel> users = new ArrayList<UserModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vocal_print_list);
        ButterKnife.bind(this);

        setupList(savedInstanceState);

        loadUsers();
    }

    /**
     * Refills the list from the cached users, leaving it empty if none are cached, and attaches a
     * new adapter on each call.
     */
    public void loadUsers() {
        //初始化数据
        users.clear();
        List<UserModel> usersTemp = AppUtils2.getCachedUsers(activity, false);
        if (usersTemp != null) {
            users.addAll(usersTemp);
        }
        adapter = new UserVoicePrintListAdapter(this, users, this);
        rv1.setAdapter(adapter);
    }

    private void setupList(Bundle savedInstanceState) {
        // The divider is inset on the left by a dimension resource in pixels, truncated to an int.
        float dp = getResources().getDimension(R.dimen.divider_margin_left);
        rv1.setLayoutManager(new LinearLayoutManager(this));
        rv1.addItemDecoration(new DrawableDividerDecoration(this, R.drawable.shape_divider, (int) dp));
    }

    @Override
    public void onPositionChanged(int position) {
        selectedPosition = position;
        //声纹注册
        startVoicePrintRegister(users.get(position));
    }

    /**
     * 点击声纹注册
     */
    public void startVoicePrintRegister(UserModel userModel) {
        Intent intent = new Intent(this, IsvRegisterActivity.class);
        intent.putExtra("SAccountID", userModel.getSAccountID());
        intent.putExtra("AccountID", userModel.getAccountID());
        intent.putExtra("getIsVocalPrint", userModel.getIsVocalPrint());
        startActivityForResult(intent, 1111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result that carries data is handled here, whatever its request code; only
        // a true isSuccess changes state.
        if (data != null) {
            boolean isSuccess = data.getBooleanExtra("isSuccess", false);
            if (isSuccess) {
                UserModel userModel = users.get(selectedPosition);
                userModel.setIsVocalPrint(true);
                if (OAApplication.getInstance().getDbHelper() != null) {
                    OAApplication.getInstance().getDbHelper().getUserModelDao().updateVocalPrint(userModel.getAccountID(), true);
                }
                UserData userData = (UserData) OAApplication.getInstance().getCurrentUser();
                // The saved user config is updated too when the registered user is the current
                // user.
                if (userModel.getAccountID() == userData.getAccountID()) {
                    userData.setIsVocalPrint(true);
                    OAApplication.getInstance().saveUserConfig(userData);
                }
                // Redraws only the row that was tapped.
                adapter.notifyItemChanged(selectedPosition);
            }
        }
    }
}
