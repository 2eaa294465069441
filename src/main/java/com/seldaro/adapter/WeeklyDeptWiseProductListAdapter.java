/*
 * Shows a department's weekly special products, one row per Specials entry, each with add-to-cart
 * and remove buttons. Button clicks are passed by row position to a
 * WeeklyDepartmentsFragment.addToCardInterface listener. Rows are recycled: a view is inflated and
 * tagged with its viewHolder only when convertView is null, and every later call re-binds each
 * field. Button visibility comes from two string flags on the item, isRedeem and isInCart. Both
 * flags must be non-null, because equalsIgnoreCase is called on them directly.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seldaro.R;
import com.seldaro.Utils.Utility;
import com.seldaro.fragment.WeeklyDepartmentsFragment;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.view.CustomTextView;

import java.util.ArrayList;

public class WeeklyDeptWiseProductListAdapter extends BaseAdapter {
	private ArrayList<GetAllProductListResponse.Specials> getProductCategories;//specialsList
	private LayoutInflater mInflater;
	Context context;
	/**
	 * Receives only the row position, so the handler must resolve it against the same list given
	 * to this adapter.
	 */
	WeeklyDepartmentsFragment.addToCardInterface addToCardInterface;

	public WeeklyDeptWiseProductListAdapter(Context context,ArrayList<GetAllProductListResponse.Specials> getProductCategories,WeeklyDepartmentsFragment.addToCardInterface listener) {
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
		// Returns the position, not the Specials element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final viewHolder mViewHolder;
		// Inflating only for a null convertView lets the list reuse rows; the holder stored in the
		// tag avoids repeated findViewById lookups.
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
		// This first visibility pass is overwritten by the cart check further down, which sets the
		// final state.
		if (newList.getIsRedeem().equalsIgnoreCase("true")) {
			mViewHolder.txt_btn_remove_to_card.setVisibility(View.GONE);
			mViewHolder.txt_btn_add_to_card.setVisibility(View.GONE);
		}else{
			mViewHolder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
			mViewHolder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
		}
		// With no image path the image is cleared, so a recycled row does not keep the previous
		// item's picture.
		if (newList.getImagePath() != null && !newList.getImagePath().equalsIgnoreCase("")) {
			Utility.bindImage(context, newList.getImagePath(), mViewHolder.imgProduct);
		} else {
			Utility.bindImage(context, null, mViewHolder.imgProduct);
		}
		// Category id "4" shows the trimmed product name, which must be non-null. Any other id
		// shows the text that Utility.getDetails derives from the details field.
		if(newList.getNewsCategoryId().equalsIgnoreCase("4")){
			mViewHolder.txtProductDetails.setText(newList.getProductName().trim());
		}else{
			mViewHolder.txtProductDetails.setText(Utility.getDetails(newList.getDetails()));
		}
		// Joins the localized SAVE string, a space and the PLU code value; with SAVE as "Save" and
		// a code value of "2.00" the text is "Save 2.00".
		mViewHolder.txtProductOff.setText(context.getString(R.string.SAVE)+" "+newList.getPLUCode());
		mViewHolder.txtProductMainTitle.setText(newList.getTitle());
		String isInCart = getProductCategories.get(position).getIsInCart();
		// This block runs after the redeem check and keeps both buttons hidden for redeemed
		// items; only "false" counts as not in the cart.
		if (newList.getIsRedeem().equalsIgnoreCase("true")) {
			mViewHolder.txt_btn_remove_to_card.setVisibility(View.GONE);
			mViewHolder.txt_btn_add_to_card.setVisibility(View.GONE);
		} else if (isInCart.equalsIgnoreCase("false")) {
			mViewHolder.txt_btn_remove_to_card.setVisibility(View.GONE);
			mViewHolder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
			mViewHolder.txt_btn_add_to_card.setVisibility(View.GONE);
		}
		// Listeners are set again on each bind and replace those left by the row's previous item,
		// so the captured final position is always the current one.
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
