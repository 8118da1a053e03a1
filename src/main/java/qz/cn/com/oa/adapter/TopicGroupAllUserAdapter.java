/*
 * Shows group members as rows, optionally followed by two tiles for adding and removing members.
 * getItemCount and getItemViewType split the positions: those below users.size() are member rows
 * of type 0, and the rest are type 1 tiles. Every click goes to the RangeCallback set through
 * setListener, with the bound position and 0 for a member, 1 for add or -1 for delete.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import listener.RangeCallback;
import qz.cn.com.oa.model.UserData;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 话题群组成员适配器 :全体成员适配器
 */
public class TopicGroupAllUserAdapter extends RecyclerView.Adapter {
  private ArrayList<UserData> users = null;
  private Context context = null;
  private RangeCallback listener = null;
  /**
   * When false, getItemCount equals users.size(), so no position reaches type 1 and the tiles
   * never appear.
   */
  private boolean showAddButtons = true;

  public TopicGroupAllUserAdapter(ArrayList<UserData> users, Context context, boolean showAdd) {
    this.users = users;
    this.context = context;
    this.showAddButtons = showAdd;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    if (viewType == 0) {//用户
      View v = AppUtils.inflateView(context, R.layout.layout_topic_alluser_item);
      holder = new Holder(v);
    } else {//添加和删除按钮
      View v = AppUtils.inflateView(context, R.layout.layout_add_delete);
      holder = new HolderOther(v);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
    if (getItemViewType(position) == 0) {//用户
      Holder holder = (Holder) h;
      final UserModel user = users.get(position);

      AppUtils2.loadUserAvatarById(holder.iv_icon, user.getAccountID());

      // Department "Sales" with position "Lead" shows "Sales-Lead". If only one of them is set,
      // that one is shown alone, and if neither is set the text is empty.
      String job = user.getDepartmentName();
      String place = user.getPlaceName();
      if (!TextUtils.isEmpty(job)) {
        if (!TextUtils.isEmpty(place)) {
          job += "-" + place;
        }
      } else {
        if (!TextUtils.isEmpty(place)) {
          job = place;
        } else {
          job = "";
        }
      }

      holder.tv_job.setText(job);
      holder.tv_name.setText(user.getRealName());

      //绑定事件
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //处理回调
          if (listener != null) {
            listener.onRangeChanged(0, position);
          }
        }
      });
    } else {//添加和删除按钮
      HolderOther holder = (HolderOther) h;
      // With three users and showAddButtons true, the count is 5, so position 3 is the add tile
      // and position 4 is the delete tile.
      if (position == getItemCount() - 2) {//添加
        holder.iv_icon.setImageResource(R.drawable.icon_adduser);
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            //处理回调
            if (listener != null) {
              listener.onRangeChanged(1, position);
            }
          }
        });
      } else if (position == getItemCount() - 1) {//删除
        holder.iv_icon.setImageResource(R.drawable.icon_delete_user);
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            //处理回调
            if (listener != null) {
              listener.onRangeChanged(-1, position);
            }
          }
        });
      }
    }
  }

  @Override
  public int getItemCount() {
    // The two extra positions belong to the add and delete tiles.
    return showAddButtons ? users.size() + 2 : users.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Positions at or past users.size() exist only when showAddButtons is true.
    if (position < users.size()) {
      return 0;
    }
    return 1;
  }

  public void setListener(RangeCallback listener) {
    // The click handlers check for null, so clicks made before a listener is set do nothing.
    this.listener = listener;
  }

  /**
   * item显示
   */
  class Holder extends RecyclerView.ViewHolder {
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_job)
    TextView tv_job;

    public Holder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  class HolderOther extends RecyclerView.ViewHolder {
    @Bind(R.id.iv_icon)
    ImageView iv_icon;

    public HolderOther(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
