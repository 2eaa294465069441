/*
 * Hosts the home screen as a tab container whose six tabs each launch a separate activity, and
 * tints the selected tab's icon green. On creation it builds the tabs, then starts background
 * requests for the client store and the weekly ad settings, a latest-version check rationed by a
 * per-day counter, and a Firebase token fetch that is then registered with the server. The inner
 * task classes extend BaseRestAsyncTask: doInBackground calls the API service, and onSuccess or
 * onFailure handles the result and dismisses any progress dialog shown in onPreExecute. The
 * context field, Utility.currentSelectTab, PrefUtils and static BaseActivity fields are the state
 * shared by the tasks, the tab listener and onResume.
 */
package com.seldaro;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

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
import com.seldaro.models.GetLatestAppVersionResponse;
import com.seldaro.models.GetWeeklyAddSettingsResponse;
import com.seldaro.models.RequestUpdateDeviceInfo;
import com.seldaro.models.ResponseGetClientStore;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.Calendar;
import java.util.Date;

import retrofit.RetrofitError;

public class HomeActivity extends TabActivity {

    /**
     * Static reference set to the current instance in initializeUIControl, so code outside this
     * class can reach this activity as a Context.
     */
    public static Context HomeActivityContext;

    ImageView imgFooter;
    /**
     * Assigned in initializeUIControl; every task, the Firebase listener and the update-dialog
     * counter read it, so it must be set before any of them run.
     */
    Context context;

    TabHost tabHost;

    /**
     * Set when the update-counter logic throws, so CheckIsAppUpdateDialogDisplay still fetches the
     * latest version once; it is cleared straight after.
     */
    boolean isCrash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // UI setup runs first because it assigns context, which the calls below use for dialogs
        // and preferences.
        initializeUIControl();
        // These requests run independently, so their callbacks may finish in any order.
        new GetClientStoreAsync().execute();
        CheckIsAppUpdateDialogDisplay();
        new GetWeeklyAdSettings().execute();

