/*
 * Holds process-wide static state that screens set and read to signal one another, along with
 * stateless helpers for images, coupon text, units, errors and analytics. setIsItemChanged raises
 * two change flags together, and setDefaultValue lowers the change and store flags when a session
 * starts. Because these are plain statics, they return to their initial values whenever the
 * process restarts. bindImage keeps a weak map from each image view to its latest URL, so a slow
 * download cannot overwrite a newer binding.
 */
package com.seldaro.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.seldaro.MyApplication;
import com.seldaro.R;
import com.seldaro.webapi.EnvironmentConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit.RetrofitError;

/**
 * The app's shared state and small helpers: flags that screens set for one another, request
 * codes, language codes, and the image, error, dialog and analytics helpers the screens call.
 */
public class Utility {

    // Request codes of startActivityForResult; each screen pair has its own.
    public static final int KEY_CHANGE_STORE = 101;
    public static final int KEY_CHANGE_STORE_PROFILE = 102;
    public static final int KEY_COUPON_DETAILS_CODE = 103;
    public static final int KEY_COUPON_SEARCH_CODE = 104;
    public static final int KEY_DEPT_COUPON_DETAILS_CODE = 105;
    public static final int KEY_GUEST_USER_LOCATION = 106;
    public static final int KEY_JUST_FOR_YOU_DETAILS = 107;
    public static final int KEY_PRODUCT_SEARCH_DETAILS_CODE = 108;
    public static final int KEY_SHOPPING_COUPON_DETAILS_CODE = 109;
    public static final int KEY_SHOPPING_LIST_CODE = 110;
    public static final int KEY_SHOPPING_PRODUCT_DETAILS = 111;
    public static final int KEY_WEEKLY_DEPT_PRODUCT_CODE = 112;
    public static final int KEY_WEEKLY_PRODUCT_CODE = 113;

    /**
     * Language codes for LocaleHelper.setLocale; the resulting Locale has a language and no
     * country.
     */
    public static final String english_local = "en";
    public static final String spanish_local = "es";

    /** Sent as DeviceId and DeviceTypeID: the Android device type. */
    public static final String device_id = "1";

    /** A password (Utility.isPasswordValidation) has at least eight characters, a PIN four digits. */
    public static final int passwordLengthMin = 8;
    public static final int passwordLengthMinValidation = 4;

    /** The member card length from the company settings; -1 while unknown. */
    public static int MemberCardMinLength = -1;
    public static int MemberCardMaxLength = -1;

    /** The UI flavour, set by SplashActivity. */
    public static double appVersion = 1.1;
    /** The selected tab of HomeActivity. */
    public static int currentSelectTab;

    /**
     * Feature switches, all false until assigned; this class only declares them.
     */
    public static boolean isAllowEditPhoneNo;
    public static boolean isPasswordValidation;
    public static boolean isPhoneNoLookup;
    public static boolean isSpanishLanguageSupport;
    public static boolean isPermissionDialogDisplay;
    public static boolean isDefaultStoreForGuestUser;
    public static boolean isRegisterWithMyCard;
    public static boolean isCouponSearch;
    public static boolean isMakeMyStoreChange;
    public static boolean isRedeemRewards;
    public static boolean isRewardsItemChanged;

    // A clip or unclip on one screen asks the coupon lists and the shopping list to reload.
    public static boolean isItemChanged;
    public static boolean isCouponChangedNouUpdateShopping;
    public static boolean isCouponActivityResume;
    public static boolean isJustForYouFragmentResume;
    public static boolean isTrendingFragmentResume;

    /** Called after a clip or unclip. */
    public static void setIsItemChanged() {
        // Both flags rise together; within this class only setDefaultValue lowers them again.
        isItemChanged = true;
        isCouponChangedNouUpdateShopping = true;
    }

