/*
 * Shows the details of one coupon or weekly ad item passed in through the launching Intent, and
 * lets the user add it to or remove it from their cart or coupon list. initilaizeUI reads the
 * extras once and fills the views. It also installs an addToCardInterface whose two methods start
 * AddToCardAsync or RemoveToCardAsync. Those tasks flip the button's label and background on a
 * success code and record the change in isAddRemoveToCard. When the user leaves, back and the
 * toolbar arrow both report that change and the list position to the caller through setResult.
 */
package com.seldaro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.ProductSearchCouponDetailsResponse;
import com.seldaro.models.RequestAddToCardProduct;
import com.seldaro.models.SaveAddToProductResponse;
import com.seldaro.webapi.PetesFreshApiService;

import java.math.RoundingMode;
import java.text.NumberFormat;

import retrofit.RetrofitError;

public class SearchProductCouponDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView txtBack;
    int requestCode;
    TextView txtToolbarTitle;
    TextView txtProductTitle;
    TextView txtProductName;
    TextView txtProductDetails;
    TextView txtFeaturedLabel;
    TextView txtExpires;
    RelativeLayout imageViewContainer;
    ImageView specialProductImage;
    TextView txtProductOff;
    TextView txtAddRemoveCoupon;
    LinearLayout linAddCouponContainer;
    /**
     * Coupon read from the "Details" extra; every view update and both network requests take their
     * values from it.
     */
    ProductSearchCouponDetailsResponse.CouponsInfo specials;
    Context context;
    ScrollView linCouponDetail;
    int position;
    /**
     * Holds "" until a request succeeds, then "true" after an add or "false" after a remove. Only
     * a non-empty value makes the activity send a result back.
     */
    String isAddRemoveToCard;
    addToCardInterface addToCardInterface;
    /**
     * These defaults are replaced in initilaizeUI by string resources. onClick compares the button
     * text against these fields, so the button must only ever be given one of these two values.
     */
    String addToCardProduct = "Add Coupon +";
    String removeToCardProduct = "Remove Coupon -";
    TextView disclaimersdetails;
    LinearLayout disclaimersConatinerDetails;

    /**
     * Starts with an empty flag so that leaving without any change finishes the activity without
     * setting a result.
     */
    public SearchProductCouponDetailsActivity() {
        this.isAddRemoveToCard = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_details);
        this.initilaizeUI();
    }

    /**
     * Must run after setContentView, since every findViewById here depends on
     * activity_coupon_details being inflated.
     */
    private void initilaizeUI() {
        this.context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        this.specials = (ProductSearchCouponDetailsResponse.CouponsInfo) this.getIntent().getSerializableExtra("Details");
        // The position defaults to -1 and the request code to 0 when the extras are missing. Both
        // are only echoed back in the result Intent.
        this.position = this.getIntent().getIntExtra("position", -1);
        this.requestCode = this.getIntent().getIntExtra("requestCode", 0);


        disclaimersConatinerDetails = (LinearLayout) findViewById(R.id.disclaimersConatinerDetails);
        disclaimersConatinerDetails.setVisibility(View.GONE);

        txtBack = (ImageView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        disclaimersdetails = (TextView) findViewById(R.id.disclaimersdetails);

        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);

        // The two weekly request codes switch the screen to cart wording. Any other code,
        // including the default 0, gets coupon wording.
        if (requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE || requestCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE) {
            txtToolbarTitle.setText(R.string.weekly_ad_items);
            addToCardProduct = getString(R.string.add_to_cart);
            removeToCardProduct = getString(R.string.remove);
        } else {
            addToCardProduct = getString(R.string.add_coupons);
            removeToCardProduct = getString(R.string.remove_coupons);
            txtToolbarTitle.setText(R.string.coupon_details);
        }

        this.txtProductTitle = (TextView) findViewById(R.id.txtProductTitle);
        this.txtProductName = (TextView) findViewById(R.id.txtProductName);
        this.txtProductDetails = (TextView) findViewById(R.id.txtProductDetails);
        this.txtExpires = (TextView) findViewById(R.id.txtExpires);
        this.txtProductOff = (TextView) findViewById(R.id.txtProductOffers);
        this.txtFeaturedLabel = (TextView) findViewById(R.id.txtFeaturedLabel);
        this.txtFeaturedLabel.setVisibility(View.GONE);
        // Shrinks the savings label to 7pt and fixes its width at 130dp only when Spanish support
        // is enabled and the saved locale preference equals the Spanish locale.
        if (Utility.isSpanishLanguageSupport && Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) {
            txtProductOff.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
            txtProductOff.setWidth(Utility.dpToPx(context, 130));
        }
        // Tints the existing background of the savings label with app_green.
        setTextViewDrawableColor(this.txtProductOff, R.color.app_green);
        this.txtAddRemoveCoupon = (TextView) findViewById(R.id.txtAddRemoveCoupon);
        this.specialProductImage = (ImageView) findViewById(R.id.specialProductImage);
        this.imageViewContainer = (RelativeLayout) findViewById(R.id.imageViewContainer);
        this.linAddCouponContainer = (LinearLayout) findViewById(R.id.linAddCouponContainer);
        this.linCouponDetail = (ScrollView) findViewById(R.id.linCouponDetail);

        // With a null coupon nothing below runs, including the click listener on the add/remove
        // button. As a result, onClick never reaches a null addToCardInterface.
        if (this.specials != null) {
            if (specials.getDetails() != null) {

                // Only category "4" may carry a disclaimer. The container becomes visible here and
                // is hidden again in each branch that finds no disclaimer text.
                if (specials.getNewsCategoryId().equalsIgnoreCase("4")) {
                    disclaimersConatinerDetails.setVisibility(View.VISIBLE);
                    try {

                        // details may carry disclaimer text after a "||" separator
                        if (specials.getDetails().indexOf("||") != -1) {
                            // For the string "Buy one||Limit 2", the disclaimer is "Limit 2" (text
                            // after the separator) and the details are "Buy one" (text before it).
                            String disclaimersText = this.specials.getDetails().substring(specials.getDetails().indexOf("||") + 2, specials.getDetails().length());

                            String detailsText = this.specials.getDetails().substring(0, specials.getDetails().indexOf("||"));

                            // A trailing "||" leaves the disclaimer empty, so the container is
                            // hidden again.
                            if (disclaimersText != null && !disclaimersText.equalsIgnoreCase(""))
                                disclaimersdetails.setText(disclaimersText);
                            else
                                disclaimersConatinerDetails.setVisibility(View.GONE);

                            // A leading "||" leaves detailsText empty, so the whole raw string is
                            // shown, separator included.
                            if (detailsText != null && !detailsText.equalsIgnoreCase(""))
                                txtProductDetails.setText(detailsText);
                            else
                                txtProductDetails.setText(specials.getDetails());

                        } else {
                            txtProductDetails.setText(specials.getDetails());
                            disclaimersConatinerDetails.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    this.txtProductDetails.setText(specials.getDetails());
                    disclaimersConatinerDetails.setVisibility(View.GONE);
                }
            } else {
                this.txtProductDetails.setText("");
                disclaimersConatinerDetails.setVisibility(View.GONE);
            }


            // Loads the image only when a non-empty path is present. Otherwise the ImageView keeps
            // its layout default.
            if (this.specials.getImagePath() != null && !this.specials.getImagePath().equalsIgnoreCase(""))
                Utility.bindImage(this.context, this.specials.getImagePath(), this.specialProductImage);

            if (requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE || requestCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE) {
                this.txtProductOff.setText(specials.getSpecialPrice());

            } else {
                // getDiscountAmount must hold a number here, because Double.parseDouble throws on
                // null or non-numeric text. NumberFormat.getInstance follows the default locale
                // for separators and grouping.
                Double discount = Double.parseDouble(this.specials.getDiscountAmount());
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setRoundingMode(RoundingMode.HALF_UP);

                // Amounts of at least 1 are shown as dollars or percent. For 3.0 the modulo is 0,
                // giving "3"; for 2.5 two fixed decimals give "2.50", shown as "$2.50" or "2.50 %"
                // depending on getIsDiscountPercentage.
                if (discount >= 1) {
                    if (discount % 1 == 0) {
                        numberFormat.setMaximumFractionDigits(0);
                        numberFormat.setMinimumFractionDigits(0);
                    } else {
                        numberFormat.setMaximumFractionDigits(2);
                        numberFormat.setMinimumFractionDigits(2);
                    }
                    if (this.specials.getIsDiscountPercentage().equalsIgnoreCase("true"))
                        this.txtProductOff.setText(this.getString(R.string.SAVE) + " " + numberFormat.format(discount) + " %");
                    else
                        this.txtProductOff.setText(this.getString(R.string.SAVE) + " $" + numberFormat.format(discount));
                } else {
                    // Amounts below 1 become cents. 0.755 times 100 is 75.5, and HALF_UP with no
                    // decimals turns it into "76" followed by a cent sign.
                    numberFormat.setMaximumFractionDigits(0);
                    numberFormat.setMinimumFractionDigits(0);
                    String n = numberFormat.format(discount * 100);
                    this.txtProductOff.setText(context.getString(R.string.SAVE) + " " + n + "\u00A2");
                }
            }

            // Categories "3" and "5" take the upper-cased title, and every other category takes
            // the upper-cased product name. Either getter returning null throws here.
            if (this.specials.getNewsCategoryId().equalsIgnoreCase("3"))
                this.txtProductTitle.setText((CharSequence) this.specials.getTitle().toUpperCase());
            else if (this.specials.getNewsCategoryId().equalsIgnoreCase("5"))
                this.txtProductTitle.setText((CharSequence) this.specials.getTitle().toUpperCase());
            else
                this.txtProductTitle.setText((CharSequence) this.specials.getProductName().toUpperCase());

            if (requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE || requestCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE)
                this.txtProductTitle.setText(specials.getTitle());

            // Only the exact text "false" (ignoring case) counts as not in cart. Any other value
            // shows the remove label and the red background.
            if (this.specials.getIsInCart().equalsIgnoreCase("false")) {
                this.txtAddRemoveCoupon.setText((CharSequence) this.addToCardProduct);
                // setBackground exists from API 16. Older devices go through setBackgroundDrawable
                // instead.
                if (Build.VERSION.SDK_INT >= 16)
                    this.txtAddRemoveCoupon.setBackground(Utility.getDrawable(this.context, R.drawable.add_to_cart_btn_bg));
                else
                    this.txtAddRemoveCoupon.setBackgroundDrawable(Utility.getDrawable(this.context, R.drawable.add_to_cart_btn_bg));
            } else {
                this.txtAddRemoveCoupon.setText((CharSequence) this.removeToCardProduct);
                if (Build.VERSION.SDK_INT >= 16)
                    this.txtAddRemoveCoupon.setBackground(Utility.getDrawable(this.context, R.drawable.red_btn_bg));
                else
                    this.txtAddRemoveCoupon.setBackgroundDrawable(Utility.getDrawable(this.context, R.drawable.red_btn_bg));
            }
            this.txtAddRemoveCoupon.setOnClickListener(this);

            // The cast assumes the title sits inside a LinearLayout. With a product name the title
            // margins are zeroed; without one it gets a 20dp offset through Utility.setMargin.
            if (!TextUtils.isEmpty(specials.getProductName())) {
                txtProductName.setVisibility(View.VISIBLE);
                txtProductName.setText(specials.getProductName());
                LinearLayout.LayoutParams tempLayoutParams = (LinearLayout.LayoutParams) txtProductTitle.getLayoutParams();
                tempLayoutParams.setMargins(0, 0, 0, 0);
                txtProductTitle.setLayoutParams(tempLayoutParams);
            } else {
                txtProductName.setVisibility(View.GONE);
                Utility.setMargin(txtProductTitle, 0, Utility.dpToPx(context, 20), 0, 0);
            }
            txtProductTitle.setText(specials.getTitle());



            // Outside the weekly codes, the savings label becomes SAVE with the PLU code on a new
            // line, or is hidden when there is no PLU code. Weekly codes show the special price
            // string instead.
            if (requestCode != Utility.KEY_WEEKLY_PRODUCT_CODE && requestCode != Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE) {
                if (!TextUtils.isEmpty(this.specials.getPLUCode()))
                    txtProductOff.setText(context.getString(R.string.SAVE) + "\n" + this.specials.getPLUCode());
                else
                    txtProductOff.setVisibility(View.GONE);
            } else
                txtProductOff.setText(specials.getSpecialPrice());

            txtExpires.setText(getString(R.string.lbl_expires) + " " + this.specials.getExpiresOnDateString());

            // The handler is created here, after specials is known, because both methods read
            // specials directly when the button is pressed.
            setAddToCardInterface(new addToCardInterface() {
                @Override
                public void addToCardProduct() {
                    // Guest users get the login dialog and no request is sent.
                    if (PrefUtils.getPrefIsGuestUser(context)) {
                        Utility.GuestUserLoginDialog(SearchProductCouponDetailsActivity.this);
                    } else {

                        Utility.trackEvent(getClass().getSimpleName(), "Add To Card", "Press on add To Card");
                        RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
                        // The request copies the coupon fields plus the member number, first name
                        // and token of the stored user. UPC is always sent as an empty string.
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
                        new AddToCardAsync(requestAddToCardProduct).execute();
                    }
                }

                @Override
                public void removeProduct() {
                    if (PrefUtils.getPrefIsGuestUser(context)) {
                        Utility.GuestUserLoginDialog(SearchProductCouponDetailsActivity.this);
                    } else {
                        Utility.trackEvent(getClass().getSimpleName(), "Remove From List", "Press on remove from list");
                        // Picks the coupon id when it is non-empty, else the SSNewsId. If both are
                        // blank, "" is sent as the id.
                        String removeProdId = "";
                        if (specials.getCouponId() != null && !specials.getCouponId().equalsIgnoreCase(""))
                            removeProdId = specials.getCouponId();
                        else if (specials.getSSNewsId() != null && !specials.getSSNewsId().equalsIgnoreCase(""))
                            removeProdId = specials.getSSNewsId();

                        new RemoveToCardAsync(removeProdId, specials.getTitle()).execute();
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        // The switch runs on view ids, so only the back arrow and the add/remove button registered
        // in initilaizeUI are handled.
        switch (view.getId()) {
            case R.id.txtBack:
                if (this.isAddRemoveToCard.equalsIgnoreCase("")) {
                    this.finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("isAddRemoveToCard", this.isAddRemoveToCard);
                    intent.putExtra("position", this.position);
                    // The result code passed is the request code this activity received, and the
                    // caller gets the "isAddRemoveToCard" and "position" extras with it.
                    this.setResult(this.requestCode, intent);
                    this.finish();
                }
                break;
            case R.id.txtAddRemoveCoupon:
                // The action is chosen by the current label, which each successful task swaps.
                // Text matching neither label does nothing.
                if (this.txtAddRemoveCoupon.getText().toString().equalsIgnoreCase(this.addToCardProduct)) {
                    this.addToCardInterface.addToCardProduct();
                } else if (this.txtAddRemoveCoupon.getText().toString().equalsIgnoreCase(this.removeToCardProduct)) {
                    this.addToCardInterface.removeProduct();
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Mirrors the txtBack branch, so the system back key reports a change exactly as the
        // toolbar arrow does.
        if (this.isAddRemoveToCard.equalsIgnoreCase("")) {
            this.finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("isAddRemoveToCard", this.isAddRemoveToCard);
            intent.putExtra("position", this.position);
            this.setResult(this.requestCode, intent);
            this.finish();
        }
    }

    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    public interface addToCardInterface {
        public void addToCardProduct();

        public void removeProduct();
    }

    /**
     * SRC_IN replaces the drawable's colours with the resource colour while keeping its shape.
     * Context.getColor is used on M and later, and Resources.getColor below that. A view with no
     * background is left unchanged.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        Drawable background = textView.getBackground();
        if (background != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                background.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
            } else {
                background.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Every resource lookup in this activity, including the button labels, goes through the
     * context returned by LocaleHelper.onAttach.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /*call addToCard Async */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {

        /**
         * Built fully in addToCardProduct and sent unchanged by doInBackground. Its title is also
         * reused in the tracking event after success.
         */
        RequestAddToCardProduct requestAddToCardProduct;
        Dialog progressbarfull;

        public AddToCardAsync(RequestAddToCardProduct requestAddToCardProduct) {
            this.requestAddToCardProduct = requestAddToCardProduct;
        }

        /**
         * Shows a transparent, non-cancelable dialog without a dim, so the user cannot tap the
         * button again while the request runs.
         */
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

        /**
         * The dialog is dismissed first, and dismiss errors are swallowed, so an error alert still
         * appears. The alert is shown only when Utility.showError returns a message.
         */
        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e2) {
                    e2.printStackTrace();
                } catch (Error e2) {
                    e2.printStackTrace();
                }
            }
            String responseErrorMessage = Utility.showError(e, context);
            if (responseErrorMessage != null)
                AlertUtil.showInfoDialog(context, responseErrorMessage);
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
            // The error code "1" is the only success value. Then the flag becomes "true" and the
            // button switches to the red remove state, so the next click removes.
            if (saveAddToProductResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                isAddRemoveToCard = "true";
                if (Build.VERSION.SDK_INT >= 16)
                    txtAddRemoveCoupon.setBackground(Utility.getDrawable(context, R.drawable.red_btn_bg));
                else
                    txtAddRemoveCoupon.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.red_btn_bg));
                txtAddRemoveCoupon.setText(removeToCardProduct);
                Utility.trackEvent("Search product coupon details", "product " + requestAddToCardProduct.getTitle() + " is added", "product is added");

                Utility.setIsItemChanged();

            } else {
                // On any other code, the server's error details are shown only when present. An
                // exception while reading them is only printed.
                try {
                    if (saveAddToProductResponse.getErrorMessage().getErrorDetails() != null && !saveAddToProductResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, saveAddToProductResponse.getErrorMessage().getErrorDetails());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Runs off the main thread and returns the service Result for the add call.
         */
        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }
    }

    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {

        /**
         * The id chosen in removeProduct and the title, which is used only in the tracking event.
         */
        String productId, productTitle;
        Dialog progressbarfull;

        public RemoveToCardAsync(String productId, String productTitle) {
            this.productId = productId;
            this.productTitle = productTitle;
        }

        /**
         * Same blocking progress dialog as AddToCardAsync.
         */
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


            String responseErrorMessage = Utility.showError(error, context);
            if (responseErrorMessage != null)
                AlertUtil.showInfoDialog(context, responseErrorMessage);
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

            // Success code "1" sets the flag to "false" and restores the add label and background,
            // so the next click adds again.
            if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Search product coupon details", "product " + productTitle + " is removed", "product is removed");
                isAddRemoveToCard = "false";
                if (Build.VERSION.SDK_INT >= 16)
                    txtAddRemoveCoupon.setBackground(Utility.getDrawable(context, R.drawable.add_to_cart_btn_bg));
                else
                    txtAddRemoveCoupon.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.add_to_cart_btn_bg));

                txtAddRemoveCoupon.setText(addToCardProduct);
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

        /**
         * Sends an empty CommonPostRequest. The removal is identified by the product id and the
         * stored user token.
         */
        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            return PetesFreshApiService.getInstance().removeToCardProduct(this.productId, PrefUtils.getPrefUserToken(context), commonPostRequest);
        }
    }
}
