/*
 * Shows the user's loyalty rewards in a RecyclerView. GetRewardsListAsync fetches them from the
 * API and binds them through RewardsListAdapter. When launched with fromPetClubDept set, it asks
 * for one department's rewards by departmentID, uses the department name as the title, and swaps
 * the drawer menu for a back button that closes the screen. Taps on list items come back through
 * the onClickInterface callbacks. These index into lmRewards, which holds the last successful
 * fetch, and open redeem, unused-coupon or detail screens. For non-guests,
 * GetMyCardAndSaveAmountInfoAsync fills txtMemberNo. Its text is passed to the redeem and points
 * screens.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.RewardsListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.GetMyCardAndSaveAmountDetails;
import com.seldaro.models.GetRewardsListResponse;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Extends BaseActivity, which supplies the fields used here but not declared: txtToolbarTitle,
 * searchContainer, frameLayout, menu, txtBaseBack, mDrawerLayout and isHomeScreenOpen.
 */
public class RewardsActivity extends BaseActivity {

    Context context;
    RecyclerView rewardsList;
    TextView txtNoRewards;
    /**
     * Set in initializeUIControl before the first fetch starts, and handed to every adapter built
     * in GetRewardsListAsync.onSuccess.
     */
    onClickInterface onClickInterface;
    /**
     * Screen width in pixels minus dpToPx(100), given to the adapter. It stays 0 if the
     * computation throws.
     */
    int finalWidth;
    /**
     * Read from the IsHome extra. Every onResume copies it into isHomeScreenOpen.
     */
    boolean IsHome;
    TextView txtMemberNo;
    RelativeLayout relRewardsContainer;
    /**
     * Department mode: picks the department endpoint and list, locks the drawer, and makes back
     * close the screen.
     */
    boolean fromPetClubDept;
    /**
     * Stays empty unless department mode reads departmentID, so only department requests send it.
     */
    String deptId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into the inherited frameLayout, so BaseActivity's toolbar and drawer frame this
        // screen.
        getLayoutInflater().inflate(R.layout.activity_reward, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;

        txtToolbarTitle.setText(getString(R.string.menu_rewards));
        txtToolbarTitle.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);
        //for no rewards
        txtNoRewards = findViewById(R.id.txtNoRewards);
        txtNoRewards.setVisibility(View.GONE);

        txtMemberNo = findViewById(R.id.txtMemberNo);
        relRewardsContainer = findViewById(R.id.relRewardsContainer);

