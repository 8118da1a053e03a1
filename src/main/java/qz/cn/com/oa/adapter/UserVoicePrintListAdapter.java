/*
 * Lists users with an avatar, a department-place line and a register button whose label shows
 * whether the user already has a voice print. Only that button is clickable. onBindViewHolder
 * stores the row position as its tag, and the adapter itself, acting as the click handler, passes
 * that tag to the position callback given at construction.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import listener.PositionCallback;
import listener.StringBooleanCallback;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class UserVoicePrintListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ArrayList<UserModel> users = null;                  /* 选项集合 */
    private Context context = null;                             /* 上下文 */
    private PositionCallback itemClickListener = null;          /* 项点击监听器 */
    private StringBooleanCallback voicePrintListener = null;
    private int grayColor = 0, whiteColor = 0;                  /* 灰色、白色值 */

    /* 用户声纹列表适配器 */
    public UserVoicePrintListAdapter(final Context context, ArrayList<UserModel> users, PositionCallback listener) {
        this.users = users;
        this.context = context;
        this.itemClickListener = listener;
        // Both colors are resolved once here from resources.
        grayColor = AppUtils.getColor2(context, R.color.text_color_gray);
        whiteColor = AppUtils.getColor2(context, R.color.white);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = AppUtils.inflateChild(parent, R.layout.item_voice_print_userlist);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder)viewHolder;
        UserModel user = users.get(position);
        AppUtils2.loadUserAvatarById(holder.iv_icon, user.getAccountID());
        holder.tv_place.setText(user.getDepartmentName() + "-" + user.getPlaceName());
        holder.tv_name.setText(user.getRealName());
        // onClick reads this tag back as an int, so it must stay the row index.
        holder.tv_register.setTag(position);
        holder.tv_register.setOnClickListener(this);

        // Users without a voice print show the not-registered label; the others show the
        // register-again label.
        if (!user.getIsVocalPrint())
            holder.tv_register.setText(R.string.not_register);
        else
            holder.tv_register.setText(R.string.register_again);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onClick(View v) {
        // A tap with no listener does nothing.
        int position = (int)v.getTag();

        if (itemClickListener != null)
            itemClickListener.onPositionChanged(position);
    }

    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_icon) ImageView iv_icon;
        @Bind(R.id.tv_name) TextView tv_name;
        @Bind(R.id.tv_place) TextView tv_place;
        @Bind(R.id.tv_register) TextView tv_register;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
