/*
 * Click listener that keeps the RewardsListAdapterTest it was built with; its click handler takes
 * no action.
 */
package com.seldaro.adapter;

import android.view.View;

class RewardClickListener implements View.OnClickListener {
    final RewardsListAdapterTest adapter;


    RewardClickListener(RewardsListAdapterTest adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(final View view) {
    }
}
