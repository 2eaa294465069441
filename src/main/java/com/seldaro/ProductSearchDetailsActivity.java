/*
 * Shows one searched product with a quantity stepper and its coupons, and saves the product into
 * or out of the user's list through the REST API. initilaizeUI reads the product, the caller's
 * request code and the row position from the Intent, fills the views and, when the product id is
 * not "0", loads the coupons with GetProductCouponListAsync. Save and Remove run
 * SearchProductAddRemoveQuantity. A successful save of a product that has coupons then adds each
 * coupon in turn through the addToCardInterface callbacks and AddToCardAsync, which share
 * currentCouponCount and isClearAllItem. The result goes back to the caller from sendToNextScreen
 * or onBackPressed, shaped by the request code that opened the screen.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.adapter.CouponProductListAdapter1;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.ProductSearchCouponDetailsResponse;
import com.seldaro.models.RequestAddToCardProduct;
import com.seldaro.models.RequestAddedProductQuantity;
import com.seldaro.models.SaveAddToProductResponse;
import com.seldaro.models.SearchProductInfoResponse;
import com.seldaro.view.SimpleDividerItemDecoration;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Acts as the click handler for the stepper, save, remove and back views. The nested task classes
 * read and write the fields below directly, so these fields are the state shared between the UI
 * handlers and the request callbacks.
 */
