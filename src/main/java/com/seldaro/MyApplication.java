/*
 * Application class that keeps a static reference to itself, turns off Utility's feature flags at
 * start-up and wraps Firebase Analytics for user ids, screen views and events. getInstance returns
 * null until onCreate has run.
 */
package com.seldaro;

import android.app.Activity;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.seldaro.Utils.Utility;

public class MyApplication extends MultiDexApplication {

    public static final String TAG = "MyApplication";

    private static MyApplication mInstance;

    FirebaseAnalytics mFirebaseAnalytics;


    public static synchronized MyApplication getInstance() {
        return mInstance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // All four Utility switches start off on every process start.
        Utility.isPasswordValidation=false;
        Utility.isPhoneNoLookup=false;
        Utility.isSpanishLanguageSupport=false;
        Utility.isAllowEditPhoneNo=false;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Firebase takes this timeout in milliseconds.
        mFirebaseAnalytics.setSessionTimeoutDuration(500);
    }


    public void setUserId(String userId) {
        mFirebaseAnalytics.setUserId(String.valueOf(userId));
        // The user property is stored under the literal name "UserId : ".
        mFirebaseAnalytics.setUserProperty("UserId : ", userId);
    }

    public void trackScreenView(Activity activity, String screenName) {
        mFirebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }

    public void trackEvent(String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("action", action);
        bundle.putString("label", label);
        // Every event is sent as select_content, with item_name copying action and content_type
        // copying category. For example, trackEvent("Home", "Open", "x") logs item_name "Open" and
        // content_type "Home".
        bundle.putString("item_name", action);
        bundle.putString("content_type", category);
        mFirebaseAnalytics.logEvent("select_content", bundle);
    }
}
