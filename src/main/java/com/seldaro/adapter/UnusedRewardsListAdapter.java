/*
 * Fills a ListView-style adapter with unused reward coupons, reusing the coupon row layout and
 * keeping its views in a holder stored as the row's tag. Setup done once at inflation hides the
 * next arrow and the savings container and relabels the remove button. Each getView call then
 * rebinds text, image and button visibility from the item at that position. Button taps pass the
 * bound position to the activity's callback for adding or removing the coupon.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldaro.GetUnusedRewardsListActivity;
import com.seldaro.R;
import com.seldaro.Utils.Utility;
import com.seldaro.models.GetRewardsListResponse;
import com.seldaro.view.CustomTextView;

import java.util.ArrayList;

public class UnusedRewardsListAdapter extends BaseAdapter {
    Context context;
    private ArrayList<GetRewardsListResponse.UnUsedRewardCoupons> getProductCategories;
    private LayoutInflater mInflater;
    /**
     * Callback from the activity; the adapter itself only reports positions and never changes the
     * list.
     */
    GetUnusedRewardsListActivity.addToCardInterface addToCardInterface;

    public UnusedRewardsListAdapter(Context context, ArrayList<GetRewardsListResponse.UnUsedRewardCoupons> getProductCategories, GetUnusedRewardsListActivity.addToCardInterface addToCardInterface) {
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
        // Returns the position rather than the coupon object; a caller that needs the coupon must
        // index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final viewHolder viewHolder;

        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // views are looked up once. Otherwise the holder stored in the tag is reused and this
        // setup is skipped.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_all_product_list1_coupon, parent, false);
            viewHolder = new viewHolder();
            viewHolder.txtProductDetails = convertView.findViewById(R.id.txtProductDetails);
            viewHolder.txtProductMainTitle = convertView.findViewById(R.id.txtProductMainTitle);
            viewHolder.txtProductOff = convertView.findViewById(R.id.txtProductOff);
            viewHolder.txtFeaturedLabel = convertView.findViewById(R.id.txtFeaturedLabel);
            viewHolder.imgProduct = convertView.findViewById(R.id.imgProduct);
            viewHolder.imgNext = convertView.findViewById(R.id.imgNext);
            // Hidden only at inflation; nothing in getView shows it again, so recycled rows keep
            // it hidden.
            viewHolder.imgNext.setVisibility(View.GONE);
            viewHolder.txt_btn_add_to_card = convertView.findViewById(R.id.txt_btn_add_to_card);
            viewHolder.txt_btn_remove_to_card = convertView.findViewById(R.id.txt_btn_remove_to_card);
            // Fixed label set once per inflated row, so the remove button reads the same on every
            // bind.
            viewHolder.txt_btn_remove_to_card.setText("ADDED TO LIST");
            viewHolder.txtProductLeftDays = convertView.findViewById(R.id.txtProductLeftDays);
            viewHolder.offContainer = convertView.findViewById(R.id.offContainer);

            viewHolder.offContainer.setVisibility(View.GONE);
            // The holder is stored on the row so the else branch can recover it on reuse.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }

        // Read after the holder is resolved. Each field below must be set on every call, because a
        // reused row may still hold another coupon's values.
        final GetRewardsListResponse.UnUsedRewardCoupons item = getProductCategories.get(position);

        viewHolder.txtFeaturedLabel.setVisibility(View.GONE);
        String leftDays = item.getNoOfDaysLeftString();
        if (leftDays.equals("0")) {
            viewHolder.txtProductLeftDays.setText(context.getString(R.string.expires_today));
        } else if (leftDays.equals("1")) {
            viewHolder.txtProductLeftDays.setText("1" + " " + context.getString(R.string.day_left));
        } else {
            viewHolder.txtProductLeftDays.setText(leftDays + " " + context.getString(R.string.days_left));
        }
        viewHolder.txtProductLeftDays.setVisibility(View.GONE);

        // A redeemed item keeps both buttons hidden; otherwise the cart-state block below decides.
        if (item.getIsRedeem().equalsIgnoreCase("true")) {
            viewHolder.txt_btn_remove_to_card.setVisibility(View.GONE);
            viewHolder.txt_btn_add_to_card.setVisibility(View.GONE);
        } else {
            viewHolder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            viewHolder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        }

        // When the path is empty or null, the image is cleared on a recycled view.
        if (item.getImagePath() != null && !item.getImagePath().equalsIgnoreCase("")) {
            Utility.bindImage(context,item.getImagePath(), viewHolder.imgProduct);
        } else {
            Utility.bindImage(context, null, viewHolder.imgProduct);
        }



        // Category "4" shows the trimmed product name; other categories show the details passed
        // through Utility.getDetails.
        if (item.getNewsCategoryId().equalsIgnoreCase("4")) {
            viewHolder.txtProductDetails.setText(item.getProductName().trim());
        } else {
            viewHolder.txtProductDetails.setText(Utility.getDetails(item.getDetails()));
        }

        if (!TextUtils.isEmpty(item.getPLUCode())) {
            viewHolder.txtProductOff.setVisibility(View.GONE);
            viewHolder.txtProductOff.setText(context.getString(R.string.SAVE) + " " + item.getPLUCode());
        } else {
            viewHolder.txtProductOff.setVisibility(View.GONE);
        }


        viewHolder.txtProductMainTitle.setText(item.getTitle());

        if (item.getIsRedeem().equalsIgnoreCase("true")) {
            // Redeemed: both buttons stay hidden.
        } else if (getProductCategories.get(position).getIsInCart().equalsIgnoreCase("false")) {
            viewHolder.txt_btn_remove_to_card.setVisibility(View.GONE);
            viewHolder.txt_btn_add_to_card.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txt_btn_remove_to_card.setVisibility(View.VISIBLE);
            viewHolder.txt_btn_add_to_card.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so a reused row reports its current position,
        // captured from the final getView parameter.
        viewHolder.txt_btn_add_to_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCardInterface.addToCardProduct(position);
            }
        });
        viewHolder.txt_btn_remove_to_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCardInterface.removeProduct(position);
            }
        });

        return convertView;
    }

    private class viewHolder {
        public CustomTextView txtProductDetails, txtProductMainTitle, txtProductOff, txtFeaturedLabel, txtProductLeftDays;
        public ImageView imgProduct;
        public CustomTextView txt_btn_add_to_card, txt_btn_remove_to_card;
        ImageView imgNext;
        LinearLayout offContainer;

    }

}