        try {

            Intent intent = getIntent();
            // Defaults to false when the extra is absent.
            IsHome = intent.getBooleanExtra("IsHome", false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        rewardsList = findViewById(R.id.rewardsList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        rewardsList.setLayoutManager(layoutManager);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        finalWidth = 0;
        try {
            // For example, a 1080 px wide display with xdpi 320 gives dpToPx(100) = 200, so
            // finalWidth = 880.
            finalWidth = width - dpToPx(100);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Intent intent = getIntent();
        fromPetClubDept = intent.getBooleanExtra("fromPetClubDept", false);
        // Without the flag, the toolbar keeps the rewards title and the drawer stays usable.
        if (fromPetClubDept) {
            deptId = intent.getStringExtra("departmentID");
            String departmentName = intent.getStringExtra("departmentName");

            // An empty or null department name falls back to the generic rewards label.
            if (!TextUtils.isEmpty(departmentName)) {
                txtToolbarTitle.setText(departmentName);
            } else {
                txtToolbarTitle.setText(getString(R.string.lbl_rewards));
            }

            menu.setVisibility(View.GONE);
            txtBaseBack.setVisibility(View.VISIBLE);
            // Locked closed so the drawer can't open in department mode. Both back paths unlock it
            // again.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            txtBaseBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            });
        }

        setOnClickInterface(new onClickInterface() {
            @Override
            public void onRedeem(int pos) {
                // pos indexes lmRewards as it stood when the adapter was built. Request code 200
                // is what onActivityResult checks before reloading.
                Intent intent = new Intent(context, RedeemActivity.class);
                intent.putExtra("rewardId", lmRewards.get(pos).getLMRewardId());
                // Passes the label's full displayed text, which after the member task is the
                // member string, a space and the number.
                intent.putExtra("MemberNo", txtMemberNo.getText().toString());
                startActivityForResult(intent, 200);
            }

            @Override
            public void onUnusedRewards(int pos) {
                // Saves this reward's unused coupons to preferences rather than passing them as an
                // extra, then opens the unused list.
                PrefUtils.setPrefRewardsUnusedResults(context, lmRewards.get(pos).getUnUsedRewardCoupons());

                Intent i = new Intent(context, GetUnusedRewardsListActivity.class);
                startActivity(i);
            }

            @Override
            public void onItemClickDetailList(int pos) {
                Utility.trackEvent(getClass().getSimpleName(), "Open rewards details page", "open rewards details page");

                // A reward with type id "1", one not flagged points based, or any guest gets the
                // plain detail screen with the whole reward serialized. Only a non-guest viewing a
                // points-based reward of another type goes to the points screen. For example, type
                // "2" with IsPointsBased "true" for a member takes the else branch.
                if (lmRewards.get(pos).getRewardTypeId().equalsIgnoreCase("1") ||
                        !lmRewards.get(pos).getIsPointsBased().equalsIgnoreCase("true") || PrefUtils.getPrefIsGuestUser(context)) {
                    Intent intent = new Intent(context, RewardsDetailsActivity.class);
                    intent.putExtra("Details", lmRewards.get(pos));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, RewardsDetailsPointBaseActivity.class);
                    intent.putExtra("MemberNo", txtMemberNo.getText().toString());
                    // The points screen receives the reward's LM id under the key rewardTypeId.
                    intent.putExtra("rewardTypeId", lmRewards.get(pos).getLMRewardId());
                    intent.putExtra("IsItQualifiedforReward", lmRewards.get(pos).getIsItQualifiedforReward());
                    startActivity(intent);
                }
            }
        });

        // First load. Its onPreExecute also clears Utility.isRewardsItemChanged.
        GetRewardsListAsync getRewardsListAsync = new GetRewardsListAsync();
        getRewardsListAsync.execute();

        // Non-guests hide the member label until a non-empty list arrives, while the card task
        // fills its text. Guests skip the task, and onSuccess never shows the label for them.
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            txtMemberNo.setVisibility(View.GONE);
            GetMyCardAndSaveAmountInfoAsync getMyCardAndSaveAmountInfoAsync = new GetMyCardAndSaveAmountInfoAsync();
            getMyCardAndSaveAmountInfoAsync.execute();
        }
    }

    /**
     * Scales by the display's horizontal dpi over the 160 dpi baseline, rounded. For example, dp
     * 100 at xdpi 240 gives 150 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public void setOnClickInterface(onClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    /**
     * Implemented inline in initializeUIControl. Each method receives the adapter position of the
     * tapped reward.
     */
    public interface onClickInterface {
        void onRedeem(int pos);

        void onUnusedRewards(int pos);

        void onItemClickDetailList(int pos);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads when another screen has set the shared flag. The fetch clears it in
        // onPreExecute, so one resume triggers one reload.
        if (Utility.isRewardsItemChanged) {
            GetRewardsListAsync getRewardsListAsync = new GetRewardsListAsync();
            getRewardsListAsync.execute();
        }

        // Cleared right after starting the fetch. If both flags were set, two fetches run back to
        // back.
        if (Utility.isRedeemRewards) {
            GetRewardsListAsync getRewardsListAsync = new GetRewardsListAsync();
            getRewardsListAsync.execute();
            Utility.isRedeemRewards = false;
        }

        // Keeps the inherited isHomeScreenOpen in step with how this screen was launched.
        if (IsHome) {
            isHomeScreenOpen = true;
        } else {
            isHomeScreenOpen = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Department mode bypasses BaseActivity's back handling so the drawer lock is undone as
        // the screen closes.
        if (!fromPetClubDept) {
            super.onBackPressed();
        } else {
            finish();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A redeem screen returning RESULT_OK refreshes the list, so the redeemed reward's state
        // shows.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            GetRewardsListAsync getRewardsListAsync = new GetRewardsListAsync();
            getRewardsListAsync.execute();
        }
    }

    /**
     * Null until a fetch returns error code "1". Each such fetch replaces it, and the click
     * callbacks read it by position.
     */
    ArrayList<GetRewardsListResponse.LMRewards> lmRewards;

    /**
     * Shows a blocking progress dialog, calls the department or general rewards endpoint according
     * to fromPetClubDept, then fills the list or shows a message in the BaseRestAsyncTask success
     * and failure hooks.
     */
    public class GetRewardsListAsync extends BaseRestAsyncTask<Void, GetRewardsListResponse> {
        Dialog progressbarfull = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before the request, so a change flagged while it runs triggers another
            // reload on the next resume.
            Utility.isRewardsItemChanged = false;
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Not cancelable, so the dialog stays until onSuccess or onFailure dismisses it.
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Both Exception and Error from dismiss are caught and logged, so the callback goes on
            // to the error dialog.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            // A null message from showError means no dialog is shown.
            String ERROR = Utility.showError(error, context);
            if (ERROR != null)
                AlertUtil.showInfoDialog(context, ERROR);
        }

        @Override
        public void onSuccess(GetRewardsListResponse result) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            // A non-empty offline message wins over everything else, and the literal text "null"
            // counts as absent. The list is left as it was.
            if (result.getErrorMessage().getOfflineMessage() != null && !result.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") &&
                    !result.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, result.getErrorMessage().getOfflineMessage());
            } else {
                // Error code "1" marks success. Any other code shows the error details, when
                // present, and leaves the current list untouched.
                if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                    if (fromPetClubDept) {
                        lmRewards = result.getLMRewardsForDepartment();
                    } else {
                        lmRewards = result.getLMRewards();
                    }

                    // Null and empty lists both show the no-rewards text and hide the
                    // RecyclerView.
                    if (lmRewards != null && lmRewards.size() > 0) {
                        txtNoRewards.setVisibility(View.GONE);
                        rewardsList.setVisibility(View.VISIBLE);

                        if (!PrefUtils.getPrefIsGuestUser(context)) {
                            txtMemberNo.setVisibility(View.VISIBLE);
                        }

                        // A new adapter is built on every successful fetch and replaces the old
                        // one, using the callback and width set up at creation.
                        RewardsListAdapter rewardsListAdapter = new RewardsListAdapter(context, lmRewards, finalWidth, onClickInterface);
                        rewardsList.setAdapter(rewardsListAdapter);
                    } else {
                        txtNoRewards.setVisibility(View.VISIBLE);
                        rewardsList.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        if (result.getErrorMessage().getErrorDetails() != null) {
                            if (!result.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                                AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected Result<GetRewardsListResponse> doInBackground(Void... params) {
            if (fromPetClubDept) {
                return PetesFreshApiService.getInstance().
                        GetAllRewardsForDepartment(PrefUtils.getPrefUserToken(context), deptId);
            } else {
                // The general endpoint takes an empty request object. The user token goes as a
                // separate argument in both modes.
                CommonPostRequest commonPostRequest = new CommonPostRequest();
                return PetesFreshApiService.getInstance().
                        getRewardsV2List(PrefUtils.getPrefUserToken(context), commonPostRequest);
            }
        }
    }

    /**
     * Loads the member number for the txtMemberNo label, with its own blocking progress dialog. It
     * runs only for non-guests.
     */
    public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {
        Dialog progressbarfull = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            // On a network failure the label falls back to the member number of the user stored in
            // preferences.
            txtMemberNo.setText(getString(R.string.member) + " " +
                    PrefUtils.getUser(context).getMemberNumber());
        }

        @Override
        public void onSuccess(GetMyCardAndSaveAmountDetails result) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            // Code "1" uses the server's member number. Any other code falls back to the stored
            // user's number, as on failure.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                txtMemberNo.setText(getString(R.string.member) + " " +
                        result.getMemberNumber());
            } else {
                txtMemberNo.setText(getString(R.string.member) + " " +
                        PrefUtils.getUser(context).getMemberNumber());
            }
        }

        @Override
        protected Result<GetMyCardAndSaveAmountDetails> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().
                    GetMyCardAndSaveAmountInfo(PrefUtils.getPrefUserToken(context));
        }
    }
}
