/*
 * Shows one saved shopping-list or coupon entry, passed in through the launching Intent, and lets
 * the user remove it from their list. initilaizeUI reads the extras, fills the views from the
 * entry and installs an addToCardInterface callback. onClick sends taps on the action button
 * through that callback by comparing the button's text with the two label fields, and a removal
 * runs RemoveToCardAsync against the web API. The isAddRemoveToCard field records a successful
 * change. The toolbar back button, the back key and a successful removal each hand that flag and
 * the list position back through setResult, using the incoming requestCode as the result code.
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

import com.seldaro.Utils.AlertUtil;
import com.seldaro.Utils.LocaleHelper;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.async.BaseRestAsyncTask;
import com.seldaro.async.Result;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.GetShoppingListResponse;
import com.seldaro.models.RequestAddToCardProduct;
import com.seldaro.models.SaveAddToProductResponse;
import com.seldaro.webapi.PetesFreshApiService;

import java.math.RoundingMode;
import java.text.NumberFormat;

import retrofit.RetrofitError;

public class ShoppingListDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    ImageView txtBack;
    TextView txtToolbarTitle, txtAddRemoveCoupon, txtProductTitle, txtProductName, txtProductDetails, txtProductOff, txtExpires, txtFeaturedLabel;
    ImageView specialProductImage;
    RelativeLayout imageViewContainer;
    LinearLayout linAddCouponContainer;
    LinearLayout disclaimersConatinerDetails;
    TextView disclaimersdetails;

    /**
     * Entry being displayed, read from the "Details" extra. When it is null, no entry data is
     * bound and the action button gets no click listener.
     */
    GetShoppingListResponse.MyCartInfo specials;
    ScrollView linCouponDetail;
    /**
     * Stays empty until an add or remove call succeeds, then holds "true" or "false". An empty
     * value means back navigation finishes without setting any result.
     */
    String isAddRemoveToCard = "";
    /**
     * Index of the entry in the caller's list, echoed back in the result. It is -1 when the extra
     * is absent.
     */
    int position;
    /**
     * Code the caller launched with, which defaults to 0. It is reused as the result code in every
     * setResult call here, so callers must compare resultCode against that same value.
     */
    int requestCode;
    /**
     * Button labels that decide what a tap means. initilaizeUI replaces these defaults with
     * localized strings for the entry's category, so the text comparisons in onClick match what
     * the button shows.
     */
    String addToCardProduct = "Add To List", removeToCardProduct = "Remove from List";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_details);
        initilaizeUI();
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * activity_coupon_details layout.
     */
    private void initilaizeUI() {
        context = this;
        requestCode = getIntent().getIntExtra("requestCode", 0);
        specials = (GetShoppingListResponse.MyCartInfo) getIntent().getSerializableExtra("Details");
        position = getIntent().getIntExtra("position", -1);
        disclaimersConatinerDetails = findViewById(R.id.disclaimersConatinerDetails);
        disclaimersConatinerDetails.setVisibility(View.GONE);
        txtBack = findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        disclaimersdetails = findViewById(R.id.disclaimersdetails);

        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(R.string.shopping_product_details);

        txtProductName = findViewById(R.id.txtProductName);
        txtProductTitle = findViewById(R.id.txtProductTitle);
        txtProductDetails = findViewById(R.id.txtProductDetails);
        txtExpires = findViewById(R.id.txtExpires);
        txtProductOff = findViewById(R.id.txtProductOffers);

        txtFeaturedLabel = findViewById(R.id.txtFeaturedLabel);
        txtFeaturedLabel.setVisibility(View.GONE);

        // When the Spanish locale is selected, the offer badge gets a 7pt font and a fixed 130dp
        // width.
        if (Utility.isSpanishLanguageSupport) {
            if (Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) {
                txtProductOff.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
                txtProductOff.setWidth(Utility.dpToPx(context, 130));
            }
        }
        // Tints the badge's existing background drawable green; a badge without a background is
        // left untouched.
        setTextViewDrawableColor(txtProductOff, R.color.app_green);

        txtAddRemoveCoupon = findViewById(R.id.txtAddRemoveCoupon);

        specialProductImage = findViewById(R.id.specialProductImage);

        imageViewContainer = findViewById(R.id.imageViewContainer);

        linAddCouponContainer = findViewById(R.id.linAddCouponContainer);

        linCouponDetail = findViewById(R.id.linCouponDetail);


        if (specials != null) {
            if (specials.getDetails() != null) {
                // Category "4" entries pack details and a disclaimer into one string. For "Fresh
                // apples||Limit one" the details view shows "Fresh apples" and the disclaimer
                // shows "Limit one". For "Fresh apples||" the disclaimer container is hidden. For
                // "||Limit one" the disclaimer is shown and the details view falls back to the
                // whole raw string.
                if (specials.getNewsCategoryId().equalsIgnoreCase("4")) {
                    // details and disclaimer are separated by "||"
                    disclaimersConatinerDetails.setVisibility(View.VISIBLE);
                    try {
                        if (specials.getDetails().indexOf("||") != -1) {
                            String disclaimers = specials.getDetails().substring(specials.getDetails().indexOf("||") + 2, specials.getDetails().length());
                            String detail = specials.getDetails().substring(0, specials.getDetails().indexOf("||"));
                            if (disclaimers != null && !disclaimers.equalsIgnoreCase("")) {
                                disclaimersdetails.setText(disclaimers);
                            } else {
                                disclaimersConatinerDetails.setVisibility(View.GONE);
                            }
                            if (detail != null && !detail.equalsIgnoreCase("")) {
                                txtProductDetails.setText(detail);
                            } else {
                                txtProductDetails.setText(specials.getDetails());
                            }
                        } else {
                            txtProductDetails.setText(specials.getDetails());
                            disclaimersConatinerDetails.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    txtProductDetails.setText(specials.getDetails());
                    disclaimersConatinerDetails.setVisibility(View.GONE);
                }
            } else {
                txtProductDetails.setText("");
                disclaimersConatinerDetails.setVisibility(View.GONE);
            }
            if (specials.getImagePath() != null && !specials.getImagePath().equalsIgnoreCase("")) {
                Utility.bindImage(context, specials.getImagePath(), specialProductImage);
            }

            // A special price of "0" means the saving comes from the discount amount instead.
            // Examples: "3" shows the SAVE string then "$3", "2.5" shows "$2.50", "0.5" shows
            // "50¢", and "15" with the percentage flag shows "15 %". A discount amount that is not
            // a number makes parseDouble throw here, and nothing in this method catches it.
            if (specials.getSpecialPrice().equals("0")) {

                Double price = Double.parseDouble(specials.getDiscountAmount());

                // Uses the default locale's number format, so grouping and decimal separators
                // follow the device. Rounding is half up.
                NumberFormat f = NumberFormat.getInstance();
                f.setRoundingMode(RoundingMode.HALF_UP);

                if (price >= 1) {

                    // Whole amounts drop the fraction, and any other amount of one or more shows
                    // exactly two decimals.
                    if (price % 1 == 0) {
                        f.setMaximumFractionDigits(0);
                        f.setMinimumFractionDigits(0);
                    } else {
                        f.setMaximumFractionDigits(2);
                        f.setMinimumFractionDigits(2);
                    }

                    // All three branches below build the same percentage text whatever the locale.
                    if (specials.getIsDiscountPercentage().equalsIgnoreCase("true")) {
                        if (Utility.isSpanishLanguageSupport) {
                            if (Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) {
                                txtProductOff.setText(getString(R.string.SAVE) + " " + f.format(price) + " %");
                            } else {
                                txtProductOff.setText(getString(R.string.SAVE) + " " + f.format(price) + " %");
                            }
                        } else {
                            txtProductOff.setText(getString(R.string.SAVE) + " " + f.format(price) + " %");
                        }
                    } else {
                        txtProductOff.setText(getString(R.string.SAVE) + " " + "$" + f.format(price));
                    }
                } else {
                    // Amounts below one are treated as dollars and shown as whole cents. For
                    // example, 0.125 becomes 12.5, which rounds half up to 13¢.
                    f.setMaximumFractionDigits(0);
                    f.setMinimumFractionDigits(0);
                    price = price * 100;
                    String fmt = f.format(price);
                    txtProductOff.setText(context.getString(R.string.SAVE) + " " + fmt + "¢");
                }
            } else {
                txtProductOff.setText(getString(R.string.SAVE) + " " + specials.getSpecialPrice());
            }


            //Weekly Ad
            if (specials.getNewsCategoryId().equalsIgnoreCase("1")) {
                if (txtProductOff.getText().toString().contains(getString(R.string.SAVE) + " ")) {
                    txtProductOff.setText(txtProductOff.getText().toString().replace(getString(R.string.SAVE) + " ", ""));
                }

                addToCardProduct = getString(R.string.add_to_list);
                removeToCardProduct = getString(R.string.remove_from_list);
                txtToolbarTitle.setText(R.string.weekly_ad_items);

            } else {
                addToCardProduct = getString(R.string.add_coupons);
                removeToCardProduct = getString(R.string.remove_coupons);

                txtToolbarTitle.setText(R.string.coupon_details);
            }


            // Categories "3" and "5" show the upper-cased title, category "1" shows the title as
            // given, and the rest show the upper-cased product name.
            if (specials.getNewsCategoryId().equalsIgnoreCase("3")) {
                txtProductTitle.setText(specials.getTitle().toUpperCase());
            } else if (specials.getNewsCategoryId().equalsIgnoreCase("5")) {
                txtProductTitle.setText(specials.getTitle().toUpperCase());
            } else if (specials.getNewsCategoryId().equalsIgnoreCase("1")) {
                txtProductTitle.setText(specials.getTitle());
            } else {
                txtProductTitle.setText(specials.getProductName().toUpperCase());
            }

            // When opened with the weekly product request code, the plain title replaces the
            // category-based choice above.
            if (requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE) {
                txtProductTitle.setText(specials.getTitle());
            }

            // setBackground needs API 16. Older devices use setBackgroundDrawable with the same
            // drawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                txtAddRemoveCoupon.setBackground(Utility.getDrawable(context, R.drawable.red_btn_bg));
            } else {
                txtAddRemoveCoupon.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.red_btn_bg));
            }
            // The button starts in its remove state, so onClick sends the first tap to
            // removeProduct.
            txtAddRemoveCoupon.setText(removeToCardProduct);

            txtAddRemoveCoupon.setOnClickListener(this);

            txtExpires.setText(getString(R.string.lbl_expires) + " " + specials.getExpiresOnDateString());


            // With a product name, the title's margins are zeroed under the visible name. Without
            // one, the name is hidden and the title gets a 20dp top margin instead.
            if (!TextUtils.isEmpty(specials.getProductName())) {
                txtProductName.setVisibility(View.VISIBLE);
                txtProductName.setText(specials.getProductName());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) txtProductTitle.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                txtProductTitle.setLayoutParams(layoutParams);
            } else {
                txtProductName.setVisibility(View.GONE);
                Utility.setMargin(txtProductTitle, 0, Utility.dpToPx(context, 20), 0, 0);
            }

            // Replaces the offer text computed above. Weekly ad entries show the raw special
            // price, while others show the SAVE string and the PLU code on two lines. The title is
            // then reset to the plain title as well.
            if (specials.getNewsCategoryId().equalsIgnoreCase("1")) {
                txtProductOff.setText(specials.getSpecialPrice());
            } else {
                txtProductOff.setText(context.getString(R.string.SAVE) + "\n" + specials.getPLUCode());
            }

            txtProductTitle.setText(specials.getTitle());


            // Guest users get the login prompt instead of an API call. Signed-in users start
            // RemoveToCardAsync with the entry's offer id and title.
            setAddToCardInterface(new addToCardInterface() {
                @Override
                public void removeProduct() {
                    if (PrefUtils.getPrefIsGuestUser(context)) {
                        Utility.GuestUserLoginDialog(ShoppingListDetailsActivity.this);
                    } else {
                        RemoveToCardAsync removeAsync = new RemoveToCardAsync(specials.getOfferId(), specials.getTitle());
                        removeAsync.execute();
                    }
                }

                @Override
                public void addToCardProduct() {

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtBack:

                // If no change was recorded, the screen finishes without a result. Otherwise it
                // returns the change flag and position so the caller can update that row.
                if (isAddRemoveToCard.equalsIgnoreCase("")) {
                    finish();
                } else {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("isAddRemoveToCard", isAddRemoveToCard);
                    returnIntent.putExtra("position", position);
                    setResult(requestCode, returnIntent);
                    finish();
                }
                break;
            case R.id.txtAddRemoveCoupon:
                // The action is picked by matching the button's current text against the localized
                // labels, ignoring case; text that matches neither does nothing. The click
                // listener is only attached when an entry exists, and by then the callback has
                // been set.
                if (txtAddRemoveCoupon.getText().toString().equalsIgnoreCase(addToCardProduct)) {
                    addToCardInterface.addToCardProduct();
                } else if (txtAddRemoveCoupon.getText().toString().equalsIgnoreCase(removeToCardProduct)) {
                    addToCardInterface.removeProduct();
                }
                break;
        }
    }


    /**
     * Callback through which onClick hands off add and remove taps, so the button handler doesn't
     * build API calls itself.
     */
    public interface addToCardInterface {
        void addToCardProduct();

        void removeProduct();
    }

    /**
     * Set by setAddToCardInterface during initilaizeUI, only when an entry was passed in.
     */
    addToCardInterface addToCardInterface;

    @Override
    public void onBackPressed() {
        // Mirrors the txtBack branch of onClick, so the hardware back key reports changes the same
        // way.
        if (isAddRemoveToCard.equalsIgnoreCase("")) {
            finish();
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("isAddRemoveToCard", isAddRemoveToCard);
            returnIntent.putExtra("position", position);
            setResult(requestCode, returnIntent);
            finish();
        }
    }


    public void setAddToCardInterface(addToCardInterface addToCardInterface) {

        this.addToCardInterface = addToCardInterface;
    }

    /**
     * Using this method we can change the drawable color of the views
     *
     * @param view  Instance of the view where you need to change the background
     * @param color color you required to set on background of the view
     */
    private void setTextViewDrawableColor(TextView view, int color) {
        // SRC_IN paints the background in the given color while keeping its shape and
        // transparency. Context.getColor exists from API 23, and older versions use
        // Resources.getColor.
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
            } else {
                drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through LocaleHelper.onAttach before the activity uses it, so
        // resources resolve through whatever context that returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /*
     * Call Remove add to card product
     * */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        /**
         * Progress dialog shown while the call runs; it is cleared to null once dismissed.
         */
        Dialog progressbarfull;
        String productId, productTitle;

        public RemoveToCardAsync(String productId, String productTitle) {
            this.productId = productId;
            this.productTitle = productTitle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a transparent, undimmed, non-cancelable progress dialog, which blocks taps
            // until a callback dismisses it.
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

            // Exceptions and Errors from dismiss are caught and logged, so the error message below
            // is still shown.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (final Exception e1) {
                    e1.printStackTrace();
                } catch (final Error e1) {
                    e1.printStackTrace();
                }
            }
            // Utility.showError turns the Retrofit error into text; a null result means no dialog
            // is shown.
            String error_message = Utility.showError(error, context);
            if (error_message != null) {
                AlertUtil.showInfoDialog(context, error_message);
            }
        }

        @Override
        public void onSuccess(CommonResponse pickupResponse) {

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
            // Error code "1" marks success. The code records "false", flags the change through
            // Utility.setIsItemChanged, switches to the add background, then returns the result
            // and closes the screen at once. Any other code shows the server's error details if
            // they are non-empty.
            if (pickupResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Shopping List Details Page", "Removed item " + productTitle, "remove item from cart");
                isAddRemoveToCard = "false";
                Utility.setIsItemChanged();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    txtAddRemoveCoupon.setBackground(Utility.getDrawable(context, R.drawable.add_to_cart_btn_bg));
                } else {
                    txtAddRemoveCoupon.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.add_to_cart_btn_bg));
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("isAddRemoveToCard", isAddRemoveToCard);
                returnIntent.putExtra("position", position);
                setResult(requestCode, returnIntent);
                finish();
            } else {
                try {
                    if (pickupResponse.getErrorMessage().getErrorDetails() != null && !pickupResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, pickupResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {
            CommonPostRequest commonRequest = new CommonPostRequest();
            // Sends an empty CommonPostRequest; the offer id and the stored user token identify
            // what to remove.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonRequest);
        }
    }


    /*
     * Call Add to card API for offer
     * */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        /**
         * Request body built by the caller and sent unchanged to the add endpoint.
         */
        RequestAddToCardProduct requestAddToCartProduct;
        Dialog progressbarfull;

        public AddToCardAsync(RequestAddToCardProduct requestAddToCardProduct) {
            this.requestAddToCartProduct = requestAddToCardProduct;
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
                } catch (final Exception e1) {
                    e1.printStackTrace();
                } catch (final Error e1) {
                    e1.printStackTrace();
                }
            }
            String error_message = Utility.showError(error, context);
            if (error_message != null) {
                AlertUtil.showInfoDialog(context, error_message);
            }
        }

        @Override
        public void onSuccess(SaveAddToProductResponse saveAddToProductResponse) {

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

            // On success the button returns to the remove label and red background, and the flag
            // becomes "true". Unlike removal, the screen stays open.
            if (saveAddToProductResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                isAddRemoveToCard = "true";
                txtAddRemoveCoupon.setText(removeToCardProduct);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    txtAddRemoveCoupon.setBackground(Utility.getDrawable(context, R.drawable.red_btn_bg));
                } else {
                    txtAddRemoveCoupon.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.red_btn_bg));
                }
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
        protected Result<SaveAddToProductResponse> doInBackground(Void... params) {
            // Runs off the main thread; onSuccess or onFailure then receives the Result.
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCartProduct);
        }
    }

}
