/*
 * Stores the app's user session, settings and cached server responses in the default
 * SharedPreferences, with one static getter and setter pair per key. Simple values are stored
 * directly. Response objects and lists are turned into JSON with Gson on write and read back into
 * their model types, so a stored model's field names must stay compatible with its saved JSON.
 * Every write calls commit, which saves to disk on the calling thread before returning. setUser
 * ties several keys together, while logoutUser, clearPreference and
 * ClearSettingsDataWhileLogoutUser each remove a different subset.
 */
package com.seldaro.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.models.GetRewardsListResponse;
import com.seldaro.models.GetWeeklyAddSettingsResponse;
import com.seldaro.models.ProductSearchCouponDetailsResponse;
import com.seldaro.models.ResponseGetClientStore;
import com.seldaro.models.ResponseLogin;
import com.seldaro.models.SearchProductInfoResponse;

import java.util.ArrayList;

public class PrefUtils {

    private static final String TAG = "PrefUtils";

    /**
     * These strings are the key names written to disk, so changing a value here leaves earlier
     * saved data under the old key, unreadable through these methods.
     */
    public static  final String PREF_isAppFirstTime = "pref_isappfirsttime";
    public static  final String PREF_UPDATE_DIALOG_APP_DATE = "pref_app_update_date_last";
    public static  final String PREF_UPDATE_DIALOG_APP_COUNT = "pref_update_dialog_app_count";
    public static  final String PREF_WEEKLY_SETTINGS_UPDATE_DATE = "pref_weekly_settings_update_date";
    public static  final String PREF_WEEKLY_FLIP_DETAILS = "pref_weekly_flip_details";
    public static  final String PREF_FILTER_RESULT = "pref_filter_result";
    public static  final String PREF_COUPON_SEARCH_RESULT = "pref_coupon_search_result";
    public static  final String PREF_REWARDS_UNUSED_RESULTS = "pref_rewards_unused_results";
    public static  final String PREF_COUPON_RESULT = "pref_coupon_result";
    public static  final String PREF_LOCALE = "pref_locale";
    public static final String PREF_PLAYSTORE_VERSION = "pref_playstore_version";
    public static final String PREF_TOKEN = "pref_token";
    public static final String PREF_USER_ID = "pref_user_id";
    public static final String PREF_FB_ID = "pref_fb_id";
    public static final String PREF_PAY_CUSTOMER_ID = "pref_pay_customer_id";
    public static final String PREF_ORDER_ID = "pref_order_id";
    public static final String PREF_DEVICE_TOKEN = "pref_device_token";
    public static final String PREF_USER_EMAIL = "pref_user_email";
    public static final String PREF_IS_REMINDER = "pref_is_reminder";
    public static final String PREF_USER_LOGOUT = "pref_user_logout";
    public static final String PREF_LAT = "pref_lat";
    public static final String PREF_LNG = "pref_lng";
    public static final String PREF_USER_PIN = "pref_user_pin";
    public static final String PREF_ISGuestUser = "pref_IsGuestUser";
    public static  final String PREF_BANNER_LIST = "pref_banner_list";

    /**
     * commit writes synchronously and returns a success flag that this method does not pass on, so
     * callers cannot tell whether the write succeeded.
     */
    public static void setPrefIsAppFirstTime(Context mContext, boolean isAppFirstTime){
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(PREF_isAppFirstTime, isAppFirstTime).commit();
    }

    /**
     * Defaults to true, so a fresh install, or one after clearPreference, reads as first launch
     * until false has been stored here.
     */
    public static boolean getPrefIsAppFirstTime(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(PREF_isAppFirstTime, true);
    }

    /**
     * Returns "en" until a locale has been saved.
     */
    public static String getPrefLocale(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(PREF_LOCALE, "en");
    }

