/*
 * Shows the member's pump perks savings total. On creation it reads the IsHome extra, shows "0"
 * and starts GetPointsFromFuelandAsync. That task blocks the screen with a progress dialog and
 * requests points using the stored token and the user's member number. A non-empty offline message
 * takes precedence over everything else; otherwise error code "1" shows the points, and any other
 * code shows the error details. onResume copies IsHome into BaseActivity's isHomeScreenOpen.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.GetPointsFromFueland;
import com.seldaro.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

public class PumpPerksActivity extends BaseActivity {
    Context context;
    TextView txtTotalSaving;
    boolean IsHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_pump_perk, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        txtToolbarTitle.setText("Pump Perks");
        searchContainer.setVisibility(View.GONE);
        txtToolbarTitle.setVisibility(View.VISIBLE);
        try {
            // Defaults to false when the extra is absent, so the screen counts as non-home unless
            // the caller sets it.
            IsHome=getIntent().getBooleanExtra("IsHome",false);
        }catch (Exception e){
            e.printStackTrace();
        }
        txtTotalSaving = (TextView) findViewById(R.id.txtTotalSaving);
        // "0" stays shown until a successful response replaces it, and also remains after any
        // failure.
        txtTotalSaving.setText("0");
       new GetPointsFromFuelandAsync().execute();
    }

    public class GetPointsFromFuelandAsync extends BaseRestAsyncTask<Void, GetPointsFromFueland> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is non-cancelable, transparent and not dimmed. It stays up until
            // onSuccess or onFailure dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError response) {
            response.printStackTrace();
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
            String error = Utility.showError(response, context);
            if (error != null)
                AlertUtil.showInfoDialog(context, error);
        }

        @Override
        public void onSuccess(GetPointsFromFueland getPointsFueland) {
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
            // An offline message is shown only when it is non-null, non-empty and not the literal
            // text "null". In that case the points are not updated.
            if(getPointsFueland.getErrorMessage().getOfflineMessage()!=null && !getPointsFueland.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !getPointsFueland.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")){
                AlertUtil.showInfoDialog(context, getPointsFueland.getErrorMessage().getOfflineMessage());
            }
            else if (getPointsFueland.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Pump Perks Screen", "Saving points is : "+getPointsFueland.getPoints(), "Saving points is get");
                txtTotalSaving.setText(getPointsFueland.getPoints());
            } else {
                try {
                    if (getPointsFueland.getErrorMessage().getErrorDetails() != null && !getPointsFueland.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, getPointsFueland.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<GetPointsFromFueland> doInBackground(Void... voids) {
            // Needs a stored user, because the member number is read from PrefUtils.getUser.
            return PetesFreshApiService.getInstance().GetPointsFromFueland(PrefUtils.getPrefUserToken(context), PrefUtils.getUser(context).getMemberNumber());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag follows the IsHome extra each time the screen resumes.
        if(IsHome){
            isHomeScreenOpen = true;
        }
        else {
            isHomeScreenOpen = false;
        }

    }
}
