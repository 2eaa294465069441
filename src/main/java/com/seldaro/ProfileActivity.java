/*
 * Shows and edits the signed-in member's profile: names, phone, email, PIN, chosen store, member
 * number, barcode and total savings. Setup fills the form from the cached user in PrefUtils. For
 * non-guests it then fetches card and savings data. If that fetch fails or returns another code,
 * it falls back to cached card data plus a fresh login request. Saving the form, or picking a
 * store through LocationActivity, sends a profile update whose success is written back to the
 * cached user. The delete flow calls the server, then restarts at LoginActivity with a cleared
 * task.
 */
package com.seldaro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.GetMyCardAndSaveAmountDetails;
import com.seldaro.models.RequestDeleteUser;
import com.seldaro.models.RequestLogin;
import com.seldaro.models.RequestUpdateProfile;
import com.seldaro.models.ResponseLogin;
import com.seldaro.webapi.PetesFreshApiService;

import java.math.RoundingMode;
import java.text.NumberFormat;

import retrofit.RetrofitError;

/**
 * Every click is handled by the single onClick switch. The inner task classes are non-static, so
 * they read and write this activity's views and its context field directly.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Guest users see layGuestUser with linProfileContainer hidden; everyone else sees the
     * reverse, as chosen at the end of initializeUIControl.
     */
    RelativeLayout relProfileContainer, layGuestUser;
    LinearLayout linPhoneNoContainer, linProfileContainer;

    TextView txtMemberNo,txtManageNotification;

    /**
     * These values are checked by checkValidation, read when an UpdateUserProfileAsync is
     * constructed, and read again when that task succeeds.
     */
    EditText edt_firstname, edt_lastname, edtContact;
    TextView txtSavingLbl, txtCongratsLbl, txtTotalSaving;
    ImageView imgBarcode;
    TextView txt_email;
    TextView txt_pin;
    TextView txt_store, txt_change;
    TextView txt_btn_save;
    TextView txtLogin;
    TextView txtChangePin;
    TextView txtChangeStore;
    TextView txtDeleteAccount;
    /**
     * Set to this activity at the start of initializeUIControl and used by the inner tasks and
     * dialogs, so it is null until then.
     */
    Context context;

    /**
     * Store name returned by LocationActivity, held here until UpdateUserProfileAsync succeeds and
     * copies it into the cached user; empty until a store is picked.
     */
    String clientStoreName = "";
    /**
     * Read from the IsHome extra (default false) and copied into the inherited isHomeScreenOpen
     * flag on each resume.
     */
    boolean IsHome;
    LinearLayout storeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the profile layout into the inherited frameLayout; this must come first, or the
        // findViewById calls in initializeUIControl find nothing.
        getLayoutInflater().inflate(R.layout.activity_profile, frameLayout);
        initializeUIControl();

    }

    private void initializeUIControl() {
        context = this;
        txtToolbarTitle.setText(R.string.title_PROFILE);
        searchContainer.setVisibility(View.GONE);
        try {
            // A missing extra yields false; the catch only logs, leaving IsHome false.
            IsHome = getIntent().getBooleanExtra("IsHome", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtMemberNo = (TextView) findViewById(R.id.txtMemberNo);

        imgBarcode = (ImageView) findViewById(R.id.imgBarcode);
        // FIT_XY stretches the barcode image to the view bounds on both axes without keeping its
        // aspect ratio.
        imgBarcode.setScaleType(ImageView.ScaleType.FIT_XY);

        edt_firstname = (EditText) findViewById(R.id.edt_firstname);
        edt_lastname = (EditText) findViewById(R.id.edt_lastname);
        edtContact = (EditText) findViewById(R.id.edtContact);

        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_pin = (TextView) findViewById(R.id.txt_pin);
        txt_store = (TextView) findViewById(R.id.txt_store);
        txt_change = (TextView) findViewById(R.id.txt_change);
        txtSavingLbl = (TextView) findViewById(R.id.txtSavingLbl);
        txtCongratsLbl = (TextView) findViewById(R.id.txtCongratsLbl);
        txtLogin = (TextView) findViewById(R.id.txtLogin);
        txtManageNotification = (TextView) findViewById(R.id.txtManageNotification);
        txtLogin.setOnClickListener(this);
        txtManageNotification.setOnClickListener(this);
        txt_change.setVisibility(View.VISIBLE);
        txt_change.setOnClickListener(this);
        txtTotalSaving = (TextView) findViewById(R.id.txtTotalSaving);
        txt_btn_save = (TextView) findViewById(R.id.txt_btn_save);
        txt_btn_save.setOnClickListener(this);
        txtChangePin = (TextView) findViewById(R.id.txtChangePin);
        txtChangePin.setOnClickListener(this);
        txtChangeStore = (TextView) findViewById(R.id.txtChangeStore);
        txtChangeStore.setOnClickListener(this);
        txtDeleteAccount = (TextView) findViewById(R.id.txtDeleteAccount);
        txtDeleteAccount.setOnClickListener(this);

        storeContainer = (LinearLayout) findViewById(R.id.storeContainer);
        storeContainer.setOnClickListener(this);

        linPhoneNoContainer = (LinearLayout) findViewById(R.id.linPhoneNoContainer);
        // Hidden first and shown only when the phone lookup flag is on; UpdateUserProfileAsync
        // likewise sends a phone number only under that flag.
        linPhoneNoContainer.setVisibility(View.GONE);
        if (Utility.isPhoneNoLookup) {
            linPhoneNoContainer.setVisibility(View.VISIBLE);
        }

        // Expects a cached user to exist. The lines below call PrefUtils.getUser again for each
        // value instead of reusing this object.
        ResponseLogin responseLogin = PrefUtils.getUser(context);

        edt_firstname.setText(responseLogin.getFirstName());
        edt_lastname.setText(responseLogin.getLastName());

        // When no number is stored, the field stays editable even if phone editing is disallowed,
        // so the user can still add one.
        if (!TextUtils.isEmpty(responseLogin.getMobileNumber())) {
            edtContact.setText(responseLogin.getMobileNumber());
            if (!Utility.isAllowEditPhoneNo) {
                edtContact.setEnabled(false);
                edtContact.setFocusable(false);
                edtContact.setClickable(false);
                // Removing the key listener and background, on top of disabling, makes the field
                // read-only and drawn like plain text.
                edtContact.setKeyListener(null);
                edtContact.setBackground(null);
            }
        }

        // Null or empty store names fall back to the no-store label; the same test repeats in
        // onResume and after a store change succeeds.
        if (PrefUtils.getUser(context).getClientStoreName() != null && !PrefUtils.getUser(context).getClientStoreName().equalsIgnoreCase("")) {
            txt_store.setText(PrefUtils.getUser(context).getClientStoreName());
        } else {
            txt_store.setText(R.string.no_store_assigned);
        }

        txt_email.setText(PrefUtils.getUser(context).getUsername());

        // The PIN comes from its own preference entry, not from the cached user object.
        txt_pin.setText(PrefUtils.getPrefUserPIN(context));


        relProfileContainer = (RelativeLayout) findViewById(R.id.relProfileContainer);
        // With password validation on, the control is relabelled for changing a password, but its
        // click still opens ChangePinActivity.
        if (Utility.isPasswordValidation) {
            txtChangePin.setText(getString(R.string.lbl_change_password));
        }
        layGuestUser = (RelativeLayout) findViewById(R.id.layGuestUser);
        linProfileContainer = (LinearLayout) findViewById(R.id.linProfileContainer);

        // Guests skip the network fetch entirely; members start GetMyCardAndSaveAmountInfoAsync,
        // which may chain into loginAsync.
        if (PrefUtils.getPrefIsGuestUser(context)) {
            layGuestUser.setVisibility(View.VISIBLE);
            linProfileContainer.setVisibility(View.GONE);
        } else {
            new GetMyCardAndSaveAmountInfoAsync().execute();
            layGuestUser.setVisibility(View.GONE);
            linProfileContainer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Dispatches on the clicked view's ID; every listener registered in initializeUIControl
        // arrives here.
        switch (v.getId()) {

            case R.id.txt_btn_save:
                Utility.trackEvent(this.getClass().getSimpleName(), "Press on save and save profile", "Save to profile");
                // Only a form that passes checkValidation is sent; the null store ID makes the
                // task keep the cached store.
                if (checkValidation()) {
                    new UpdateUserProfileAsync(null).execute();
                }
                break;

            case R.id.txtChangePin:
                Utility.trackEvent(this.getClass().getSimpleName(), "Press on change pin", "Open change pin screen");
                i = new Intent(context, ChangePinActivity.class);
                startActivity(i);
                break;

            case R.id.txtManageNotification:
                openNotificationSettings();
                break;

            case R.id.txtChangeStore:
                Utility.trackEvent(this.getClass().getSimpleName(), "Press on change store", "Open location page for change store");
                i = new Intent(context, LocationActivity.class);
                i.putExtra("requestCode", Utility.KEY_CHANGE_STORE_PROFILE);
                // The same constant is both the extra and the request code; onActivityResult acts
                // only when the request and result codes both equal it.
                startActivityForResult(i, Utility.KEY_CHANGE_STORE_PROFILE);
                break;

            case R.id.txt_change:
                // Confirms first; only the dialog's confirm button opens ChangeUserNameActivity.
                createConfirmDialog(context, getString(R.string.change_username_confirmation));
                break;

            case R.id.storeContainer:
                Utility.trackEvent(this.getClass().getSimpleName(), "Goes for change store", "Open location page for change store");
                i = new Intent(context, MyStoreActivity.class);
                startActivity(i);
                break;

            case R.id.txtLogin:
                // Finishing here and starting LoginActivity with CLEAR_TASK plus NEW_TASK empties
                // the back stack, so Back from login cannot return to this screen.
                finish();
                i = new Intent(context, LoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                break;

            case R.id.txtDeleteAccount:
                showConfirmDialogForAccountDeleteActivity(context, getString(R.string.key_DeleteAccountMsg));
                break;
        }
    }


    /**
     * Checks the first name, then the last name, then the phone, and stops at the first failure,
     * so only that field gets an error and focus. Values are trimmed first, so "  Ann " counts as
     * 3 characters. Rules: first name 1 to 50 characters, last name 1 to 15, phone empty or
     * exactly 10 characters. For example, "5551234" fails with 7, while "5551234567" passes.
     */
    private boolean checkValidation() {
        String AccFName = edt_firstname.getText().toString().trim();
        String AccLName = edt_lastname.getText().toString().trim();
        String AccPhoneNo = edtContact.getText().toString().trim();
        if (TextUtils.isEmpty(AccFName)) {
            edt_firstname.setError(getString(R.string.error_firstname));
            edt_firstname.requestFocus();
            return false;
        } else if (AccFName.length() > 50) {
            edt_firstname.setError(getString(R.string.error_within_50_length));
            edt_firstname.requestFocus();
            return false;

        } else if (TextUtils.isEmpty(AccLName)) {
            edt_lastname.setError(getString(R.string.error_lastname));
            edt_lastname.requestFocus();
            return false;
        } else if (AccLName.length() > 15) {
            edt_lastname.setError(getString(R.string.error_within_15_length));
            edt_lastname.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(AccPhoneNo)) {
            if (AccPhoneNo.length() != 10) {
                edtContact.setError(getString(R.string.key_enter10DigitPhonno));
                edtContact.requestFocus();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal the change-store constant, so a cancelled or unrelated result is
        // ignored; in the matching case data is expected to be non-null.
        if (requestCode == Utility.KEY_CHANGE_STORE_PROFILE && resultCode == Utility.KEY_CHANGE_STORE_PROFILE) {
            String strClientStoreID = data.getStringExtra("clientStoreId");
            clientStoreName = data.getStringExtra("clientStoreName");
            // The picked ID replaces the cached store ID in the request; clientStoreName was set
            // just above so onSuccess can store it with the ID.
            new UpdateUserProfileAsync(strClientStoreID).execute();
        }
    }

    /**
     * Builds a non-cancelable confirm dialog on the shared logout layout. Its confirm button
     * starts DeleteUser with the given context without dismissing the dialog. The dialog therefore
     * stays up until Cancel, or until a successful delete finishes the activity.
     */
    public void showConfirmDialogForAccountDeleteActivity(Context context, String message) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        // The animation is set on the window's live attributes object, and that same object then
        // gets the dim amount and is set back, so both settings apply.
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.2f; // Dim level. 0.0 - no dim, 1.0 - completely opaque
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Back presses and outside taps do not close this dialog; only Cancel does.
        dialog.setCancelable(false);
        final TextView btnSave = (TextView) dialog.findViewById(R.id.btnSave);
        final TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtMessage.setText(message);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the method's context parameter, which DeleteUser later casts to Activity
                // in order to finish it.
                new DeleteUser(context).execute();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Same window setup and layout as the delete confirmation, but cancelable by default and with
     * its buttons looked up as Button. Confirming dismisses it and opens ChangeUserNameActivity.
     */
    private void createConfirmDialog(final Context context, String message) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.dimAmount = 0.2f; // Dim level. 0.0 - no dim, 1.0 - completely opaque
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        final Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
        final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtMessage.setText(message);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent txtMore = new Intent(context, ChangeUserNameActivity.class);
                startActivity(txtMore);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Not shown while the activity is finishing, since a dialog cannot be attached to a window
        // that is going away; context must be an Activity for this cast.
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume, so a username stored in preferences while this screen was
        // paused appears.
        txt_email.setText(PrefUtils.getUser(context).getUsername());

        if (IsHome) {
            isHomeScreenOpen = true;
        } else {
            isHomeScreenOpen = false;
        }
        // The static flag is cleared before the refresh, so each time another screen sets it the
        // store label is refreshed once.
        if (Utility.isMakeMyStoreChange) {
            Utility.isMakeMyStoreChange = false;
            if (PrefUtils.getUser(context).getClientStoreName() != null && !PrefUtils.getUser(context).getClientStoreName().equalsIgnoreCase("")) {
                txt_store.setText(PrefUtils.getUser(context).getClientStoreName());
            } else {
                txt_store.setText(getString(R.string.no_store_assigned));
            }
        }
    }

    /**
     * Scales dp by the screen's horizontal dpi over DENSITY_DEFAULT (160) and rounds. For example,
     * 10 dp at an xdpi of 320 gives Math.round(10 * 2.0) = 20 px.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().xdpi;
        return Math.round((float) dp * (density / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Repeats the login request with the stored email and PIN to refresh the cached user and the
     * savings total. It is started only as a fallback from GetMyCardAndSaveAmountInfoAsync.
     */
    public class loginAsync extends BaseRestAsyncTask<Void, ResponseLogin> {
        RequestLogin requestLogin = new RequestLogin();
        Dialog progressbarfull;

        /**
         * The request is built at construction from the preferences as they are at that moment;
         * the customer ID and registration ID are fixed literals.
         */
        public loginAsync() {
            requestLogin.setUserName(PrefUtils.getPrefUserEmail(context));
            requestLogin.setPassword(PrefUtils.getPrefUserPIN(context));
            requestLogin.setDeviceInfo(PrefUtils.getPrefDeviceToken(context));
            requestLogin.setDeviceId(Utility.device_id);
            requestLogin.setCustomerId("1");
            requestLogin.setMobileOS("android");
            requestLogin.setDeviceRegistrationId("1.0.4");
            // Device description pairs the os.version system property with the build's incremental
            // number, and the model name with the product name.
            requestLogin.setMobileOSVersion(System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
            requestLogin.setMobileModel(Build.MODEL + " (" + Build.PRODUCT + ")");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Transparent, untitled, non-cancelable progress dialog without dim.
            // requestWindowFeature must come before setContentView, or the framework throws.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The dismiss is guarded and the reference nulled, so it happens once; the catches
            // keep a failing dismiss from escaping the callback.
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

            // A failed login leaves the savings total at zero.
            txtTotalSaving.setText("$0.00");

        }

        @Override
        public void onSuccess(ResponseLogin responseLogin) {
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
            // Only error code "1" (any case) stores the response as the cached user and shows its
            // savings; any other code shows $0.00.
            if (responseLogin.getErrorMesasge().getErrorCode().equalsIgnoreCase("1")) {

                PrefUtils.setUser(context, responseLogin);

                // Null, empty and the exact string "0" all show $0.00; a value like "0.00" still
                // goes through the formatter.
                if (responseLogin.getTotalSavingsAmount() != null && !responseLogin.getTotalSavingsAmount().equalsIgnoreCase("") && !responseLogin.getTotalSavingsAmount().equalsIgnoreCase("0")) {
                    Double amt1 = Double.parseDouble(responseLogin.getTotalSavingsAmount());
                    // Uses the default locale's separators with exactly two fraction digits and
                    // half-up rounding. For example, 0.125 becomes "0.13", and 1234.5 becomes
                    // "1,234.50" in a US-style locale.
                    NumberFormat formatter = NumberFormat.getInstance();
                    formatter.setRoundingMode(RoundingMode.HALF_UP);
                    formatter.setMaximumFractionDigits(2);
                    formatter.setMinimumFractionDigits(2);
                    txtTotalSaving.setText("$" + formatter.format(amt1));
                    try {
                        // Shrinks the text to 17 sp when the part between "$" and the last decimal
                        // mark has three or more characters. "$1,234.50" gives "1,234" (5) and
                        // "$100.00" gives "100" (3), so both shrink; "$12.50" gives "12" and keeps
                        // its size. The comma branch handles locales with a comma decimal mark,
                        // where "$123,45" gives "123". Group separators count toward the length.
                        if (txtTotalSaving.getText().toString().contains(".")) {
                            String strSubValue = txtTotalSaving.getText().toString().substring(1, txtTotalSaving.getText().toString().lastIndexOf("."));
                            if (strSubValue.length() >= 3) {
                                txtTotalSaving.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                            }
                        } else if (txtTotalSaving.getText().toString().contains(",")) {
                            String strSubValue = txtTotalSaving.getText().toString().substring(1, txtTotalSaving.getText().toString().lastIndexOf(","));
                            if (strSubValue.length() >= 3) {
                                txtTotalSaving.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    txtTotalSaving.setText("$0.00");
                }

            } else {
                txtTotalSaving.setText("$0.00");

            }
        }

        @Override
        protected Result<ResponseLogin> doInBackground(Void... voids) {
            // Sends the request prepared in the constructor through the API service singleton.
            return PetesFreshApiService.getInstance().createUserLogin(requestLogin);
        }
    }


    /**
     * Loads the member number, barcode image URL and savings total using the stored user token. On
     * failure, or on a code other than "1", it shows the cached member number and barcode path
     * instead. It then starts loginAsync to obtain the savings total.
     */
    public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {
        Dialog progressbarfull;


        public GetMyCardAndSaveAmountInfoAsync() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Same progress dialog setup as loginAsync: untitled, undimmed and non-cancelable
            // until a callback dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

            // Fallback: the member number and barcode come from the cached user, and the barcode
            // is bound only when a path is stored.
            txtMemberNo.setText(getString(R.string.member) + " " + PrefUtils.getUser(context).getMemberNumber());
            if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                Utility.bindImage(context, PrefUtils.getUser(context).getMyCardBarCodeImagePath(), imgBarcode);
            }
            // The cached fallback has no savings total, so a login request fetches one; loginAsync
            // shows its own progress dialog.
            new loginAsync().execute();

        }

        @Override
        public void onSuccess(GetMyCardAndSaveAmountDetails responseLogin) {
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
            // With code "1", the member number, barcode and savings all come from this response,
            // and loginAsync is not started.
            if (responseLogin.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                txtMemberNo.setText(getString(R.string.member) + " " + responseLogin.getMemberNumber());
                // A null or empty barcode URL leaves the image view as it was.
                if (responseLogin.getBarCodeUrl() != null && !responseLogin.getBarCodeUrl().equalsIgnoreCase("")) {
                    Utility.bindImage(context, responseLogin.getBarCodeUrl(), imgBarcode);
                }

                // Same null, empty and "0" test, formatting and 17 sp shrink rule as in
                // loginAsync.onSuccess.
                if (responseLogin.getTotalSavingsAmount() != null && !responseLogin.getTotalSavingsAmount().equalsIgnoreCase("") && !responseLogin.getTotalSavingsAmount().equalsIgnoreCase("0")) {

                    Double amt1 = Double.parseDouble(responseLogin.getTotalSavingsAmount());
                    NumberFormat formatter = NumberFormat.getInstance();
                    formatter.setRoundingMode(RoundingMode.HALF_UP);
                    formatter.setMaximumFractionDigits(2);
                    formatter.setMinimumFractionDigits(2);
                    String strTotalSaving = formatter.format(amt1);
                    txtTotalSaving.setText("$" + strTotalSaving);

                    try {
                        if (txtTotalSaving.getText().toString().contains(".")) {
                            String strSubValue = txtTotalSaving.getText().toString().substring(1, txtTotalSaving.getText().toString().lastIndexOf("."));
                            if (strSubValue.length() >= 3) {
                                txtTotalSaving.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                            }
                        } else if (txtTotalSaving.getText().toString().contains(",")) {
                            String strSubValue = txtTotalSaving.getText().toString().substring(1, txtTotalSaving.getText().toString().lastIndexOf(","));
                            if (strSubValue.length() >= 3) {
                                txtTotalSaving.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    txtTotalSaving.setText("$0.00");
                }

            } else {
                // Same fallback as onFailure, ending with a login request for the savings total.
                txtMemberNo.setText(getString(R.string.member) + " " + PrefUtils.getUser(context).getMemberNumber());
                if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                    Utility.bindImage(context, PrefUtils.getUser(context).getMyCardBarCodeImagePath(), imgBarcode);
                }
                new loginAsync().execute();
            }
        }

        @Override
        protected Result<GetMyCardAndSaveAmountDetails> doInBackground(Void... voids) {
            // Only the user token from preferences is sent.
            return PetesFreshApiService.getInstance().GetMyCardAndSaveAmountInfo(PrefUtils.getPrefUserToken(context));
        }
    }


    /**
     * Sends the names, a store ID and, under phone lookup, the phone number. A null clientStoreId
     * means a plain form save: the cached store is kept and the server's message is shown
     * afterwards. A non-null one means a store change: the new ID and clientStoreName are also
     * stored, and the store label is refreshed.
     */
    public class UpdateUserProfileAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        String clientStoreId;
        RequestUpdateProfile requestUpdateProfile;
        Dialog progressbarfull;

        /**
         * The request is built from the field values at construction time, and the names go as
         * typed, without the trimming done in checkValidation.
         */
        public UpdateUserProfileAsync(String clientStoreId) {
            this.clientStoreId = clientStoreId;
            RequestUpdateProfile updateProfile = new RequestUpdateProfile();
            if (clientStoreId == null) {
                updateProfile.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            } else {
                updateProfile.setClientStoreId(clientStoreId);
            }
            updateProfile.setUserToken(PrefUtils.getUser(context).getUserToken());
            updateProfile.setFirstName(edt_firstname.getText().toString());
            updateProfile.setLastName(edt_lastname.getText().toString());
            if (Utility.isPhoneNoLookup) {
                String strPhoneNo = edtContact.getText().toString().trim();
                // An empty phone field is sent as an empty string; without the lookup flag no
                // phone number is set on the request.
                updateProfile.setPhoneNumber((TextUtils.isEmpty(strPhoneNo) ? "" : strPhoneNo));
            }
            requestUpdateProfile = updateProfile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

            // Utility.showError turns the Retrofit error into a message, and a null result means
            // no dialog is shown.
            String strErrorResult = Utility.showError(error, context);
            if (strErrorResult != null) {
                AlertUtil.showInfoDialog(context, strErrorResult);
            }
        }

        @Override
        public void onSuccess(CommonResponse commonResponse) {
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
            // Only code "1" updates the cached user. Names and mobile number are read from the
            // fields again now, and the store changes only for a store-change update.
            if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                ResponseLogin responseLogin = PrefUtils.getUser(context);
                if (clientStoreId != null) {
                    responseLogin.setClientStoreId(clientStoreId);
                    responseLogin.setClientStoreName(clientStoreName);
                }
                responseLogin.setFirstName(edt_firstname.getText().toString());
                responseLogin.setLastName(edt_lastname.getText().toString());
                // An empty phone field is stored as an empty mobile number.
                responseLogin.setMobileNumber((!TextUtils.isEmpty(edtContact.getText().toString())) ? edtContact.getText().toString() : "");

                // Saved before the store label refresh below, which reads the store name back from
                // preferences.
                PrefUtils.setUser(context, responseLogin);

                if (clientStoreId != null) {
                    if (PrefUtils.getUser(context).getClientStoreName() != null && !PrefUtils.getUser(context).getClientStoreName().equalsIgnoreCase("")) {
                        txt_store.setText(PrefUtils.getUser(context).getClientStoreName());
                    } else {
                        txt_store.setText(getString(R.string.no_store_assigned));
                    }
                } else {
                    // A plain save shows the response's error details text as its message.
                    AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
                }

            } else {
                try {
                    // For other codes the server's details are shown only when present; the catch
                    // also covers a missing error message object.
                    if (commonResponse.getErrorMessage().getErrorDetails() != null && !commonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().UpdateUserProfile(requestUpdateProfile);
        }
    }


    /**
     * Deletes the account on the server using the cached member number, the user detail ID and the
     * stored token. On success it finishes the given activity and opens LoginActivity in a cleared
     * task. It keeps its own context field, which shadows the activity's.
     */
    public class DeleteUser extends BaseRestAsyncTask<Void, CommonResponse> {
        RequestDeleteUser requestDeleteUser;
        Dialog progressbarfull;
        Context context;
        /**
         * Defaults to false, and in that state onSuccess dismisses the progress dialog like the
         * other callbacks.
         */
        boolean isInBackgroundAPI;

        public DeleteUser(Context context) {
            this.context = context;
            requestDeleteUser = new RequestDeleteUser();
            requestDeleteUser.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
            requestDeleteUser.setUserToken(PrefUtils.getPrefUserToken(context));
            requestDeleteUser.setUserDetailId(PrefUtils.getUser(context).getUserDetailId());
        }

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
        public void onSuccess(CommonResponse commonResponse) {
            // When isInBackgroundAPI is true, the progress dialog is left showing.
            if (progressbarfull != null && !isInBackgroundAPI) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // On code "1" the context is cast to Activity and finished, so DeleteUser must be
            // given an Activity; LoginActivity then starts as the only task.
            if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                ((Activity) context).finish();
                Intent i = new Intent(context, LoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(i);
            } else {
                try {
                    if (commonResponse.getErrorMessage().getErrorDetails() != null && !commonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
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
                // Utility.showError turns the Retrofit error into text; a null result shows
                // nothing.
                String strErrorResult = Utility.showError(error, context);
                if (strErrorResult != null) {
                    AlertUtil.showInfoDialog(context, strErrorResult);
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... values) {
            // One delete request through the API service singleton, carrying the fields set in the
            // constructor.
            return PetesFreshApiService.getInstance().DeleteUser(requestDeleteUser);
        }
    }


    //OPen Settings for APP Notification
    private void openNotificationSettings() {
        // From Android O, opens this app's notification settings by package extra; earlier
        // versions open the app details screen through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    //OPen Settings for One notification Channel Settings

    private void openChannelSettings(String channelId) {
        // ACTION_CHANNEL_NOTIFICATION_SETTINGS and EXTRA_CHANNEL_ID exist from Android O (API 26),
        // and this method has no version check, so callers must run on O or later.
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        startActivity(intent);

    }


}
