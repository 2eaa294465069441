/*
 * Shows coupon search results, starting from a result list cached in preferences and replacing it
 * with server searches. Text entered with the keyboard's search action, or the contents of a
 * barcode scan, goes through CheckIsUPCOrText to searchToProduct, which enforces a three-character
 * minimum and starts SearchToProductAsync; its success handler swaps in the new list and a new
 * adapter. The adapter calls back through addToCardInterface to add or remove a coupon, and each
 * call runs an async task whose success flips that item's in-cart flag and refreshes the list.
 * productInfoArrayList is the shared state these paths read by list position, and the details
 * screen reports its add or remove outcome back through onActivityResult.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.CouponSearchProductListAdapter;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.models.RequestAddToCardProduct;
import com.seldaro.models.SaveAddToProductResponse;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Fills BaseActivity's frameLayout with its own layout and handles clicks on the scan icon through
 * onClick.
 */
public class CouponSearchActivity extends BaseActivity implements View.OnClickListener {

    ListView productSearchList;

    TextView txtNoData;

    RelativeLayout relCouponSearch, relSearchBar;

    EditText edt_search_product;

    String searchText = "", productType = "";

    /**
     * Assigned to the newest instance in initializeUIControl, so it always refers to the most
     * recently created screen.
     */
    public static CouponSearchActivity searchActivity;

    /**
     * Implemented by an anonymous class in initializeUIControl and passed to each
     * CouponSearchProductListAdapter; both methods take the index of an item in
     * productInfoArrayList.
     */
    public interface addToCardInterface {
        void addToCardProduct(int position);

        void removeProduct(int pos);
    }

    addToCardInterface addToCardInterface;

    // Callback used by the list adapter for add/remove actions on an item.
    public void setAddToCardInterface(addToCardInterface addToCard) {
        this.addToCardInterface = addToCard;
    }

    /**
     * Current results, null until the cached list loads or a search succeeds; every handler
     * indexes it by the adapter's position, so it must be the same list the current adapter was
     * built on.
     */
    ArrayList<GetAllProductListResponse.Specials> productInfoArrayList = null;

    CouponSearchProductListAdapter searchProductListAdapter;

    Context context;

    ImageView ic_scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates into the frameLayout provided by BaseActivity instead of calling
        // setContentView, so the base layout and its toolbar stay in place.
        getLayoutInflater().inflate(R.layout.activity_coupon_search, frameLayout);

