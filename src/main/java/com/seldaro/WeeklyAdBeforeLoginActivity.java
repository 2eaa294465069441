/*
 * Loads the weekly specials once per creation of the activity, through an AsyncTask that shows a
 * progress dialog, fetches in the background and, back on the main thread, takes one of four
 * outcomes: an offline notice, a server error, an empty-list label or the list itself. The loaded
 * specials stay in items, so the row-tap listener can hand the tapped special to
 * CouponDetailsActivity. LocaleHelper replaces the base context before the layout is inflated, so
 * resources resolve through the context it returns.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.BeforeLoginWeeklyAllProductListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * The weekly ad's items for a visitor who has not logged in (GetWeeklyAdsBeforeLogin). Adding an
 * item to the list asks the visitor to log in; a tap opens the item's details.
 */
public class WeeklyAdBeforeLoginActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before the task starts. onPreExecute runs inside execute() on the same
     * thread and reads it at once, so it must already be set there.
     */
    Context context;
    /**
     * Null until a load returns a non-empty list. The row-click listener indexes it by the tapped
     * position, which matches the rows because the adapter receives this same list.
     */
    ArrayList<GetAllProductListResponse.Specials> items;

    /**
     * Callback the adapter calls with a row position when its add or remove control is used.
     */
    public interface addToCardInterface {
        void addToCardProduct(int position);

        void removeProduct(int position);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_weekly_add_before_login);
        context = this;
        findViewById(R.id.txtBack).setOnClickListener(v -> finish());
        // Runs on every creation, so a recreated activity, for example after rotation, fetches the
        // list again.
        new GetWeeklyAdsBeforeLoginAsync().execute();
    }

    public class GetWeeklyAdsBeforeLoginAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        /**
         * Shown in onPreExecute and dismissed first in both callbacks, so every ending of the call
         * closes it.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = AlertUtil.showProgressDialog(context);
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... voids) {
            // Runs off the main thread. The Result carries either the body or the RetrofitError,
            // and BaseRestAsyncTask routes it to onSuccess or onFailure.
            return PetesFreshApiService.getInstance().GetWeeklyAdsBeforeLogin();
        }

        @Override
        public void onFailure(RetrofitError error) {
            progressbarfull.dismiss();
            AlertUtil.showInfoDialog(context, Utility.showError(error, context));
        }

        @Override
        public void onSuccess(GetAllProductListResponse result) {
            progressbarfull.dismiss();
            // The offline message takes precedence over everything else. A text of "null" in any
            // case counts as no message, so "NULL" falls through to the error-code check.
            String offline = result.getErrorMessage().getOfflineMessage();
            if (offline != null && !offline.isEmpty() && !offline.equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, offline);
            } else if (!result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
            } else if (result.getSpecials() == null || result.getSpecials().isEmpty()) {
                findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
            } else {
                items = result.getSpecials();
                ListView list = findViewById(R.id.allProductListView);
                // Both callbacks show the same login prompt and ignore the position.
                list.setAdapter(new BeforeLoginWeeklyAllProductListAdapter(context, items, new addToCardInterface() {
                    @Override
                    public void addToCardProduct(int position) {
                        AlertUtil.showInfoDialog(context, getString(R.string.please_do_login));
                    }

                    @Override
                    public void removeProduct(int position) {
                        AlertUtil.showInfoDialog(context, getString(R.string.please_do_login));
                    }
                }));
                list.setOnItemClickListener((parent, view, position, id) -> {
                    Intent intent = new Intent(context, CouponDetailsActivity.class);
                    // The Specials object itself goes in as an extra, so its type must be
                    // Serializable or Parcelable for this overload to compile.
                    intent.putExtra("Details", items.get(position));
                    intent.putExtra("position", position);
                    intent.putExtra("requestCode", Utility.KEY_WEEKLY_PRODUCT_CODE);
                    intent.putExtra("WithoutLogin", true);
                    startActivity(intent);
                });
            }
        }
    }
}
