/*
 * Runs a sign-up screen that collects name, zip, phone, preferred store, email and a PIN or
 * password, checks them locally, then sends a registration request. onCreate calls setContent,
 * which wires the views, picks PIN or password input rules and starts GetClientStoreAsync to load
 * the store list. Tapping the store field opens a list dialog that sets clientStoreId. Submit runs
 * checkValidation, then registerAsync; on a success code that task starts loginAsync with the same
 * email and PIN, which stores the user and opens HomeActivity. Each onResume calls
 * setLocalization, which re-applies every visible text in the saved locale, so a language change
 * made in ChooseLanguageActivity shows up on return.
 */
package com.seldaro;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.RequestLogin;
import com.seldaro.models.RequestRegisterUser;
import com.seldaro.models.ResponseGetClientStore;
import com.seldaro.models.ResponseLogin;
import com.seldaro.view.CustomTypefaceSpan;
import com.seldaro.webapi.PetesFreshApiService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit.RetrofitError;

/**
 * Serves as the click listener for the back, cancel, sign-up, language, terms and store views;
 * onClick dispatches on the view id.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView txtBack;
    EditText edt_fname, edt_lname, edt_zip, edt_email, edt_mobileNO, edt_pin, edt_confirm_pin;
    TextView lblUserName, txt_pStore, txt_btn_signUp, txt_btn_cancel;
    TextView txt_fname, txt_lname, txt_zip, txt_selected_gender, txt_store, txt_email;
    TextView txt_pin, txt_birthday, txt_confirm_pin, txt_apply_terms;

    /**
     * Set to this activity in setContent; the dialogs, async tasks and preference calls all use
     * it.
     */
    Context context;
    /**
     * Index of the store chosen in the dialog, which is also its index in
     * getClientStoresArrayList.
     */
    int selectedLocationPosition;
    Calendar myCalendar;
    TextView lblChooseLan, txtToolbarTitle;
    LinearLayout   linPhoneNoContainer;
    LinearLayout linLocalization;
    RelativeLayout preferredStoreContainer, genderContainer, relRegisterContainer;
    EditText edt_existingMemberNo;
    /**
     * stringArrayAdapter holds store names in the same order as getClientStoresArrayList, so a
     * list position selects the matching store object in both. Both lists stay null until
     * GetClientStoreAsync succeeds.
     */
    ArrayList<String> genderArrayAdapter, stringArrayAdapter;
    ArrayList<ResponseGetClientStore.GetClientStores> getClientStoresArrayList;
    /**
     * Id of the chosen store, sent in the registration request; set by the store dialog or by
     * auto-selection when exactly one store is returned.
     */
    String clientStoreId;
    /**
     * Error shown when the PIN is too short; setContent fills it and setLocalization replaces it
     * with the saved-locale version.
     */
    String passwordValidationMsg;
    /**
     * Stays 4 in PIN mode; in password mode setContent replaces it with Utility.passwordLengthMin,
     * and checkValidation compares the two to choose PIN or password wording.
     */
    int passwordMinLength=4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setContent, because every findViewById call there depends
        // on it.
        setContentView(R.layout.activity_register);
        setContent();
    }

    /**
     * Binds views and listeners, sets input rules for the chosen credential mode and starts the
     * store download; the store field and the PIN fields must exist before setLocalization runs in
     * onResume.
     */
    public void setContent() {
        context = this;
        myCalendar = Calendar.getInstance();

        /*update date label*/
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                 // Copies the picked date into myCalendar field by field; monthOfYear is
                 // zero-based, matching Calendar.MONTH.
                 myCalendar.set(Calendar.YEAR, year);
                 myCalendar.set(Calendar.MONTH, monthOfYear);
                 myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        // Gender choices that displayPreferredStoreList can show when called with a non-zero code.
        genderArrayAdapter=new ArrayList<>();
        genderArrayAdapter.add("MALE");
        genderArrayAdapter.add("FEMALE");
        txt_pStore = (TextView) findViewById(R.id.txt_pStore);

        // When called from onCreate the store list has not been downloaded yet, so
        // stringArrayAdapter is null and the else branch runs, making the store field tappable and
        // tinting its icon.
        if (stringArrayAdapter!=null && stringArrayAdapter.size()==0){
            clientStoreId = getClientStoresArrayList.get(0).getClientStoreId();
            txt_pStore.setText(stringArrayAdapter.get(0));
        }else {
            txt_pStore.setOnClickListener(this);
            setTextViewDrawableColor(txt_pStore, R.color.app_green);
        }

        txtBack = (ImageView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);

        txt_btn_signUp = (TextView) findViewById(R.id.txt_btn_signUp);
        txt_btn_signUp.setOnClickListener(this);

        txt_btn_cancel = (TextView) findViewById(R.id.txt_btn_cancel);
        txt_btn_cancel.setOnClickListener(this);

        preferredStoreContainer = (RelativeLayout) findViewById(R.id.preferredStoreContainer);

        edt_fname = (EditText) findViewById(R.id.edt_fname);
        edt_lname = (EditText) findViewById(R.id.edt_lname);
        edt_zip = (EditText) findViewById(R.id.edt_zip);
        edt_email = (EditText) findViewById(R.id.edt_email);
        setTextViewDrawableColor(edt_email, R.color.app_green);

        edt_confirm_pin = (EditText) findViewById(R.id.edt_confirm_pin);
        edt_pin = (EditText) findViewById(R.id.edt_pin);
        // Password mode allows masked text up to 12 characters with Utility.passwordLengthMin as
        // the minimum. PIN mode allows masked digits capped at 4, and with passwordMinLength at 4
        // that means exactly 4 digits.
        if (Utility.isPasswordValidation) {
            passwordMinLength=Utility.passwordLengthMin;
            edt_pin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edt_pin.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(12)});
            edt_confirm_pin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edt_confirm_pin.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(12)});
            passwordValidationMsg = getString(R.string.key_invalidatePasswordMsgDetails);
        }else {
            edt_pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            edt_pin.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(4)});
            edt_confirm_pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            edt_confirm_pin.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(4)});
            passwordValidationMsg = getString(R.string.error_4_digit_pin);
        }

        edt_mobileNO = (EditText) findViewById(R.id.edt_mobileNO);

        //Start  First execution
        GetClientStoreAsync getClientStoreAsync = new GetClientStoreAsync();
        getClientStoreAsync.execute();

        edt_confirm_pin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key on the confirm field submits like the sign-up button.
                // Returning true consumes the action even when validation fails, so the error
                // stays visible in the focused field.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkValidation()) {
                        new registerAsync().execute();
                    }
                    return true;
                }
                return false;
            }
        });

        txt_btn_signUp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkValidation()) {
                        new registerAsync().execute();
                    }
                    return true;
                }
                return false;
            }
        });

        relRegisterContainer = (RelativeLayout) findViewById(R.id.relRegisterContainer);
        lblChooseLan = (TextView) findViewById(R.id.lblChooseLan);
        linLocalization = (LinearLayout) findViewById(R.id.linLocalization);
        linLocalization.setOnClickListener(this);

        linPhoneNoContainer = (LinearLayout) findViewById(R.id.linPhoneNoContainer);

        // The language picker is hidden by default and shown only when the Spanish-support flag is
        // on.
        linLocalization.setVisibility(View.GONE);
        if(Utility.isSpanishLanguageSupport){
            linLocalization.setVisibility(View.VISIBLE);

        }
        lblUserName = (TextView) findViewById(R.id.lblUserName);

        txt_apply_terms = (TextView) findViewById(R.id.txt_apply_terms);
        txt_apply_terms.setOnClickListener(this);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);


        edt_existingMemberNo = (EditText) findViewById(R.id.edt_existingMemberNo);
        // The existing-member-number field is hidden here and nothing in this class shows it
        // again.
        edt_existingMemberNo.setVisibility(View.GONE);

        // The phone row is shown only when phone lookup is enabled; registerAsync sends the number
        // under the same flag.
        if(Utility.isPhoneNoLookup){
            linPhoneNoContainer.setVisibility(View.VISIBLE);

        }else {
            linPhoneNoContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Styles the text "Birthday (For Special Offers)": "Birthday" covers characters 0 to 8 in the
     * regular font and black, and the 21-character suffix covers 8 to 29 in the oblique font and
     * gray.
     */
    private void applyCustomFontToSpinner() {
        Typeface againstaRegular = Typeface.createFromAsset(getAssets(),
                "AvenirLTStd_Book.otf");

        Typeface againstaRegularObli = Typeface.createFromAsset(getAssets(),
                "avenir_book_oblique.otf");
        SpannableStringBuilder SS1 = new SpannableStringBuilder("Birthday"+" (For Special Offers)");

        SS1.setSpan(new CustomTypefaceSpan("", againstaRegular), 0, 8,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SS1.setSpan(new CustomTypefaceSpan("", againstaRegularObli), 8, 29,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        SS1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 8,
                0);

        SS1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)), 8, 29,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_birthday.setText(SS1);



    }

    DatePickerDialog.OnDateSetListener date;

    private void updateLabel() {

        // Builds a US-locale month/day/two-digit-year formatter, for example 03/07/95.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);

    }

    // Colors the last character of the text red
    public Spannable getSpannableString(String text)
    {
        // The text must not be empty: for "" the span start would be -1 and setSpan throws. For
        // "Name*" the span covers index 4 to 5, the asterisk.
        Spannable spannablestring = new SpannableString(text);
        int length = text.length();
        spannablestring.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannablestring;

    }

    /**
     * Styles "Email* (This will be your usrername)", which is 36 characters long. "Email*" (0 to
     * 6) is regular, and its asterisk at 5 to 6 is red; the 30-character suffix from 6 to 36 is
     * oblique and gray.
     */
    public void getSpannableStringForEmail(){

        Typeface againstaRegular = Typeface.createFromAsset(getAssets(),
                "AvenirLTStd_Book.otf");

        Typeface againstaRegularObli = Typeface.createFromAsset(getAssets(),
                "avenir_book_oblique.otf");
        SpannableStringBuilder SS1 = new SpannableStringBuilder("Email*"+" (This will be your usrername)");

        SS1.setSpan(new CustomTypefaceSpan("", againstaRegular), 0, 6,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SS1.setSpan(new CustomTypefaceSpan("", againstaRegularObli), 6, 36,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        SS1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 5, 6,
                0);

        SS1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)), 6, 36,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_email.setText(SS1);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linLocalization:
                Intent intent = new Intent(context, ChooseLanguageActivity.class);
                // fromHome=false tells the language screen it was opened from sign-up. When the
                // user comes back, onResume re-applies the texts in the new locale.
                intent.putExtra("fromHome", false);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_top,
                        R.anim.stay);
                break;

            case R.id.txtBack:
                Utility.trackEvent(getClass().getSimpleName(), "Back", "Press on Back option");
                finish();
                break;

            case R.id.txt_pStore:
                Utility.trackEvent(getClass().getSimpleName(), "Open Preferred Store", "Press on select preferred store option");

                // With a zero-size list, for example a store call that succeeded but returned no
                // stores, the user gets a "not available" notice instead of an empty dialog.
                if (stringArrayAdapter!=null && stringArrayAdapter.size()>0){
                    displayPreferredStoreList(stringArrayAdapter, 0);
                }else {
                    AlertUtil.showInfoDialog(context, getString(R.string.error_prefreed_store_not_available));
                }

                break;

            case R.id.txt_apply_terms:
                Intent in = new Intent(context, SupportActivity.class);
                in.putExtra("PrivacyPolicy",true);
                startActivity(in);
                break;

            case R.id.txt_btn_cancel:
                Utility.trackEvent(getClass().getSimpleName(), "Cancel", "Press on cancel option");
                finish();
                break;

            case R.id.txt_btn_signUp:
                Utility.trackEvent(getClass().getSimpleName(), "Sign Up", "Press on sign up option");
                // Registration starts only when every field passes; checkValidation has already
                // flagged and focused the first bad field.
                if (checkValidation()) {
                    new registerAsync().execute();
                }
                break;

            default:

                break;
        }
    }

    /**
     * Shows the names in a dimmed list dialog. code 0 means the list is stores, so the tapped
     * position also indexes getClientStoresArrayList to get clientStoreId. Any other code writes
     * the name into the gender field.
     */
    public void displayPreferredStoreList(final ArrayList<String> storeName, final int code) {

        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Dims the screen behind the dialog to 20 percent and, below, gives the window a
        // transparent background so only the custom layout's own shape shows.
        params.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setContentView(R.layout.custom_dialog_preferred_store_list);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        ListView lv = (ListView) dialog.findViewById(R.id.listView);
        ArrayAdapter adapter = new ArrayAdapter(RegisterActivity.this, android.R.layout.simple_list_item_1, storeName);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {

                // Closes the dialog before updating the form, so a single tap both selects the
                // item and closes the list.
                dialog.dismiss();

                String value = storeName.get(position);
                if (code == 0) {
                    selectedLocationPosition = position;
                    clientStoreId = getClientStoresArrayList.get(selectedLocationPosition).getClientStoreId();
                    txt_pStore.setText(value);
                } else {
                    txt_selected_gender.setText(value);
                }
            }
        });

        // Does not show the dialog on an activity that is already finishing, which would try to
        // attach a window to a screen that is going away.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Signs in with the email and PIN just registered; registerAsync starts it after a success
     * code. On success it saves the user and replaces this screen with HomeActivity.
     */
    public class loginAsync extends BaseRestAsyncTask<Void, ResponseLogin> {
        Dialog progressbarfull;
        RequestLogin requestLogin;

        public loginAsync() {
            String mail = edt_email.getText().toString().trim();
            String pin = edt_pin.getText().toString().trim();
            // If no push token is stored, this only starts fetching one. The listener runs later,
            // so the request built below still reads the stored value, and only later logins carry
            // the new token.
            if (PrefUtils.getPrefDeviceToken(context).equalsIgnoreCase("")) {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (!task.isSuccessful()) {
                                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                                    return;
                                }

                                // Get new FCM registration token
                                String token = task.getResult();
                                PrefUtils.setPrefDeviceToken(context, token);
                                Log.d("Registration id", "FCM registration token stored");
                            }
                        });
            }
            requestLogin = new RequestLogin();
            requestLogin.setUserName(mail);
            requestLogin.setPassword(pin);
            requestLogin.setDeviceInfo(PrefUtils.getPrefDeviceToken(context));
            requestLogin.setDeviceId(Utility.device_id);
            requestLogin.setCustomerId("1");
            requestLogin.setMobileOS("android");
            requestLogin.setDeviceRegistrationId("1.0.4");
            // Describes the device to the server: kernel version plus build number, and model plus
            // product name.
            requestLogin.setMobileOSVersion(System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
            requestLogin.setMobileModel(Build.MODEL + " (" + Build.PRODUCT + ")");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancelable, untitled full-screen progress dialog blocks input until onSuccess
            // or onFailure dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onSuccess(ResponseLogin models) {
            // Dismissal is wrapped so that a dialog whose window is already gone cannot stop the
            // response from being handled; the field is cleared so it is not dismissed twice.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
            }

            // Error code "1" is the success code here. A login also needs a member number; without
            // one the user stays on this screen with a notice.
            if (models.getErrorMesasge().getErrorCode().equalsIgnoreCase("1")) {

                if (!TextUtils.isEmpty(models.getMemberNumber())) {
                    // The analytics user id joins the user id and member number, for example 42
                    // and 1001 give "42_1001".
                    MyApplication.getInstance().setUserId(models.getUserId() + "_" + models.getMemberNumber());
                    Utility.trackEvent(getClass().getSimpleName(), "is Remember false", "set remember");

                    PrefUtils.setPrefIsGuestUser(context, false);
                    PrefUtils.setPrefIsReminder(context, false);
                    PrefUtils.setUser(context, models);
                    // Saves the PIN as typed, without trimming, while the request used the trimmed
                    // value.
                    PrefUtils.setPrefUserPIN(context, edt_pin.getText().toString());
                    Intent intent = new Intent(context, HomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    //Member No. is required to proceed
                    AlertUtil.showInfoDialog(context, getString(R.string.member_no_error));
                }

            } else {
                // Failure details appear only when the server sent non-empty text; exceptions from
                // reading them are caught and printed, so a malformed error body is silently
                // ignored.
                try {
                    if (models.getErrorMesasge().getErrorDetails() != null && !models.getErrorMesasge().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, models.getErrorMesasge().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ResponseLogin> doInBackground(Void... voids) {
            // Sends the login request built in the constructor, off the UI thread.
            Result<ResponseLogin> responses = PetesFreshApiService.getInstance().createUserLogin(requestLogin);
            return responses;
        }

        @Override
        public void onFailure(final RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
            }

            // Utility.showError turns the network error into a message; a null result means
            // nothing is shown.
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {
                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }
    }

    /**
     * Sends the registration form. On a success code it starts loginAsync, so the new user is
     * signed in without retyping credentials.
     */
    public class registerAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        RequestRegisterUser requestRegisterUser;

        /**
         * Reads the form once, when the task is created right after checkValidation passes, so
         * later edits do not change a request already in progress.
         */
        public registerAsync() {

            // The device type field carries the Android secure id string, not an OS name.
            String deviceToken = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String fname = edt_fname.getText().toString().trim();
            String lname = edt_lname.getText().toString().trim();
            String zip = "";
            if(!TextUtils.isEmpty(edt_zip.getText().toString().trim()))
                zip=edt_zip.getText().toString().trim();
            String mobile = edt_mobileNO.getText().toString().trim();
            String email = edt_email.getText().toString().trim();
            String pin = edt_pin.getText().toString().trim();
            String confirmpin = edt_confirm_pin.getText().toString().trim();
            requestRegisterUser = new RequestRegisterUser();
            requestRegisterUser.setUserName(email);
            requestRegisterUser.setPassword(pin);
            requestRegisterUser.setFirstName(fname);
            requestRegisterUser.setLastName(lname);
            // The phone number is added only under the phone-lookup flag; otherwise the request
            // leaves it unset.
            if (Utility.isPhoneNoLookup) {
                requestRegisterUser.setPhoneNumber(!TextUtils.isEmpty(mobile)?mobile:"");
            }

            requestRegisterUser.setDeviceType(deviceToken);
            // Utility.device_id must hold a decimal integer, since parseInt throws
            // NumberFormatException on anything else, including null or an empty string.
            requestRegisterUser.setDeviceId(Integer.parseInt(Utility.device_id));
            requestRegisterUser.setZipCode(zip);
            requestRegisterUser.setCustomerId(1);
            requestRegisterUser.setClientStoreId(clientStoreId);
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
        public void onSuccess(CommonResponse models) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
            }

            // Only the "1" code moves on to login; any other code shows the server's non-empty
            // details and leaves the form filled so the user can correct it.
            if (models.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                Utility.trackEvent(getClass().getSimpleName(), "Register Successfully", "Register");
                loginAsync loginAsync = new loginAsync();
                loginAsync.execute();
            } else {
                try {
                    if (models.getErrorMessage().getErrorDetails() != null && !models.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, models.getErrorMessage().getErrorDetails());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            // Posts the registration request built in the constructor.
            Result<CommonResponse> responses = PetesFreshApiService.getInstance().createUserRegistration(requestRegisterUser);
            return responses;
        }

        @Override
        public void onFailure(final RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
            }
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {
                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }
    }

    /**
     * Checks fields top to bottom and stops at the first failure, which gets an error and focus,
     * so only one message shows at a time. Messages come from resources localized to the saved
     * locale rather than the activity's own resources.
     */
    private boolean checkValidation() {
        Resources resource = LocaleHelper.setLocale(this, PrefUtils.getPrefLocale(context)).getResources();

        String fname = edt_fname.getText().toString().trim();
        String lname = edt_lname.getText().toString().trim();
        String zip = edt_zip.getText().toString().trim();
        String email = edt_email.getText().toString().trim();
        String pin = edt_pin.getText().toString().trim();
        String confirmpin = edt_confirm_pin.getText().toString().trim();
        String mobile = edt_mobileNO.getText().toString().trim();

        if (TextUtils.isEmpty(fname)) {
            edt_fname.setError(resource.getString(R.string.error_firstname));
            edt_fname.requestFocus();
            return false;
        } else if (fname.length() > 50) {
            edt_fname.setError(resource.getString(R.string.error_within_50_length));
            edt_fname.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(lname)) {
            edt_lname.setError(resource.getString(R.string.error_lastname));
            edt_lname.requestFocus();
            return false;
        } else if (lname.length() > 15) {
            edt_lname.setError(resource.getString(R.string.error_within_15_length));
            edt_lname.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(zip) && zip.length() != 5) {
            edt_zip.setError(resource.getString(R.string.enter_5_digit_zip_code));
            edt_zip.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(mobile) && mobile.length() != 10) {
            edt_mobileNO.setError(resource.getString(R.string.key_enter10DigitPhonno));
            edt_mobileNO.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(txt_pStore.getText().toString())) {
            AlertUtil.showInfoDialog(context, resource.getString(R.string.error_choose_store));
            return false;
        } else if (TextUtils.isEmpty(email)) {
            edt_email.setError(resource.getString(R.string.error_emailid));
            edt_email.requestFocus();
            return false;
        } else if (!email.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
            edt_email.setError(resource.getString(R.string.error_valid_emailid));
            edt_email.requestFocus();
            return false;
        }  else if (TextUtils.isEmpty(pin) ) {
            // PIN wording is used when passwordMinLength differs from Utility.passwordLengthMin,
            // which setContent copies into it only in password mode.
            edt_pin.setError(passwordMinLength!=Utility.passwordLengthMin? resource.getString(R.string.error_pin):resource.getString(R.string.key_enterPassword));
            edt_pin.requestFocus();
            return false;
        } else if (pin.length() < passwordMinLength) {
            edt_pin.setError(passwordValidationMsg);
            edt_pin.requestFocus();
            return false;
        }  else if (TextUtils.isEmpty(confirmpin)) {
            edt_confirm_pin.setError(passwordMinLength!=Utility.passwordLengthMin? resource.getString(R.string.error_confirm_pin) :resource.getString(R.string.key_enterConfirmPassword));
            edt_confirm_pin.requestFocus();
            return false;
        } else if (!confirmpin.equals(pin)) {
            edt_confirm_pin.setError(passwordMinLength!=Utility.passwordLengthMin? resource.getString(R.string.key_matchPINValidation):resource.getString(R.string.key_matchPasswordValidation));

            edt_confirm_pin.requestFocus();
            return false;
        }

        return true;
    }
    /*change drawable color of a TextView's compound drawables*/
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
                }else {
                    drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
                }

            }
        }
    }
    /*change drawable color when the Edittext(Single Compound Drawable) type
    * Edittext method over loading*/
    private void setTextViewDrawableColor(EditText editText, int color) {
        for (Drawable drawable : editText.getCompoundDrawables()) {
            if (drawable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
                }else {
                    drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
                }

            }
        }
    }
    /**
     * Downloads the selectable stores once per screen creation and fills the parallel name and
     * store lists that the store dialog and clientStoreId depend on.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetClientStore> {
        Dialog progressbarfull;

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
        public void onSuccess(ResponseGetClientStore models) {

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
            }
            if (models.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // Names are added in the server's order, keeping index i in stringArrayAdapter
                // matched to index i in getClientStoresArrayList.
                stringArrayAdapter = new ArrayList<>();
                getClientStoresArrayList = models.getGetClientStores();
                for (int i = 0; i < models.getGetClientStores().size(); i++) {
                    stringArrayAdapter.add(models.getGetClientStores().get(i).getClientStoreName());
                }
                // Exactly one store is selected automatically, filling clientStoreId and the field
                // text. With zero or several, the user must pick one, and checkValidation rejects
                // the form until a name is shown.
                if (stringArrayAdapter!=null && stringArrayAdapter.size()==1){
                    clientStoreId = getClientStoresArrayList.get(0).getClientStoreId();
                    txt_pStore.setText(stringArrayAdapter.get(0));
                }else {
                    txt_pStore.setOnClickListener(RegisterActivity.this);
                    setTextViewDrawableColor(txt_pStore, R.color.app_green);
                }

            } else {
                try {
                    if (models.getErrorMessage().getErrorDetails() != null && !models.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, models.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ResponseGetClientStore> doInBackground(Void... voids) {
            // The store lookup sends an empty common request body.
            CommonPostRequest requestLogin = new CommonPostRequest();
            Result<ResponseGetClientStore> responses = PetesFreshApiService.getInstance().getClientStore(requestLogin);
            return responses;
        }

        @Override
        public void onFailure(final RetrofitError error) {

            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error ex) {
                    ex.printStackTrace();
                }
            }
            // Store-load failures show the network message; the store lists stay null, so tapping
            // the store field shows the "not available" notice.
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {
                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper so the activity is created with the saved
        // language already applied.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies all texts on every resume, including the return from the language screen.
        setLocalization();
    }

    private void setLocalization() {
        Resources resource = LocaleHelper.setLocale(this, PrefUtils.getPrefLocale(context)).getResources();


        // Known locales show their language name in that language; any other value shows the
        // localized "choose language" prompt.
        if (Utility.english_local.equals(PrefUtils.getPrefLocale(context))) {
            lblChooseLan.setText("English");
        } else if (Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) {
            lblChooseLan.setText("Español");
        } else {
            lblChooseLan.setText(resource.getString(R.string.lbl_choose_language));

        }
        edt_fname.setHint(resource.getString(R.string.first_name));
        edt_lname.setHint(resource.getString(R.string.last_name));
        edt_zip.setHint(resource.getString(R.string.zip_code));
        txt_pStore.setHint(resource.getString(R.string.lbl_preferred_store));
        edt_email.setHint(resource.getString(R.string.email_address));
        lblUserName.setText(resource.getString(R.string.this_will_be_your_username));
        if(Utility.isPasswordValidation) {
            edt_pin.setHint(resource.getString(R.string.key_Password));
            edt_confirm_pin.setHint(resource.getString(R.string.key_ConfirmPassword));
            // Replaces the message set in setContent with the saved-locale version so the PIN
            // length error matches the screen's language.
            passwordValidationMsg = resource.getString(R.string.key_invalidatePasswordMsgDetails);
        }else {
            edt_pin.setHint(resource.getString(R.string._4_digit_pin));
            edt_confirm_pin.setHint(resource.getString(R.string.confirm_pin));
            passwordValidationMsg = resource.getString(R.string.error_4_digit_pin);
        }
        txt_btn_signUp.setText(resource.getString(R.string.submit));
        txt_btn_cancel.setText(resource.getString(R.string.cancel));
        txtToolbarTitle.setText(resource.getString(R.string.sign_up));


        // Joins the lead-in text and the terms link text, then colors the link part blue from the
        // end of the lead-in to the end. A 30-character lead-in and 60 characters in total give
        // characters 30 to 59 in blue.
        String text = resource.getString(R.string.key_BytappingSubmitIagree)+resource.getString(R.string.key_TCandPP);
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_blue)), resource.getString(R.string.key_BytappingSubmitIagree).length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_apply_terms.setText(spannable, TextView.BufferType.SPANNABLE);





    }
}