        initializeUIControl();
    }

    private void initializeUIControl() {

        context = this;

        searchActivity = CouponSearchActivity.this;

        txtToolbarTitle.setText(R.string.lbl_coupon_search);

        // Hides the base layout's search container; this screen searches through its own
        // edt_search_product field instead.
        searchContainer.setVisibility(View.GONE);

        ic_scan = findViewById(R.id.ic_scan);
        ic_scan.setOnClickListener(this);

        // A failure reading the cached result is only logged and leaves productInfoArrayList null,
        // which the check further down turns into the no-data view.
        try {
            productInfoArrayList = PrefUtils.getPrefCouponSearchResult(context);
        }catch (Exception e){
            e.printStackTrace();
        }

        edt_search_product = findViewById(R.id.edt_search_product);

        txtNoData = findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);

        try {
            // Prefills the field with text passed by the caller and moves the cursor to its end;
            // no search is started here.
            if (getIntent().getStringExtra("searchText") != null) {
                String searchText = getIntent().getStringExtra("searchText");
                edt_search_product.setText(searchText);
                edt_search_product.setSelection(searchText.length());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        productSearchList = findViewById(R.id.productSearchList);

        relCouponSearch = findViewById(R.id.relCouponSearch);

        relSearchBar = findViewById(R.id.relSearchBar);

        // Add/remove handlers for the items of the search result list.
        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void addToCardProduct(final int position) {
                // Guest users get the login dialog and no request is sent.
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    Utility.GuestUserLoginDialog(CouponSearchActivity.this);
                } else {
                    GetAllProductListResponse.Specials specials = productInfoArrayList.get(position);

                    // Builds the add request from the tapped coupon's fields plus the stored
                    // user's member number, first name and token; the UPC is sent as an empty
                    // string.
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
                    requestAddToCardProduct.setUPC("");
                    requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));

                    // The position travels with the task so its success handler marks the same
                    // list item.
                    new AddToCardAsync(position, requestAddToCardProduct).execute();
                }
            }

            @Override
            public void removeProduct(final int position) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    Utility.GuestUserLoginDialog(CouponSearchActivity.this);
                } else {

                    Utility.trackEvent(getClass().getSimpleName(), "Remove From List", "Press on remove from list");

                    GetAllProductListResponse.Specials specials = productInfoArrayList.get(position);

                    String offerId = "";

                    // Prefers the coupon id and falls back to the news id; when both are null or
                    // empty, the remove call still runs with an empty offerId.
                    if (specials.getCouponId() != null && !specials.getCouponId().equalsIgnoreCase("")) {
                        offerId = specials.getCouponId();
                    } else if (specials.getSSNewsId() != null && !specials.getSSNewsId().equalsIgnoreCase("")) {
                        offerId = specials.getSSNewsId();
                    }

                    new RemoveToCardAsync(position, offerId, specials.getTitle()).execute();
                }
            }
        });


        edt_search_product.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for other actions leaves them
                // to the default editor behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    CheckIsUPCOrText(edt_search_product.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        // Initial state comes from the cached list: a non-empty list gets an adapter, while a null
        // or empty list shows txtNoData instead.
        if (productInfoArrayList != null && productInfoArrayList.size() > 0) {
            txtNoData.setVisibility(View.GONE);
            productSearchList.setVisibility(View.VISIBLE);

            searchProductListAdapter = new CouponSearchProductListAdapter(context, productInfoArrayList, addToCardInterface);
            productSearchList.setAdapter(searchProductListAdapter);
        } else {
            txtNoData.setVisibility(View.VISIBLE);
            productSearchList.setVisibility(View.GONE);
        }

        // Opens the details screen for the tapped coupon, passing its position;
        // KEY_COUPON_SEARCH_CODE is both the request code and an extra, and onActivityResult
        // expects the same value back as the result code.
        productSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CouponDetailsActivity.class);
                intent.putExtra("Details", productInfoArrayList.get(position));
                intent.putExtra("position", position);
                intent.putExtra("requestCode", Utility.KEY_COUPON_SEARCH_CODE);
                startActivityForResult(intent, Utility.KEY_COUPON_SEARCH_CODE);
            }
        });
    }

    public void searchToProduct(String searchText, String productType) {
        // Length is measured on the trimmed text from the caller. For example, "ab" only sets an
        // error on the field, while "abc" hides the keyboard, logs the event and starts the
        // search.
        if (searchText.length() >= 3) {
            hideKeyboard();
            Utility.trackEvent(getClass().getSimpleName(), "Search product is :" + searchText, "Search to product");
            new SearchToProductAsync(searchText, productType).execute();
        } else {
            edt_search_product.setError(getString(R.string.enter_minimum_3_character));
        }
    }

    // Digits-only input is searched as a UPC ("U"), anything else by name ("N").
    private void CheckIsUPCOrText(String productTextOrUPC) {
        // Digits only means a UPC search of type "U", anything else a name search of type "N". For
        // example, "012345678905" goes as "U", while "12 oz" contains a space and letters and goes
        // as "N".
        if(productTextOrUPC.matches("[0-9]+")) {
            searchToProduct(productTextOrUPC.trim().replace(" ", ""), "U");
        }else {
            searchToProduct(productTextOrUPC.trim(), "N");
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so it hides the keyboard open for this window.
        inputManager.hideSoftInputFromWindow(edt_search_product.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_scan:
                Utility.trackEvent(getClass().getSimpleName(), "Scan is start ", "Start scanner");
                // start only barcode scanning
                Utility.isCouponSearch = true;
                // Launches ZXing scanning with CustomScannerActivity as the capture screen and
                // rotation left unlocked; the outcome comes back through onActivityResult.
                new IntentIntegrator(this)
                        .setOrientationLocked(false).setCaptureActivity(CustomScannerActivity.class)
                        .initiateScan();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // get only scanner result
        IntentResult scannerResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scannerResult != null) {
            if (scannerResult.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + scannerResult.getContents(), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }

        // get only scanner result
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();

                String UPC = result.getContents();
                // Non-empty contents are written into the field and routed like typed text, so a
                // numeric barcode searches as "U" and still needs at least three digits.
                if (!TextUtils.isEmpty(UPC)) {
                    edt_search_product.setText(UPC);

                    CheckIsUPCOrText(UPC);
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }

        // The details screen answers with KEY_COUPON_SEARCH_CODE as its result code; its extras
        // give the new in-cart value and the item's position, and that item is updated and the
        // list redrawn.
        if(requestCode == Utility.KEY_COUPON_SEARCH_CODE && resultCode == Utility.KEY_COUPON_SEARCH_CODE){
            String AddToRemove = intent.getStringExtra("isAddRemoveToCard");
            int pos = intent.getIntExtra("position", -1);
            productInfoArrayList.get(pos).setIsInCart(AddToRemove);
            searchProductListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears BaseActivity's isHomeScreenOpen flag each time this screen comes to the front.
        isHomeScreenOpen = false;
    }

    @Override
    protected void onDestroy() {
        // Writes null over the cached search result that initializeUIControl reads when this
        // screen is next created.
        PrefUtils.setPrefCouponSearchResult(context, null);
        super.onDestroy();
    }

    public void setDataFromScanner() {

    }

    private void setTextViewDrawableColor(EditText textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
                } else {
                    drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
                }
            }
        }
    }

    /**
     * Runs a coupon search under a full-screen progress dialog shown in onPreExecute and dismissed
     * in both onSuccess and onFailure.
     */
    public class SearchToProductAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;

        /**
         * Captured at construction and read in doInBackground; they shadow the activity's fields
         * of the same names.
         */
        String searchText, productType;

        public SearchToProductAsync(String searchText, String productType) {
            this.searchText = searchText;
            this.productType = productType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            // Transparent background with no dimming, so only the layout's progress view covers
            // the screen.
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Not cancelable, so the user cannot dismiss it with back while the request runs.
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError exception) {
            exception.printStackTrace();

            // Any Exception or Error thrown by dismiss is only logged so the error message below
            // still appears; nulling the field stops a second dismiss from running.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            // Utility.showError turns the RetrofitError into a message, and a null message means
            // no dialog is shown.
            String message = Utility.showError(exception, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(final GetAllProductListResponse allListProductResult) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            // Error code "1" means success; any other code shows errorDetails in a dialog when it
            // is non-empty.
            if (allListProductResult.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                if (allListProductResult.getSpecials() != null && allListProductResult.getSpecials().size() > 0) {
                    txtNoData.setVisibility(View.GONE);
                    productSearchList.setVisibility(View.VISIBLE);

                    // Replaces the list reference and builds a fresh adapter on it, so positions
                    // the adapter passes back through addToCardInterface index these new results.
                    productInfoArrayList = allListProductResult.getSpecials();

                    searchProductListAdapter = new CouponSearchProductListAdapter(context, productInfoArrayList, addToCardInterface);
                    productSearchList.setAdapter(searchProductListAdapter);
                } else {
                    // A successful search with no specials shows the no-data view;
                    // productInfoArrayList still holds the previous results while the list is
                    // hidden.
                    txtNoData.setVisibility(View.VISIBLE);
                    productSearchList.setVisibility(View.GONE);
                }

            } else {
                try {
                    if (allListProductResult.getErrorMessage().getErrorDetails() != null && !allListProductResult.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, allListProductResult.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(final Void... params) {
            // Sends an empty request body; the token, type ("U" or "N") and search text passed as
            // separate arguments carry the query.
            CommonPostRequest commonPostRequest = new CommonPostRequest();

            return PetesFreshApiService.getInstance().searchCouponInfoResponse(PrefUtils.getPrefUserToken(context),
                    productType, searchText, commonPostRequest);
        }

    }

    /**
     * Removes one coupon from the user's card using the same progress dialog and error handling as
     * the search task, then marks the item at position as out of cart.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        int position;
        String offerId, productTitle;

        public RemoveToCardAsync(int position, String offerId, String productTitle) {
            this.position = position;
            this.offerId = offerId;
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
        public void onFailure(RetrofitError exception) {
            exception.printStackTrace();

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            String message = Utility.showError(exception, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(final CommonResponse removeToCardResult) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            // Error code "1" means the removal succeeded; other codes show errorDetails when
            // present.
            if (removeToCardResult.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("All Coupons Fragment", productTitle + " is removed.", "Item is removed from cart");
                // isInCart is stored as the string "false"; notifyDataSetChanged redraws the row
                // from it, and Utility.setIsItemChanged is called afterwards.
                productInfoArrayList.get(position).setIsInCart("false");
                searchProductListAdapter.notifyDataSetChanged();

                Utility.setIsItemChanged();

            } else {
                try {
                    if (removeToCardResult.getErrorMessage().getErrorDetails() != null && !removeToCardResult.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, removeToCardResult.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(final Void... params) {

            CommonPostRequest commonPostRequest = new CommonPostRequest();

            // offerId is the coupon id or the news id chosen in removeProduct; the token is sent
            // as its own argument.
            return PetesFreshApiService.getInstance().removeToCardProduct(offerId, PrefUtils.getPrefUserToken(context), commonPostRequest);
        }
    }

    /**
     * Adds one coupon to the user's card with the request built in addToCardProduct, then marks
     * the item at position as in cart.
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
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError exception) {
            exception.printStackTrace();

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            String message = Utility.showError(exception, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(final SaveAddToProductResponse saveAddToProductResponse) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            // Error code "1" means the add succeeded; other codes show errorDetails when present.
            if (saveAddToProductResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("All Coupon Fragment", "Item " + requestAddToCardProduct.getTitle() + " is added.", "Item is added in cart");
                // Stored as the string "true", matching the "false" written by the remove task and
                // the value the details screen sends back.
                productInfoArrayList.get(position).setIsInCart("true");
                searchProductListAdapter.notifyDataSetChanged();

                Utility.setIsItemChanged();

            } else {
                try {
                    if (saveAddToProductResponse.getErrorMessage().getErrorDetails() != null && !saveAddToProductResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, saveAddToProductResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(final Void... params) {
            // Sends the prebuilt request as it is; unlike the search and remove calls, the user
            // token travels inside the request object.
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }
    }
}
