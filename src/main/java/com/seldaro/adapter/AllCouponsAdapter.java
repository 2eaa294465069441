/*
 * Reuses TrendingListAdapter by passing it a TrendingFragment callback that forwards each event to
 * AllCouponFragment's callback. It adds no state or views of its own.
 */
package com.seldaro.adapter;

import android.content.Context;

import com.seldaro.fragment.AllCouponFragment;
import com.seldaro.fragment.TrendingFragment;
import com.seldaro.models.GetAllProductListResponse;

import java.util.ArrayList;

/**
 * The rows of All Coupons (AllCouponFragment): the coupon rows of TrendingListAdapter, with the
 * taps handed to the fragment.
 */
public class AllCouponsAdapter extends TrendingListAdapter {

    public AllCouponsAdapter(Context context, ArrayList<GetAllProductListResponse.Specials> specials, final AllCouponFragment.addToCardInterface addToCardInterface) {
        // Translates one interface into the other. Add and remove pass straight through, while
        // onClickItem maps to onItemClickDetailList, all with the same row position.
        super(context, specials, new TrendingFragment.addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {
                addToCardInterface.addToCardProduct(position);
            }

            @Override
            public void removeProduct(int position) {
                addToCardInterface.removeProduct(position);
            }

            @Override
            public void onClickItem(int position) {
                addToCardInterface.onItemClickDetailList(position);
            }
        });
    }
}
