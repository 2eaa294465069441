/*
 * Builds one coupon row per special in the list it was given, showing a days-left label, an image,
 * a detail line, an optional savings line and an add or remove cart button. getView reuses
 * inflated rows through a holder kept in the view's tag, so each bind sets every widget again. It
 * does this for text, visibility and click listeners, so nothing from a row's previous item shows
 * through. Button taps do not change data here; they pass the row position to the host's
 * add-to-cart callback, which owns the cart change.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seldaro.GetDepartmentWiseProductListActivity;
import com.seldaro.R;
import com.seldaro.Utils.Utility;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.view.CustomTextView;

import java.util.ArrayList;

public class DeptWiseProductListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    Context context;
    GetDepartmentWiseProductListActivity.addToCardInterface addToCardInterface;
    /**
     * Kept as the same list reference the caller passed in, so getCount and getView always read
     * the caller's current contents.
     */
    private ArrayList<GetAllProductListResponse.Specials> getProductCategories;

    public DeptWiseProductListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> getProductCategories, GetDepartmentWiseProductListActivity.addToCardInterface addToCardInterface) {
        this.context = context;
        this.getProductCategories = getProductCategories;
        this.addToCardInterface = addToCardInterface;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return getProductCategories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the special, so getItem yields an Integer equal
        // to its argument.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final viewHolder holder;

        // A null convertView means a fresh row: the layout is inflated once and its widgets are
        // looked up and cached in a holder, so later rebinds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_all_product_list1_coupon, parent, false);
            holder = new viewHolder();
            holder.txtProductDetails = (CustomTextView) convertView.findViewById(R.id.txtProductDetails);
            holder.txtProductMainTitle = (CustomTextView) convertView.findViewById(R.id.txtProductMainTitle);
            holder.txtProductOff = (CustomTextView) convertView.findViewById(R.id.txtProductOff);
            holder.txtFeaturedLabel = (CustomTextView) convertView.findViewById(R.id.txtFeaturedLabel);
            holder.imgProduct = (ImageView) convertView.findViewById(R.id.imgProduct);
            holder.txt_btn_add_to_card = (CustomTextView) convertView.findViewById(R.id.txt_btn_add_to_card);
            holder.txt_btn_remove_to_card = (CustomTextView) convertView.findViewById(R.id.txt_btn_remove_to_card);
            holder.txtProductLeftDays = (CustomTextView) convertView.findViewById(R.id.txtProductLeftDays);

            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        GetAllProductListResponse.Specials specials = getProductCategories.get(position);

        // This adapter never shows the featured label, so it is hidden on every bind.
        holder.txtFeaturedLabel.setVisibility(View.GONE);

        // The day count arrives as text and is matched as a string: "0" gives the expires-today
        // text, "1" gives "1 " plus the singular text, and any other value, such as "5", gives "5
        // " plus the plural text.
        String txtProductLeftDays = specials.getNoOfDaysLeftString();
        if (txtProductLeftDays.equals("0")) {
            holder.txtProductLeftDays.setText(context.getString(R.string.expires_today));
        } else if (txtProductLeftDays.equals("1")) {
            holder.txtProductLeftDays.setText("1 " + context.getString(R.string.day_left));
        } else {
            holder.txtProductLeftDays.setText(txtProductLeftDays + " " + context.getString(R.string.days_left));
        }

        // Redeemed items hide both buttons, and the in-cart check below leaves them hidden.
        if (specials.getIsRedeem().equalsIgnoreCase("true")) {
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        } else {
            holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        }

        // When there is no image path the image is cleared so a recycled view shows no old picture.
        if (specials.getImagePath() != null && !specials.getImagePath().equalsIgnoreCase("")) {
            Utility.bindImage(context, specials.getImagePath(), holder.imgProduct);
        } else {
            Utility.bindImage(context, null, holder.imgProduct);
        }

        // Items whose category id is "4" show their trimmed product name; all others show their
        // details passed through Utility.getDetails.
        if (specials.getNewsCategoryId().equalsIgnoreCase("4")) {
            holder.txtProductDetails.setText(specials.getProductName().trim());
        } else {
            holder.txtProductDetails.setText(Utility.getDetails(specials.getDetails()));
        }

        // The savings line shows only when a PLU code is present, as the SAVE string, a space,
        // then the code; otherwise it is removed from the layout.
        if (!TextUtils.isEmpty(specials.getPLUCode())) {
            holder.txtProductOff.setVisibility(View.VISIBLE);
            holder.txtProductOff.setText(context.getString(R.string.SAVE) + " " + specials.getPLUCode());
        } else {
            holder.txtProductOff.setVisibility(View.GONE);
        }

        holder.txtProductMainTitle.setText(specials.getTitle());
        // Only non-redeemed items reach the cart check: an in-cart value of "false", in any letter
        // case, shows just the add button, and any other value shows just the remove button.
        if (specials.getIsRedeem().equalsIgnoreCase("true")) {
            // Redeemed: both buttons stay hidden.
        } else if(getProductCategories.get(position).getIsInCart().equalsIgnoreCase("false")){
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        }else{
            holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind so that a recycled row reports the position it now
        // shows, not the one it was first built for.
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
     * Caches the row's widget references; one instance lives in each inflated row's tag.
     */
    private class viewHolder {
        ImageView imgProduct;
        CustomTextView txtProductDetails,txtProductMainTitle,txtProductOff,txt_btn_add_to_card,txt_btn_remove_to_card,txtFeaturedLabel,txtProductLeftDays;
    }
}
