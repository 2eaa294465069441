/*
 * Loads the reward tiers a member qualifies for under one reward id, lets the user check exactly
 * one tier, and asks the server to turn it into a points-based coupon. initializeUIControl binds
 * and hides the views and installs the selection callback, then starts
 * GetQualifiedRewardTiersAsync. That task's success handler fills the labels and builds the list
 * adapter around the callback. The callback and the txtRedeemContainer click share selectedRedeem,
 * which is kept to one entry. The coupon task reads that entry and, on success, shows a dialog
 * whose OK button sets RESULT_OK and finishes the screen.
 */
package com.seldaro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.RedeemListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.RequestCreatePointBasedRewardCoupon;
import com.seldaro.models.ResponseQualifiedRewardTiers;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class RedeemActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in initializeUIControl; both tasks and all dialogs use it, and
     * createInfoDialog casts it back to Activity.
     */
    Context context;
    ImageView imgBack;
    TextView txtMemberNo, txtNoRedeem,txtRewardsTotalPoint,lblPointAvailable,lblRewardsDesc,lblRewardsOptionAvailable;
    RecyclerView redeemList;
    /**
     * Both come from the launching intent and are null when the extra is absent; rewardId goes to
     * both API calls, while MemberNo is only displayed as text for non-guest users.
     */
    String rewardId,MemberNo;
    /**
     * Defaults to -1 when the extra is missing; only the value 201 changes behaviour, in
     * createInfoDialog's OK handler.
     */
    int requestCode;
    /**
     * Tiers the user has checked; the callback never adds a second entry, and the coupon task
     * reads index 0.
     */
    ArrayList<ResponseQualifiedRewardTiers.QualifiedRewardTiers> selectedRedeem;
    /**
     * Backing list of the adapter, null until the tiers request returns a non-empty list; callback
     * positions index into it.
     */
    ArrayList<ResponseQualifiedRewardTiers.QualifiedRewardTiers> qualifiedRewardTiersArrayList;
    RedeemListAdapter redeemListAdapter;
    /**
     * Must be set before the adapter is built, because onSuccess hands it to the RedeemListAdapter
     * constructor; initializeUIControl sets it before starting the task.
     */
    RedeemInterface redeemInterface;
    /**
     * Stays hidden until the tiers response contains at least one tier flagged as qualified.
     */
    TextView txtRedeemContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        // Created before any callback or click can touch it, so later size checks never see null.
        selectedRedeem = new ArrayList<>();
        rewardId = getIntent().getStringExtra("rewardId");
        MemberNo = getIntent().getStringExtra("MemberNo");
        requestCode = getIntent().getIntExtra("requestCode", -1);
        imgBack = (ImageView) findViewById(R.id.txtBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txtNoRedeem = (TextView) findViewById(R.id.txtNoRedeem);
        // The summary labels start hidden; onSuccess reveals each one only when the response has
        // text for it.
        txtNoRedeem.setVisibility(View.GONE);
        txtMemberNo = (TextView) findViewById(R.id.txtMemberNo);
        txtRewardsTotalPoint = (TextView) findViewById(R.id.txtRewardsTotalPoint);

        lblPointAvailable = (TextView) findViewById(R.id.lblPointAvailable);

        lblRewardsDesc = (TextView) findViewById(R.id.lblRewardsDesc);
        lblRewardsOptionAvailable = (TextView) findViewById(R.id.lblRewardsOptionAvailable);

        txtMemberNo.setVisibility(View.GONE);
        txtRewardsTotalPoint.setVisibility(View.GONE);

        lblPointAvailable.setVisibility(View.GONE);

        lblRewardsDesc.setVisibility(View.GONE);
        lblRewardsOptionAvailable.setVisibility(View.GONE);

        txtRedeemContainer = (TextView) findViewById(R.id.txtRedeemContainer);
        txtRedeemContainer.setOnClickListener(this);
        txtRedeemContainer.setVisibility(View.GONE);

        redeemList = findViewById(R.id.redeemList);
        redeemList.setLayoutManager(new LinearLayoutManager(context));
        // Selection rule: at most one tier may be checked at a time, and the model flag is kept in
        // step with the row so the list redraws correctly.
        setRedeemInterface(new RedeemInterface() {
            @Override
            public void selectRedeem(int position, boolean isSelectRedeem) {
                if (isSelectRedeem) {
                    int limit = 1;

                    // Example: selectedRedeem already holds tier A and the user checks B; size 1
                    // equals the limit, so B's flag is reset, its row redrawn, and the info dialog
                    // shown, leaving the list as [A].
                    if (selectedRedeem.size() == limit) {
                        qualifiedRewardTiersArrayList.get(position).setSelected(false);
                        redeemListAdapter.notifyItemChanged(position);

                        AlertUtil.showInfoDialog(context, "Please note you can redeem one coupon at a time.");
                    } else {
                        qualifiedRewardTiersArrayList.get(position).setSelected(true);
                        redeemListAdapter.notifyItemChanged(position);

                        // Only reached when the list is empty, so the list never grows past one
                        // entry.
                        selectedRedeem.add(qualifiedRewardTiersArrayList.get(position));
                    }
                } else {
                    qualifiedRewardTiersArrayList.get(position).setSelected(false);
                    redeemListAdapter.notifyItemChanged(position);

                    // Removal builds a throwaway tier carrying only the tier id and finds it with
                    // indexOf, which compares with equals. The entry is only found if
                    // QualifiedRewardTiers matches on that id; otherwise removePos is -1 and
                    // nothing is removed.
                    ResponseQualifiedRewardTiers responseQualifiedRewardTiers = new ResponseQualifiedRewardTiers();
                    ResponseQualifiedRewardTiers.QualifiedRewardTiers qualifiedRewardTiers = responseQualifiedRewardTiers.new QualifiedRewardTiers();

                    qualifiedRewardTiers.setLMRewardTierID(qualifiedRewardTiersArrayList.get(position).getLMRewardTierID());
                    int removePos = selectedRedeem.indexOf(qualifiedRewardTiers);
                    if(removePos != -1)
                        selectedRedeem.remove(removePos);
                }
            }
        });

        // Started last so the callback and every view reference exist before results can arrive.
        new GetQualifiedRewardTiersAsync().execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtRedeemContainer:
                // Zero selections show a message instead of calling the server; the
                // greater-than-one branch guards the same single-coupon rule the callback
                // enforces.
                if (selectedRedeem.size() == 0) {
                    AlertUtil.showInfoDialog(context, "No single redeem selected.");
                } else if (selectedRedeem.size() > 1) {
                    AlertUtil.showInfoDialog(context, "Please note you can redeem one coupon at a time.");
                }
                else {
                    // The task's constructor reads selectedRedeem.get(0), which the checks above
                    // guarantee exists.
                    new CreatePointsBasedRewardCouponForMemberNumberAsync().execute();
                }
                break;
        }
    }

    /**
     * Fetches the qualified tiers and the reward summary, then rebuilds the list; runs once, from
     * initializeUIControl.
     */
    public class GetQualifiedRewardTiersAsync extends BaseRestAsyncTask<Void, ResponseQualifiedRewardTiers> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A transparent, non-cancellable progress dialog blocks input until onSuccess or
            // onFailure dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseQualifiedRewardTiers> doInBackground(Void... voids) {
            // Sends the stored user token, the member number from the stored user (not the
            // MemberNo extra), and the reward id from the intent.
            return PetesFreshApiService.getInstance().GetQualifiedRewardTiersV2(PrefUtils.getPrefUserToken(context), PrefUtils.getUser(context).getMemberNumber(),rewardId);
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();

            // The field is cleared after dismissing so a second dismiss is skipped; both Exception
            // and Error are caught so a dismiss failure still lets the error message be shown.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error a) {
                    a.printStackTrace();
                }
            }

            // Utility.showError maps the network error to text; a null result means no dialog is
            // shown.
            String errorMsg = Utility.showError(e, context);
            if (errorMsg != null)
                AlertUtil.showInfoDialog(context, errorMsg);
        }

        @Override
        public void onSuccess(ResponseQualifiedRewardTiers responseVerifyEmail) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error a) {
                    a.printStackTrace();
                }
            }
            // An error code of "1", compared case-insensitively, counts as success; any other code
            // only shows the error details when they are non-empty.
            if (responseVerifyEmail.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if(responseVerifyEmail.getRewardDetails() != null){
                    // Guest users never see the member number, even when the extra was supplied.
                    if (!PrefUtils.getPrefIsGuestUser(context)) {
                        txtMemberNo.setVisibility(View.VISIBLE);
                        txtMemberNo.setText(MemberNo);
                    }
                    // The points figure and its label are shown together, and only when the points
                    // string is non-empty.
                    if(!TextUtils.isEmpty(responseVerifyEmail.getRewardDetails().getMemberPointsString())){
                        txtRewardsTotalPoint.setVisibility(View.VISIBLE);
                        lblPointAvailable.setVisibility(View.VISIBLE);
                        txtRewardsTotalPoint.setText(responseVerifyEmail.getRewardDetails().getMemberPointsString());
                        lblPointAvailable.setText(responseVerifyEmail.getRewardDetails().getRewardPointsText());
                    }

                    if(!TextUtils.isEmpty(responseVerifyEmail.getRewardDetails().getRewardOptionsNoteText())) {
                        lblRewardsDesc.setVisibility(View.VISIBLE);
                        lblRewardsDesc.setText(responseVerifyEmail.getRewardDetails().getRewardOptionsNoteText());
                    }else {
                        lblRewardsDesc.setVisibility(View.GONE);
                    }

                    if(!TextUtils.isEmpty(responseVerifyEmail.getRewardDetails().getRewardOptionsText())){
                        lblRewardsOptionAvailable.setVisibility(View.VISIBLE);
                        lblRewardsOptionAvailable.setText(responseVerifyEmail.getRewardDetails().getRewardOptionsText());
                    }else {
                        lblRewardsOptionAvailable.setVisibility(View.GONE);
                    }
                }
                // A null or empty tier list falls to the else branch, which shows the no-redeem
                // text and hides both the list and the redeem control.
                if(responseVerifyEmail.getQualifiedRewardTiers() != null &&  responseVerifyEmail.getQualifiedRewardTiers().size() > 0){
                    qualifiedRewardTiersArrayList = responseVerifyEmail.getQualifiedRewardTiers();
                    txtNoRedeem.setVisibility(View.GONE);
                    redeemList.setVisibility(View.VISIBLE);
                    // Each successful response builds a new adapter over the response's list,
                    // passing the shared callback.
                    redeemListAdapter = new RedeemListAdapter(context, qualifiedRewardTiersArrayList, redeemInterface);
                    redeemList.setAdapter(redeemListAdapter);

                    // One qualified tier is enough to show the redeem control. Example: flags
                    // ["false", "TRUE"] make it visible at i = 1, and the loop stops there.
                    for (int i=0 ; i<responseVerifyEmail.getQualifiedRewardTiers().size() ;i++){
                        if(responseVerifyEmail.getQualifiedRewardTiers().get(i).getIsItQualifiedforReward().equalsIgnoreCase("true")){
                            txtRedeemContainer.setVisibility(View.VISIBLE);
                            break;
                        }

                    }

                }
                else {
                    txtNoRedeem.setVisibility(View.VISIBLE);
                    redeemList.setVisibility(View.GONE);
                    txtRedeemContainer.setVisibility(View.GONE);
                }

            } else {
                // Any exception while reading the error details is printed rather than passed on,
                // so a bad error body leaves the screen as it is.
                try {
                    if (responseVerifyEmail.getErrorMessage().getErrorDetails() != null && !responseVerifyEmail.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseVerifyEmail.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the coupon for the single selected tier under the current reward and member.
     */
    public class CreatePointsBasedRewardCouponForMemberNumberAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;

        RequestCreatePointBasedRewardCoupon requestCreatePointBasedRewardCoupon;

        /**
         * The request is filled when the task is built, on the click handler's thread, so later
         * selection changes do not alter the request; the coupon value is sent as a string.
         */
        public CreatePointsBasedRewardCouponForMemberNumberAsync() {
            requestCreatePointBasedRewardCoupon = new RequestCreatePointBasedRewardCoupon();
            requestCreatePointBasedRewardCoupon.setCouponValue(String.valueOf(selectedRedeem.get(0).getCouponValue()));
            requestCreatePointBasedRewardCoupon.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
            requestCreatePointBasedRewardCoupon.setRewardID(rewardId);
            requestCreatePointBasedRewardCoupon.setTierID(selectedRedeem.get(0).getLMRewardTierID());
            requestCreatePointBasedRewardCoupon.setUserToken(PrefUtils.getPrefUserToken(context));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same blocking progress dialog as the tiers task, dismissed in either callback.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().CreatePointsBasedRewardCouponForMemberNumber(requestCreatePointBasedRewardCoupon);
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error a) {
                    a.printStackTrace();
                }
            }

            // Network failures leave the screen and the selection untouched, so the user can tap
            // again.
            String errorMsg = Utility.showError(e, context);
            if (errorMsg != null)
                AlertUtil.showInfoDialog(context, errorMsg);
        }

        @Override
        public void onSuccess(CommonResponse responseVerifyEmail) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error a) {
                    a.printStackTrace();
                }
            }
            // Success hands off to createInfoDialog, which closes this screen once the user taps
            // OK.
            if (responseVerifyEmail.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                createInfoDialog(context, "Coupon is added to your wallet and it will be applied to your next purchase.");
            } else {
                try {
                    // Server-side failures show the details text only when it is non-null and
                    // non-empty; otherwise nothing is shown.
                    if (responseVerifyEmail.getErrorMessage().getErrorDetails() != null && !responseVerifyEmail.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseVerifyEmail.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callback handed to RedeemListAdapter; the implementation in initializeUIControl treats pos
     * as an index into qualifiedRewardTiersArrayList and isSelectRedeem as check versus uncheck.
     */
    public interface RedeemInterface {
        public void selectRedeem(int pos, boolean isSelectRedeem);

    }

    /**
     * Has to run before GetQualifiedRewardTiersAsync succeeds, since the adapter receives the
     * value held at that moment.
     */
    public void setRedeemInterface(RedeemInterface redeemInterface) {
        this.redeemInterface = redeemInterface;
    }

    /**
     * Shows a non-cancellable, dimmed message dialog whose OK button is the only way out; that
     * button also finishes the activity, so the context passed in must be an Activity.
     */
    private void createInfoDialog(final Context context, String msg) {

        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams windowLp = dialog.getWindow().getAttributes();
        // A light 0.2 dim behind the dialog; FLAG_DIM_BEHIND is added below so the amount takes
        // effect.
        windowLp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(windowLp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCancelable(false);
        final TextView txtOkay = (TextView) dialog.findViewById(R.id.btnOk);
        final TextView txtAlertMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtAlertMessage.setText(msg);

        txtOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only when launched with request code 201 is the static Utility.isRedeemRewards
                // flag set; other codes leave it unchanged.
                if(requestCode == 201)
                    Utility.isRedeemRewards = true;

                // RESULT_OK is set before finish so the caller receives it.
                RedeemActivity.this.setResult(RESULT_OK);
                RedeemActivity.this.finish();
            }
        });
        // The dialog is shown only if it is not already showing and the activity is not finishing.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

}