        // The token is fetched asynchronously; the listener runs later, after onCreate has
        // returned.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // On failure nothing is stored or sent; the error is only logged.
                if (!task.isSuccessful()) {
                    Log.w("Main Page", "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();
                // The token is saved before the empty check below, so an empty token is also
                // written to prefs.
                PrefUtils.setPrefDeviceToken(context, token);

                String msg = token;
                Log.d("Registration id :", "token received");
                // Only a non-empty token is sent; the request pairs it with the stored user token
                // and Utility.device_id.
                if(msg != null && !msg.equalsIgnoreCase("")){
                    RequestUpdateDeviceInfo requestUpdateDeviceInfo = new RequestUpdateDeviceInfo();
                    requestUpdateDeviceInfo.setUserToken(PrefUtils.getPrefUserToken(context));
                    requestUpdateDeviceInfo.setDeviceInfo(msg);
                    requestUpdateDeviceInfo.setDeviceId(Utility.device_id);
                    new UpdateDeviceInfo(requestUpdateDeviceInfo).execute();
                }
            }
        });

    }

    /**
     * Builds one intent per tab, picks the weekly ad screen from settings cached in prefs, adds
     * the tabs and hooks up icon tinting.
     */
    private void initializeUIControl() {
        context = this;
        HomeActivityContext = this;

        imgFooter = findViewById(R.id.imgFooter);
        tabHost = getTabHost();
        tabHost.getTabWidget().setDividerDrawable(null);
        // Each tab intent carries IsHome=true so the target activity can tell it runs inside this
        // tab host.
        Intent coupons = new Intent(this, CouponActivity.class);
        coupons.putExtra("IsHome",true);
        Intent ShoppingList = new Intent(this, ShoppingListActivity.class);
        ShoppingList.putExtra("IsHome",true);
        Intent Rewards = new Intent(this, RewardsActivity.class);
        Rewards.putExtra("IsHome",true);
        Intent Card = new Intent(this, MyCardActivity.class);
        Card.putExtra("IsHome",true);
        Intent PumpPerks = new Intent(this, PumpPerksActivity.class);
        PumpPerks.putExtra("IsHome",true);
        Intent Profile = new Intent(this, ProfileActivity.class);
        Profile.putExtra("IsHome", true);
        // Default weekly ad screen; it may be replaced or flagged below and again when
        // GetWeeklyAdSettings returns.
        weeklyAdIntent = new Intent(this, WeeklyAdActivity.class);

        // Uses settings saved by an earlier GetWeeklyAdSettings run, so a cached type takes effect
        // before the fresh request finishes.
        if(PrefUtils.getPrefFlipDetails(context)!=null && PrefUtils.getPrefFlipDetails(context).getWeeklyAdType()!=null){

            String type = PrefUtils.getPrefFlipDetails(context).getWeeklyAdType();

            // The type is matched ignoring case: "Flipp" copies the access token, default store id
            // and merchant id into static BaseActivity fields and switches to
            // WeeklyAdFlyerActivity, "Gallery" keeps WeeklyAdActivity with a Gallery extra, and
            // any other value leaves the default intent unchanged.
            if(type.equalsIgnoreCase("Flipp")){
                BaseActivity.flipp_access_token= PrefUtils.getPrefFlipDetails(context).getAccessToken();
                BaseActivity.flipp_defaultstoreid= PrefUtils.getPrefFlipDetails(context).getDefaultStoreID();
                BaseActivity.flipp_MerchantID= PrefUtils.getPrefFlipDetails(context).getMerchantID();
                weeklyAdIntent = new Intent(context, WeeklyAdFlyerActivity.class);
            }else if(type.equalsIgnoreCase("Gallery")){
                weeklyAdIntent.putExtra("Gallery", true);
            }
        }

        // Added after the branch so it lands on whichever intent was chosen.
        weeklyAdIntent.putExtra("IsHome", true);

        // Tabs are indexed in insertion order: Coupons 0, Rewards 1, List 2, Card 3, Account 4,
        // PumpPerks 5; Utility.currentSelectTab stores these indices.
        setNewTab(this, tabHost, "Coupons", getString(R.string.menu_coupons), R.drawable.icon_coupon_tab, coupons);
        setNewTab(this, tabHost, "Rewards", getString(R.string.lbl_rewards), R.drawable.icon_reward_tab, Rewards);
        setNewTab(this, tabHost, "List", getString(R.string.home_menu_list), R.drawable.icon_shopping_card_tab, ShoppingList);
        setNewTab(this, tabHost, "Card", getString(R.string.home_menu_card), R.drawable.icon_card_tab, Card);
        // Here the localized string is passed as the tag and the literal "Account" as the
        // displayed title, the reverse of the tabs above.
        setNewTab(this, tabHost, getString(R.string.home_menu_account), "Account", R.drawable.icon_account_tab, Profile);
        setNewTab(this, tabHost, "PumpPerks", "Pump Perks", R.drawable.icon_perks_tab, PumpPerks);

        // On each change the new index is stored first, so setTabColor's setCurrentTab call
        // targets the tab just chosen.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String arg0) {
                Utility.currentSelectTab = tabHost.getCurrentTab();
                setTabColor(tabHost);
            }
        });

        // Applies the tint and restores the saved tab once at start-up, since the listener only
        // fires on later changes.
        setTabColor(tabHost);
    }

    /**
     * The indicator is the inflated icon-and-label view and the content is the given activity
     * intent, with FLAG_ACTIVITY_CLEAR_TOP added before it is attached.
     */
    private void setNewTab(Context context, TabHost tabHost, String tag, String title, int iconImageID, Intent intent) {
        TabHost.TabSpec newTab = tabHost.newTabSpec(tag);
        newTab.setIndicator(getTabIndicator(tabHost.getContext(), title, iconImageID));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        newTab.setContent(intent);
        tabHost.addTab(newTab);
    }

    /**
     * Inflates tab_layout1 without a parent; the layout must contain views with ids imageView and
     * textView, which setTabColor also looks up.
     */
    private View getTabIndicator(Context context, String title, int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout1, null);
        ImageView iv = (ImageView) view.findViewById(R.id.imageView);
        iv.setImageResource(icon);
        TextView tv = (TextView) view.findViewById(R.id.textView);

        //set Spanish font size smaller for the tab labels
        if (Utility.isSpanishLanguageSupport && Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 5.5f);
        }

        tv.setText(title);
        return view;
    }

    @Override
    public void onBackPressed() {

        // Guests finish and open the intent from Utility.goToHomeScreen; signed-in users get a
        // logout confirmation instead of leaving.
        if (PrefUtils.getPrefIsGuestUser(context)) {
            finish();
            startActivity(Utility.goToHomeScreen(context));
        } else if (!PrefUtils.getPrefIsGuestUser(context)) {
            AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.logout_confirmation));
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static flag on BaseActivity marking the home screen as open.
        BaseActivity.isHomeScreenOpen = true;

        // Restores the tab saved in Utility.currentSelectTab, for example after returning from
        // another screen.
        getTabHost().setCurrentTab(Utility.currentSelectTab);
    }

    /**
     * Logs the change, reselects the saved tab, then walks every indicator: the selected icon gets
     * the app_green filter and the rest have their filter cleared.
     */
    public void setTabColor(TabHost tabhost) {

        Utility.trackEvent(this.getClass().getSimpleName(), "Tab changed and set tab is " + tabhost.getCurrentTab(), "Changed action from bottom panel");

        // From the listener the saved index is the tab just chosen; from initializeUIControl it
        // restores the index saved earlier.
        getTabHost().setCurrentTab(Utility.currentSelectTab);
        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {

            ImageView iv = (ImageView) tabhost.getTabWidget().getChildAt(i).findViewById(R.id.imageView); //Set the icon color

            // Compared after the reselect above; with current tab 2, child 2 is tinted and
            // children 0, 1, 3, 4 and 5 are cleared.
            if (tabhost.getCurrentTab() == i) {
                iv.setColorFilter(ContextCompat.getColor(context, R.color.app_green));
            } else {
                iv.clearColorFilter();
            }
        }
    }

    /**
     * Weekly ad screen intent built in initializeUIControl and replaced or flagged again by
     * GetWeeklyAdSettings.onSuccess.
     */
    Intent weeklyAdIntent;


    /**
     * Fetches the client store with an empty CommonPostRequest; it shows no progress dialog and on
     * failure only prints the error.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetClientStore> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
        }

        @Override
        public void onSuccess(ResponseGetClientStore result) {

            // Error code "1" saves the whole response through PrefUtils.setStore; any other code
            // shows the error details only when non-empty, and an exception from that dialog is
            // printed rather than thrown.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                PrefUtils.setStore(context, result);
            } else {
                try {
                    if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails()
                            .equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected Result<ResponseGetClientStore> doInBackground(Void... params) {

            CommonPostRequest requestGetClientStore = new CommonPostRequest();

            return PetesFreshApiService.getInstance().getClientStore(requestGetClientStore);

        }
    }

    /**
     * Fetches weekly ad settings for the stored user behind a blocking progress dialog, caches
     * them in prefs and updates the static Flipp fields and weeklyAdIntent.
     */
    public class GetWeeklyAdSettings extends BaseRestAsyncTask<Void, GetWeeklyAddSettingsResponse> {

        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The three dialog tasks share this setup: transparent background, no title,
            // full_process_dialog layout, no dimming and not cancelable, so the user waits until
            // onSuccess or onFailure dismisses it.
            progressbarfull = new Dialog(context);

            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestWindowFeature has to come before setContentView, or Android throws.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();

            // Nulling the field after dismiss makes a second callback skip the dismiss; both
            // Exception and Error from dismiss are caught so the error report below still runs.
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
            // The string returned by showError is not used here, unlike in GetLatestAppVersion.
            Utility.showError(error, context);
        }

        @Override
        public void onSuccess(GetWeeklyAddSettingsResponse response) {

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
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                Utility.trackEvent(this.getClass().getSimpleName(), "Weekly Ad Type " + (response.getWeeklyAdSettings() != null ? response.getWeeklyAdSettings().getWeeklyAdType() : null), "Get weekly ad type");

                // The settings are stored before the null check below, so a null settings object
                // is also written to prefs. The trackEvent call above logs a null type when
                // getWeeklyAdSettings() is null.
                PrefUtils.setPrefFlipDetails(context, response.getWeeklyAdSettings());
                // Same type handling as initializeUIControl, applied to the field directly: a
                // "Flipp" result replaces the intent with a new one that carries no IsHome extra,
                // and "Gallery" adds its extra to whatever intent is current, which may be the
                // flyer intent chosen from cached prefs.
                if(response.getWeeklyAdSettings()!=null && response.getWeeklyAdSettings().getWeeklyAdType()!=null){

                    String type = response.getWeeklyAdSettings().getWeeklyAdType();

                    if(type.equalsIgnoreCase("Flipp")){
                        BaseActivity.flipp_access_token = response.getWeeklyAdSettings().getAccessToken();
                        BaseActivity.flipp_defaultstoreid = response.getWeeklyAdSettings().getDefaultStoreID();
                        BaseActivity.flipp_MerchantID = response.getWeeklyAdSettings().getMerchantID();
                        weeklyAdIntent = new Intent(context, WeeklyAdFlyerActivity.class);
                    }else if(type.equalsIgnoreCase("Gallery")){
                        weeklyAdIntent.putExtra("Gallery", true);
                    }
                }
            }

        }

        @Override
        protected Result<GetWeeklyAddSettingsResponse> doInBackground(Void... params) {

            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Sends the stored user token with an empty request body.
            return PetesFreshApiService.getInstance().GetWeeklyAddSettingsResponse(PrefUtils.getPrefUserToken(context), commonPostRequest);

        }
    }

    /**
     * Fetches the server's Android app version behind the progress dialog and shows the update
     * dialog when it differs from this build's version name.
     */
    public class GetLatestAppVersion extends BaseRestAsyncTask<Void, GetLatestAppVersionResponse> {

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
            // Here the message returned by showError is also shown in an info dialog when
            // non-null.
            String str_error = Utility.showError(error, context);
            if (str_error != null) {
                AlertUtil.showInfoDialog(context, str_error);

            }
        }

        @Override
        public void onSuccess(GetLatestAppVersionResponse response) {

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
            // Only code "1" compares versions, and an empty server version skips the check; other
            // codes show non-empty error details.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                // Compare the store version from the server with this build's version
                if (!TextUtils.isEmpty(response.getMobileAppVersion().getAndroidappversion())) {

                    // Despite its name, this holds the version reported by the server; the
                    // installed one is BuildConfig.VERSION_NAME.
                    String currentVersion = response.getMobileAppVersion().getAndroidappversion();
                    Log.d("onlineVersion", "onlineVersion ===>" + currentVersion);

                    // save the store version in pref
                    PrefUtils.setPrefPlayStoreVersion(context, currentVersion);
                    Log.d("onlineVersion", "pref versoin ===>" + PrefUtils.getPrefPlayStoreVersion(context));

                    // The stored server version is compared with the installed version name as an
                    // exact string. Any other non-empty value shows the update dialog. Equal
                    // versions with different formatting also show it.
                    if (!TextUtils.isEmpty(PrefUtils.getPrefPlayStoreVersion(context)) && !BuildConfig.VERSION_NAME.equals(PrefUtils.getPrefPlayStoreVersion(context))) {
                        AlertUtil.updateAppDialog(response.getMobileAppVersion(), context);
                    }
                }
            } else {
                try {
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails()
                            .equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected Result<GetLatestAppVersionResponse> doInBackground(Void... params) {

            // Sends only the stored user token, with no request body.
            return PetesFreshApiService.getInstance().GetLatestAppVersion(PrefUtils.getPrefUserToken(context));

        }
    }

    /**
     * Sends the Firebase token to the server behind the progress dialog; the request built in
     * onCreate is kept until doInBackground reads it, and failure only prints the stack trace.
     */
    public class UpdateDeviceInfo extends BaseRestAsyncTask<Void, CommonResponse> {

        Dialog progressbarfull;


        RequestUpdateDeviceInfo requestUpdateDeviceInfo;

        public UpdateDeviceInfo(RequestUpdateDeviceInfo requestUpdateDeviceInfo) {
            this.requestUpdateDeviceInfo = requestUpdateDeviceInfo;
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
        }

        @Override
        public void onSuccess(CommonResponse response) {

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

            // Logs the device token read back from prefs, which onCreate stored before starting
            // this task.
            Utility.trackEvent(this.getClass().getSimpleName(), "Update Device Info " + PrefUtils.getPrefDeviceToken(context), "Device info updated");
            response.getErrorMessage().getErrorCode().equalsIgnoreCase("1");

        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().UpdateDeviceInfo(requestUpdateDeviceInfo);

        }
    }

    /**
     * Rations the version request with a day-of-year stamp and a launch counter in prefs. Example:
     * with stamp "99" and count 1, launches on day 100 fetch at counts 1→2, 2→3 and 3→4; the next
     * launch sees count 4, resets the count to 1 and stamps "100", and later launches that day see
     * the matching stamp and fetch nothing.
     */
    private void CheckIsAppUpdateDialogDisplay() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        try {
            // On first use the stamp is empty, so it is seeded with yesterday's day of year,
            // making today's first launch fetch unless the counter is already 4 or more.
            if (TextUtils.isEmpty(PrefUtils.getPrefUpdateDialogAppDate(context))) {
                Date date1 = new Date();
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(date1);
                // On January 1 this rolls back into the previous year, giving 365 or 366, so the
                // seed still differs from today's value.
                calendar1.add(Calendar.DAY_OF_MONTH, -1);

                Integer dayOfYear1 = calendar1.get(Calendar.DAY_OF_YEAR);
                PrefUtils.setPrefUpdateDialogAppDate(context, String.valueOf(dayOfYear1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String curDate_UpdateDialog = PrefUtils.getPrefUpdateDialogAppDate(context);
            int updateDialogCount = PrefUtils.getPrefUpdateDialogAppCount(context);

            // Only the day of year is compared, so the same day number in another year counts as a
            // match; the reset branch sets the count to 1, stamps today and sends no request.
            if (curDate_UpdateDialog.equals(String.valueOf(dayOfYear)) || updateDialogCount >= 4) {
                PrefUtils.setPrefUpdateDialogAppCount(context, 1);
                PrefUtils.setPrefUpdateDialogAppDate(context, String.valueOf(dayOfYear));
            } else {
                // Otherwise the counter is read again, incremented and saved before the request
                // starts.
                Integer countP = PrefUtils.getPrefUpdateDialogAppCount(context);
                countP = countP + 1;
                PrefUtils.setPrefUpdateDialogAppCount(context, countP);
                new GetLatestAppVersion().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading or writing the counter leads to one request below
            // regardless of the counter.
            isCrash = true;
        }

        if (isCrash) {
            new GetLatestAppVersion().execute();
            isCrash = false;
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper so resources, including the tab labels from
        // getString, use the app's chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
