/*
 * Draws a grid of circle icons, one per string in the given list. An entry equal to "ic_checked"
 * in any case shows the checked icon, and any other non-null entry shows the unchecked one, both
 * tinted app_green. RewardsListAdapter fills the list with one entry per unit a reward needs, so
 * the grid reads as purchase progress. Tapping any circle opens RewardsDetailsActivity with the
 * one reward passed in at construction.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.seldaro.R;
import com.seldaro.RewardsDetailsActivity;
import com.seldaro.models.GetRewardsListResponse;

import java.util.ArrayList;

public class RewardGridViewCircleAdapter extends BaseAdapter {
    Context context;
    /**
     * Each string selects one cell's icon, and the list size is the cell count.
     */
    ArrayList<String> imageViewArrayList;
    /**
     * All cells share this reward, so every tap opens the details of this same reward under the
     * "Details" extra.
     */
    GetRewardsListResponse.LMRewards productCategories;
    private LayoutInflater mInflater;
    public RewardGridViewCircleAdapter(Context context, ArrayList<String> imageViewArrayList, GetRewardsListResponse.LMRewards productCategories) {

        this.context = context;
        this.imageViewArrayList = imageViewArrayList;
        this.productCategories = productCategories;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageViewArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageViewArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class viewHolder {
        ImageView imgCircle;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        // The holder is kept in the view's tag, so a recycled cell reuses its ImageView lookup
        // instead of searching the layout again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_reward_grid_circle, parent, false);
            holder = new viewHolder();
            holder.imgCircle = (ImageView) convertView.findViewById(R.id.imgCircle);


            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        String imgName =imageViewArrayList.get(position);

        // A null entry sets no image, so a recycled cell keeps the icon it last showed.
        if (imgName != null) {
            if (imgName.equalsIgnoreCase("ic_checked")) {
                holder.imgCircle.setImageResource(R.mipmap.ic_checked);
                holder.imgCircle.setColorFilter(ContextCompat.getColor(context, R.color.app_green));
            } else {
                holder.imgCircle.setImageResource(R.mipmap.ic_unchecked);
                holder.imgCircle.setColorFilter(ContextCompat.getColor(context, R.color.app_green));
            }
        }
        // A new listener replaces the previous one on each bind, and the activity is started from
        // the adapter's context.
        holder.imgCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntet = new Intent(context, RewardsDetailsActivity.class);
                mIntet.putExtra("Details", productCategories);
                context.startActivity(mIntet);
            }
        });

        return convertView;
    }
}
