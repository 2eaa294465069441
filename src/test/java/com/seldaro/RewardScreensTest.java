/*
 * Exercises the Rewards tab and the screens reached from it: reward details, points-based details,
 * tier redemption, unused reward coupons and rewards by department, all backed by StubServer. row
 * lays out the rewards list and returns a card by adapter position, and text reads a field only
 * when it is visible, so hidden fields compare equal to "". Redemption tests chain results by
 * hand, delivering a finished screen's result to its caller with receiveResult and then idling so
 * reloads complete. Point balances are checked before and after each redeem, so the tier costs
 * follow from the numbers.
 */
package com.seldaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.RequestCreatePointBasedRewardCoupon;
import com.seldaro.models.ResponseLogin;
import com.seldaro.stubs.StubServer;
import com.seldaro.webapi.PetesFreshApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Home's Rewards tab, its details, redeem and unused-coupon screens, and rewards by department. */
@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest extends ScreenTest {

    RewardsActivity rewardsTab() {
        // IsHome starts the screen as Home's Rewards tab.
        return start(RewardsActivity.class, new Intent().putExtra("IsHome", true));
    }

    /** The card of the reward at this position (punch card 0, spend 1, points 2). */
    static View row(Activity screen, int position) {
        // The list has to be laid out first; findViewHolderForAdapterPosition only finds holders
        // that are bound, and would give null here otherwise.
        RecyclerView list = screen.findViewById(R.id.rewardsList);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Hidden views read as "", so one equality check shows a field is not shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void rewardsTabShowsEachProgrammeWithTheMembersProgress() {
        login("ann@example.com", "1234");
        RewardsActivity screen = rewardsTab();
        assertEquals("Member 40000000001", text(screen, R.id.txtMemberNo));
        View punch = row(screen, 0);
        assertEquals("Coffee Club", text(punch, R.id.txtRewardsTitle));
        // Ten circles with index 3 checked and index 4 not give four punches, and 10 - 4 = 6 left.
        assertEquals("6 left", text(punch, R.id.txtTotalLeft));
        GridView circles = punch.findViewById(R.id.gridView1);
        assertEquals(10, circles.getAdapter().getCount());
        assertEquals("ic_checked", circles.getAdapter().getItem(3));
        assertEquals("ic_unchecked", circles.getAdapter().getItem(4));
        View spend = row(screen, 1);
        assertEquals("$20", text(spend, R.id.txtPurchasedAmount));
        assertEquals("$30", text(spend, R.id.txtQtyAmt));
        // The spend goal is not yet reached, so the congratulations line is hidden and reads as
        // "".
        assertEquals("", text(spend, R.id.txtRewardsCongratulation));
        View points = row(screen, 2);
        assertEquals("1,250", text(points, R.id.txtRewardsTotalPoint));
        assertEquals("100 points = $1", text(points, R.id.lblPointsBasedRewardPointsToDollarInfo));
        // With points to spend, the redeem area of the points card is shown.
        assertEquals(View.VISIBLE, points.findViewById(R.id.relRedeemContainer).getVisibility());
    }

    @Test
    public void reachedPunchAndSpendGoalsShowCongratulations() {
        ResponseLogin bob = login("bob@example.com", "5678");
        JsonObject spent = new JsonObject();
        spent.addProperty("PurchasedAmount", "50.00");
        // Users index 1 is Bob's record; setting PurchasedAmount to 50.00 under the progress entry
        // keyed 12 before the tab starts makes that goal reached.
        StubServer.shared().data().getAsJsonArray("Users").get(1).getAsJsonObject().getAsJsonObject("_progress").add("12", spent);
        RewardsActivity screen = rewardsTab();
        String congratulations = context.getString(R.string.congratulation_earned_reward);
        // For both the punch row and the spend row, reaching the goal shows the congratulations
        // and hides the left and remaining counters.
        for (int position : new int[]{0, 1}) {
            View row = row(screen, position);
            assertEquals(congratulations, text(row, R.id.txtRewardsCongratulation));
            assertEquals("", text(row, R.id.txtTotalLeft));
            assertEquals("", text(row, R.id.txtQtyAmt));
        }
        assertEquals("Member " + bob.getMemberNumber(), text(screen, R.id.txtMemberNo));
    }

    @Test
    public void detailsOpenForPunchCirclesAndForPointsRewards() {
        login("ann@example.com", "1234");
        RewardsActivity screen = rewardsTab();
        GridView circles = row(screen, 0).findViewById(R.id.gridView1);
        layout(circles);
        // Tapping a punch circle opens the reward's details; the grid is laid out first so its
        // child views exist.
        tap(circles.getChildAt(0).findViewById(R.id.imgCircle));
        RewardsDetailsActivity details = start(RewardsDetailsActivity.class, started(screen));
        assertEquals("Coffee Club", text(details, R.id.txtProductTitle));
        assertEquals("012345678967", text(details, R.id.txtUpc));
        tap(row(screen, 2).findViewById(R.id.txtRedeemViewDetails));
        Intent points = started(screen);
        assertEquals(RewardsDetailsPointBaseActivity.class.getName(), points.getComponent().getClassName());
        // The points reward opens its own details screen, identified by reward type id 13.
        assertEquals("13", points.getStringExtra("rewardTypeId"));
    }

    @Test
    public void pointsRewardShowsTheMembersPointsAndTiersAndRedeems() {
        login("ann@example.com", "1234");
        RewardsDetailsPointBaseActivity screen = start(RewardsDetailsPointBaseActivity.class, new Intent()
                .putExtra("MemberNo", "Member 40000000001").putExtra("rewardTypeId", "13").putExtra("IsItQualifiedforReward", "true"));
        assertEquals("You have 1,250 points", text(screen, R.id.txtPointBalance));
        RecyclerView tiers = screen.findViewById(R.id.redeemList);
        assertEquals(3, tiers.getAdapter().getItemCount());
        tap(screen.findViewById(R.id.txtRedeemContainer));
        // The redeem screen is started for a result, with request code 201 also carried as an
        // extra.
        Intent redeem = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RedeemActivity.class.getName(), redeem.getComponent().getClassName());
        assertEquals(201, redeem.getIntExtra("requestCode", 0));
        shadowOf(screen).receiveResult(redeem, Activity.RESULT_OK, null);
        // An OK result from redeeming closes the details screen.
        assertTrue(screen.isFinishing());
    }

    static void tapTier(RedeemActivity screen, int position) {
        RecyclerView tiers = screen.findViewById(R.id.redeemList);
        layout(tiers);
        tap(tiers.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.relRedeemContainer));
    }

    static void redeemAndConfirm(RedeemActivity screen) {
        tap(screen.findViewById(R.id.txtRedeemContainer));
        assertEquals("Coupon is added to your wallet and it will be applied to your next purchase.", dialogMessage());
        // Accepts the wallet confirmation with its OK button.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
    }

    @Test
    public void redeemingATierTakesOffItsPointsAndReloadsTheRewards() {
        login("ann@example.com", "1234");
        RewardsActivity rewards = rewardsTab();
        tap(row(rewards, 2).findViewById(R.id.relRedeemContainer));
        Intent intent = shadowOf(rewards).getNextStartedActivityForResult().intent;
        RedeemActivity screen = start(RedeemActivity.class, intent);
        assertEquals("1,250", text(screen, R.id.txtRewardsTotalPoint));
        RecyclerView tiers = screen.findViewById(R.id.redeemList);
        layout(tiers);
        assertEquals(View.VISIBLE, tiers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgRedeemCheckbox).getVisibility());
        assertEquals(View.GONE, tiers.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgRedeemCheckbox).getVisibility());
        // Redeeming with no tier chosen is refused with a dialog.
        tap(screen.findViewById(R.id.txtRedeemContainer));
        assertEquals("No single redeem selected.", dialogMessage());
        tapTier(screen, 0);
        redeemAndConfirm(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        shadowOf(rewards).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        // The tab reloads on the OK result, and the balance falls from 1,250 to 750, so tier 0
        // costs 500 points.
        assertEquals("750", text(row(rewards, 2), R.id.txtRewardsTotalPoint));
    }

    @Test
    public void onlyOneTierRedeemsAtATime() {
        ResponseLogin ann = login("ann@example.com", "1234");
        RedeemActivity screen = start(RedeemActivity.class, new Intent().putExtra("rewardId", "13").putExtra("MemberNo", "Member 40000000001"));
        tapTier(screen, 0);
        // With tier 0 chosen, choosing tier 1 is refused.
        tapTier(screen, 1);
        assertEquals("Please note you can redeem one coupon at a time.", dialogMessage());
        // Tapping tier 0 again clears it, so tier 1 can then be chosen alone.
        tapTier(screen, 0);
        tapTier(screen, 1);
        redeemAndConfirm(screen);
        // The points reward is index 2 of the list; 1,250 - 250 = 1,000, the cost of tier 1.
        assertEquals("250", PetesFreshApiService.getInstance().getRewardsV2List(ann.getUserToken(), new CommonPostRequest())
                .getBody().getLMRewards().get(2).getPurchasedAmountString());
    }

    @Test
    public void unusedRewardCouponsAreClippedAndRemoved() {
        String token = login("ann@example.com", "1234").getUserToken();
        PetesFreshApiService api = PetesFreshApiService.getInstance();
        RequestCreatePointBasedRewardCoupon redeem = new RequestCreatePointBasedRewardCoupon();
        redeem.setUserToken(token);
        redeem.setMemberNumber("40000000001");
        redeem.setRewardID("13");
        redeem.setTierID("131");
        // The coupon is created through the API before the tab starts, so the unused-coupon list
        // already holds it.
        api.CreatePointsBasedRewardCouponForMemberNumber(redeem);
        RewardsActivity rewards = rewardsTab();
        tap(row(rewards, 2).findViewById(R.id.txtUnUsedRewards));
        GetUnusedRewardsListActivity screen = start(GetUnusedRewardsListActivity.class, started(rewards));
        ListView list = screen.findViewById(R.id.listView);
        layout(list);
        tap(list.getChildAt(0).findViewById(R.id.txt_btn_add_to_card));
        // Clipping puts the coupon into the cart on the server.
        assertEquals("$5 off your order", api.GetMyCartDetails(token, new CommonPostRequest()).getBody().getMyCartInfo().get(0).getTitle());
        layout(list);
        tap(list.getChildAt(0).findViewById(R.id.txt_btn_remove_to_card));
        // Removing takes it back out, leaving the cart empty.
        assertTrue(api.GetMyCartDetails(token, new CommonPostRequest()).getBody().getMyCartInfo().isEmpty());
        layout(list);
        // The list is laid out again after each change so the row reflects the new state, with the
        // add control visible again.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.txt_btn_add_to_card).getVisibility());
    }

    @Test
    public void rewardsTabOfCouponsListsDepartmentsThatOpenTheirRewards() {
        login("ann@example.com", "1234");
        CouponActivity coupons = start(CouponActivity.class, new Intent().putExtra("IsHome", true));
        ((ViewPager) coupons.findViewById(R.id.viewpager)).setCurrentItem(3);
        idle();
        GridView departments = coupons.findViewById(R.id.departmentList);
        // getView builds row 1 directly, so the department name is read without laying the grid
        // out.
        assertEquals("Pantry", text(departments.getAdapter().getView(1, null, departments), R.id.txtDepartmentTitle));
        departments.performItemClick(null, 1, 1);
        Intent intent = started(coupons);
        // The department tap starts RewardsActivity with the fromPetClubDept flag, which limits it
        // to that department's two rewards and a back control that finishes it.
        assertTrue(intent.getBooleanExtra("fromPetClubDept", false));
        RewardsActivity screen = start(RewardsActivity.class, intent);
        assertEquals("Pantry", text(screen, R.id.txtToolbarTitle));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rewardsList)).getAdapter().getItemCount());
        assertEquals("Seldaro Points", text(row(screen, 1), R.id.txtRewardsTitlePointBase));
        tap(screen.findViewById(R.id.txtBaseBack));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guestSeesTheRewardsAndTheirDetails() {
        PrefUtils.setPrefIsGuestUser(context, true);
        // A guest uses the mobileguest token and an empty ResponseLogin rather than a logged-in
        // member.
        PrefUtils.setPrefUserToken(context, "mobileguest");
        PrefUtils.setUser(context, new ResponseLogin());
        RewardsActivity screen = rewardsTab();
        assertEquals("0", text(row(screen, 2), R.id.txtRewardsTotalPoint));
        // isShown is false when the view or any ancestor is hidden, so the guest cannot reach the
        // redeem area.
        assertFalse(row(screen, 2).findViewById(R.id.relRedeemContainer).isShown());
        tap(row(screen, 2).findViewById(R.id.txtRedeemViewDetails));
        // The guest can still open the points reward's details.
        RewardsDetailsActivity details = start(RewardsDetailsActivity.class, started(screen));
        assertEquals("Seldaro Points", text(details, R.id.txtProductTitle));
    }
}
