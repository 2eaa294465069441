/*
 * Shows the welcome screen used before sign-in: its tiles open coupons, the weekly ad, rewards,
 * locations, contact and registration without an account, and its guest entry picks a store before
 * opening the home screen. onCreate styles the system bars, calls setContent (which resets login
 * preferences, binds the views and starts GetGlobalContactSettingsAsync) and then asks for
 * notification permission. The settings task fills isvisible_btn_registerwith_card, which decides
 * what the sign-up and aboutUs tiles do, and the member card length limits in Utility. A guest tap
 * takes the cached store list or fetches it with GetClientStoreAsync, and both paths end in
 * EcomStoreBasedSetData. That method either opens HomeActivity with the guest token or opens
 * LocationActivity, and a RESULT_OK from the picker runs the same store lookup again in
 * onActivityResult.
 */
package com.seldaro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.RequestGetCompanySettingsByStoreGroup;
import com.seldaro.models.ResponseGetClientStore;
import com.seldaro.models.ResponseLogin;
import com.seldaro.view.SquareView;
import com.seldaro.webapi.EnvironmentConfig;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import retrofit.RetrofitError;

/**
 * The activity is itself the click listener for the nine views bound in setContent, so onClick
 * tells them apart by view id.
 */
public class SecondVersionActivity extends AppCompatActivity implements View.OnClickListener {

    TextView lblWelcome, lblSignIn, lblSignUp, txtLogInGuestUser;
    SquareView couponContainer, weeklyAdContainer, rewardsContainer, locationContainer;
    SquareView aboutUsContainer,contactUsContainer;
    /**
     * Assigned to this in setContent. The async tasks, dialogs and permission callback all read
     * it, so setContent must run before any of them.
     */
    Context context;

