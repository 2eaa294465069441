package com.seldaro;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens with the toolbar and navigation drawer. The flyer-kit settings that
 * HomeActivity receives are kept here for the web API configuration.
 */
public class BaseActivity extends AppCompatActivity {

    public static String flipp_access_token;
    public static String flipp_MerchantID;
    public static String flipp_defaultstoreid;
}
