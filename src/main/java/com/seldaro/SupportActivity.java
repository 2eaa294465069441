/*
 * Loads the company settings for the user's store, or a fixed store before login, in a background
 * task. It keeps only the entries that are not social media and have a value, and lists them.
 * Tapping a row opens either a contact screen or an in-app web page. The task fills links, which
 * openView later indexes by the adapter's row position, so the rows and the list share one order.
 * A progress dialog blocks the screen from onPreExecute until either callback dismisses it.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.SupportUrlListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.RequestGetCompanySettingsByStoreGroup;
import com.seldaro.models.ResponseContactList;
import com.seldaro.webapi.EnvironmentConfig;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Legal and support: the company's non-social links (privacy policy, terms, FAQ, licences,
 * contact). A document opens in ViewWebViewActivity; the contact entry opens the customer care
 * card (BrinksContactActivity). "PrivacyPolicy" marks an opening from the sign-up screens.
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; the task callbacks and openView use it for dialogs, the
     * adapter and intents.
     */
    Context context;
    /**
     * Filled only in GetSupportLinksAsync.onSuccess, in the server's order, and indexed by adapter
     * positions.
     */
    ArrayList<ResponseContactList.SocialMediaSettings> links = new ArrayList<>();

    public interface onClickInterface {
        /**
         * This screen ignores sequenceNumber and routes on the position alone.
         */
        void openView(int position, Integer sequenceNumber);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so this screen's strings follow the language stored in
        // preferences rather than the device's.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_list);
        context = this;
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(getIntent().getBooleanExtra("PrivacyPolicy", false)
                ? R.string.key_legalPrivacy : R.string.menu_legal);
        findViewById(R.id.txtBack).setOnClickListener(v -> finish());
        // Runs once per creation; a recreated activity starts with an empty links list and
        // requests again.
        new GetSupportLinksAsync().execute();
    }

    void openView(int position) {
        ResponseContactList.SocialMediaSettings link = links.get(position);
        Utility.trackEvent(getClass().getSimpleName(), "Open " + link.getTitle(), "open support link");
        Intent intent;
        // Routing is by title, case-insensitively: any title containing "contact", such as
        // "Contact Us", opens the customer care screen and its value is never used, while every
        // other entry's value is loaded as a URL.
        if (link.getTitle().toLowerCase().contains("contact")) {
            intent = new Intent(context, BrinksContactActivity.class);
            intent.putExtra("WithoutLogin", true);
        } else {
            intent = new Intent(context, ViewWebViewActivity.class);
            intent.putExtra("webTitle", link.getTitle());
            intent.putExtra("url", link.getValue());
        }
        startActivity(intent);
    }

    public class GetSupportLinksAsync extends BaseRestAsyncTask<Void, ResponseContactList> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = AlertUtil.showProgressDialog(context);
        }

        @Override
        protected Result<ResponseContactList> doInBackground(Void... voids) {
            RequestGetCompanySettingsByStoreGroup request = new RequestGetCompanySettingsByStoreGroup();
            request.setClientAppName(getString(R.string.app_name));
            request.setClientId(getString(R.string.client_id));
            request.setStoreGroupId(EnvironmentConfig.GetClientStore());
            // A missing user or an empty store id both fall back, in the next line, to the fixed
            // store used before login.
            String storeId = PrefUtils.getUser(context) != null ? PrefUtils.getUser(context).getClientStoreId() : null;
            request.setStoreId(TextUtils.isEmpty(storeId) ? Utility.getStoreIdForContactBeforeLogin() : storeId);
            return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfo(request);
        }

        @Override
        public void onFailure(RetrofitError error) {
            progressbarfull.dismiss();
            AlertUtil.showInfoDialog(context, Utility.showError(error, context));
        }

        @Override
        public void onSuccess(ResponseContactList result) {
            progressbarfull.dismiss();
            // Error code "1" means success; any other code shows the server's details and leaves
            // the list empty.
            if (!result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                return;
            }
            for (ResponseContactList.SocialMediaSettings link : result.getSocialMediaSettings()) {
                // Keeps an entry only when IsSocialMedia is exactly the string "false" and its
                // value is non-empty; e.g. an entry with an empty value is dropped, and so is one
                // whose flag reads "False".
                if ("false".equals(link.getIsSocialMedia()) && !TextUtils.isEmpty(link.getValue())) {
                    links.add(link);
                }
            }
            RecyclerView supportList = findViewById(R.id.supportList);
            supportList.setLayoutManager(new LinearLayoutManager(context));
            // The adapter is created only after links is filled, so each position it reports lines
            // up with links.
            supportList.setAdapter(new SupportUrlListAdapter(context, links, (position, sequenceNumber) -> openView(position)));
        }
    }
}
