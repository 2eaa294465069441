/*
 * Lets a user request a new PIN or password by email: the save button validates the typed address,
 * then runs an inner background task that sends it to the API and reports the outcome in a dialog.
 * The task's constructor captures the address, and onPreExecute shows a non-cancelable progress
 * dialog. doInBackground picks the forgot-password or forgot-PIN call from
 * Utility.isPasswordValidation, then onSuccess or onFailure dismisses the dialog and shows a
 * message. The same flag chooses both the endpoint and the local success text, so the two stay
 * consistent.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.Utility;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.RequestForgotPassword;
import com.seldaro.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

public class ForgotPinActivity extends AppCompatActivity implements View.OnClickListener {


    ImageView txtBack;
    Context context;
    EditText edt_email;
    TextView txt_btn_save,txtToolbarTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Views are looked up only after setContentView, because findViewById returns null before
        // a layout is set.
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Removes the toolbar's default start and end insets so its custom content can reach the
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);

        txtBack = (ImageView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);

        edt_email = (EditText) findViewById(R.id.edt_email);

        txt_btn_save = (TextView) findViewById(R.id.txt_btn_save);
        txt_btn_save.setOnClickListener(this);

        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtBack:
                finish();
                break;
            case R.id.txt_btn_save:
                // The tap is tracked before validation, so it is recorded even when the address is
                // rejected.
                Utility.trackEvent(getClass().getSimpleName(), "Press on save", "save to forgot password");
                // A task starts only for an address that passes checkValidation, and each such tap
                // starts a new task.
                if (checkValidation()) {
                    new ForgotPinAsync().execute();
                }
                break;
        }
    }

    /**
     * Returns true only for a non-empty trimmed address matching the pattern. On failure it sets
     * the error on the field and focuses it, so only the first failing rule is shown.
     */
    private boolean checkValidation() {
        String emailAddress = edt_email.getText().toString().trim();
        if (TextUtils.isEmpty(emailAddress)) {
            edt_email.setError(getString(R.string.error_emailid));
            edt_email.requestFocus();
            return false;
        } else if (!emailAddress.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
            edt_email.setError(getString(R.string.error_valid_emailid));
            edt_email.requestFocus();
            return false;
        }
        return true;
    }



    /**
     * Carries the request built at construction and the progress dialog shown while the call runs.
     */
    public class ForgotPinAsync extends BaseRestAsyncTask<Void, CommonResponse> {

        RequestForgotPassword requestUpdateProfile;
        Dialog progressbarfull;

        public ForgotPinAsync() {
            requestUpdateProfile = new RequestForgotPassword();
            // The address is read in the constructor, on the UI thread before execute, so
            // doInBackground needs no view access.
            requestUpdateProfile.setUserName(edt_email.getText().toString());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the activity context. Because it is not cancelable, back presses cannot
            // close it before a result arrives.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            // requestWindowFeature has to come before setContentView, which follows.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Any Exception or Error from dismiss is printed and ignored, so the error message
            // below is still shown. Nulling the field prevents a second dismiss.
            if (progressbarfull != null){
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e) {
                    e.printStackTrace();
                }
            }
            // When Utility.showError returns null, no dialog is shown.
            String aa = Utility.showError(error, context);
            if (aa != null)
                AlertUtil.showInfoDialog(context, aa);
        }

        @Override
        public void onSuccess(CommonResponse result) {
            if (progressbarfull != null){
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e) {
                    e.printStackTrace();
                }
            }

            // An error code of "1", compared case-insensitively, is the success path. Any other
            // code shows the server's details if present, and nothing otherwise.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Forgot Pin", "You request has been submitted. Please check your email for new PIN.","You request has been submitted. Please check your email for new PIN.");
                // Non-empty server details take priority over the local strings. The flag then
                // picks between the password and PIN messages.
                if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                    AlertUtil.showInfoDialogWithFinishActivity(context,result.getErrorMessage().getErrorDetails());
                } else {
                    if (Utility.isPasswordValidation){
                        AlertUtil.showInfoDialogWithFinishActivity(context,getString(R.string.key_checkEmailForPasswordMsg));
                    }else{
                        AlertUtil.showInfoDialogWithFinishActivity(context,getString(R.string.request_submitted));
                    }
                }
            } else {
                try {
                    if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialogWithFinishActivity(context,result.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {
            // Runs off the UI thread. The flag chooses the endpoint, matching the message choice
            // in onSuccess.
            if (Utility.isPasswordValidation){
                return PetesFreshApiService.getInstance().ForgotPasswordV2(requestUpdateProfile);
            }else{
                return PetesFreshApiService.getInstance().forgotPin(requestUpdateProfile);
            }

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through LocaleHelper.onAttach before the superclass stores it,
        // so resources resolved later come from the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }



}
