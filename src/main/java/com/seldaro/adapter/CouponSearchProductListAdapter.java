/*
 * Binds coupon search specials into ListView rows using a coupon-specific layout, reusing views
 * through a holder stored on each row's tag. Besides the image, title and details, each row gets a
 * days-left line built from a string count and a savings line from the PLU code, and the featured
 * label is always hidden. Button visibility follows the redeemed and in-cart flags, and both
 * buttons report the row position to the search activity's callback.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seldaro.CouponSearchActivity;
import com.seldaro.R;
import com.seldaro.Utils.Utility;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.view.CustomTextView;

import java.util.ArrayList;

public class CouponSearchProductListAdapter extends BaseAdapter {

    Context context;
    CouponSearchActivity.addToCardInterface addToCardInterface;
    private LayoutInflater mInflater;
    private ArrayList<GetAllProductListResponse.Specials> getProductCategories;

    public CouponSearchProductListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> getProductCategories, CouponSearchActivity.addToCardInterface addToCardInterface) {
        this.context = context;
        this.getProductCategories = getProductCategories;
        this.addToCardInterface = addToCardInterface;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return getProductCategories.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final viewHolder holder;
        // A new row is inflated and its views are cached on the tag; a recycled row reuses that
        // holder, so each field below is set on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_all_product_list1_coupon, parent, false);
            holder = new viewHolder();
            holder.txtProductDetails = convertView.findViewById(R.id.txtProductDetails);
            holder.txtProductMainTitle = convertView.findViewById(R.id.txtProductMainTitle);
            holder.txtProductOff = convertView.findViewById(R.id.txtProductOff);
            holder.txtFeaturedLabel = convertView.findViewById(R.id.txtFeaturedLabel);
            holder.imgProduct = convertView.findViewById(R.id.imgProduct);
            holder.txt_btn_add_to_card = convertView.findViewById(R.id.txt_btn_add_to_card);
            holder.txt_btn_remove_to_card = convertView.findViewById(R.id.txt_btn_remove_to_card);
            holder.txtProductLeftDays = convertView.findViewById(R.id.txtProductLeftDays);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        final GetAllProductListResponse.Specials productCategories = getProductCategories.get(position);
        // The featured label is hidden on every bind in this adapter.
        holder.txtFeaturedLabel.setVisibility(View.GONE);

        // The count arrives as a string and must not be null. "0" gives the expires-today text,
        // and "1" gives "1 " plus the singular string. Any other value, such as "5", gives "5 "
        // plus the plural string, and because matching is exact a value like "00" also takes the
        // plural path.
        String leftDaysStr = productCategories.getNoOfDaysLeftString();
        if (leftDaysStr.equals("0")) {
            holder.txtProductLeftDays.setText(context.getString(R.string.expires_today));
        } else if (leftDaysStr.equals("1"))
            holder.txtProductLeftDays.setText("1 " + context.getString(R.string.day_left));
        else
            holder.txtProductLeftDays.setText(leftDaysStr + " " + context.getString(R.string.days_left));

        // For a redeemed coupon both buttons stay hidden; the cart check below keeps that state.
        if (productCategories.getIsRedeem().equalsIgnoreCase("true")) {
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        } else {
            holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        }

        if (productCategories.getImagePath() != null && !productCategories.getImagePath().equalsIgnoreCase(""))
            Utility.bindImage(context, productCategories.getImagePath(), holder.imgProduct);
        else
            Utility.bindImage(context, null, holder.imgProduct);

        // Category id "4" shows the trimmed product name; every other id shows the processed
        // details text.
        if (productCategories.getNewsCategoryId().equalsIgnoreCase("4")) {
            holder.txtProductDetails.setText(productCategories.getProductName().trim());
        } else {
            holder.txtProductDetails.setText(Utility.getDetails(productCategories.getDetails()));
        }

        // The savings line is the SAVE string, a space and then the PLU code as returned; a null
        // code appears as "null" through string concatenation.
        holder.txtProductOff.setText(context.getString(R.string.SAVE) + " " + productCategories.getPLUCode());
        holder.txtProductMainTitle.setText(productCategories.getTitle());

        // This block sets the final state, replacing the one above: redeemed hides both buttons,
        // cart "false" shows add only, and any other cart value shows remove only.
        if (productCategories.getIsRedeem().equalsIgnoreCase("true")) {
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        } else if (getProductCategories.get(position).getIsInCart().equalsIgnoreCase("false")) {
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        } else {
            holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        }

        // Listeners are reset on each bind so a recycled row passes its current position to the
        // callback.
        holder.txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCardInterface.addToCardProduct(position);
            }
        });
        holder.txt_btn_remove_to_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCardInterface.removeProduct(position);
            }
        });

        return convertView;
    }

    /**
     * Caches all seven text views and the image of a row so they are found once per inflated row.
     */
    private class viewHolder {
        CustomTextView txtProductDetails, txtProductMainTitle, txtProductOff, txt_btn_add_to_card, txt_btn_remove_to_card, txtFeaturedLabel, txtProductLeftDays;
        ImageView imgProduct;
    }

}
