/*
 * Shows a list of power models as a grid of icon-with-text cells, padded with blank cells so the
 * cell count is a multiple of three. getItemCount rounds the size up, and getItemViewType marks
 * positions past the real list as type 2. onCreateViewHolder and onBindViewHolder build and fill
 * only the type 1 cells. Each real cell stores its position as a tag, so the shared onClick can
 * look up the model and pass its power value to the listener. updateUnreadCounts changes the
 * models in place and then rebinds every cell.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvevik.util.NumberUtil;
import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.ImageWithTextView;
import listener.ObjectCallback;
import qz.cn.com.oa.model.bean.PowerModel;

/**
 * 展示权限表格的适配器
 */
public class PowerGridAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
	private Context context = null;						/* 上下文 */
    private ArrayList<PowerModel> powers = null;		/* 权限集合 */
    private ObjectCallback clickListener = null;		/* 点击项监听器 */

    /*
     * 添加构造器
     */
    public PowerGridAdapter(Context context, ArrayList<PowerModel> powers)
    {
        this.context = context;
        this.powers = powers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
    	RecyclerView.ViewHolder holder = null;
    	
    	// Type 1 comes from getItemViewType for indexes inside powers; any other type becomes a
    	// bare TextView that is never bound and has no click handler.
    	if (viewType == 1) /* 有数据可显示项 */
    	{
    		ImageWithTextView iconText = new ImageWithTextView(context);
    		iconText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getDimensionPixels(context, R.dimen.application_icon_height)));
    		holder = new IconHolder(iconText);
    	}
    	else /* 占位项 */
    		holder = new PlaceholderHolder(new TextView(context));
    	
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
    	if (viewHolder instanceof IconHolder)
    	{
    		ImageWithTextView iconText = (ImageWithTextView) viewHolder.itemView;
    		PowerModel power = powers.get(position);
    		iconText.setImageAndTextRes(power.getImg(), power.getStr());
    		iconText.setUnReadCount(power.getUnReadCount());
    		// The tag is the index into powers, which onClick reads back to find the tapped model.
    		viewHolder.itemView.setTag(position);
    		viewHolder.itemView.setOnClickListener(this);
    	}
    }

    /**
     * The comment below says the count is rounded up to a multiple of three. For example, 7 powers
     * give 7 / 3.0 ≈ 2.33, which rounds up to 3, times 3 = 9 cells, so positions 7 and 8 are
     * placeholders; an empty list gives 0.
     */
    @Override
    public int getItemCount()
    {
    	/* 向上入整为3的倍数 */
        return NumberUtil.ceilToInt(powers.size() / 3.0) * 3;
    }
    
    @Override
    public int getItemViewType(int position)
    {
    	// Positions below powers.size() map to type 1 (a real cell), and the padding positions map
    	// to type 2.
    	return position < powers.size() ? 1 : 2;
    }

    @Override
    public void onClick(View v)
    {
    	int position = (int)v.getTag();
    	
    	if (clickListener != null)
    		clickListener.onObjectSelected(powers.get(position).getPower());
    }
    
    class PlaceholderHolder extends RecyclerView.ViewHolder
    {
    	public PlaceholderHolder(View view)
    	{
    		super(view);
    	}
    }
    
    class IconHolder extends RecyclerView.ViewHolder
    {
    	public IconHolder(View view)
    	{
    		super(view);
    	}
    }
    
    /**
     * 设置权限项点击监听器
     * @param listener 监听器对象
     */
    public void setOnPowerClickListener(ObjectCallback listener)
    {
    	this.clickListener = listener;
    }
    
    /**
     * 更新多个权限对应的未读数
     * @param powers 权限字符串数组
     * @param unReadCounts 未读数数组
     */
    public void updateUnreadCounts(String[] powers, int[] unReadCounts)
    {
    	// Null arrays or unequal lengths leave every count unchanged and skip the refresh.
    	if (powers == null || unReadCounts == null || powers.length != unReadCounts.length)
    		return;
    	
    	for (int i = 0; i < powers.length; i++)
    	{
    		String power = powers[i];
    		
    		for (PowerModel item : this.powers)
    		{
    			// Only the first model whose power equals the given string is updated, and strings
    			// with no match are ignored. TextUtils.equals also treats two nulls as equal.
    			if (TextUtils.equals(item.getPower(), power))
    			{
    				item.setUnReadCount(unReadCounts[i]);
    				break;
    			}
    		}
    	}
    	
    	// Rebinds all cells so the new counts reach setUnReadCount.
    	notifyDataSetChanged();
    }
}
