/*
 * Shows a launch splash and then routes to the home screen or an entry screen. On API 31 and
 * above, the androidx SplashScreen is held by a pre-draw listener until isReady becomes true about
 * a second later. On older versions a splash layout is shown while a worker thread sleeps for one
 * second. Both paths end in startNextActivity, which picks the next activity from the saved login
 * state, the Utility.appVersion value set by setVersionWiseUI, and the first-run flag.
 */
package com.seldaro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;

public class SplashActivity extends AppCompatActivity {
    Context context;
    RelativeLayout relSplashContainer;
    ImageView imgSplashLogo;

    /**
     * Set only by the delayed runnable in dismissSplashScreen, and read on each pre-draw pass.
     */
    boolean isReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        // Must run before either path reaches startNextActivity, which branches on
        // Utility.appVersion.
        setVersionWiseUI();
        // This branch never calls setContentView; the system splash covers the window until the
        // listener lets drawing proceed.
        if (android.os.Build.VERSION.SDK_INT >= 31) { // Android 12(API 31) Material you
            // Handle the splash screen transition.
            SplashScreen splashScreen = SplashScreen.installSplashScreen(this);

            // Dismiss splash screen when we are ready with data or resources.
            final View content = findViewById(android.R.id.content);

            // Keep the splash screen visible for this Activity
            content.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        // Returning false cancels the frame, so the splash stays visible. Each
                        // such pass posts another one-second timer, and once any timer fires, the
                        // next pass removes the listener and navigates.
                        @Override
                        public boolean onPreDraw() {
                            // Check if the initial data is ready.
                            if (isReady) {
                                // The content is ready; start drawing.
                                content.getViewTreeObserver().removeOnPreDrawListener(this);
                                startNextActivity();
                                return true;
                            } else {
                                // The content is not ready; suspend.
                                dismissSplashScreen();
                                return false;
                            }
                        }
                    });

        } else {

            setContentView(R.layout.activity_splash);
            imgSplashLogo = findViewById(R.id.imgSplashLogo);
            relSplashContainer = findViewById(R.id.relSplashContainer);

            // Calls startNextActivity on this background thread after about one second. An
            // interrupt only cuts the wait short.
            Thread splashTread = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        // do nothing
                    }
                    try {
                        startNextActivity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            splashTread.start();
        }
    }


    private void startNextActivity() {
        // Users who have not logged out and whose token is not "mobileguest" go straight to
        // HomeActivity.
        if (!PrefUtils.getPrefIsLogout(context) && !PrefUtils.getPrefUserToken(context).equals("mobileguest")) {
            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent;
            // Each version value maps to its own entry screen, and a value matching none goes to
            // LoginActivity. With Spanish support on, a first launch goes to
            // ChooseLanguageActivity instead. With the 1.1 set by setVersionWiseUI, a non-first
            // launch opens FirstVersionActivity.
            if (Utility.appVersion == 1.1) {
                if (Utility.isSpanishLanguageSupport) {
                    if (PrefUtils.getPrefIsAppFirstTime(context)) {
                        intent = new Intent(context, ChooseLanguageActivity.class);
                    } else {
                        intent = new Intent(context, FirstVersionActivity.class);
                    }
                } else {
                    intent = new Intent(context, FirstVersionActivity.class);
                }
            } else if (Utility.appVersion == 1.4) {
                if (Utility.isSpanishLanguageSupport) {
                    if (PrefUtils.getPrefIsAppFirstTime(context)) {
                        intent = new Intent(context, ChooseLanguageActivity.class);
                    } else {
                        intent = new Intent(context, ThirdVersionActivity.class);
                    }
                } else {
                    intent = new Intent(context, ThirdVersionActivity.class);
                }
            } else if (Utility.appVersion == 1.2) {
                if (Utility.isSpanishLanguageSupport) {
                    if (PrefUtils.getPrefIsAppFirstTime(context)) {
                        intent = new Intent(context, ChooseLanguageActivity.class);
                    } else {
                        intent = new Intent(context, SecondVersionActivity.class);
                    }
                } else {
                    intent = new Intent(context, SecondVersionActivity.class);
                }
            } else if (Utility.appVersion == 1.3) {
                if (Utility.isSpanishLanguageSupport) {
                    if (PrefUtils.getPrefIsAppFirstTime(context)) {
                        intent = new Intent(context, ChooseLanguageActivity.class);
                    } else {
                        intent = new Intent(context, FThirdVersionActivity.class);
                    }
                } else {
                    intent = new Intent(context, FThirdVersionActivity.class);
                }
            } else {
                if (Utility.isSpanishLanguageSupport) {
                    if (PrefUtils.getPrefIsAppFirstTime(context)) {
                        intent = new Intent(context, ChooseLanguageActivity.class);
                    } else {
                        intent = new Intent(context, LoginActivity.class);
                    }
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
            }
            startActivity(intent);
            finish();
        }
    }

    private void setVersionWiseUI() {
        // Fixes the version value that decides which entry screen startNextActivity opens.
        Utility.appVersion = 1.1;
    }

    private void dismissSplashScreen() {
        // The Handler is tied to the calling thread's looper; onPreDraw runs on the main thread,
        // so the runnable runs there about a second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isReady = true;
            }
        }, 1000);
    }
}
