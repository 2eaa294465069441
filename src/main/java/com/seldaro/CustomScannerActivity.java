/*
 * Hosts the barcode scanner inside the app's own layout. The CaptureManager is bound to the
 * scanner view in onCreate and then receives every lifecycle, state, permission and key event the
 * activity gets, so the camera is started, paused and released along with the activity. The
 * decoded result goes back through CaptureManager, not through code here.
 */
package com.seldaro;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The barcode scanner that IntentIntegrator starts (setCaptureActivity): the camera preview in
 * the app's own layout. zxing-android-embedded's CaptureManager decodes and hands the code back
 * to the screen that asked for it.
 */
public class CustomScannerActivity extends Activity {

    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scanner);
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        // The manager must be created before the lifecycle callbacks below forward to it, so it
        // exists from onCreate on.
        capture = new CaptureManager(this, barcodeScannerView);
        // Reads the scan options from the starting intent and restores any saved scan state.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // Starts decoding at once; the result ends the activity through CaptureManager.
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume and pause lets the manager start and stop the camera preview along
        // with the screen.
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the manager can carry on, or give up, once the camera permission answer
        // arrives.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first, and only keys it does not handle reach the default
        // handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
