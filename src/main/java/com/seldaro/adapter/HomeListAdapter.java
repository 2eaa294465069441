/*
 * Builds one home-menu row per item, each showing the item's icon and title over a background
 * shape filled with the item's own color. Rows are recycled through a holder stored in the view
 * tag. The icon, title and background color are all set again on every bind.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldaro.R;
import com.seldaro.models.GetHomeList;
import com.seldaro.view.CustomTextView;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    Context context;
    private ArrayList<GetHomeList> getHomeLists;

    public HomeListAdapter(Context context, ArrayList<GetHomeList> getHomeLists) {
        this.context = context;
        this.getHomeLists = getHomeLists;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return getHomeLists.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final viewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_home_list, parent, false);
            holder = new viewHolder();
            holder.txtHomeTitle = (CustomTextView) convertView.findViewById(R.id.txtHomeTitle);
            holder.imgHome = (ImageView) convertView.findViewById(R.id.imgHome);
            holder.homeContainer = (LinearLayout) convertView.findViewById(R.id.homeContainer);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        holder.imgHome.setImageResource(getHomeLists.get(position).getHomeIcon());
        holder.txtHomeTitle.setText(getHomeLists.get(position).getTitle());

        holder.imgHome.setImageResource(getHomeLists.get(position).getHomeIcon());

        // mutate() gives this row its own copy of the drawable state, so setting its color does
        // not recolor other rows loading the same drawable. The cast below requires the
        // home_option drawable to be a GradientDrawable.
        Drawable drawable = context.getResources().getDrawable(R.drawable.home_option).mutate();

        // Context.getColor exists only from API 23; older devices read the color through Resources
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((GradientDrawable) drawable).setColor(context.getColor(getHomeLists.get(position).getBgColor()));
        } else {
            ((GradientDrawable) drawable).setColor(context.getResources().getColor(getHomeLists.get(position).getBgColor()));
        }

        // setBackground was added in API 16; earlier versions use the older setBackgroundDrawable
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.homeContainer.setBackground(drawable);
        } else {
            holder.homeContainer.setBackgroundDrawable(drawable);
        }

        return convertView;
    }


    /**
     * Cached widget references for one row, kept in that row's tag.
     */
    private class viewHolder {
        ImageView imgHome;
        CustomTextView txtHomeTitle;
        LinearLayout homeContainer;
    }
}
