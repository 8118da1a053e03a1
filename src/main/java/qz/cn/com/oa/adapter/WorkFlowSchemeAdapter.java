/*
 * Shows workflow schemes as icon-with-text cells and hands the tapped scheme object itself to the
 * listener. onCreateViewHolder builds each cell as a full-width view 80dp tall. onBindViewHolder
 * chooses the icon from the scheme ID and stores the item as the view tag, and the adapter's own
 * onClick reads that tag back.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.ImageWithTextView;
import listener.ObjectCallback;
import qz.cn.com.oa.model.WorkFlowSchemeItem;
import qz.cn.com.oa.util.AppUtils;

/**
 * 列示流程方案的适配器
 */
public class WorkFlowSchemeAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    private Context context = null;						/* 上下文 */
    private ArrayList<WorkFlowSchemeItem> schemes =null;/* 审批列表 */
    private ObjectCallback clickListener = null;		/* 点击项监听器 */

    /*
     * 添加构造器
     */
    public WorkFlowSchemeAdapter(Context context, ArrayList<WorkFlowSchemeItem> schemes)
    {
        this.context = context;
        this.schemes = schemes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ImageWithTextView iconText = new ImageWithTextView(context);
        iconText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 80.0F)));
        // The ViewHolder comes from an anonymous subclass with no extra fields, and the bound view
        // is reached through itemView.
        return new RecyclerView.ViewHolder(iconText){};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position)
    {
    	ImageWithTextView iconText = (ImageWithTextView) viewHolder.itemView;
    	WorkFlowSchemeItem item = schemes.get(position);
    	int id = item.getID();
    	int resId = R.drawable.ic_launcher; /* 图标资源默认值 */
    	
    	// IDs 1, 2, 3, 4, 5 and 7 map to their own icons; any other ID keeps the launcher icon.
    	if (id == 1)
    		resId = R.drawable.ask_for_leave_icon;
    	else if (id == 2)
    		resId = R.drawable.reimbursement_icon;
    	else if (id == 3)
    		resId = R.drawable.evection_icon;
    	else if (id == 7)
    		resId = R.drawable.resign_icon;
    	else if (id == 4)
    		resId = R.drawable.materials_apptly_icon;
    	else if (id == 5)
    		resId = R.drawable.rest_icon;
    	
    	iconText.setImageAndText(resId, item.getName());
    	// Storing the item rather than its position means onClick needs no access to schemes.
    	viewHolder.itemView.setTag(item);
    	viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount()
    {
        return schemes.size();
    }

    @Override
    public void onClick(View v)
    {
    	WorkFlowSchemeItem scheme = (WorkFlowSchemeItem)v.getTag();
    	
    	// Until setOnSchemeClickListener is called, taps are ignored.
    	if (clickListener != null)
    		clickListener.onObjectSelected(scheme);
    }
    
    /**
     * 设置项点击监听器
     * @param listener 监听器对象
     */
    public void setOnSchemeClickListener(ObjectCallback listener)
    {
    	this.clickListener = listener;
    }
}
