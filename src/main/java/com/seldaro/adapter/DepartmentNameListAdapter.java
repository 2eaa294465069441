/*
 * Lists department names in a ListView, one string per text row, reusing row views through a
 * holder kept on each view's tag.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seldaro.R;
import com.seldaro.view.CustomTextView;

import java.util.ArrayList;

public class DepartmentNameListAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater mInflater;
    /**
     * Held by reference; getCount and getView read it on every call.
     */
    private ArrayList<String> getHomeLists;

    public DepartmentNameListAdapter(Context context, ArrayList<String> getHomeLists) {
        this.context = context;
        this.getHomeLists = getHomeLists;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return getHomeLists.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final viewHolder holder;
        // Inflates and caches the title view only for a new row; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_department_name_list, parent, false);
            holder = new viewHolder();
            holder.txtDepartmentTitle = convertView.findViewById(R.id.txtDepartmentTitle);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        // Calling toString on a String returns the same string; a null entry throws here.
        holder.txtDepartmentTitle.setText(getHomeLists.get(position).toString());

        return convertView;
    }

    private class viewHolder {
        CustomTextView txtDepartmentTitle;
    }

}
