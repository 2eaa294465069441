/*
 * Shows one special or coupon passed in through the launching intent and lets the user add it to
 * or remove it from their list through the web API. initilaizeUI reads the intent extras, fills
 * the views and installs an addToCardInterface whose two callbacks either prompt for login or
 * start AddToCardAsync or RemoveToCardAsync. The add/remove button's current label doubles as its
 * state: onClick compares that text against the two label strings to pick a callback, and each
 * task's success handler swaps the label and background. A successful add or remove records "true"
 * or "false" in isAddRemoveToCard, and leaving the screen then hands that value and the item's
 * position back to the caller, using requestCode as the result code.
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
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.models.RequestAddToCardProduct;
import com.seldaro.models.SaveAddToProductResponse;
import com.seldaro.webapi.PetesFreshApiService;

import java.math.RoundingMode;
import java.text.NumberFormat;

import retrofit.RetrofitError;

/**
 * The activity is its own click listener, so the back icon and the add/remove button share the
 * single onClick below.
 */
public class CouponDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtAddRemoveCoupon, txtProductTitle, txtProductOff, txtProductName, txtExpires, txtProductDetails, disclaimersdetails;
    TextView txtToolbarTitle, txtFeaturedLabel;
    ImageView txtBack;
    LinearLayout linDetailsContainer,linDisclaimerDetails,linAddCouponContainer;
    ScrollView linCouponDetail;
    RelativeLayout imageViewContainer;
    LinearLayout disclaimersConatinerDetails;
    Context context;
    GetAllProductListResponse.Specials specials;
    /**
     * Placeholder labels; initilaizeUI always replaces both with localized strings before any
     * button text is set, and onClick matches the button text against whatever these hold at click
     * time.
     */
    String addToCardProduct = "Add Coupon +";
    String removeToCardProduct = "Remove Coupon -";
    ImageView specialProductImage;
    addToCardInterface addToCardInterface;
    /**
     * Empty until a request succeeds; then "true" after the latest successful add or "false" after
     * the latest successful remove. Only a non-empty value makes the back paths return a result to
     * the caller.
     */
    String isAddRemoveToCard = "";
    /**
     * requestCode defaults to 0 and selects weekly-ad versus coupon wording and price display;
     * position defaults to -1 and is only passed back to the caller.
     */
    int requestCode, position;
    /**
     * When true, both add and remove show a login prompt instead of calling the API.
     */
    boolean withoutLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_details);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = CouponDetailsActivity.this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Zeroes the toolbar's start and end content insets so the custom title and back icon
        // reach its edges.
        toolbar.setContentInsetsAbsolute(0, 0);

        // The serialized special to display; if it is absent, everything that depends on it below
        // is skipped, leaving the views at their layout defaults and the add/remove button with no
        // click listener.
        specials = (GetAllProductListResponse.Specials) getIntent().getSerializableExtra("Details");
        position = getIntent().getIntExtra("position", -1);
        requestCode = getIntent().getIntExtra("requestCode", 0);
        withoutLogin = getIntent().getBooleanExtra("WithoutLogin", false);

        disclaimersConatinerDetails = findViewById(R.id.disclaimersConatinerDetails);
        disclaimersConatinerDetails.setVisibility(View.GONE);
        linDetailsContainer = (LinearLayout) findViewById(R.id.linDetailsContainer);
        linDisclaimerDetails = (LinearLayout) findViewById(R.id.linDisclaimerDetails);
        txtBack = (ImageView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        disclaimersdetails = findViewById(R.id.disclaimersdetails);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        // Only the two weekly request codes get list wording; any other code, including the
        // default 0, gets coupon wording.
        if(requestCode==Utility.KEY_WEEKLY_PRODUCT_CODE || requestCode==Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE){
            txtToolbarTitle.setText(R.string.weekly_ad_items);
            addToCardProduct = getString(R.string.add_to_list);
            removeToCardProduct = getString(R.string.remove_from_list);
        }else {
            addToCardProduct = getString(R.string.add_coupons);
            removeToCardProduct = getString(R.string.remove_coupons);
            txtToolbarTitle.setText(R.string.coupon_details);
        }

        txtProductTitle = (TextView) findViewById(R.id.txtProductTitle);
        txtProductName = (TextView) findViewById(R.id.txtProductName);
        txtProductDetails = (TextView) findViewById(R.id.txtProductDetails);
        txtExpires = (TextView) findViewById(R.id.txtExpires);
        txtProductOff = (TextView) findViewById(R.id.txtProductOffers);
        txtFeaturedLabel = (TextView) findViewById(R.id.txtFeaturedLabel);
        txtFeaturedLabel.setVisibility(View.GONE);
        // When Spanish support is on and the stored locale is Spanish, the savings text is shrunk
        // to 7pt and given a fixed 130dp width.
        if(Utility.isSpanishLanguageSupport && (Utility.spanish_local.equals(PrefUtils.getPrefLocale(context)))) {
            txtProductOff.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7.0F);
            txtProductOff.setWidth(Utility.dpToPx(context, 130));
        }
        // Tints the savings view's background to the app green; see setTextViewDrawableColor.
        setTextViewDrawableColor(txtProductOff, R.color.app_green);

        txtAddRemoveCoupon = (TextView) findViewById(R.id.txtAddRemoveCoupon);
        specialProductImage = (ImageView) findViewById(R.id.specialProductImage);
        imageViewContainer = (RelativeLayout) findViewById(R.id.imageViewContainer);
        linCouponDetail = findViewById(R.id.linCouponDetail);
        linAddCouponContainer = findViewById(R.id.linAddCouponContainer);
        if(specials!=null){

            if(specials.getDetails()!=null){
                // Category "4" details may carry a disclaimer after a "||" separator and show the
                // disclaimer box; every other category shows the details whole and hides the box.
                if (specials.getNewsCategoryId().equalsIgnoreCase("4")) {
                    disclaimersConatinerDetails.setVisibility(View.VISIBLE);
                    try {
                        // Splits at the first "||": for "Buy two||Limit one per customer" the body
                        // shows "Buy two" and the disclaimer box shows "Limit one per customer".
                        // Without a separator the whole text is the body and the box is hidden.
                        if (specials.getDetails().indexOf("||") != -1) {
                            String disc_msg = specials.getDetails().substring(specials.getDetails().indexOf("||") + 2, specials.getDetails().length());
                            String coupon_msg = specials.getDetails().substring(0, specials.getDetails().indexOf("||"));
                            if (disc_msg != null && !disc_msg.equalsIgnoreCase("")) {
                                disclaimersdetails.setText(disc_msg);
                            } else {
                                // A "||" with nothing after it leaves the disclaimer box hidden
                                // while the part before it is still shown.
                                disclaimersConatinerDetails.setVisibility(View.GONE);
                            }
                            if (coupon_msg != null && !coupon_msg.equalsIgnoreCase("")) {
                                txtProductDetails.setText(coupon_msg);
                            } else {
                                // A "||" at the very start leaves the body part empty, so the full
                                // raw text, separator included, is shown as the body.
                                txtProductDetails.setText(specials.getDetails());
                            }
                        } else {
                            txtProductDetails.setText(specials.getDetails());
                            disclaimersConatinerDetails.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    txtProductDetails.setText(specials.getDetails());
                    disclaimersConatinerDetails.setVisibility(View.GONE);

                }
            }else {

                txtProductDetails.setText("");
                disclaimersConatinerDetails.setVisibility(View.GONE);

            }
            // No image is requested for a null or empty path, so the image view keeps its layout
            // default.
            if(specials.getImagePath()!=null && !specials.getImagePath().equalsIgnoreCase("")) {
                Utility.bindImage(context, specials.getImagePath(), specialProductImage);
            }
            if(requestCode==Utility.KEY_WEEKLY_PRODUCT_CODE || requestCode==Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE){
                txtProductOff.setText(specials.getSpecialPrice());
            }else {
                // Coupon codes format the discount amount: one or more with no fraction gets no
                // decimals, a fractional amount exactly two, so 2.0 becomes "2" and 1.5 becomes
                // "1.50", then prefixed by the SAVE label and shown as a percent or as dollars
                // according to IsDiscountPercentage.
                Double discountAmount = Double.parseDouble(specials.getDiscountAmount());
                NumberFormat format = NumberFormat.getInstance();
                format.setRoundingMode(RoundingMode.HALF_UP);

                if (discountAmount >= 1) {
                    if (discountAmount % 1 == 0) {
                        format.setMaximumFractionDigits(0);
                        format.setMinimumFractionDigits(0);
                    } else {
                        format.setMaximumFractionDigits(2);
                        format.setMinimumFractionDigits(2);
                    }
                    if(specials.getIsDiscountPercentage().equalsIgnoreCase("true")){
                        txtProductOff.setText(context.getString(R.string.SAVE) + " " + format.format(discountAmount) +" %");
                    }else {
                        txtProductOff.setText(context.getString(R.string.SAVE) + " $" + format.format(discountAmount));
                    }
                } else {
                    // Amounts below one dollar are shown in cents
                    format.setMaximumFractionDigits(0);
                    format.setMinimumFractionDigits(0);
                    // Multiplies by 100 and formats with no decimals, so 0.5 becomes "50" followed
                    // by the cent sign; the percentage flag is not consulted in this branch.
                    String spriceWithoutSymbol = format.format(discountAmount * 100);
                    txtProductOff.setText(context.getString(R.string.SAVE) + " " +spriceWithoutSymbol +"\u00a2");
                }
            }
            // Category "1" items show the special price and the weekly-ad title even when opened
            // with a coupon request code.
            if(specials.getNewsCategoryId().equalsIgnoreCase("1")){
                txtProductOff.setText(specials.getSpecialPrice());
                txtToolbarTitle.setText(R.string.weekly_ad_items);
            }
            if(requestCode==Utility.KEY_WEEKLY_PRODUCT_CODE || requestCode==Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE){
                txtProductTitle.setText(specials.getTitle());
            }
            // With a product name the name is shown and the title's margins are zeroed; without
            // one the name is hidden and the title gets a 20dp margin through Utility.setMargin.
            if (!TextUtils.isEmpty(specials.getProductName())) {
                txtProductName.setVisibility(View.VISIBLE);
                txtProductName.setText(specials.getProductName());
                // This cast requires the title's parent to be a LinearLayout, since the params
                // come from that parent's layout type.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) txtProductTitle.getLayoutParams();
                params.setMargins(0,0,0,0);
                txtProductTitle.setLayoutParams(params);
            } else {
                txtProductName.setVisibility(View.GONE);
                Utility.setMargin(txtProductTitle,0,Utility.dpToPx(context, 20),0,0);
            }

            // This is the last write to the savings text in this method: the special price for
            // weekly codes, otherwise the SAVE label above the PLU code, or the view hidden when
            // no PLU code exists.
            if(requestCode==Utility.KEY_WEEKLY_PRODUCT_CODE || requestCode==Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE){
                txtProductOff.setText(specials.getSpecialPrice());
            }else {
                if (!TextUtils.isEmpty(specials.getPLUCode())) {
                    txtProductOff.setText(context.getString(R.string.SAVE)+"\n" + specials.getPLUCode());
                } else {
                    txtProductOff.setVisibility(View.GONE);
                }
            }
            txtProductTitle.setText(specials.getTitle());

            // Set the add or remove to cart label and button background
            if (specials.getIsInCart().equalsIgnoreCase("false")) {

                // Only an IsInCart of "false", in any case, gives the add label and add
                // background; any other value shows the remove label on the red background.
                txtAddRemoveCoupon.setText(addToCardProduct);
                txtAddRemoveCoupon.setBackground(ContextCompat.getDrawable(context, R.drawable.add_to_cart_btn_bg));
            } else {
                txtAddRemoveCoupon.setText(removeToCardProduct);
                txtAddRemoveCoupon.setBackground(ContextCompat.getDrawable(context, R.drawable.red_btn_bg));
            }
            // Clicks go to onClick, which relies on this exact label text to decide between add
            // and remove.
            txtAddRemoveCoupon.setOnClickListener(this);
            txtExpires.setText(getString(R.string.lbl_expires) + " " + specials.getExpiresOnDateString());

            // The callbacks read specials and the login flags; onClick is their only caller here.
            setAddToCardInterface(new addToCardInterface() {
                @Override
                public void addToCardProduct() {
                    // Logged before the login checks, unlike the remove path, which logs only when
                    // a request will actually be sent.
                    Utility.trackEvent(getClass().getSimpleName(),"Add To Card","Press on add To Card");
                    // Guest users get the guest login dialog and screens opened with WithoutLogin
                    // get an info prompt; only a logged-in user reaches the request.
                    if (PrefUtils.getPrefIsGuestUser(context)) {
                        Utility.GuestUserLoginDialog(CouponDetailsActivity.this);
                    }else if(withoutLogin){
                        AlertUtil.showInfoDialog(context, getString(R.string.please_do_login));
                    }else {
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
                        // UPC is always sent empty; the user token comes from stored preferences.
                        requestAddToCardProduct.setUPC("");
                        requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));
                        // Starts the request; the button and isAddRemoveToCard change only when
                        // AddToCardAsync reports error code "1".
                        new AddToCardAsync(requestAddToCardProduct).execute();
                    }
                }

                @Override
                public void removeProduct() {
                    if (PrefUtils.getPrefIsGuestUser(context)) {
                        Utility.GuestUserLoginDialog(CouponDetailsActivity.this);
                    }else if(withoutLogin){
                        AlertUtil.showInfoDialog(context, getString(R.string.please_do_login));
                    }else {
                        Utility.trackEvent(getClass().getSimpleName(),"Remove From List","Press on remove from list");
                        // Prefers CouponId, falls back to SSNewsId, and sends an empty id when
                        // both are null or empty.
                        String couponId = "";
                        if (specials.getCouponId() != null && !specials.getCouponId().equalsIgnoreCase("")) {
                            couponId = specials.getCouponId();
                        } else if (specials.getSSNewsId() != null && !specials.getSSNewsId().equalsIgnoreCase("")) {
                            couponId = specials.getSSNewsId();
                        }
                        new RemoveToCardAsync(couponId,specials.getTitle()).execute();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The button's visible text is its state: it must equal one of the two label strings,
        // ignoring case, to trigger a callback, and any other text does nothing.
        switch (v.getId()) {
            case R.id.txtAddRemoveCoupon:
                if (txtAddRemoveCoupon.getText().toString().equalsIgnoreCase(addToCardProduct)) {
                    addToCardInterface.addToCardProduct();
                } else if (txtAddRemoveCoupon.getText().toString().equalsIgnoreCase(removeToCardProduct)) {
                    addToCardInterface.removeProduct();
                }
                break;
            case R.id.txtBack:
                // With no successful add or remove this just closes; otherwise it returns
                // isAddRemoveToCard and position, passing requestCode as the result code rather
                // than a standard result, so the caller must match on that value.
                if (isAddRemoveToCard.equalsIgnoreCase("")) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("isAddRemoveToCard", isAddRemoveToCard);
                    intent.putExtra("position", position);
                    setResult(requestCode, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back-icon branch in onClick so the system back action reports the same
        // result; both places need to change together.
        if (isAddRemoveToCard.equalsIgnoreCase("")) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("isAddRemoveToCard", isAddRemoveToCard);
            intent.putExtra("position", position);
            setResult(requestCode, intent);
            finish();
        }
    }

    /**
     * Callback pair bound in initilaizeUI; onClick chooses which one to call from the button
     * label.
     */
    public interface addToCardInterface {
        void addToCardProduct();

        void removeProduct();
    }

    /**
     * Posts the add request built by addToCardProduct and, on success, switches the button to its
     * remove state. Each task instance owns its own progress dialog.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {

        Dialog progressbarfull;
        RequestAddToCardProduct requestAddToCardProduct;

        public AddToCardAsync(RequestAddToCardProduct requestAddToCardProduct) {
            this.requestAddToCardProduct = requestAddToCardProduct;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A transparent, untitled, undimmed and non-cancelable dialog is shown before the
            // request; it blocks input until the success or failure handler dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }


        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... voids) {
            // Blocking API call made on the background thread, which is why no views are touched
            // here.
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();

            // The dismiss is wrapped so that any Error or Exception it throws is only printed and
            // the error message below is still attempted; nulling the field prevents a second
            // dismiss.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Error e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Utility.showError turns the failure into display text; a null result shows no
            // dialog.
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(SaveAddToProductResponse saveToCardProductResponse) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Error e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Error code "1" means success: the state becomes "true", the button switches to the
            // remove label and red background, and Utility.setIsItemChanged is called. Any other
            // code leaves the button unchanged and shows ErrorDetails only when it is non-empty.
            if (saveToCardProductResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Coupon Details","Coupon "+requestAddToCardProduct.getTitle()+" is added","coupon is added");
                isAddRemoveToCard = "true";
                txtAddRemoveCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_btn_bg));
                txtAddRemoveCoupon.setText(removeToCardProduct);
                Utility.setIsItemChanged();

            } else {
                try {
                    if (saveToCardProductResponse.getErrorMessage().getErrorDetails() != null && !saveToCardProductResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, saveToCardProductResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as AddToCardAsync but for removal; productId is the coupon or news id chosen in
     * removeProduct and productTitle is used only for tracking.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {

        Dialog progressbarfull;
        String productId,productTitle;

        public RemoveToCardAsync(String productId,String productTitle) {
            this.productId = productId;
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
        protected Result<CommonResponse> doInBackground(Void... voids) {
            // An empty CommonPostRequest is sent as the body; the id and the stored user token are
            // passed as separate arguments.
            CommonPostRequest request = new CommonPostRequest();
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), request);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Error e) {
                    e.printStackTrace();
                } catch (Exception e) {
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
                } catch (Error e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Code "1" sets the state to "false" and restores the add label and background; other
            // codes keep the remove state and show non-empty ErrorDetails.
            if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Coupon Details","Coupon "+productTitle+" is removed","coupon is removed");
                isAddRemoveToCard = "false";
                txtAddRemoveCoupon.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_to_cart_btn_bg));
                txtAddRemoveCoupon.setText(addToCardProduct);
                Utility.setIsItemChanged();
            } else {
                try {
                    if (commonResponse.getErrorMessage().getErrorDetails() != null && !commonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the callback pair that onClick calls; it is set only when the intent carried a
     * special, which is also the only case where the button gets a click listener.
     */
    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    /**
     * Applies the color to the view's existing background with SRC_IN, which keeps the drawable's
     * shape and alpha but replaces its colors; a view without a background is left alone.
     * Context.getColor exists from API 23, so older versions use the Resources lookup.
     */
    private void setTextViewDrawableColor(TextView view, int color) {
        Drawable drawable = view.getBackground(); // use .mutate() if also used by some other view
        if(drawable!=null){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
            } else {
                drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));

    }
}
