/*
 * Has only a constructor, which hands its list to WeeklyDepartmentListAdapter, and a refresh hook.
 * The rows, the binding and the counts all come from the superclass.
 */
package com.seldaro.adapter;

import android.content.Context;

import com.seldaro.models.GetCategoriesForCoupons;

import java.util.ArrayList;

/**
 * The coupon departments' grid (DepartmentsFragment): the department rows of
 * WeeklyDepartmentListAdapter.
 */
public class AllDepartmentListAdapter extends WeeklyDepartmentListAdapter {

	public AllDepartmentListAdapter(Context context, ArrayList<GetCategoriesForCoupons.GetProductCategories> getProductCategories) {
		super(context, getProductCategories);
	}

	/** DepartmentsFragment refills the list it gave the constructor; the grid redraws it. */
	public void refreshData(ArrayList<GetCategoriesForCoupons.GetProductCategories> getProductCategories) {
		// Call this on the main thread after the list has changed. The argument itself is not
		// read.
		notifyDataSetChanged();
	}
}
