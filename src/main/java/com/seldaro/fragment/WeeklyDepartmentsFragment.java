/*
 * Shows weekly-deal departments as a colored grid and, on request, the deals of one department in
 * a list where each deal can be added to or removed from the cart. Loading starts from
 * getInitializeUIControls or setUserVisibleHint, which coordinate through the static
 * isViewShownWeeklyDept flag. GetCategoriesForCouponsAsync colors the categories and fills the
 * grid. Choosing a department in the switch dialog runs GetDepartmentWiseListAsync, which fills
 * specialsArrayList and the inline list. Adapter callbacks pass a row position into
 * specialsArrayList. The add and remove tasks then flip that item's in-cart flag and refresh the
 * adapter.
 */
package com.seldaro.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seldaro.CouponDetailsActivity;
import com.seldaro.GetWeeklyDepartmentWiseProductListActivity;
import com.seldaro.MyApplication;
import com.seldaro.R;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.DepartmentNameListAdapter;
import com.seldaro.adapter.WeeklyDepartmentListAdapter;
import com.seldaro.adapter.WeeklyDeptWiseProductListAdapter;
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
 * The nested task classes are inner classes, so each one reads and writes this fragment's view and
 * list fields directly from its callbacks.
 */
public class WeeklyDepartmentsFragment extends Fragment {
    GridView departmentList;
    WeeklyDeptWiseProductListAdapter allDepartmentListAdapter;
    Context context;
    LinearLayout selectionOption;
    TextView txtSelectedDepartment;
    LinearLayout departmentItemListContainer;
    addToCardInterface addToCardInterface;
    /**
     * Holds the categories from the last successful category load, in server order and with a
     * color assigned. Both the grid and the switch dialog index into it by position, and it stays
     * null until that load succeeds.
     */
    ArrayList<GetCategoriesForCoupons.GetProductCategories> productCategoriesArrayList;
    ListView departmentListView;
    TextView txtNoData;
    TextView txtProductCount;
    /**
     * Fixed palette of ten hex colors, filled in getInitializeUIControls before any category load
     * can read it.
     */
    ArrayList<String> colorList;
    /**
     * Holds the deals of the department last loaded by GetDepartmentWiseListAsync. Adapter row
     * positions, the details-screen result and both cart tasks all index into this list.
     */
    ArrayList<GetAllProductListResponse.Specials> specialsArrayList;
    RelativeLayout relWeeklyDept;
    /**
     * Static, so every instance shares it and it survives view recreation. True means the first
     * visible hint has not arrived yet and loading waits for it. False means a load has already
     * started, or should start as soon as the view exists.
     */
    public static boolean isViewShownWeeklyDept = true;
    /**
     * Next index into colorList. It is never reset between category loads, so a reload continues
     * the rotation where the previous load stopped.
     */
    int currentPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_weekly_departments, container, false);
        // Binds every view field and may start the category load, so all fields are set before any
        // task callback touches them.
        getInitializeUIControls(v);
        return v;
    }

    /**
     * Binds the views, builds the palette and installs the add/remove callbacks and the switch
     * listener. It then starts the category load only if the visible hint already came before this
     * view existed.
     */
    private void getInitializeUIControls(View v) {
        context = getActivity();
        txtProductCount = v.findViewById(R.id.txtProductCount);
        txtNoData = v.findViewById(R.id.txtNoData);
        // The no-data text and the inline deal list start hidden, and the grid starts visible
        // until the category load decides otherwise.
        txtNoData.setVisibility(View.GONE);
        txtSelectedDepartment = v.findViewById(R.id.txtSelectedDepartment);
        departmentList = v.findViewById(R.id.departmentList);
        departmentItemListContainer = v.findViewById(R.id.departmentListContainer);
        selectionOption = v.findViewById(R.id.selectionOption);
        departmentItemListContainer.setVisibility(View.GONE);
        departmentList.setVisibility(View.VISIBLE);
        relWeeklyDept = v.findViewById(R.id.relWeeklyDept);
        departmentListView = v.findViewById(R.id.departmentListView);

        colorList = new ArrayList<>();
        colorList.add("#56ad47");
        colorList.add("#eac4db");
        colorList.add("#b04f4f");
        colorList.add("#7a9ad0");
        colorList.add("#f7b46a");
        colorList.add("#81716c");
        colorList.add("#7ad1ec");
        colorList.add("#5e86c5");
        colorList.add("#6a6a6a");
        colorList.add("#cf4227");

        // These callbacks reach rows only when GetDepartmentWiseListAsync passes this field to a
        // new WeeklyDeptWiseProductListAdapter, so they run only after specialsArrayList is
        // filled.
        setAddToCardInterface(new WeeklyDepartmentsFragment.addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {
                // In both callbacks, guest users get a login prompt instead of a request.
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    Utility.GuestUserLoginDialogFragment(getActivity());
                } else {
                    Utility.trackEvent(getClass().getSimpleName(), "Add To Card", "Press on add To Card");
                    // position is a row index into specialsArrayList as supplied by the adapter.
                    // The same position goes to AddToCardAsync so that its success can mark that
                    // item.
                    GetAllProductListResponse.Specials mSpecials = specialsArrayList.get(position);
                    RequestAddToCardProduct mRequestAddToCardProduct = new RequestAddToCardProduct();
                    // The request copies the deal's offer, category, promotion, text, amount and
                    // date fields. It adds the stored member number, first name and token, and
                    // sends an empty UPC.
                    mRequestAddToCardProduct.setOfferId(mSpecials.getSSNewsId());
                    mRequestAddToCardProduct.setCategoryId(mSpecials.getNewsCategoryId());
                    mRequestAddToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                    mRequestAddToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                    mRequestAddToCardProduct.setNCRPromotionCode(mSpecials.getNCRPromotionCode());
                    mRequestAddToCardProduct.setIsInNCRImpressions(mSpecials.getIsInNCRImpressions());
                    mRequestAddToCardProduct.setTitle(mSpecials.getTitle());
                    mRequestAddToCardProduct.setDetails(mSpecials.getDetails());
                    mRequestAddToCardProduct.setAmount(mSpecials.getAmount());
                    mRequestAddToCardProduct.setProductName(mSpecials.getProductName());
                    mRequestAddToCardProduct.setValidFrom(mSpecials.getValidFromDate());
                    mRequestAddToCardProduct.setExpiresOn(mSpecials.getExpiresOn());
                    mRequestAddToCardProduct.setUPC("");
                    mRequestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));

                    new AddToCardAsync(position, mRequestAddToCardProduct).execute();
                }
            }

            @Override
            public void removeProduct(int position) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    Utility.GuestUserLoginDialogFragment(getActivity());
                } else {
                    Utility.trackEvent(getClass().getSimpleName(), "Remove From List", "Press on remove from list");
                    GetAllProductListResponse.Specials mSpecials = specialsArrayList.get(position);
                    String mProductId = "";

                    // The id to remove prefers the coupon id and falls back to the SSNewsId. It
                    // stays empty if both are null or empty. For example, couponId "" with
                    // SSNewsId "42" removes by "42".
                    if (mSpecials.getCouponId() != null && !mSpecials.getCouponId().equalsIgnoreCase("")) {
                        mProductId = mSpecials.getCouponId();
                    } else if (mSpecials.getSSNewsId() != null && !mSpecials.getSSNewsId().equalsIgnoreCase("")) {
                        mProductId = mSpecials.getSSNewsId();
                    }

                    // The title is used only for the analytics event on success.
                    new RemoveToCardAsync(position, mProductId, mSpecials.getTitle()).execute();
                }
            }
        });

        // Opens the switch dialog with the current categories, which are set only by a successful
        // category load.
        selectionOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchDepartmentsDialog(productCategoriesArrayList);
            }
        });

        // If setUserVisibleHint ran while getView() was null, it cleared the flag without loading,
        // so the load starts here once the views exist. A flag cleared by an earlier load also
        // reloads when the view is recreated. While the flag is still true, loading waits for the
        // hint.
        if (!isViewShownWeeklyDept) {
            isViewShownWeeklyDept = false;
            new GetCategoriesForCouponsAsync().execute();
        }

    }

    /**
     * Stores the callbacks that each new product-list adapter later receives.
     */
    public void setAddToCardInterface(WeeklyDepartmentsFragment.addToCardInterface listener) {
        this.addToCardInterface = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results from the details screen started by the inline list, where both the
        // request and result codes must equal the key. The returned in-cart string is written back
        // to the row at the returned position, and then the list is redrawn.
        if (requestCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE && resultCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE) {
            String isAddRemoveToCard = data.getStringExtra("isAddRemoveToCard");
            int mPosition = data.getIntExtra("position", -1);
            specialsArrayList.get(mPosition).setIsInCart(isAddRemoveToCard);
            allDepartmentListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the category names in a dialog, in the same order as the given list, so a tapped
     * position maps straight back to its category.
     */
    public void switchDepartmentsDialog(final ArrayList<GetCategoriesForCoupons.GetProductCategories> productCategoriesArrayList) {
        ArrayList<String> mDepertmentName = new ArrayList<>();
        for (int i = 0; i < productCategoriesArrayList.size(); i++) {
            mDepertmentName.add(productCategoriesArrayList.get(i).getProductCategoryName());
        }

        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dims the window behind the dialog to 0.2, while the dialog's own background is made
        // transparent so only the layout's content shows.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_switch_department);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        ListView mListView = dialog.findViewById(R.id.listView);
        TextView mTextView = dialog.findViewById(R.id.txtDialogCancel);
        DepartmentNameListAdapter mDepartmentNameListAdapter = new DepartmentNameListAdapter(getActivity(), mDepertmentName);
        mListView.setAdapter(mDepartmentNameListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the department check, so it closes even when the
                // department has no deals.
                dialog.dismiss();
                Utility.trackEvent(getClass().getSimpleName(), "Select " + productCategoriesArrayList.get(position).getProductCategoryName() + " departments for display coupons", "select departments");
                // NoOfCoupons is compared as a string. Exactly "0" (ignoring case) shows an info
                // message. Any other value sets the header label and loads that department's deals
                // into the inline list, instead of opening the separate product-list activity as a
                // grid tap does.
                if (!productCategoriesArrayList.get(position).getNoOfCoupons().equalsIgnoreCase("0")) {
                    txtSelectedDepartment.setText(productCategoriesArrayList.get(position).getProductCategoryName());
                    new GetDepartmentWiseListAsync(productCategoriesArrayList.get(position).getProductCategoryId()).execute();
                } else {
                    AlertUtil.showInfoDialog(context, "No Deal of the Week found.");
                }
            }
        });
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Skips showing when the hosting activity is finishing. The cast relies on context being
        // the activity captured in getInitializeUIControls.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getView() != null && isViewShownWeeklyDept) {
                isViewShownWeeklyDept = false;
                new GetCategoriesForCouponsAsync().execute();
            } else {
                isViewShownWeeklyDept = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is reported on every resume, whether or not any data has loaded.
        MyApplication.getInstance().trackScreenView(getActivity(), "Weekly Department Fragment");
    }

    /**
     * Fetches the weekly categories with an empty request body and the stored token, showing a
     * blocking progress dialog meanwhile. On success it colors the categories and fills the grid.
     */
    public class GetCategoriesForCouponsAsync extends BaseRestAsyncTask<Void, GetCategoriesForCoupons> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Builds a non-cancelable, untitled, undimmed dialog that blocks input until onSuccess
            // or onFailure dismisses it. The other three tasks build the same dialog.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Dismissal problems are caught and only logged, so the error message below still
            // shows. The field is nulled after a successful dismiss so a later callback skips it.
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
            // A null from showError opens no dialog, and any non-null text is shown as an info
            // dialog.
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(GetCategoriesForCoupons result) {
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

            // For this endpoint, error code "0" means success, unlike the product-list and cart
            // calls, which test for "1".
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("0")) {

                // A null or empty category list hides the grid and shows the no-data text instead.
                if (result.getGetProductCategories() != null && result.getGetProductCategories().size() > 0) {
                    txtNoData.setVisibility(View.GONE);
                    departmentList.setVisibility(View.VISIBLE);

                    ArrayList<GetCategoriesForCoupons.GetProductCategories> mGetProductCategories = result.getGetProductCategories();
                    // A fresh list replaces the old one, so the dialog and grid listeners read
                    // only the latest categories.
                    productCategoriesArrayList = new ArrayList<>();
                    // Departments take their colors from colorList in rotation
                    for (int i = 0; i < mGetProductCategories.size(); i++) {
                        // For example, with ten colors a first load of twelve departments gets
                        // indices 0 to 9, then 0 and 1. That leaves currentPosition at 2, so a
                        // reload colors its first department with index 2.
                        mGetProductCategories.get(i).setDeptColor(colorList.get(currentPosition));
                        if (currentPosition != colorList.size() - 1)
                            currentPosition = currentPosition + 1;
                        else currentPosition = 0;
                        productCategoriesArrayList.add(mGetProductCategories.get(i));
                    }
                    WeeklyDepartmentListAdapter adapter = new WeeklyDepartmentListAdapter(context, productCategoriesArrayList);
                    departmentList.setAdapter(adapter);
                    // Grid taps open the separate product-list activity with the category id and
                    // name. When NoOfCoupons is "0", a tap shows the no-deal string instead.
                    departmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                            if (!productCategoriesArrayList.get(pos).getNoOfCoupons().equalsIgnoreCase("0")) {
                                Utility.trackEvent(getClass().getSimpleName(), "Select " + productCategoriesArrayList.get(pos).getProductCategoryName() + " for display coupons", "Open product list screen from departments");
                                Intent intent = new Intent(context, GetWeeklyDepartmentWiseProductListActivity.class);
                                intent.putExtra("productId", productCategoriesArrayList.get(pos).getProductCategoryId());
                                intent.putExtra("productName", productCategoriesArrayList.get(pos).getProductCategoryName());
                                startActivity(intent);
                            } else {
                                AlertUtil.showInfoDialog(context, getString(R.string.no_deal_of_week));
                            }
                        }
                    });
                } else {
                    departmentList.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                }
            } else {
                try {
                    // Any other code shows the server's error details when they are present and
                    // non-empty. Exceptions thrown while reading them are only logged.
                    if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        protected com.seldaro.async.Result<GetCategoriesForCoupons> doInBackground(Void... params) {
            CommonPostRequest mRequestObj = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getCategoriesForWeekly(PrefUtils.getPrefUserToken(context), mRequestObj);
        }
    }

    /**
     * Loads the deals of one category for the inline list. productId here holds the category id
     * passed from the switch dialog.
     */
    public class GetDepartmentWiseListAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;
        String productId;

        public GetDepartmentWiseListAsync(String productId) {
            this.productId = productId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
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
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(GetAllProductListResponse result) {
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

            // A non-empty offline message, other than the literal string "null", is shown on its
            // own and stops processing, so the list keeps its previous contents.
            if (result.getErrorMessage().getOfflineMessage() != null && !result.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !result.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, result.getErrorMessage().getOfflineMessage());
                return;
            }

            // Success is code "1". The returned deals replace specialsArrayList, and a new adapter
            // gets the add/remove callbacks, so positions from those callbacks refer to this list.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                specialsArrayList = result.getSpecials();
                allDepartmentListAdapter = new WeeklyDeptWiseProductListAdapter(context, specialsArrayList, addToCardInterface);
                departmentListView.setAdapter(allDepartmentListAdapter);
                departmentItemListContainer.setVisibility(View.VISIBLE);
                // For example, 7 returned deals show "7 ways to save right now".
                txtProductCount.setText(specialsArrayList.size() + " ways to save right now");
                // Row taps open the details screen for a result, passing the deal, its position
                // and the request key so onActivityResult can update the same row.
                departmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                        Utility.trackEvent("Weekly Departments", "Select departments for display details screen", "select departments and go to details screen");
                        Intent intent = new Intent(context, CouponDetailsActivity.class);
                        intent.putExtra("Details", specialsArrayList.get(pos));
                        intent.putExtra("position", pos);
                        intent.putExtra("requestCode", Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE);
                        startActivityForResult(intent, Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE);
                    }
                });
            } else {
                try {
                    if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        protected com.seldaro.async.Result<GetAllProductListResponse> doInBackground(Void... params) {
            CommonPostRequest mRequestObj = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getDepartmentWiseProductList(productId, PrefUtils.getPrefUserToken(context), "1", mRequestObj);
        }
    }

    /**
     * Removes one deal from the cart by the id chosen in removeProduct, then marks the row at
     * position as not in the cart.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        int position;
        String productId;
        String productTitle;

        public RemoveToCardAsync(int pos, String productid, String productTitle) {
            this.position = pos;
            this.productId = productid;
            this.productTitle = productTitle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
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
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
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

            // On code "1", the in-cart flag becomes the string "false" and the adapter redraws.
            // This requires specialsArrayList to still hold the list the position came from,
            // because switching department in between replaces it.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Weekly Departments Fragment", productTitle + " is removed.", "Item is removed from cart");
                specialsArrayList.get(position).setIsInCart("false");
                allDepartmentListAdapter.notifyDataSetChanged();
                // setIsItemChanged is called only after a confirmed change, never on failure or on
                // a non-"1" code.
                Utility.setIsItemChanged();
            } else {
                try {
                    if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        protected com.seldaro.async.Result<CommonResponse> doInBackground(Void... voids) {
            CommonPostRequest mRequestObj = new CommonPostRequest();
            // The request body is empty, and the deal id and token travel as separate arguments.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), mRequestObj);
        }
    }

    /**
     * Sends the request built in addToCardProduct and, on success, marks the row at position as in
     * the cart.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        Dialog progressbarfull;
        int position;
        RequestAddToCardProduct requestAddToCardProduct;

        public AddToCardAsync(int pos, RequestAddToCardProduct requestAddToCardProduct) {
            this.position = pos;
            this.requestAddToCardProduct = requestAddToCardProduct;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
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
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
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

            // Mirrors the remove path. Code "1" sets the flag to the string "true", redraws and
            // reports the change, and other codes show the server's details if any.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Weekly Departments Fragment", requestAddToCardProduct.getTitle() + " is added.", "Item is added in cart from weekly departments");
                specialsArrayList.get(position).setIsInCart("true");
                allDepartmentListAdapter.notifyDataSetChanged();
                Utility.setIsItemChanged();
            } else {
                try {
                    if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        protected com.seldaro.async.Result<SaveAddToProductResponse> doInBackground(Void... voids) {

            // Unlike the other tasks, this one sends the token inside the request object, where
            // addToCardProduct set it while building the request.
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }
    }

    /**
     * Row-level callbacks handed to the product-list adapter. Each receives the row's position in
     * specialsArrayList.
     */
    public interface addToCardInterface {
        void addToCardProduct(int position);

        void removeProduct(int position);
    }
}
