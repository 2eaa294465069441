/*
 * Shows a scrollable list of trending coupon offers, lets the user narrow it with one of three
 * filters, and adds or removes single offers from the user's cart. Offers arrive through
 * GetCategoriesForCouponsAsync, whose success handler keeps an unfiltered copy in
 * AllspecialsArrayList and fills specialsArrayList, the list the TrendingListAdapter displays. Row
 * taps reach the anonymous addToCardInterface, which starts AddToCardAsync, RemoveToCardAsync or
 * the details screen. Each result rewrites the isInCart value of one row, found by its position in
 * specialsArrayList. Whether to refetch is decided by the static isViewShownTrending flag and by
 * Utility.isTrendingFragmentResume and Utility.isItemChanged, read in setUserVisibleHint,
 * initializeUIControls and onResume.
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
import com.seldaro.adapter.TrendingListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.models.GetCategoriesForCoupons;
import com.seldaro.models.RequestAddToCardProduct;
import com.seldaro.models.SaveAddToProductResponse;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class TrendingFragment extends Fragment implements View.OnClickListener {
    RecyclerView allProductListView;
    Context context;
    TextView txtNoData, txtFilter;
    TrendingListAdapter allDepartmentListAdapter;
    LinearLayout filterOptionContainer;
    ImageView imgRedCrossFilter, imgFilter;
    RelativeLayout relAllCoupon;
    /**
     * Unfiltered copy of the last successful fetch, and the list every filter reads from, so
     * clearing specialsArrayList never loses offers. It stays null until a fetch returns at least
     * one offer.
     */
    ArrayList<GetAllProductListResponse.Specials> AllspecialsArrayList;
    /**
     * List the adapter displays. It is passed to the adapter once and afterwards changed only in
     * place with clear and addAll, so the adapter keeps seeing the same object. Every position
     * given to the row callbacks and to onActivityResult indexes this filtered list, not
     * AllspecialsArrayList.
     */
    ArrayList<GetAllProductListResponse.Specials> specialsArrayList;
    /**
     * Static, so every instance shares it. True means no trending fetch is running and the next
     * visible hint may start one. It is set false when a fetch starts or when the tab becomes
     * visible before its view exists, and set true again in both onSuccess and onFailure of
     * GetCategoriesForCouponsAsync.
     */
    public static boolean isViewShownTrending = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_coupon, container, false);
        initializeUIControls(rootView);
        return rootView;
    }

    private void initializeUIControls(View rootView) {
        // The hosting activity serves as context for dialogs, preferences and intents, and
        // displayFilterOptionList later casts it back to Activity.
        context = getActivity();
        txtFilter = (TextView) rootView.findViewById(R.id.txtFilter);
        txtNoData = (TextView) rootView.findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        filterOptionContainer = (LinearLayout) rootView.findViewById(R.id.filterOptionContainer);
        filterOptionContainer.setOnClickListener(this);
        imgRedCrossFilter = (ImageView) rootView.findViewById(R.id.imgRedCrossFilter);
        imgRedCrossFilter.setOnClickListener(this);
        imgRedCrossFilter.setVisibility(View.GONE);
        imgFilter = (ImageView) rootView.findViewById(R.id.imgFilter);
        imgFilter.setVisibility(View.VISIBLE);

        allProductListView = (RecyclerView) rootView.findViewById(R.id.allProductListView);
        allProductListView.setLayoutManager(new LinearLayoutManager(context));

        relAllCoupon = (RelativeLayout) rootView.findViewById(R.id.relAllCoupon);
        // Callbacks the adapter invokes with a row position; the same object is handed to
        // TrendingListAdapter when onSuccess first creates it.
        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {
                // Guest users get the login prompt instead of any cart request.
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    Utility.GuestUserLoginDialogFragment(getActivity());
                } else {
                    Utility.trackEvent(getClass().getSimpleName(), "Add To Card", "Press on add To Card");
                    // The request copies the offer's ids, texts, amount and dates from the
                    // selected row and takes the member number, first name and token from the
                    // stored user. The UPC is always sent empty.
                    GetAllProductListResponse.Specials specials = specialsArrayList.get(position);
                    RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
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
                    requestAddToCardProduct.setUPC("");
                    requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));
                    // The position travels with the task so its onSuccess marks the same row as in
                    // cart.
                    new AddToCardAsync(position, requestAddToCardProduct).execute();
                }
            }

            @Override
            public void removeProduct(int position) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    Utility.GuestUserLoginDialogFragment(getActivity());
                } else {
                    Utility.trackEvent(getClass().getSimpleName(), "Remove From List", "Press on remove from list");
                    GetAllProductListResponse.Specials specials = specialsArrayList.get(position);
                    // The id sent for removal prefers the coupon id and falls back to the news id.
                    // It stays empty when both are null or empty; for example, coupon id "" with
                    // news id "42" sends "42".
                    String couponId = "";
                    if (specials.getCouponId() != null && !specials.getCouponId().equalsIgnoreCase("")) {
                        couponId = specials.getCouponId();
                    } else if (specials.getSSNewsId() != null && !specials.getSSNewsId().equalsIgnoreCase("")) {
                        couponId = specials.getSSNewsId();
                    }
                    new RemoveToCardAsync(position, couponId, specials.getTitle()).execute();
                }
            }

            @Override
            public void onClickItem(int position) {
                Utility.trackEvent("All Coupon Fragment", "Press on coupon and go to details screen ",
                        "Open details screen from AllCoupon tab");
                // The whole offer and its position are passed, so the details screen can send the
                // position back to onActivityResult.
                Intent i = new Intent(context, CouponDetailsActivity.class);
                i.putExtra("Details", specialsArrayList.get(position));
                i.putExtra("position", position);
                i.putExtra("requestCode", Utility.KEY_COUPON_DETAILS_CODE);
                startActivityForResult(i, Utility.KEY_COUPON_DETAILS_CODE);
            }
        });
        // The flag is false here only when setUserVisibleHint saw the tab become visible before
        // this view existed. The fetch skipped then is started now that the views are ready.
        if (!isViewShownTrending) {
            isViewShownTrending = false;
            Utility.isTrendingFragmentResume = false;
            new GetCategoriesForCouponsAsync().execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filterOptionContainer:
                // The label doubles as the filter state. It shows the default filter text while no
                // filter is active and the chosen option name otherwise, so the option list opens
                // only while unfiltered and the red cross is the way back.
                if (txtFilter.getText().toString().equalsIgnoreCase(getString(R.string.filter))) {
                    ArrayList<String> categoriesArrayList = new ArrayList<>();
                    categoriesArrayList.add(getString(R.string.expiring_soon));
                    categoriesArrayList.add(getString(R.string.high_value));
                    categoriesArrayList.add(getString(R.string.free_rewards));
                    displayFilterOptionList(categoriesArrayList, 0);
                }
                break;
            case R.id.imgRedCrossFilter:
                Utility.trackEvent(getClass().getSimpleName(), "Remove filter", "Filter is removed");
                txtFilter.setText(getString(R.string.filter));
                imgFilter.setVisibility(View.VISIBLE);
                imgRedCrossFilter.setVisibility(View.GONE);

                // Restores the full list into the same list object the adapter holds, then scrolls
                // back to the top.
                specialsArrayList.clear();
                specialsArrayList.addAll(AllspecialsArrayList);
                allDepartmentListAdapter.notifyDataSetChanged();
                allProductListView.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * Shows the options in a dimmed dialog. Picking one dismisses it and, with code 0, filters the
     * list and writes the option name into the label; any other code only changes the label.
     */
    public void displayFilterOptionList(final ArrayList<String> storeName, final int code) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_preferred_store_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtMessage.setText(R.string.select_filter);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, storeName));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                String s = storeName.get(position);
                Utility.trackEvent(getClass().getSimpleName(), "Choose filter-" + s, "Select Filter");
                // Filtering needs the unfiltered copy, so with no offers loaded the user only sees
                // the no-coupons message and the label stays unchanged.
                if (AllspecialsArrayList != null && AllspecialsArrayList.size() > 0) {
                    if (code == 0) {
                        changeListAccordingToFilter(s);
                        txtFilter.setText(s);
                    } else {
                        txtFilter.setText(s);
                    }
                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.no_coupons_found));
                }
            }
        });
        // The dialog is not shown over a finishing activity; the context is the activity set in
        // initializeUIControls.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Rebuilds specialsArrayList from AllspecialsArrayList for the filter named by s, matched
     * case-insensitively against the three option strings. An unmatched name only swaps the filter
     * icons and leaves the list as it was.
     */
    private void changeListAccordingToFilter(String s) {
        imgRedCrossFilter.setVisibility(View.VISIBLE);
        imgFilter.setVisibility(View.GONE);
        ArrayList<GetAllProductListResponse.Specials> temp = new ArrayList<>();
        if (s.equalsIgnoreCase(getString(R.string.expiring_soon))) {
            for (int i = 0; i < AllspecialsArrayList.size(); i++) {
                // Keeps offers with three or fewer days left, so "3" is kept and "4" is dropped. A
                // value that is not an integer string makes parseInt throw.
                int days = Integer.parseInt(AllspecialsArrayList.get(i).getNoOfDaysLeftString());
                if (days <= 3) {
                    temp.add(AllspecialsArrayList.get(i));
                }
            }
            specialsArrayList.clear();
            specialsArrayList.addAll(temp);
            allDepartmentListAdapter.notifyDataSetChanged();
            allProductListView.smoothScrollToPosition(0);
        } else if (s.equalsIgnoreCase(getString(R.string.high_value))) {
            for (int i = 0; i < AllspecialsArrayList.size(); i++) {
                // Keeps offers whose discount parses to more than 2, so "2.50" is kept while "2"
                // and "2.00" are dropped.
                Double amount = Double.parseDouble(AllspecialsArrayList.get(i).getDiscountAmount());
                if (amount > 2) {
                    temp.add(AllspecialsArrayList.get(i));
                }
            }
            specialsArrayList.clear();
            specialsArrayList.addAll(temp);
            allDepartmentListAdapter.notifyDataSetChanged();
            allProductListView.smoothScrollToPosition(0);
        } else if (s.equalsIgnoreCase(getString(R.string.free_rewards))) {
            for (int i = 0; i < AllspecialsArrayList.size(); i++) {
                // Free rewards need exact string matches: discount "100" with percentage flag
                // "true". So "100.0" or "True" does not match.
                if (AllspecialsArrayList.get(i).getDiscountAmount().equals("100") && AllspecialsArrayList.get(i).getIsDiscountPercentage().equals("true")) {
                    temp.add(AllspecialsArrayList.get(i));
                }
            }
            specialsArrayList.clear();
            specialsArrayList.addAll(temp);
            allDepartmentListAdapter.notifyDataSetChanged();
            allProductListView.smoothScrollToPosition(0);
        }
    }

    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen must return the same code as both request and result for the row
        // update to run.
        if (requestCode == Utility.KEY_COUPON_DETAILS_CODE && resultCode == Utility.KEY_COUPON_DETAILS_CODE) {
            // Clearing both flags stops onResume, which runs after this callback, from starting a
            // full refetch; the single row is updated in place instead.
            Utility.isItemChanged = false;
            Utility.isTrendingFragmentResume = false;
            if (data != null) {
                try {
                    // The position extra defaults to -1, meaning no row to update. An out-of-range
                    // position lands in the catch below and leaves the list unchanged.
                    if (data.getStringExtra("isAddRemoveToCard") != null && data.getIntExtra("position", -1) != -1) {
                        String isAddRemoveToCard = data.getStringExtra("isAddRemoveToCard");
                        int position = data.getIntExtra("position", -1);
                        if (!TextUtils.isEmpty(isAddRemoveToCard) && position != -1) {
                            // AllspecialsArrayList holds the same element references as
                            // specialsArrayList, so this change survives clearing or changing a
                            // filter.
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
     * Set once in initializeUIControls and handed to the adapter when it is created.
     */
    addToCardInterface addToCardInterface;

    /**
     * Row actions the adapter reports by their position in specialsArrayList.
     */
    public interface addToCardInterface {
        public void addToCardProduct(int position);

        void removeProduct(int position);

        void onClickItem(int position);
    }

    /**
     * On becoming visible, fetches only when the view exists and no fetch is running. Otherwise it
     * clears isViewShownTrending, which either defers the fetch to initializeUIControls or, while
     * a fetch is in flight, keeps a second one from starting.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getView() != null && isViewShownTrending) {
                isViewShownTrending = false;
                Utility.isTrendingFragmentResume = false;
                new GetCategoriesForCouponsAsync().execute();
            } else {
                isViewShownTrending = false;
            }
        }
    }

    /**
     * Loads trending offers and publishes them to the list, creating the adapter on the first
     * successful load and reusing it afterwards.
     */
    public class GetCategoriesForCouponsAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;
        /**
         * True when an adapter already exists, meaning a refresh. A refresh shows no progress
         * dialog and reports neither server errors nor failures to the user.
         */
        boolean isInBackgroundAPI;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first load shows the full-screen, non-cancelable progress dialog, which
            // onSuccess or onFailure dismisses.
            if (allDepartmentListAdapter != null) {
                isInBackgroundAPI = true;
            } else {
                progressbarfull = new Dialog(context);
                progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressbarfull.setContentView(R.layout.full_process_dialog);
                progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progressbarfull.setCancelable(false);
                progressbarfull.show();
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Each call sends a new empty CommonPostRequest body along with the stored user token.
            return PetesFreshApiService.getInstance().GetTrendingOffers("0", PrefUtils.getPrefUserToken(context), "0", commonPostRequest);
        }

        @Override
        public void onSuccess(GetAllProductListResponse getAllProductList) {
            // Re-enables the next fetch from setUserVisibleHint, whatever the response holds.
            isViewShownTrending = true;
            if (!isInBackgroundAPI) {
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
            // A non-empty offline message other than the text "null" wins over everything else,
            // and the list is left untouched.
            if (getAllProductList.getErrorMessage().getOfflineMessage() != null && !getAllProductList.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") &&
                    !getAllProductList.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, getAllProductList.getErrorMessage().getOfflineMessage());
            } else {
                // Error code "1" means success here. An empty or null offer list then shows the
                // no-data text in place of the list.
                if (getAllProductList.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                    if (getAllProductList.getSpecials() != null && getAllProductList.getSpecials().size() > 0) {
                        txtNoData.setVisibility(View.GONE);
                        allProductListView.setVisibility(View.VISIBLE);
                        // A fresh list, so later clear and addAll calls on specialsArrayList never
                        // alter it.
                        AllspecialsArrayList = new ArrayList<>();
                        AllspecialsArrayList.addAll(getAllProductList.getSpecials());
                        // An active filter, read back from the label, is reapplied to the new data
                        // instead of showing the full list.
                        if (!txtFilter.getText().toString().equalsIgnoreCase(getString(R.string.filter))) {
                            changeListAccordingToFilter(txtFilter.getText().toString());
                        } else {
                            if (allDepartmentListAdapter != null) {
                                specialsArrayList.clear();
                                specialsArrayList.addAll(AllspecialsArrayList);
                                allDepartmentListAdapter.notifyDataSetChanged();
                                // A recreated view brings a new RecyclerView with no adapter while
                                // the fields keep the old adapter, so it is attached again here.
                                if (allProductListView.getAdapter() != allDepartmentListAdapter) {
                                    allProductListView.setAdapter(allDepartmentListAdapter);
                                }
                            } else {
                                // On the first load the response list itself becomes
                                // specialsArrayList, while AllspecialsArrayList above is a
                                // separate copy of it.
                                specialsArrayList = getAllProductList.getSpecials();
                                allDepartmentListAdapter = new TrendingListAdapter(context, specialsArrayList, addToCardInterface);


                                allProductListView.setAdapter(allDepartmentListAdapter);
                            }
                        }

                    } else {
                        txtNoData.setVisibility(View.VISIBLE);
                        allProductListView.setVisibility(View.GONE);
                    }
                } else {
                    // Server error details are shown only for a first, foreground load.
                    if (!isInBackgroundAPI) {
                        try {
                            if (getAllProductList.getErrorMessage().getErrorDetails() != null && !getAllProductList.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                                AlertUtil.showInfoDialog(context, getAllProductList.getErrorMessage().getErrorDetails());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            isViewShownTrending = true;
            // Only a foreground load dismisses its dialog and shows the error message; a
            // background refresh fails silently apart from the stack trace.
            if (!isInBackgroundAPI) {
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
                // A null message from Utility.showError means nothing is shown.
                String errorInfo = Utility.showError(e, context);
                if (errorInfo != null && !isInBackgroundAPI) {
                    AlertUtil.showInfoDialog(context, errorInfo);
                }
            }
        }
    }

    /**
     * Sends one add-to-cart request behind a non-cancelable progress dialog and, on success, marks
     * the row at position as in cart.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        Dialog progressbarfull;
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
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }

        @Override
        public void onSuccess(SaveAddToProductResponse result) {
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
            // Error code "1" means success; any other code shows the server's error details when
            // they are present.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("All Coupon Fragment", "Item " + requestAddToCardProduct.getTitle() + " is added.",
                        "Item is added in cart");

                // The row object is shared with AllspecialsArrayList, so the "true" value stays
                // when a filter is cleared or changed.
                specialsArrayList.get(position).setIsInCart("true");
                allDepartmentListAdapter.notifyDataSetChanged();

                // Records the cart change through Utility.setIsItemChanged(). onResume refetches
                // only while Utility.isItemChanged and Utility.isTrendingFragmentResume are both
                // true.
                Utility.setIsItemChanged();
            } else {
                try {
                    if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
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
            String errorInfo = Utility.showError(e, context);
            if (errorInfo != null) {
                AlertUtil.showInfoDialog(context, errorInfo);
            }
        }
    }


    /**
     * Sends one removal request for the chosen id and, on success, marks the row at position as
     * not in cart. productTitle is used only in the tracked event.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        int position;
        String productId;
        String productTitle;

        public RemoveToCardAsync(int position, String productId, String productTitle) {
            this.position = position;
            this.productId = productId;
            this.productTitle = productTitle;
        }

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
        protected Result<CommonResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // The id goes into the call together with the user token and an empty request body.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonPostRequest);
        }

        @Override
        public void onSuccess(CommonResponse result) {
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
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("All Coupons Fragment", productTitle + " is removed.",
                        "Item is removed from cart");
                // Same shared row object as in AddToCardAsync, so both the filtered and the full
                // list see "false".
                specialsArrayList.get(position).setIsInCart("false");
                allDepartmentListAdapter.notifyDataSetChanged();

                Utility.setIsItemChanged();
            } else {
                try {
                    if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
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
            String errorInfo = Utility.showError(e, context);
            if (errorInfo != null) {
                AlertUtil.showInfoDialog(context, errorInfo);
            }
        }
    }


    /**
     * Records the screen view on every resume. It refetches only when both global flags are set,
     * and onActivityResult clears them after a return from the details screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView(getActivity(), "All Coupon Fragment");
        if (Utility.isTrendingFragmentResume && Utility.isItemChanged) {
            Utility.isItemChanged = false;
            Utility.isTrendingFragmentResume = false;
            new GetCategoriesForCouponsAsync().execute();
        }
    }

    /**
     * Fetches coupon categories behind a non-cancelable progress dialog. On an error code other
     * than "0" it shows the server's error details, and a failure shows the message from
     * Utility.showError.
     */
    public class GetCategoriesDepartmentForCouponsAsync extends BaseRestAsyncTask<Void, GetCategoriesForCoupons> {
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
        protected Result<GetCategoriesForCoupons> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();

            // Sends the stored user token with an empty request body.
            return PetesFreshApiService.getInstance().getCategoriesForCoupons(PrefUtils.getPrefUserToken(context), commonPostRequest);
        }

        @Override
        public void onSuccess(GetCategoriesForCoupons getCategoriesForCoupons) {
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
            if (getCategoriesForCoupons.getErrorMessage().getErrorCode().equalsIgnoreCase("0")) {
                for (int i = 0; i < getCategoriesForCoupons.getGetProductCategories().size(); i++) {
                    Integer.parseInt(((GetCategoriesForCoupons.GetProductCategories) getCategoriesForCoupons.getGetProductCategories()
                            .get(i)).getNoOfCoupons());
                }
            } else {
                try {
                    if (getCategoriesForCoupons.getErrorMessage().getErrorDetails() != null && !getCategoriesForCoupons.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, getCategoriesForCoupons.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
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
            String errorInfo = Utility.showError(e, context);
            if (errorInfo != null) {
                AlertUtil.showInfoDialog(context, errorInfo);
            }
        }
    }
}