public class ProductSearchDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    NestedScrollView productSearchScroll;
    ImageView txtBack, specialProductImage, imgRemoveProductQuantity, imgAddProductQuantity;
    TextView txtProductTitle, txtToolbarTitle, txtQuantity, txt_btn_save, txt_btn_remove, lblCouponsAvailable;
    Context context;
    /**
     * currentQuantity is the count shown in txtQuantity and sent on save or remove. It starts at 1
     * unless the product carries a nonzero quantity. position defaults to -1 and requestCode to 0
     * when the Intent lacks them, and position is echoed back in the result.
     */
    int currentQuantity = 0, position, requestCode;
    /**
     * These are set only after a successful save or remove response and are returned to the
     * shopping caller. They stay empty if the user leaves before any such request succeeds.
     */
    String curProductQuantity = "", curProductId = "", actionName = "";
    /**
     * isClearAllItem is true while the coupon-add chain after a save is running. isCouponChange is
     * set as soon as a coupon add or remove starts, or when a details screen reports back, and it
     * is returned to the shopping caller.
     */
    boolean isClearAllItem, isCouponChange;
    RecyclerView couponList;
    CouponProductListAdapter1 couponProductListAdapter;
    /**
     * Holds the callbacks that are handed to the coupon list adapter. The save chain also calls
     * them directly with a coupon index.
     */
    addToCardInterface addToCardInterface;
    SearchProductInfoResponse.ProductInfo productInfo;
    /**
     * Index into getProductCategories of the coupon that the chain adds next. It is reset to 0
     * each time a SearchProductAddRemoveQuantity is constructed.
     */
    int currentCouponCount = 0;
    /**
     * Coupons of this product. The list is empty until the coupon request returns at least one
     * entry, and is then replaced by the response list. Every callback position indexes into it.
     */
    ArrayList<ProductSearchCouponDetailsResponse.CouponsInfo> getProductCategories;
    /**
     * couponListContainer wraps the coupon label and list, so hiding it hides the whole coupon
     * section.
     */
    LinearLayout couponListContainer, linImageContainer, linDetailsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search_details);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Removes the toolbar's start and end content insets, so the custom back view and title
        // sit right at the edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        // Created before any callback or task can index it, so a callback that runs before the
        // coupons load sees an empty list rather than null.
        getProductCategories = new ArrayList<>();
        // The product arrives as a Serializable extra. Only the view filling below checks it for
        // null; the rest of the code uses it directly.
        productInfo = (SearchProductInfoResponse.ProductInfo) getIntent().getSerializableExtra("productSearch");
        requestCode = getIntent().getIntExtra("requestCode", 0);
        position = getIntent().getIntExtra("position", -1);
        txtBack = findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);

        couponListContainer = findViewById(R.id.couponListContainer);
        // Stays hidden until the coupon request returns at least one coupon.
        couponListContainer.setVisibility(View.GONE);

        specialProductImage = findViewById(R.id.specialProductImage);
        txtProductTitle = findViewById(R.id.txtProductTitle);
        txtQuantity = findViewById(R.id.txtQuantity);
        txt_btn_save = findViewById(R.id.txt_btn_save);
        txt_btn_save.setOnClickListener(this);
        txt_btn_remove = findViewById(R.id.txt_btn_remove);
        txt_btn_remove.setOnClickListener(this);
        imgRemoveProductQuantity = findViewById(R.id.imgRemoveProductQuantity);
        imgRemoveProductQuantity.setColorFilter(ContextCompat.getColor(context, R.color.red));
        imgRemoveProductQuantity.setOnClickListener(this);
        imgAddProductQuantity = findViewById(R.id.imgAddProductQuantity);
        imgAddProductQuantity.setColorFilter(ContextCompat.getColor(context, R.color.add_to_cart_bg));
        imgAddProductQuantity.setOnClickListener(this);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        lblCouponsAvailable = findViewById(R.id.lblCouponsAvailable);

        linImageContainer = findViewById(R.id.linImageContainer);
        linDetailsContainer = findViewById(R.id.linDetailsContainer);
        productSearchScroll = findViewById(R.id.productSearchScroll);

        couponList = findViewById(R.id.couponList);
        // Nested scrolling is turned off so the list moves with the outer NestedScrollView instead
        // of scrolling on its own.
        couponList.setNestedScrollingEnabled(false);
        couponList.setLayoutManager(new LinearLayoutManager(context));
        couponList.addItemDecoration(new SimpleDividerItemDecoration(context));

        if (productInfo != null) {
            // The image and title are set only when non-empty; otherwise the layout's defaults
            // stay in place.
            if (productInfo.getProductImage() != null && !productInfo.getProductImage().equalsIgnoreCase("")) {
                Utility.bindImage(context, productInfo.getProductImage(), specialProductImage);
            }
            if (productInfo.getProductName() != null && !productInfo.getProductName().equalsIgnoreCase("")) {
                txtProductTitle.setText(productInfo.getProductName());
            }
            // When the value is "false" in any letter case, only the add button shows. Any other
            // value, not just "true", shows both save and remove.
            if (productInfo.getIsInCart().equalsIgnoreCase("false")) {
                txt_btn_save.setText(R.string.add_product_to_list);
                txt_btn_save.setVisibility(View.VISIBLE);
                txt_btn_remove.setVisibility(View.GONE);
            } else {
                txt_btn_save.setText(R.string.product_save);
                txt_btn_remove.setText(R.string.product_remove);
                txt_btn_save.setVisibility(View.VISIBLE);
                txt_btn_remove.setVisibility(View.VISIBLE);
            }
            // A quantity of "0", null or empty starts the stepper at 1. For example, "0" shows 1,
            // while "3" shows 3 and sets currentQuantity to 3. Any other value must be a decimal
            // integer, or Integer.parseInt throws NumberFormatException.
            if (productInfo.getQuantity() != null && !productInfo.getQuantity().equalsIgnoreCase("")) {
                if (productInfo.getQuantity().equalsIgnoreCase("0")) {
                    currentQuantity = 1;
                    txtQuantity.setText("1");
                } else {
                    currentQuantity = Integer.parseInt(productInfo.getQuantity());
                    txtQuantity.setText(productInfo.getQuantity());
                }
            } else {
                currentQuantity = 1;
                txtQuantity.setText("1");
            }
        }

        // Stores the callbacks. The coupon adapter and the save chain call them with an index into
        // getProductCategories.
        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {
                // A guest gets the login dialog and no request is sent. During the save chain this
                // means the chain goes no further and sendToNextScreen is not reached.
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    Utility.GuestUserLoginDialog(ProductSearchDetailsActivity.this);
                } else {
                    // The flag is set before the request runs, so the caller is told of a coupon
                    // change even if this add then fails.
                    isCouponChange = true;
                    Utility.trackEvent(getClass().getSimpleName(), "Add To Card", "Press on add To Card");
                    // Builds the add request from the coupon at this index, plus the signed-in
                    // user's member number, first name and token.
                    ProductSearchCouponDetailsResponse.CouponsInfo couponsInfo = getProductCategories.get(position);
                    RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
                    requestAddToCardProduct.setOfferId(couponsInfo.getSSNewsId());
                    requestAddToCardProduct.setCategoryId(couponsInfo.getNewsCategoryId());
                    requestAddToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                    requestAddToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                    requestAddToCardProduct.setNCRPromotionCode(couponsInfo.getNCRPromotionCode());
                    requestAddToCardProduct.setIsInNCRImpressions(couponsInfo.getIsInNCRImpressions());
                    requestAddToCardProduct.setTitle(couponsInfo.getTitle());
                    requestAddToCardProduct.setDetails(couponsInfo.getDetails());
                    requestAddToCardProduct.setAmount(couponsInfo.getAmount());
                    requestAddToCardProduct.setProductName(couponsInfo.getProductName());
                    requestAddToCardProduct.setValidFrom(couponsInfo.getValidFromDate());
                    requestAddToCardProduct.setExpiresOn(couponsInfo.getExpiresOn());
                    requestAddToCardProduct.setUPC("");
                    requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));

                    // On success, AddToCardAsync marks this row as in cart and, while
                    // isClearAllItem is set, moves the chain on.
                    new AddToCardAsync(position, requestAddToCardProduct).execute();
                }
            }

            @Override
            public void removeProduct(int position) {
                if (PrefUtils.getPrefIsGuestUser(context)) {
                    Utility.GuestUserLoginDialog(ProductSearchDetailsActivity.this);
                } else {
                    Utility.trackEvent(getClass().getSimpleName(), "Remove From List", "Press on remove from list");
                    isCouponChange = true;
                    ProductSearchCouponDetailsResponse.CouponsInfo couponsInfo = getProductCategories.get(position);
                    // The id sent is the coupon id when present, else the SSNewsId, else an empty
                    // string.
                    String productId;
                    if (couponsInfo.getCouponId() != null && !couponsInfo.getCouponId().equalsIgnoreCase("")) {
                        productId = couponsInfo.getCouponId();
                    } else if (couponsInfo.getSSNewsId() != null && !couponsInfo.getSSNewsId().equalsIgnoreCase("")) {
                        productId = couponsInfo.getSSNewsId();
                    } else {
                        productId = "";
                    }
                    new RemoveToCardAsync(position, productId, couponsInfo.getTitle()).execute();
                }
            }

            @Override
            public void openDetails(int position) {
                // Opens the coupon details screen. For onActivityResult to apply the change, that
                // screen must finish with a result code equal to this request code and return the
                // position and an isAddRemoveToCard value.
                Intent i = new Intent(context, SearchProductCouponDetailsActivity.class);
                i.putExtra("Details", getProductCategories.get(position));
                i.putExtra("position", position);
                i.putExtra("requestCode", Utility.KEY_SHOPPING_COUPON_DETAILS_CODE);
                startActivityForResult(i, Utility.KEY_SHOPPING_COUPON_DETAILS_CODE);
            }
        });

        // A product id of "0" skips the coupon request, so the coupon section stays hidden and the
        // list stays empty.
        if (!productInfo.getProductId().equals("0")) {
            new GetProductCouponListAsync(productInfo.getProductId()).execute();
        }
    }

    @Override
    public void onClick(View v) {
        // The stepper buttons change only the local count; nothing is sent until save or remove is
        // pressed.
        switch (v.getId()) {
            case R.id.imgRemoveProductQuantity:
                // Decrementing stops at 1. A press at 1 leaves the count unchanged but still logs
                // the event.
                if (currentQuantity > 1) {
                    currentQuantity = currentQuantity - 1;
                    txtQuantity.setText(String.valueOf(currentQuantity));
                }
                Utility.trackEvent(getClass().getSimpleName(), "remove product qty and total is: " + currentQuantity, "Qty is removed");
                break;
            case R.id.imgAddProductQuantity:
                // Incrementing needs the quantity to be at least 1. A product with no
                // quantity starts at 1.
                if (currentQuantity >= 1) {
                    currentQuantity = currentQuantity + 1;
                    txtQuantity.setText(String.valueOf(currentQuantity));
                }
                // Logged on every press, with the count after the press.
                Utility.trackEvent(getClass().getSimpleName(), "Add product qty and total is: " + currentQuantity, "Qty is added");
                break;

            case R.id.txt_btn_save:
                // Save sends the product with the current count and the remove flag "0". A missing
                // isChecked or cart product id is sent as "0".
                RequestAddedProductQuantity requestAddedProductQuantity = new RequestAddedProductQuantity();
                if (productInfo.getIsChecked() != null && !productInfo.getIsChecked().equalsIgnoreCase("")) {
                    requestAddedProductQuantity.setIsChecked(productInfo.getIsChecked());
                } else {
                    requestAddedProductQuantity.setIsChecked("0");
                }
                requestAddedProductQuantity.setProductId(productInfo.getProductId());
                requestAddedProductQuantity.setQuantity(String.valueOf(currentQuantity));
                requestAddedProductQuantity.setUserAddedItem("0");
                if (productInfo.getMyCartProductId() != null && !productInfo.getMyCartProductId().equalsIgnoreCase("")) {
                    requestAddedProductQuantity.setMyCartProductId(productInfo.getMyCartProductId());
                } else {
                    requestAddedProductQuantity.setMyCartProductId("0");
                }
                requestAddedProductQuantity.setUserToken(PrefUtils.getPrefUserToken(context));
                requestAddedProductQuantity.setIsRemoveProductFromMyCart("0");
                // Code 0 tells the task this is an add, so on success it marks the product as in
                // cart and may start the coupon chain.
                new SearchProductAddRemoveQuantity(requestAddedProductQuantity, 0).execute();
                break;

            case R.id.txt_btn_remove:
                // Remove builds the same request as save, except that the remove flag is "1" and
                // the task code is 1.
                RequestAddedProductQuantity requestRemoveProductQuantity = new RequestAddedProductQuantity();
                if (productInfo.getIsChecked() != null && !productInfo.getIsChecked().equalsIgnoreCase("")) {
                    requestRemoveProductQuantity.setIsChecked(productInfo.getIsChecked());
                } else {
                    requestRemoveProductQuantity.setIsChecked("0");
                }
                requestRemoveProductQuantity.setProductId(productInfo.getProductId());
                requestRemoveProductQuantity.setQuantity(String.valueOf(currentQuantity));
                requestRemoveProductQuantity.setUserAddedItem("0");
                if (productInfo.getMyCartProductId() != null && !productInfo.getMyCartProductId().equalsIgnoreCase("")) {
                    requestRemoveProductQuantity.setMyCartProductId(productInfo.getMyCartProductId());
                } else {
                    requestRemoveProductQuantity.setMyCartProductId("0");
                }
                requestRemoveProductQuantity.setUserToken(PrefUtils.getPrefUserToken(context));
                requestRemoveProductQuantity.setIsRemoveProductFromMyCart("1");
                new SearchProductAddRemoveQuantity(requestRemoveProductQuantity, 1).execute();
                break;

            case R.id.txtBack:
                // The back view goes through onBackPressed, so the result intent is set the same
                // way as with the system back key.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the coupon details screen that return the same code are applied. The
        // returned position picks the row in getProductCategories, and the adapter is refreshed to
        // show its new in-cart value.
        if (requestCode == Utility.KEY_SHOPPING_COUPON_DETAILS_CODE && resultCode == Utility.KEY_SHOPPING_COUPON_DETAILS_CODE) {
            isCouponChange = true;
            String isAddRemoveToCard = data.getStringExtra("isAddRemoveToCard");
            int pos = data.getIntExtra("position", -1);
            getProductCategories.get(pos).setIsInCart(isAddRemoveToCard);
            couponProductListAdapter.notifyDataSetChanged();
        }
    }

    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    /**
     * Runs once a save or remove has finished: right after a successful remove, after a save of a
     * product with no coupons, or after the last coupon of the add chain. For the shopping caller
     * it returns the saved quantity, product id, action and coupon-change flag, stores the coupon
     * list in preferences and closes. For any other caller the screen stays open, and the buttons
     * are reset to match the product's new in-cart state.
     */
    public void sendToNextScreen() {
        if (requestCode == Utility.KEY_SHOPPING_PRODUCT_DETAILS) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("quantity", curProductQuantity);
            intent.putExtra("ProductId", curProductId);
            intent.putExtra("action", actionName);
            intent.putExtra("isCouponChange", isCouponChange);
            setResult(Utility.KEY_SHOPPING_PRODUCT_DETAILS, intent);
            // The coupon list, with its updated in-cart flags, is written to preferences before
            // finishing.
            PrefUtils.setProductCategories(context, getProductCategories);
            finish();
        } else {
            if (productInfo.getIsInCart().equalsIgnoreCase("false")) {
                txt_btn_save.setText("ADD PRODUCT TO LIST");
                txt_btn_save.setVisibility(View.VISIBLE);
                txt_btn_remove.setVisibility(View.GONE);
                // After a remove the product is out of the list, so the stepper goes back to 1 for
                // a fresh add.
                currentQuantity = 1;
                txtQuantity.setText("1");
            } else {
                txt_btn_save.setText("SAVE");
                txt_btn_remove.setText("REMOVE");
                txt_btn_save.setVisibility(View.VISIBLE);
                txt_btn_remove.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (requestCode == Utility.KEY_SHOPPING_PRODUCT_DETAILS) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("quantity", curProductQuantity);
            intent.putExtra("ProductId", curProductId);
            intent.putExtra("action", actionName);
            intent.putExtra("isCouponChange", isCouponChange);
            setResult(Utility.KEY_SHOPPING_PRODUCT_DETAILS, intent);
            PrefUtils.setProductCategories(context, getProductCategories);
        } else {
            Utility.isCouponChangedNouUpdateShopping = true;
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("quantity", txtQuantity.getText().toString());
            intent.putExtra("isInCart", productInfo.getIsInCart());
            setResult(Utility.KEY_PRODUCT_SEARCH_DETAILS_CODE, intent);
        }
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper.onAttach before anything else uses it, so
        // resource lookups go through the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));

    }

    /**
     * Coupon row actions, each given the row index in getProductCategories.
     */
    public interface addToCardInterface {
        public void addToCardProduct(int position);

        public void removeProduct(int position);

        public void openDetails(int position);
    }

    /**
     * Loads the coupons for one product using the user token and an empty post body. It then fills
     * the list and shows the coupon section.
     */
    public class GetProductCouponListAsync extends BaseRestAsyncTask<Void, ProductSearchCouponDetailsResponse> {
        Dialog progressbarfull;
        String productId;

        public GetProductCouponListAsync(String productId) {
            // A product id of "0" is sent as "-1"; any other id is sent unchanged.
            if (productId.equals("0")) {
                this.productId = "-1";
            } else {
                this.productId = productId;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A full-screen, non-cancelable progress dialog with a transparent, undimmed window.
            // All four tasks in this activity build the same dialog before their request.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<ProductSearchCouponDetailsResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getCouponList(PrefUtils.getPrefUserToken(context), productId, commonPostRequest);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The dialog is dismissed once and then nulled. Exceptions or errors thrown while
            // dismissing are only printed, so the error message below is still shown.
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

            // Utility.showError turns the Retrofit error into text; when it returns null, no
            // dialog is shown.
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(ProductSearchCouponDetailsResponse getProductsSuccess) {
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
            // For this endpoint, error code "0" means success, whereas the add, remove and
            // quantity requests treat "1" as success. An empty coupon list changes nothing, so the
            // section stays hidden.
            if (getProductsSuccess.getErrorMessage().getErrorCode().equalsIgnoreCase("0")) {
                if (getProductsSuccess.getCouponsInfo().size() > 0) {
                    // The field is replaced by the response list so that callback positions match
                    // the adapter's rows.
                    getProductCategories = getProductsSuccess.getCouponsInfo();
                    couponProductListAdapter = new CouponProductListAdapter1(context, getProductsSuccess.getCouponsInfo(), addToCardInterface);
                    couponList.setAdapter(couponProductListAdapter);
                    couponListContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // On an error code, the server's error details are shown when non-empty.
                // Exceptions while reading them are only printed.
                try {
                    if (getProductsSuccess.getErrorMessage().getErrorDetails() != null && !getProductsSuccess.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, getProductsSuccess.getErrorMessage().getErrorDetails());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a product save (code 0) or remove (code 1) using the prepared quantity request.
     */
    public class SearchProductAddRemoveQuantity extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        RequestAddedProductQuantity requestAddedProductQuantity;
        int code;

        public SearchProductAddRemoveQuantity(RequestAddedProductQuantity requestAddedProductQuantity, int code) {
            this.requestAddedProductQuantity = requestAddedProductQuantity;
            this.code = code;
            // Reset here, before the request runs, so each save's coupon chain starts at index 0.
            currentCouponCount = 0;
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
        protected Result<CommonResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().SearchProductAddRemoveQuantity(requestAddedProductQuantity);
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
        public void onSuccess(CommonResponse searchProductAddRemoveQuantity) {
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
            // An offline message that is present, non-empty and not the text "null" is shown
            // instead of any result handling, leaving the product state unchanged.
            if (searchProductAddRemoveQuantity.getErrorMessage().getOfflineMessage() != null && !searchProductAddRemoveQuantity.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !searchProductAddRemoveQuantity.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, searchProductAddRemoveQuantity.getErrorMessage().getOfflineMessage());
            } else if (searchProductAddRemoveQuantity.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {

                // Stored for the shopping caller's result.
                curProductQuantity = requestAddedProductQuantity.getQuantity();
                curProductId = requestAddedProductQuantity.getProductId();
                // Code 0 sets the action to "add" and in-cart to "true"; code 1 sets "remove" and
                // "false". sendToNextScreen and onBackPressed then read these values.
                if (code == 0) {
                    actionName = "add";
                    productInfo.setIsInCart("true");
                } else {
                    actionName = "remove";
                    productInfo.setIsInCart("false");
                }
                // After adding the product, add all of its coupons one by one before leaving
                if (getProductCategories.size() > 0 && actionName.equals("add")) {
                    isClearAllItem = true;
                    addToCardInterface.addToCardProduct(currentCouponCount);
                } else {
                    // A remove, or a save of a product with no coupons, goes straight to
                    // sendToNextScreen.
                    sendToNextScreen();
                }
            } else {
                try {
                    if (searchProductAddRemoveQuantity.getErrorMessage().getErrorDetails() != null && !searchProductAddRemoveQuantity.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, searchProductAddRemoveQuantity.getErrorMessage().getErrorDetails());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds one coupon to the user's card with the prepared request. position is the row to mark as
     * in cart on success.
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
        protected Result<SaveAddToProductResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // A network failure also ends the chain, so no further coupons are added and
            // sendToNextScreen is not called.
            isClearAllItem = false;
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
        public void onSuccess(SaveAddToProductResponse saveAddToProductResponse) {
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
            if (saveAddToProductResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // Marks the row as in cart and refreshes the adapter.
                getProductCategories.get(position).setIsInCart("true");
                couponProductListAdapter.notifyDataSetChanged();
                Utility.trackEvent("Product Search Details Page", "Product " + requestAddToCardProduct.getTitle() + "is added", "Product is added");
                // Chain step: each coupon add that succeeds moves to the next index, and after the
                // last one the chain flag is cleared and the screen exits. A failed add shows an
                // error and clears isClearAllItem, so the chain stops part way without calling
                // sendToNextScreen.
                if (isClearAllItem) {
                    // Worked example with three coupons: index 0 succeeds and the count becomes 1,
                    // then index 1 succeeds and it becomes 2, then index 2 succeeds and it becomes
                    // 3. Since 3 is not below the size of 3, the chain ends here.
                    currentCouponCount = currentCouponCount + 1;
                    if (getProductCategories.size() > currentCouponCount) {
                        addToCardInterface.addToCardProduct(currentCouponCount);
                    } else {
                        isClearAllItem = false;
                        sendToNextScreen();
                    }
                }
                // Called after every successful coupon add, whether it is part of the chain or a
                // single press.
                Utility.setIsItemChanged();
            } else {
                isClearAllItem = false;
                try {
                    if (saveAddToProductResponse.getErrorMessage().getErrorDetails() != null && !saveAddToProductResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, saveAddToProductResponse.getErrorMessage().getErrorDetails());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes one coupon by the id chosen in removeProduct, sending the user token and an empty
     * post body. It is not part of the save chain.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        int position;
        String productId = "";
        String productTitle = "";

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
        protected Result<CommonResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // productId may be an empty string when the coupon had neither id; it is sent as
            // given.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonPostRequest);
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
        public void onSuccess(CommonResponse commonResponse) {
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
            // Error code "1" means success, which marks the row as not in cart. Otherwise the
            // server's details are shown and the row is left as it was.
            if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Product Search Details Page", "Product " + productTitle + "is removed", "Product is removed");
                getProductCategories.get(position).setIsInCart("false");
                couponProductListAdapter.notifyDataSetChanged();
                Utility.setIsItemChanged();
            } else {
                try {
                    if (commonResponse.getErrorMessage().getErrorDetails() != null && !commonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
