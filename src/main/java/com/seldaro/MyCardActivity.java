/*
 * Shows the member's card number and barcode inside the BaseActivity frame. A guest gets a login
 * prompt instead and no request is made. For a member, the server's card details are shown when it
 * returns error code "1"; on any other code, or on a network failure, the card stored with the
 * login user is shown without an error message.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.GetMyCardAndSaveAmountDetails;
import com.seldaro.models.ResponseLogin;
import com.seldaro.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

/**
 * The Card tab of HomeActivity: the member's card number and barcode, from the server or, when
 * it does not answer, from the stored user. A guest has no card and is offered the login.
 */
public class MyCardActivity extends BaseActivity {

    Context context;
    TextView txtMemberNo;
    ImageView imgBarcode;
    /**
     * Comes from the "IsHome" extra and defaults to false when the extra is absent.
     */
    boolean IsHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into the shared frame, which exists only because super.onCreate ran first.
        getLayoutInflater().inflate(R.layout.activity_my_card, frameLayout);
        context = this;
        txtToolbarTitle.setText(R.string.title_my_card);
        searchContainer.setVisibility(View.GONE);
        IsHome = getIntent().getBooleanExtra("IsHome", false);
        txtMemberNo = findViewById(R.id.txtMemberNo);
        imgBarcode = findViewById(R.id.imgBarcode);
        if (PrefUtils.getPrefIsGuestUser(context)) {
            findViewById(R.id.linMyCardContainer).setVisibility(View.GONE);
            findViewById(R.id.layGuestUser).setVisibility(View.VISIBLE);
            findViewById(R.id.txtLogin).setOnClickListener(v -> {
                // The login screen is started with NEW_TASK and CLEAR_TASK, so it becomes the only
                // activity in a new task.
                finish();
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            });
        } else {
            new GetMyCardAndSaveAmountInfoAsync().execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume because the flag is static and shared: whichever screen resumed last
        // decides how BaseActivity routes Back.
        isHomeScreenOpen = IsHome;
    }

    /**
     * The barcode image is bound only for a non-empty URL. Otherwise the image view keeps whatever
     * it already showed.
     */
    private void showCard(String memberNumber, String barcodeUrl) {
        txtMemberNo.setText(memberNumber);
        if (barcodeUrl != null && !barcodeUrl.equalsIgnoreCase("")) {
            Utility.bindImage(context, barcodeUrl, imgBarcode);
        }
    }

    private void showStoredCard() {
        ResponseLogin user = PrefUtils.getUser(context);
        showCard(user.getMemberNumber(), user.getMyCardBarCodeImagePath());
    }

    public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = AlertUtil.showProgressDialog(context);
        }

        @Override
        protected Result<GetMyCardAndSaveAmountDetails> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().GetMyCardAndSaveAmountInfo(PrefUtils.getPrefUserToken(context));
        }

        @Override
        public void onFailure(RetrofitError error) {
            // A network failure shows no error; the stored card is shown instead.
            progressbarfull.dismiss();
            showStoredCard();
        }

        @Override
        public void onSuccess(GetMyCardAndSaveAmountDetails result) {
            progressbarfull.dismiss();
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                showCard(result.getMemberNumber(), result.getBarCodeUrl());
            } else {
                showStoredCard();
            }
        }
    }
}
