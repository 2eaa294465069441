/*
 * Signs a user in, or lets them continue as a guest, and then routes them to the home screen or to
 * a store picker. onCreate builds the form, starts a company-settings request that decides which
 * registration options and policy links appear, and asks for notification permission. onResume
 * then relabels everything in the stored locale. A sign-in sends the typed credentials through
 * loginAsync, and both the login and guest paths end in EcomStoreBasedSetData, which uses the
 * cached store list (fetched by GetClientStoreAsync when absent) to pick the store. Most state
 * passes through PrefUtils preferences and static Utility flags rather than through fields of this
 * class.
 */
package com.seldaro;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.seldaro.models.GetContactInfo;
import com.seldaro.models.RequestGetCompanySettingsByStoreGroup;
import com.seldaro.models.RequestLogin;
import com.seldaro.models.ResponseContactList;
import com.seldaro.models.ResponseGetClientStore;
import com.seldaro.models.ResponseLogin;
import com.seldaro.webapi.EnvironmentConfig;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Acts as its own click listener: onClick dispatches on view id for every tappable view that
 * setContent registers.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in setContent; dialogs, preferences and all the async tasks read it, so
     * setContent must run before any of them.
     */
    Context context;
    Toolbar loginToolbar;
    ImageView txtBack;
    EditText edt_username, edt_pin;
    TextView txt_btn_register, txt_btn_forgot_pin, txt_btn_signin, txtTermsConditions, txtPrivacy, txt_btn_registerwith_card;
    TextView lblChooseLan, lblRememberMe, txtToolbarTitle, txtContinueAsGuest;
    RelativeLayout relLoginContainer;
    LinearLayout linLocalization, linCheckRememberMe;
    /**
     * Mirrors the remember-me check image. It is toggled in onClick and seeded from the stored
     * reminder preference, and it is written back to preferences only when a non-guest sign-in
     * reaches the home screen.
     */
    boolean isCheckRememberMe = false;
    ImageView imgRememberMe;

    /**
     * Filled from the contact-settings response. They stay null until that request succeeds with
     * matching entries, and the privacy and terms taps pass whatever they hold to the web view.
     */
    String privacyTitle, termsTitle, privacyUrl, termsUrl;
    /**
     * Set from the link-card registration setting; when true, the register tap shows the link-card
     * confirm dialog instead of opening the plain registration screen.
     */
    boolean isvisible_btn_registerwith_card = false;
    /**
     * Error texts for the PIN/password field, picked by Utility.isPasswordValidation in setContent
     * and refreshed in the current locale by setLocalization; checkValidation shows them.
     */
    String passwordValidationMsg, currentPSWEmpty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before setContent, which looks up every view by id.
        setContentView(R.layout.activity_login);
        setContent();
        // Runs after setContent because the dialogs it may show use the context field set there.
        askNotificationPermission();
    }

    /**
     * On Android 13 and newer, notifications need the runtime POST_NOTIFICATIONS permission; on
     * older versions the whole method does nothing.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Permission already granted: nothing to ask and no dialog to show.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                return;
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // For the app versions that show the login toolbar, only an info dialog appears,
                // and Utility.isPermissionDialogDisplay keeps it to one showing while the flag
                // stays set. Other versions clear the flag and show a confirm dialog that is
                // handed the launcher, so the request can be made from that dialog.
                if (Utility.appVersion == 1.4 || Utility.appVersion == 1.1 || Utility.appVersion == 1.2 || Utility.appVersion == 1.3) {
                    if (!Utility.isPermissionDialogDisplay) {
                        AlertUtil.showInfoDialog(context, getString(R.string.keyPermissionNotificationMessage));
                    }
                    Utility.isPermissionDialogDisplay = true;
                } else {
                    Utility.isPermissionDialogDisplay = false;
                    AlertUtil.showConfirmDialogForPermission(context, requestPermissionLauncher);
                }
            } else {
                // First request, or no rationale to show: versions other than the toolbar ones
                // clear the shown flag so that a denial from this request can show the info dialog
                // again.
                if (!(Utility.appVersion == 1.4 || Utility.appVersion == 1.1 || Utility.appVersion == 1.2 || Utility.appVersion == 1.3)) {
                    Utility.isPermissionDialogDisplay = false;
                }
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Registered as a field initializer so registration happens before the activity is started,
     * which the activity-result API requires. On denial it shows the notification info dialog, at
     * most once while the shared flag stays set.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (!isGranted) {
                    if (!Utility.isPermissionDialogDisplay) {
                        AlertUtil.showInfoDialog(context, getString(R.string.keyPermissionNotificationMessage));
                    }
                    Utility.isPermissionDialogDisplay = true;
                }
            });

    /**
     * Binds views, derives guest and logout state from stored preferences, configures the PIN
     * field and starts the company-settings request. Called once from onCreate; the texts it sets
     * may be replaced by setLocalization on every resume.
     */
    public void setContent() {
        context = LoginActivity.this;
        Utility.currentSelectTab = 0;
        // Guest state is recomputed on each creation: it is reset to false, then set true only
        // when a stored user carries the guest token that the guest path saves. Example: a stored
        // user with token "mobileguest" stays a guest, while any other token leaves the guest flag
        // false.
        PrefUtils.setPrefIsGuestUser(context, false);
        if (PrefUtils.getUser(context) != null && PrefUtils.getPrefUserToken(context).equals("mobileguest"))
            PrefUtils.setPrefIsGuestUser(context, true);
        // Everyone but a stored guest is marked as logged out on reaching this screen.
        if (!PrefUtils.getPrefIsGuestUser(context))
            PrefUtils.setPrefIsLogout(context, true);
        loginToolbar = findViewById(R.id.loginToolbar);
        // Hidden by default and shown further down only for certain app versions; its visibility
        // also decides what back does.
        loginToolbar.setVisibility(View.GONE);
        txtBack = findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_pin = (EditText) findViewById(R.id.edt_pin);
        // Password mode allows up to 12 characters of any text, while PIN mode allows only 4
        // digits. The messages chosen here are the ones checkValidation shows.
        if (Utility.isPasswordValidation) {
            edt_pin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edt_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            passwordValidationMsg = getString(R.string.key_invalidatePasswordMsg);
            currentPSWEmpty = getString(R.string.key_enterPassword);
        } else {
            edt_pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            edt_pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            passwordValidationMsg = getString(R.string.error_login_pin);
            currentPSWEmpty = getString(R.string.error_pin);
        }
        txt_btn_forgot_pin = (TextView) findViewById(R.id.txt_btn_forgot_pin);
        txt_btn_forgot_pin.setOnClickListener(this);
        txt_btn_signin = (TextView) findViewById(R.id.txt_btn_signin);
        txt_btn_signin.setOnClickListener(this);
        txt_btn_register = (TextView) findViewById(R.id.txt_btn_register);
        txt_btn_register.setOnClickListener(this);
        // Html.fromHtml renders the markup, so only the register part appears underlined after the
        // plain prompt.
        String html_forgot_cart = getString(R.string.new_user) + "<u>" + getString(R.string.register_here) + "</u>";
        txt_btn_register.setText(Html.fromHtml(html_forgot_cart));
        txtPrivacy = (TextView) findViewById(R.id.txtPrivacy);
        txtPrivacy.setOnClickListener(this);
        txtTermsConditions = (TextView) findViewById(R.id.txtTermsConditions);
        txtTermsConditions.setOnClickListener(this);
        relLoginContainer = (RelativeLayout) findViewById(R.id.relLoginContainer);
        linLocalization = (LinearLayout) findViewById(R.id.linLocalization);
        // The language chooser stays hidden unless Spanish support is enabled.
        linLocalization.setVisibility(View.GONE);
        linLocalization.setOnClickListener(this);
        if (Utility.isSpanishLanguageSupport) {
            linLocalization.setVisibility(View.VISIBLE);
        }
        linCheckRememberMe = (LinearLayout) findViewById(R.id.linCheckRememberMe);
        linCheckRememberMe.setOnClickListener(this);
        imgRememberMe = (ImageView) findViewById(R.id.imgRememberMe);
        lblRememberMe = (TextView) findViewById(R.id.lblRememberMe);

        txt_btn_registerwith_card = (TextView) findViewById(R.id.txt_btn_registerwith_card);
        // Hidden here and not made visible anywhere in this class, although its label and click
        // handler are still set.
        txt_btn_registerwith_card.setVisibility(View.GONE);
        // Started before the rest of the form is filled. Its result toggles the register button,
        // the link-card flag, the card lengths and the policy links, and it shows a non-cancelable
        // progress dialog while it runs.
        new GetGlobalContactSettingsAsync().execute();
        txt_btn_registerwith_card.setText(getString(R.string.lbl_link_with) + context.getString(R.string.app_name) + getString(R.string.lbl_reward_card));
        txt_btn_registerwith_card.setOnClickListener(this);

        // The keyboard Done action runs the same validate-then-login sequence as the sign-in
        // button. Other actions return false so the default handling still applies.
        edt_pin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkValidation()) {
                        new loginAsync().execute();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // With remember-me saved, both the email and the stored PIN are prefilled and the box
        // starts checked; otherwise only the email is restored.
        if (PrefUtils.getPrefIsReminder(context)) {
            isCheckRememberMe = true;
            imgRememberMe.setImageResource(R.mipmap.ic_check_category);
            edt_username.setText(PrefUtils.getPrefUserEmail(context));
            edt_pin.setText(PrefUtils.getPrefUserPIN(context));
        } else {
            edt_username.setText(PrefUtils.getPrefUserEmail(context));
        }
        // The device token is fetched only when none is stored. loginAsync reads it when it is
        // constructed, so a sign-in sent before this completes carries the stored empty value.
        if (PrefUtils.getPrefDeviceToken(context).equalsIgnoreCase("")) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // On failure only a warning is logged and the stored token stays empty, so the
                    // next creation of this screen tries again.
                    if (!task.isSuccessful()) {
                        Log.w("Login Page", "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                    // Saved for later login requests, which send it as device info.
                    PrefUtils.setPrefDeviceToken(context, token);
                    Log.d("Login page - token", "FCM registration token received");
                }
            });

        }
        Log.v("TAG", "Utility.appVersion ==>" + Utility.appVersion);

        // For these app versions the toolbar with its back arrow is shown, which also switches
        // onBackPressed to opening the home screen.
        if (Utility.appVersion == 1.4 || Utility.appVersion == 1.1 || Utility.appVersion == 1.2 || Utility.appVersion == 1.3) {
            loginToolbar.setVisibility(View.VISIBLE);
        }


        // These views are looked up last; setLocalization, which runs from onResume after
        // onCreate, is the first code to use them.
        lblChooseLan = (TextView) findViewById(R.id.lblChooseLan);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtContinueAsGuest = (TextView) findViewById(R.id.txtContinueAsGuest);
        txtContinueAsGuest.setOnClickListener(this);

    }

    /**
     * One dispatcher for every click listener registered in setContent; a view whose id is not
     * listed does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linLocalization:
                // fromHome false tells the language screen it was opened from login, and the
                // slide-in animation replaces the default transition.
                Intent intent = new Intent(context, ChooseLanguageActivity.class);
                intent.putExtra("fromHome", false);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_top, R.anim.stay);
                break;
            case R.id.txt_btn_signin:
                Utility.trackEvent(getClass().getSimpleName(),"Sign In","Press On Sign In");
                // Login starts only when every field passes; when a field fails, checkValidation
                // has already set the error and focus.
                if (checkValidation()) {
                    new loginAsync().execute();
                }
                break;
            case R.id.txtContinueAsGuest:
                // Guest path. When no user is stored, a stub user is created with the store id
                // from EnvironmentConfig, and isDefaultStoreForGuestUser is raised, which later
                // lets EcomStoreBasedSetData send a guest with several stores to the store picker.
                PrefUtils.setPrefIsGuestUser(context, true);
                ResponseLogin user;
                if (PrefUtils.getUser(context) == null) {
                    Utility.isDefaultStoreForGuestUser = true;
                    user = new ResponseLogin();
                    user.setClientStoreId(EnvironmentConfig.GetClientStore());
                    PrefUtils.setUser(context, user);
                }
                // Uses the cached store list when both it and its entries are present, and fetches
                // it otherwise; both routes end in EcomStoreBasedSetData.
                ResponseGetClientStore store = PrefUtils.getStore(context);
                if (store != null && store.getGetClientStores() != null) {
                    ArrayList<ResponseGetClientStore.GetClientStores> getClientStores = store.getGetClientStores();
                    EcomStoreBasedSetData(getClientStores);
                } else {
                    new GetClientStoreAsync().execute();
                }
                break;

            case R.id.txt_btn_forgot_pin:
                Utility.trackEvent(getClass().getSimpleName(),"Forgot PIN","Press On Forgot Pin");
                startActivity(new Intent(context, ForgotPinActivity.class));
                break;
            case R.id.txt_btn_register:
                Utility.trackEvent(getClass().getSimpleName(),"Register","Press On Register");
                // When link-card registration is allowed, the user is first offered the
                // loyalty-card choice in a dialog instead of going straight to registration.
                if (isvisible_btn_registerwith_card) {
                    AlertUtil.createConfirmDialogForLinkCard(context, getString(R.string.loyalty_card));
                } else {
                    startActivity(new Intent(context, RegisterActivity.class));
                }
                break;
            case R.id.txt_btn_registerwith_card:
                startActivity(new Intent(context, RegisterWithMyCardActivity.class));
                break;
            case R.id.txtBack:
                // Same as the system back: home screen when the toolbar is visible, finish
                // otherwise.
                onBackPressed();
                break;
            case R.id.txtPrivacy:
                Intent i = new Intent(context, ViewWebViewActivity.class);
                // The title and url come from the contact-settings response and are null if it has
                // not supplied them.
                i.putExtra("webTitle", privacyTitle);
                i.putExtra("url", privacyUrl);
                startActivity(i);
                break;
            case R.id.txtTermsConditions:
                Intent j = new Intent(context, ViewWebViewActivity.class);
                j.putExtra("webTitle", termsTitle);
                j.putExtra("url", termsUrl);
                startActivity(j);
                break;
            case R.id.linCheckRememberMe:
                // Only the in-memory flag and icon change here; the preference is written when a
                // sign-in completes.
                if (isCheckRememberMe) {
                    isCheckRememberMe = false;
                    imgRememberMe.setImageResource(R.mipmap.ic_uncheck_category);
                } else {
                    imgRememberMe.setImageResource(R.mipmap.ic_check_category);
                    isCheckRememberMe = true;
                }
                break;
        }
    }


    /**
     * Decides where the user goes once a store list is known, for guests and signed-in users
     * alike. A guest with a one-store list is first bound to that store, then the stored user's
     * store id is located in the list. If it is found, the user goes home, or to the picker for a
     * default guest with several stores. If it is not found, the store picker opens for a result,
     * and a successful result calls this method again.
     */
    private void EcomStoreBasedSetData(ArrayList<ResponseGetClientStore.GetClientStores> getClientStores) {
        ResponseGetClientStore responseGetClientStore = new ResponseGetClientStore();
        // A probe entry holding only the stored user's store id is built so indexOf can locate the
        // matching entry; the match depends on how GetClientStores defines equals.
        ResponseGetClientStore.GetClientStores getClientStores1 = responseGetClientStore.new GetClientStores();
        if (PrefUtils.getPrefIsGuestUser(context)) {
            ResponseLogin responseLogin;
            if (PrefUtils.getUser(context) == null) {
                responseLogin = new ResponseLogin();
            } else {
                responseLogin = PrefUtils.getUser(context);
            }
            // Example: with exactly one store in the list, a guest is bound to it, so the lookup
            // below finds that same store.
            if (getClientStores.size() == 1) {
                responseLogin.setClientStoreId(getClientStores.get(0).getClientStoreId());
                responseLogin.setClientStoreName(getClientStores.get(0).getClientStoreName());
                PrefUtils.setUser(context, responseLogin);
            }
        }
        // Needs a stored user; the guest, login and picker paths all reach here after one has been
        // saved.
        getClientStores1.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());

        int index = getClientStores.indexOf(getClientStores1);
        if (index != -1) {
            try {
                ResponseGetClientStore.GetClientStores storeDetail = getClientStores.get(index);
                if (storeDetail != null) {
                    if (PrefUtils.getPrefIsGuestUser(context)) {
                        // Example: a guest who got the default stub store and sees three stores is
                        // sent to the picker. That launch is not for a result, so this screen
                        // stays open. A guest with one store, or with the default flag cleared,
                        // goes straight home.
                        if (getClientStores.size() != 1 && Utility.isDefaultStoreForGuestUser) {
                            if (Utility.isDefaultStoreForGuestUser) {
                                Intent intent = new Intent(context, LocationActivity.class);
                                intent.putExtra("AsGuest", true);
                                startActivity(intent);
                            }
                        } else {
                            // setContent checks this guest token on the next visit to treat the
                            // stored user as a guest.
                            PrefUtils.setPrefUserToken(context, "mobileguest");
                            ResponseLogin responseLogin;
                            if (PrefUtils.getUser(context) == null) {
                                responseLogin = new ResponseLogin();
                            } else {
                                responseLogin = PrefUtils.getUser(context);
                            }
                            responseLogin.setClientStoreId(storeDetail.getClientStoreId());
                            responseLogin.setClientStoreName(storeDetail.getClientStoreName());
                            PrefUtils.setUser(context, responseLogin);
                            // Per-session defaults are reset before the home screen opens, and
                            // finish removes login from the back stack.
                            Utility.setDefaultValue(context);
                            Intent intent = new Intent(context, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Signed-in path: the remember-me choice and the typed PIN are saved only
                        // now, after login and store resolution succeed. The PIN is stored
                        // whatever the choice, and setContent prefills it only when the reminder
                        // flag is set.
                        Utility.trackEvent("Set is Remember","is Remember "+isCheckRememberMe,"set remember login credentials");
                        PrefUtils.setPrefIsReminder(context, isCheckRememberMe);
                        PrefUtils.setPrefUserPIN(context, edt_pin.getText().toString());
                        Utility.setDefaultValue(context);
                        Intent intent = new Intent(context, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The stored store id is not in the list, so the picker opens with an extra saying
            // which path led here, and its result is awaited.
            Intent intent = new Intent(context, LocationActivity.class);
            if (PrefUtils.getPrefIsGuestUser(context)) {
                intent.putExtra("AsGuest", true);
            } else {
                intent.putExtra("AsNormalLogin", true);
            }
            locationActivityResultLauncher.launch(intent);
        }

    }

    /**
     * On RESULT_OK the store list is reread, or fetched when absent, and EcomStoreBasedSetData
     * runs again with whatever the picker saved. Any other result leaves the user on the login
     * screen.
     */
    ActivityResultLauncher<Intent> locationActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        // Handle the Intent
                        ResponseGetClientStore store = PrefUtils.getStore(context);
                        if (store != null && store.getGetClientStores() != null) {
                            ArrayList<ResponseGetClientStore.GetClientStores> getClientStores = store.getGetClientStores();
                            EcomStoreBasedSetData(getClientStores);
                        } else {
                            new GetClientStoreAsync().execute();
                        }
                    }
                }
            });


    /**
     * Reapplies every label in the stored locale, using resources from LocaleHelper.setLocale. It
     * runs on each resume, so a language chosen in ChooseLanguageActivity shows as soon as the
     * user returns.
     */
    private void setLocalization() {
        Resources resources = LocaleHelper.setLocale(this, PrefUtils.getPrefLocale(context)).getResources();

        if (Utility.isPasswordValidation) {
            passwordValidationMsg = resources.getString(R.string.key_invalidatePasswordMsg);
            currentPSWEmpty = resources.getString(R.string.key_enterPassword);
        } else {
            passwordValidationMsg = resources.getString(R.string.error_login_pin);
            currentPSWEmpty = resources.getString(R.string.error_pin);
        }

        // English and Spanish are shown by their own names whatever the interface language; any
        // other stored locale shows the translated prompt.
        if (Utility.english_local.equals(PrefUtils.getPrefLocale(context))) {
            lblChooseLan.setText("English");
        }
        else if (Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) {
            lblChooseLan.setText("Espa\u00f1ol");
        }
        else {
            lblChooseLan.setText(resources.getString(R.string.lbl_choose_language));
        }

        edt_username.setHint(resources.getString(R.string.username_e_mail_address));
        edt_pin.setHint(resources.getString(R.string.pin));
        // In password mode this replaces the PIN hint that was just set.
        if (Utility.isPasswordValidation) {
            edt_pin.setHint(resources.getString(R.string.key_Password));
        }
        lblRememberMe.setText(resources.getString(R.string.remember_me));
        String html_forgot_cart;
        if (Utility.isPasswordValidation) {
            html_forgot_cart = "<u>" + resources.getString(R.string.key_ForgotPasswordTitle) + "</u>";
        } else {
            html_forgot_cart = "<u>" + resources.getString(R.string.forgot_pin) + "</u>";
        }

        txt_btn_forgot_pin.setText(Html.fromHtml(html_forgot_cart));
        txt_btn_signin.setText(resources.getString(R.string.sign_in));
        // The register prompt is rebuilt with a space before the underlined part and rendered
        // through Html.fromHtml again.
        html_forgot_cart = resources.getString(R.string.new_user) + " " + "<u>" + resources.getString(R.string.register_here) + "</u>";

        txt_btn_register.setText(Html.fromHtml(html_forgot_cart));
        String s = resources.getString(R.string.lbl_link_with) + resources.getString(R.string.app_name) + resources.getString(R.string.lbl_reward_card);
        txt_btn_registerwith_card.setText(s);
        txtToolbarTitle.setText(resources.getString(R.string.txt_signin));
        txtContinueAsGuest.setText(resources.getString(R.string.continue_as_guest));
        txtPrivacy.setText(resources.getString(R.string.key_privacy_policy));
        txtTermsConditions.setText(resources.getString(R.string.lbl_terms_condition));
    }

    private boolean checkValidation() {
        // Resources come from the stored locale so that the email messages match the relabelled
        // screen.
        Resources resources = LocaleHelper.setLocale(context, PrefUtils.getPrefLocale(context)).getResources();
        String username = edt_username.getText().toString().trim();
        String pin = edt_pin.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            edt_username.setError(resources.getString(R.string.error_emailid));
            edt_username.requestFocus();
            return false;
        } else if (!username.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
            edt_username.setError(resources.getString(R.string.error_valid_emailid));
            edt_username.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(pin)) {
            edt_pin.setError(currentPSWEmpty);
            edt_pin.requestFocus();
            return false;
        } else if (pin.length() < Utility.passwordLengthMinValidation) {
            edt_pin.setError(passwordValidationMsg);
            edt_pin.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Sends the credentials to the login endpoint and, on success, stores the user and hands off
     * to store resolution. A full-screen, non-cancelable progress dialog blocks input meanwhile.
     */
    public class loginAsync extends BaseRestAsyncTask<Void, ResponseLogin> {
        Dialog progressbarfull;
        RequestLogin requestLogin;

        /**
         * The request is built in the constructor, on the thread that calls new, so doInBackground
         * never reads the views. The device info field carries the FCM token saved in preferences.
         */
        public loginAsync() {
            String username = edt_username.getText().toString().trim();
            String pin = edt_pin.getText().toString().trim();
            requestLogin = new RequestLogin();
            requestLogin.setUserName(username);
            requestLogin.setPassword(pin);
            requestLogin.setDeviceInfo(PrefUtils.getPrefDeviceToken(context));
            requestLogin.setDeviceId(Utility.device_id);
            requestLogin.setCustomerId("1");
            requestLogin.setMobileOS("android");
            requestLogin.setDeviceRegistrationId("1.0.4");
            // Example format: the os.version property followed by the build's incremental id in
            // parentheses, such as "5.10(123456)"; the model likewise appends the product name in
            // parentheses.
            requestLogin.setMobileOSVersion(System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
            requestLogin.setMobileModel(Build.MODEL + " (" + Build.PRODUCT + ")");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // requestWindowFeature has to be called before setContentView, which is why the
            // no-title request precedes the layout; the dim flag is cleared so the screen behind
            // stays undimmed.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }


        @Override
        protected Result<ResponseLogin> doInBackground(Void... voids) {
            // Only the network call happens here; everything it sends was prepared in the
            // constructor.
            return PetesFreshApiService.getInstance().createUserLogin(requestLogin);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The dialog is dismissed and nulled, so a second callback skips it; a dismiss that
            // throws is printed and ignored.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // showError turns the failure into a message; a null result means no dialog is shown.
            String result = Utility.showError(error, context);
            if (result != null) {
                AlertUtil.showInfoDialog(context, result);
            }
        }


        @Override
        public void onSuccess(ResponseLogin responseLogin) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }

            // An error code of "1" is treated as success. A user without a member number is
            // rejected with a message and nothing is stored.
            if (responseLogin.getErrorMesasge().getErrorCode().equalsIgnoreCase("1")) {
                if (!TextUtils.isEmpty(responseLogin.getMemberNumber())) {
                    // The id passed to setUserId joins the two values; for example, user 42 with
                    // member 1001 gives "42_1001".
                    MyApplication.getInstance().setUserId(responseLogin.getUserId() + "_" + responseLogin.getMemberNumber());
                    // Clearing the guest flag before EcomStoreBasedSetData makes it take the
                    // signed-in branch, which saves remember-me and the PIN.
                    PrefUtils.setPrefIsGuestUser(context, false);
                    PrefUtils.setUser(context, responseLogin);
                    ResponseGetClientStore store = PrefUtils.getStore(context);
                    if (store != null && store.getGetClientStores() != null) {
                        ArrayList<ResponseGetClientStore.GetClientStores> getClientStores = store.getGetClientStores();
                        EcomStoreBasedSetData(getClientStores);
                    } else {
                        new GetClientStoreAsync().execute();
                    }
                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.member_no_error));
                }
            } else {
                try {
                    // Server error details are shown only when non-empty; an exception from a
                    // missing error object is printed and swallowed.
                    if (responseLogin.getErrorMesasge().getErrorDetails() != null && !responseLogin.getErrorMesasge().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseLogin.getErrorMesasge().getErrorDetails());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches company settings and contact info for the configured store group before login. Its
     * results decide which registration options and policy links work on this screen.
     */
    public class GetGlobalContactSettingsAsync extends BaseRestAsyncTask<Void, ResponseContactList> {
        Dialog progressbarfull;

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
        protected Result<ResponseContactList> doInBackground(Void... voids) {
            // Built inside doInBackground, reading only string resources and configuration, not
            // views.
            RequestGetCompanySettingsByStoreGroup requestGetCompanySettingsByStoreGroup = new RequestGetCompanySettingsByStoreGroup();

            requestGetCompanySettingsByStoreGroup.setClientAppName(getString(R.string.app_name));
            requestGetCompanySettingsByStoreGroup.setClientId(getString(R.string.client_id));
            requestGetCompanySettingsByStoreGroup.setStoreGroupId(EnvironmentConfig.GetClientStore());
            requestGetCompanySettingsByStoreGroup.setStoreId(Utility.getStoreIdForContactBeforeLogin());

            return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfo(requestGetCompanySettingsByStoreGroup);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            String result = Utility.showError(error, context);
            if (result != null) {
                AlertUtil.showInfoDialog(context, result);
            }
        }


        @Override
        public void onSuccess(ResponseContactList responseContactList) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // Each setting is parsed in its own try block, so one missing or malformed value does
            // not stop the others.
            if (responseContactList.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                try {
                    // The register button is hidden first and shown only for an explicit "true" in
                    // any case, so a missing setting leaves it hidden.
                    txt_btn_register.setVisibility(View.GONE);
                    if (responseContactList.getCompanySettings().getAllowNewRegistration().equalsIgnoreCase("true")) {
                        txt_btn_register.setVisibility(View.VISIBLE);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Any exception, for example from absent settings, leaves the link-card option
                    // off.
                    if (responseContactList.getCompanySettings().getAllowLinkCardRegistration().equalsIgnoreCase("true")) {
                        isvisible_btn_registerwith_card = true;
                    } else {
                        isvisible_btn_registerwith_card = false;
                    }
                } catch (final Exception e) {
                    isvisible_btn_registerwith_card = false;
                    e.printStackTrace();
                }

                try {
                    // Example: "8" gives 8, while a null, empty or non-numeric value throws and
                    // stores -1 instead.
                    Utility.MemberCardMinLength = Integer.parseInt(responseContactList.getCompanySettings().getMemberCardMinLength());
                } catch (final Exception e) {
                    Utility.MemberCardMinLength = -1;
                    e.printStackTrace();
                }

                try {
                    Utility.MemberCardMaxLength = Integer.parseInt(responseContactList.getCompanySettings().getMemberCardMaxLength());
                } catch (final Exception e) {
                    Utility.MemberCardMaxLength = -1;
                    e.printStackTrace();
                }

                try {
                    // Non-social entries with a value supply the policy links. Titles containing
                    // "privacy" are matched before "terms", so "Privacy Terms" becomes the privacy
                    // link shown as "Privacy Policy", while "Terms of Use" sets the terms link. A
                    // later matching entry overwrites an earlier one.
                    for (int i = 0; i < responseContactList.getSocialMediaSettings().size(); i++) {
                        if (responseContactList.getSocialMediaSettings().get(i).getIsSocialMedia().equals("false") && !TextUtils.isEmpty(responseContactList.getSocialMediaSettings().get(i).getValue())) {
                            if (responseContactList.getSocialMediaSettings().get(i).getTitle().toLowerCase().contains("privacy")) {
                                if (responseContactList.getSocialMediaSettings().get(i).getTitle().equals("Privacy Terms")) {
                                    privacyTitle = "Privacy Policy";
                                } else {
                                    privacyTitle = responseContactList.getSocialMediaSettings().get(i).getTitle();
                                }
                                privacyUrl = responseContactList.getSocialMediaSettings().get(i).getValue();
                            } else if (responseContactList.getSocialMediaSettings().get(i).getTitle().toLowerCase().contains("terms")) {
                                termsTitle = responseContactList.getSocialMediaSettings().get(i).getTitle();
                                termsUrl = responseContactList.getSocialMediaSettings().get(i).getValue();
                            }
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Server error details are shown only when present; all the settings, links
                    // and button states keep their earlier values.
                    if (responseContactList.getErrorMessage().getErrorDetails() != null && !responseContactList.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseContactList.getErrorMessage().getErrorDetails());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the store list with an empty request, caches it with PrefUtils.setStore so later guest
     * taps and picker results reuse it, then resolves the user's store.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetClientStore> {
        Dialog progressbarfull;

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
        protected Result<ResponseGetClientStore> doInBackground(Void... voids) {
            CommonPostRequest request = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getClientStore(request);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            String result = Utility.showError(error, context);
            if (result != null) {
                AlertUtil.showInfoDialog(context, result);
            }
        }

        @Override
        public void onSuccess(ResponseGetClientStore responseGetClientStore) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            if (responseGetClientStore.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // Cached before resolution, so if EcomStoreBasedSetData opens the picker, the
                // picker result reuses this list without fetching it again.
                PrefUtils.setStore(context, responseGetClientStore);
                ArrayList<ResponseGetClientStore.GetClientStores> getClientStores = responseGetClientStore.getGetClientStores();
                EcomStoreBasedSetData(getClientStores);
            } else {
                try {
                    if (responseGetClientStore.getErrorMessage().getErrorDetails() != null && !responseGetClientStore.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseGetClientStore.getErrorMessage().getErrorDetails());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The base context passes through LocaleHelper.onAttach before anything reads resources, so
     * the whole activity works in the context it returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));

    }

    /**
     * Alternate settings loader that reads contact info directly. Card lengths become -1 when null
     * or empty, and both registration switches need a case-insensitive "true".
     */
    public class GetContactInfoAsync extends BaseRestAsyncTask<Void, GetContactInfo> {
        Dialog progressbarfull;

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
        protected Result<GetContactInfo> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().GetContactInfo();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }

            String result = Utility.showError(error, context);
            if (result != null) {
                AlertUtil.showInfoDialog(context, result);
            }
        }


        @Override
        public void onSuccess(GetContactInfo getContactInfo) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }

            // Example: "16" sets 16, while null or "" sets -1.
            if (!(getContactInfo.getMemberCardMinLength() == null || getContactInfo.getMemberCardMinLength().equals(""))) {
                Utility.MemberCardMinLength = Integer.parseInt(getContactInfo.getMemberCardMinLength());
            } else {
                Utility.MemberCardMinLength = -1;
            }

            if (!(getContactInfo.getMemberCardMaxLength() == null || getContactInfo.getMemberCardMaxLength().equals(""))) {
                Utility.MemberCardMaxLength = Integer.parseInt(getContactInfo.getMemberCardMaxLength());
            } else {
                Utility.MemberCardMaxLength = -1;
            }

            // A null or non-"true" value hides the register button, so the flag decides visibility
            // either way.
            if (getContactInfo.getAllowNewRegistration() != null && getContactInfo.getAllowNewRegistration().equalsIgnoreCase("true")) {
                txt_btn_register.setVisibility(View.VISIBLE);
            } else {
                txt_btn_register.setVisibility(View.GONE);
            }

            if (getContactInfo.getAllowLinkCardRegistration() != null && getContactInfo.getAllowLinkCardRegistration().equalsIgnoreCase("true")) {
                isvisible_btn_registerwith_card = true;
            } else {
                isvisible_btn_registerwith_card = false;
            }
        }
    }

    /**
     * Relabels on every resume, which covers both the first display and the return from the
     * language chooser.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setLocalization();
    }

    /**
     * With the toolbar shown, back opens the home screen intent from Utility instead of closing;
     * otherwise it only finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if (loginToolbar.getVisibility() == View.VISIBLE) {
            startActivity(Utility.goToHomeScreen(context));
        } else {
            finish();
        }
    }

    /**
     * Builds a dialog offering to open this app's system settings page, where permissions can be
     * changed by hand. The 40-pixel inset keeps it off the screen edges around a transparent
     * background, and it can be cancelled.
     */
    private void permissionDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_action, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(back, 40);
        dialog.getWindow().setBackgroundDrawable(inset);
        dialog.setCancelable(true);

        TextView btnCancel = dialogView.findViewById(R.id.btnCancel);
        TextView btnOK = dialogView.findViewById(R.id.btnOk);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package: URI points the settings screen at this app, and NEW_TASK starts it
                // as its own task.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
