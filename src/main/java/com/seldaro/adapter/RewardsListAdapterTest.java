/*
 * Binds a list of reward records to list rows, one inflated row layout per reward, reusing
 * recycled rows through a holder stored in each row's tag. Each row's display depends on the
 * reward type. Type "1" counts purchased items against a required quantity and shows either a
 * congratulation or a grid of checked and unchecked circles. Any other type compares a purchased
 * amount with a target and either congratulates or splits a two-part bar by layout weight.
 * finalWidth, given at construction, scales those bar weights, while the pixel and dp helpers and
 * the grid height helper read the same context.
 */
package com.seldaro.adapter;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldaro.R;
import com.seldaro.Utils.Utility;
import com.seldaro.models.GetRewardsListResponse;
import com.seldaro.view.ExpandableHeightGridView;

import java.util.ArrayList;

public class RewardsListAdapterTest extends BaseAdapter {
    Context context;
    private ArrayList<GetRewardsListResponse.LMRewards> getProductCategories;
    private LayoutInflater mInflater;
    /**
     * Divisor for both bar weights in getView. Because both weights share it, its value only
     * decides whether the purchased part gets a weight (above 10). A zero value makes the weights
     * infinite or NaN, since the division is in float.
     */
    int finalWidth;

    public RewardsListAdapterTest(Context context, ArrayList<GetRewardsListResponse.LMRewards> getProductCategories, int finalWidth) {
        this.context = context;
        this.getProductCategories = getProductCategories;
        mInflater = LayoutInflater.from(context);
        this.finalWidth = finalWidth;
    }