    public static void setPrefLocale(Context mContext, String locale){
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_LOCALE, locale).commit();
    }

    /**
     * An empty string means no date has been saved yet.
     */
    public static String getPrefUpdateDialogAppDate(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(PREF_UPDATE_DIALOG_APP_DATE, "");
    }

    public static void setPrefUpdateDialogAppDate(Context mContext, String date){
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_UPDATE_DIALOG_APP_DATE, date).commit();
    }

    /**
     * Reads 0 when no count is stored.
     */
    public static Integer getPrefUpdateDialogAppCount(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getInt(PREF_UPDATE_DIALOG_APP_COUNT, 0);
    }

    /**
     * The boxed Integer is unboxed for putInt, so passing null throws a NullPointerException
     * before anything is written.
     */
    public static void setPrefUpdateDialogAppCount(Context mContext, Integer count){
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(PREF_UPDATE_DIALOG_APP_COUNT, count).commit();
    }

    public static String getPrefWeeklySettingsUpdateDate(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(PREF_WEEKLY_SETTINGS_UPDATE_DATE, "");
    }

    public static void setPrefWeeklySettingsUpdateDate(Context mContext, String date){
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_WEEKLY_SETTINGS_UPDATE_DATE, date).commit();
    }

    public static String getPrefPlayStoreVersion(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(PREF_PLAYSTORE_VERSION, "");
    }

    public static void setPrefPlayStoreVersion(Context mContext, String version){
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_PLAYSTORE_VERSION, version).commit();
    }

    /**
     * Reads the value stored under PREF_LAT, the key that setPrefUserLat writes; the PREF_LNG
     * value is read by getPrefUserLong. Coordinates are kept as strings and default to "0".
     */
    public static String getPrefUserLng(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(PREF_LAT, "0");
    }

    public static void setPrefUserLat(Context mContext, String lat){
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_LAT, lat).commit();
    }

    public static String getPrefUserLong(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(PREF_LNG, "0");
    }

    public static void setPrefUserLong(Context mContext, String lng){
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_LNG, lng).commit();
    }

    /**
     * An empty string means no token is stored, which is also the state that logoutUser and
     * clearPreference leave behind.
     */
    public static String getPrefUserToken(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(PREF_TOKEN, "");
    }

    public static void setPrefUserToken(Context mContext, String token){
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_TOKEN, token).commit();
    }

    public static String getPrefDeviceToken(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(PREF_DEVICE_TOKEN, "");
    }

    public static void setPrefDeviceToken(Context mContext, String token) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_DEVICE_TOKEN, token).commit();
    }

    public static String getPrefUserPIN(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(PREF_USER_PIN, "");
    }

    public static void setPrefUserPIN(Context mContext, String pin) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_USER_PIN, pin).commit();
    }

    public static boolean getPrefIsReminder(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(PREF_IS_REMINDER, false);
    }

    public static void setPrefIsReminder(Context mContext, boolean pin) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(PREF_IS_REMINDER, pin).commit();
    }

    /**
     * Defaults to true, so with no saved session the user counts as logged out; setUser stores
     * false.
     */
    public static boolean getPrefIsLogout(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(PREF_USER_LOGOUT, true);
    }

    public static void setPrefIsLogout(Context mContext,boolean isLogout){
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(PREF_USER_LOGOUT, isLogout).commit();
    }

    /**
     * For non-guest users, setUser fills this key with the login response's username.
     */
    public static String getPrefUserEmail(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(PREF_USER_EMAIL, "");
    }

    public static void setPrefUserEmail(Context mContext, String email){
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_USER_EMAIL, email).commit();
    }

    /**
     * Returns "" when no user id has been saved, or after logoutUser has removed it.
     */
    public static String getPrefUserId(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(PREF_USER_ID, "");
    }

    public static void setPrefUserId(Context mContext, String userId){
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_USER_ID, userId).commit();
    }

    /**
     * Defaults to false. setUser reads this flag, so it must already be true before setUser is
     * called for a guest session to leave the token, id and email keys untouched.
     */
    public static boolean getPrefIsGuestUser(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(PREF_ISGuestUser, false);
    }

    public static void setPrefIsGuestUser(Context mContext, boolean isGuestUser) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(PREF_ISGuestUser, isGuestUser).commit();
    }


    /**
     * Removes only the token, the user id and the payment customer id, each in its own commit. The
     * saved "customer" JSON, the email, the guest flag and the logout flag stay, so getUser still
     * returns the last user afterward.
     */
    public static void logoutUser(Context mContext) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().remove(PREF_TOKEN).commit();
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().remove(PREF_USER_ID).commit();
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().remove(PREF_PAY_CUSTOMER_ID).commit();
    }

    /**
     * Removes every key in the default preferences, including the locale and the first-launch
     * flag, which then read back as "en" and true.
     */
    public static void clearPreference(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
    }

    /**
     * Saves the whole login response as JSON under the literal key "customer" and marks the
     * session as logged in. For non-guest users it also copies the token, id and username into
     * their own keys, so other code can read them without parsing the JSON. For a guest, only the
     * JSON and the logout flag change; for example, PREF_TOKEN keeps whatever it held before,
     * possibly "".
     */
    public static void setUser(Context mContext, ResponseLogin user){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(user);
        preferences.edit().putString("customer", json).commit();
        setPrefIsLogout(mContext, false);
        if (!getPrefIsGuestUser(mContext)) {
            setPrefUserToken(mContext, user.getUserToken());
            setPrefUserId(mContext, user.getUserId());
            setPrefUserEmail(mContext, user.getUsername());
        }
    }

    /**
     * Returns null when nothing is stored, because Gson returns null for a null JSON string.
     */
    public static ResponseLogin getUser(Context mContext){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String json = preferences.getString("customer", null);
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, ResponseLogin.class);
    }

    /**
     * Stored under the literal key "store", not a PREF_ constant. logoutUser leaves it in place,
     * and clearPreference removes it along with everything else.
     */
    public static void setStore(Context mContext, ResponseGetClientStore user){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(user);
        preferences.edit().putString("store", json).commit();
    }

    /**
     * Returns null when no store has been saved, just as getUser does.
     */
    public static ResponseGetClientStore getStore(Context mContext){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String json = preferences.getString("store", null);
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, ResponseGetClientStore.class);
    }

    /**
     * An empty list is saved as "[]" and reads back as an empty list, while a null list is saved
     * as the text null and reads back as null.
     */
    public static void setPrefFilterResult(Context mContext, ArrayList<SearchProductInfoResponse.ProductInfo> productInfoList){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(productInfoList);
        preferences.edit().putString(PREF_FILTER_RESULT, json).commit();
    }

    public static ArrayList<SearchProductInfoResponse.ProductInfo> getPrefFilterResult(Context mContext){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String json = preferences.getString(PREF_FILTER_RESULT, null);
        Gson gson = new GsonBuilder().create();
        // The anonymous TypeToken subclass carries the full generic type, so Gson builds a
        // ProductInfo object for each element instead of a generic map. Returns null when nothing
        // is stored.
        return gson.fromJson(json,  new TypeToken<ArrayList<SearchProductInfoResponse.ProductInfo>>(){}.getType());
    }

    public static void setPrefCouponSearchResult(Context mContext, ArrayList<GetAllProductListResponse.Specials> productInfoList){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(productInfoList);
        preferences.edit().putString(PREF_COUPON_SEARCH_RESULT, json).commit();
    }

    /**
     * Returns null when nothing has been saved, so callers need a null check before iterating.
     */
    public static ArrayList<GetAllProductListResponse.Specials> getPrefCouponSearchResult(Context mContext){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String json = preferences.getString(PREF_COUPON_SEARCH_RESULT, null);
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json,  new TypeToken<ArrayList<GetAllProductListResponse.Specials>>(){}.getType());
    }

    public static void setPrefRewardsUnusedResults(Context mContext, ArrayList<GetRewardsListResponse.UnUsedRewardCoupons> productInfoList){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(productInfoList);
        preferences.edit().putString(PREF_REWARDS_UNUSED_RESULTS, json).commit();
    }

    /**
     * Returns null when no unused rewards have been saved.
     */
    public static ArrayList<GetRewardsListResponse.UnUsedRewardCoupons> getPrefRewardsUnusedResults(Context mContext){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String json = preferences.getString(PREF_REWARDS_UNUSED_RESULTS, null);
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json,  new TypeToken<ArrayList<GetRewardsListResponse.UnUsedRewardCoupons>>(){}.getType());
    }

    /**
     * Stores coupon details under PREF_COUPON_RESULT, the key that getProductCategories reads.
     * This list is kept apart from the coupon search list under PREF_COUPON_SEARCH_RESULT.
     */
    public static void setProductCategories(Context mContext, ArrayList<ProductSearchCouponDetailsResponse.CouponsInfo> productCats){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(productCats);
        preferences.edit().putString(PREF_COUPON_RESULT, json).commit();
    }

    public static ArrayList<ProductSearchCouponDetailsResponse.CouponsInfo> getProductCategories(Context mContext){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String json = preferences.getString(PREF_COUPON_RESULT, null);
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json,  new TypeToken<ArrayList<ProductSearchCouponDetailsResponse.CouponsInfo>>(){}.getType());
    }

    /**
     * Saves a single WeeklyAdSettings object rather than a list, so getPrefFlipDetails reads it
     * back with a plain class instead of a TypeToken.
     */
    public static void setPrefFlipDetails(Context mContext, GetWeeklyAddSettingsResponse.WeeklyAdSettings userSettings){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(userSettings);
        preferences.edit().putString(PREF_WEEKLY_FLIP_DETAILS, json).commit();
    }

    public static GetWeeklyAddSettingsResponse.WeeklyAdSettings getPrefFlipDetails(Context mContext){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String json = preferences.getString(PREF_WEEKLY_FLIP_DETAILS, null);
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, GetWeeklyAddSettingsResponse.WeeklyAdSettings.class);
    }

    /**
     * Removes only the weekly settings date, so getPrefWeeklySettingsUpdateDate returns an empty
     * string afterward while the saved flip details under PREF_WEEKLY_FLIP_DETAILS stay.
     */
    public static void ClearSettingsDataWhileLogoutUser(Context mContext){
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().remove(PREF_WEEKLY_SETTINGS_UPDATE_DATE).commit();
    }
}
