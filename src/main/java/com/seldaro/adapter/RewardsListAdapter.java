/*
 * Binds a RecyclerView list of rewards, and each row takes one of three shapes. A reward whose
 * type id is "1" shows a quantity card with a grid of checked and unchecked circles from
 * RewardGridViewCircleAdapter. Otherwise a points-based reward shows the points panel with an
 * optional redeem button. Any other reward shows a dollar bar split into purchased and remaining
 * parts, whose weights scale by finalWidth. Taps in a row go to the
 * RewardsActivity.onClickInterface with the row's adapter position, and the caller decides the
 * action.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.R;
import com.seldaro.RewardsActivity;
import com.seldaro.Utils.Utility;
import com.seldaro.models.GetRewardsListResponse;
import com.seldaro.view.ExpandableHeightGridView;

import java.util.ArrayList;

public class RewardsListAdapter extends RecyclerView.Adapter<RewardsListAdapter.RewardViewHolder> {
    Context context;
    /**
     * Held by reference; getItemCount reads its size, so it must not be null.
     */
    private ArrayList<GetRewardsListResponse.LMRewards> getProductCategories;
    RewardsActivity.onClickInterface onClickInterface;
    /**
     * Divisor in the bar weight formula 100 * amount / finalWidth, used by the amount-based rows.
     */
    int finalWidth;

    public RewardsListAdapter(Context context, ArrayList<GetRewardsListResponse.LMRewards> getProdCat, int finalWidth, RewardsActivity.onClickInterface onClickInterface) {
        this.context = context;
        this.getProductCategories = getProdCat;
        this.finalWidth = finalWidth;
        this.onClickInterface = onClickInterface;
    }

    @NonNull
    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_rewards_list, viewGroup, false);
        return new RewardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return getProductCategories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RewardViewHolder rewardViewHolder, int i) {
        GetRewardsListResponse.LMRewards model = getProductCategories.get(i);

        // Hidden on every bind in each of the three shapes.
        rewardViewHolder.txtUnUsedRewards.setVisibility(View.GONE);
        // A null or empty title leaves the text unchanged, so a recycled holder keeps the previous
        // reward's title.
        if (model.getTitle() != null && !model.getTitle().equalsIgnoreCase("")) {
            rewardViewHolder.txtRewardsTitle.setText(model.getTitle().trim());
        }

        // The card image is bound for every reward type, before the branch picks a shape.
        Utility.bindImage(context, model.getImageUrl(), rewardViewHolder.imgReward);

        // getRewardTypeId() is called without a null check, so it must return non-null. In the
        // quantity card every part is hidden first, so a recycled holder shows only what this
        // branch turns back on.
        if (model.getRewardTypeId().equalsIgnoreCase("1")) {
            rewardViewHolder.relRewardCardContainer.setVisibility(View.VISIBLE);
            rewardViewHolder.relIsPointBased.setVisibility(View.GONE);
            rewardViewHolder.txtPurchasedAmount.setVisibility(View.GONE);
            rewardViewHolder.txtQtyAmt.setVisibility(View.GONE);
            rewardViewHolder.rewardsButtonContainer.setVisibility(View.GONE);
            rewardViewHolder.gridView1.setExpanded(true);
            rewardViewHolder.gridView1.setVisibility(View.GONE);
            rewardViewHolder.txtTotalLeft.setVisibility(View.GONE);
            rewardViewHolder.txtRewardsDetails.setVisibility(View.GONE);
            rewardViewHolder.txtRewardsCongratulation.setVisibility(View.GONE);
            int totalLeft = 0;
            // Both values must be plain integer strings; Integer.parseInt throws
            // NumberFormatException otherwise, and that ends the bind.
            int numofqty = Integer.parseInt(model.getBuyQtyAmount());
            int purchasedQty = Integer.parseInt(model.getPurchasedQty());
            // Target met: for example, buy 5 with 5 or more purchased shows the congratulation
            // text and a 7pt note, and no circle grid.
            if (purchasedQty >= numofqty) {
                rewardViewHolder.txtRewardsDetails.setVisibility(View.VISIBLE);
                rewardViewHolder.txtRewardsCongratulation.setVisibility(View.VISIBLE);
                rewardViewHolder.txtRewardsCongratulation.setText(R.string.congratulation_earned_reward);
                rewardViewHolder.txtRewardsDetails.setText(R.string.allow_min_before_you_see);
                rewardViewHolder.txtRewardsDetails.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7F);
            } else if (numofqty < purchasedQty) {
                rewardViewHolder.txtRewardsDetails.setVisibility(View.VISIBLE);
                rewardViewHolder.txtRewardsDetails.setText(String.valueOf(numofqty));
            } else {
                // One entry per required unit: buy 5 with 2 purchased gives two "ic_checked" and
                // three "ic_unchecked" entries and totalLeft 3, shown as "3" followed by the left
                // string.
                ArrayList<String> imageName = new ArrayList<>();
                for (int k = 0; k < numofqty; k++) {
                    if (k < purchasedQty) {
                        imageName.add("ic_checked");
                    } else {
                        imageName.add("ic_unchecked");
                        totalLeft++;
                    }
                }
                if (totalLeft > 0) {
                    rewardViewHolder.txtTotalLeft.setVisibility(View.VISIBLE);
                    rewardViewHolder.txtTotalLeft.setText(String.valueOf(totalLeft) + context.getString(R.string.left));
                }
                // A new circle adapter is made on each bind and given this reward, so a tap on any
                // circle opens this reward's details.
                RewardGridViewCircleAdapter mGridViewAdapter = new RewardGridViewCircleAdapter(context, imageName, model);

                rewardViewHolder.gridView1.setAdapter(mGridViewAdapter);
                rewardViewHolder.gridView1.setVisibility(View.VISIBLE);
            }
        } else if (model.getIsPointsBased().equalsIgnoreCase("true")) {
            String img = model.getImageUrl();
            Utility.bindImage(context, img, rewardViewHolder.imgRewardPoint);
            // The points panel replaces the card container for this row.
            rewardViewHolder.relIsPointBased.setVisibility(View.VISIBLE);
            rewardViewHolder.relRewardCardContainer.setVisibility(View.GONE);
            rewardViewHolder.txtRewardsTitlePointBase.setText(model.getTitle() != null ? model.getTitle().trim() : "");
            rewardViewHolder.txtRewardsTotalPoint.setText(model.getPurchasedAmountString());
            rewardViewHolder.lblPointAvailable.setText(model.getRewardPurchasedAmountText());
            rewardViewHolder.lblPointsBasedRewardPointsToDollarInfo.setText(model.getPointsBasedRewardPointsToDollarInfo());
            // The redeem button appears only when the qualified flag reads "true" in any case; a
            // null flag here would throw.
            if (model.getIsItQualifiedforReward().equalsIgnoreCase("true")) {
                rewardViewHolder.relRedeemContainer.setVisibility(View.VISIBLE);
            } else {
                rewardViewHolder.relRedeemContainer.setVisibility(View.GONE);
            }

        } else {

            // Amount-based card: progress is measured by getRoundedPurchasedAmount against
            // getBuyQtyAmount.
            rewardViewHolder.relIsPointBased.setVisibility(View.GONE);
            rewardViewHolder.relRewardCardContainer.setVisibility(View.VISIBLE);

            int numofqty = Integer.parseInt(model.getBuyQtyAmount());
            // All three strings must parse as integers, as in the quantity branch.
            int numofleft = Integer.parseInt(model.getRoundedPurchasedAmount());
            int purchasedQty = Integer.parseInt(model.getPurchasedQty());
            rewardViewHolder.gridView1.setVisibility(View.GONE);
            rewardViewHolder.txtTotalLeft.setVisibility(View.GONE);
            rewardViewHolder.txtQtyAmt.setVisibility(View.GONE);
            rewardViewHolder.rewardsButtonContainer.setVisibility(View.GONE);
            rewardViewHolder.txtPurchasedAmount.setVisibility(View.GONE);
            rewardViewHolder.txtRewardsDetails.setVisibility(View.GONE);
            rewardViewHolder.txtRewardsCongratulation.setVisibility(View.GONE);
            // Target met: for example, buy 50 with a rounded purchased amount of 60 shows the
            // congratulation text and the 7pt note.
            if (numofleft >= numofqty) {
                rewardViewHolder.txtRewardsDetails.setVisibility(View.VISIBLE);
                rewardViewHolder.txtRewardsCongratulation.setVisibility(View.VISIBLE);
                rewardViewHolder.txtRewardsCongratulation.setText(R.string.congratulation_earned_reward);
                rewardViewHolder.txtRewardsDetails.setText(R.string.allow_min_before_you_see);
                rewardViewHolder.txtRewardsDetails.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7F);
            } else if (numofqty < purchasedQty) {
                rewardViewHolder.txtRewardsDetails.setVisibility(View.VISIBLE);
                rewardViewHolder.txtRewardsDetails.setText(String.valueOf(numofqty));
            } else {
                // Progress bar made of the purchased label txtPurchasedAmount and the remaining
                // label txtQtyAmt.
                rewardViewHolder.rewardsButtonContainer.setVisibility(View.VISIBLE);
                rewardViewHolder.txtQtyAmt.setVisibility(View.VISIBLE);
                Integer Qty2 = Integer.parseInt(model.getRoundedPurchasedAmount());
                // A negative rounded amount is clamped to 0 before the bar is drawn.
                Qty2 = Qty2 > 0 ? Qty2 : 0;
                if (Qty2 < 0) {
                    rewardViewHolder.txtPurchasedAmount.setVisibility(View.GONE);
                    rewardViewHolder.txtQtyAmt.setText("$" + model.getBuyQtyAmount());
                    if (Build.VERSION.SDK_INT >= 16) {
                        rewardViewHolder.rewardsButtonContainer.setBackground(Utility.getDrawable(context, R.drawable.rewards_count));
                    } else {
                        rewardViewHolder.rewardsButtonContainer.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.rewards_count));
                    }
                } else {
                    // Qty2 is below the buy amount Qty1 here, because this branch is reached only
                    // when numofleft < numofqty, so the remaining part Qty is positive.
                    Integer Qty1 = Integer.parseInt(model.getBuyQtyAmount()); //total
                    if (Build.VERSION.SDK_INT >= 16) {
                        rewardViewHolder.rewardsButtonContainer.setBackground(Utility.getDrawable(context, R.drawable.rewards_buy_qty_amount));
                    } else {
                        rewardViewHolder.rewardsButtonContainer.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.rewards_buy_qty_amount));
                    }
                    rewardViewHolder.txtPurchasedAmount.setVisibility(View.VISIBLE);
                    Qty2 = Qty2 > 0 ? Qty2 : 0;
                    Integer Qty = Qty1 - Qty2;
                    // The weight is the purchased amount as a share of finalWidth: Qty2 30, Qty1
                    // 100 and finalWidth 100 give weight 30 for purchased and 70 for remaining.
                    float currenntWidth = (100 * Qty2) / (float) finalWidth;
                    LinearLayout.LayoutParams layoutParams;
                    // At 10 or below, the purchased label takes its text's width instead of a
                    // small weighted slice: Qty2 5 with finalWidth 100 gives 5, so it uses
                    // wrap_content.
                    if (currenntWidth > 10) {
                        layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, currenntWidth);
                    } else {
                        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    }
                    rewardViewHolder.txtPurchasedAmount.setLayoutParams(layoutParams);
                    rewardViewHolder.txtPurchasedAmount.requestLayout();

                    currenntWidth = (100 * Qty) / (float) finalWidth;

                    // The remaining part always uses zero width plus a weight, so it takes space
                    // in proportion to that weight.
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, currenntWidth);
                    rewardViewHolder.txtQtyAmt.setLayoutParams(layoutParams1);
                    rewardViewHolder.txtQtyAmt.requestLayout();

                    // Both labels show whole dollar amounts, such as "$30" and "$70".
                    rewardViewHolder.txtPurchasedAmount.setText("$" + Qty2);
                    rewardViewHolder.txtQtyAmt.setText("$" + Qty);


                }

            }
        }
    }

    /**
     * Scales by the horizontal physical density xdpi over the 160 dpi baseline: 10 dp at xdpi 320
     * gives 20 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Converts back using densityDpi over 160: 300 px at 480 dpi gives 100 dp.
     */
    public int convertPixelsToDp(float px) {

        return Math.round(px / (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Sets the grid height to one measured cell's height times the row count. The adapter must
     * hold at least one item, since cell 0 is built in order to measure it. With more than 2 items
     * the row count is items / 2 in integer division, so 5 items give 2 rows; 1 or 2 items keep a
     * single cell height.
     */
    private void setDynamicHeight(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int items = gridViewAdapter.getCount();
        int rows = 0;

        View listItem = gridViewAdapter.getView(0, null, gridView);
        // measure(0, 0) passes UNSPECIFIED specs, so the cell reports its natural height.
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();

        float x = 1;
        if (items > 2) {
            x = items / 2;
            rows = (int) x;
            totalHeight *= rows;
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);

    }

    /**
     * Finds each view once when the holder is created and wires its click listeners. The listeners
     * read the position at tap time through getAdapterPosition, so they follow the row if the list
     * shifts.
     */
    public class RewardViewHolder extends RecyclerView.ViewHolder {
        ImageView imgReward, imgRewardPoint;
        TextView txtQtyAmt, txtPurchasedAmount, txtUnUsedRewards, txtViewDetails, txtRewardsDetails, txtRewardsCongratulation, txtTotalLeft, lblPointsBasedRewardPointsToDollarInfo,
                txtRewardsTitle, txtRewardsTitlePointBase, txtRewardsTotalPoint, txtRedeemViewDetails, lblPointAvailable, relRedeemContainer;
        ExpandableHeightGridView gridView1;
        LinearLayout rewardsButtonContainer;
        RelativeLayout relRewardCardContainer, relIsPointBased;

        public RewardViewHolder(@NonNull View itemView) {
            super(itemView);

            imgReward = itemView.findViewById(R.id.imgReward);
            imgRewardPoint = itemView.findViewById(R.id.imgRewardPoint);
            txtRewardsTitle = itemView.findViewById(R.id.txtRewardsTitle);
            txtRewardsDetails = itemView.findViewById(R.id.txtRewardsDetails);
            txtRewardsCongratulation = itemView.findViewById(R.id.txtRewardsCongratulation);
            txtQtyAmt = itemView.findViewById(R.id.txtQtyAmt);
            txtTotalLeft = itemView.findViewById(R.id.txtTotalLeft);
            txtPurchasedAmount = itemView.findViewById(R.id.txtPurchasedAmount);
            txtUnUsedRewards = itemView.findViewById(R.id.txtUnUsedRewards);
            txtViewDetails = itemView.findViewById(R.id.txtViewDetails);
            gridView1 = itemView.findViewById(R.id.gridView1);
            rewardsButtonContainer = itemView.findViewById(R.id.rewardsButtonContainer);
            relRewardCardContainer = itemView.findViewById(R.id.relRewardCardContainer);
            relIsPointBased = itemView.findViewById(R.id.relIsPointBased);
            relRedeemContainer = itemView.findViewById(R.id.relRedeemContainer);
            txtRewardsTitlePointBase = itemView.findViewById(R.id.txtRewardsTitlePointBase);
            txtRewardsTotalPoint = itemView.findViewById(R.id.txtRewardsTotalPoint);
            txtRedeemViewDetails = itemView.findViewById(R.id.txtRedeemViewDetails);
            lblPointAvailable = itemView.findViewById(R.id.lblPointAvailable);
            lblPointsBasedRewardPointsToDollarInfo = itemView.findViewById(R.id.lblPointsBasedRewardPointsToDollarInfo);

            // Each tap reports the holder's current adapter position, which RecyclerView gives as
            // NO_POSITION while a layout change is pending. The card, txtViewDetails and
            // txtRedeemViewDetails all go to onItemClickDetailList.
            txtUnUsedRewards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickInterface.onUnusedRewards(getAdapterPosition());
                }
            });

            txtViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickInterface.onItemClickDetailList(getAdapterPosition());
                }
            });
            relRedeemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickInterface.onRedeem(getAdapterPosition());
                }
            });
            relRewardCardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickInterface.onItemClickDetailList(getAdapterPosition());
                }
            });
            txtRedeemViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickInterface.onItemClickDetailList(getAdapterPosition());
                }
            });
        }
    }
}
