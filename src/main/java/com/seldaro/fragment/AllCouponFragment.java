/*
 * Shows the user's coupon specials in a list loaded from the server. The list can be narrowed by
 * one of three filters applied on the device, and each coupon can be added to or removed from the
 * user's card. Two lists are kept: AllspecialsArrayList holds the last server result, and
 * specialsArrayList is the list the adapter shows, so filters and resets rewrite it in place and
 * then notify the adapter. Loads start from initializeUIControls, setUserVisibleHint or onResume,
 * gated by the static isViewShownAllCoupon and the Utility flags isCouponActivityResume and
 * isItemChanged. Row taps reach addToCardInterface, which starts a cart task, opens the details
 * screen, or handles its result in onActivityResult.
 */
package com.seldaro.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.CouponDetailsActivity;
import com.seldaro.MyApplication;
import com.seldaro.R;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.AllCouponsAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.models.GetCategoriesForCoupons;
import com.seldaro.models.RequestAddToCardProduct;
import com.seldaro.models.SaveAddToProductResponse;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Implements the click listener itself so the filter container and the red cross share one
 * onClick, told apart by view id.
 */
public class AllCouponFragment extends Fragment implements View.OnClickListener {

    RecyclerView allProductListView;
    AllCouponsAdapter allDepartmentListAdapter;
    addToCardInterface addToCardInterface;
    LinearLayout filterOptionContainer;
    TextView txtFilter;
    TextView txtNoData;
    ImageView imgRedCrossFilter, imgFilter;
    RelativeLayout relAllCoupon;
    Context context;
    /**
     * Static, so it is shared by every instance. It is true when a new load may start on the next
     * visibility change, set false when a load starts or is deferred, and set true again when that
     * load succeeds or fails.
     */
    public static boolean isViewShownAllCoupon = true;
    // Full list from the server and the currently displayed (possibly filtered) list
    ArrayList<GetAllProductListResponse.Specials> AllspecialsArrayList, specialsArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_all_coupon, container, false);
        initializeUIControls(view);
        return view;
    }

    /**
     * Captures the activity as the context that every dialog, preference read and request below
     * uses. The filter state lives only in txtFilter's text, so the default label plus the visible
     * filter icon means no filter is active.
     */
    private void initializeUIControls(View view) {
        context = getActivity();
        txtFilter = view.findViewById(R.id.txtFilter);
        txtNoData = view.findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        filterOptionContainer = view.findViewById(R.id.filterOptionContainer);
        filterOptionContainer.setOnClickListener(this);
        imgRedCrossFilter = view.findViewById(R.id.imgRedCrossFilter);
        imgRedCrossFilter.setOnClickListener(this);
        imgRedCrossFilter.setVisibility(View.GONE);
        imgFilter = view.findViewById(R.id.imgFilter);
        imgFilter.setVisibility(View.VISIBLE);
        allProductListView = view.findViewById(R.id.allProductListView);
        LinearLayoutManager mManager = new LinearLayoutManager(context);
        allProductListView.setLayoutManager(mManager);
        relAllCoupon = view.findViewById(R.id.relAllCoupon);
        // These callbacks are given to AllCouponsAdapter when it is first built in
        // GetCategoriesForCouponsAsync.onSuccess, so they must be set here before any load
        // finishes.
        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {
                // Guest users get the login dialog in place of a request; the same check guards
                // removeProduct.
                if(PrefUtils.getPrefIsGuestUser(context)) {
                    Utility.GuestUserLoginDialogFragment(getActivity());
                } else {
                        Utility.trackEvent(getClass().getSimpleName(), "Add To Card", "Press on add To Card");
                        // The position indexes specialsArrayList, the displayed and possibly
                        // filtered list, not the full server list.
                        GetAllProductListResponse.Specials specials = specialsArrayList.get(position);
                        final RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
                        requestAddToCardProduct.setOfferId(specials.getSSNewsId());
                        requestAddToCardProduct.setCategoryId(specials.getNewsCategoryId());
                        requestAddToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                        requestAddToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                        requestAddToCardProduct.setNCRPromotionCode(specials.getNCRPromotionCode());
                        requestAddToCardProduct.setIsInNCRImpressions(specials.getIsInNCRImpressions());
                        requestAddToCardProduct.setTitle(specials.getTitle());
                        requestAddToCardProduct.setDetails(specials.getDetails());
                        requestAddToCardProduct.setAmount(specials.getAmount());
                        requestAddToCardProduct.setProductName(specials.getProductName());
                        requestAddToCardProduct.setValidFrom(specials.getValidFromDate());
                        requestAddToCardProduct.setExpiresOn(specials.getExpiresOn());
                        // The UPC is always sent empty from this screen; all other fields are
                        // copied from the coupon or from the stored user.
                        requestAddToCardProduct.setUPC("");
                        requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));
                        // The row position goes with the task so that onSuccess can mark the same
                        // row as in the cart.
                        AddToCardAsync addToCardAsync = new AddToCardAsync(position, requestAddToCardProduct);
                        addToCardAsync.execute();
                }

            }

            @Override
            public void onItemClickDetailList(int position) {
                Utility.trackEvent("All Coupon Fragment", "Press on coupon and go to details screen ", "Open details screen from AllCoupon tab");
                Intent i = new Intent(context, CouponDetailsActivity.class);
                // The whole Specials object travels as an extra, so it must be Serializable or
                // Parcelable for putExtra to accept it. The position is sent along so the details
                // screen can return it to onActivityResult.
                i.putExtra("Details", specialsArrayList.get(position));
                i.putExtra("position", position);
                i.putExtra("requestCode", Utility.KEY_COUPON_DETAILS_CODE);
                startActivityForResult(i, Utility.KEY_COUPON_DETAILS_CODE);
            }

            @Override
            public void removeProduct(int position) {
                if(PrefUtils.getPrefIsGuestUser(context)) {
                    Utility.GuestUserLoginDialogFragment(getActivity());
                } else {
                        Utility.trackEvent(getClass().getSimpleName(), "Remove From List", "Press on remove from list");
                        GetAllProductListResponse.Specials specials = specialsArrayList.get(position);
                        // Prefers the coupon id and falls back to the SSNewsId. If both are null
                        // or empty, productId stays empty and the request is still sent.
                        String productId = "";
                        if (specials.getCouponId() != null && !specials.getCouponId().equalsIgnoreCase(""))
                            productId = specials.getCouponId();
                        else if (specials.getSSNewsId() != null && !specials.getSSNewsId().equalsIgnoreCase(""))
                            productId = specials.getSSNewsId();
                        RemoveToCardAsync removeToCardAsync = new RemoveToCardAsync(position, productId, specials.getTitle());
                        removeToCardAsync.execute();
                }

            }
        });
        // The flag is already false here only when setUserVisibleHint ran before the view existed
        // and took its else branch. In that case the deferred first load starts now, and the flag
        // stays false until the task reports back.
        if (!isViewShownAllCoupon) {
            isViewShownAllCoupon = false;
            Utility.isCouponActivityResume = false;
            GetCategoriesForCouponsAsync categoriesForCouponsAsync = new GetCategoriesForCouponsAsync();
            categoriesForCouponsAsync.execute();
        }
    }

    /**
     * Callbacks the adapter calls with a row position: add to card, open details, and remove from
     * card.
     */
    public interface addToCardInterface {
        void addToCardProduct(int position);

        void onItemClickDetailList(int position);

        void removeProduct(int position);
    }

    /**
     * Fetches coupon categories behind a blocking progress dialog and, on success, parses each
     * category's coupon count.
     */
    public class GetCategoriesDepartmentForCouponsAsync extends BaseRestAsyncTask<Void, GetCategoriesForCoupons> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            // A transparent background, no title bar and no dim show only the spinner layout, and
            // being non-cancelable keeps the back key from closing it before the task ends.
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();

        }

        @Override
        protected com.seldaro.async.Result<GetCategoriesForCoupons> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getCategoriesForCoupons(PrefUtils.getPrefUserToken(context), commonPostRequest);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                // Dismissal is wrapped so that a window already detached from its activity cannot
                // crash the callback. The field is nulled so the dialog is dismissed only once.
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e) {
                    e.printStackTrace();
                } catch (final Error e) {
                    e.printStackTrace();
                }
            }
            // Utility.showError returns null when no message should be shown, and then no dialog
            // appears.
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(GetCategoriesForCoupons response) {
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
            // This endpoint reports success with error code "0", while the list and cart endpoints
            // below check for "1".
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("0")) {
                // Only validates that each coupon count is numeric
                for (int i = 0; i < response.getGetProductCategories().size(); i++) {
                    Integer.parseInt(response.getGetProductCategories().get(i).getNoOfCoupons());
                }
            } else {
                try {
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filterOptionContainer:
                // The option list opens only while the label still reads the default filter text,
                // so a second filter cannot be stacked on the first; the red cross must clear it
                // first.
                if (txtFilter.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.filter))) {
                    ArrayList<String> filterArrayList = new ArrayList<>();
                    filterArrayList.add(context.getResources().getString(R.string.expiring_soon));
                    filterArrayList.add(context.getResources().getString(R.string.high_value));
                    filterArrayList.add(context.getResources().getString(R.string.free_rewards));
                    displayFilterOptionList(filterArrayList, 0);
                }
                break;
            case R.id.imgRedCrossFilter:
                Utility.trackEvent(getClass().getSimpleName(), "Remove filter", "Filter is removed");
                txtFilter.setText(context.getResources().getString(R.string.filter));
                imgFilter.setVisibility(View.VISIBLE);
                imgRedCrossFilter.setVisibility(View.GONE);
                // Restores the full list by refilling the adapter's own list object in place,
                // because the adapter holds that reference and only sees changes after
                // notifyDataSetChanged.
                specialsArrayList.clear();
                specialsArrayList.addAll(AllspecialsArrayList);
                allDepartmentListAdapter.notifyDataSetChanged();
                allProductListView.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * Shows the choices in a dimmed dialog. A code of 0 applies the chosen filter to the list, and
     * any other code only changes the label text.
     */
    public void displayFilterOptionList(final ArrayList<String> storeName, int code) {

        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_preferred_store_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        TextView txtMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtMessage.setText(R.string.select_filter);
        ListView listView = dialog.findViewById(R.id.listView);
        // The list passed in is used both as the adapter's data and, by index, to read back the
        // chosen name in onItemClick.
        ArrayAdapter<String> adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, storeName);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                String filterName = storeName.get(i);
                Utility.trackEvent(getClass().getSimpleName(), "Choose filter-" + filterName, "Select Filter");

                // With no coupons loaded, the user sees the no-coupons message and the label keeps
                // its default text, so the filter can be opened again later.
                if (AllspecialsArrayList != null && AllspecialsArrayList.size() > 0) {
                    if (code == 0) {
                        changeListAccordingToFilter(filterName);
                        txtFilter.setText(filterName);
                    } else {
                        txtFilter.setText(filterName);
                    }
                } else {
                    AlertUtil.showInfoDialog(context, context.getResources().getString(R.string.no_coupons_found));
                }
            }
        });
        // Showing a dialog over a finishing activity would fail. The cast relies on context being
        // the hosting activity taken in initializeUIControls.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Swaps the filter icon for the red cross first, then builds a new list from the full list and
     * copies it into the displayed list. A name that matches none of the three options still swaps
     * the icons but leaves the list as it is.
     */
    private void changeListAccordingToFilter(String filterName) {
        imgRedCrossFilter.setVisibility(View.VISIBLE);
        imgFilter.setVisibility(View.GONE);
        ArrayList<GetAllProductListResponse.Specials> tempSpecialsArrayList = new ArrayList<>();
        if (filterName.equalsIgnoreCase(context.getResources().getString(R.string.expiring_soon))) {
            for (int i = 0; i < AllspecialsArrayList.size(); i++) {
                // Days left is parsed as an int and rows with three or fewer are kept, so "3"
                // stays and "4" is dropped. A non-numeric value throws NumberFormatException.
                if (Integer.parseInt(AllspecialsArrayList.get(i).getNoOfDaysLeftString()) <= 3) {
                    tempSpecialsArrayList.add(AllspecialsArrayList.get(i));
                }
            }
            specialsArrayList.clear();
            specialsArrayList.addAll(tempSpecialsArrayList);
            allDepartmentListAdapter.notifyDataSetChanged();
            allProductListView.smoothScrollToPosition(0);
        }else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.high_value))) {
            for (int i = 0; i < AllspecialsArrayList.size(); i++) {
                // Keeps discounts strictly above 2.00, so "2.00" is dropped and "2.50" stays. The
                // amount must parse as a double.
                if (Double.valueOf(Double.parseDouble(AllspecialsArrayList.get(i).getDiscountAmount())) > 2.00) {
                    tempSpecialsArrayList.add(AllspecialsArrayList.get(i));
                }
            }
            specialsArrayList.clear();
            specialsArrayList.addAll(tempSpecialsArrayList);
            allDepartmentListAdapter.notifyDataSetChanged();
            allProductListView.smoothScrollToPosition(0);
        }else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.free_rewards))) {
            for (int i = 0; i < AllspecialsArrayList.size(); i++) {
                // Keeps rows whose PLU code contains the substring "100" anywhere and whose
                // percentage flag is exactly "true"; equals is case-sensitive, so "True" does not
                // match.
                if (AllspecialsArrayList.get(i).getPLUCode().contains("100") &&
                        AllspecialsArrayList.get(i).getIsDiscountPercentage().equals("true")) {
                    tempSpecialsArrayList.add(AllspecialsArrayList.get(i));
                }
            }
            specialsArrayList.clear();
            specialsArrayList.addAll(tempSpecialsArrayList);
            allDepartmentListAdapter.notifyDataSetChanged();
            allProductListView.smoothScrollToPosition(0);
        }
    }

    public AllCouponFragment() {
        // Required empty public constructor
    }

    /**
     * Loads the full specials list into this fragment and either builds the adapter or refreshes
     * the one already shown.
     */
    public class GetCategoriesForCouponsAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;
        boolean isInBackgroundAPI;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Once an adapter exists, the load runs as a silent refresh: no progress dialog, and
            // failures and server errors show nothing. The one exception is the offline message.
            if (allDepartmentListAdapter != null) {
                isInBackgroundAPI = true;
            } else {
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
        protected com.seldaro.async.Result<GetAllProductListResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getAllProductListResponse("0", PrefUtils.getPrefUserToken(context),
                   "0", commonPostRequest);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Resetting the flag even on failure lets the next visibility change try again.
            isViewShownAllCoupon = true;
            if (!isInBackgroundAPI) {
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
                String errorMessage = Utility.showError(error, context);
                if (errorMessage != null && !isInBackgroundAPI) {
                    AlertUtil.showInfoDialog(context, errorMessage);
                }
            }
        }

        @Override
        public void onSuccess(GetAllProductListResponse commonGetStoresResponse) {
            isViewShownAllCoupon = true;
            if (!isInBackgroundAPI) {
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
            }
            // A non-empty offline message takes precedence over the result and is shown even
            // during silent refreshes. The literal text "null" counts as no message.
            if (commonGetStoresResponse.getErrorMessage().getOfflineMessage() != null &&
                    !commonGetStoresResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") &&
                    !commonGetStoresResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, commonGetStoresResponse.getErrorMessage().getOfflineMessage());
            } else {
                if (commonGetStoresResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                    if (commonGetStoresResponse.getSpecials() != null && commonGetStoresResponse.getSpecials().size() > 0) {
                        txtNoData.setVisibility(View.GONE);
                        allProductListView.setVisibility(View.VISIBLE);
                        // A fresh copy keeps the full list separate from the displayed one, so
                        // filtering or clearing specialsArrayList never loses the server data.
                        AllspecialsArrayList = new ArrayList<GetAllProductListResponse.Specials>();
                        AllspecialsArrayList.addAll(commonGetStoresResponse.getSpecials());
                        // With no active filter, the displayed list is refilled or first created.
                        // With a filter active, that filter is reapplied to the new full list so
                        // the user's choice survives the refresh.
                        if (txtFilter.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.filter))) {
                            if (allDepartmentListAdapter != null) {
                                specialsArrayList.clear();
                                specialsArrayList.addAll(AllspecialsArrayList);
                                allDepartmentListAdapter.notifyDataSetChanged();
                                // Reattaches the adapter if the RecyclerView no longer holds it.
                                if (allProductListView.getAdapter() != allDepartmentListAdapter) {
                                    allProductListView.setAdapter(allDepartmentListAdapter);
                                }
                            } else {
                                // On the first load, the displayed list is the response's own list
                                // object, which is distinct from the copy made above.
                                specialsArrayList = commonGetStoresResponse.getSpecials();
                                allDepartmentListAdapter = new AllCouponsAdapter(context, specialsArrayList, addToCardInterface);
                                allProductListView.setAdapter(allDepartmentListAdapter);
                            }
                        }else {
                            changeListAccordingToFilter(txtFilter.getText().toString());
                        }
                    } else {
                        // An empty result only swaps in the no-data text; both lists keep their
                        // previous contents.
                        txtNoData.setVisibility(View.VISIBLE);
                        allProductListView.setVisibility(View.GONE);
                    }
                } else {
                    // Server error details are shown only for foreground loads, matching the
                    // silent refresh behaviour set up in onPreExecute.
                    if (!isInBackgroundAPI) {
                        try {
                            if (commonGetStoresResponse.getErrorMessage().getErrorDetails() != null && !commonGetStoresResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                                AlertUtil.showInfoDialog(context, commonGetStoresResponse.getErrorMessage().getErrorDetails());
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    /**
     * Sends one add-to-card request behind a blocking dialog. The row position is fixed when the
     * task is built.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        Dialog progressbarfull;
        RequestAddToCardProduct requestAddToCardProduct;
        int position;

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
        protected com.seldaro.async.Result<SaveAddToProductResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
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
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(SaveAddToProductResponse saveAddToCardProductResponse) {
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
            // On code "1", the row's in-cart flag becomes the string "true" and the adapter
            // redraws. Utility.setIsItemChanged records the change, and onResume reloads when
            // Utility.isItemChanged and isCouponActivityResume are both set.
            if (saveAddToCardProductResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("All Coupon Fragment", "Item " + requestAddToCardProduct.getTitle() + " is added.", "Item is added in cart");
                specialsArrayList.get(position).setIsInCart("true");
                allDepartmentListAdapter.notifyDataSetChanged();
                Utility.setIsItemChanged();
            } else {
                try {
                    if (saveAddToCardProductResponse.getErrorMessage().getErrorDetails() != null && !saveAddToCardProductResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, saveAddToCardProductResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Sends one remove-from-card request for the given product id behind a blocking dialog,
     * keeping the title only for the tracking event.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        String productId, productTitle;
        int position;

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
        protected com.seldaro.async.Result<CommonResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // The product id and user token go as call arguments with an empty request body.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonPostRequest);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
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
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(CommonResponse saveAddToCardProductResponse) {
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
            if (saveAddToCardProductResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("All Coupons Fragment", productTitle + " is removed.", "Item is removed from cart");
                // Mirrors the add task: the in-cart flag becomes the string "false" at the
                // captured position.
                specialsArrayList.get(position).setIsInCart("false");
                allDepartmentListAdapter.notifyDataSetChanged();
                Utility.setIsItemChanged();
            } else {
                try {
                    if (saveAddToCardProductResponse.getErrorMessage().getErrorDetails() != null && !saveAddToCardProductResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, saveAddToCardProductResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Only acts when the details screen returns a result code equal to KEY_COUPON_DETAILS_CODE.
     * Both Utility flags are cleared so the following onResume does not refetch the whole list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Utility.KEY_COUPON_DETAILS_CODE && resultCode == Utility.KEY_COUPON_DETAILS_CODE) {
            Utility.isItemChanged = false;
            Utility.isCouponActivityResume = false;
            if (data != null) {
                try {
                    // The returned string is stored verbatim as the row's in-cart flag. A missing
                    // position defaults to -1 and is skipped, and an out-of-range index is caught
                    // and logged below.
                    if (data.getStringExtra("isAddRemoveToCard") != null && data.getIntExtra("position", -1) != -1) {
                        String isAddRemoveToCard = data.getStringExtra("isAddRemoveToCard");
                        int position = data.getIntExtra("position", -1);
                        if (!TextUtils.isEmpty(isAddRemoveToCard) && position != -1) {
                            specialsArrayList.get(position).setIsInCart(isAddRemoveToCard);
                            allDepartmentListAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads only when the view exists and no load is pending. Otherwise the flag is set false so
     * that initializeUIControls starts the load once the view is built.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getView() != null && isViewShownAllCoupon) {
                isViewShownAllCoupon = false;
                Utility.isCouponActivityResume = false;
                GetCategoriesForCouponsAsync categoriesForCouponsAsync = new GetCategoriesForCouponsAsync();
                categoriesForCouponsAsync.execute();
            } else {
                isViewShownAllCoupon = false;

            }
        }
    }

    /**
     * Records a screen view, then refetches only when both Utility flags are set. Both flags are
     * cleared before the task starts so that a second resume does not start a duplicate load.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView(getActivity(), "All Coupon Fragment");
        if (Utility.isCouponActivityResume && Utility.isItemChanged) {
            Utility.isItemChanged = false;
            Utility.isCouponActivityResume = false;
            GetCategoriesForCouponsAsync categoriesForCouponsAsync = new GetCategoriesForCouponsAsync();
            categoriesForCouponsAsync.execute();
        }
    }
}
