/*
 * Shows one row per department with its image, its name and a reward count badge. getView builds
 * each row from the item at that position. refreshData swaps in a new list and asks the attached
 * view to redraw. The list passed in must be non-null, since getCount reads its size directly.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldaro.R;
import com.seldaro.Utils.Utility;
import com.seldaro.models.ResponseGetRewardsCountByDepart;
import com.seldaro.view.CustomTextView;

import java.util.ArrayList;

public class RewardsDepartmentListAdapter extends BaseAdapter {
    private ArrayList<ResponseGetRewardsCountByDepart.RewardCountsByDepartment> getProductCategories;
    Context context;
    private LayoutInflater mInflater;

    public RewardsDepartmentListAdapter(Context context, ArrayList<ResponseGetRewardsCountByDepart.RewardCountsByDepartment> getProdCat) {

        this.context = context;
        this.getProductCategories = getProdCat;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, so changes the caller later makes to it appear on the next
     * redraw.
     */
    public void refreshData(ArrayList<ResponseGetRewardsCountByDepart.RewardCountsByDepartment> getProdCat) {
        this.getProductCategories = getProdCat;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return getProductCategories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the department item, so callers must index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class viewHolder {
        ImageView imgCouponDep;
        CustomTextView txtDepartmentTitle, txtCouponsNO;
        LinearLayout offContainer;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        // A fresh row is inflated on every call, even when a recycled convertView is given, so
        // every view starts in its layout default state.
        convertView = mInflater.inflate(R.layout.row_copons_department_list, parent, false);

        holder = new viewHolder();
        holder.txtDepartmentTitle = (CustomTextView) convertView.findViewById(R.id.txtDepartmentTitle);
        holder.txtCouponsNO = (CustomTextView) convertView.findViewById(R.id.txtCouponsNO);
        holder.imgCouponDep = (ImageView) convertView.findViewById(R.id.imgCouponDep);
        holder.offContainer = (LinearLayout) convertView.findViewById(R.id.offContainer);

        convertView.setTag(holder);

        ResponseGetRewardsCountByDepart.RewardCountsByDepartment mResponseGetFav = getProductCategories.get(position);


        // The image is bound only for a non-empty URL; otherwise the newly inflated ImageView
        // keeps its layout default.
        if (mResponseGetFav.getDepartmentImageUrl() != null && !mResponseGetFav.getDepartmentImageUrl().equalsIgnoreCase("")) {

            Utility.bindImage(context, mResponseGetFav.getDepartmentImageUrl(), holder.imgCouponDep);
        }
        if (mResponseGetFav.getDepartmentName() != null && !mResponseGetFav.getDepartmentName().equalsIgnoreCase("")) {

            holder.txtDepartmentTitle.setText(mResponseGetFav.getDepartmentName());
        } else {
            holder.txtDepartmentTitle.setText("");

        }
        // The badge is hidden for a null, empty or "0" count. The check compares text, so "3"
        // shows the badge with "3", while "00" would still show it.
        if (mResponseGetFav.getNoOfRewards() != null && !mResponseGetFav.getNoOfRewards().equalsIgnoreCase("") && !mResponseGetFav.getNoOfRewards().equalsIgnoreCase("0")) {
            holder.offContainer.setVisibility(View.VISIBLE);
            holder.txtCouponsNO.setText(mResponseGetFav.getNoOfRewards());
        } else {
            holder.offContainer.setVisibility(View.GONE);
        }

        return convertView;
    }
}