    /** Starts a signed-in or guest session afresh: first tab, nothing pending to reload. */
    public static void setDefaultValue(Context context) {
        // context is not used, and the resume flags such as isCouponActivityResume keep their
        // values.
        currentSelectTab = 0;
        isItemChanged = false;
        isCouponChangedNouUpdateShopping = false;
        isRewardsItemChanged = false;
        isRedeemRewards = false;
        isMakeMyStoreChange = false;
    }

    /** The token under which coupons are listed before login. */
    public static String GetAllCouponsBeforeLoginUserToken() {
        return "mobileguest";
    }

    /** The store whose weekly ad is shown before login. */
    public static String getStoreIdBeforeLogin() {
        // Both pre-login lookups return the same configured client store.
        return EnvironmentConfig.GetClientStore();
    }

    /** The store whose contact settings are shown before login. */
    public static String getStoreIdForContactBeforeLogin() {
        return EnvironmentConfig.GetClientStore();
    }

    /** The device's home screen: the app goes to the background. */
    public static Intent goToHomeScreen(Context context) {
        // Only builds the intent; the caller starts it, and NEW_TASK lets it start from any
        // context.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void GuestUserLoginDialog(AppCompatActivity activity) {
        GuestUserLoginDialogFragment(activity);
    }

    /** The bottom sheet that offers a guest the login screen. */
    public static void GuestUserLoginDialogFragment(FragmentActivity activity) {
        GuestUserDialog.newInstance(activity).show(activity.getSupportFragmentManager(), GuestUserDialog.class.getSimpleName());
    }

    /** The URL each image view shows last, so a recycled row never gets an older row's picture. */
    private static final Map<ImageView, String> boundUrls = new WeakHashMap<>();

    /** Shows the placeholder, then the picture at url once it has loaded in the background. */
    public static void bindImage(Context context, final String url, final ImageView imageView) {
        // The placeholder and the map entry are set before the empty check, so an empty URL still
        // clears the old picture and makes any pending load for this view stale.
        imageView.setImageResource(R.mipmap.ic_placeholder);
        boundUrls.put(imageView, url);
        if (url == null || url.isEmpty()) {
            return;
        }
        // execute runs on AsyncTask's default serial executor, so images download one at a time;
        // onPostExecute runs on the main thread, where the view may be touched.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream yields null for data it cannot decode; that and an IOException
                    // both leave the placeholder in place.
                    return BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Drops stale results: if a recycled row rebinds the view from URL a to URL b
                // while a is still loading, a's bitmap arrives here, fails the equality test and
                // is discarded.
                if (bitmap != null && url.equals(boundUrls.get(imageView))) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

    public static void bindWeeklyAdImage(Context context, String url, ImageView imageView) {
        bindImage(context, url, imageView);
    }

    /**
     * A coupon's details may end in "||" and a disclaimer, which only the details screen shows;
     * lists show the part before it.
     */
    public static String getDetails(String details) {
        if (details == null) {
            return "";
        }
        // Example: "Save 1.00||Limit one" gives "Save 1.00"; text without "||" comes back whole.
        int end = details.indexOf("||");
        return end == -1 ? details : details.substring(0, end);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static void setMargin(TextView textView, int left, int top, int right, int bottom) {
        // The cast needs the view's layout params to be margin params, which depends on its parent
        // layout.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        textView.setLayoutParams(params);
    }

    /** The message to show for a failed web API call. */
    public static String showError(RetrofitError error, Context context) {
        // NETWORK covers failures with no response, such as no connection or a timeout; an HTTP
        // status of 500 or more gives the server error text; any other case, including 4xx and
        // conversion errors, gives the unknown-error text.
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            return context.getString(R.string.un_able_to_connect_at_this_time);
        }
        if (error.getKind() == RetrofitError.Kind.HTTP && error.getResponse().getStatus() >= 500) {
            return context.getString(R.string.internal_server_error);
        }
        return context.getString(R.string.an_unknown_error_has_occurred);
    }

    public static void trackEvent(String category, String action, String label) {
        // Skips tracking when there is no application instance.
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().trackEvent(category, action, label);
        }
    }
}
