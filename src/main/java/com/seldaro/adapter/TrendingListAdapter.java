/*
 * Binds special-offer items into RecyclerView rows that show an image, title, savings line,
 * details and days left, plus add-to-cart and remove-from-cart buttons. Button visibility is set
 * in two steps during bind: redeemed state first, then cart state for items that are not redeemed.
 * Taps on the buttons or the details area are turned into adapter positions and passed to the
 * fragment's callback, which owns the list and any cart changes.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.R;
import com.seldaro.Utils.Utility;
import com.seldaro.fragment.TrendingFragment;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.view.CustomTextView;

import java.util.ArrayList;

public class TrendingListAdapter extends RecyclerView.Adapter<TrendingListAdapter.SimpleViewHolder> {
    Context context;
    /**
     * Held by reference; getItemCount and binding read it directly.
     */
    private ArrayList<GetAllProductListResponse.Specials> getProductCategories;
    TrendingFragment.addToCardInterface addToCardInterface;


    public TrendingListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> getProductCategories, TrendingFragment.addToCardInterface addToCardInterface) {
        this.context = context;
        this.getProductCategories = getProductCategories;
        this.addToCardInterface = addToCardInterface;
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same coupon row layout as the unused rewards list. viewType is ignored, so
        // every row has this layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_all_product_list1_coupon, parent, false);
        return new SimpleViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return getProductCategories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final SimpleViewHolder holder, int i) {

            // Item state is read again from the list on every bind, and each view below is set, so
            // a recycled holder shows only the new position's values.
            final GetAllProductListResponse.Specials item = getProductCategories.get(i);

            // Always hidden in this list, including on recycled rows.
            holder.txtFeaturedLabel.setVisibility(View.GONE);
            // The day count arrives as a string and is compared as text. "0" shows the
            // expires-today string, "1" uses the singular day-left string, and any other value,
            // such as "5", becomes "5" followed by a space and the plural string.
            String leftDays = item.getNoOfDaysLeftString();
            if (leftDays.equals("0")) {
                holder.txtProductLeftDays.setText(context.getString(R.string.expires_today));
            } else if (leftDays.equals("1")) {
                holder.txtProductLeftDays.setText("1" + " " + context.getString(R.string.day_left));
            } else {
                holder.txtProductLeftDays.setText(leftDays + " " + context.getString(R.string.days_left));
            }
            // Redeemed items keep both buttons hidden. The cart-state check below only applies to
            // items that are not redeemed.
            if (item.getIsRedeem().equalsIgnoreCase("true")) {
                holder.txt_btn_remove_to_card.setVisibility(View.GONE);
                holder.txt_btn_add_to_card.setVisibility(View.GONE);
            } else {
                holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
                holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
            }

            // With no image path the view is cleared, so a recycled row does not keep the previous
            // item's image.
            if (item.getImagePath() != null && !item.getImagePath().equalsIgnoreCase("")) {
                Utility.bindImage(context,item.getImagePath(), holder.imgProduct);
            } else {
                Utility.bindImage(context, null, holder.imgProduct);
            }

            // The savings line is the save string, a space, then the item's PLU code value.
            holder.txtProductOff.setText(context.getString(R.string.SAVE) + " " + item.getPLUCode());

            // Category "4" shows the trimmed product name; every other category shows the details
            // text run through Utility.getDetails.
            if (item.getNewsCategoryId().equalsIgnoreCase("4")) {
                holder.txtProductDetails.setText(item.getProductName().trim());
            } else {
                holder.txtProductDetails.setText(Utility.getDetails(item.getDetails()));
            }
            holder.txtProductMainTitle.setText(item.getTitle());

            // For items that are not redeemed, exactly one of the two buttons is visible: add when
            // not in the cart, remove otherwise. Any value other than "false" counts as in the cart.
            if (item.getIsRedeem().equalsIgnoreCase("true")) {
                // Both buttons stay hidden for redeemed items.
            } else if (getProductCategories.get(i).getIsInCart().equalsIgnoreCase("false")) {
                holder.txt_btn_remove_to_card.setVisibility(View.GONE);
                holder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
            } else {
                holder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
                holder.txt_btn_add_to_card.setVisibility(View.GONE);
            }

    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder here and reused on every bind.
         */
        CustomTextView txtProductDetails, txtProductMainTitle, txtProductOff, txtFeaturedLabel, txt_btn_add_to_card, txt_btn_remove_to_card, txtProductLeftDays;
        ImageView imgProduct;
        RelativeLayout detailsContainer;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            txtProductDetails = itemView.findViewById(R.id.txtProductDetails);
            txtProductMainTitle = itemView.findViewById(R.id.txtProductMainTitle);
            txtProductOff = itemView.findViewById(R.id.txtProductOff);
            txtFeaturedLabel = itemView.findViewById(R.id.txtFeaturedLabel);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            txt_btn_add_to_card = itemView.findViewById(R.id.txt_btn_add_to_card);
            txt_btn_remove_to_card = itemView.findViewById(R.id.txt_btn_remove_to_card);
            txtProductLeftDays = itemView.findViewById(R.id.txtProductLeftDays);
            detailsContainer = itemView.findViewById(R.id.detailsContainer);

            txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION when the row has been removed, or
                    // when the data changed and no layout pass has run yet. The check keeps such
                    // taps from reaching the callback with an invalid index.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        addToCardInterface.addToCardProduct(position);
                    }
                }
            });


            // Same position guard as the add button, sent to removeProduct instead.
            txt_btn_remove_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        addToCardInterface.removeProduct(position);
                    }
                }
            });

            // Tapping the details area reports the row's current position to onClickItem, with the
            // same guard.
            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        addToCardInterface.onClickItem(position);
                    }
                }
            });


        }

    }

    private class viewHolder {
        public com.seldaro.view.CustomTextView txtProductDetails, txtProductMainTitle, txtProductOff, txtProductLeftDays, txtFeaturedLabel;
        public ImageView imgProduct;
        public com.seldaro.view.CustomTextView txt_btn_add_to_card, txt_btn_remove_to_card;

    }

}
