/*
 * Shows a list of enterprises as single-choice text chips in a RecyclerView. Each row is a bare
 * TextView, styled orange when its position equals selectedPosition and gray otherwise. A tap goes
 * from ItemViewHolder.onItemClick to the adapter's onItemClicked, which redraws the affected rows
 * around the base adapter's own handling.
 */
package qz.cn.com.oa.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvevik.util.ViewUtils
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter
import com.pelvevik.util.views.recyclerview.ClickViewHolder
import qz.cn.com.oa.R
import qz.cn.com.oa.model.MyEnterpriseDataItem

class EnterpriseSelectAdapter(context: Context, list: List<MyEnterpriseDataItem>) : BaseRecyclerAdapter<MyEnterpriseDataItem>(context, list) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = ViewUtils.inflateView(parent, R.layout.item_select_enterprise)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        val itemHolder = holder as ItemViewHolder
        val item = getItem(position)
        itemHolder.textView.text = item.name
        if (selectedPosition == position) {
            itemHolder.textView.setBackgroundResource(R.drawable.corner_bg_light_orange_hollow)
            itemHolder.textView.setTextColor(ViewUtils.getColorCompat(context, R.color.light_orange1))
        } else {
            itemHolder.textView.setBackgroundResource(R.drawable.bg_corner_light_gray)
            itemHolder.textView.setTextColor(ViewUtils.getColorCompat(context, R.color.text_color_gray))
        }
    }

    override fun onItemClicked(position: Int) {
        // Notifying both before and after super matters if super moves selectedPosition, for
        // example from 0 to 3: row 0 is then rebound gray and row 3 orange.
        notifyItemChanged(selectedPosition)
        super.onItemClicked(position)
        notifyItemChanged(selectedPosition)

    }

    inner class ItemViewHolder(itemView: View) : ClickViewHolder(itemView, true) {
        /**
         * The root of item_select_enterprise must be a TextView, or this cast throws when the
         * holder is built.
         */
        val textView: TextView = itemView as TextView
        override fun onItemClick(position: Int) {
            super.onItemClick(position)
            onItemClicked(position)
        }
    }
}
