package com.seldaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.Utils.PrefUtils;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.GetRewardsListResponse;
import com.seldaro.models.RequestCreatePointBasedRewardCoupon;
import com.seldaro.webapi.PetesFreshApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RewardsDetailsPointBaseActivity and GetUnusedRewardsListActivity. */
@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest extends ScreenTest {

    @Test
    public void pointsRewardShowsTheMembersPointsAndTiersAndRedeems() {
        login("ann@example.com", "1234");
        RewardsDetailsPointBaseActivity screen = start(RewardsDetailsPointBaseActivity.class, new Intent()
                .putExtra("MemberNo", "Member 40000000001").putExtra("rewardTypeId", "13").putExtra("IsItQualifiedforReward", "true"));
        assertEquals("You have 1,250 points", text(screen, R.id.txtPointBalance));
        RecyclerView tiers = screen.findViewById(R.id.redeemList);
        assertEquals(3, tiers.getAdapter().getItemCount());
        tap(screen.findViewById(R.id.txtRedeemContainer));
        Intent redeem = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RedeemActivity.class.getName(), redeem.getComponent().getClassName());
        assertEquals("13", redeem.getStringExtra("rewardId"));
        assertEquals(201, redeem.getIntExtra("requestCode", 0));
        shadowOf(screen).receiveResult(redeem, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unusedRewardCouponGoesOntoTheShoppingList() {
        String token = login("ann@example.com", "1234").getUserToken();
        PetesFreshApiService api = PetesFreshApiService.getInstance();
        RequestCreatePointBasedRewardCoupon redeem = new RequestCreatePointBasedRewardCoupon();
        redeem.setUserToken(token);
        redeem.setMemberNumber("40000000001");
        redeem.setRewardID("13");
        redeem.setTierID("131");
        api.CreatePointsBasedRewardCouponForMemberNumber(redeem);
        GetRewardsListResponse.LMRewards points = api.getRewardsV2List(token, new CommonPostRequest()).getBody().getLMRewards().get(2);
        PrefUtils.setPrefRewardsUnusedResults(context, points.getUnUsedRewardCoupons());
        GetUnusedRewardsListActivity screen = start(GetUnusedRewardsListActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.listView);
        layout(list);
        tap(list.getChildAt(0).findViewById(R.id.txt_btn_add_to_card));
        assertEquals("$5 off your order", api.GetMyCartDetails(token, new CommonPostRequest()).getBody().getMyCartInfo().get(0).getTitle());
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.txt_btn_remove_to_card).getVisibility());
    }
}