    /**
     * Stays false until the settings response carries a CompanySettings object with
     * AllowLinkCardRegistration true. A sign-up tap before that response arrives, or after a
     * failed request, therefore opens RegisterActivity.
     */
    boolean isvisible_btn_registerwith_card;
    /**
     * Registered while the field is initialised, because registerForActivityResult has to be
     * called before the activity reaches the started state. On denial it shows the explanation
     * dialog only if Utility.isPermissionDialogDisplay is false, then sets the flag, so one
     * request round shows at most one explanation.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted ->
            {
                if (!isGranted) {
                    if (!Utility.isPermissionDialogDisplay) {
                        AlertUtil.showInfoDialog(context, getString(R.string.keyPermissionNotificationMessage));
                    }
                    Utility.isPermissionDialogDisplay = true;
                }
            });

    /**
     * Writes the session preferences in a fixed order (not first launch, logged out, first tab,
     * not a guest) before any tile can be tapped. A guest tap later sets the guest flag back to
     * true.
     */
    public void setContent() {
        context = this;
        PrefUtils.setPrefIsAppFirstTime(this, false);
        PrefUtils.setPrefIsLogout(context, true);
        Utility.currentSelectTab = 0;
        PrefUtils.setPrefIsGuestUser(context, false);
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            PrefUtils.setPrefIsLogout(this, true);
        }
        lblWelcome = (TextView) findViewById(R.id.lblWelcome);
        // Builds a two-line greeting, with the app name from resources on the second line.
        lblWelcome.setText("Welcome To" + "\n" + getString(R.string.app_name));
        // The font's asset path comes from a string resource, so the file named there must exist
        // in assets or createFromAsset fails.
        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.avenir_heavy));
        lblWelcome.setTypeface(typeface);
        lblSignIn = (TextView) findViewById(R.id.lblSignIn);
        lblSignUp = (TextView) findViewById(R.id.lblSignUp);
        txtLogInGuestUser = (TextView) findViewById(R.id.txtLogInGuestUser);
        couponContainer = (SquareView) findViewById(R.id.couponContainer);
        weeklyAdContainer = (SquareView) findViewById(R.id.weeklyAdContainer);
        rewardsContainer = (SquareView) findViewById(R.id.rewardsContainer);
        locationContainer = (SquareView) findViewById(R.id.locationContainer);
        contactUsContainer = (SquareView) findViewById(R.id.contactUsContainer);
        aboutUsContainer = (SquareView) findViewById(R.id.aboutUsContainer);
        txtLogInGuestUser.setOnClickListener(this);
        lblSignIn.setOnClickListener(this);
        lblSignUp.setOnClickListener(this);
        couponContainer.setOnClickListener(this);
        weeklyAdContainer.setOnClickListener(this);
        locationContainer.setOnClickListener(this);
        rewardsContainer.setOnClickListener(this);
        contactUsContainer.setOnClickListener(this);
        aboutUsContainer.setOnClickListener(this);
        // Runs every time setContent runs, meaning once per onCreate, and shows a progress overlay
        // that cannot be cancelled while the settings load.
        new GetGlobalContactSettingsAsync().execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_second);
        // Dark status bar icons on API 23 and above, to match the white status bar colour set in
        // setStatusBarGradiant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setStatusBarGradiant(SecondVersionActivity.this);
        // setContent has to come before askNotificationPermission, because the rationale dialog is
        // built with the context field that setContent assigns.
        setContent();
        askNotificationPermission();
    }
    /**
     * Acts only on API 33 and above when POST_NOTIFICATIONS is not yet granted. When the system
     * asks for a rationale, a confirm dialog is shown and handed the launcher; otherwise the
     * system prompt is launched directly. Both branches clear isPermissionDialogDisplay so the
     * launcher callback can explain a denial.
     */
    private void askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                    Utility.isPermissionDialogDisplay = false;
                    AlertUtil.showConfirmDialogForPermission(context, requestPermissionLauncher);
                } else {
                    Utility.isPermissionDialogDisplay = false;
                    requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Marks the session as a guest. If no user is saved yet, it saves one on the default
            // store from EnvironmentConfig and sets isDefaultStoreForGuestUser, which later sends
            // guests with several stores to the store picker.
            case R.id.txtLogInGuestUser:
                PrefUtils.setPrefIsGuestUser(context, true);
                if (PrefUtils.getUser(context) == null) {
                    Utility.isDefaultStoreForGuestUser = true;
                    final ResponseLogin user = new ResponseLogin();
                    user.setClientStoreId(EnvironmentConfig.GetClientStore());
                    PrefUtils.setUser(context, user);
                }

                // A cached store list with its store array skips the network call. Without it,
                // GetClientStoreAsync fetches and caches the list first.
                final ResponseGetClientStore store = PrefUtils.getStore(context);
                if (store != null && store.getGetClientStores() != null) {
                    EcomStoreBasedSetData(store.getGetClientStores());
                } else {
                    new GetClientStoreAsync().execute();
                }
                break;
            case R.id.lblSignIn:
                startActivity(new Intent(context, LoginActivity.class));
                break;
            case R.id.lblSignUp:
                // Sign-up reuses the aboutUs tile's handler, so both make the same choice between
                // the link-card dialog and plain registration.
                aboutUsContainer.performClick();
                break;
            case R.id.couponContainer:
                intent = new Intent(context, GetDepartmentWiseProductListActivity.class);
                intent.putExtra("productId", "-1");
                intent.putExtra("productName", getString(R.string.lbl_coupons));
                intent.putExtra("WithoutLogin", true);
                startActivity(intent);
                break;
            case R.id.weeklyAdContainer:
                intent = new Intent(context, WeeklyAdActivity.class);
                intent.putExtra("Gallery", true);
                intent.putExtra("WithoutLogin", true);
                startActivity(intent);
                break;
            case R.id.rewardsContainer:
                startActivity(new Intent(context, RewardsBeforeLoginActivity.class));
                break;
            case R.id.locationContainer:
                startActivity(new Intent(context, LocationWithoutLoginActivity.class));
                break;
            case R.id.aboutUsContainer:
                // The choice depends on the flag set by the settings task.
                if (isvisible_btn_registerwith_card) {
                    AlertUtil.createConfirmDialogForLinkCard(context, context.getResources().getString(R.string.loyalty_card));
                } else {
                    startActivity(new Intent(context, RegisterActivity.class));
                }

                break;
            case R.id.contactUsContainer:
                // Records an analytics event before opening the contact screen.
                Utility.trackEvent(this.getClass().getSimpleName(),"Contact","Press on contact tab in login screen");
                intent = new Intent(context, DynimicContactActivity.class);
                intent.putExtra("toolBarTitle", getString(R.string.txt_contact_us));
                intent.putExtra("WithoutLogin", true);
                startActivity(intent);
                break;
        }

    }

    // for particular ecom store select or manage select store logic handling here.
    private void EcomStoreBasedSetData(ArrayList<ResponseGetClientStore.GetClientStores> storeList) {
        final ResponseGetClientStore responseGetClientStore = new ResponseGetClientStore();
        // Built only as a search key for indexOf, which compares entries with
        // GetClientStores.equals. The match therefore depends on how that method treats the store
        // id set here.
        final ResponseGetClientStore.GetClientStores getClientStores = responseGetClientStore.new GetClientStores();
        if (PrefUtils.getPrefIsGuestUser(context) && storeList.size() == 1) {
            final ResponseLogin user;
            if (PrefUtils.getUser(context) == null) {
                user = new ResponseLogin();
            } else {
                user = PrefUtils.getUser(context);
            }
            user.setClientStoreId(storeList.get(0).getClientStoreId());
            user.setClientStoreName(storeList.get(0).getClientStoreName());
            PrefUtils.setUser(context, user);
        }
        // Reads the saved user's store id. A guest tap in onClick, and the single-store branch
        // above, both save a user before this point.
        getClientStores.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
        final int position = storeList.indexOf(getClientStores);
        if (position != -1) {
            try {
                final ResponseGetClientStore.GetClientStores getClientStores1 = storeList.get(position);
                if (getClientStores1 != null && PrefUtils.getPrefIsGuestUser(context)) {
                    // A guest still on the default store is sent to pick a store whenever the list
                    // has more than one entry. This start does not ask for a result, so
                    // onActivityResult does not run for it.
                    if (storeList.size() != 1 && Utility.isDefaultStoreForGuestUser) {
                        if (Utility.isDefaultStoreForGuestUser) {
                            Intent intent = new Intent(context, LocationActivity.class);
                            intent.putExtra("AsGuest", true);
                            startActivity(intent);
                        }
                    } else {
                        // Sets the guest token, saves the matched store on the user, applies
                        // Utility defaults and then opens home. finish removes this screen so Back
                        // does not return to it.
                        PrefUtils.setPrefUserToken(context, "mobileguest");
                        final ResponseLogin user;
                        if (PrefUtils.getUser(context) == null) {
                            user = new ResponseLogin();
                        } else {
                            user = PrefUtils.getUser(context);
                        }
                        user.setClientStoreId(getClientStores1.getClientStoreId());
                        user.setClientStoreName(getClientStores1.getClientStoreName());
                        PrefUtils.setUser(context, user);
                        Utility.setDefaultValue(context);
                        startActivity(new Intent(context, HomeActivity.class));
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The saved store id is not in the list, so the picker opens for a result tagged
            // KEY_GUEST_USER_LOCATION, with an extra telling it whether this is a guest or a
            // normal login.
            final Intent intent = new Intent(context, LocationActivity.class);
            if (PrefUtils.getPrefIsGuestUser(context)) {
                intent.putExtra("AsGuest", true);
            } else {
                intent.putExtra("AsNormalLogin", true);
            }
            startActivityForResult(intent, Utility.KEY_GUEST_USER_LOCATION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result from the store picker, and runs the same cached-or-fetched
        // store lookup as the guest tap.
        if (requestCode == Utility.KEY_GUEST_USER_LOCATION && resultCode == RESULT_OK) {
            final ResponseGetClientStore store = PrefUtils.getStore(context);
            if (store != null && store.getGetClientStores() != null) {
                EcomStoreBasedSetData(store.getGetClientStores());
            } else {
                new GetClientStoreAsync().execute();
            }
        }
    }

    // Get Stores
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetClientStore> {
        /**
         * Shared by onPreExecute and both callbacks, and set to null after dismissal so it is
         * dismissed at most once.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A transparent overlay with no title, no dimming and no cancel, shown full screen so
            // taps are blocked until a callback dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            if (progressbarfull != null) {
                // Catches any Exception or Error thrown by dismiss, so the error message below is
                // still shown.
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // Utility.showError returns the text to show, or null when no dialog should appear.
            String strErrorMessage = Utility.showError(retrofitError, context);
            if (strErrorMessage != null) {
                AlertUtil.showInfoDialog(context, strErrorMessage);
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
            // Only error code "1" counts as success. The response is cached with setStore so later
            // guest taps and picker results skip this request, then the list is resolved.
            if (responseGetClientStore.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                PrefUtils.setStore(context, responseGetClientStore);
                EcomStoreBasedSetData(responseGetClientStore.getGetClientStores());
            } else {
                try {
                    // Shows the server's error details only when they are present and non-empty;
                    // any exception while reading them is logged and dropped.
                    if (responseGetClientStore.getErrorMessage().getErrorDetails() != null && !responseGetClientStore.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseGetClientStore.getErrorMessage().getErrorDetails());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ResponseGetClientStore> doInBackground(Void... voids) {
            // The store list request is sent with an empty CommonPostRequest body.
            final CommonPostRequest requestLogin = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getClientStore(requestLogin);
        }
    }

    /**
     * Applies on API 21 and above: drawing the system bar backgrounds lets the white status bar
     * and black navigation bar colours take effect.
     */
    public void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.white));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.black));
        }
    }

    /**
     * Loads the company settings that control the link-card registration option and the member
     * card number length limits used elsewhere through Utility.
     */
    public class GetGlobalContactSettingsAsync extends BaseRestAsyncTask<Void, JsonElement> {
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
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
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
            String strErrorMessage = Utility.showError(retrofitError, context);
            if (strErrorMessage != null) {
                AlertUtil.showInfoDialog(context, strErrorMessage);
            }
        }

        @Override
        public void onSuccess(JsonElement responseJson) {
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
            String key = null;
            try {
                // Walks every top-level entry and logs each key, but acts only on a key equal to
                // CompanySettings, ignoring case, whose value is a JSON object.
                Iterator<Map.Entry<String, JsonElement>> list = responseJson.getAsJsonObject().entrySet().iterator();
                while (list.hasNext()) {
                    Map.Entry<String, JsonElement> e = list.next();
                    key = e.getKey();
                    Log.v("list key", key);
                    if (key.equalsIgnoreCase("CompanySettings")) {
                        if (e.getValue().isJsonObject()) {
                            JsonObject valueObject = e.getValue().getAsJsonObject();
                            // register with card btn visible or not
                            boolean isvisible = false;
                            // A missing key makes get return null, so the call throws, which is
                            // caught, and the flag stays false. A value that is not a boolean
                            // fails the same way.
                            try {
                                isvisible = valueObject.get("AllowLinkCardRegistration").getAsBoolean();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (isvisible) {
                                isvisible_btn_registerwith_card = true;
                            } else {
                                isvisible_btn_registerwith_card = false;
                            }
                            try {
                                // Each limit falls back to -1 when its key is missing or not an
                                // int. Example: {"MemberCardMinLength":8} gives min 8 and max -1.
                                Utility.MemberCardMinLength = valueObject.get("MemberCardMinLength").getAsInt();
                            } catch (Exception exception) {
                                Utility.MemberCardMinLength = -1;
                                exception.printStackTrace();
                            }
                            try {
                                Utility.MemberCardMaxLength = valueObject.get("MemberCardMaxLength").getAsInt();
                            } catch (Exception exception) {
                                Utility.MemberCardMaxLength = -1;
                                exception.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Result<JsonElement> doInBackground(Void... voids) {
            // The request uses the app name and client id string resources, the store group from
            // EnvironmentConfig, and the store id that Utility provides for use before login.
            RequestGetCompanySettingsByStoreGroup request = new RequestGetCompanySettingsByStoreGroup();
            request.setClientAppName(getString(R.string.app_name));
            request.setClientId(getString(R.string.client_id));
            request.setStoreGroupId(EnvironmentConfig.GetClientStore());
            request.setStoreId(Utility.getStoreIdForContactBeforeLogin());
            return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfoByStoreGroup(request);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before it is attached, so resources and
        // strings on this screen resolve in the chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
