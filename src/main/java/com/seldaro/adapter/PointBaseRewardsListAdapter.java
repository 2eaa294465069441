/*
 * Shows point-based reward tiers as a read-only list. Each row gets the tier title and its
 * required-points text, and the divider is hidden under the last row. It reuses the redeem row
 * layout but hides that layout's checkbox when each holder is created, and it attaches no click
 * listeners.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.R;
import com.seldaro.models.GetPointsBasedRewardDetailsResponse;

import java.util.ArrayList;

public class PointBaseRewardsListAdapter extends RecyclerView.Adapter<PointBaseRewardsListAdapter.ShopViewHolder> {
    Context context;
    /**
     * Held by reference. No method here replaces it, so the list passed in is what every bind
     * reads.
     */
    private ArrayList<GetPointsBasedRewardDetailsResponse.RewardTiers> qualifiedRewardTiersArrayList;

    public PointBaseRewardsListAdapter(Context context, ArrayList<GetPointsBasedRewardDetailsResponse.RewardTiers> moviesInTheatres) {
        this.context = context;
        this.qualifiedRewardTiersArrayList = moviesInTheatres;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_redeem_list, parent, false);
        ShopViewHolder viewHolder = new ShopViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ShopViewHolder holder1, final int position) {
        GetPointsBasedRewardDetailsResponse.RewardTiers qualifiedRewardTiers = qualifiedRewardTiersArrayList.get(position);

        holder1.txtRedeemName.setText(qualifiedRewardTiers.getTierTitle());
        holder1.txtCouponValue.setText(qualifiedRewardTiers.getPointsRequiredString());

        // Checked on each bind because a recycled row may earlier have been the last one. For
        // example, with 3 tiers only position 2 hides the divider.
        if (position == qualifiedRewardTiersArrayList.size() - 1) {
            holder1.viewDivider.setVisibility(View.GONE);
        } else {
            holder1.viewDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return qualifiedRewardTiersArrayList.size();
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        TextView txtRedeemName, txtCouponValue;
        ImageView imgRedeemCheckbox;
        View viewDivider;

        public ShopViewHolder(View itemView) {
            super(itemView);
            imgRedeemCheckbox = itemView.findViewById(R.id.imgRedeemCheckbox);
            // Hidden once here and never shown by onBindViewHolder, so no row of this adapter
            // displays the checkbox.
            imgRedeemCheckbox.setVisibility(View.GONE);
            txtRedeemName = itemView.findViewById(R.id.txtRedeemName);
            txtCouponValue = itemView.findViewById(R.id.txtCouponValue);
            viewDivider = itemView.findViewById(R.id.viewDivider);
        }
    }


}
