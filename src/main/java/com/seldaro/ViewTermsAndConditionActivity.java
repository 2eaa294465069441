/*
 * Fetches the terms with the user token and lists them through an adapter that reports ticks,
 * unticks and link taps by row position. Ticked positions are recorded in a set. Continue compares
 * that set's size with the list's, and only when every row is ticked does it send the acceptance
 * stamped with the current time. On success the shared change flags are raised and the screen
 * closes; any failure or non-"1" code shows a dialog and keeps it open. Each task blocks the
 * screen with a progress dialog that both callbacks dismiss.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.TermsListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.GetTermsList;
import com.seldaro.models.RequestSaveAcceptTerms;
import com.seldaro.models.ResponseSaveAcceptTerms;
import com.seldaro.webapi.PetesFreshApiService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import retrofit.RetrofitError;

/**
 * The changed terms a member must accept (opened from My Deals): each document with a box to
 * tick and a link that opens it. Continue needs every box ticked; the acceptance is saved and My
 * Deals reloads.
 */
public class ViewTermsAndConditionActivity extends AppCompatActivity {

    Context context;
    /**
     * Starts empty and is replaced, not appended to, when the list loads, so Continue is refused
     * until then.
     */
    ArrayList<GetTermsList.Terms> terms = new ArrayList<>();
    /**
     * Holds positions, so ticking a row twice counts once; its size is what Continue checks.
     */
    Set<Integer> checked = new HashSet<>();

    public interface termsInterface {
        void addToCheckedList(int position);

        void removeToCheckedList(int position);

        void openUrl(int position);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_terms_condition);
        context = this;
        findViewById(R.id.txtBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnContinue).setOnClickListener(v -> {
            // Example: with three terms and two ticked, 2 < 3 shows the agree message; an empty
            // list is refused the same way.
            if (terms.isEmpty() || checked.size() < terms.size()) {
                AlertUtil.showInfoDialog(context, getString(R.string.please_agree_terms));
            } else {
                new SaveAcceptTermsAsync().execute();
            }
        });
        new GetTermsAsync().execute();
    }

    public class GetTermsAsync extends BaseRestAsyncTask<Void, GetTermsList> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = AlertUtil.showProgressDialog(context);
        }

        @Override
        protected Result<GetTermsList> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().GetTermsList(PrefUtils.getPrefUserToken(context));
        }

        @Override
        public void onFailure(RetrofitError error) {
            progressbarfull.dismiss();
            AlertUtil.showInfoDialog(context, Utility.showError(error, context));
        }

        @Override
        public void onSuccess(GetTermsList result) {
            progressbarfull.dismiss();
            // A null list is handled like an error code, and nothing is listed.
            if (!result.getErrorMessage().getErrorCode().equalsIgnoreCase("1") || result.getTerms() == null) {
                AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                return;
            }
            // Replacing the field lets Continue and openUrl see the loaded list; it is not
            // reordered afterwards, so positions stay valid.
            terms = result.getTerms();
            RecyclerView termsList = findViewById(R.id.termsList);
            termsList.setLayoutManager(new LinearLayoutManager(context));
            termsList.setAdapter(new TermsListAdapter(context, terms, new termsInterface() {
                @Override
                public void addToCheckedList(int position) {
                    checked.add(position);
                }

                @Override
                public void removeToCheckedList(int position) {
                    // Unticking lowers the count Continue compares.
                    checked.remove(position);
                }

                @Override
                public void openUrl(int position) {
                    // Opens the term's own URL in the in-app viewer under its title.
                    Intent intent = new Intent(context, ViewWebViewActivity.class);
                    intent.putExtra("webTitle", terms.get(position).getTitle());
                    intent.putExtra("url", terms.get(position).getURL());
                    startActivity(intent);
                }
            }));
        }
    }

    public class SaveAcceptTermsAsync extends BaseRestAsyncTask<Void, ResponseSaveAcceptTerms> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = AlertUtil.showProgressDialog(context);
        }

        @Override
        protected Result<ResponseSaveAcceptTerms> doInBackground(Void... voids) {
            RequestSaveAcceptTerms request = new RequestSaveAcceptTerms();
            // The request names the user, the device type, the device token and the time; no term
            // ids are sent.
            request.setUserToken(PrefUtils.getPrefUserToken(context));
            request.setDeviceId(Utility.device_id);
            request.setDeviceInfo(PrefUtils.getPrefDeviceToken(context));
            // Local time in a fixed pattern with 24-hour hours, so 3:05:09 pm is written 15:05:09;
            // Locale.US keeps the digits and format the same in any app language.
            request.setAcceptDateTime(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(new Date()));
            return PetesFreshApiService.getInstance().SaveAcceptTerms(request);
        }

        @Override
        public void onFailure(RetrofitError error) {
            progressbarfull.dismiss();
            AlertUtil.showInfoDialog(context, Utility.showError(error, context));
        }

        @Override
        public void onSuccess(ResponseSaveAcceptTerms result) {
            progressbarfull.dismiss();
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // My Deals reloads on its next resume.
                Utility.isJustForYouFragmentResume = true;
                // Also raises the coupon and shopping flags before the screen closes.
                Utility.setIsItemChanged();
                finish();
            } else {
                AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
            }
        }
    }
}
