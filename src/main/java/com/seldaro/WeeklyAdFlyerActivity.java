/*
 * Shows the weekly flyer in two stacked lists that swap visibility: first the store's
 * publications, then the product names of the publication tapped. One task class, FlyerAsync,
 * serves both steps. It picks the request by whether it holds a publication id, and it stores that
 * id in publicationId once the products arrive. A product tap is checked against the guest flag.
 * SaveMyCartForFlippAsync then sends the user token, publicationId and the product id, and on
 * success shows the cart count it gets back. Back hides the product list first, before it leaves
 * the activity.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.FlyerListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.RequestSaveMyCartFlip;
import com.seldaro.models.ResponseGetCoupons;
import com.seldaro.models.ResponseGetFlyerStoreList;
import com.seldaro.models.ResponseSaveMyCartFlip;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * The weekly ad from the flyer kit (WeeklyAdType "Flipp"; HomeActivity sets its access token,
 * merchant and store in BaseActivity): the store's publications, then the products of the one
 * chosen. A tapped product goes onto the shopping list and the list's count is shown.
 */
public class WeeklyAdFlyerActivity extends BaseActivity {

    Context context;
    /**
     * Read from the IsHome extra, false if the extra is absent, and copied into BaseActivity's
     * isHomeScreenOpen on every resume.
     */
    boolean IsHome;
    /**
     * weeklyFlyerList holds the publications and flyer_view the product names. onBackPressed reads
     * flyer_view's visibility to tell which step is on screen.
     */
    ListView weeklyFlyerList, flyer_view;
    TextView textNotify;
    /**
     * Set only when a product list arrives, so a save uses the publication whose products are
     * shown. It is null before that.
     */
    String publicationId;
    /**
     * Starts empty and is replaced by each product load. flyer_view's row positions index it,
     * because the name list is built from it in the same order.
     */
    ArrayList<ResponseGetCoupons> products = new ArrayList<>();

    /**
     * A single-method callback that takes a publication id.
     */
    public interface openFlipViewInterface {
        void openFlipView(String id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen's layout into frameLayout, which BaseActivity owns together with
        // txtToolbarTitle and searchContainer used below.
        getLayoutInflater().inflate(R.layout.fragment_flyerview_weekly_add, frameLayout);
        context = this;
        txtToolbarTitle.setText(R.string.title_weekly_ad);
        searchContainer.setVisibility(View.GONE);
        IsHome = getIntent().getBooleanExtra("IsHome", false);
        weeklyFlyerList = findViewById(R.id.weeklyFlyerList);
        flyer_view = findViewById(R.id.flyer_view);
        textNotify = findViewById(R.id.textNotify);
        flyer_view.setOnItemClickListener((parent, view, position, id) -> {
            // A guest gets the login dialog and nothing is saved.
            if (PrefUtils.getPrefIsGuestUser(context)) {
                Utility.GuestUserLoginDialog(this);
            } else {
                // The position indexes products directly. This holds because the adapter's names
                // were built from products in order.
                new SaveMyCartForFlippAsync(products.get(position).getId()).execute();
            }
        });
        // A null publication selects the publications request for flipp_defaultstoreid.
        new FlyerAsync(null).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen restores the flag.
        isHomeScreenOpen = IsHome;
    }

    @Override
    public void onBackPressed() {
        // From a publication's products, Back returns to the publications.
        if (flyer_view.getVisibility() == View.VISIBLE) {
            flyer_view.setVisibility(View.GONE);
            weeklyFlyerList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /** Loads the publications, or with a publication id that publication's products. */
    public class FlyerAsync extends BaseRestAsyncTask<Void, Object> {
        Dialog progressbarfull;
        /**
         * Null means load the publications. Otherwise it is the id whose products are loaded.
         */
        String publication;

        FlyerAsync(String publication) {
            this.publication = publication;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = AlertUtil.showProgressDialog(context);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Result<Object> doInBackground(Void... voids) {
            PetesFreshApiService service = PetesFreshApiService.getInstance();
            // Both requests are cast to Result<Object>, so one task type can carry either body.
            // onSuccess casts back using the same null test on publication.
            return (Result<Object>) (publication == null ? service.getFlyerStoreList(flipp_defaultstoreid) : service.getFlyerCouponList(publication));
        }

        @Override
        public void onFailure(RetrofitError error) {
            progressbarfull.dismiss();
            AlertUtil.showInfoDialog(context, Utility.showError(error, context));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Object result) {
            progressbarfull.dismiss();
            if (publication == null) {
                // The publications body is a raw JsonElement and is parsed here. The TypeToken
                // supplies the generic list type, which a class literal cannot express.
                ArrayList<ResponseGetFlyerStoreList> publications = new Gson().fromJson((JsonElement) result,
                        new TypeToken<ArrayList<ResponseGetFlyerStoreList>>() {}.getType());
                // Each publication tap starts a new FlyerAsync with that id. The lists do not swap
                // until the products have arrived.
                weeklyFlyerList.setAdapter(new FlyerListAdapter(context, publications, id -> new FlyerAsync(id).execute()));
                // Returning here leaves publicationId, products and the list visibility untouched.
                return;
            }
            publicationId = publication;
            // The products body is already typed, unlike the publications body, so it is cast
            // rather than parsed.
            products = (ArrayList<ResponseGetCoupons>) result;
            ArrayList<String> names = new ArrayList<>();
            for (ResponseGetCoupons product : products) {
                names.add(product.getName());
            }
            // One name per row, in the same order as products.
            flyer_view.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
            weeklyFlyerList.setVisibility(View.GONE);
            flyer_view.setVisibility(View.VISIBLE);
        }
    }

    public class SaveMyCartForFlippAsync extends BaseRestAsyncTask<Void, ResponseSaveMyCartFlip> {
        Dialog progressbarfull;
        /**
         * The product id taken from products at the tapped position.
         */
        String itemId;

        SaveMyCartForFlippAsync(String itemId) {
            this.itemId = itemId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = AlertUtil.showProgressDialog(context);
        }

        @Override
        protected Result<ResponseSaveMyCartFlip> doInBackground(Void... voids) {
            // publicationId and the user token are read when the background call runs, not when
            // the task was created.
            return PetesFreshApiService.getInstance().saveMyCartForFlip(
                    new RequestSaveMyCartFlip(PrefUtils.getPrefUserToken(context), publicationId, itemId));
        }

        @Override
        public void onFailure(RetrofitError error) {
            progressbarfull.dismiss();
            AlertUtil.showInfoDialog(context, Utility.showError(error, context));
        }

        @Override
        public void onSuccess(ResponseSaveMyCartFlip result) {
            progressbarfull.dismiss();
            // Code "1", compared ignoring case, means the item was saved. Any other code shows the
            // server's details, and the count stays as it was.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                textNotify.setText(result.getUserCartCount());
                textNotify.setVisibility(View.VISIBLE);
                Utility.setIsItemChanged();
            } else {
                AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
            }
        }
    }
}