    @Override
    public int getCount() {
        return getProductCategories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the reward record; callers that need the record must
        // index the list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        // A row is inflated and its child views are looked up only when there is no recycled row.
        // A recycled row's holder comes back from its tag, and its widgets still show the previous
        // reward until they are reset below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_rewards_list, parent, false);
            holder = new viewHolder();
            holder.imgReward = (ImageView) convertView.findViewById(R.id.imgReward);
            holder.txtRewardsTitle = (TextView) convertView.findViewById(R.id.txtRewardsTitle);
            holder.txtRewardsDetails = (TextView) convertView.findViewById(R.id.txtRewardsDetails);
            holder.txtRewardsCongratulation = (TextView) convertView.findViewById(R.id.txtRewardsCongratulation);
            holder.txtQtyAmt = (TextView) convertView.findViewById(R.id.txtQtyAmt);
            holder.txtTotalLeft = (TextView) convertView.findViewById(R.id.txtTotalLeft);
            holder.txtPurchasedAmount = (TextView) convertView.findViewById(R.id.txtPurchasedAmount);
            holder.txtUnUsedRewards = (TextView) convertView.findViewById(R.id.txtUnUsedRewards);
            holder.gridView1 = (ExpandableHeightGridView) convertView.findViewById(R.id.gridView1);
            holder.rewardsButtonContainer = (LinearLayout) convertView.findViewById(R.id.rewardsButtonContainer);
            holder.relRewardsContainer = (RelativeLayout) convertView.findViewById(R.id.relRewardsContainer);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        GetRewardsListResponse.LMRewards getRewardsList = getProductCategories.get(position);


        // Every visibility is set again on each bind, because a recycled row may carry the state
        // of a reward of the other type.
        holder.relRewardsContainer.setVisibility(View.VISIBLE);
        holder.txtUnUsedRewards.setVisibility(View.GONE);
        // A null or empty title leaves the text untouched, so a recycled row keeps the previous
        // reward's title.
        if (getRewardsList.getTitle() != null && !getRewardsList.getTitle().equalsIgnoreCase("")) {
            holder.txtRewardsTitle.setText(getRewardsList.getTitle().trim());
        }
        if (getRewardsList.getImageUrl() != null && !getRewardsList.getImageUrl().equalsIgnoreCase("")) {
            Utility.bindImage(context, getRewardsList.getImageUrl(), holder.imgReward);
        } else {
            Utility.bindImage(context, null, holder.imgReward);
        }

        // The type id must be non-null, or equalsIgnoreCase is called on null; any value other
        // than "1" takes the amount-based branch.
        if (getRewardsList.getRewardTypeId().equalsIgnoreCase("1")) {
            holder.txtPurchasedAmount.setVisibility(View.GONE);
            holder.txtQtyAmt.setVisibility(View.GONE);
            holder.rewardsButtonContainer.setVisibility(View.GONE);

            holder.gridView1.setExpanded(true);
            holder.gridView1.setVisibility(View.GONE);
            holder.txtTotalLeft.setVisibility(View.GONE);
            holder.txtRewardsDetails.setVisibility(View.GONE);
            holder.txtRewardsCongratulation.setVisibility(View.GONE);
            // Both counts are parsed from strings, so a null or non-numeric value throws
            // NumberFormatException here.
            final int BuyQtyAmount = Integer.parseInt(getRewardsList.getBuyQtyAmount());
            int totalPurchasedQty = Integer.parseInt(getRewardsList.getPurchasedQty());
            // Reaching or passing the required quantity shows the earned-reward message, with the
            // detail text shrunk to 7pt.
            if (totalPurchasedQty >= BuyQtyAmount) {
                holder.txtRewardsDetails.setVisibility(View.VISIBLE);
                holder.txtRewardsCongratulation.setVisibility(View.VISIBLE);
                holder.txtRewardsCongratulation.setText(R.string.congratulation_earned_reward);
                holder.txtRewardsDetails.setText(R.string.allow_min_before_you_see);
                holder.txtRewardsDetails.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
            } else if (BuyQtyAmount < totalPurchasedQty) {
                holder.txtRewardsDetails.setVisibility(View.VISIBLE);
                holder.txtRewardsDetails.setText(String.valueOf(BuyQtyAmount));
            } else {
                // There is one marker per required item: the first totalPurchasedQty markers are
                // checked, and the rest are unchecked and counted as left. For example, buy 5 with
                // 2 purchased gives checked, checked, unchecked, unchecked, unchecked, and the
                // label reads "3" followed by the left string.
                int totalLeft = 0;
                ArrayList<String> strings = new ArrayList<>();
                for (int i = 0; i < BuyQtyAmount; i++) {
                    if (i < totalPurchasedQty) {
                        strings.add("ic_checked");

                    } else {
                        strings.add("ic_unchecked");
                        totalLeft++;
                    }
                }
                if (totalLeft > 0) {
                    holder.txtTotalLeft.setVisibility(View.VISIBLE);
                    holder.txtTotalLeft.setText(String.valueOf(totalLeft) + context.getString(R.string.left));
                }
                // A new grid adapter is built on every bind from the marker names and the reward,
                // replacing whatever a recycled row's grid held.
                RewardGridViewCircleAdapter rewardGridViewCircleAdapter = new RewardGridViewCircleAdapter(context, strings, getRewardsList);
                holder.gridView1.setAdapter(rewardGridViewCircleAdapter);
                holder.gridView1.setVisibility(View.VISIBLE);

            }


        } else {
            // This branch parses three strings up front, so any of them being null or non-numeric
            // throws before the branch changes any visibility.
            final int BuyQtyAmount = Integer.parseInt(getRewardsList.getBuyQtyAmount());
            int promotionAmount = Integer.parseInt(getRewardsList.getPurchasedAmount());
            int totalPurchasedQty = Integer.parseInt(getRewardsList.getPurchasedQty());

            holder.gridView1.setVisibility(View.GONE);
            holder.txtTotalLeft.setVisibility(View.GONE);
            holder.txtQtyAmt.setVisibility(View.GONE);
            holder.rewardsButtonContainer.setVisibility(View.GONE);
            holder.txtPurchasedAmount.setVisibility(View.GONE);
            holder.txtRewardsDetails.setVisibility(View.GONE);
            holder.txtRewardsCongratulation.setVisibility(View.GONE);
            // Here the purchased amount, not the purchased quantity, is compared with the target
            // read from getBuyQtyAmount.
            if (promotionAmount >= BuyQtyAmount) {
                holder.txtRewardsDetails.setVisibility(View.VISIBLE);
                holder.txtRewardsCongratulation.setVisibility(View.VISIBLE);
                holder.txtRewardsCongratulation.setText(R.string.congratulation_earned_reward);
                holder.txtRewardsDetails.setText(R.string.allow_min_before_you_see);
                holder.txtRewardsDetails.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
            } else if (BuyQtyAmount < totalPurchasedQty) {
                holder.txtRewardsDetails.setVisibility(View.VISIBLE);
                holder.txtRewardsDetails.setText(String.valueOf(BuyQtyAmount));
            } else {
                holder.rewardsButtonContainer.setVisibility(View.VISIBLE);
                holder.txtQtyAmt.setVisibility(View.VISIBLE);
                // A negative purchased amount is clamped to zero before the bar is built.
                int totalPromotionAmount = Integer.parseInt(getRewardsList.getPurchasedAmount()) > 0 ? Integer.parseInt(getRewardsList.getPurchasedAmount())
                        : 0;


                if (totalPromotionAmount < 0) {
                    holder.txtPurchasedAmount.setVisibility(View.GONE);
                    holder.txtQtyAmt.setText("$" + getRewardsList.getBuyQtyAmount());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.rewardsButtonContainer.setBackground(Utility.getDrawable(context, R.drawable.rewards_count));
                    } else {
                        holder.rewardsButtonContainer.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.rewards_count));
                    }
                } else {
                    int totalBuyQty = Integer.parseInt(getRewardsList.getBuyQtyAmount());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.rewardsButtonContainer.setBackground(Utility.getDrawable(context, R.drawable.rewards_buy_qty_amount));
                    } else {
                        holder.rewardsButtonContainer.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.rewards_buy_qty_amount));
                    }
                    holder.txtPurchasedAmount.setVisibility(View.VISIBLE);
                    int thisPercentage = totalPromotionAmount > 0 ? totalPromotionAmount : 0;
                    // The remaining part is the target minus the purchased amount; for example,
                    // target 100 with 30 purchased gives 70.
                    int remainingPercentage = totalBuyQty - totalPromotionAmount;
                    // Split the bar between purchased and remaining amounts by layout weight
                    float weight1 = thisPercentage * 100.0f / this.finalWidth;
                    // The purchased weight is the amount times 100 over finalWidth. With 30
                    // purchased and finalWidth 300 the weight is exactly 10, which is not above
                    // 10, so the purchased label falls back to wrap-content width instead of a
                    // weighted share.
                    LinearLayout.LayoutParams leg0Params = (weight1 > 10) ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight1) :
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    holder.txtPurchasedAmount.setLayoutParams(leg0Params);
                    // Requests a new layout pass so the replaced params take effect, including on
                    // a recycled row.
                    holder.txtPurchasedAmount.requestLayout();

                    // The remaining label always gets zero width plus a weight; in the same
                    // example, 70 * 100 / 300 gives about 23.3.
                    float weight2 = remainingPercentage * 100.0f / finalWidth;
                    LinearLayout.LayoutParams leg1Params = new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.MATCH_PARENT, weight2);
                    holder.txtQtyAmt.setLayoutParams(leg1Params);
                    holder.txtQtyAmt.requestLayout();


                    // Both labels show whole amounts behind a dollar sign, e.g. "$30" and "$70".
                    holder.txtPurchasedAmount.setText("$" + totalPromotionAmount);
                    holder.txtQtyAmt.setText("$" + remainingPercentage);
                }
            }
        }
        return convertView;
    }

    /**
     * Scales by the horizontal physical dpi over the 160 dpi baseline, so dp 10 at xdpi 320 gives
     * 20 px; Math.round rounds half up.
     */
    public int dpToPx(int dp) {

        float xDpi = context.getResources().getDisplayMetrics().xdpi;


        float px = dp * (xDpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);


    }

    /**
     * Divides by densityDpi over 160 rather than by xdpi, so px 30 at densityDpi 480 gives 10 dp.
     * This helper and dpToPx are exact inverses only when xdpi equals densityDpi.
     */
    public int convertPixelsToDp(float px) {
        return Math.round(px / (context.getResources().getDisplayMetrics().densityDpi / 160f));

    }


    /**
     * Caches a row's child views on the row's tag, so getView looks them up only once per inflated
     * row.
     */
    private class viewHolder {
        TextView txtRewardsTitle, txtRewardsDetails, txtRewardsCongratulation, txtQtyAmt, txtTotalLeft, txtPurchasedAmount, txtUnUsedRewards;
        ImageView imgReward;
        ExpandableHeightGridView gridView1;
        LinearLayout rewardsButtonContainer;
        RelativeLayout relRewardsContainer;
    }

    /**
     * Sets the grid's height to the first cell's measured height times a row count of items
     * divided by two, truncated. With 5 items, rows is 2, so the height is two cells. With 1 or 2
     * items the height stays at one cell, and 3 items also give one row.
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

        // Measures the first cell with unspecified specs (0, 0) to get its natural height, so the
        // adapter must be able to produce position 0.
        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();

        float x = 1;
        if (items > 2) {
            x = items;
            rows = (int) (x / 2);
            totalHeight *= rows;
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The grid must already have layout params; they are changed in place and set back to
        // trigger a relayout.
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
}
