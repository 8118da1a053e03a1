/*
 * Gives a popup list one text row per string, each with a compound drawable set from the entry at
 * the same index in the colour list. Rows are recycled through a holder kept in the view's tag.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;

/**
 * 用于显示popupwindow的list适配器
 */
public class PopupTextAdapter extends BaseAdapter {

    private ArrayList<String> items = null;
    private Context context = null;
    private ArrayList<Integer> iconColors;

    public PopupTextAdapter(Context context, ArrayList<String> items, ArrayList<Integer> colors) {
        this.context = context;
        this.items = items;
        this.iconColors = colors;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder = null;
        if (convertView == null) {
            // The layout's root must be a TextView, because the holder uses the row view itself as
            // its text view.
            convertView = (TextView) AppUtils.inflateChild(parent, R.layout.item_popwindow_simple_text);
            holder = new ItemViewHolder();
            holder.textView = (TextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.textView.setText(items.get(position));
        int iconColor = -1;
        // The colour list may be shorter than the items. For example, with three items and two
        // colours, the third row passes -1 as its colour.
        if (position < iconColors.size()) {
            iconColor = iconColors.get(position);
        }
        AppUtils.setCompoundDrawablesRes(holder.textView, iconColor, -1);
        return convertView;
    }

    class ItemViewHolder {
        TextView textView;
    }

}
