/*
 * Feeds NavigationDrawerItem entries to a list view as drawer rows. Each row shows the item's name
 * and icon, both colored app_green. getView reuses recycled rows through a ViewHolder stored in
 * the view's tag, so the findViewById lookups run only when a row is first inflated.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldaro.R;
import com.seldaro.models.NavigationDrawerItem;

import java.util.ArrayList;

public class NavigationDrawerListAdapter extends BaseAdapter {
    private Context _context;
    private ArrayList<NavigationDrawerItem> _items;

    public NavigationDrawerListAdapter(Context context,
                                       ArrayList<NavigationDrawerItem> items) {
        _context = context;
        _items = items;
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public Object getItem(int position) {
        return _items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout attributes are not resolved
            // against the list. Recycled rows skip this step and read their holder from the tag.
            convertView = inflater.inflate(R.layout.row_drawer_list, null);
            holder = new ViewHolder();
            holder.itemName = (TextView) convertView
                    .findViewById(R.id.item_name_txtview);
            holder.itemIcon = (ImageView) convertView
                    .findViewById(R.id.item_icon_imgview);
            holder.menuItemContainer = convertView.findViewById(R.id.menuItemContainer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem returns Object, hence the cast. The position must be within the list, or
        // ArrayList.get throws IndexOutOfBoundsException.
        NavigationDrawerItem item = (NavigationDrawerItem) getItem(position);

        holder.itemName.setText(item.getItemName());
        holder.itemIcon.setImageResource(item.getIconId());
        // The tint and text color are set on every bind, so all rows look alike whichever view was
        // recycled.
        holder.itemIcon.setColorFilter(ContextCompat.getColor(_context, R.color.app_green));
        holder.itemName.setTextColor(_context.getResources().getColor(R.color.app_green));
        return convertView;
    }

    private class ViewHolder {
        TextView itemName;
        ImageView itemIcon;
        LinearLayout menuItemContainer;
    }
}
