/*
 * Landing screen shown before sign-in. Its buttons lead to login, registration, coupons, weekly
 * ad, locations, about/contact, the privacy policy and a guest entry. On creation it resets the
 * guest and logout flags and starts GetGlobalContactSettingsAsync, whose reply decides whether the
 * new-user button opens a link-card dialog or registration, and fills the shared member-card
 * length limits in Utility. The guest button makes sure a saved user holds a client store id,
 * takes the store list from preferences or from GetClientStoreAsync, and hands it to
 * EcomStoreBasedSetData. That method either opens HomeActivity or sends the user to
 * LocationActivity, whose OK result runs the same lookup again through onActivityResult.
 */
package com.seldaro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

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
import com.seldaro.webapi.EnvironmentConfig;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Handles every button click itself through onClick; the three nested tasks report back into this
 * activity's fields and preferences.
 */
public class FirstVersionActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txt_btn_signin, txt_btn_new_user_sign_up, txt_btn_coupons, txt_btn_weekly_ad,
            txt_btn_location, txt_btn_about_us, txt_btn_contact_us, lblWelcomeApp, txtContinueAsGuest;
    TextView txtTerms;
    /**
     * Assigned at the start of setContent, before the first task runs; the tasks, dialogs and
     * preference calls all read it, so nothing that uses it may run earlier.
     */
    Context context;
    /**
     * Written only by the settings callbacks. It stays false until a successful reply arrives, so
     * a tap on the new-user button before then opens RegisterActivity instead of the link-card
     * dialog.
     */
    boolean isvisible_btn_registerwith_card=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_first);


        // On API 23 and later the light status bar flag draws dark status icons, which stay
        // readable over the light background set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // On API 21 and later setStatusBarGradiant, called next, replaces this window background
        // with white_bg, so this drawable remains only on older devices.
        this.getWindow().setBackgroundDrawableResource(R.mipmap.lewis_bg);
        setStatusBarGradiant(this);
        setContent();
    }
    /**
     * Resets session state, binds and wires the views, then starts the settings fetch; onCreate
     * calls it once per activity instance.
     */
    public void setContent() {
        context = this;


        // Marks that the first-launch screen has been passed and puts the shared tab index back to
        // the first tab.
        PrefUtils.setPrefIsAppFirstTime(this, false);
        Utility.currentSelectTab = 0;

        // The guest flag is cleared just before it is read, so the check always passes and the
        // logout flag is set to true on every call.
        PrefUtils.setPrefIsGuestUser(context,false);
        if (!PrefUtils.getPrefIsGuestUser(context)){
            PrefUtils.setPrefIsLogout(context,true);
        }

        lblWelcomeApp = findViewById(R.id.lblWelcomeApp);
        txt_btn_signin = findViewById(R.id.txt_btn_signin);
        txt_btn_new_user_sign_up = findViewById(R.id.txt_btn_new_user_sign_up);
        txt_btn_coupons = findViewById(R.id.txt_btn_coupons);
        txt_btn_weekly_ad = findViewById(R.id.txt_btn_weekly_ad);
        txt_btn_location = findViewById(R.id.txt_btn_location);
        txt_btn_about_us = findViewById(R.id.txt_btn_about_us);
        txt_btn_contact_us = findViewById(R.id.txt_btn_contact_us);
        txtContinueAsGuest = findViewById(R.id.txtContinueAsGuest);
        txtTerms = findViewById(R.id.txtTerms);
        txtTerms.setOnClickListener(this);
        txt_btn_signin.setOnClickListener(this);
        txt_btn_new_user_sign_up.setOnClickListener(this);
        txt_btn_coupons.setOnClickListener(this);
        txt_btn_weekly_ad.setOnClickListener(this);
        txt_btn_location.setOnClickListener(this);
        txt_btn_about_us.setOnClickListener(this);
        txt_btn_contact_us.setOnClickListener(this);
        txtContinueAsGuest.setOnClickListener(this);


        // Runs in the background behind a non-cancelable progress dialog; its success callback
        // sets isvisible_btn_registerwith_card and the member-card limits.
        new GetGlobalContactSettingsAsync().execute();

    }
    @Override
    public void onClick(View v) {
        // Resources are resolved for the saved locale on each click, so titles placed in extras
        // and dialog text use the chosen language rather than the device default.
        Resources res = LocaleHelper.setLocale(FirstVersionActivity.this, PrefUtils.getPrefLocale(context)).getResources();
        Intent in = null;
        switch (v.getId()) {

            case R.id.txt_btn_signin:
                in = new Intent(context, LoginActivity.class);
                startActivity(in);
                break;
            case R.id.txt_btn_new_user_sign_up:
                // True only after the settings reply allowed link-card registration; then a
                // confirmation dialog titled with the loyalty-card string appears instead of the
                // registration screen.
                if (isvisible_btn_registerwith_card){
                    AlertUtil.createConfirmDialogForLinkCard(context,res.getString(R.string.loyalty_card));

                }else{
                    Intent intent = new Intent(context, RegisterActivity.class);
                    startActivity(intent);

                }

                break;
            case R.id.txt_btn_coupons:
                in = new Intent(context, GetDepartmentWiseProductListActivity.class);
                // The WithoutLogin extra, also passed to the weekly ad and contact screens, tells
                // those screens they were opened from this pre-login page.
                in.putExtra("productId", "-1");
                in.putExtra("productName", res.getString(R.string.lbl_coupons));
                in.putExtra("WithoutLogin", true);
                startActivity(in);

                break;
            case R.id.txt_btn_weekly_ad:
                in = new Intent(context, WeeklyAdActivity.class);
                in.putExtra("Gallery", true);
                in.putExtra("WithoutLogin", true);
                startActivity(in);
                break;
            case R.id.txt_btn_location:
                in = new Intent(context, LocationWithoutLoginActivity.class);
                startActivity(in);
                break;
            // About and contact open the same DynimicContactActivity and differ only in the
            // toolbar title extra; both log the same tracking event.
            case R.id.txt_btn_about_us:
                Utility.trackEvent(this.getClass().getSimpleName(), "Contact", "Press on contact tab in login screen");
                in = new Intent(context, DynimicContactActivity.class);
                in.putExtra("toolBarTitle", res.getString(R.string.lbl_about_us));
                in.putExtra("WithoutLogin", true);
                startActivity(in);
                break;
            case R.id.txt_btn_contact_us:
                Utility.trackEvent(this.getClass().getSimpleName(), "Contact", "Press on contact tab in login screen");
                in = new Intent(context, DynimicContactActivity.class);
                in.putExtra("toolBarTitle", res.getString(R.string.txt_contact_us));
                in.putExtra("WithoutLogin", true);
                startActivity(in);
                break;

            // The guest flag must be set before EcomStoreBasedSetData runs, because that method
            // branches on it. When no user is saved, a placeholder user gets the configured client
            // store id, and isDefaultStoreForGuestUser is set so several stores lead to the store
            // picker.
            case R.id.txtContinueAsGuest:
                PrefUtils.setPrefIsGuestUser(context, true);
                if(PrefUtils.getUser(context) == null){
                    Utility.isDefaultStoreForGuestUser = true;

                    ResponseLogin responseLogin = new ResponseLogin();
                    responseLogin.setClientStoreId(EnvironmentConfig.GetClientStore());
                    PrefUtils.setUser(context, responseLogin);
                }
                ResponseGetClientStore responseGetClientStore = PrefUtils.getStore(context);
                // A cached store list is used directly; otherwise GetClientStoreAsync fetches it,
                // caches it on success and calls EcomStoreBasedSetData itself.
                if(responseGetClientStore == null || responseGetClientStore.getGetClientStores() == null) {
                    new GetClientStoreAsync().execute();
                }else {
                    EcomStoreBasedSetData(responseGetClientStore.getGetClientStores());
                }
                break;

            // Only this click opens SupportActivity, with the PrivacyPolicy extra set to true.
            case R.id.txtTerms:
                Intent intent = new Intent(context, SupportActivity.class);
                intent.putExtra("PrivacyPolicy", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Called from onResume, so a language changed on another screen shows up as soon as this
     * screen returns to the front.
     */
    private void setLocalization() {
        Resources res = LocaleHelper.setLocale(FirstVersionActivity.this, PrefUtils.getPrefLocale(context)).getResources();

        txt_btn_signin.setText(res.getString(R.string.txt_signin));
        txt_btn_new_user_sign_up.setText(res.getString(R.string.txt_newuser));
        txt_btn_contact_us.setText(res.getString(R.string.txt_contact_us));
        txt_btn_weekly_ad.setText(res.getString(R.string.lbl_weekly_ad));
        txt_btn_coupons.setText(res.getString(R.string.lbl_coupons));
        txt_btn_about_us.setText(res.getString(R.string.lbl_about_us));
        txt_btn_location.setText(res.getString(R.string.lbl_locations));
        // The app name is read through the activity's getString rather than the locale Resources,
        // and is placed on a second line under the welcome text.
        lblWelcomeApp.setText(res.getString(R.string.welcome_to)+"\n"+getString(R.string.app_name));

        // In the Spanish locale every button reserves two lines, otherwise one. The else branch
        // matters because a switch back from Spanish must shrink the buttons again.
        if (Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))){
            txt_btn_signin.setMinLines(2);
            txt_btn_new_user_sign_up.setMinLines(2);
            txt_btn_coupons.setMinLines(2);
            txt_btn_weekly_ad.setMinLines(2);
            txt_btn_contact_us.setMinLines(2);
            txt_btn_about_us.setMinLines(2);
            txt_btn_location.setMinLines(2);
        }else {
            txt_btn_signin.setMinLines(1);
            txt_btn_new_user_sign_up.setMinLines(1);
            txt_btn_coupons.setMinLines(1);
            txt_btn_weekly_ad.setMinLines(1);
            txt_btn_contact_us.setMinLines(1);
            txt_btn_about_us.setMinLines(1);
            txt_btn_location.setMinLines(1);
        }

        // The color and underline cover only the part after the lead-in text. For example, a
        // lead-in of 30 characters in a 60-character string styles characters 30 to 59. The whole
        // TextView still takes the click.
        String strDisc = res.getString(R.string.key_by_tapping_continue) + res.getString(R.string.key_loginTCandPP);
        Spannable spannable = new SpannableString(strDisc);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.direction_color_code)),
                res.getString(R.string.key_by_tapping_continue).length(), strDisc.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), res.getString(R.string.key_by_tapping_continue).length(), strDisc.length(), 0);
        txtTerms.setText(spannable, TextView.BufferType.SPANNABLE);
    }
    /**
     * Routes the user from a store list. A guest with exactly one store gets that store saved, the
     * user's store id is searched in the list, and the match decides between HomeActivity and
     * LocationActivity; a missing match always goes to LocationActivity for a result.
     */
    private void EcomStoreBasedSetData(ArrayList<ResponseGetClientStore.GetClientStores> storeslist){
        ResponseGetClientStore responseGetClientStore = new ResponseGetClientStore();
        ResponseGetClientStore.GetClientStores getClientStores = responseGetClientStore.new GetClientStores();


        // For a guest with a single store, that store's id and name overwrite whatever the saved
        // user held, so the lookup below always finds it.
        if (PrefUtils.getPrefIsGuestUser(context)) {
            if (storeslist.size() == 1) {
                ResponseLogin responseLogin;
                if (PrefUtils.getUser(context) == null) {
                    responseLogin = new ResponseLogin();
                }else{
                    responseLogin = PrefUtils.getUser(context);
                }
                responseLogin.setClientStoreId(storeslist.get(0).getClientStoreId());
                responseLogin.setClientStoreName(storeslist.get(0).getClientStoreName());
                PrefUtils.setUser(context, responseLogin);
            }
        }
        // The probe object carries only the user's store id. indexOf compares through
        // GetClientStores.equals, so whether a store matches depends on how that class defines
        // equality.
        getClientStores.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
        int defaultStoreIndex;
        defaultStoreIndex = storeslist.indexOf(getClientStores);
        if(defaultStoreIndex!=-1) {
            try {
                final ResponseGetClientStore.GetClientStores myGetClientStores = storeslist.get(defaultStoreIndex);
                if (myGetClientStores != null) {
                    if (PrefUtils.getPrefIsGuestUser(context)) {
                        // A single store, or a store not chosen by default, sends the guest
                        // straight home. Example: one store means home at once; three stores with
                        // the default flag set mean the picker opens first.
                        if (storeslist.size() == 1 || (!Utility.isDefaultStoreForGuestUser)) {
                            // The guest token and chosen store are saved, and
                            // Utility.setDefaultValue runs, before HomeActivity starts; finish
                            // removes this screen from the back stack.
                            PrefUtils.setPrefUserToken(context, "mobileguest");
                            ResponseLogin responseLogin;
                            if (PrefUtils.getUser(context) == null) {
                                responseLogin = new ResponseLogin();
                            }else{
                                responseLogin = PrefUtils.getUser(context);
                            }
                            responseLogin.setClientStoreId(myGetClientStores.getClientStoreId());
                            responseLogin.setClientStoreName(myGetClientStores.getClientStoreName());
                            PrefUtils.setUser(context, responseLogin);
                            Utility.setDefaultValue(context);
                            Intent intent = new Intent(context, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Several stores and a default-chosen store: the picker opens with
                            // AsGuest but not for a result, and this activity stays open
                            // underneath. A non-guest whose store is found reaches neither branch,
                            // so nothing starts.
                            if (Utility.isDefaultStoreForGuestUser) {
                                Intent intent = new Intent(context, LocationActivity.class);
                                intent.putExtra("AsGuest", true);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }else {
            // No matching store: the picker opens for a result under KEY_GUEST_USER_LOCATION, with
            // the extra telling it whether the user is a guest or a normal login.
            Intent intent = new Intent(context, LocationActivity.class);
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
        if (requestCode == Utility.KEY_GUEST_USER_LOCATION && resultCode == RESULT_OK) {
            ResponseGetClientStore responseGetClientStore = PrefUtils.getStore(context);
            if(responseGetClientStore == null || responseGetClientStore.getGetClientStores() == null) {
                new GetClientStoreAsync().execute();
            }else {
                EcomStoreBasedSetData(responseGetClientStore.getGetClientStores());
            }
        }
    }

    /**
     * Fetches the client store list with an empty CommonPostRequest behind a blocking progress
     * dialog. On an error code of "1" it caches the reply and routes through
     * EcomStoreBasedSetData; otherwise it shows the server's error details.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetClientStore> {
        Dialog progressbarfull;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // The no-title feature must be requested before setContentView, because Android
            // rejects feature requests once content has been added.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            // Clearing the dim flag leaves the screen behind the transparent dialog undimmed;
            // setCancelable(false) blocks back-button dismissal until a callback closes it.
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }
        @Override
        protected Result<ResponseGetClientStore> doInBackground(Void... voids) {
            CommonPostRequest model = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getClientStore(model);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Both callbacks dismiss the dialog inside a guard that also catches Error, then null
            // the field so the dialog is never dismissed twice.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
            }
            // Utility.showError may return null, and in that case no dialog is shown.
            String msg = Utility.showError(error,context);
            if (msg != null) {
                AlertUtil.showInfoDialog(context, msg);
            }
        }

        @Override
        public void onSuccess(ResponseGetClientStore responseGetClientStore) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
            }
            // An error code of "1", compared ignoring case, is the success signal; only then is
            // the store list saved to preferences and routed.
            if (responseGetClientStore.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                PrefUtils.setStore(context, responseGetClientStore);
                EcomStoreBasedSetData(responseGetClientStore.getGetClientStores());
            } else {
                try{
                    // Details are shown only when they are non-null and non-empty; the surrounding
                    // catch absorbs a missing error object.
                    if (responseGetClientStore.getErrorMessage().getErrorDetails() != null && !responseGetClientStore.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, responseGetClientStore.getErrorMessage().getErrorDetails());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Reads contact information and sets the member-card length limits and the link-card flag from
     * it, behind the same blocking progress dialog.
     */
    public class GetContactInfoAsync extends BaseRestAsyncTask<Void, GetContactInfo> {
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
        protected Result<GetContactInfo> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().GetContactInfo();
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
                }catch (Error e){
                    e.printStackTrace();
                }
            }
            String msg = Utility.showError(error,context);
            if (msg != null) {
                AlertUtil.showInfoDialog(context, msg);
            }
        }

        @Override
        public void onSuccess(GetContactInfo getContactInfo) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
            }

            // A null or empty minimum length stores -1 in Utility.MemberCardMinLength; otherwise
            // the text is parsed, for example "8" gives 8.
            if (getContactInfo.getMemberCardMinLength() != null && !getContactInfo.getMemberCardMinLength().equals(""))
                Utility.MemberCardMinLength = Integer.parseInt(getContactInfo.getMemberCardMinLength());
            else
                Utility.MemberCardMinLength = -1;

            if (getContactInfo.getMemberCardMaxLength() != null && !getContactInfo.getMemberCardMaxLength().equals(""))
                Utility.MemberCardMaxLength = Integer.parseInt(getContactInfo.getMemberCardMaxLength());
            else
                Utility.MemberCardMaxLength = -1;
            // Only the text "true", in any letter case, turns the link-card flow on; null or any
            // other value turns it off.
            if (getContactInfo.getAllowLinkCardRegistration()!=null && getContactInfo.getAllowLinkCardRegistration().equalsIgnoreCase("true")){
                isvisible_btn_registerwith_card=true;
            }else{
                isvisible_btn_registerwith_card=false;
            }
        }
    }



    /**
     * On API 21 and later this makes the status bar transparent and lets the window draw the
     * system bar backgrounds, so the window's white_bg drawable shows behind the status bar.
     */
    public void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.mipmap.white_bg);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);

        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through LocaleHelper.onAttach before the activity attaches to
        // it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
    @Override
    protected void onResume() {
        super.onResume();
        setLocalization();
    }

    /**
     * Loads company settings for the app before login. The request carries the app name, client
     * id, configured store group and a pre-login store id, and the reply sets the link-card flag
     * and the member-card limits.
     */
    public class GetGlobalContactSettingsAsync extends BaseRestAsyncTask<Void, ResponseContactList> {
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
        protected Result<ResponseContactList> doInBackground(Void... params) {

            RequestGetCompanySettingsByStoreGroup model = new RequestGetCompanySettingsByStoreGroup();
            model.setClientAppName(getString(R.string.app_name));
            model.setClientId(getString(R.string.client_id));
            model.setStoreGroupId(EnvironmentConfig.GetClientStore());
            // Utility.getStoreIdForContactBeforeLogin supplies the store id here, because no
            // signed-in user exists yet.
            model.setStoreId(Utility.getStoreIdForContactBeforeLogin());

            return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfo(model);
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
                }catch (Error e){
                    e.printStackTrace();
                }
            }
            String msg = Utility.showError(error, context);
            if (msg != null) {
                AlertUtil.showInfoDialog(context, msg);
            }
        }

        @Override
        public void onSuccess(ResponseContactList responseContactList) {

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
            }

            // Each setting below sits in its own try block, so a missing settings object or a bad
            // number only resets that one value. For example, a minimum of "6" and a maximum of
            // "abc" give 6 and -1.
            if (responseContactList.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                try {
                    if (responseContactList.getCompanySettings().getAllowLinkCardRegistration().equalsIgnoreCase("true")){
                        isvisible_btn_registerwith_card=true;
                    }else{
                        isvisible_btn_registerwith_card=false;
                    }

                }catch (Exception e){
                    // Any failure while reading the link-card setting, such as absent company
                    // settings, turns the link-card flow off.
                    isvisible_btn_registerwith_card=false;
                    e.printStackTrace();
                }
                try {

                    Utility.MemberCardMinLength = Integer.parseInt(responseContactList.getCompanySettings().getMemberCardMinLength());
                } catch (Exception e) {
                    Utility.MemberCardMinLength = -1;
                    e.printStackTrace();
                }
                try {

                    Utility.MemberCardMaxLength = Integer.parseInt(responseContactList.getCompanySettings().getMemberCardMaxLength());
                } catch (Exception e) {
                    Utility.MemberCardMaxLength = -1;
                    e.printStackTrace();
                }

            } else {
                // Any error code other than "1" leaves the flag and limits unchanged and shows the
                // error details when they are non-empty.
                try {
                    if (responseContactList.getErrorMessage().getErrorDetails() != null && !responseContactList.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseContactList.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
