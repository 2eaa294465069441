package com.seldaro.webapi;

import android.util.Log;

import com.seldaro.BaseActivity;

import retrofit.RestAdapter;

/**
 * Holds the service URLs, identifiers and logging settings used by the web API clients.
 */
public class EnvironmentConfig {
    public static final String ENV = "DemoMarket";
    public final static String rootUrl = "https://api.flipp.com/";
    public final static String locale = "en-US";

    public static final String TAG = EnvironmentConfig.class.getSimpleName();

    /**
     * System property that points all three URLs at another scheme and host (e.g.
     * http://127.0.0.1:8080); each keeps its own path.
     */
    public static final String SERVER_PROPERTY = "seldaro.server";

    private static String onServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null ? url : server + url.replaceFirst("^https?://[^/]+", "");
    }

    public EnvironmentConfig() {
        Log.i(TAG, "ENV: " + ENV);
    }


    /**
     * Returns a fixed client store id as text, independent of any instance state.
     */
    public static String GetClientStore() {
        return "1";
    }

    public static String getFlipLoyaltyCardID() {
        return "3333";
    }

    public static String getFlipLoyaltyCardProgramID() {
        return "1234567890";
    }

    public static String getFlipApiVersion() {
        return "v3.0";
    }

    /**
     * Reads a static field on BaseActivity at call time, so the value is whatever was last
     * assigned there, possibly null before it is set.
     */
    public static String getFlipAccessToken() {
        return BaseActivity.flipp_access_token;
    }

    public static String getMerchantIdentifier() {
        return BaseActivity.flipp_MerchantID;
    }

    public String getFlipMerchantID() {
        return "4489";
    }

    public String getFlipPostalCode() {
        return "L4W1L6";
    }

    /**
     * With the shown constants this yields rootUrl followed by "flyerkit/v3.0"; rootUrl already
     * ends in a slash, so none is added here.
     */
    public String getFlyerKitUrl() {
        return onServer(rootUrl + "flyerkit/" + getFlipApiVersion());
    }

    public String getGlobalServiceUrl() {
        return onServer("https://global.example/Services/SSWebRestApi.svc");
    }

    public String getBaseUrl() {
        return onServer("https://store.example/services/SSWebRestApi.svc");
    }

    /**
     * NONE keeps headers, bodies and tokens passed in paths or query strings out of the log.
     */
    public RestAdapter.LogLevel getRetrofitLogLevel() {
        return RestAdapter.LogLevel.NONE;
    }
}
