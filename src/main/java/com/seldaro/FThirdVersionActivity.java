package com.seldaro;

/**
 * The first screen of the app flavour 1.3 (SplashActivity starts it when Utility.appVersion is
 * 1.3): the same landing screen as ThirdVersionActivity.
 */
public class FThirdVersionActivity extends ThirdVersionActivity {
}
