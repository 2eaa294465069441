/*
 * Changes the e-mail address the member logs in with. Local checks come first; then a background
 * task sends the new name with the user token, and on success both the stored user object and the
 * stored e-mail are rewritten. Only the first failing check is reported, and the task captures the
 * name when it is created.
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
import com.seldaro.models.RequestChangeUserName;
import com.seldaro.models.ResponseLogin;
import com.seldaro.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

/**
 * Change user name (the e-mail address the member logs in with), entered twice. The stored user
 * takes the new name, which the profile shows on return.
 */
public class ChangeUserNameActivity extends AppCompatActivity {

    Context context;
    EditText edt_new_username, edt_confirm_username;

    /**
     * Applies LocaleHelper's language to this screen's resources.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_username);
        context = this;
        edt_new_username = findViewById(R.id.edt_new_username);
        edt_confirm_username = findViewById(R.id.edt_confirm_username);
        findViewById(R.id.txtBack).setOnClickListener(v -> finish());
        findViewById(R.id.txt_btn_submit).setOnClickListener(v -> {
            if (checkValidation()) {
                Utility.trackEvent(getClass().getSimpleName(), "Change user name", "Press on change user name");
                new ChangeUserNameAsync().execute();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, which is shown on its field and given
     * focus.
     */
    private boolean checkValidation() {
        String username = edt_new_username.getText().toString().trim();
        String confirm = edt_confirm_username.getText().toString().trim();
        EditText field = null;
        int error = 0;
        if (username.isEmpty()) {
            field = edt_new_username;
            error = R.string.please_enter_username;
        } else if (!username.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
            field = edt_new_username;
            error = R.string.error_valid_emailid;
        } else if (username.equalsIgnoreCase(PrefUtils.getUser(context).getUsername())) {
            field = edt_new_username;
            error = R.string.different_username;
        } else if (confirm.isEmpty()) {
            field = edt_confirm_username;
            error = R.string.please_enter_confirm_username;
        } else if (!confirm.equals(username)) {
            field = edt_confirm_username;
            error = R.string.confirm_username_not_match;
        }
        if (field != null) {
            field.setError(getString(error));
            field.requestFocus();
        }
        return field == null;
    }

    public class ChangeUserNameAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        /**
         * Read once at construction, so the name stored on success is the name that was sent.
         */
        String username = edt_new_username.getText().toString().trim();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = AlertUtil.showProgressDialog(context);
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            RequestChangeUserName request = new RequestChangeUserName();
            request.setUserToken(PrefUtils.getPrefUserToken(context));
            request.setUserName(username);
            return PetesFreshApiService.getInstance().ChangeUserName(request);
        }

        @Override
        public void onFailure(RetrofitError error) {
            progressbarfull.dismiss();
            AlertUtil.showInfoDialog(context, Utility.showError(error, context));
        }

        @Override
        public void onSuccess(CommonResponse result) {
            progressbarfull.dismiss();
            // On success both the user object and the separate e-mail preference are rewritten.
            // Anything that reads either one then sees the new name.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                ResponseLogin user = PrefUtils.getUser(context);
                user.setUsername(username);
                PrefUtils.setUser(context, user);
                PrefUtils.setPrefUserEmail(context, username);
                AlertUtil.showInfoDialogWithFinishActivity(context, getString(R.string.username_changed_successdully));
            } else {
                AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
            }
        }
    }
}
