/*
 * Shows weekly department-wise special products in recycled rows, each with an image, a title and
 * details; the savings line is always hidden. Add and remove clicks pass the row position to a
 * GetWeeklyDepartmentWiseProductListActivity.addToCardInterface listener. Button visibility is set
 * first from isRedeem, then narrowed by isInCart for items that are not redeemed. Both flags must
 * be non-null strings.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seldaro.GetWeeklyDepartmentWiseProductListActivity;
import com.seldaro.R;
import com.seldaro.Utils.Utility;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.view.CustomTextView;

import java.util.ArrayList;

public class WeeklyDeptWiseProductListAdapter1 extends BaseAdapter {
	private ArrayList<GetAllProductListResponse.Specials> getProductCategories;//specialsList
	private LayoutInflater mInflater;
	Context context;
	/**
	 * Called with the row position; the handler must map it onto the list this adapter holds.
	 */
	GetWeeklyDepartmentWiseProductListActivity.addToCardInterface addToCardInterface;

	public WeeklyDeptWiseProductListAdapter1(Context context, ArrayList<GetAllProductListResponse.Specials> getProductCategories, GetWeeklyDepartmentWiseProductListActivity.addToCardInterface listener) {
		this.context = context;
		this.getProductCategories = getProductCategories;
		addToCardInterface=listener;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return getProductCategories.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final viewHolder mViewHolder;
		// A row is inflated and its holder tagged only when nothing is offered for reuse; recycled
		// rows get their holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_all_product_list1, parent, false);
			mViewHolder = new viewHolder();
			mViewHolder.txtProductDetails = (CustomTextView) convertView.findViewById(R.id.txtProductDetails);
			mViewHolder.txtProductMainTitle = (CustomTextView) convertView.findViewById(R.id.txtProductMainTitle);
			mViewHolder.txtProductOff = (CustomTextView) convertView.findViewById(R.id.txtProductOff);
			mViewHolder.imgProduct = (ImageView) convertView.findViewById(R.id.imgProduct);
			mViewHolder.txt_btn_add_to_card = (CustomTextView) convertView.findViewById(R.id.txt_btn_add_to_card);
			mViewHolder.txt_btn_remove_to_card = (CustomTextView)convertView.findViewById(R.id.txt_btn_remove_to_card);


			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (viewHolder) convertView.getTag();
		}
		GetAllProductListResponse.Specials newList = getProductCategories.get(position);
		// Sets the starting visibility; for items that are not redeemed, the cart check below
		// picks one of the two buttons.
		if (newList.getIsRedeem().equalsIgnoreCase("true")) {
			mViewHolder.txt_btn_remove_to_card.setVisibility(View.GONE);
			mViewHolder.txt_btn_add_to_card.setVisibility(View.GONE);
		}else{
			mViewHolder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
			mViewHolder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
		}
		// A missing image path clears the recycled row's earlier picture.
		if (newList.getImagePath() != null && !newList.getImagePath().equalsIgnoreCase("")) {
			Utility.bindImage(context, newList.getImagePath(), mViewHolder.imgProduct);
		} else {
			Utility.bindImage(context, null, mViewHolder.imgProduct);
		}
		// Hidden on every bind, so a recycled row never shows the savings text; this adapter never
		// fills it.
		mViewHolder.txtProductOff.setVisibility(View.GONE);

		mViewHolder.txtProductMainTitle.setText(newList.getTitle());
		// Category id "4" shows the trimmed, non-null product name; other ids show
		// Utility.getDetails applied to details.
		if(newList.getNewsCategoryId().equalsIgnoreCase("4")){
			mViewHolder.txtProductDetails.setText(newList.getProductName().trim());
		}else{
			mViewHolder.txtProductDetails.setText(Utility.getDetails(newList.getDetails()));
		}

		String isInCart = getProductCategories.get(position).getIsInCart();
		// Redeemed rows keep both buttons hidden; otherwise only "false" shows the add button.
		if (isInCart.equalsIgnoreCase("false") && !newList.getIsRedeem().equalsIgnoreCase("true")) {
			mViewHolder.txt_btn_remove_to_card.setVisibility(View.GONE);
			mViewHolder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
		}else if (!newList.getIsRedeem().equalsIgnoreCase("true")){
			mViewHolder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
			mViewHolder.txt_btn_add_to_card.setVisibility(View.GONE);
		}
		// Replaced on each bind so a recycled row reports its current position, not the position
		// of its earlier item.
		mViewHolder.txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addToCardInterface.addToCardProduct(position);
			}
		});
		mViewHolder.txt_btn_remove_to_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addToCardInterface.removeProduct(position);
			}
		});
		return convertView;
	}

	private class viewHolder {
		private CustomTextView txtProductDetails, txtProductMainTitle,txtProductOff,txt_btn_remove_to_card,txt_btn_add_to_card;
		private ImageView imgProduct;
	}

}
