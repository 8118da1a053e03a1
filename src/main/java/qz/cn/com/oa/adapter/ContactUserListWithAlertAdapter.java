/*
 * Shows a contact list with one extra alert row after the last user. getItemCount and
 * getItemViewType together decide which kind each row is. Positions below the data size are user
 * rows built by the parent adapter. The single trailing position is an alert row whose check box
 * reports selection changes to the inherited select listener.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Hashtable;
import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.model.UserModel;

/**
 * 包含提醒区的显示
 */
public class ContactUserListWithAlertAdapter<T extends UserModel> extends ContactUserListBaseAdapter<UserModel> {


    public ContactUserListWithAlertAdapter(Context context, List<UserModel> users, Hashtable<Character, Integer> charIndexMap) {
        super(context, users, charIndexMap);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Only user rows are bound here; the alert row has no data to show and keeps its own check
        // box state.
        if (type == 1) {
            Holder holder1 = (Holder) holder;

            UserModel user = data.get(position);
            bindUser(holder1, user, position);

            setIconVisibility(holder1.ivUserTypeInner, holder1.ivUserTypeExternal, user.getFlag());

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return super.onCreateViewHolder(parent, viewType);
        } else {
            // Any type other than 1 gets the alert layout, and getItemViewType yields that only
            // for the trailing position.
            return new AlertHolder(AppUtils.inflateChild(parent, R.layout.item_user_type_alert));
        }
    }

    @Override
    public int getItemCount() {
        // One more than the user count, so an empty list still shows the alert row by itself.
        return data.size() + 1;
    }

    /**
     * With 3 users, positions 0 to 2 give 1 and position 3 gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        // 1: 用户项, 2: 末尾的提醒项
        return position < data.size() ? 1 : 2;
    }


    class AlertHolder extends EmptyHolder {
        @Bind(R.id.cb)
        CheckBox cb;

        public AlertHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (selectListener != null) {
                        // Checking adds one to the selection count and unchecking removes one;
                        // this row passes 0 as the second argument.
                        selectListener.onSizeChanged(isChecked ? 1 : -1, 0);
                    }
                }
            });
        }
    }
}
