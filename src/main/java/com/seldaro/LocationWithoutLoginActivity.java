/*
 * Lists store locations for a user who has not signed in, and lets the list be filtered by typed
 * text. On create it shows the stores already saved through PrefUtils. Only when nothing is saved
 * does it run GetClientStoreAsync, which fetches the stores, saves them back through PrefUtils and
 * fills the same list. Both paths build a LocationListAdapter and show the divider only when there
 * is at least one store, so the search box does nothing until an adapter exists. The back image
 * closes the screen.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.LocationListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.ResponseGetClientStore;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.Locale;

import retrofit.RetrofitError;

public class LocationWithoutLoginActivity extends AppCompatActivity implements View.OnClickListener   {

    LinearLayout linLocationContainer;
    Context context;
    View dividerView;
    /**
     * Stays null until a non-empty store list is shown; the search watcher checks for null before
     * filtering.
     */
    LocationListAdapter locationListAdapter;
    ListView allMessagesList;
    ImageView txtBack;
    TextView txtToolbarTitle;
    EditText edt_search_product;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations_without_login);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        tb.setContentInsetsAbsolute(0, 0);
        txtBack = (ImageView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        dividerView = findViewById(R.id.dividerView);
        // Hidden until a non-empty list is bound, so an empty or missing store list shows no
        // divider.
        dividerView.setVisibility(View.GONE);
        linLocationContainer = (LinearLayout) findViewById(R.id.linLocationContainer);
        allMessagesList = (ListView) findViewById(R.id.allMessagesList);
        // Any saved response skips the network call, even if its store list is null or empty; in
        // that case the list stays blank and no fetch is made.
        ResponseGetClientStore clientStore = PrefUtils.getStore(context);
        if (clientStore != null) {
            if (clientStore.getGetClientStores() != null && clientStore.getGetClientStores().size() > 0) {
                dividerView.setVisibility(View.VISIBLE);
                locationListAdapter = new LocationListAdapter(context, clientStore.getGetClientStores(),1);
                allMessagesList.setAdapter(locationListAdapter);
            }
        } else {
            // Reached only when nothing is saved; the task saves its result, so later visits take
            // the branch above.
            new GetClientStoreAsync().execute();
        }
        edt_search_product = (EditText) findViewById(R.id.edt_search_product);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        edt_search_product.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the whole field rather than the Editable and lower-cases it with the
                // default locale, so typing "Main" filters with "main".
                String text = edt_search_product.getText().toString().toLowerCase(Locale.getDefault());
                // The list may not be loaded yet
                if (locationListAdapter != null) {
                    locationListAdapter.filter(text);
                }
                // Runs after every edit, including deletions, so each keystroke reports one search
                // event carrying the current text, even before any list is loaded.
                Utility.trackEvent(getClass().getSimpleName(), "search to location " + text, "Search to location");
            }
        });
    }


    @Override
    public void onClick(View view) {

        // Only the back image is handled; clicks from any other id do nothing.
        switch (view.getId()) {

            case R.id.txtBack:
                finish();
                break;
        }
    }

    /**
     * Fetches the client stores off the UI thread behind a blocking progress dialog, then saves
     * and shows them or reports the error.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetClientStore> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestWindowFeature has to come before setContentView, or Android throws; the
            // transparent background and cleared dim flag show only the layout's own content over
            // the screen.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The dialog cannot be dismissed with back; it closes only in onSuccess or onFailure.
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ResponseGetClientStore> doInBackground(Void... voids) {
            // The request is sent with no user token.
            CommonPostRequest postRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getClientStore(postRequest);
        }

        @Override
        public void onSuccess(ResponseGetClientStore responseGetClientStore) {
            // The dialog is dismissed and nulled before the response is read, so it closes even if
            // handling the response throws; any Exception or Error from dismiss is only logged.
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
            // An error code of "1", compared ignoring case, is taken as success; any other code
            // shows the server's error details, but only when they are non-empty.
            if (responseGetClientStore.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // The whole response is saved even when its list is empty, so the next visit reads
                // it in initializeUIControl instead of fetching again.
                PrefUtils.setStore(context, responseGetClientStore);
                if (responseGetClientStore.getGetClientStores() != null && responseGetClientStore.getGetClientStores().size() > 0) {
                    dividerView.setVisibility(View.VISIBLE);
                    locationListAdapter = new LocationListAdapter(context, responseGetClientStore.getGetClientStores(),1);
                    allMessagesList.setAdapter(locationListAdapter);
                }
            } else {
                try {
                    if (responseGetClientStore.getErrorMessage().getErrorDetails() != null && !responseGetClientStore.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseGetClientStore.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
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
            // Utility.showError turns the Retrofit error into text; a null result shows no dialog.
            String errormessage = Utility.showError(retrofitError, context);
            if (errormessage != null) {
                AlertUtil.showInfoDialog(context, errormessage);
            }
        }
    }
}
