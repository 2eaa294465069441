/*
 * Binds a list of GetAllProductListResponse.Specials to RecyclerView rows for a deals screen. Taps
 * on a row go to a JustForYouFragment.addToCardInterface callback as an adapter position. There
 * are two row layouts, each with its own holder. getItemViewType names the type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder from the
 * item at that position. Both holders are inner classes, so they read the adapter's context and
 * callback. The adapter keeps only a reference to the caller's list, so the positions passed to
 * the callback are positions in whichever list it holds at that moment.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.R;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.fragment.JustForYouFragment;
import com.seldaro.models.GetAllProductListResponse;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;

public class MyDealsListAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Held by reference and not copied. getItemCount and both bind branches read it directly, so
     * it must not be null.
     */
    private ArrayList<GetAllProductListResponse.Specials> getProductCategories;
    JustForYouFragment.addToCardInterface addToCardInterface;
    /**
     * View-type codes compared in onCreateViewHolder.
     */
    private final int VIEW_FOODTOWN_ITEM = 1;
    private final int VIEW_ITEM = 0;

    public MyDealsListAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> moviesInTheatres, JustForYouFragment.addToCardInterface addToCardInterface) {
        this.context = context;
        this.getProductCategories = moviesInTheatres;
        this.addToCardInterface = addToCardInterface;
    }

    /**
     * Replaces the held list and calls notifyDataSetChanged so every visible row is bound again.
     * Without that call, the RecyclerView would keep showing the old count and the old rows.
     */
    public void refreshData(ArrayList<GetAllProductListResponse.Specials> moviesInTheatres) {
        this.getProductCategories = moviesInTheatres;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        // Only VIEW_ITEM gets the row_just_for_you_product layout with ShopViewHolder. Every other
        // type value, VIEW_FOODTOWN_ITEM included, gets the row_lewis_just_for_you_product layout
        // with LewisViewHolder.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_just_for_you_product, parent, false);
            viewHolder = new ShopViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_lewis_just_for_you_product, parent, false);
            viewHolder = new LewisViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        // Both branches set the add and remove buttons twice. A redeemed item keeps both hidden;
        // otherwise the in-cart block at the end decides which one shows.
        if (holder1 instanceof ShopViewHolder) {
            // getIsRedeem and getIsInCart are compared with equalsIgnoreCase, so both must return
            // non-null strings, and "TRUE" counts the same as "true".
            final GetAllProductListResponse.Specials productCategory = getProductCategories.get(position);
            if (productCategory.getIsRedeem().equalsIgnoreCase("true")) {
                ((ShopViewHolder) holder1).txt_btn_remove_to_card.setVisibility(View.GONE);
                ((ShopViewHolder) holder1).txt_btn_add_to_card.setVisibility(View.GONE);
            } else {
                ((ShopViewHolder) holder1).txt_btn_remove_to_card.setVisibility(View.VISIBLE);
                ((ShopViewHolder) holder1).txt_btn_add_to_card.setVisibility(View.VISIBLE);
            }

            // When there is no image path, the recycled ImageView is cleared.
            if (productCategory.getImagePath() != null &&
                    !productCategory.getImagePath().equalsIgnoreCase("")) {
                Utility.bindImage(context, productCategory.getImagePath(),
                        ((ShopViewHolder) holder1).imgProduct);
            } else {
                Utility.bindImage(context, null, ((ShopViewHolder) holder1).imgProduct);
            }
            // A non-numeric amount throws NumberFormatException. A null amount clears the price
            // text.
            if (productCategory.getAmount() != null) {
                Double amount = Double.parseDouble(productCategory.getAmount());
                // Rounds to a whole number with HALF_UP and uses the default locale's grouping.
                // For example, "12.5" shows as "$13", and "1234.4" shows as "$1,234" in a US
                // locale. A new formatter is built on each bind.
                NumberFormat formatter = NumberFormat.getInstance();
                formatter.setMaximumFractionDigits(0);
                formatter.setMinimumFractionDigits(0);
                formatter.setRoundingMode(RoundingMode.HALF_UP);
                ((ShopViewHolder) holder1).txtProductAmt.setText("$" + formatter.format(amount));
            } else {
                ((ShopViewHolder) holder1).txtProductAmt.setText("");
            }
            // Recolors the savings label's background with app_green through
            // setTextViewDrawableColor. A label with no background is left untouched.
            setTextViewDrawableColor(context, ((ShopViewHolder) holder1).txtProductOff, R.color.app_green);

            ((ShopViewHolder) holder1).txtProductMainTitle.setText(productCategory.getTitle());
            ((ShopViewHolder) holder1).txtProductTitle.setText(productCategory.getTitle());
            ((ShopViewHolder) holder1).txtProductOff.setText(context.getString(R.string.SAVE) + "\n" + productCategory.getPLUCode());

            // Any isInCart value other than "false" (ignoring case), such as "true" or an empty
            // string, counts as in the cart and shows only the remove button.
            if (productCategory.getIsRedeem().equalsIgnoreCase("true")) {
                // Redeemed: both buttons stay hidden.
            } else if (getProductCategories.get(position).getIsInCart().equalsIgnoreCase("false")) {
                ((ShopViewHolder) holder1).txt_btn_remove_to_card.setVisibility(View.GONE);
                ((ShopViewHolder) holder1).txt_btn_add_to_card.setVisibility(View.VISIBLE);
            } else {
                ((ShopViewHolder) holder1).txt_btn_remove_to_card.setVisibility(View.VISIBLE);
                ((ShopViewHolder) holder1).txt_btn_add_to_card.setVisibility(View.GONE);
            }
        } else {
            // The second layout applies the same redeem, image and in-cart handling as the first
            // branch. It adds the days-left text, a title and details chosen by category, a
            // free-or-save label and a featured label.
            final GetAllProductListResponse.Specials productCategory = getProductCategories.get(position);
            if (productCategory.getIsRedeem().equalsIgnoreCase("true")) {
                ((LewisViewHolder) holder1).txt_btn_remove_to_card.setVisibility(View.GONE);
                ((LewisViewHolder) holder1).txt_btn_add_to_card.setVisibility(View.GONE);
            } else {
                ((LewisViewHolder) holder1).txt_btn_remove_to_card.setVisibility(View.VISIBLE);
                ((LewisViewHolder) holder1).txt_btn_add_to_card.setVisibility(View.VISIBLE);
            }

            if (productCategory.getImagePath() != null &&
                    !productCategory.getImagePath().equalsIgnoreCase("")) {
                Utility.bindImage(context, productCategory.getImagePath(),
                        ((LewisViewHolder) holder1).imgProduct);
            } else {
                Utility.bindImage(context, null, ((LewisViewHolder) holder1).imgProduct);
            }
            ((LewisViewHolder) holder1).txtProductTitle.setText(productCategory.getTitle());

            // equals is called on this string, so it must not be null. "0" shows expires_today,
            // and "1" shows "1 " plus day_left. Any other value, for example "5", shows "5 " plus
            // days_left.
            String numberOfDays = productCategory.getNoOfDaysLeftString();
            if(numberOfDays.equals("0"))
                ((LewisViewHolder) holder1).txtProductLeftDays.setText(context.getString(R.string.expires_today));
            else if(numberOfDays.equals("1"))
                ((LewisViewHolder) holder1).txtProductLeftDays.setText("1 " + context.getString(R.string.day_left));
            else
                ((LewisViewHolder) holder1).txtProductLeftDays.setText(numberOfDays + " " + context.getString(R.string.days_left));


            // Category id "4" hides the regular title, shows the alternate title view and uses the
            // trimmed product name as details. Every other id shows the regular title and passes
            // the raw details through Utility.getDetails. Both views are set on each bind because
            // a recycled row keeps its last visibility.
            if(productCategory.getNewsCategoryId().equalsIgnoreCase("4")){
                ((LewisViewHolder) holder1).txtProductTitle.setVisibility(View.GONE);
                ((LewisViewHolder) holder1).txtTempProductTitle.setVisibility(View.VISIBLE);
                ((LewisViewHolder) holder1).txtProductDetails.setText(productCategory.getProductName().trim());
            }else{
                ((LewisViewHolder) holder1).txtTempProductTitle.setVisibility(View.GONE);
                ((LewisViewHolder) holder1).txtProductTitle.setVisibility(View.VISIBLE);
                ((LewisViewHolder) holder1).txtProductDetails.setText(Utility.getDetails(productCategory.getDetails()));
            }

            // Any PLU code that contains "100" as a substring shows the free string, parsed as
            // HTML. Otherwise the row shows SAVE and the code separated by a space.
            if(productCategory.getPLUCode().contains("100")){
                ((LewisViewHolder) holder1).txtProductOff.setText(Html.fromHtml(context.getString(R.string.free)));
            }else{
                ((LewisViewHolder) holder1).txtProductOff.setText(context.getString(R.string.SAVE) + " " +productCategory.getPLUCode());
            }
            // Rows that are not featured use INVISIBLE rather than GONE, so the label keeps its
            // space and the row layout does not shift between featured and plain rows.
            if (productCategory.getIsFeatured().equalsIgnoreCase("true"))
                ((LewisViewHolder) holder1).txtFeaturedLabel.setVisibility(View.VISIBLE);
            else
                ((LewisViewHolder) holder1).txtFeaturedLabel.setVisibility(View.INVISIBLE);

            if (productCategory.getIsRedeem().equalsIgnoreCase("true")) {
                // Redeemed: both buttons stay hidden.
            } else if (getProductCategories.get(position).getIsInCart().equalsIgnoreCase("false")) {
                ((LewisViewHolder) holder1).txt_btn_remove_to_card.setVisibility(View.GONE);
                ((LewisViewHolder) holder1).txt_btn_add_to_card.setVisibility(View.VISIBLE);
            } else {
                ((LewisViewHolder) holder1).txt_btn_remove_to_card.setVisibility(View.VISIBLE);
                ((LewisViewHolder) holder1).txt_btn_add_to_card.setVisibility(View.GONE);
            }
        }
    }

    /**
     * SRC_IN keeps the drawable's alpha shape and replaces its color with the resource color.
     * Context.getColor exists from API 23 (M), so older devices go through Resources.getColor.
     * When the view has no background, nothing happens.
     */
    private void setTextViewDrawableColor(Context context, TextView textBackground, int color) {
        Drawable back = textBackground.getBackground();
        if (back != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                back.setColorFilter(new PorterDuffColorFilter(context.getColor(color),PorterDuff.Mode.SRC_IN));
            } else {
                back.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(color),PorterDuff.Mode.SRC_IN));
            }
        }
    }
    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return getProductCategories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns VIEW_ITEM for every position, so onCreateViewHolder inflates the
        // row_just_for_you_product layout for each row.
        return VIEW_ITEM;
    }

    /**
     * Looks up the shop row's views and attaches its three click listeners once, when the holder
     * is created, so binding never reattaches them.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        TextView txtProductMainTitle, txtProductTitle, txtProductOff, txt_btn_add_to_card, txt_btn_remove_to_card, txtProductAmt;
        ImageView imgProduct;
        RelativeLayout detailsContainer;

        public ShopViewHolder(View itemView) {
            super(itemView);
            txtProductTitle = itemView.findViewById(R.id.txtProductTitle);
            txtProductMainTitle = itemView.findViewById(R.id.txtProductMainTitle);
            txtProductOff = itemView.findViewById(R.id.txtProductOff);
            // This check runs once per holder. When Spanish support is on and the saved locale
            // matches, the savings label shrinks to 5pt text with a 90dp width. Holders created
            // before a locale change keep the size they had.
            if (Utility.isSpanishLanguageSupport && Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) {
                txtProductOff.setTextSize(TypedValue.COMPLEX_UNIT_PT, 5);
                txtProductOff.setWidth(Utility.dpToPx(context, 90));
            }
            imgProduct = itemView.findViewById(R.id.imgProduct);
            txt_btn_add_to_card = itemView.findViewById(R.id.txt_btn_add_to_card);
            txt_btn_remove_to_card = itemView.findViewById(R.id.txt_btn_remove_to_card);
            txtProductAmt = itemView.findViewById(R.id.txtProductAmt);
            detailsContainer = itemView.findViewById(R.id.detailsContainer);
            txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // follows inserts and removals. NO_POSITION, during a pending layout or after
                    // removal, drops the click instead of passing -1 to the callback.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        addToCardInterface.addToCardProduct(position);
                    }
                }
            });

            // Same position guard as the add button; the position goes to removeProduct.
            txt_btn_remove_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        addToCardInterface.removeProduct(position);
                    }
                }
            });
            // A tap on the details area reports the position to onItemClickDetailList, with the
            // same guard.
            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        addToCardInterface.onItemClickDetailList(position);
                    }
                }
            });
        }
    }
    /**
     * Holder for the second layout, which adds days-left, alternate-title and featured-label
     * views. Its click wiring matches ShopViewHolder.
     */
    public class LewisViewHolder extends RecyclerView.ViewHolder {
        TextView txtProductDetails, txtProductTitle, txtProductOff, txt_btn_add_to_card, txt_btn_remove_to_card,
                txtProductLeftDays, txtTempProductTitle, txtFeaturedLabel;
        ImageView imgProduct;
        RelativeLayout detailsContainer;

        public LewisViewHolder(View itemView) {
            super(itemView);
            txtProductTitle = itemView.findViewById(R.id.txtProductTitle);
            txtProductDetails = itemView.findViewById(R.id.txtProductDetails);
            txtProductOff = itemView.findViewById(R.id.txtProductOff);
            // Applies the same one-time Spanish sizing as ShopViewHolder.
            if (Utility.isSpanishLanguageSupport && Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) {
                txtProductOff.setTextSize(TypedValue.COMPLEX_UNIT_PT, 5);
                txtProductOff.setWidth(Utility.dpToPx(context, 90));
            }
            imgProduct = itemView.findViewById(R.id.imgProduct);
            txt_btn_add_to_card = itemView.findViewById(R.id.txt_btn_add_to_card);
            txt_btn_remove_to_card = itemView.findViewById(R.id.txt_btn_remove_to_card);
            txtProductLeftDays = itemView.findViewById(R.id.txtProductLeftDays);
            txtTempProductTitle = itemView.findViewById(R.id.txtTempProductTitle);
            txtFeaturedLabel = itemView.findViewById(R.id.txtFeaturedLabel);
            detailsContainer = itemView.findViewById(R.id.detailsContainer);

            txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        addToCardInterface.addToCardProduct(position);
                    }
                }
            });

            txt_btn_remove_to_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        addToCardInterface.removeProduct(position);
                    }
                }
            });
            detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        addToCardInterface.onItemClickDetailList(position);
                    }
                }
            });
        }
    }
}
