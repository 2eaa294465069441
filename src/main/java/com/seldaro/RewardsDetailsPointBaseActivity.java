/*
 * Shows one points-based reward. The reward type id and member number come in as intent extras,
 * and the details are loaded in the background. Each text view is hidden when its value is empty.
 * Redeem starts RedeemActivity for a result, and an OK result with REDEEM_CODE finishes this
 * screen.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.PointBaseRewardsListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.GetPointsBasedRewardDetailsResponse;
import com.seldaro.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

/**
 * A points-based reward: its picture, text, the member's points and the tiers with the points
 * each needs. When the member qualifies, Redeem opens RedeemActivity; after a redemption this
 * screen closes and RewardsActivity reloads.
 */
public class RewardsDetailsPointBaseActivity extends AppCompatActivity {

    /**
     * Used both as the request code for startActivityForResult and as the "requestCode" extra
     * handed to RedeemActivity.
     */
    static final int REDEEM_CODE = 201;
    Context context;
    String memberNo, rewardTypeId;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies LocaleHelper's language to this screen.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointbase_rewards_details);
        context = this;
        memberNo = getIntent().getStringExtra("MemberNo");
        rewardTypeId = getIntent().getStringExtra("rewardTypeId");
        findViewById(R.id.txtBack).setOnClickListener(v -> finish());
        View redeem = findViewById(R.id.txtRedeemContainer);
        // Redeem is shown only when the extra equals "true" ignoring case. A missing extra hides
        // it.
        redeem.setVisibility("true".equalsIgnoreCase(getIntent().getStringExtra("IsItQualifiedforReward")) ? View.VISIBLE : View.GONE);
        redeem.setOnClickListener(v -> {
            Intent intent = new Intent(context, RedeemActivity.class);
            intent.putExtra("rewardId", rewardTypeId);
            intent.putExtra("MemberNo", memberNo);
            intent.putExtra("requestCode", REDEEM_CODE);
            // The result arrives in onActivityResult under REDEEM_CODE.
            startActivityForResult(intent, REDEEM_CODE);
        });
        new GetPointsBasedRewardDetailsAsync().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of RedeemActivity, keeps this screen
        // open.
        if (requestCode == REDEEM_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Hides the view for a null or empty value, so a missing field leaves no blank gap.
     */
    private void setText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public class GetPointsBasedRewardDetailsAsync extends BaseRestAsyncTask<Void, GetPointsBasedRewardDetailsResponse> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = AlertUtil.showProgressDialog(context);
        }

        @Override
        protected Result<GetPointsBasedRewardDetailsResponse> doInBackground(Void... voids) {
            // The member number is read from the stored user here, not from the MemberNo extra.
            return PetesFreshApiService.getInstance().GetPointsBasedRewardDetails(PrefUtils.getPrefUserToken(context),
                    PrefUtils.getUser(context).getMemberNumber(), rewardTypeId);
        }

        @Override
        public void onFailure(RetrofitError error) {
            progressbarfull.dismiss();
            AlertUtil.showInfoDialog(context, Utility.showError(error, context));
        }

        @Override
        public void onSuccess(GetPointsBasedRewardDetailsResponse result) {
            progressbarfull.dismiss();
            // Any code other than "1" shows the server's message and leaves the screen unfilled.
            if (!result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                return;
            }
            GetPointsBasedRewardDetailsResponse.RewardDetails details = result.getRewardDetails();
            setText(R.id.txtRewardsTitle, details.getTitle());
            setText(R.id.txtRewardsDetails, details.getRewardDetails());
            setText(R.id.txtPointBalance, details.getRewardPointsTextWithBalance());
            setText(R.id.txtAdditionalTerms, details.getRewardAdditionalTermsText());
            // The terms label copies the visibility of the terms text, so it disappears whenever
            // setText hid the text.
            findViewById(R.id.lblAdditionalTerms).setVisibility(findViewById(R.id.txtAdditionalTerms).getVisibility());
            // The image is loaded only for a non-empty URL.
            if (details.getImageUrl() != null && !details.getImageUrl().isEmpty()) {
                Utility.bindImage(context, details.getImageUrl(), (ImageView) findViewById(R.id.rewardImage));
            }
            // A null tier list leaves the RecyclerView without a layout manager or adapter.
            if (result.getRewardTiers() != null) {
                RecyclerView tiers = findViewById(R.id.redeemList);
                tiers.setLayoutManager(new LinearLayoutManager(context));
                tiers.setAdapter(new PointBaseRewardsListAdapter(context, result.getRewardTiers()));
            }
        }
    }
}
