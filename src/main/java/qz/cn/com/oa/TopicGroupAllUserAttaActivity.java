/*
 * Member picker for mentions, built on the shared member list screen. The header action button
 * returns is_atta_all true, meaning all members. A completed selection returns the chosen UIDs
 * under ids with is_atta_all false. Both paths set result -1 and finish.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import qz.cn.com.oa.model.UserModel;

public class TopicGroupAllUserAttaActivity extends TopicGroupAllUserListActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hv_head.getTv_action().setVisibility(View.VISIBLE);
        hv_head.getTv_action().setText("@全体成员");
        hv_head.getTv_action().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("is_atta_all",true);
                // -1 is the value of Activity.RESULT_OK.
                setResult(-1,intent);
                finish();
            }
        });
    }

    @Override
    public void onSelectComplete(ArrayList<UserModel> selected) {
        // The base handling runs first; then the UIDs are collected in selection order.
        super.onSelectComplete(selected);

        ArrayList<String> ids = new ArrayList<>();

        for(UserModel userModel:selected){
            ids.add(userModel.getUID());
        }
        Intent intent = new Intent();
        intent.putExtra("ids",ids);
        intent.putExtra("is_atta_all",false);
        setResult(-1,intent);
        finish();
    }
}
