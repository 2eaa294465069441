/*
 * Lists qualified reward tiers for selection. Each row shows the tier title and required points,
 * and a check or uncheck icon for tiers that qualify. Selection state lives on each tier object,
 * and the adapter only reads it. A tap on a row asks RedeemActivity.RedeemInterface to select or
 * deselect that position. The icon changes only after the tier's isSelected changes and the row is
 * bound again.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.R;
import com.seldaro.RedeemActivity;
import com.seldaro.models.ResponseQualifiedRewardTiers;

import java.util.ArrayList;

public class RedeemListAdapter extends RecyclerView.Adapter<RedeemListAdapter.ShopViewHolder> {
    Context context;
    private ArrayList<ResponseQualifiedRewardTiers.QualifiedRewardTiers> qualifiedRewardTiersArrayList;
    RedeemActivity.RedeemInterface redeemInterface;

    public RedeemListAdapter(Context context, ArrayList<ResponseQualifiedRewardTiers.QualifiedRewardTiers> moviesInTheatres, RedeemActivity.RedeemInterface redeemInterface) {
        this.context = context;
        this.redeemInterface = redeemInterface;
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
        ResponseQualifiedRewardTiers.QualifiedRewardTiers qualifiedRewardTiers = qualifiedRewardTiersArrayList.get(position);

        holder1.txtRedeemName.setText(qualifiedRewardTiers.getTierTitle());
        holder1.txtCouponValue.setText(qualifiedRewardTiers.getPointsRequiredString());

        // Only tiers whose qualified flag equals "true" (ignoring case) show the checkbox, and the
        // flag must not be null. The icon below is set even while the checkbox is hidden, so a
        // recycled row never keeps a stale image.
        if (qualifiedRewardTiers.getIsItQualifiedforReward().equalsIgnoreCase("true")) {
            holder1.imgRedeemCheckbox.setVisibility(View.VISIBLE);
        } else {
            holder1.imgRedeemCheckbox.setVisibility(View.GONE);
        }

        if (qualifiedRewardTiers.isSelected()) {
            holder1.imgRedeemCheckbox.setImageResource(R.mipmap.ic_check_category);
        } else {
            holder1.imgRedeemCheckbox.setImageResource(R.mipmap.ic_uncheck_category);
        }

        // Hides the divider only under the final row, for example position 4 of 5. Every other
        // position shows it again after recycling.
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
        public RelativeLayout relRedeemContainer;

        public ShopViewHolder(View itemView) {
            super(itemView);
            imgRedeemCheckbox = itemView.findViewById(R.id.imgRedeemCheckbox);
            relRedeemContainer = itemView.findViewById(R.id.relRedeemContainer);
            txtRedeemName = itemView.findViewById(R.id.txtRedeemName);
            txtCouponValue = itemView.findViewById(R.id.txtCouponValue);
            viewDivider = itemView.findViewById(R.id.viewDivider);
            // The listener is attached once per holder and reads the adapter's current list when
            // tapped.
            relRedeemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The position is read at tap time. NO_POSITION means the row is being laid
                    // out or removed, so the tap is ignored rather than indexing the list with -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Requests the opposite of the current state: an unselected tier asks for true
                    // and a selected one for false. The adapter never writes isSelected itself.
                    if (!qualifiedRewardTiersArrayList.get(position).isSelected()) {
                        redeemInterface.selectRedeem(position, true);
                    } else {
                        redeemInterface.selectRedeem(position, false);
                    }
                }
            });
        }
    }


}
