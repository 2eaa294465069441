/*
 * Runs the pre-login launcher screen: sign-in, registration, guest entry, a language picker, and
 * tiles that open coupons, weekly ad, locations, rewards, about and contact without an account.
 * onCreate styles the window, then calls setContent to bind views and start
 * GetGlobalContactSettingsAsync, and then asks for notification permission. That task's onSuccess
 * fills the shared fields that onClick later reads: the link-card flag and the privacy and terms
 * links. The guest path stores a placeholder user, then reuses the cached store list or fetches it
 * with GetClientStoreAsync. EcomStoreBasedSetData then opens home or the location picker, whose OK
 * result comes back through onActivityResult into the same routine.
 */
package com.seldaro;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.GetContactInfo;
import com.seldaro.models.RequestGetCompanySettingsByStoreGroup;
import com.seldaro.models.ResponseContactList;
import com.seldaro.models.ResponseGetClientStore;
import com.seldaro.models.ResponseLogin;
import com.seldaro.view.SquareView;
import com.seldaro.webapi.EnvironmentConfig;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * All tappable views bound in setContent use this activity as their listener, so every navigation
 * from the screen goes through the single switch on view id in onClick.
 */
public class ThirdVersionActivity extends AppCompatActivity
        implements View.OnClickListener {

    LinearLayout linLocalization, linNewUser, linSignIn;
    TextView lblDescription, lbSignIn, lblNewUser, lblLocation, lblAboutUs,
            lblRewards, lblContactUs, lblWelcome, lblChooseLan,
            lblWeeklyAd, lblCoupons,txtPrivacy,txtTermsConditions, txtLogInGuestUser;
    ImageView imgAppLogo;
    /**
     * setContent assigns this activity here. It stays null until then, so the permission callback,
     * the dialogs and the async tasks all depend on setContent running first in onCreate.
     */
    Context context;
    SquareView locationContainer, aboutUsContainer, contactUsContainer,
            rewardsContainer, couponContainer, weeklyAdContainer;
    /**
     * Stays false until GetGlobalContactSettingsAsync succeeds with AllowLinkCardRegistration
     * equal to "true". While false, the new-user tile opens RegisterActivity directly instead of
     * the link-card confirmation.
     */
    boolean isvisible_btn_registerwith_card;

    /**
     * The privacy and terms titles and URLs stay null until the settings response supplies them,
     * and onClick passes them as they are. actionName is a field, so a language tapped in an
     * earlier dialog is still set when the dialog reopens.
     */
    String termsTitle, privacyTitle, termsUrl, privacyUrl, actionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_third);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices skip the
        // dark-icon status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The window background is set here and again inside setStatusBarGradiant, which also
        // makes the system bars transparent over it on API 21 and above.
        getWindow().setBackgroundDrawableResource(R.mipmap.lewis_bg);
        setStatusBarGradiant(this);
        // Must come before askNotificationPermission, because setContent assigns context, which
        // the permission dialogs receive.
        setContent();
        askNotificationPermission();
    }

    /**
     * Registered in a field initializer, so it exists before the activity is started, as
     * registerForActivityResult requires. On denial, the explanation shows only while
     * Utility.isPermissionDialogDisplay is false, and the flag is then set true;
     * askNotificationPermission clears it before each request.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        if (!isGranted) {
                            if(!Utility.isPermissionDialogDisplay){
                                // Inform user that the app will not show notifications.
                                AlertUtil.showInfoDialog(context, getString(R.string.keyPermissionNotificationMessage));
                            }
                            Utility.isPermissionDialogDisplay = true;
                        }
                    });

    /**
     * Acts only on API 33 and above while POST_NOTIFICATIONS is not granted. When the system
     * reports that a rationale should be shown, a confirmation dialog is given the launcher to
     * start the request itself; otherwise the system prompt opens at once.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // Cleared on both branches so that a denial from this request shows the
                // information dialog once.
                Utility.isPermissionDialogDisplay = false;
                AlertUtil.showConfirmDialogForPermission(context, requestPermissionLauncher);
            } else {
                // Directly ask for the permission
                Utility.isPermissionDialogDisplay = false;
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    public void setContent() {

        context = this;

        // Every visit to this screen records that the first launch is over and resets the selected
        // tab index to 0.
        PrefUtils.setPrefIsAppFirstTime(this, false);
        Utility.currentSelectTab = 0;

        // The guest flag is cleared and then read back. When it reads false, the session is marked
        // as logged out, so this screen starts without a guest or user session.
        PrefUtils.setPrefIsGuestUser(context,false);
        if(!PrefUtils.getPrefIsGuestUser(context)){
            PrefUtils.setPrefIsLogout(context,true);
        }

        linLocalization = findViewById(R.id.linLocalization);
        couponContainer = findViewById(R.id.couponContainer);
        weeklyAdContainer = findViewById(R.id.weeklyAdContainer);
        locationContainer = findViewById(R.id.locationContainer);
        aboutUsContainer = findViewById(R.id.aboutUsContainer);
        rewardsContainer = findViewById(R.id.rewardsContainer);
        contactUsContainer = findViewById(R.id.contactUsContainer);
        imgAppLogo = findViewById(R.id.imgAppLogo);
        linNewUser = findViewById(R.id.linNewUser);
        linSignIn = findViewById(R.id.linSignIn);
        lbSignIn = findViewById(R.id.lbSignIn);
        lblNewUser = findViewById(R.id.lblNewUser);
        lblContactUs = findViewById(R.id.lblContactUs);
        lblRewards = findViewById(R.id.lblRewards);
        lblAboutUs = findViewById(R.id.lblAboutUs);
        lblLocation = findViewById(R.id.lblLocation);
        lblDescription = findViewById(R.id.lblDescription);
        lblWelcome = findViewById(R.id.lblWelcome);
        lblChooseLan = findViewById(R.id.lblChooseLan);
        lblWeeklyAd = findViewById(R.id.lblWeeklyAd);
        lblCoupons = findViewById(R.id.lblCoupons);
        txtPrivacy = findViewById(R.id.txtPrivacy);
        txtLogInGuestUser = findViewById(R.id.txtLogInGuestUser);
        txtTermsConditions = findViewById(R.id.txtTermsConditions);

        // Every view registered here is handled by the switch in onClick.
        linLocalization.setOnClickListener(this);
        couponContainer.setOnClickListener(this);
        weeklyAdContainer.setOnClickListener(this);
        locationContainer.setOnClickListener(this);
        aboutUsContainer.setOnClickListener(this);
        rewardsContainer.setOnClickListener(this);
        contactUsContainer.setOnClickListener(this);
        linNewUser.setOnClickListener(this);
        linSignIn.setOnClickListener(this);
        txtPrivacy.setOnClickListener(this);
        txtTermsConditions.setOnClickListener(this);
        txtLogInGuestUser.setOnClickListener(this);

        // Labels are filled before the settings request starts. Its progress dialog cannot be
        // cancelled, so the screen waits for the response or an error.
        setLocalization();
        new GetGlobalContactSettingsAsync().execute();
    }

    @Override
    public void onClick(View v) {

        // Strings come from the context LocaleHelper returns for the stored locale. Text and
        // intent extras then follow a language picked in the dialog, even though the activity is
        // not recreated after that pick.
        Context context1 = LocaleHelper.setLocale(ThirdVersionActivity.this,
                PrefUtils.getPrefLocale(context));
        Resources resources1 = context1.getResources();

        switch (v.getId()) {

            case R.id.linNewUser:
                // Before the settings call succeeds this flag is false, so an early tap always
                // goes to plain registration.
                if (isvisible_btn_registerwith_card){
                    AlertUtil.createConfirmDialogForLinkCard(context, resources1.getString(R.string.loyalty_card));
                } else {
                    Intent i = new Intent(context, RegisterActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.linSignIn:
                Intent i = new Intent(context, LoginActivity.class);
                startActivity(i);
                break;

            case R.id.linLocalization:
                chooseLanguageDialog();
                break;

            case R.id.couponContainer:
                Intent mIntent = new Intent(context, GetDepartmentWiseProductListActivity.class);
                // The department list receives productId "-1", the localized coupons title as its
                // name, and WithoutLogin set to true.
                mIntent.putExtra("productId" , "-1");
                mIntent.putExtra("productName" , resources1.getString(R.string.lbl_coupons));
                mIntent.putExtra("WithoutLogin" ,true);
                startActivity(mIntent);
                break;

            case R.id.weeklyAdContainer:
                Intent nIntent = new Intent(context, WeeklyAdActivity.class);
                nIntent.putExtra("Gallery" , true);
                nIntent.putExtra("WithoutLogin" ,true);
                startActivity(nIntent);
                break;

            case R.id.locationContainer:
                Intent i2 = new Intent(context, LocationWithoutLoginActivity.class);
                startActivity(i2);
                break;

            case R.id.rewardsContainer:
                Intent i4 = new Intent(context, RewardsBeforeLoginActivity.class);
                startActivity(i4);
                break;

            // About us and contact us open the same activity and differ only in toolbar title.
            // Both log the same tracking event, so analytics does not tell them apart.
            case R.id.aboutUsContainer:
                Utility.trackEvent(getClass().getSimpleName(), "Contact", "Press on contact tab in login screen");
                Intent mIntent2 = new Intent(context, DynimicContactActivity.class);
                mIntent2.putExtra("toolBarTitle" , resources1.getString(R.string.lbl_about_us));
                mIntent2.putExtra("WithoutLogin" ,true);
                startActivity(mIntent2);
                break;

            case R.id.contactUsContainer:
                Utility.trackEvent(getClass().getSimpleName(), "Contact",  "Press on contact tab in login screen");
                Intent mIntent1 = new Intent(context, DynimicContactActivity.class);
                mIntent1.putExtra("toolBarTitle" , resources1.getString(R.string.txt_contact_us));
                mIntent1.putExtra("WithoutLogin" ,true);
                startActivity(mIntent1);
                break;

            case R.id.txtPrivacy:
                // If the settings response has not arrived or held no privacy entry, title and URL
                // are both passed as null.
                Intent mIntent4 = new Intent(context, ViewWebViewActivity.class);
                mIntent4.putExtra("webTitle" , privacyTitle);
                mIntent4.putExtra("url" ,privacyUrl);
                startActivity(mIntent4);
                break;

            case R.id.txtTermsConditions:
                Intent mIntent5 = new Intent(context, ViewWebViewActivity.class);
                mIntent5.putExtra("webTitle" , termsTitle);
                mIntent5.putExtra("url" ,termsUrl);
                startActivity(mIntent5);
                break;

            case R.id.txtLogInGuestUser:
                // The guest flag is set first, because EcomStoreBasedSetData reads it to choose
                // between home and the store picker.
                PrefUtils.setPrefIsGuestUser(context,true);
                // With no stored user, a placeholder is saved whose store id is the environment's
                // client store. isDefaultStoreForGuestUser records that this id was not chosen by
                // the user, which makes multi-store lists open the picker.
                if(PrefUtils.getUser(context) == null){
                    Utility.isDefaultStoreForGuestUser =true;
                    ResponseLogin responseLogin = new ResponseLogin();
                    responseLogin.setClientStoreId(EnvironmentConfig.GetClientStore());
                    PrefUtils.setUser(context,responseLogin);
                }
                // A cached store list skips the network. Otherwise GetClientStoreAsync fetches it,
                // caches it, and calls the same selection routine.
                ResponseGetClientStore responseGetClientStore = PrefUtils.getStore(context);
                if (responseGetClientStore != null && responseGetClientStore.getGetClientStores() != null){
                    EcomStoreBasedSetData(responseGetClientStore.getGetClientStores());
                }else {
                    new GetClientStoreAsync().execute();
                }
                break;
            default:
                break;
        }
    }

    public void chooseLanguageDialog() {
        // Dims the screen behind to 0.2 and gives the window a transparent background, so the
        // layout's own shape shows. The font asset is loaded again each time the dialog opens.
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_action);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "avenir_heavy.otf");
        TextView txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setTypeface(typeface);
        TextView txtDeleteReminder = dialog.findViewById(R.id.txtDeleteReminder);
        TextView txtEditReminder = dialog.findViewById(R.id.txtEditReminder);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        btnOk.setTypeface(typeface);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setTypeface(typeface);

        Context context1 = LocaleHelper.setLocale(ThirdVersionActivity.this,
                PrefUtils.getPrefLocale(context));
        Resources resources1 = context1.getResources();

        txtDialogTitle.setText(resources1.getString(R.string.lbl_choose_language));
        btnOk.setText(resources1.getString(R.string.lbl_ok));
        btnCancel.setText(resources1.getString(R.string.lbl_cancel));

        // txtEditReminder selects English and txtDeleteReminder selects Spanish. Each tap colours
        // the chosen option green with white text and resets the other to white with black text.
        txtEditReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionName = "English";
                txtEditReminder.setBackgroundColor(ContextCompat.getColor(context, R.color.app_green));
                txtEditReminder.setTextColor(ContextCompat.getColor(context, R.color.white));
                txtDeleteReminder.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                txtDeleteReminder.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        });

        txtDeleteReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionName = "Spanish";
                txtDeleteReminder.setBackgroundColor(ContextCompat.getColor(context, R.color.app_green));
                txtDeleteReminder.setTextColor(ContextCompat.getColor(context, R.color.white));
                txtEditReminder.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                txtEditReminder.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the check, so OK with nothing picked just closes
                // it without changing anything.
                dialog.dismiss();
                if (actionName == null) {
                    return;
                }
                // Only "English", in any case, stores the English locale; any other non-null value
                // stores the Spanish one. setLocalization then redraws the labels in place.
                if(actionName.equalsIgnoreCase("English")){
                    PrefUtils.setPrefLocale(context , Utility.english_local);
                } else {
                    PrefUtils.setPrefLocale(context , Utility.spanish_local);
                }
                setLocalization();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Showing a dialog for a finishing activity fails because its window token is gone. The
        // cast is valid because context is this activity.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Called from setContent, from onResume, and after a language choice. It sets these eleven
     * labels only; txtPrivacy, txtTermsConditions and txtLogInGuestUser are not assigned here.
     */
    private void setLocalization() {

        Context context1 = LocaleHelper.setLocale(ThirdVersionActivity.this,
                PrefUtils.getPrefLocale(context));
        Resources resources1 = context1.getResources();
        lbSignIn.setText(resources1.getString(R.string.txt_signin));
        lblNewUser.setText(resources1.getString(R.string.txt_newuser));
        lblContactUs.setText(resources1.getString(R.string.txt_contact_us));
        lblWeeklyAd.setText(resources1.getString(R.string.lbl_weekly_ad));
        lblCoupons.setText(resources1.getString(R.string.lbl_coupons));
        lblRewards.setText(resources1.getString(R.string.lbl_rewards));
        lblAboutUs.setText(resources1.getString(R.string.lbl_about_us));
        lblLocation.setText(resources1.getString(R.string.lbl_locations));
        lblDescription.setText(resources1.getString(R.string.txt_launcher_description));
        lblWelcome.setText(resources1.getString(R.string.lbl_welcome));
        lblChooseLan.setText(resources1.getString(R.string.lbl_choose_language));
    }

    /**
     * From API 21 the window draws the system bar backgrounds itself. The bars are set transparent
     * with the background drawable behind them, so the image extends under the status and
     * navigation bars.
     */
    public void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.mipmap.lewis_bg);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets the activity's own resources start in the stored locale.
        // onClick and setLocalization still resolve strings through LocaleHelper.setLocale to pick
        // up later changes.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes labels whenever the screen returns, so a language changed on another screen
        // shows here too.
        setLocalization();
    }


    /*
     * Picks the user's store from the list and opens home or the store selection screen
     */
    private void EcomStoreBasedSetData(ArrayList<ResponseGetClientStore.GetClientStores> storeArrayList){
        // The probe carries only a store id. indexOf compares it with each list entry using
        // GetClientStores.equals, and the matching entry is then fetched from the list.
        ResponseGetClientStore responseGetClientStore = new ResponseGetClientStore();
        ResponseGetClientStore.GetClientStores getClientStores = responseGetClientStore.new GetClientStores();
        // For a guest with exactly one store, that store becomes the user's store, so the lookup
        // below searches for that entry's own id.
        if(PrefUtils.getPrefIsGuestUser(context)&& storeArrayList.size() == 1 ){
            ResponseLogin responseLogin = PrefUtils.getUser(context) == null ? new ResponseLogin() : PrefUtils.getUser(context);
            responseLogin.setClientStoreId(storeArrayList.get(0).getClientStoreId());
            responseLogin.setClientStoreName(storeArrayList.get(0).getClientStoreName());

            PrefUtils.setUser(context, responseLogin);
        }
        // getUser must not return null here. The guest tap in onClick stores a placeholder user
        // whenever none exists.
        getClientStores.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
        int indetify = storeArrayList.indexOf(getClientStores);
        if(indetify != -1){
            try {
                getClientStores = storeArrayList.get(indetify);
                if( getClientStores != null){

                    if(PrefUtils.getPrefIsGuestUser(context)){
                        // Goes to home when there is one store or the store id came from a user's
                        // choice. Example: a fresh guest with three stores has
                        // isDefaultStoreForGuestUser true, so the picker opens with AsGuest; with
                        // one store, home opens and finish drops this screen from the back stack.
                        if(storeArrayList.size() == 1 || !Utility.isDefaultStoreForGuestUser){
                            // Guest sessions store "mobileguest" as the user token, and the chosen
                            // store's id and name are written back to the stored user before
                            // defaults are applied.
                            PrefUtils.setPrefUserToken(context, "mobileguest");
                            ResponseLogin responseLogin = PrefUtils.getUser(context) == null ? new ResponseLogin() : PrefUtils.getUser(context);
                            responseLogin.setClientStoreId(getClientStores.getClientStoreId());
                            responseLogin.setClientStoreName(getClientStores.getClientStoreName());
                            PrefUtils.setUser(context, responseLogin);
                            Utility.setDefaultValue(context);
                            startActivity(new Intent(context,HomeActivity.class));
                            finish();
                        } else if (Utility.isDefaultStoreForGuestUser){
                            Intent intent = new Intent(context,LocationActivity.class);
                            intent.putExtra("AsGuest",true);
                            startActivity(intent);
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } else{
            // When the stored id is not in the list, the picker is opened for a result with
            // AsGuest or AsNormalLogin. onActivityResult then repeats the selection.
            Intent intent = new Intent(context,LocationActivity.class);
            if(PrefUtils.getPrefIsGuestUser(context)){
                intent.putExtra("AsGuest",true);
            } else {
                intent.putExtra("AsNormalLogin",true);
            }
            startActivityForResult(intent, Utility.KEY_GUEST_USER_LOCATION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the store request continues; a cancelled picker leaves this screen
        // unchanged. The selection reruns on the cached list, or on a fresh fetch if none is
        // stored.
        if(requestCode == Utility.KEY_GUEST_USER_LOCATION && resultCode == RESULT_OK){
            ResponseGetClientStore responseGetClientStore = PrefUtils.getStore(context);
            if (responseGetClientStore != null && responseGetClientStore.getGetClientStores() != null) {
                EcomStoreBasedSetData(responseGetClientStore.getGetClientStores());
            } else {
                new GetClientStoreAsync().execute();
            }
        }
    }

    /*
     * PROCEDURE WebService call get client store
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetClientStore> {

        /**
         * Full-screen, non-cancelable progress dialog owned by this task run. It is set to null
         * after dismissal so a second dismiss is not attempted.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestWindowFeature must run before setContentView, or the window rejects the
            // feature.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseGetClientStore> doInBackground(Void... params) {
            CommonPostRequest requestGetClientStore = new CommonPostRequest();
            // The request goes out with an empty CommonPostRequest, and the returned Result is
            // delivered to onSuccess or onFailure.
            return PetesFreshApiService.getInstance().getClientStore(requestGetClientStore);
        }

        @Override
        public void onFailure(final RetrofitError error) {
            error.printStackTrace();
            if (null != progressbarfull) {
                // Catching Error as well as Exception keeps a dismiss on a detached window from
                // crashing the app.
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // A message is shown only when Utility.showError returns text for this error.
            String str = Utility.showError(error, context);
            if (str != null) {
                AlertUtil.showInfoDialog(context, str);
            }
        }

        @Override
        public void onSuccess(final ResponseGetClientStore response) {
            if (null != progressbarfull) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // Error code "1" marks success. getErrorMessage must not be null, or this comparison
            // throws. The list is cached so later guest taps and picker results skip the network.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                PrefUtils.setStore(context, response);
                EcomStoreBasedSetData(response.getGetClientStores());
            } else {
                try {
                    // A failure code with null or empty details shows nothing to the user.
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * PROCEDURE WebService call for GetGlobalContactSettingsAsync
     */
    public class GetGlobalContactSettingsAsync extends BaseRestAsyncTask<Void, ResponseContactList> {

        /**
         * Same progress-dialog lifecycle as GetClientStoreAsync: created and shown before the
         * request, then dismissed and cleared on either outcome.
         */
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
        public void onFailure(final RetrofitError error) {
            error.printStackTrace();
            if (null != progressbarfull) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            String str = Utility.showError(error, context);
            if (str != null) {
                AlertUtil.showInfoDialog(context, str);
            }
        }

        @Override
        public void onSuccess(final ResponseContactList response) {
            if (null != progressbarfull) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                try {
                    // Only "true", compared ignoring case, enables the link-card path. A missing
                    // settings object or value throws and is caught, leaving the flag false.
                    if(response.getCompanySettings().getAllowLinkCardRegistration().equalsIgnoreCase("true")){
                        isvisible_btn_registerwith_card = true;
                    }else{
                        isvisible_btn_registerwith_card = false;
                    }
                } catch (Exception e){
                    isvisible_btn_registerwith_card = false;
                    e.printStackTrace();
                }
                //set  MemberCardMinLength
                try {
                    // The card length bounds live in shared Utility fields. Example: "16" parses
                    // to 16, while null or "" makes parseInt throw, so the bound becomes -1.
                    Utility.MemberCardMinLength = Integer.parseInt(response.getCompanySettings().getMemberCardMinLength());
                } catch (Exception  e){
                    Utility.MemberCardMinLength = -1;
                    e.printStackTrace();
                }

                //set  MemberCardMaxLength
                try {
                    Utility.MemberCardMaxLength = Integer.parseInt(response.getCompanySettings().getMemberCardMaxLength());
                } catch (Exception  e){
                    Utility.MemberCardMaxLength = -1;
                    e.printStackTrace();
                }

                try {
                    // Only entries with IsSocialMedia "false" and a non-empty value count. A title
                    // containing "privacy" is checked first, so "Privacy Terms" fills the privacy
                    // fields under the title "Privacy Policy". A later matching entry overwrites
                    // an earlier one, and an exception stops the scan but keeps fields already
                    // set.
                    for (int i = 0; i < response.getSocialMediaSettings().size(); i++) {
                        if(response.getSocialMediaSettings().get(i).getIsSocialMedia().equals("false")){
                            if(!TextUtils.isEmpty(response.getSocialMediaSettings().get(i).getValue())){
                                if(response.getSocialMediaSettings().get(i).getTitle().toLowerCase().contains("privacy")){
                                    if(response.getSocialMediaSettings().get(i).getTitle().equals("Privacy Terms")){
                                        privacyTitle = "Privacy Policy";
                                    }else{
                                        privacyTitle = response.getSocialMediaSettings().get(i).getTitle();
                                    }
                                    privacyUrl = response.getSocialMediaSettings().get(i).getValue();
                                }else if(response.getSocialMediaSettings().get(i).getTitle().toLowerCase().contains("terms")){
                                    termsTitle = response.getSocialMediaSettings().get(i).getTitle();
                                    termsUrl = response.getSocialMediaSettings().get(i).getValue();
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            } else {
                // The error message is used only when its details are non-empty; any exception
                // while reading them is printed, not shown.
                try {
                    if (response.getErrorMessage().getErrorDetails() != null
                            && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ResponseContactList> doInBackground(Void... unused) {
            // The settings request carries the app name and client id from string resources, the
            // environment's client store as the store group, and a store id chosen by Utility for
            // the pre-login screen.
            RequestGetCompanySettingsByStoreGroup requestGetCompanySettingsByStoreGroup = new RequestGetCompanySettingsByStoreGroup();
            requestGetCompanySettingsByStoreGroup.setClientAppName(getString(R.string.app_name));
            requestGetCompanySettingsByStoreGroup.setClientId(getString(R.string.client_id));
            requestGetCompanySettingsByStoreGroup.setStoreGroupId(EnvironmentConfig.GetClientStore());
            requestGetCompanySettingsByStoreGroup.setStoreId(Utility.getStoreIdForContactBeforeLogin());
            return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfo(requestGetCompanySettingsByStoreGroup);
        }
    }

    /**
     * Reads the same card-length bounds and link-card flag from the contact-info endpoint, writing
     * the same shared fields as the settings task.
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
        public void onFailure(final RetrofitError error) {
            error.printStackTrace();
            if (null != progressbarfull) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            String str = Utility.showError(error, context);
            if (str != null) {
                AlertUtil.showInfoDialog(context, str);
            }
        }

        @Override
        public void onSuccess(final GetContactInfo response) {
            if (null != progressbarfull) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }

            // Only null and empty fall back to -1. Any other text goes straight to
            // Integer.parseInt, so a non-numeric value throws NumberFormatException out of
            // onSuccess.
            if (response.getMemberCardMinLength() != null && !response.getMemberCardMinLength().equals("")){
                Utility.MemberCardMinLength = Integer.parseInt(response.getMemberCardMinLength());
            } else {
                Utility.MemberCardMinLength = -1;
            }

            if (response.getMemberCardMaxLength() != null && !response.getMemberCardMaxLength().equals("")){
                Utility.MemberCardMaxLength = Integer.parseInt(response.getMemberCardMaxLength());
            } else {
                Utility.MemberCardMaxLength = -1;
            }

            // The value is null-checked before comparison, so a missing setting turns the
            // link-card path off rather than throwing.
            if(response.getAllowLinkCardRegistration() != null && response.getAllowLinkCardRegistration().equalsIgnoreCase("true")){
                isvisible_btn_registerwith_card = true;
            }else{
                isvisible_btn_registerwith_card = false;
            }
        }

        @Override
        protected Result<GetContactInfo> doInBackground(Void... unused) {
            // No request body is sent; the service singleton performs the call and returns its
            // Result for onSuccess or onFailure.
            return PetesFreshApiService.getInstance().GetContactInfo();
        }
    }
}
