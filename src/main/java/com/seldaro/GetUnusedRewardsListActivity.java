/*
 * Lists the member's unused reward coupons, read from preferences, and lets each row be clipped to
 * or removed from the shopping list. The adapter reports a row position through
 * addToCardInterface. One CartAsync task class serves both directions and tells them apart by
 * whether it holds a request. On success the coupon's in-cart flag is updated in the shared list
 * and the adapter redraws.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.UnusedRewardsListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.GetRewardsListResponse;
import com.seldaro.models.RequestAddToCardProduct;
import com.seldaro.models.ResponseLogin;
import com.seldaro.models.SaveAddToProductResponse;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * The reward coupons a member has earned and not used, handed over by RewardsActivity through
 * PrefUtils. Each can be added to the shopping list (clipped) or removed from it.
 */
public class GetUnusedRewardsListActivity extends AppCompatActivity {

    Context context;
    ArrayList<GetRewardsListResponse.UnUsedRewardCoupons> coupons;
    UnusedRewardsListAdapter adapter;

    /**
     * The adapter calls these methods with the row position, which indexes coupons.
     */
    public interface addToCardInterface {
        void addToCardProduct(int position);

        void removeProduct(int position);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies LocaleHelper's language to this screen.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unused_rewards_list);
        context = this;
        findViewById(R.id.txtBack).setOnClickListener(v -> finish());
        coupons = PrefUtils.getPrefRewardsUnusedResults(context);
        // With no coupons the method returns early, so adapter stays null and the list is never
        // bound.
        if (coupons == null || coupons.isEmpty()) {
            findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
            return;
        }
        adapter = new UnusedRewardsListAdapter(context, coupons, new addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {
                GetRewardsListResponse.UnUsedRewardCoupons coupon = coupons.get(position);
                ResponseLogin user = PrefUtils.getUser(context);
                RequestAddToCardProduct request = new RequestAddToCardProduct();
                // The offer id is the coupon's SSNewsId, the same id removeProduct later sends to
                // unclip.
                request.setOfferId(coupon.getSSNewsId());
                request.setCategoryId(coupon.getNewsCategoryId());
                request.setMemberNumber(user.getMemberNumber());
                request.setUserFirstName(user.getFirstName());
                request.setNCRPromotionCode(coupon.getNCRPromotionCode());
                request.setIsInNCRImpressions(coupon.getIsInNCRImpressions());
                request.setTitle(coupon.getTitle());
                request.setDetails(coupon.getDetails());
                request.setAmount(coupon.getAmount());
                request.setProductName(coupon.getProductName());
                request.setValidFrom(coupon.getValidFromDate());
                request.setExpiresOn(coupon.getExpiresOn());
                // An empty UPC is always sent for a reward coupon.
                request.setUPC("");
                request.setUserToken(PrefUtils.getPrefUserToken(context));
                new CartAsync(position, request).execute();
            }

            @Override
            public void removeProduct(int position) {
                // A null request is the signal CartAsync uses to unclip instead of clip.
                new CartAsync(position, null).execute();
            }
        });
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
    }

    /** Clips the coupon (with a request) or unclips it (without one). */
    public class CartAsync extends BaseRestAsyncTask<Void, Object> {
        /**
         * position indexes coupons, and request is null for a removal.
         */
        Dialog progressbarfull;
        int position;
        RequestAddToCardProduct request;

        CartAsync(int position, RequestAddToCardProduct request) {
            this.position = position;
            this.request = request;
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
            // The add and remove calls return differently typed results. The unchecked cast lets
            // one task carry both, and onSuccess tells them apart with instanceof.
            return (Result<Object>) (request != null ? service.addToCardProduct(request)
                    : service.removeToCardProduct(coupons.get(position).getSSNewsId(), PrefUtils.getPrefUserToken(context), new CommonPostRequest()));
        }

        @Override
        public void onFailure(RetrofitError error) {
            progressbarfull.dismiss();
            AlertUtil.showInfoDialog(context, Utility.showError(error, context));
        }

        @Override
        public void onSuccess(Object result) {
            progressbarfull.dismiss();
            // Any result that is not a CommonResponse is treated as a SaveAddToProductResponse.
            String code = result instanceof CommonResponse ? ((CommonResponse) result).getErrorMessage().getErrorCode()
                    : ((SaveAddToProductResponse) result).getErrorMessage().getErrorCode();
            if (code.equalsIgnoreCase("1")) {
                // The flag is stored as the string "true" or "false", chosen by whether this task
                // clipped or unclipped.
                coupons.get(position).setIsInCart(request != null ? "true" : "false");
                // Redraws the rows from the same coupons list, so the changed in-cart state shows
                // immediately.
                adapter.notifyDataSetChanged();
                Utility.setIsItemChanged();
            } else {
                // A failure leaves the coupon's flag unchanged and shows the server's error text.
                AlertUtil.showInfoDialog(context, result instanceof CommonResponse ? ((CommonResponse) result).getErrorMessage().getErrorDetails()
                        : ((SaveAddToProductResponse) result).getErrorMessage().getErrorDetails());
            }
        }
    }
}
