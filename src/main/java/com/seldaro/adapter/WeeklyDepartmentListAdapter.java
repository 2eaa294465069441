/*
 * Shows coupon product categories as list rows, each with the category image, its name and a
 * coupon count. The list passed to the constructor is kept by reference and read on every getCount
 * and getView call. Each getView call inflates a fresh row and fills a viewHolder, which it also
 * sets as the view's tag. It then binds the element at that position into the row.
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
import com.seldaro.models.GetCategoriesForCoupons;
import com.seldaro.view.CustomTextView;

import java.util.ArrayList;

public class WeeklyDepartmentListAdapter extends BaseAdapter {
	private ArrayList<GetCategoriesForCoupons.GetProductCategories> getProductCategories;
	private LayoutInflater mInflater;
	Context context;

	public WeeklyDepartmentListAdapter(Context context, ArrayList<GetCategoriesForCoupons.GetProductCategories> getProductCategories) {
		this.context = context;
		this.getProductCategories = getProductCategories;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return getProductCategories.size();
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
		final viewHolder mViewHolder;
		// A new row is inflated on every call and the incoming convertView is not reused, so
		// nothing from an earlier item can carry over.
		convertView = mInflater.inflate(R.layout.row_copons_department_list, parent, false);
		mViewHolder = new viewHolder();
		mViewHolder.txtDepartmentTitle = (CustomTextView) convertView.findViewById(R.id.txtDepartmentTitle);
		mViewHolder.txtCouponsNO = (CustomTextView) convertView.findViewById(R.id.txtCouponsNO);
		mViewHolder.imgCouponDep = (ImageView) convertView.findViewById(R.id.imgCouponDep);
		mViewHolder.offContainer = (LinearLayout) convertView.findViewById(R.id.offContainer);
		convertView.setTag(mViewHolder);

		GetCategoriesForCoupons.GetProductCategories couponsGet = getProductCategories.get(position);
		// The image is bound only when the URL is non-null and non-empty; otherwise the fresh
		// ImageView keeps whatever the layout sets.
		if (couponsGet.getDepartmentImageUrl() != null && !couponsGet.getDepartmentImageUrl().equalsIgnoreCase("")) {
			Utility.bindImage(context, couponsGet.getDepartmentImageUrl(), mViewHolder.imgCouponDep);
		}

		// A null or empty name leaves the title blank rather than showing stale text.
		if (couponsGet.getProductCategoryName() != null && !couponsGet.getProductCategoryName().equalsIgnoreCase("")) {
			mViewHolder.txtDepartmentTitle.setText(couponsGet.getProductCategoryName());
		} else {
			mViewHolder.txtDepartmentTitle.setText("");
		}
		// The count arrives as a string. The coupon block shows only when it is non-null,
		// non-empty and not "0": "3" shows the container with "3", while "0" or "" makes it GONE
		// so it takes no space.
		if (couponsGet.getNoOfCoupons() != null && !couponsGet.getNoOfCoupons().equalsIgnoreCase("") &&  !couponsGet.getNoOfCoupons().equalsIgnoreCase("0")) {
			mViewHolder.offContainer.setVisibility(View.VISIBLE);
			mViewHolder.txtCouponsNO.setText(couponsGet.getNoOfCoupons());
		} else {
			mViewHolder.offContainer.setVisibility(View.GONE);
			
		}

		return convertView;
	}

	/**
	 * Holds the child views looked up once for a row.
	 */
	private class viewHolder {
		private CustomTextView txtDepartmentTitle, txtCouponsNO;
		private ImageView imgCouponDep;
		LinearLayout offContainer;

	}

}
