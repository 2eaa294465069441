/*
 * Changes the member's PIN. The three fields are validated locally, the change is sent to the
 * server on a background task, and the stored PIN is updated only when the server reports success.
 * Validation reports one error at a time, and the task reads the new PIN once when it is created,
 * so the value sent and the value stored are the same.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.RequestChangePin;
import com.seldaro.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

/**
 * Change PIN (from the profile): the current PIN, the new one twice. The server checks the
 * current PIN too; the new PIN is kept for the next silent login.
 */
public class ChangePinActivity extends AppCompatActivity {

    Context context;
    EditText edt_current_pin, edt_new_pin, edt_confirm_pin;

    /**
     * Wraps the base context with LocaleHelper so that resources, including the error strings
     * below, resolve in the app's chosen language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        context = this;
        edt_current_pin = findViewById(R.id.edt_current_pin);
        edt_new_pin = findViewById(R.id.edt_new_pin);
        edt_confirm_pin = findViewById(R.id.edt_confirm_pin);
        findViewById(R.id.txtBack).setOnClickListener(v -> finish());
        // The task is created and run only when every check in checkValidation passes.
        findViewById(R.id.txt_btn_submit).setOnClickListener(v -> {
            if (checkValidation()) {
                Utility.trackEvent(getClass().getSimpleName(), "Change PIN", "Press on change PIN");
                new ChangePinAsync().execute();
            }
        });
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown and focused. For example,
     * if the current PIN matches the stored one and the new PIN equals it, the new field gets
     * different_pin and the confirm field is not checked.
     */
    private boolean checkValidation() {
        String current = edt_current_pin.getText().toString().trim();
        String pin = edt_new_pin.getText().toString().trim();
        String confirm = edt_confirm_pin.getText().toString().trim();
        EditText field = null;
        int error = 0;
        if (current.isEmpty()) {
            field = edt_current_pin;
            error = R.string.error_enter_pin;
        } else if (!current.equals(PrefUtils.getPrefUserPIN(context))) {
            field = edt_current_pin;
            error = R.string.enter_correct_pin;
        } else if (pin.isEmpty()) {
            field = edt_new_pin;
            error = R.string.enter_new_pin;
        } else if (pin.length() < Utility.passwordLengthMinValidation) {
            field = edt_new_pin;
            error = R.string.error_4_digit_pin;
        } else if (pin.equals(current)) {
            field = edt_new_pin;
            error = R.string.different_pin;
        } else if (confirm.isEmpty()) {
            field = edt_confirm_pin;
            error = R.string.error_confirm_pin;
        } else if (!confirm.equals(pin)) {
            field = edt_confirm_pin;
            error = R.string.error_pin_not_match;
        }
        if (field != null) {
            field.setError(getString(error));
            field.requestFocus();
        }
        // Returns true exactly when no check set a field.
        return field == null;
    }

    public class ChangePinAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        /**
         * Captured when the task is constructed on the click, so onSuccess stores exactly the PIN
         * that was sent.
         */
        String newPin = edt_new_pin.getText().toString().trim();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = AlertUtil.showProgressDialog(context);
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            RequestChangePin request = new RequestChangePin();
            request.setOldPassword(edt_current_pin.getText().toString().trim());
            request.setNewPassword(newPin);
            // The customer id comes from the client_id string resource, not from the user.
            request.setCustomerId(getString(R.string.client_id));
            request.setUserToken(PrefUtils.getPrefUserToken(context));
            return PetesFreshApiService.getInstance().changePin(request);
        }

        @Override
        public void onFailure(RetrofitError error) {
            progressbarfull.dismiss();
            AlertUtil.showInfoDialog(context, Utility.showError(error, context));
        }

        @Override
        public void onSuccess(CommonResponse result) {
            progressbarfull.dismiss();
            // An error code of "1" means success. Any other code shows the server's own error text
            // and leaves the stored PIN unchanged.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // Storing the new PIN here is what lets the next checkValidation and the next
                // silent login accept it.
                PrefUtils.setPrefUserPIN(context, newPin);
                AlertUtil.showInfoDialogWithFinishActivity(context, getString(R.string.pin_change_successdully));
            } else {
                AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
            }
        }
    }
}
