/*
 * Shows the weekly specials list and lets a signed-in shopper add each special to their cart or
 * remove it. A static flag decides when GetCategoriesForCouponsAsync runs: creating the view or
 * becoming visible can start a load, which sets the flag false, and the load's success or failure
 * sets it true again. That load builds the list adapter or refreshes it. The adapter calls back
 * through addToCardInterface, whose handlers block guest users and otherwise start AddToCardAsync
 * or RemoveToCardAsync; a successful response updates the item's in-cart value and redraws the
 * list. Tapping a row opens CouponDetailsActivity for a result, and onActivityResult copies the
 * returned in-cart state back into the list.
 */
package com.seldaro.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seldaro.CouponDetailsActivity;
import com.seldaro.MyApplication;
import com.seldaro.R;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.WeeklyAllProductListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.models.GetWeeklySalePDFResponse;
import com.seldaro.models.RequestAddToCardProduct;
import com.seldaro.models.SaveAddToProductResponse;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class AllWeeklyItemFragment extends Fragment {
    /**
     * Static, so every instance shares it and it outlives fragment recreation within the process.
     * True means the next visibility hint that finds a view starts a load. Starting a load sets it
     * false, and that load's success or failure sets it true again.
     */
    public static boolean isViewShownAllWeekly = true;
    Context context;
    WeeklyAllProductListAdapter allDepartmentListAdapter;
    ListView allProductListView;
    /**
     * Backing list for the adapter; positions reported by the adapter and by item clicks index
     * into it. It stays null until the first successful load that returns items.
     */
    ArrayList<GetAllProductListResponse.Specials> specialsArrayList;
    /**
     * Callback handed to the adapter when the adapter is created; it is set in
     * initializeUIControls before any load can build an adapter.
     */
    addToCardInterface addToCardInterface;
    RelativeLayout relFragmentWeeklyAd;
    TextView txtEventsDate, txtViewPDF, txtNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_weekly_add, container, false);
        initializeUIControls(view);
        return view;
    }

    /**
     * Binds the views and hides the date, PDF and empty-state labels until a load decides their
     * state, then installs the add/remove callbacks. context is captured here, and every async
     * task uses it for dialogs, preferences and the user token.
     */
    private void initializeUIControls(View view) {
        context = getActivity();
        txtEventsDate = (TextView) view.findViewById(R.id.txtEventsDate);
        txtEventsDate.setVisibility(View.GONE);
        txtViewPDF = (TextView) view.findViewById(R.id.txtViewPDF);
        txtViewPDF.setVisibility(View.GONE);
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        relFragmentWeeklyAd = (RelativeLayout) view.findViewById(R.id.relFragmentWeeklyAd);
        allProductListView = (ListView) view.findViewById(R.id.allProductListView);
        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {
                // Guests get the login prompt instead of a request; the same check guards
                // removeProduct.
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    Utility.GuestUserLoginDialogFragment(getActivity());
                } else {
                    Utility.trackEvent(getClass().getSimpleName(), "Add To Card", "Press on add To Card");
                    // Builds the add request from the tapped special plus the stored user's member
                    // number, first name and token.
                    GetAllProductListResponse.Specials specials = specialsArrayList.get(position);
                    RequestAddToCardProduct addToCardProduct = new RequestAddToCardProduct();
                    addToCardProduct.setOfferId(specials.getSSNewsId());
                    addToCardProduct.setCategoryId(specials.getNewsCategoryId());
                    addToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                    addToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                    addToCardProduct.setNCRPromotionCode(specials.getNCRPromotionCode());
                    addToCardProduct.setIsInNCRImpressions(specials.getIsInNCRImpressions());
                    addToCardProduct.setTitle(specials.getTitle());
                    addToCardProduct.setDetails(specials.getDetails());
                    addToCardProduct.setAmount(specials.getAmount());
                    addToCardProduct.setProductName(specials.getProductName());
                    addToCardProduct.setValidFrom(specials.getValidFromDate());
                    addToCardProduct.setExpiresOn(specials.getExpiresOn());
                    addToCardProduct.setUPC("");
                    addToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));
                    // A new task is started for each tap; its non-cancelable progress dialog
                    // covers the list until the response arrives.
                    new AddToCardAsync(position, addToCardProduct).execute();
                }
            }

            @Override
            public void removeProduct(int position) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    Utility.GuestUserLoginDialogFragment(getActivity());
                } else {
                    Utility.trackEvent(getClass().getSimpleName(), "Remove From List", "Press on remove from list");
                    GetAllProductListResponse.Specials specials = specialsArrayList.get(position);
                    String productId;
                    // Chooses the id to remove: the coupon id when it is non-empty, otherwise the
                    // SSNews id, otherwise an empty string. For example, a special with a blank
                    // coupon id and a set SSNews id sends the SSNews id.
                    if (specials.getCouponId() != null && !specials.getCouponId().equalsIgnoreCase("")) {
                        productId = specials.getCouponId();
                    } else if (specials.getSSNewsId() != null && !specials.getSSNewsId().equalsIgnoreCase("")) {
                        productId = specials.getSSNewsId();
                    } else {
                        productId = "";
                    }
                    new RemoveToCardAsync(position, productId, specials.getTitle()).execute();
                }

            }
        });
        // Handles the case where setUserVisibleHint reported the fragment visible before its view
        // existed. That call set the flag false without loading, so the load happens here once the
        // views are bound. If the flag is still true, the fragment waits for a later visibility
        // hint instead.
        if (!isViewShownAllWeekly) {
            isViewShownAllWeekly = false;
            new GetCategoriesForCouponsAsync().execute();
        }
    }


    public void setAddToCardInterface(addToCardInterface currentTapPosition) {
        addToCardInterface = currentTapPosition;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the CouponDetailsActivity launched by the row click below are handled,
        // and both codes must equal KEY_WEEKLY_PRODUCT_CODE. The returned string is stored
        // unchanged as the item's in-cart value, and the list is redrawn.
        if (requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE && resultCode == Utility.KEY_WEEKLY_PRODUCT_CODE) {
            String isAddRemoveToCard = data.getStringExtra("isAddRemoveToCard");
            int position = data.getIntExtra("position", -1);
            specialsArrayList.get(position).setIsInCart(isAddRemoveToCard);
            allDepartmentListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drives loading from pager visibility. With a view and the flag true, it clears the flag and
     * loads; otherwise it only clears the flag, which lets initializeUIControls load once the view
     * is created. Becoming invisible changes nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (getView() != null && isViewShownAllWeekly) {
                AllWeeklyItemFragment.isViewShownAllWeekly = false;
                new GetCategoriesForCouponsAsync().execute();
            } else {
                AllWeeklyItemFragment.isViewShownAllWeekly = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view on every resume, whether or not a load runs.
        MyApplication.getInstance().trackScreenView(getActivity(), "All Weekly Ad Items Fragment");
    }

    /**
     * Implemented in initializeUIControls and passed to the adapter; position is an index into
     * specialsArrayList.
     */
    public interface addToCardInterface {
        void addToCardProduct(int position);

        void removeProduct(int position);
    }

    /**
     * Loads the weekly specials. The first load shows a blocking progress dialog and reports
     * errors in dialogs. Once an adapter exists, reloads run silently, and only the offline
     * message can still pop up.
     */
    public class GetCategoriesForCouponsAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;
        /**
         * True when the adapter already existed at the start of this load; onPreExecute sets it
         * and both result callbacks read it.
         */
        boolean isInBackgroundAPI;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (allDepartmentListAdapter != null) {
                isInBackgroundAPI = true;
            } else {
                // A non-cancelable, undimmed dialog with a transparent background, since
                // ColorDrawable(0) is fully transparent, so the custom progress layout sits over
                // the screen. Whichever result callback runs dismisses it.
                progressbarfull = new Dialog(context);
                progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressbarfull.setContentView(R.layout.full_process_dialog);
                progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progressbarfull.setCancelable(false);
                progressbarfull.show();
            }
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            // Resets the flag so the next visibility hint retries the load.
            isViewShownAllWeekly = true;
            if (!isInBackgroundAPI) {
                if (progressbarfull != null) {
                    try {
                        // Dismissal is wrapped so that any exception or error it throws is logged
                        // and the callback carries on to the message handling.
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } catch (Error e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // Utility.showError turns the error into a message. A null result shows nothing, and
            // background reloads show nothing either.
            String message = Utility.showError(e, context);
            if (message != null) {
                if (!isInBackgroundAPI) {
                    AlertUtil.showInfoDialog(context, message);
                }
            }
        }

        @Override
        public void onSuccess(GetAllProductListResponse response) {
            isViewShownAllWeekly = true;
            if (!isInBackgroundAPI) {
                if (progressbarfull != null) {
                    try {
                        progressbarfull.dismiss();
                        progressbarfull = null;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }
            // A non-blank offline message, other than the literal string "null", takes precedence
            // over everything else. It is shown even during background reloads, and the list is
            // left unchanged.
            if (response.getErrorMessage().getOfflineMessage() != null
                    && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("")
                    && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, response.getErrorMessage().getOfflineMessage());
            } else {
                // Error code "1" is the success path in every task here. Any other code shows
                // errorDetails, and only on a foreground load.
                if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                    if (response.getSpecials() != null && response.getSpecials().size() > 0) {
                        txtNoData.setVisibility(View.GONE);
                        allProductListView.setVisibility(View.VISIBLE);
                        // specialsArrayList becomes a new list on every successful non-empty load.
                        // If the adapter exists, it receives a copy of the response items through
                        // refreshWeeklyAdItems and is reattached if the list view no longer holds
                        // it. On the first load, the response list itself backs a new adapter.
                        specialsArrayList = new ArrayList<>();
                        if (allDepartmentListAdapter != null) {
                            specialsArrayList.clear();
                            specialsArrayList.addAll(response.getSpecials());
                            allDepartmentListAdapter.refreshWeeklyAdItems(specialsArrayList);
                            if (allProductListView.getAdapter() != allDepartmentListAdapter) {
                                allProductListView.setAdapter(allDepartmentListAdapter);
                            }
                        } else {
                            specialsArrayList = response.getSpecials();
                            allDepartmentListAdapter = new WeeklyAllProductListAdapter(context,specialsArrayList, addToCardInterface);
                            allProductListView.setAdapter(allDepartmentListAdapter);
                        }
                        // The click listener is reinstalled on every load. It reads
                        // specialsArrayList at click time, so it sees the latest load.
                        allProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Utility.trackEvent("All Weekly Item Fragment", "Press on coupon and go to details screen ", "Open details screen from all weekly item fragment");
                                Intent intent = new Intent(context, CouponDetailsActivity.class);
                                // The special travels as an extra, so its type must be
                                // Serializable or Parcelable. The position comes back in
                                // onActivityResult so the same row can be found again.
                                intent.putExtra("Details", specialsArrayList.get(position));
                                intent.putExtra("position", position);
                                intent.putExtra("requestCode", Utility.KEY_WEEKLY_PRODUCT_CODE);
                                startActivityForResult(intent, Utility.KEY_WEEKLY_PRODUCT_CODE);
                            }
                        });
                    } else {
                        // A null or empty specials list hides the list and shows the no-data
                        // label; the existing adapter and specialsArrayList are kept.
                        txtNoData.setVisibility(View.VISIBLE);
                        allProductListView.setVisibility(View.GONE);
                    }
                } else {
                    if (!isInBackgroundAPI) {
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
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Sends the fixed arguments "0" and "1" with the stored user token and a
            // CommonPostRequest that has no fields set.
            return PetesFreshApiService.getInstance().getAllProductListResponse("0", PrefUtils.getPrefUserToken(context), "1", commonPostRequest);
        }
    }

    /**
     * Adds one special to the user's cart behind a blocking progress dialog. On success it marks
     * the row as in cart and flags the change through Utility.setIsItemChanged.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        Dialog progressbarfull;
        /**
         * Index into specialsArrayList as the list stands when the response arrives, not when the
         * row was tapped.
         */
        int position;
        RequestAddToCardProduct requestAddToCardProduct;

        public AddToCardAsync(int position, RequestAddToCardProduct requestAddToCardProduct) {
            this.position = position;
            this.requestAddToCardProduct = requestAddToCardProduct;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
            }
            // A failure only shows a message; the row's in-cart value is left as it was.
            String message = Utility.showError(e, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(SaveAddToProductResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // Stores the string "true", the same string form that onActivityResult copies back
                // from the details screen.
                specialsArrayList.get(position).setIsInCart("true");
                allDepartmentListAdapter.notifyDataSetChanged();
                Utility.trackEvent("All Weekly Items Fragment", "Item " + requestAddToCardProduct.getTitle() + " is added.", "Item is added in cart");
                Utility.setIsItemChanged();
            } else {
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
        protected Result<SaveAddToProductResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }
    }

    /**
     * Removes a cart item by the id chosen in removeProduct, which may be an empty string. It
     * mirrors AddToCardAsync but sets the in-cart value to "false" on success.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        int position;
        String productId, productTitle;

        public RemoveToCardAsync(int position, String productId, String productTitle) {
            this.position = position;
            this.productId = productId;
            this.productTitle = productTitle;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
            }
            String message = Utility.showError(e, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(CommonResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("All Weekly Items Fragment", productTitle + " is removed.", "Item is removed from cart");

                specialsArrayList.get(position).setIsInCart("false");
                allDepartmentListAdapter.notifyDataSetChanged();
                Utility.setIsItemChanged();
            } else {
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
        protected Result<CommonResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Sends productId with the user token; the request body is a CommonPostRequest with no
            // fields set.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonPostRequest);
        }
    }

    /**
     * Fetches the weekly ad PDF entries and reveals txtViewPDF when one matches the signed-in
     * user's store. Otherwise the label stays hidden, as initializeUIControls left it.
     */
    public class GetStoreWeeklyAdPDFFileUrlsAsync extends BaseRestAsyncTask<Void, GetWeeklySalePDFResponse> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
            }
            String message = Utility.showError(e, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(GetWeeklySalePDFResponse response) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // Builds a probe entry that holds only the user's client store id.
                // StoreWeeklyAdPDFFiles is an inner class, so it needs an enclosing
                // GetWeeklySalePDFResponse instance.
                GetWeeklySalePDFResponse getWeeklySalePDFResponse = new GetWeeklySalePDFResponse();
                GetWeeklySalePDFResponse.StoreWeeklyAdPDFFiles storeWeeklyAdPDFFiles = getWeeklySalePDFResponse.new StoreWeeklyAdPDFFiles();
                storeWeeklyAdPDFFiles.setStoreId(PrefUtils.getUser(context).getClientStoreId());
                // indexOf compares entries with the element type's equals, so whether the probe
                // matches depends on how that equals treats the store id and the unset fields. A
                // result of -1 means no match, and the label stays hidden.
                int storeWeeklyAdPDFPosition = response.getStoreWeeklyAdPDFFiles().indexOf(storeWeeklyAdPDFFiles);
                if (storeWeeklyAdPDFPosition != -1) {
                    txtViewPDF.setVisibility(View.VISIBLE);
                }
            } else {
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
        protected Result<GetWeeklySalePDFResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().GetStoreWeeklyAdPDFFileUrls(PrefUtils.getPrefUserToken(context), commonPostRequest);
        }
    }
}
