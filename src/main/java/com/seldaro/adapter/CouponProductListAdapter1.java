/*
 * Binds coupon search results into RecyclerView rows that use the same row layout as the product
 * lists. Each bind decides button visibility in stages: the redeemed flag and a per-user setting
 * read through PrefUtils can hide both buttons. Only if the buttons are still visible does the
 * in-cart flag pick one of them. Add, remove and a tap on the details area each report the bound
 * position to the activity's callback.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.ProductSearchDetailsActivity;
import com.seldaro.R;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.models.ProductSearchCouponDetailsResponse;
import com.seldaro.view.CustomTextView;

import java.util.ArrayList;

public class CouponProductListAdapter1 extends RecyclerView.Adapter<CouponProductListAdapter1.MyViewHolder> {

    Context context;
    ProductSearchDetailsActivity.addToCardInterface addToCardInterface;
    /**
     * Held by reference from the caller; getItemCount and every bind read it directly.
     */
    private ArrayList<ProductSearchCouponDetailsResponse.CouponsInfo> getProductCategories;

    public CouponProductListAdapter1(Context context, ArrayList<ProductSearchCouponDetailsResponse.CouponsInfo> getProductCategories, ProductSearchDetailsActivity.addToCardInterface addToCardInterface) {
        this.context = context;
        this.getProductCategories = getProductCategories;
        this.addToCardInterface = addToCardInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_all_product_list1, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ProductSearchCouponDetailsResponse.CouponsInfo productCategories = getProductCategories.get(position);
        // A redeemed coupon or the user setting below hides both buttons; otherwise the cart check
        // decides which one is shown.
        if (productCategories.getIsRedeem().equalsIgnoreCase("true")) {
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        } else {
            holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        }

        // When the coupon is redeemed or the logged-in user's setting is "false", both buttons are
        // hidden here and the cart check that follows leaves them hidden.
        if (productCategories.getIsRedeem().equalsIgnoreCase("true") || PrefUtils.getUser(context).getShowAddToCartForSpecials().equalsIgnoreCase("false")) {
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        } else {
            holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        }

        // Only a non-null, non-empty path is passed on; in every other case the image view is
        // still bound, with null, so each bind sets it.
        if (productCategories.getImagePath() != null && !productCategories.getImagePath().equalsIgnoreCase("")){
            Utility.bindImage(context, productCategories.getImagePath(), holder.imgProduct);
        } else {
            Utility.bindImage(context, null, holder.imgProduct);
        }
        holder.txtProductOff.setVisibility(View.GONE);

        holder.txtProductMainTitle.setText(productCategories.getTitle());
        // Category id "4" shows the trimmed product name, and any other id shows the processed
        // details text; a null category id throws.
        if (productCategories.getNewsCategoryId().equalsIgnoreCase("4")){
            holder.txtProductDetails.setText(productCategories.getProductName().trim());
        }else {
            holder.txtProductDetails.setText(Utility.getDetails(productCategories.getDetails()));
        }

        // The add button's visibility set above is read back as the flag here, so that block must
        // run first. With redeem "false", setting "true" and cart "false", add stays visible and
        // remove is hidden; cart "true" swaps them; setting "false" keeps both hidden whatever the
        // cart flag says.
        if (holder.txt_btn_add_to_card.getVisibility() == View.GONE) {
            // Both buttons stay hidden for redeemed coupons or when the user setting disables them.
        } else if (getProductCategories.get(position).getIsInCart().equalsIgnoreCase("false")) {
            holder.txt_btn_remove_to_card.setVisibility(View.GONE);
            holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        } else {
            holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            holder.txt_btn_add_to_card.setVisibility(View.GONE);
        }

        holder.txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCardInterface.addToCardProduct(position);
            }
        });
        holder.txt_btn_remove_to_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCardInterface.removeProduct(position);
            }
        });
        // Only the details area opens details; the two buttons have their own listeners set just
        // above.
        holder.detailsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCardInterface.openDetails(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return getProductCategories.size();
    }

    /**
     * Looks up the row's child views once, when the holder is created for an inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtProductDetails;
        CustomTextView txtProductMainTitle;
        CustomTextView txtProductOff;
        CustomTextView txt_btn_add_to_card, txt_btn_remove_to_card;
        RelativeLayout detailsContainer;
        ImageView imgProduct;

        public MyViewHolder(View view) {
            super(view);
            txtProductDetails = view.findViewById(R.id.txtProductDetails);
            txtProductMainTitle = view.findViewById(R.id.txtProductMainTitle);
            txtProductOff = view.findViewById(R.id.txtProductOff);
            imgProduct = view.findViewById(R.id.imgProduct);
            txt_btn_add_to_card = view.findViewById(R.id.txt_btn_add_to_card);
            txt_btn_remove_to_card = view.findViewById(R.id.txt_btn_remove_to_card);
            detailsContainer = view.findViewById(R.id.detailsContainer);
        }
    }
}
